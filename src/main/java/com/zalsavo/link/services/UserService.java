/*
 * Fetches a user's units and changes their password over one shared BasicClient, using JSON in
 * both directions. The constructor builds one Gson instance that both network methods reuse. That
 * instance has UnitInfoDeserializer registered for UnitInfo and ErrorResponseDeserializer
 * registered for ErrorResponse. changePassword and loadUnits are synchronized, so on one instance
 * they run one at a time, while isLoading only asks the client.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.BasicClient;
import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.ErrorResponseDeserializer;
import com.zalsavo.link.client.HttpResponse;
import com.zalsavo.link.enums.ApplicationType;
import com.zalsavo.link.exception.ErrorResponseException;
import com.zalsavo.link.exception.UserServiceException;
import com.zalsavo.link.helpers.GsonHelper;
import com.zalsavo.link.model.ErrorResponse;
import com.zalsavo.link.model.UnitInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class UserService extends DEFAService implements IUserService {
	private final BasicClient client;
	private final String unitServiceUrl = "/Unit.svc/v1";
	private final String userServiceUrl = "/User.svc";
	private final Gson gson;

	/**
	 * Builds a UnitInfo from one unit object by reading each snake_case field through GsonHelper
	 * and collecting the zone and temperature arrays into maps keyed by id.
	 */
	public static class UnitInfoDeserializer implements JsonDeserializer<UnitInfo> {
		@Override
		public UnitInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {

			JsonObject jsonObject = (JsonObject) json;

			// manufacturer_code is used as an index into the declared order of ApplicationType, so
			// code 0 gives the first constant; a code past the last constant throws
			// ArrayIndexOutOfBoundsException.
			ApplicationType applicationType = ApplicationType.values()[jsonObject.get("manufacturer_code").getAsInt()];

			HashMap<Integer, UnitInfo.ZoneInfo> zones = new HashMap<Integer, UnitInfo.ZoneInfo>();
			JsonArray zonesJson = GsonHelper.getAsJsonArray(jsonObject, "zones");

			// When GsonHelper gives null for "zones", the zone map is passed on empty.
			if (zonesJson != null) {
				for (JsonElement zoneElement : zonesJson) {
					// The cast is outside the try, so an array element that is not an object fails
					// the whole unit instead of being skipped.
					JsonObject zoneJson = (JsonObject) zoneElement;

					try {
						// Map keys are the entry ids, so a repeated id keeps only the last entry;
						// an entry whose field reads raise ClassCastException is printed and left
						// out.
						zones.put(GsonHelper.getAsInteger(zoneJson, "id"),
								new UnitInfo.ZoneInfo(GsonHelper.getAsString(zoneJson, "alias"), GsonHelper
										.getAsBoolean(zoneJson, "enabled")));
					} catch (ClassCastException e) {
						e.printStackTrace();
					}

				}
			}

			HashMap<Integer, String> temperatures = new HashMap<Integer, String>();
			JsonArray temperaturesJson = GsonHelper.getAsJsonArray(jsonObject, "temperatures");

			if (temperaturesJson != null) {
				for (JsonElement temperatureElement : temperaturesJson) {
					JsonObject temperatureJson = (JsonObject) temperatureElement;

					try {
						// Same id-keyed collection as for zones, with only the alias kept as the
						// value.
						temperatures.put(GsonHelper.getAsInteger(temperatureJson, "id"),
								GsonHelper.getAsString(temperatureJson, "alias"));
					} catch (ClassCastException e) {
						e.printStackTrace();
					}
				}
			}

			// unread_alerts is unboxed with intValue, so it must be present as an integer, while
			// the other Integer fields are passed on as GsonHelper returns them.
			return new UnitInfo(GsonHelper.getAsInteger(jsonObject, "id"), applicationType,
					GsonHelper.getAsString(jsonObject, "device_regno"),
					GsonHelper.getAsString(jsonObject, "device_alias"),
					GsonHelper.getAsString(jsonObject, "serial_number"),
					GsonHelper.getAsInteger(jsonObject, "subscription_number"),
					GsonHelper.getAsString(jsonObject, "forecast_url"),
					GsonHelper.getAsString(jsonObject, "forecast_location"),
					GsonHelper.getAsInteger(jsonObject, "unread_alerts").intValue(),
					GsonHelper.getAsString(jsonObject, "gpai_alias"),
					GsonHelper.getAsBoolean(jsonObject, "pro_reg_flow_pending_transfer"),
					GsonHelper.getAsString(jsonObject, "efccid"), zones, temperatures);

		}
	}

	public UserService(BasicClient client) {
		this.client = client;

		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(UnitInfo.class, new UnitInfoDeserializer());
		gsonBuilder.registerTypeAdapter(ErrorResponse.class, new ErrorResponseDeserializer());

		gson = gsonBuilder.create();
	}

	@Override
	public synchronized void changePassword(String oldPassword, String newPassword) throws UserServiceException,
			ClientException, ErrorResponseException {

		JsonObject requestData = new JsonObject();
		requestData.addProperty("old", oldPassword);
		requestData.addProperty("new", newPassword);

		String requestJson = gson.toJson(requestData);

		HttpResponse response = null;

		try {
			// The body is the JSON {"old": ..., "new": ...}, encoded under the charset name
			// "UTF8"; an UnsupportedCharsetException from StringEntity is wrapped in
			// UserServiceException.
			response = client.put(userServiceUrl + "/changePassword", new StringEntity(requestJson, "UTF8"));
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			throw new UserServiceException(e);
		}

		// Only a 400 with a body is turned into an ErrorResponseException; the method returns
		// normally for any other status.
		if (response.getStatusCode() == 400 && response.getResponseString() != null) {
			throw new ErrorResponseException(gson.fromJson(response.getResponseString(), ErrorResponse.class));
		}

	}

	@Override
	public boolean isLoading() {
		return client.isLoading();
	}

	@Override
	public synchronized List<UnitInfo> loadUnits() throws UserServiceException, ClientException {

		HttpResponse response = client.get(unitServiceUrl);

		// A null response is reported as UserServiceException rather than parsed.
		if (response != null) {
			// The anonymous TypeToken subclass keeps the element type List<UnitInfo> at runtime,
			// so Gson applies UnitInfoDeserializer to each array element.
			Type listType = new TypeToken<List<UnitInfo>>() {
			}.getType();
			return gson.fromJson(response.getResponseString(), listType);
		} else {
			throw new UserServiceException("Not able to load units");
		}
	}
}
