/*
 * Writes one on/off switch of a Switchy unit in the background and returns a TaskResponse.
 * classId_ picks the switch: 0 is the heating switch, 1 is following the main intrusion alarm, and
 * any other value is the master intrusion alarm. All three write heatingSetting as the value.
 * Unlike the other tasks here, which use the application's unit, this one writes through its own
 * unit field.
 */
package com.tellaza.defa.switchy.task;

import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.exception.ZbStatusException;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.task.Task;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.task.TaskResponse;
import com.lexus.comfortplus.R;

public final class SetHeatingSwitchTask extends Task {
    /**
     * Both heatingSetting and unit are read on the background thread, so set them before execute;
     * a null unit throws a NullPointerException, which ends up in the catch-all handler with that
     * exception's message.
     */
    public Boolean heatingSetting;
    public SwitchyUnit unit;
    public final int classId_;

    public SetHeatingSwitchTask(DEFALinkApplication application, TaskCallback callback, int classId) {
        super(application, callback);
        this.classId_ = classId;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        switch (classId_) {
            case 0:
                Void[] voids = (Void[]) objects;
                TaskResponse taskResponse = new TaskResponse();
                try {
                    this.unit.getSwitchyService().writeHeatingSwitchSetting(this.heatingSetting);
                    taskResponse.success = true;
                } catch (SessionExpiredException e) {
                    taskResponse.authenticationSuccess = false;
                } catch (Exception e) {
                    taskResponse.errorMessage = e.getMessage();
                }
                return taskResponse;
            case 1:
                Void[] voids2 = (Void[]) objects;
                TaskResponse taskResponse2 = new TaskResponse();
                try {
                    this.unit.getSwitchyService().writeFollowMainIntrusionAlarmSwitch(this.heatingSetting);
                    taskResponse2.success = true;
                } catch (SessionExpiredException e) {
                    taskResponse2.authenticationSuccess = false;
                } catch (Exception e) {
                    taskResponse2.errorMessage = e.getMessage();
                }
                return taskResponse2;
            // Every id other than 0 and 1 lands here.
            default:
                Void[] voids3 = (Void[]) objects;
                TaskResponse taskResponse3 = new TaskResponse();
                try {
                    this.unit.getSwitchyService().writeMasterIntrusionAlarmSwitch(this.heatingSetting);
                    taskResponse3.success = true;
                } catch (SessionExpiredException e) {
                    taskResponse3.authenticationSuccess = false;
                } catch (ZbStatusException e) {
                    if (e.getStatuses().contains(ZbStatus.FAILURE)) {
                        taskResponse3.errorMessage = this.app.getString(R.string.burglar_alarm_error_message_no_paired_sensors);
                    } else if (e.getStatuses().contains(ZbStatus.INCONSISTENT)) {
                        taskResponse3.errorMessage = this.app.getString(R.string.burglar_alarm_error_message_open_contact);
                    } else {
                        taskResponse3.errorMessage = this.app.getString(R.string.unknown_error);
                    }
                } catch (Exception e) {
                    taskResponse3.errorMessage = e.getMessage();
                }
                return taskResponse3;
        }
    }
}
