/*
 * Gson model for the attendance-history reply: one top-level response object holding a message, a
 * status string and a list of Attendance records.
 */
package com.obvato.api.models;

import com.google.gson.annotations.SerializedName;
import com.obvato.models.Attendance;

import java.util.ArrayList;

public class AttendanceHistoryResponse {
	@SerializedName("response")
	private ResponseEntity response;

	public ResponseEntity getResponse() {
		return response;
	}

	public static class ResponseEntity{

		@SerializedName("message")
		private String message;

		@SerializedName("data")
		private ArrayList<Attendance> data;

		@SerializedName("status")
		private String status;

		public String getMessage() {
			return message;
		}

		/**
		 * Null when the reply has no data field; AddAttendanceFragment checks for null before
		 * keeping it.
		 */
		public ArrayList<Attendance> getData() {
			return data;
		}

		public String getStatus() {
			return status;
		}
	}
}
