/*
 * Main-thread hooks that GenericTask calls before and after running its operation.
 */
package com.tellaza.defa.switchy.task;

public interface GenericTask$ResponseCallback {
    void onAuthenticationFailed();

    void onTaskComplete();

    void onTaskFail(String str);

    void onTaskStart();
}
