/*
 * Converts a Device into a flat Gson JSON object by copying eleven getter values into named
 * properties, with its status values written under keys prefixed "transient".
 */
package com.tellaza.defa.utility;

import com.tellaza.defa.model.Device;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class DeviceSerializer implements JsonSerializer<Device> {

	@Override
	public final JsonElement serialize(Device src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject object = new JsonObject();
		object.addProperty("id", src.getId());
		object.addProperty("alias", src.getAlias());
		object.addProperty("family", src.getFamily());
		object.addProperty("serialNumber", src.getSerialNumber());
		object.add("tested", new JsonPrimitive(src.isTested()));
		object.add("transientOffline", new JsonPrimitive(src.isOffline()));
		object.add("transientApiVersion", new JsonPrimitive(src.getApiVersion()));
		object.add("transientBuildNumber", new JsonPrimitive(src.getBuildNumber()));
		object.add("transientHardwareVersion", new JsonPrimitive(src.getHardwareVersion()));
		object.add("transientUpgradeAvailable", new JsonPrimitive(src.isUpgradeAvailable()));
		object.add("transientNotifications", new JsonPrimitive(src.getNotifications()));
		return object;
	}

}
