/*
 * Sends a JSON-RPC command for one unit by posting the command, serialized with the shared Gson,
 * to that unit's rpc path through the injected IBasicClient. The reply body is parsed into the
 * type given by typeTokenResponse, and loading state comes from the same client.
 */
package com.zalsavo.link.client;

import com.zalsavo.link.dto.JsonRpcDto;
import com.zalsavo.link.dto.JsonRpcResponseDto;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class BlockingHttpClient extends DefaultBlockingClient {
	
	private final IBasicClient basicClient;
	
	public BlockingHttpClient(IBasicClient basicClient) {
		this.basicClient = basicClient;
	}
	
	@Override
	public boolean isLoading() {
		return basicClient.isLoading();
	}
	
	@Override
	public JsonRpcResponseDto sendJsonRpcCommand(int unitId, JsonRpcDto jsonRpcDto, TypeToken<? extends JsonRpcResponseDto> typeTokenResponse, TypeToken<?> typeTokenResult) throws ClientException {
    	// For example, unitId 7 gives "/Link.svc/v1/units/7/rpc", which BasicClient then appends
    	// to its baseUrl.
    	String webRequest = String.format("/Link.svc/v1/units/%d/rpc", unitId);
    	
		StringEntity postData;
		try {
			postData = new StringEntity(gson.toJson(jsonRpcDto));
		} catch (UnsupportedEncodingException e) {
			throw new ClientException(e); 
		}
		postData.setContentType("application/json");
		
		// Status and session errors come from the injected client as ClientException before any
		// parsing happens.
		String jsonResponse = basicClient.post(webRequest, postData).getResponseString();

		return gson.fromJson(jsonResponse, typeTokenResponse.getType());

	}
}
