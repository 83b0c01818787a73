/*
 * Service-level error for user requests, made from a message or by wrapping a cause.
 */
package com.zalsavo.link.exception;

public class UserServiceException extends DEFAServiceException {

	public UserServiceException(String message) {
		super(message);
	}

	public UserServiceException(Throwable cause) {
		super(cause);
	}
}
