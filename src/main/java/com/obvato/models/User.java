/*
 * Gson fills these fields by their JSON names. The class has no setters or constructor arguments,
 * so the values come only from parsing. A missing number key leaves id or employee_id at 0, and a
 * missing text key leaves the string null.
 */
package com.obvato.models;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in employee, as the login call returns it under response.data.
 */
public class User {
	/**
	 * Both ids are ints, so a non-numeric JSON value makes Gson fail the whole parse.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("employee_id")
	private int employee_id;

	@SerializedName("fullname")
	private String fullname;

	/**
	 * Kept as the server's string; nothing here parses it.
	 */
	@SerializedName("dob")
	private String dob;

	@SerializedName("email")
	private String email;

	@SerializedName("phone")
	private String phone;

	@SerializedName("division")
	private String division;

	@SerializedName("position")
	private String position;

	@SerializedName("gender")
	private String gender;

	public int getId() {
		return id;
	}

	public int getEmployee_id() {
		return employee_id;
	}

	public String getFullname() {
		return fullname;
	}

	public String getDob() {
		return dob;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getDivision() {
		return division;
	}

	public String getPosition() {
		return position;
	}

	public String getGender() {
		return gender;
	}
}
