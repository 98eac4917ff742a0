/*
 * Maps the login reply with Gson. A "response" object holds a message, a status string and the
 * user under "data". Any key missing from the JSON leaves its field null.
 */
package com.obvato.api.models;

import com.google.gson.annotations.SerializedName;
import com.obvato.models.User;

/**
 * Gson fills this from the JSON object under the "response" key.
 */
public class LoginResponse {
	@SerializedName("response")
	private ResponseEntity response;

	public ResponseEntity getResponse() {
		return response;
	}

	/**
	 * Static nested, so Gson can create it without an outer instance.
	 */
	public static class ResponseEntity{

		@SerializedName("message")
		private String message;

		@SerializedName("data")
		private User data;

		@SerializedName("status")
		private String status;

		public String getMessage() {
			return message;
		}

		public User getData() {
			return data;
		}

		public String getStatus() {
			return status;
		}
	}
}
