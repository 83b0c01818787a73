/*
 * Result a task returns. The defaults mean the task failed but authentication did not.
 */
package com.tellaza.defa.task;

public final class TaskResponse {
    public boolean authenticationSuccess = true;
    public boolean communicationError = false;
    public String errorMessage;
    public boolean success = false;
}
