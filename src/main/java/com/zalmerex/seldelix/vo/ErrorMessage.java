/*
 * Holds one message string, empty until setMessage replaces it.
 */
package com.zalmerex.seldelix.vo;

public class ErrorMessage {

	private String Message = "";

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

}
