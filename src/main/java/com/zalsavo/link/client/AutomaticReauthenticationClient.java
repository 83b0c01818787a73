package com.zalsavo.link.client;

import com.zalsavo.link.exception.ErrorResponseException;
import com.zalsavo.link.exception.SessionExpiredException;

import org.apache.http.entity.StringEntity;

/**
 * An AuthenticationClient that keeps the credentials it was made with and logs in again when a
 * request finds no valid session, or the server answers 403; the request is then sent once more.
 * A login that the server refuses leaves the SessionExpiredException to the caller.
 */
public class AutomaticReauthenticationClient extends AuthenticationClient {

	public AutomaticReauthenticationClient(String baseUrl, String clientVersion, String username, String password)
			throws ClientException {
		super(baseUrl, clientVersion, username, password);
	}

	private synchronized void reauthenticate(SessionExpiredException expired) throws ClientException {
		try {
			login();
		} catch (HttpStatusException | ErrorResponseException e) {
			throw expired;
		}
	}

	@Override
	public HttpResponse delete(String urlPart) throws ClientException {
		try {
			return super.delete(urlPart);
		} catch (SessionExpiredException e) {
			reauthenticate(e);
			return super.delete(urlPart);
		}
	}

	@Override
	public HttpResponse get(String urlPart) throws ClientException {
		try {
			return super.get(urlPart);
		} catch (SessionExpiredException e) {
			reauthenticate(e);
			return super.get(urlPart);
		}
	}

	@Override
	public HttpResponse post(String urlPart, StringEntity postData) throws ClientException {
		try {
			return super.post(urlPart, postData);
		} catch (SessionExpiredException e) {
			reauthenticate(e);
			return super.post(urlPart, postData);
		}
	}

	@Override
	public HttpResponse put(String urlPart, StringEntity postData) throws ClientException {
		try {
			return super.put(urlPart, postData);
		} catch (SessionExpiredException e) {
			reauthenticate(e);
			return super.put(urlPart, postData);
		}
	}
}
