package com.zalsavo.link.services;

import com.zalsavo.link.exception.WeatherForecastServiceException;
import com.zalsavo.link.model.weather.WeatherForecast;

public interface IWeatherForecastService {

	void clearCache();

	boolean isLoading();

	WeatherForecast loadForecast(String forecastLocationUrl) throws WeatherForecastServiceException;

	/**
	 * Like loadForecast, but a forecast that is not cached yet is fetched in the background and
	 * this call fails at once; a later call gets it.
	 */
	WeatherForecast loadForecastPollingAsync(String forecastLocationUrl) throws WeatherForecastServiceException;
}
