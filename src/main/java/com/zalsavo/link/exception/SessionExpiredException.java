package com.zalsavo.link.exception;

import com.zalsavo.link.client.ClientException;

/**
 * The client holds no valid session cookie, or the server answered 403.
 */
public class SessionExpiredException extends ClientException {

	public SessionExpiredException() {
		super("Session expired");
	}
}
