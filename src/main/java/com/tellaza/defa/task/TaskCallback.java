/*
 * Receives the start, outcome and completion events that Task dispatches.
 */
package com.tellaza.defa.task;

public interface TaskCallback {
    void onAuthenticationFailed();

    void onTaskComplete();

    void onTaskFail(String fail);

    void onTaskStart();

    void onTaskSuccess(Object data);
}
