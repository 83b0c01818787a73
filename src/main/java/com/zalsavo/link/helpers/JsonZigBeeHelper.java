/*
 * Converts ZigBee attribute values from their JSON form into Java objects, choosing the conversion
 * from a ZclAttributeType code. getJsonDeserializedValue is the entry point and recurses. Arrays,
 * sets and bags are JSON objects handled by deserializeJsonZbArray, and structs are JSON arrays
 * handled by deserializeJsonZbStruct. Both call back into getJsonDeserializedValue for each
 * element, so nesting is followed to any depth.
 */
package com.zalsavo.link.helpers;

import com.zalsavo.link.dto.ZbArrayDto;
import com.zalsavo.link.enums.ZclAttributeType;
import com.zalsavo.link.model.zigbee.ZclStructElement;
import com.zalsavo.link.util.Base64;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class JsonZigBeeHelper {
    public static ZbArrayDto deserializeJsonZbArray(JsonObject zbArrayObj){
        // Expects an object with an integer "valueType" and a "values" array, and every element is
        // converted with that one type. A "values" member that is not a JSON array makes the cast
        // below throw ClassCastException.
        int valueTypeInt = zbArrayObj.get("valueType").getAsInt();
        JsonArray valuesArrayObj = (JsonArray) zbArrayObj.get("values");
        // A raw list, because its element class follows valueType, e.g. Long for the 32-bit kinds
        // or String for character strings.
        ArrayList zbArrayValues = new ArrayList<>();
        for(JsonElement valueElement : valuesArrayObj){
            zbArrayValues.add(getJsonDeserializedValue(valueElement, valueTypeInt));
        }
        ZclAttributeType valueType = ZclAttributeType.getByIntValue(valueTypeInt);
        return new ZbArrayDto(zbArrayValues, valueType);
    }

    public static List<ZclStructElement> deserializeJsonZbStruct(JsonArray structArr){
        List<ZclStructElement> result = new ArrayList<>();
        for(JsonElement elementObj: structArr){
            // Each struct element is an object carrying its own "type" code and "value", so unlike
            // array elements these can differ in type. getType() is passed back as the type code
            // for the value's conversion.
            ZclAttributeType elemType = ZclAttributeType.getByIntValue(elementObj.getAsJsonObject().get("type").getAsInt());
            Object elemValueObj = getJsonDeserializedValue(elementObj.getAsJsonObject().get("value"), elemType.getType());
            result.add(new ZclStructElement(elemType, elemValueObj));
        }
        return result;
    }

    public static Object getJsonDeserializedValue(JsonElement valueElement, Integer valueTypeInt){
        Object okResult = null;
        // A null type code gives null, as does any type not listed in the switch below, so an
        // unhandled kind yields null rather than an exception.
        if(valueTypeInt != null){
            switch (ZclAttributeType.getByIntValue(valueTypeInt)) {
                case ZCL_TYPE_BOOL:
                    okResult = valueElement.getAsBoolean();
                    break;
                case ZCL_TYPE_16BIT:
                case ZCL_TYPE_16BITMAP:
                case ZCL_TYPE_16BIT_ENUM:
                case ZCL_TYPE_8BIT:
                case ZCL_TYPE_8BIT_ENUM:
                case ZCL_TYPE_8BITMAP:
                case ZCL_TYPE_BYTE:
                case ZCL_TYPE_INVALID:
                case ZCL_TYPE_SBYTE:
                case ZCL_TYPE_SHORT:
                case ZCL_TYPE_USHORT:
                    // These kinds, including ZCL_TYPE_INVALID, become Integer. getAsInt throws if
                    // the JSON value can't be read as a number.
                    okResult = valueElement.getAsInt();
                    break;
                case ZCL_TYPE_32BIT:
                case ZCL_TYPE_UINT32:
                case ZCL_TYPE_32BITMAP:
                case ZCL_TYPE_INT:
                case ZCL_TYPE_UTC_TIME:
                case ZCL_TYPE_IEEEADDR:
                    // Read as Long so unsigned 32-bit values above Integer.MAX_VALUE, e.g.
                    // 4294967295, and 64-bit IEEE addresses keep their value.
                    okResult = valueElement.getAsLong();
                    break;
                case ZCL_TYPE_CHAR_STRING:
                    okResult = valueElement.getAsString();
                    break;
                case ZCL_TYPE_LONG_OCTET_STRING:
                case ZCL_TYPE_OCTET_STRING:
                    // Octet strings arrive as Base64 text and are returned decoded.
                    okResult = Base64.decode(valueElement.getAsString());
                    break;
                case ZCL_TYPE_ARRAY:
                case ZCL_TYPE_SET:
                case ZCL_TYPE_BAG:
                    // Collection kinds are nested objects with their own valueType and values,
                    // converted recursively.
                    okResult = deserializeJsonZbArray(valueElement.getAsJsonObject());
                    break;
                case ZCL_TYPE_STRUCT:
                    // A struct must be a JSON array; any other element raises
                    // IllegalStateException instead of yielding null.
                    if (valueElement instanceof JsonArray) {
                        okResult = deserializeJsonZbStruct((JsonArray) valueElement);
                    } else {
                        throw new IllegalStateException("This is not a JSON Array.");
                    }
                    break;
                default:
                    break;
            }
        }

        return okResult;
    }
}
