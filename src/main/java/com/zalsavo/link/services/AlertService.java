/*
 * Reads and clears a unit's alerts over REST through a BasicClient: GET lists them, DELETE removes
 * one by index or all of them, and PUT marks unread ones as read. Paths are built from a base URL
 * fixed at construction. List replies are parsed by a Gson instance that reads dates through
 * CustomDateDeserializer, and a null response from the client becomes AlertServiceException.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.BasicClient;
import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpResponse;
import com.zalsavo.link.exception.AlertServiceException;
import com.zalsavo.link.model.Alert;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.entity.StringEntity;

public class AlertService extends DEFAService implements IAlertService {
	/**
	 * Gson target for the list reply; its alerts field receives the JSON array that has the same
	 * name.
	 */
	public class Alerts {
		public List<Alert> alerts;

		private Alerts() {
		}
	}

	public static class CustomDateDeserializer implements JsonDeserializer<Date> {
		@Override
		public Date deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
			// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
			// The pattern has no zone, so UTC applies: "2015-03-04T10:20:30" reads as 10:20:30
			// UTC.
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
			dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

			try {
				if (json.isJsonPrimitive()) {
					return dateFormatter.parse(json.getAsString());
				} else {
					// Objects and arrays raise IllegalStateException, not JsonParseException, so
					// they escape the ParseException wrap below.
					throw new IllegalStateException("This is not a JSON Primitive.");
				}
			} catch (ParseException e) {
				throw new JsonParseException(e);
			}
		}
	}

	private BasicClient client;
	private String alertsUrl;
	private final Gson gson;

	public AlertService(BasicClient client, int unitId) {
		this.client = client;
		// For unit 42 this gives "/Unit.svc/v1/42/alerts", and deleteAlert(3) then targets
		// "/Unit.svc/v1/42/alerts/3".
		this.alertsUrl = "/Unit.svc/v1/" + unitId + "/alerts";

		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Date.class, new CustomDateDeserializer());
		gson = builder.create();
	}

	@Override
	public void deleteAlert(int index) throws AlertServiceException, ClientException {
		HttpResponse response = client.delete(alertsUrl + "/" + index);
		if (response == null) {
			throw new AlertServiceException("Not able to load alerts");
		}
	}

	@Override
	public void deleteAllAlerts() throws AlertServiceException, ClientException {
		HttpResponse response = client.delete(alertsUrl);
		if (response == null) {
			throw new AlertServiceException("Not able to delete alerts");
		}
	}

	@Override
	public boolean isLoading() {
		return client.isLoading();
	}

	@Override
	public List<Alert> loadAlerts() throws AlertServiceException, ClientException {
		HttpResponse response = client.get(alertsUrl);
		if (response == null) {
			throw new AlertServiceException("Not able to load alerts");
		}
		Alerts alerts = gson.fromJson(response.getResponseString(), Alerts.class);
		// Gson yields null for an empty body, and that null is returned as is rather than as an
		// empty list.
		return alerts == null ? null : alerts.alerts;
	}

	@Override
	public void markAllAsRead() throws AlertServiceException, ClientException {
		HttpResponse response;
		try {
			// Filters with type=unread and sends the body {"read":true} as UTF-8; a charset
			// failure surfaces as ClientException.
			response = client.put(alertsUrl + "?type=unread", new StringEntity("{\"read\":true}", "UTF8"));
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			throw new ClientException(e);
		}
		if (response == null) {
			throw new AlertServiceException("Not able to mark all alerts read");
		}
	}
}
