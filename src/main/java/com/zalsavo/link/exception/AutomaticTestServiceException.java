/*
 * Service-level error of the automatic test calls, built from a message or a wrapped cause.
 */
package com.zalsavo.link.exception;

public class AutomaticTestServiceException extends DEFAServiceException {

	public AutomaticTestServiceException(String message) {
		super(message);
	}

	public AutomaticTestServiceException(Throwable cause) {
		super(cause);
	}
}
