package com.zalsavo.link.client;

import com.zalsavo.link.dto.JsonRpcDto;
import com.zalsavo.link.dto.JsonRpcResponseDto;
import com.google.gson.reflect.TypeToken;

/**
 * Sends a JSON-RPC request to one unit and waits for its response.
 */
public interface IBlockingClient {

	boolean isLoading();

	JsonRpcResponseDto sendJsonRpcCommand(int unitId, JsonRpcDto jsonRpcDto) throws ClientException;

	/**
	 * @param typeTokenResponse the type the whole response is parsed into
	 * @param typeTokenResult   the type of its result
	 */
	JsonRpcResponseDto sendJsonRpcCommand(int unitId, JsonRpcDto jsonRpcDto,
			TypeToken<? extends JsonRpcResponseDto> typeTokenResponse, TypeToken<?> typeTokenResult)
			throws ClientException;
}
