/*
 * Base for API responses that Gson fills from the JSON keys statusCode and message. Both fields
 * are boxed, so either one stays null when its key is absent.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsApiResponse {

	public static class Fields {
		public static final String STATUS_CODE = "statusCode";
		public static final String MESSAGE = "message";

		protected Fields() {
		}
	}

	@SerializedName(Fields.STATUS_CODE)
	private Integer mStatusCode;

	@SerializedName(Fields.MESSAGE)
	private String mMessage;

	public Integer getStatusCode() {
		return mStatusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.mStatusCode = statusCode;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

}
