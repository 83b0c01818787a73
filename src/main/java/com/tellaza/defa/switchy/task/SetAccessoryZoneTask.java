/*
 * Writes one setting of a paired accessory in the background, chosen by classId_. With 0 it writes
 * a zone; with any other value it writes an SbDimplexType. The zone field holds the enum value to
 * write and must match the branch: an SbZone for 0, an SbDimplexType otherwise. On a mismatch the
 * cast throws inside the try, and the catch-all reports that exception's message.
 */
package com.tellaza.defa.switchy.task;

import com.zalsavo.link.enums.smartbase.SbDimplexType;
import com.zalsavo.link.enums.smartbase.SbZone;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.task.Task;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.task.TaskResponse;
import com.lexus.comfortplus.R;

public final class SetAccessoryZoneTask extends Task {
    /**
     * Both accessoryId and zone are read on the background thread, so set them before execute.
     */
    public long accessoryId;
    public Enum zone;
    public final int classId_;

    public SetAccessoryZoneTask(DEFALinkApplication application, TaskCallback callback, int classId) {
        super(application, callback);
        this.classId_ = classId;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        switch (classId_) {
            case 0:
                DEFALinkApplication application = this.app;
                TaskResponse taskResponse = new TaskResponse();
                try {
                    ((SwitchyUnit) application.unit).getSwitchyService().cmdDIYWDWriteNoboZoneId(this.accessoryId, (SbZone) this.zone);
                    taskResponse.success = true;
                } catch (IllegalArgumentException e) {
                    taskResponse.success = false;
                    taskResponse.errorMessage = application.getString(R.string.unknown_error);
                } catch (SessionExpiredException e) {
                    taskResponse.authenticationSuccess = false;
                } catch (Exception e) {
                    taskResponse.errorMessage = e.getMessage();
                }
                return taskResponse;
            // Every id other than 0 lands here, with the same three failure handlers as the zone
            // branch.
            default:
                DEFALinkApplication app = this.app;
                TaskResponse response = new TaskResponse();
                try {
                    ((SwitchyUnit) app.unit).getSwitchyService().cmdDIYWDWriteDimplexType(this.accessoryId, (SbDimplexType) this.zone);
                    response.success = true;
                } catch (IllegalArgumentException e) {
                    response.success = false;
                    response.errorMessage = app.getString(R.string.unknown_error);
                } catch (SessionExpiredException e) {
                    response.authenticationSuccess = false;
                } catch (Exception e) {
                    response.errorMessage = e.getMessage();
                }
                return response;
        }
    }
}
