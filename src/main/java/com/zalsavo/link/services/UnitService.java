package com.zalsavo.link.services;

import com.zalsavo.link.client.BasicClient;
import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpResponse;
import com.zalsavo.link.dto.JsonRpcResponseDto;
import com.zalsavo.link.exception.ErrorResponseException;
import com.zalsavo.link.exception.UnitServiceException;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.weather.Place;
import com.zalsavo.link.model.weather.PlaceDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Handles all unit related tasks.
 */
public class UnitService extends DEFAService implements IUnitService {
	private final BasicClient client;
	private final UnitInfo unitInfo;
	private final Gson gson;
	
	public UnitService(BasicClient client, UnitInfo unitInfo){
		this.client = client;
		this.unitInfo = unitInfo;
		GsonBuilder builder = new GsonBuilder();
		// UnitInfo JSON is parsed through UserService.UnitInfoDeserializer, so fetchUnitInfoById
		// shares that mapping.
		builder.registerTypeAdapter(UnitInfo.class, new UserService.UnitInfoDeserializer());
		this.gson = builder.create();
	}

	private synchronized PlaceDetails loadPlaceDetails(String placeId) throws ClientException, UnitServiceException {

		String url = "/Places.svc/documents?documentid=" + placeId;
		HttpResponse response = client.get(url);
		if (response == null) {
			throw new UnitServiceException(
					"Not able to load detailed place information for placeId: "
							+ placeId);
		}

		// Gson yields null for an empty body, and that null is returned as is.
		return gson.fromJson(response.getResponseString(),
				PlaceDetails.class);
	}

	/**
	 * Fetches updated unit data for the current unit.
	 * @return a {@link UnitInfo} instance with updated data
	 * @throws UnitServiceException on failure
	 */
    @Override
    public UnitInfo fetchUnitInfoById() throws UnitServiceException,
			ClientException, ErrorResponseException {

		// The id comes from the UnitInfo given at construction. The fetched object is only
		// returned; getUnitInfo keeps returning the original.
		String url = "/Unit.svc/v1/" + unitInfo.getUnitId();

		// Only ClientException is caught: it is printed and null is returned, so callers must
		// handle null. A null response still throws UnitServiceException.
		try {
            HttpResponse response = client.get(url);
            if (response == null) {
                throw new UnitServiceException("Updating unit properties failed!");
            }

            Type unitInfoType = new TypeToken<UnitInfo>() {}.getType();
            return gson.fromJson(response.getResponseString(), unitInfoType);
        } catch (ClientException e) {
            e.printStackTrace();
            return null;
        }
    }

	@Override
	public UnitInfo getUnitInfo(){
        return unitInfo;
    }
    
	@Override
	public boolean isLoading() {
		return client.isLoading();
	}

	@Override
	public synchronized List<Place> searchForPlace(String placeName,
			int pageStart, int pageEnd) throws UnitServiceException,
			ClientException {
		// making search from url save
		String query = null;
		try {
			// Lowercased before encoding; URLEncoder turns spaces into "+", so "New Town" becomes
			// "new+town".
			query = URLEncoder.encode(placeName.toLowerCase(), "UTF8");
		} catch (UnsupportedEncodingException e) {
			throw new UnitServiceException("place name contains illegal characters!");
		}
		// pageStart and pageEnd are passed through without range checks.
		String url = "/Places.svc/search?fieldnames=" + query + "&pagestart="
				+ pageStart + "&pageend=" + pageEnd;
		
		HttpResponse response = client.get(url);
		if (response == null) {
			throw new UnitServiceException("Not able to load places");
		}

		Type t = new TypeToken<List<Place>>() {}.getType();
	
		List<Place> places = gson.fromJson(
				response.getResponseString(), t);
		return places;
	}

    /**
     * Update the unit's alias, and also update the alias in {@link UnitInfo}
     * if the network request was successful.
     * @param newAlias the new alias
     * @throws ErrorResponseException if an error occurs while updating the unit alias
     * @throws UnitServiceException if JSON could not be parsed 
     * @throws ClientException if there was an HTTP related issue
     */
    @Override
    public synchronized void updateAlias(String newAlias)
            throws ErrorResponseException, UnitServiceException,
            ClientException {

        updateUnitProperty("device_alias", newAlias);
        // The local copy changes only after updateUnitProperty returns; any exception leaves
        // unitInfo as it was.
        unitInfo.setAlias(newAlias);
    }

    /**
     * Update the GPAIs alias, and also updates the GPAI alias in
     * {@link UnitInfo} if the network request was successful.
     * @param newAlias the new GPAI alias
     * @throws ErrorResponseException if any error occurred during the update
     * @throws UnitServiceException if some error occurred during data processing
     * @throws ClientException if some error occurred during the HTTP request
     */
    @Override
    public synchronized void updateGPAIAlias(String newAlias)
            throws ErrorResponseException, UnitServiceException,
            ClientException {

        updateUnitProperty("gpai_alias", newAlias);
        unitInfo.setGPAIAlias(newAlias);
    }

    /**
     * Updates the location alias and weather url for the current unit.
     * @param newLocation the accepted {@link Place}
     * @throws ErrorResponseException if an error occurred during the update
     * @throws UnitServiceException if some error occurred during data processing
     * @throws ClientException if some error occurred during the HTTP request
     */
    @Override
    public synchronized void updateLocationAndWeatherUrl(Place newLocation) throws ErrorResponseException, UnitServiceException, ClientException {
        Map<String, Object> params = new HashMap<>();
        // Both keys go in one request, so place and forecast URL change together or not at all.
        params.put("forecast_location", newLocation.getName());
        params.put("forecast_url", newLocation.getUrl());

        updateUnitProperties(params);

        unitInfo.setPlace(newLocation.getName());
        unitInfo.setWeatherUrl(newLocation.getUrl());
    }

    @Override
    public void updateTemperatureAlias(int temperatureId, String newAlias) throws ErrorResponseException, UnitServiceException, ClientException {
        Map<String, Object> params = new HashMap<>();
        // Sent as a one-element list, e.g. {"temperatures":[{"id":3,"alias":"Garage"}]}.
        params.put("id", temperatureId);
        params.put("alias", newAlias);
        List<Map<String, Object>> paramsList = new ArrayList<>();
        paramsList.add(params);
        updateUnitProperty("temperatures", paramsList);
        // The cache is updated only after the request succeeded; the map is keyed by temperature
        // id.
        unitInfo.getTemperatures().put(temperatureId, newAlias);
    }

    /**
     * Update the unit properties based on the provided parameters.
     * After a successful request, the changes to the {@link UnitInfo} will
     * have to be computed outside of this method.
     * @param params the properties to change, mapped by their property name
     * @throws UnitServiceException if there was any issue with the response data
     * @throws ClientException if there was any issue with the HTTP request or response
     * @throws ErrorResponseException if the response returned an error
     */
    public void updateUnitProperties(Map<String, Object> params) throws UnitServiceException, ClientException, ErrorResponseException {
        String url = "/Unit.svc/v1/" + unitInfo.getUnitId();

        try {
            // HashMap gives no key order, so property order in the body is unspecified. Gson
            // writes Integer values as numbers and Boolean values as true or false.
            String json = gson.toJson(params);
            StringEntity entity = new StringEntity(json, "UTF8");
            HttpResponse response = client.put(url, entity);
            if (response == null) {
                throw new UnitServiceException("Updating unit properties failed!");
            } else {
                // Even a successful HTTP reply is parsed as JSON-RPC; a non-null error field means
                // the change was rejected.
                JsonRpcResponseDto responseDto = gson.fromJson(response.getResponseString(), JsonRpcResponseDto.class);
                // Null when the body is empty.
                if (responseDto == null) {
                    throw new UnitServiceException("Updating unit properties failed!");
                }
                if (responseDto.getError() != null) {
                    throw new ErrorResponseException(responseDto.getError());
                }
            }
        } catch(java.nio.charset.UnsupportedCharsetException ex) {
            throw new UnitServiceException(ex);
        }
    }

    /**
     * Method to update a singular unit property. Useful if only one property need be updated.
     * After a successful request, the changes to the {@link UnitInfo} will
     * have to be computed outside of this method.
     * @param property the property, eg "device_alias"
     * @param data the data value for the property
     * @throws ErrorResponseException if the response returned an error
     * @throws UnitServiceException if there was any issue with the response data
     * @throws ClientException if there was any issue with the HTTP request or response
     */
    public void updateUnitProperty(final String property, final Object data) throws ErrorResponseException, UnitServiceException, ClientException {
        final Map<String, Object> map = new HashMap<>();
        // Wraps one property, e.g. ("device_alias", "Cabin") becomes {"device_alias":"Cabin"}.
        map.put(property, data);
        updateUnitProperties(map);
    }

    @Override
    public void updateZoneAliasAndEnabled(int zoneId, String newAlias, boolean enabled) throws ErrorResponseException, UnitServiceException, ClientException {
        Map<String, Object> params = new HashMap<>();
        params.put("id", zoneId);
        params.put("alias", newAlias);
        // enabled is serialized as a JSON boolean next to id and alias, e.g.
        // [{"id":2,"alias":"Hall","enabled":true}].
        params.put("enabled", enabled);
        List<Map<String, Object>> paramsList = new ArrayList<>();
        paramsList.add(params);
        updateUnitProperty("zones", paramsList);
        // A zone missing from the cache is added, so the local view matches what was sent.
        UnitInfo.ZoneInfo zoneInfoUpdated = unitInfo.getZones().get(zoneId);
        if (zoneInfoUpdated != null) {
            zoneInfoUpdated.setAlias(newAlias);
            zoneInfoUpdated.setEnabled(enabled);
        } else {
            unitInfo.getZones().put(zoneId, new UnitInfo.ZoneInfo(newAlias, enabled));
        }
    }

}
