/*
 * Holds a reply's status code, body text and Content-Type value, as BasicClient extracts them;
 * this class sets its fields only in its constructors.
 */
package com.zalsavo.link.client;

public class HttpResponse {

	protected Integer statusCode;

	protected String responseString;
	
	protected String contentType;

	public HttpResponse() {

	}

	public String getContentType() {
		return contentType;
	}

	public String getResponseString() {
		return responseString;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public HttpResponse(Integer statusCode, String responseString, String contentType) {
		this.statusCode = statusCode;
		this.responseString = responseString;
		this.contentType = contentType;
	}

	/**
	 * Copies the status and the body but not contentType, which stays null in the copy.
	 */
	public HttpResponse(HttpResponse source) {
		this.statusCode = source.getStatusCode();
		this.responseString = source.getResponseString();
	}

}
