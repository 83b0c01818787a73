/*
 * Service-level error that only wraps a cause; there is no message-only constructor.
 */
package com.zalsavo.link.exception;

public class WeatherForecastServiceException extends DEFAServiceException {

	public WeatherForecastServiceException(Throwable cause) {
		super(cause);
	}
}
