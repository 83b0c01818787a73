/*
 * Base class for the background tasks. A subclass's doInBackground fills a TaskResponse and, where
 * needed, successResult, and onPostExecute maps them onto TaskCallback on the UI thread.
 * onTaskStart runs before the work, and onTaskComplete runs after whichever outcome callback
 * fires.
 */
package com.tellaza.defa.task;

import android.os.AsyncTask;

import com.tellaza.defa.DEFALinkApplication;

public abstract class Task extends AsyncTask {
    public final DEFALinkApplication app;
    public final TaskCallback callback;
    public Object successResult;

    public Task(DEFALinkApplication application, TaskCallback taskCallback) {
        this.app = application;
        this.callback = taskCallback;
    }

    @Override
    public void onPreExecute() {
        this.callback.onTaskStart();
    }

    @Override
    public final void onPostExecute(Object obj) {
        TaskResponse taskResponse = (TaskResponse) obj;
        Thread.currentThread().setName(getClass().getSimpleName());
        // success is checked first, so the authentication and failure paths are reached only when
        // success is false.
        if (taskResponse.success) {
            this.callback.onTaskSuccess(this.successResult);
        } else if (!taskResponse.authenticationSuccess) {
            this.callback.onAuthenticationFailed();
        } else {
            this.callback.onTaskFail(taskResponse.errorMessage);
        }
        this.callback.onTaskComplete();
    }
}
