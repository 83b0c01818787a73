/*
 * Service-level error of the alert calls, built from a message only.
 */
package com.zalsavo.link.exception;

public class AlertServiceException extends DEFAServiceException {

	public AlertServiceException(String message) {
		super(message);
	}
}
