package com.installshield.util;

/**
 * The answer of the user to a UserInputRequest.
 */

public class UserInputResponse {
	private Object response;
	private String responseText;


	/**
	 * Creates a response.
	 * @param response the chosen response option (one of the request's options).
	 * @param responseText the text entered by the user, or null.
	 */

	public UserInputResponse( Object response, String responseText ) {
		this.response = response;
		this.responseText = responseText;
	}


	/**
	 * Returns the chosen response option.
	 */

	public Object getResponse() {
		return response;
	}


	/**
	 * Returns the text entered by the user, or null.
	 */

	public String getResponseText() {
		return responseText;
	}
}
