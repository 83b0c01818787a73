/*
 * Sends raw local-command frames to one unit through a REST endpoint, either to restart it or to
 * set its clock. Each method packs a small byte payload, Base64-encodes it and posts it as JSON
 * with "data" and "type" keys to the unit's custom-frame path. A missing response, or any status
 * outside 200 to 299, becomes AutomaticTestServiceException. Only reboot uses the frame counter.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.BasicClient;
import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpResponse;
import com.zalsavo.link.exception.AutomaticTestServiceException;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.util.Base64;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.entity.StringEntity;

public class AutomaticTestService implements IAutomaticTestService {
	/**
	 * Frame type codes are sent as "type" in the posted JSON; the restart byte is the command
	 * carried inside a local-command frame.
	 */
	final private static int frameTypeTimeAndDateResponse = 0x8A;
	final private static int frameTypeLocalCommand = 0x08;
	final private static byte localCommandRestart = 0x22;

	/**
	 * Per-instance frame counter, advanced once per reboot call.
	 */
	private int frameId = 0;
	final private BasicClient client;
	final private UnitInfo unitInfo;
	final private Gson gson;

	public AutomaticTestService(BasicClient client, UnitInfo unitInfo) {
		this.client = client;
		this.unitInfo = unitInfo;
		gson = new GsonBuilder().create();
	}

	@Override
	public void reboot() throws AutomaticTestServiceException, ClientException {
		byte[] data = new byte[2];

		// Maps the counter onto 1 to 254, so the id is never 0: the first, second and 255th calls
		// send 1, 2 and 1.
		data[0] = (byte) ((frameId++ % 254) + 1);
		data[1] = localCommandRestart;

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", Base64.encodeToString(data, false));
		params.put("type", frameTypeLocalCommand);

		String url = "/unitLocalCmd/sendUnitCustomFrame/" + unitInfo.getUnitId();
		// Gson writes the map as an object such as {"data":"...","type":8}; the key order follows
		// the HashMap and is not fixed.
		String json = gson.toJson(params);
		StringEntity entity;
		try {
			entity = new StringEntity(json, "UTF8");
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			throw new AutomaticTestServiceException(e);
		}

		HttpResponse response = client.post(url, entity);

		if (response == null) {
			throw new AutomaticTestServiceException("Rebooting device failed.");
		}

		// Any 2xx status counts as success; 1xx, 3xx and higher statuses fail.
		if (response.getStatusCode() < HttpURLConnection.HTTP_OK || response.getStatusCode() > 299) {
			throw new AutomaticTestServiceException("Rebooting device failed.");
		}
	}

	@Override
	public void setTimeAndDate(Date date) throws AutomaticTestServiceException, ClientException {
		// A UTC calendar makes the fields read below UTC values, whatever the default time zone
		// is.
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		calendar.setTime(date);

		// Years 2000 to 2010 would also fit in the byte, but the lower bound rejects them.
		if (calendar.get(Calendar.YEAR) < 2011 || calendar.get(Calendar.YEAR) > 2255) {
			// The given year does not fit the protocol converted values (year
			// is stored in one byte offsetted starting from year 2000, uses
			// range 0...255, meaning 2000 to 2255).
			throw new IllegalArgumentException("Year not supported by protocol.");
		}

		// Seven bytes: a leading 0, then the year offset, month, day, hour, minute and second. For
		// 2015-03-04 10:20:30 UTC this gives 0, 15, 3, 4, 10, 20, 30.
		byte[] data = new byte[7];

		int n = 0;

		data[n++] = (byte) 0;
		// Years above 2127 become negative Java bytes but keep the correct low eight bits; for
		// example, 2255 gives 0xFF.
		data[n++] = (byte) (calendar.get(Calendar.YEAR) - 2000);
		// Calendar months start at 0, so March is 2 and becomes 3.
		data[n++] = (byte) (calendar.get(Calendar.MONTH) + 1);
		data[n++] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
		data[n++] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
		data[n++] = (byte) calendar.get(Calendar.MINUTE);
		data[n++] = (byte) calendar.get(Calendar.SECOND);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", Base64.encodeToString(data, false));
		params.put("type", frameTypeTimeAndDateResponse);

		String url = "/unitLocalCmd/sendUnitCustomFrame/" + unitInfo.getUnitId();
		String json = gson.toJson(params);
		StringEntity entity;
		try {
			entity = new StringEntity(json, "UTF8");
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			throw new AutomaticTestServiceException(e);
		}

		HttpResponse response = client.post(url, entity);

		if (response == null) {
			throw new AutomaticTestServiceException("Setting device time failed.");
		}

		if (response.getStatusCode() < HttpURLConnection.HTTP_OK || response.getStatusCode() > 299) {
			throw new AutomaticTestServiceException("Setting device time failed.");
		}
	}
}
