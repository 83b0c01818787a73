/*
 * Service-level error for recipients, made either from a message or by wrapping an underlying
 * cause.
 */
package com.zalsavo.link.exception;

public class RecipientServiceException extends DEFAServiceException {

	public RecipientServiceException(String message) {
		super(message);
	}

	public RecipientServiceException(Throwable cause) {
		super(cause);
	}
}
