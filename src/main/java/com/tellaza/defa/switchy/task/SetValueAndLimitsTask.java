/*
 * Writes a zone's current setpoint or level, and optionally its temperature alarm limits, through
 * the Switchy service in one background call. The zone's mode picks the write: switch and
 * thermostat modes set the thermostat setpoint, and regulator mode sets the regulator level. Any
 * other mode returns the unknown-error message before anything is written. Each exception type
 * maps to its own TaskResponse field or message.
 */
package com.tellaza.defa.switchy.task;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpStatusException;
import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.exception.SwitchyServiceException;
import com.zalsavo.link.model.switchy.Zone;
import com.zalsavo.link.services.ISwitchyService;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.task.Task;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.task.TaskResponse;
import com.lexus.comfortplus.R;

public final class SetValueAndLimitsTask extends Task {

	public final Zone zone;
	public final Integer current;
	public final Integer low;
	public final Integer high;

	public SetValueAndLimitsTask(DEFALinkApplication app, Zone zone, Integer current, Integer low, Integer high,
								 TaskCallback callback) {
		super(app, callback);

		this.zone = zone;
		this.current = current;
		this.low = low;
		this.high = high;
	}

	@Override
	public Object doInBackground(Object... params) {
		Zone zone = this.zone;
		DEFALinkApplication app = this.app;
		Integer low = this.low;
		Integer high = this.high;

		TaskResponse response = new TaskResponse();

		try {
			SwitchyZone switchyZone = zone.getZoneId();
			// The cast has no check, so a unit of another type throws ClassCastException, which
			// the last catch turns into errorMessage.
			ISwitchyService service = ((SwitchyUnit) app.unit).getSwitchyService();

			switch (zone.getMode()) {

				case SWITCH_MODE:
				case THERMOSTAT_MODE:
					// A null current skips only this write, and the limits below are still
					// written.
					if (this.current != null) {

						service.writeThermostatCurrentSetpoint(switchyZone, current);
					}
					break;

				case REGULATOR_MODE:
					if (this.current != null) {
						service.writeRegulatorCurrentLevel(switchyZone, current);
					}
					break;

				default:
					response.errorMessage = app.getString(R.string.unknown_error);
					return response;
			}

			if (low != null && high != null) {

				// Alarm limits are clamped to [-20, 40]; a bound outside that range is written as disabled
				service.writeTemperatureAlarmLevels(switchyZone, Math.max(low, -20), Math.min(high, 40));
				// For example, low -25 and high 35 write levels -20 and 35, then disable low and
				// enable high. Low 5 and high 30 are written unchanged with both enabled.
				service.writeTemperatureAlarmEnabled(switchyZone, low >= -20, high <= 40);
			}

			response.success = true;
		} catch (SessionExpiredException e) {
			response.authenticationSuccess = false;
		} catch (SwitchyServiceException | HttpStatusException e) {
			response.errorMessage = e.getMessage();
		} catch (ClientException e) {
			response.errorMessage = e.getMessage();
			// Only a ClientException sets communicationError; the failures caught above leave it
			// unset.
			response.communicationError = true;
		} catch (IllegalArgumentException e) {
			response.errorMessage = app.getString(R.string.choose_valid_temperature_alert_value);
		} catch (Exception e) {
			response.errorMessage = e.getMessage();
		}

		return response;
	}
}
