package com.obvato.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills this from the JSON object under the "response" key.
 */
public class AddAttendanceResponse {
	@SerializedName("response")
	private ResponseEntity response;

	public ResponseEntity getResponse() {
		return response;
	}

	public static class ResponseEntity{

		@SerializedName("message")
		private String message;

		@SerializedName("status")
		private String status;

		public String getMessage() {
			return message;
		}

		public String getStatus() {
			return status;
		}
	}
}
