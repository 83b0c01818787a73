/*
 * Declares the operations on recipient groups: loading the list, saving, updating and deleting one
 * group, and storing a token for a uid through two separate calls. Every call except isLoading
 * declares RecipientServiceException and ClientException, which callers must handle.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.exception.RecipientServiceException;
import com.zalsavo.link.model.RecipientGroup;

import java.util.List;

public interface IRecipientsService {

	void deleteRecipient(RecipientGroup recipientGroup) throws RecipientServiceException, ClientException;

	boolean isLoading();

	List<RecipientGroup> loadRecipients() throws RecipientServiceException, ClientException;

	void saveRecipient(RecipientGroup recipientGroup) throws RecipientServiceException, ClientException;

	void updateApnToken(String uid, String token) throws RecipientServiceException, ClientException;

	void updateFcmToken(String uid, String token) throws RecipientServiceException, ClientException;

	void updateRecipient(RecipientGroup recipientGroup) throws RecipientServiceException, ClientException;
}
