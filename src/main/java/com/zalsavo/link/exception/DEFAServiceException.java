package com.zalsavo.link.exception;

/**
 * Base of the errors that a service reports about its own work, as opposed to ClientException for
 * the transport.
 */
public class DEFAServiceException extends Exception {

	public DEFAServiceException(String message) {
		super(message);
	}

	public DEFAServiceException(Throwable cause) {
		super(cause);
	}
}
