/*
 * Service-level error of the admin calls, carrying only a message.
 */
package com.zalsavo.link.exception;

public class AdminServiceException extends DEFAServiceException {

	public AdminServiceException(String message) {
		super(message);
	}
}
