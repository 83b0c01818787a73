/*
 * Base class for blocking JSON-RPC clients, holding one static Gson set up for the message types.
 * Byte arrays are written as Base64 strings, and ZclAttributeType and ZbStatus are written as
 * their numeric codes. Read-attribute status records are decoded with a value whose Java form
 * depends on the record's "type" field. The two-argument sendJsonRpcCommand forwards to the
 * four-argument overload that subclasses such as BlockingHttpClient implement, and those
 * subclasses use gson for both the request and the reply.
 */
package com.zalsavo.link.client;

import com.zalsavo.link.dto.JsonRpcDto;
import com.zalsavo.link.dto.JsonRpcResponseDto;
import com.zalsavo.link.dto.jsonrpc.command.bundle.response.ReadAttributesResponseStatusRecordDto;
import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.enums.ZclAttributeType;
import com.zalsavo.link.helpers.JsonZigBeeHelper;
import com.zalsavo.link.util.Base64;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class DefaultBlockingClient implements IBlockingClient {
	
	/**
	 * Built once in the static block and shared by every instance and subclass; Gson instances can
	 * be used from several threads.
	 */
	public static final Gson gson;
	
	static {
		GsonBuilder gsonBuilder = new GsonBuilder();
		ByteArrayToBase64TypeAdapter byteArrayToBase64TypeAdapter = new ByteArrayToBase64TypeAdapter();
	    gsonBuilder.registerTypeAdapter(byte[].class, byteArrayToBase64TypeAdapter);
	    gsonBuilder.registerTypeAdapter(ReadAttributesResponseStatusRecordDto.class, new ReadAttributesResponseStatusRecordDtoTypeAdapter());
	    gsonBuilder.registerTypeAdapter(ZclAttributeType.class, new ZclAttributeTypeTypeAdapter());
	    gsonBuilder.registerTypeAdapter(ZbStatus.class, new ZbStatusTypeAdapter());
	    gson = gsonBuilder.create();
	}


    public JsonRpcResponseDto sendJsonRpcCommand(int unitId, JsonRpcDto jsonRpcDto) throws ClientException {
    	// The anonymous TypeToken subclasses capture their generic types, asking for a plain
    	// JsonRpcResponseDto with an untyped Object result.
    	return sendJsonRpcCommand(unitId, jsonRpcDto, 
    				new TypeToken<JsonRpcResponseDto>(){}, 
    				new TypeToken<Object>(){});
    }


	public static class ByteArrayToBase64TypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {
		private ByteArrayToBase64TypeAdapter() {}

	    public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
	        return Base64.decode(json.getAsString());
	    }

	    @Override
	    public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
	        // The whole array becomes a single JSON string primitive, which deserialize turns back
	        // into bytes.
	        return new JsonPrimitive(Base64.encodeToString(src, false));
	    }
	}
	
	public static class ReadAttributesResponseStatusRecordDtoTypeAdapter implements JsonDeserializer<ReadAttributesResponseStatusRecordDto> {
		private ReadAttributesResponseStatusRecordDtoTypeAdapter() {}

		@Override
		public ReadAttributesResponseStatusRecordDto deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		    
			JsonObject jsonObject = json.getAsJsonObject();
			
			// type stays null when the field is missing; the helper then receives null, and the
			// record's attribute type is null too.
			Integer type = null;
			if (jsonObject.get("type") != null) {
				type = jsonObject.get("type").getAsInt();
			}
			
			Object value = JsonZigBeeHelper.getJsonDeserializedValue(jsonObject.get("value"), type);
			
			// "id" and "status" are required; if either is missing, get returns null and getAsInt
			// throws NullPointerException.
			return new ReadAttributesResponseStatusRecordDto(jsonObject.get("id").getAsInt(), 
					ZbStatus.getByCode(jsonObject.get("status").getAsInt()), 
					(type != null) ? ZclAttributeType.getByIntValue(type) : null, 
					value);
		}
	}
	
	public static class ZclAttributeTypeTypeAdapter implements JsonSerializer<ZclAttributeType>, JsonDeserializer<ZclAttributeType> {
		private ZclAttributeTypeTypeAdapter() {}

		@Override
		public ZclAttributeType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		       // The JSON value must be a number, which is looked up with getByIntValue; serialize
		       // writes back getType, so the two directions round-trip.
		       return ZclAttributeType.getByIntValue(json.getAsInt());
		}

		@Override
		public JsonElement serialize(ZclAttributeType src, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(src.getType());
		}
	}
	
	public static class ZbStatusTypeAdapter implements JsonSerializer<ZbStatus>, JsonDeserializer<ZbStatus> {
		private ZbStatusTypeAdapter() {}

		@Override
		public ZbStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		       // Status codes round-trip through getByCode here and getCode in serialize.
		       return ZbStatus.getByCode(json.getAsInt());
		}

		@Override
		public JsonElement serialize(ZbStatus src, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(src.getCode());
		}
	}
}
