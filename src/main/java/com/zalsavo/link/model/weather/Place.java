/*
 * Describes a forecast location by name, identifier, municipality, county, country and URL.
 * Constructors set these values and getters read them.
 */
package com.zalsavo.link.model.weather;

public class Place {
	protected String country;
	protected String county;
	protected String id;
	protected String municipality;
	protected String name;
	protected String url;

	public String getCountry() {
		return country;
	}

	public String getCounty() {
		return county;
	}

	public String getId() {
		return id;
	}

	public String getMunicipality() {
		return municipality;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public Place() {

	}

	/**
	 * Takes name before id, which is not the field order, so callers must pass arguments in this
	 * order.
	 */
	public Place(String name, String id, String municipality, String county, String country, String url) {
		this.id = id;
		this.name = name;
		this.municipality = municipality;
		this.county = county;
		this.country = country;
		this.url = url;
	}

	public Place(Place place) {
		this.id = place.id;
		this.name = place.name;
		this.municipality = place.municipality;
		this.county = place.county;
		this.country = place.country;
		this.url = place.url;
	}
}
