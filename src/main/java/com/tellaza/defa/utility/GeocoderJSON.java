package com.tellaza.defa.utility;

import android.location.Address;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.io.CloseableKt;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class converts a geolocation into an address array list.
 * 
 * For our purposes, we only use the first element in the list.
 *
 */
public abstract class GeocoderJSON {
	
	/**
	 * This method makes a REST call to get the address.
	 * 
	 * @param latitude Latitude.
	 * @param longitude Longitude.
	 * @return Newly created address array list.
	 */
	public static ArrayList getFromLocation ( double latitude, double longitude ) {

		// Always returned, never null. It stays empty on a network error, a parse error or a
		// non-OK status.
		ArrayList returnArrayList = new ArrayList<Address>();
		
		// Define the HTTP request. This will dispatch a synchronous GET.
		String urlVar = "https://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&language=" + Locale.getDefault().getLanguage();
		// Locale.ENGLISH keeps a decimal point in the coordinates, e.g. 59.9139 becomes
		// "59.913900". A comma-decimal locale would break latlng. This call blocks, so it cannot
		// run on the Android main thread.
		HttpGet getRequest = new HttpGet(String.format(Locale.ENGLISH, urlVar, latitude,longitude));
		
		// Create an HTTP client that can handle the request.
		HttpClient httpClient = new DefaultHttpClient();

		// Retrieve the JSON stream and convert it.
		try {
			
			// Submit the request and get the reply.
			HttpResponse response = httpClient.execute(getRequest);
			
			// Create an input stream and buffer.
			InputStream inputStream = response.getEntity().getContent();
			
			// Reader that interprets the stream as UTF-8 text.
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream, "UTF-8")
					);
			
			// Read each character from the buffered input stream and compile them into an input string.
			StringBuilder stringBuilder = new StringBuilder();
			int input;
			// Reads one char at a time until read() returns -1 at end of stream.
			while ((input = reader.read()) != -1) { 
				stringBuilder.append((char)input);
			}

			// Create a new JSON object from the string.
			JSONObject jsonObject = new JSONObject(stringBuilder.toString());

			// If the status field is "OK", we can parse the response.
			String status = jsonObject.getString("status");
			// A missing status field throws JSONException, which is caught. Any other status, e.g.
			// ZERO_RESULTS, returns an empty list.
			if ("OK".equalsIgnoreCase(status)) 
			{
				// Grab the value of the results field, which is an array.
				JSONArray resultsArrayJSON = jsonObject.getJSONArray("results");
				JSONObject resultsObjectJSON;
				String addressString;
				
				/*
				 * We're only returning the top result, which is the entry pointed by address.
				 * Remove the second argument to have the entire result.
				 */
				for ( int i = 0; i < Math.min(resultsArrayJSON.length(), 1); i++ ) { 
					// The loop bound Math.min(length, 1) keeps at most the first result. An empty
					// results array adds nothing.
					resultsObjectJSON = resultsArrayJSON.getJSONObject(i);
					addressString = resultsObjectJSON.getString("formatted_address");
					Address address = new Address(Locale.getDefault());
					address.setAddressLine(0,addressString);
					returnArrayList.add(address);
				}
			}
			
		} catch (ClientProtocolException e) {
			// Exception thrown by protocol errors.
			CloseableKt.e(e);

		} catch (IOException e) {
			// Exception thrown if there is ever an I/O problem.
			CloseableKt.e(e);

		} catch (JSONException e) {
			// Exception thrown by JSON errors.
			CloseableKt.e(e);

		} finally {
			// Release the connection and its socket.
			httpClient.getConnectionManager().shutdown();
		}

		// Return the array list. (Will return as an empty ArrayList if the request fails.)
		return returnArrayList;
		
	}

}
