/*
 * Builds an ErrorResponse from the server's JSON error body. The numeric "code" selects an
 * ErrorCode by ordinal, with Unspecified when it is absent, and "defaultMsg" becomes the message;
 * the third constructor argument is always null.
 */
package com.zalsavo.link.client;

import com.zalsavo.link.helpers.GsonHelper;
import com.zalsavo.link.model.ErrorResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ErrorResponseDeserializer implements JsonDeserializer<ErrorResponse> {

    @Override
    public ErrorResponse deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {
    	
    	// The element must be a JSON object, or the cast throws ClassCastException.
    	JsonObject jo = (JsonObject) je;
    	// A code of 3 gives values()[3]; a code past the end of the enum throws
    	// ArrayIndexOutOfBoundsException.
    	ErrorResponse.ErrorCode errorCode = (jo.get("code") != null) ? ErrorResponse.ErrorCode.values()[(jo.get("code").getAsInt())]: ErrorResponse.ErrorCode.Unspecified;
    	
        return new ErrorResponse(errorCode, 
        		GsonHelper.getAsString(jo, "defaultMsg"), null );
    }

}
