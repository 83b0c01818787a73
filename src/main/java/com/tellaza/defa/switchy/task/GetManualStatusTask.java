/*
 * Reads one kind of status for a single Switchy zone in the background and reports the outcome as
 * a TaskResponse. classId_ picks the read: 0 is manual, 1 is regulator, and any other value is
 * thermostat, which is why ZonesAdapter$1 passes 2 for thermostat zones. All three branches handle
 * failures the same way. A session expiry clears authenticationSuccess, every other exception only
 * stores its message, and success is set only when the read returns.
 */
package com.tellaza.defa.switchy.task;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpStatusException;
import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.exception.SwitchyServiceException;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.task.Task;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.task.TaskResponse;

public final class GetManualStatusTask extends Task {
    /**
     * Fixed at construction; any id other than 0 or 1 falls through to the thermostat read.
     */
    public final int classId_;
    public final SwitchyZone switchyZone;

    public GetManualStatusTask(DEFALinkApplication application, SwitchyZone switchyZone, TaskCallback callback, int classId) {
        super(application, callback);
        this.classId_ = classId;
        this.switchyZone = switchyZone;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        // There is no default label, so an unmatched id leaves the switch and runs the code after
        // it.
        switch (classId_) {
            case 0:
                Void[] voids = (Void[]) objects;
                TaskResponse taskResponse = new TaskResponse();
                try {
                    ((SwitchyUnit) app.unit).getSwitchyService().readManualStatuses(switchyZone);
                    taskResponse.success = true;
                } catch (SessionExpiredException e) {
                    taskResponse.authenticationSuccess = false;
                } catch (SwitchyServiceException e) {
                    taskResponse.errorMessage = e.getMessage();
                } catch (HttpStatusException e) {
                    taskResponse.errorMessage = e.getMessage();
                } catch (ClientException e) {
                    taskResponse.errorMessage = e.getMessage();
                } catch (Exception e) {
                    taskResponse.errorMessage = e.getMessage();
                }
                // Each branch returns its own response, so control never runs into the next
                // branch.
                return taskResponse;
            case 1:
                Void[] voids2 = (Void[]) objects;
                TaskResponse taskResponse2 = new TaskResponse();
                try {
                    ((SwitchyUnit) app.unit).getSwitchyService().readRegulatorStatuses(switchyZone);
                    taskResponse2.success = true;
                } catch (SessionExpiredException e) {
                    taskResponse2.authenticationSuccess = false;
                } catch (SwitchyServiceException e) {
                    taskResponse2.errorMessage = e.getMessage();
                } catch (HttpStatusException e) {
                    taskResponse2.errorMessage = e.getMessage();
                } catch (ClientException e) {
                    taskResponse2.errorMessage = e.getMessage();
                } catch (Exception e) {
                    taskResponse2.errorMessage = e.getMessage();
                }
                return taskResponse2;
        }
        // Reached for every classId_ other than 0 and 1, e.g. 2 from a thermostat zone tap.
        Void[] voids3 = (Void[]) objects;
        TaskResponse taskResponse3 = new TaskResponse();
        try {
            ((SwitchyUnit) app.unit).getSwitchyService().readThermostatStatuses(switchyZone);
            taskResponse3.success = true;
        } catch (SessionExpiredException e) {
            taskResponse3.authenticationSuccess = false;
        } catch (SwitchyServiceException e) {
            taskResponse3.errorMessage = e.getMessage();
        } catch (HttpStatusException e) {
            taskResponse3.errorMessage = e.getMessage();
        } catch (ClientException e) {
            taskResponse3.errorMessage = e.getMessage();
        } catch (Exception e) {
            taskResponse3.errorMessage = e.getMessage();
        }
        return taskResponse3;
    }
}
