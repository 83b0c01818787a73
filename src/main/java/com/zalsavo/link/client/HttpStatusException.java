/*
 * ClientException carrying the HTTP status that caused it; its message is that code as text, for
 * example "403".
 */
package com.zalsavo.link.client;

public class HttpStatusException extends ClientException {
		
	private Integer httpStatusCode;

	public HttpStatusException(int httpStatusCode) {
		super(Integer.toString(httpStatusCode));
		this.httpStatusCode = httpStatusCode;
	}
	
	public Integer getHttpStatusCode() {
		return httpStatusCode;
	}
}
