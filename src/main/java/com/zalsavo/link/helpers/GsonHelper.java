/*
 * Null-tolerant readers for named members of a Gson JsonObject. A missing member and a JSON null
 * both give null, and any other value is converted by Gson, which throws if the value doesn't fit
 * the requested kind. The date reader also returns null when the text can't be parsed.
 */
package com.zalsavo.link.helpers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class GsonHelper {
    public static Boolean getAsBoolean(JsonObject jsonObject, String memberName) {
        if ((jsonObject.get(memberName) == null) || (jsonObject.get(memberName) instanceof JsonNull)) {
            return null;
        }
        return jsonObject.get(memberName).getAsBoolean();
    }

    public static Date getAsDateWhenIsoString(JsonObject jsonObject, String memberName) {
        if ((jsonObject.get(memberName) == null) || (jsonObject.get(memberName) instanceof JsonNull)) {
            return null;
        }
        String date = jsonObject.get(memberName).getAsString();
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads. Pattern Z expects an offset without a colon, such as +0130, so the override
        // strips the colon from a trailing +01:30 first; DateFormat.parse(String) goes through
        // this two-argument parse.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ") {
            /**
             * Removes the colon from the time zone offset before parsing.
             */
            @Override
            public Date parse(String source, ParsePosition pos) {
                return super.parse(source.replaceFirst(":(?=[0-9]{2}$)", ""), pos);
            }
        };
        try {
            return df.parse(date);
        } catch (ParseException e) {
            // Unparseable text returns null, the same result as a missing member, so callers can't
            // tell the two cases apart.
            return null;
        }
    }

    public static Integer getAsInteger(JsonObject jsonObject, String memberName) {
        if ((jsonObject.get(memberName) == null) || (jsonObject.get(memberName) instanceof JsonNull)) {
            return null;
        }
        return jsonObject.get(memberName).getAsInt();
    }

    public static JsonArray getAsJsonArray(JsonObject jsonObject, String memberName) {
        if ((jsonObject.get(memberName) == null) || (jsonObject.get(memberName) instanceof JsonNull)) {
            return null;
        }
        JsonElement member = jsonObject.get(memberName);
        if (member instanceof JsonArray) {
            return (JsonArray) member;
        }
        // A present, non-null member of another kind, such as a string or object, raises an error
        // instead of returning null.
        throw new IllegalStateException("This is not a JSON Array.");
    }

    public static String getAsString(JsonObject jsonObject, String memberName) {
        if ((jsonObject.get(memberName) == null) || (jsonObject.get(memberName) instanceof JsonNull)) {
            return null;
        }
        return jsonObject.get(memberName).getAsString();
    }

}
