/*
 * Unchecked-style error type for bad input, built from a message.
 */
package com.elrilix.exception;

public class InputException extends BaseException {

	private static final long serialVersionUID = 1L;
	
	public InputException(String message) {
		super(message);
	}

}
