/*
 * Runs a GenericTask$OperationCallback on an AsyncTask background thread and reports the outcome
 * to a GenericTask$ResponseCallback. onTaskStart fires before the work begins. Afterwards, a
 * failed response is routed by its flags, and onTaskComplete fires in every case.
 */
package com.tellaza.defa.switchy.task;

import android.os.AsyncTask;

import com.zalsavo.link.exception.SessionExpiredException;
import com.tellaza.defa.task.TaskResponse;

public final class GenericTask extends AsyncTask {
    public final GenericTask$OperationCallback operationCallback;
    public final GenericTask$ResponseCallback responseCallback;

    public GenericTask(GenericTask$OperationCallback operationCallback, GenericTask$ResponseCallback responseCallback) {
        this.operationCallback = operationCallback;
        this.responseCallback = responseCallback;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        TaskResponse taskResponse = new TaskResponse();
        try {
            // The returned response is used as is, so the operation must set success itself; a
            // session expiry clears authenticationSuccess, and any other exception sets
            // communicationError along with its message.
            return this.operationCallback.run(taskResponse);
        } catch (SessionExpiredException e) {
            taskResponse.authenticationSuccess = false;
            return taskResponse;
        } catch (Exception e) {
            taskResponse.communicationError = true;
            taskResponse.errorMessage = e.getMessage();
            return taskResponse;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        TaskResponse taskResponse = (TaskResponse) obj;
        boolean success = taskResponse.success;
        GenericTask$ResponseCallback callback = this.responseCallback;
        if (success) {
            // On success no hook runs other than onTaskComplete.
            callback.getClass();
        } else if (!taskResponse.authenticationSuccess) {
            callback.onAuthenticationFailed();
        } else if (taskResponse.communicationError) {
            callback.onTaskFail(taskResponse.errorMessage);
        }
        callback.onTaskComplete();
    }

    @Override
    public final void onPreExecute() {
        this.responseCallback.onTaskStart();
    }
}
