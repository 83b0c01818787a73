/*
 * Sets one boolean on a Switchy zone through ISwitchyService in a background call. The taskType,
 * fixed at construction, chooses between the switch write and the follow-master write. The caller
 * sets the public fields switchyZone and switchState before doInBackground runs. Success, an
 * expired session or the exception message is returned in a TaskResponse.
 */
package com.tellaza.defa.switchy.task;

import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.services.ISwitchyService;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.task.Task;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.task.TaskResponse;

/**
 * Background task that writes a zone's switch state (task type 0) or its follow-master setting (any other type)
 */
public final class SetZoneSwitchTask extends Task {

	public SetZoneSwitchTask(DEFALinkApplication app, TaskCallback callback, int taskType) {
		super(app, callback);
		this.taskType = taskType;
	}

	public SwitchyZone switchyZone;
	public boolean switchState;
	public final int taskType;

	@Override
	public Object doInBackground(Object... params) {
		TaskResponse response = new TaskResponse();

		try {
			SwitchyUnit unit = (SwitchyUnit) app.unit;
			ISwitchyService service = unit.getSwitchyService();
			// Only 0 selects writeSwitch. Every other value, negative ones included, calls
			// writeFollowMaster with the same switchState.
			if (taskType == 0) {
				service.writeSwitch(switchyZone, switchState);
			} else {
				service.writeFollowMaster(switchyZone, switchState);
			}
			response.success = true;
		} catch (SessionExpiredException e) {
			response.authenticationSuccess = false;
		} catch (Exception e) {
			response.errorMessage = e.getMessage();
		}

		return response;
	}
}
