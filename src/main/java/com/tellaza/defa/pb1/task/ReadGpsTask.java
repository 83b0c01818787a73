/*
 * A background task that runs one read on the unit's PB1 service and reports the outcome in a
 * TaskResponse. When classId is 0 it reads the GPS fix; any other value reads the common
 * attributes. success is set only when the call returns normally. An expired session clears
 * authenticationSuccess and sets no message. In the GPS branch, every other exception produces the
 * unknown-error text followed by the exception message in parentheses. The attributes branch also
 * catches HttpStatusException, which gets a message only for status 408. All exceptions are caught
 * here, so the task returns a response instead of throwing.
 */
package com.tellaza.defa.pb1.task;

import android.content.Context;

import com.zalsavo.link.client.HttpStatusException;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.unit.PB1Unit;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.task.Task;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.task.TaskResponse;
import com.lexus.comfortplus.R;

public final class ReadGpsTask extends Task {
    // 0 reads the GPS fix, any other value reads the common attributes.
    public final int classId;
    public final PB1Unit unit;

    /**
     * The final argument chooses the read: 0 for the GPS fix, anything else for the common
     * attributes.
     */
    public ReadGpsTask(DEFALinkApplication application, PB1Unit pB1Unit, TaskCallback taskCallback, int i) {
        super(application, taskCallback);
        this.classId = i;
        this.unit = pB1Unit;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (classId) {
            case 0:
                TaskResponse taskResponse = new TaskResponse();
                try {
                    this.unit.getPB1Service().readGpsFix();
                    taskResponse.success = true;
                } catch (SessionExpiredException e) {
                    taskResponse.authenticationSuccess = false;
                } catch (Exception e2) {
                    // For example, an exception with the message "timeout" gives the unknown-error
                    // string followed by " (timeout)".
                    taskResponse.errorMessage = this.app.getString(R.string.unknown_error)
                            + " (" + e2.getMessage() + ")";
                }
                return taskResponse;
            default:
                Context context = this.app;
                TaskResponse taskResponse2 = new TaskResponse();
                try {
                    this.unit.getPB1Service().readCommonAttributes();
                    taskResponse2.success = true;
                } catch (SessionExpiredException e3) {
                    taskResponse2.authenticationSuccess = false;
                } catch (HttpStatusException e4) {
                    // Only a 408 status gets the load-failure text; any other HTTP status leaves
                    // success false with no message.
                    if (e4.getHttpStatusCode().intValue() == 408) {
                        taskResponse2.errorMessage = context.getString(R.string.failed_to_load_unit_data);
                    }
                } catch (Exception e5) {
                    taskResponse2.errorMessage = context.getString(R.string.unknown_error)
                            + " (" + e5.getMessage() + ")";
                }
                return taskResponse2;
        }
    }
}
