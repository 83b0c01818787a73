/*
 * Bundles a forecast's days with its place name, terms text and web URL, plus a load state that
 * callers can change through setState.
 */
package com.zalsavo.link.model.weather;

import java.util.List;

public class WeatherForecast {
	public enum WeatherForecastState {
		READY, LOADING, FAILED, NOT_CONFIGURED
	};

	protected List<Day> days;
	protected String placeName;
	protected String terms;
	protected String webUrl;
	/**
	 * Starts as NOT_CONFIGURED; every constructor except the state-only one leaves it at that
	 * value.
	 */
	protected WeatherForecastState state = WeatherForecastState.NOT_CONFIGURED;

	public List<Day> getDays() {
		return days;
	}

	public String getPlaceName() {
		return placeName;
	}

	public WeatherForecastState getState() {
		return state;
	}

	public String getTerms() {
		return terms;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setState(WeatherForecastState state) {
		this.state = state;
	}

	public WeatherForecast() {
		state = WeatherForecastState.NOT_CONFIGURED;
	}

	public WeatherForecast(List<Day> days, String placeName, String terms, String webUrl) {
		state = WeatherForecastState.NOT_CONFIGURED;
		this.days = days;
		this.placeName = placeName;
		this.terms = terms;
		this.webUrl = webUrl;
	}

	/**
	 * Builds a forecast that holds only a state; days, place name, terms and URL stay null.
	 */
	public WeatherForecast(WeatherForecastState state) {
		WeatherForecastState readyState = WeatherForecastState.READY;
		this.state = state;
	}

	public WeatherForecast(WeatherForecast weatherForecast) {
		// Delegates to the data constructor, so the new object starts as NOT_CONFIGURED whatever
		// the source's state, and it shares the source's day list.
		this(weatherForecast.days, weatherForecast.placeName, weatherForecast.terms, weatherForecast.webUrl);
	}

}
