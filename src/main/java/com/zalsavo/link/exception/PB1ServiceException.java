/*
 * Service-level error of the PB1 calls, which throw it beside ClientException.
 */
package com.zalsavo.link.exception;

public class PB1ServiceException extends DEFAServiceException {

	public PB1ServiceException(String message) {
		super(message);
	}
}
