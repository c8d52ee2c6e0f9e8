package com.elrilix.exception;

/**
 * Base of the project's exceptions; unchecked, carries only a message.
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}

}
