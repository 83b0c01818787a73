/*
 * Service-level error of the Switchy calls; RadioErasedException extends it, and it takes a
 * message only.
 */
package com.zalsavo.link.exception;

public class SwitchyServiceException extends DEFAServiceException {

	public SwitchyServiceException(String message) {
		super(message);
	}
}
