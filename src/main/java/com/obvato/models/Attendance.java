package com.obvato.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One day's attendance record. Equal intime and outtime in a punching mean no punch-out yet.
 */
public class Attendance {
	@SerializedName("date")
	private String date;

	@SerializedName("nethours")
	private String nethours;

	@SerializedName("punching")
	private ArrayList<Punching> punching;

	public String getDate() {
		return date;
	}

	public String getNethours() {
		return nethours;
	}

	public ArrayList<Punching> getPunching() {
		return punching;
	}

	public static class Punching {

		@SerializedName("intime")
		private String intime;

		@SerializedName("outtime")
		private String outtime;

		public String getIntime() {
			return intime;
		}

		public String getOuttime() {
			return outtime;
		}
	}
}
