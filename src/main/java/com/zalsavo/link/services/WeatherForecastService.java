/*
 * Loads a weather forecast as XML text through a CacheManager and parses it with SAX into a
 * WeatherForecast. Both public load methods go through one private method and differ only in the
 * flag they pass to the cache. A loading flag is set before the cache read and is cleared if that
 * read fails with IOException or once parsing ends.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.exception.WeatherForecastServiceException;
import com.zalsavo.link.model.weather.WeatherForecast;
import com.zalsavo.link.weather.CacheManager;
import com.zalsavo.link.weather.WeatherXMLParserHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WeatherForecastService extends DEFAService implements IWeatherForecastService {

	private final CacheManager cacheManager;

	public WeatherForecastService(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	@Override
	public void clearCache() {
		cacheManager.evictAll();
	}

	@Override
	public boolean isLoading() {
		return this.loading;
	}

	/**
	 * Not synchronized or volatile, so isLoading from another thread only reports a best-effort
	 * view of this flag.
	 */
	private boolean loading;

	@Override
	public WeatherForecast loadForecast(String forecastLocationUrl) throws WeatherForecastServiceException {
		return loadForecast(forecastLocationUrl, false);
	}
	
	@Override
	public WeatherForecast loadForecastPollingAsync(String forecastLocationUrl) throws WeatherForecastServiceException {
		return loadForecast(forecastLocationUrl, true);
	}
	
	private WeatherForecast loadForecast(String forecastLocationUrl, boolean fetchAsyncIfNeeded) throws WeatherForecastServiceException {
		// This check guards the null case, since the constructor accepts a null cache manager.
		if (cacheManager == null) {
			throw new IllegalStateException("Cache manager not set");
		}

		String xmlForecast;
		loading = true;
		try {
			// The URL serves as the cache key, and fetchAsyncIfNeeded is passed unchanged to
			// CacheManager.get.
			xmlForecast = cacheManager.get(forecastLocationUrl, fetchAsyncIfNeeded);
		} catch (IOException e) {
			// Cleared here because this early exit comes before the try whose finally clears it
			// later.
			loading = false;
			throw new WeatherForecastServiceException(e);
		}

		WeatherForecast result;
		WeatherXMLParserHandler handler = new WeatherXMLParserHandler();

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Don't resolve external entities from the downloaded document, where the parser allows it
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			xr.setContentHandler(handler);

			xr.parse(new InputSource(new StringReader(xmlForecast)));

			// The handler collects data during parse, so this is read only after parse returns
			// without an exception.
			result = handler.getWeatherData();
		} catch (IOException e) {
			throw new WeatherForecastServiceException(e);
		} catch (SAXException e) {
			throw new WeatherForecastServiceException(e);
		} catch (ParserConfigurationException e) {
			throw new WeatherForecastServiceException(e);
		} finally {
			// Runs on success and on every parse failure, so a failed parse never leaves loading
			// set.
			loading = false;
		}

		return result;
	}
}
