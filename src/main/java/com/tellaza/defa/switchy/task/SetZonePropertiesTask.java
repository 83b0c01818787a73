/*
 * Updates a Switchy zone's alias and enabled flag through the unit service in one background call.
 * It reports success, an expired session or the exception message in a TaskResponse.
 */
package com.tellaza.defa.switchy.task;

import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.task.Task;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.task.TaskResponse;

public final class SetZonePropertiesTask extends Task {

	public SetZonePropertiesTask(DEFALinkApplication app, TaskCallback callback) {
		super(app, callback);
	}

	/**
	 * Zone, enabled and alias are public fields that the caller must assign before doInBackground
	 * runs. A null zone throws NullPointerException, which is reported as an error message.
	 */
	public SwitchyZone zone;

	public boolean enabled;

	public String alias;

	@Override
	public Object doInBackground(Object... params) {
		TaskResponse response = new TaskResponse();

		try {
			((SwitchyUnit) app.unit).getUnitService().updateZoneAliasAndEnabled(zone.getZoneNumber(), alias, enabled);

			response.success = true;
		} catch (SessionExpiredException e) {
			response.authenticationSuccess = false;
		} catch (Exception e) {
			response.errorMessage = e.getMessage();
		}

		return response;
	}

}
