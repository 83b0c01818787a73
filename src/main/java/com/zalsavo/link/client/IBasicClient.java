package com.zalsavo.link.client;

import org.apache.http.entity.StringEntity;

/**
 * The HTTP side that BlockingHttpClient sends its JSON-RPC posts through.
 */
public interface IBasicClient {

	boolean isLoading();

	HttpResponse post(String urlPart, StringEntity postData) throws ClientException;

	void shutdown();
}
