/*
 * Declares the operations on one unit's information: fetching it, reading it back through
 * getUnitInfo, searching places by name within a page range, and changing aliases, zone settings
 * and the location with its weather URL. Every call except getUnitInfo and isLoading declares
 * checked exceptions.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.exception.ErrorResponseException;
import com.zalsavo.link.exception.UnitServiceException;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.weather.Place;

import java.util.List;

public interface IUnitService {

	/**
	 * Takes no id argument and, unlike getUnitInfo, declares ErrorResponseException next to the
	 * service and client failures.
	 */
	UnitInfo fetchUnitInfoById() throws UnitServiceException, ClientException, ErrorResponseException;

	UnitInfo getUnitInfo();

	boolean isLoading();

	List<Place> searchForPlace(String placeName, int pageStart, int pageEnd) throws UnitServiceException, ClientException;

	void updateAlias(String newAlias) throws ErrorResponseException, UnitServiceException, ClientException;

	void updateGPAIAlias(String newAlias) throws ErrorResponseException, UnitServiceException, ClientException;

	void updateLocationAndWeatherUrl(Place newLocation) throws ErrorResponseException, UnitServiceException, ClientException;

	void updateTemperatureAlias(int temperatureId, String newAlias) throws ErrorResponseException, UnitServiceException, ClientException;

	/**
	 * The alias and the enabled flag of a zone change together in one call, so a caller changing
	 * only one must pass the current value of the other.
	 */
	void updateZoneAliasAndEnabled(int zoneId, String newAlias, boolean enabled) throws ErrorResponseException, UnitServiceException, ClientException;
}
