/*
 * Service-level error for unit requests, made from a message or by wrapping a cause.
 */
package com.zalsavo.link.exception;

public class UnitServiceException extends DEFAServiceException {

	public UnitServiceException(String message) {
		super(message);
	}

	public UnitServiceException(Throwable cause) {
		super(cause);
	}
}
