/*
 * A Unit that also holds a Switchy service and a weather forecast service. It takes its online
 * state from the Switchy service alone, so the weather service does not affect isOnline.
 */
package com.zalsavo.link.unit;

import com.zalsavo.link.services.IAdminService;
import com.zalsavo.link.services.IAlertService;
import com.zalsavo.link.services.IRecipientsService;
import com.zalsavo.link.services.ISwitchyService;
import com.zalsavo.link.services.IUnitService;
import com.zalsavo.link.services.IWeatherForecastService;

public class SwitchyUnit extends Unit {

	private final ISwitchyService switchyService;

	/**
	 * Handed out as given, so it is null if the caller passed null.
	 */
	private final IWeatherForecastService weatherForecastService;

	public SwitchyUnit(ISwitchyService switchyService, IRecipientsService recipientsService,
			IAlertService alertService, IUnitService unitService, IWeatherForecastService weatherForecastService,
			IAdminService adminService) {
		super(recipientsService, alertService, unitService, adminService);
		this.switchyService = switchyService;
		this.weatherForecastService = weatherForecastService;
	}

	public ISwitchyService getSwitchyService() {
		return switchyService;
	}

	public IWeatherForecastService getWeatherForecastService() {
		return weatherForecastService;
	}

	public boolean isOnline() {
		// A null Switchy service counts as offline instead of throwing.
		return switchyService != null && switchyService.isOnline();
	}

}
