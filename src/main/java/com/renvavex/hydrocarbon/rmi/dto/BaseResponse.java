/*
 * A bean filled from a server reply, whose only logic is the success test on the status text.
 */
package com.renvavex.hydrocarbon.rmi.dto;

/**
 * The status part of a hydrocarbon server response: status is "success" or "error", message
 * tells why a request failed.
 */
public class BaseResponse {

	public static final String STATUS_SUCCESS = "success";

	private String status;

	private String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * True only when the status is exactly "success".
	 */
	public boolean isSuccess() {
		// Comparing from the constant keeps a null status false instead of throwing, and any other
		// text, including a different case, also counts as failure.
		return STATUS_SUCCESS.equals(status);
	}
}
