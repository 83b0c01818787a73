/*
 * Work that GenericTask runs off the main thread: it fills in and returns the TaskResponse it is
 * given, or throws so GenericTask records a failure.
 */
package com.tellaza.defa.switchy.task;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.exception.PB1ServiceException;
import com.zalsavo.link.exception.SwitchyServiceException;
import com.tellaza.defa.task.TaskResponse;

public interface GenericTask$OperationCallback {
    TaskResponse run(TaskResponse taskResponse) throws ClientException, PB1ServiceException, SwitchyServiceException;
}
