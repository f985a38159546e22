package com.installshield.util;

/**
 * A request for input from the user, answered by a UserInputResponse.
 */

public class UserInputRequest {
	private String title, prompt, textValue;
	private Object[] responseOptions = new Object[0];


	/**
	 * Returns the title.
	 */

	public String getTitle() {
		return title;
	}


	/**
	 * Sets the title.
	 */

	public void setTitle( String title ) {
		this.title = title;
	}


	/**
	 * Returns the prompt shown to the user.
	 */

	public String getPrompt() {
		return prompt;
	}


	/**
	 * Sets the prompt shown to the user.
	 */

	public void setPrompt( String prompt ) {
		this.prompt = prompt;
	}


	/**
	 * Sets the request type (for instance 9 for a location to enter); the
	 * interfaces ask the same way for every type.
	 */

	public void setType( int type ) {
	}


	/**
	 * Returns the initial text value.
	 */

	public String getTextValue() {
		return textValue;
	}


	/**
	 * Sets the initial text value.
	 */

	public void setTextValue( String textValue ) {
		this.textValue = textValue;
	}


	/**
	 * Returns the options the user may answer with.
	 */

	public Object[] getResponseOptions() {
		return responseOptions;
	}


	/**
	 * Sets the options the user may answer with.
	 */

	public void setResponseOptions( Object[] responseOptions ) {
		this.responseOptions = responseOptions;
	}
}
