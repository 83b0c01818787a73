/*
 * Performs one write of a recipient group through the recipients service and reports the outcome
 * as a TaskResponse instead of throwing. The group's id picks the call: a set id means the group
 * already exists, so it is updated or deleted, while an unset id means it is saved.
 */
package com.tellaza.defa.task;

import com.zalsavo.link.exception.RecipientServiceException;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.model.RecipientGroup;
import com.tellaza.defa.DEFALinkApplication;

public final class WriteRecipientTask extends Task
{
	// 0 saves or updates the group, any other value deletes it
	public final int taskType;
	public final RecipientGroup recipientGroup;

	public WriteRecipientTask(DEFALinkApplication app, TaskCallback callback, RecipientGroup recipientGroup, int taskType)
	{
		super(app, callback);
		this.taskType = taskType;
		this.recipientGroup = recipientGroup;
	}

	@Override
	public final Object doInBackground(Object... params)
	{
		RecipientGroup recipientGroup = this.recipientGroup;
		TaskResponse response = new TaskResponse();

		try
		{
			if(taskType == 0)
			{
				// Both checks are needed because the id is boxed, so comparing a null id with 0
				// would throw when unboxed.
				if((recipientGroup.getGroupId() != null) && recipientGroup.getGroupId() != 0)
					app.unit.getRecipientsService().updateRecipient(recipientGroup);
				else
					app.unit.getRecipientsService().saveRecipient(recipientGroup);
			}
			else if((recipientGroup.getGroupId() != null) && recipientGroup.getGroupId() != 0)
				app.unit.getRecipientsService().deleteRecipient(recipientGroup);
			// Reached when the service call returns normally, and also for a delete request on a
			// group with no id, where nothing is called.
			response.success = true;
		}
		catch(SessionExpiredException e)
		{
			response.authenticationSuccess = false;
		}
		catch(RecipientServiceException e)
		{
			response.errorMessage = e.getMessage();
		}
		catch(Exception e)
		{
			response.errorMessage = e.getMessage();
		}

		return response;
	}
}
