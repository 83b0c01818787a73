/*
 * Carries one forecast period: its time span, temperature, weather symbol and image name, and wind
 * direction and speed. Constructors set the fields and getters read them; there are no setters.
 */
package com.zalsavo.link.model.weather;

import java.util.Date;

public class Period {
	protected Date from;
	protected String imageName;
	protected Integer period;
	protected Integer symbolNumber;
	protected String symbolVar;
	protected Integer temperature;
	protected String temperatureUnit;
	protected Date to;
	protected String windDirectionCode;
	protected Double windDirectionDeg;
	protected Double windSpeed;

	public Date getFrom() {
		return from;
	}

	public String getImageName() {
		return imageName;
	}

	public Integer getPeriod() {
		return period;
	}

	public Integer getSymbolNumber() {
		return symbolNumber;
	}

	public String getSymbolVar() {
		return symbolVar;
	}

	/**
	 * Unboxes the stored Integer, so temperature must be set before this is called or it throws
	 * NullPointerException.
	 */
	public int getTemperature() {
		return temperature;
	}

	public String getTemperatureUnit() {
		return temperatureUnit;
	}

	public Date getTo() {
		return to;
	}

	public String getWindDirectionCode() {
		return windDirectionCode;
	}

	public Double getWindDirectionDeg() {
		return windDirectionDeg;
	}

	public Double getWindSpeed() {
		return windSpeed;
	}

	public Period() {

	}

	public Period(Date from, Date to, Integer temperature, String imageName, Double windDirectionDeg, String windDirectionCode, Double windSpeed) {
		this.from = from;
		this.to = to;
		this.temperature = temperature;
		this.imageName = imageName;
		this.windDirectionDeg = windDirectionDeg;
		this.windDirectionCode = windDirectionCode;
		this.windSpeed = windSpeed;
	}

	/**
	 * Copies the time span, temperature, image name and wind fields one by one; the Date objects
	 * are shared with the source, not cloned.
	 */
	public Period(Period period) {
		this.from = period.from;
		this.to = period.to;
		this.temperature = period.temperature;
		this.imageName = period.imageName;
		this.windDirectionCode = period.windDirectionCode;
		this.windDirectionDeg = period.windDirectionDeg;
		this.windSpeed = period.windSpeed;
	}

}
