package com.zalsavo.link.client;

/**
 * A request to the backend failed: no answer, an unexpected status, or a body that could not be
 * built or read.
 */
public class ClientException extends Exception {

	public ClientException(String message) {
		super(message);
	}

	public ClientException(Throwable cause) {
		super(cause);
	}
}
