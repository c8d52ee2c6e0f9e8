/*
 * Error type for remote call failures, carrying only a message.
 */
package com.elrilix.exception;

public class RpcException extends BaseException {

	private static final long serialVersionUID = 1L;
	
	public RpcException(String message) {
		super(message);
	}

}
