/*
 * Error type for resource problems, carrying only a message.
 */
package com.elrilix.exception;

public class ResourceException extends BaseException {

	private static final long serialVersionUID = 1L;
	
	public ResourceException(String message) {
		super(message);
	}

}
