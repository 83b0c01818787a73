/*
 * Unpairs one accessory, chosen by accessoryId, from the Switchy unit in the background and
 * reports the result as a TaskResponse. Success is set to true only when the call returns. An
 * IllegalArgumentException gives the unknown-error string, a SessionExpiredException clears
 * authenticationSuccess, and any other exception passes its own message on.
 */
package com.tellaza.defa.switchy.task;

import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.task.Task;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.task.TaskResponse;
import com.lexus.comfortplus.R;

public final class DeleteAccessoryTask extends Task {
    /**
     * Read on the background thread, so set it before execute.
     */
    public long accessoryId;

    public DeleteAccessoryTask(DEFALinkApplication application, TaskCallback callback) {
        super(application, callback);
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        DEFALinkApplication application = this.app;
        TaskResponse taskResponse = new TaskResponse();
        try {
            ((SwitchyUnit) application.unit).getSwitchyService().cmdDIYWDUnpairUnit(this.accessoryId);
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
    }
}
