/*
 * Writes one on/off notification or alert setting to the connected unit in the background and
 * returns the outcome in a TaskResponse. The application's unit type picks the service: a
 * SwitchyUnit uses its ISwitchyService and a PB1Unit uses its IPB1Service. Within that service,
 * notificationType mapped through Fragment$$ExternalSyntheticOutline0.ordinal picks which setting
 * is written. Thrown exceptions become response fields instead of propagating.
 */
package com.tellaza.defa.switchy.task;

import com.tellaza.defa.utility.Fragment$$ExternalSyntheticOutline0;

import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.exception.PB1ServiceException;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.exception.SwitchyServiceException;
import com.zalsavo.link.services.IPB1Service;
import com.zalsavo.link.services.ISwitchyService;
import com.zalsavo.link.unit.PB1Unit;
import com.zalsavo.link.unit.SwitchyUnit;
import com.zalsavo.link.unit.Unit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.task.Task;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.task.TaskResponse;

public final class SetNotificationTask extends Task {

	/**
	 * This is a raw type code that is only interpreted through
	 * Fragment$$ExternalSyntheticOutline0.ordinal in doInBackground.
	 */
	public final int notificationType;

	public final boolean notificationSetting;

	public SetNotificationTask(DEFALinkApplication app, int notificationType, boolean notificationSetting,
							   TaskCallback callback) {
		super(app, callback);

		this.notificationType = notificationType;
		this.notificationSetting = notificationSetting;
	}

	@Override
	public Object doInBackground(Object... params) {
		TaskResponse response = new TaskResponse();

		try {
			// It starts as FAILURE, so a unit that is neither a SwitchyUnit nor a PB1Unit reaches
			// the failure branch with the message "Status is not SUCCESS but FAILURE".
			ZbStatus status = ZbStatus.FAILURE;

			Unit unit = this.app.unit;

			if (unit instanceof SwitchyUnit) {
				ISwitchyService service = ((SwitchyUnit) unit).getSwitchyService();

				switch (Fragment$$ExternalSyntheticOutline0.ordinal(this.notificationType)) {
					case 1:
						status = service.writeMainsAlarmEnabled(this.notificationSetting);
						break;

					case 2:
						status = service.writeTemperatureAlarmEnabled(this.notificationSetting);
						break;

					case 3:
						status = service.writeBatteryAlarmEnabled(this.notificationSetting);
						break;

					case 4:
						status = service.writeGPAIEnabled(this.notificationSetting);
						break;

					default:
						throw new SwitchyServiceException("Unknown notification type sent");
				}

			} else if (unit instanceof PB1Unit) {
				IPB1Service service = ((PB1Unit) unit).getPB1Service();

				// The PB1 branch has no case 2, so an ordinal of 2 throws PB1ServiceException
				// here, and its message ends up in errorMessage.
				switch (Fragment$$ExternalSyntheticOutline0.ordinal(this.notificationType)) {

					case 1:
						status = service.writeTimerActivationErrorAlertEnabled(this.notificationSetting);
						break;

					case 3:
						status = service.writeBatteryAlertEnabled(this.notificationSetting);
						break;

					case 4:
						status = service.writeGPAIEnabled(this.notificationSetting);
						break;

					default:
						throw new PB1ServiceException("Unknown notification type sent");
				}

			}

			if (status != ZbStatus.SUCCESS) {
				response.success = false;
				response.errorMessage = "Status is not SUCCESS but " + status;
			} else {
				response.success = true;
			}
		} catch (SessionExpiredException e) {
			// An expired session is signalled through authenticationSuccess alone, and
			// errorMessage stays unset.
			response.authenticationSuccess = false;
		} catch (Exception e) {
			response.errorMessage = e.getMessage();
		}

		return response;
	}
}
