/*
 * Manages a unit's notification recipient groups and push tokens over REST through a BasicClient,
 * with paths under /Unit.svc/v1/{unitId}/notification. RecipientGroup objects are mapped to the
 * private NotificationGroup and NotificationRecipient shapes, which Gson writes and reads with
 * lower_case_with_underscores names. A group sends at most one email and one SMS recipient, and on
 * load only the first of each list is kept. A null client response becomes a
 * RecipientServiceException, and save and update also turn a 400 status into one.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.BasicClient;
import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpResponse;
import com.zalsavo.link.enums.AssociatedNumberType;
import com.zalsavo.link.enums.WarningIdentityScope;
import com.zalsavo.link.exception.RecipientServiceException;
import com.zalsavo.link.model.RecipientGroup;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class RecipientsService extends DEFAService implements
		IRecipientsService {
	

	private BasicClient client;
	private int unitId;

	public RecipientsService(BasicClient client, int unitId) {
		this.client = client;
		this.unitId = unitId;

		// Names are mapped to lower case with underscores, so notificationGroups is read from
		// notification_groups and metaData is sent as meta_data.
		GsonBuilder builder = new GsonBuilder();
		builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
		gson = builder.create();
	}

	/**
	 * Wrapper for the JSON body returned when listing groups; only its list is used.
	 */
	private class NotificationGroups {
		@SuppressWarnings("unused")
		public List<NotificationGroup> notificationGroups;
	}

	/**
	 * Wire shape of one group. email and sms are lists, though this class writes at most one entry
	 * each and reads only the first.
	 */
	private class NotificationGroup {
		public Integer id;
		public String name;
		@SuppressWarnings("unused")
		public List<NotificationRecipient> email;
		@SuppressWarnings("unused")
		public List<NotificationRecipient> sms;
	}

	/**
	 * One recipient entry, used inside groups and on its own for token registration; fields left
	 * unset stay null.
	 */
	private class NotificationRecipient {
		@SuppressWarnings("unused")
		public Integer id;
		@SuppressWarnings("unused")
		public String name;
		@SuppressWarnings("unused")
		public String address;
		@SuppressWarnings("unused")
		public Integer type;
		@SuppressWarnings("unused")
		public Integer scope;
		@SuppressWarnings("unused")
		public Boolean emergencyLevel;
		@SuppressWarnings("unused")
		public Boolean generalLevel;
		@SuppressWarnings("unused")
		public String metaData;
	}

	/**
	 * Assigned in the constructor, and used for every request body and response parse.
	 */
	private Gson gson;

	/**
	 * withGroupId is false for saveRecipient, which requires a group without an id, and true for
	 * updateRecipient. A channel with a null address leaves its list null, and Gson omits null
	 * fields by default, so that channel is absent from the JSON.
	 */
	private NotificationGroup convertToNotificationGroup(
			RecipientGroup recipientGroup, boolean withGroupId) {

		NotificationGroup group = new NotificationGroup();
		group.name = recipientGroup.getGroupName();
		if (withGroupId == true) {
			group.id = recipientGroup.getGroupId();
		}

		if (recipientGroup.getEmailAddress() != null) {
			NotificationRecipient email = new NotificationRecipient();
			email.address = recipientGroup.getEmailAddress();
			email.generalLevel = recipientGroup.isEmailGeneral();
			email.emergencyLevel = recipientGroup.isEmailEmergency();

			group.email = new ArrayList<>();
			group.email.add(email);
		}

		if (recipientGroup.getSmsMobileNumber() != null) {
			NotificationRecipient sms = new NotificationRecipient();
			sms.address = recipientGroup.getSmsMobileNumber();
			sms.generalLevel = recipientGroup.isSmsGeneral();
			sms.emergencyLevel = recipientGroup.isSmsEmergency();

			group.sms = new ArrayList<>();
			group.sms.add(sms);
		}
		return group;

	}

	@Override
	public synchronized void deleteRecipient(RecipientGroup recipientGroup)
			throws RecipientServiceException, ClientException {
		if (recipientGroup == null) {
			throw new IllegalArgumentException("recipientGroup can not be null");
		}

		// The id forms the last path segment, so a group without one cannot be addressed. Only a
		// null response is turned into an exception here.
		if (recipientGroup.getGroupId() == null) {
			throw new IllegalArgumentException(
					"recipientGroup.groupId can not be null");
		}

		String url = "/Unit.svc/v1/" + unitId + "/notification/groups/"
				+ recipientGroup.getGroupId();
		HttpResponse response = client.delete(url);
		if (response == null) {
			throw new RecipientServiceException("deleting recipientGroup failed!");
		}
	}

	@Override
	public boolean isLoading() {
		return client.isLoading();
	}

	@Override
	public synchronized List<RecipientGroup> loadRecipients()
			throws RecipientServiceException, ClientException {
		String url = "/Unit.svc/v1/" + unitId + "/notification/groups";
		HttpResponse response = client.get(url);
		if (response == null) {
			throw new RecipientServiceException("Not able to load units");
		}

		NotificationGroups notificationGroups = gson.fromJson(
				response.getResponseString(), NotificationGroups.class);
		if (notificationGroups == null) {
			throw new RecipientServiceException(
					"loadRecipients was not able to load recipients");
		}
		
		ArrayList<RecipientGroup> recipients = new ArrayList<>();
		// Each server group becomes one RecipientGroup. For a channel whose list is null or empty,
		// the id and address are null and both levels are false.
		for (NotificationGroup notificationGroup : notificationGroups.notificationGroups) {
			// fetch first from the list
			NotificationRecipient sms = null;
			if(notificationGroup.sms != null && notificationGroup.sms.size() != 0){
			    sms = notificationGroup.sms.get(0);
			}
			NotificationRecipient email = null;
			if(notificationGroup.email != null && notificationGroup.email.size() != 0){
			    email = notificationGroup.email.get(0);			
			}

			// Boolean.TRUE.equals turns a missing level into false instead of failing on unboxing
			// a null.
			RecipientGroup recipientGroup = new RecipientGroup(
					notificationGroup.id,
					notificationGroup.name,
					sms != null ? sms.id : null,
					sms != null ? sms.address : null,
					sms != null && Boolean.TRUE.equals(sms.emergencyLevel),
					sms != null && Boolean.TRUE.equals(sms.generalLevel),
					email != null ? email.id : null,
					email != null ? email.address : null,
					email != null && Boolean.TRUE.equals(email.emergencyLevel),
					email != null && Boolean.TRUE.equals(email.generalLevel));
			recipients.add(recipientGroup);
		}
		
		return recipients;
	}
	
	@Override
	public synchronized void saveRecipient(RecipientGroup recipientGroup)
			throws RecipientServiceException, ClientException {
		if (recipientGroup == null) {
			throw new IllegalArgumentException("recipientGroup can not be null");
		}

		// A non-null id marks an existing group; those go through updateRecipient, which PUTs to
		// the group's own URL.
		if (recipientGroup.getGroupId()!= null) {
			throw new IllegalArgumentException("recipientGroup.groupId must be null");
		}

		
		String url = "/Unit.svc/v1/" + unitId + "/notification/groups";
		
		NotificationGroup group = convertToNotificationGroup(recipientGroup, false);
	
		StringEntity entity;
		try {
			String json = gson.toJson(group);
			// "UTF8" is an accepted alias of UTF-8 in Java; an unsupported charset would be
			// wrapped.
			entity = new StringEntity(json, "UTF8");
			HttpResponse response = client.post(url, entity);
			if (response == null) {
				throw new RecipientServiceException("saving recipientGroup failed!");
			}
			// Only status 400 is turned into an exception, carrying the server's response text as
			// its message; other statuses pass without error.
			if(response.getStatusCode() == 400){
				throw new RecipientServiceException(response.getResponseString());
			}
		} 
		catch (java.nio.charset.UnsupportedCharsetException e) {
			throw new RecipientServiceException(e);
		} 
	}

	@Override
	public synchronized void updateApnToken(String uid, String token)
			throws RecipientServiceException, ClientException {
		if (uid == null) {
			throw new IllegalArgumentException("udid has to be specified");
		}

		if (token == null) {
			throw new IllegalArgumentException("token has to be specified");
		}

		NotificationRecipient recipient = new NotificationRecipient();
		recipient.address = token;
		// Type and scope are sent as enum ordinals, so reordering the constants of
		// AssociatedNumberType or WarningIdentityScope changes the numbers the server receives.
		recipient.type = AssociatedNumberType.APN.ordinal();
		recipient.scope = WarningIdentityScope.ENERGY.ordinal();
		// The device uid travels in meta_data and the token in address.
		recipient.metaData = uid;

		String url = "/Unit.svc/v1/" + unitId + "/notification/recipients";
		String json = gson.toJson(recipient);
		StringEntity entity;
		try {
			entity = new StringEntity(json, "UTF8");
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			throw new RecipientServiceException(e);
		}
		// The response is not examined, so nothing is raised here unless the client itself throws.
		client.post(url, entity);
	}

	@Override
	public synchronized void updateFcmToken(String uid, String token)
			throws RecipientServiceException, ClientException {
		if (uid == null) {
			throw new IllegalArgumentException("udid has to be specified");
		}

		if (token == null) {
			throw new IllegalArgumentException("token has to be specified");
		}

		NotificationRecipient recipient = new NotificationRecipient();
		recipient.address = token;
		// Differs from updateApnToken only in the C2DM type and in also setting a fixed name.
		recipient.type = AssociatedNumberType.C2DM.ordinal();
		recipient.scope = WarningIdentityScope.ENERGY.ordinal();
		recipient.name = "com.zalsavo.link";
		recipient.metaData = uid;

		String url = "/Unit.svc/v1/" + unitId + "/notification/recipients";
		String json = gson.toJson(recipient);
		StringEntity entity;
		try {
			entity = new StringEntity(json, "UTF8");
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			throw new RecipientServiceException(e);
		}
		client.post(url, entity);
	}

	@Override
	public synchronized void updateRecipient(RecipientGroup recipientGroup)
			throws RecipientServiceException, ClientException {

		if (recipientGroup == null) {
			throw new IllegalArgumentException("recipientGroup can not be null");
		}

		if (recipientGroup.getGroupId() == null) {
			throw new IllegalArgumentException(
					"recipientGroup.groupId can not be null");
		}
		
		String url = "/Unit.svc/v1/" + unitId + "/notification/groups/"
				+ recipientGroup.getGroupId();
	
		// Unlike saveRecipient, the id goes into the body as well as the URL, and the request is a
		// PUT.
		NotificationGroup group = convertToNotificationGroup(recipientGroup, true);
		StringEntity entity;
		try {
			String json = gson.toJson(group);
			entity = new StringEntity(json, "UTF8");
			HttpResponse response = client.put(url, entity);
			if (response == null) {
				throw new RecipientServiceException("updating recipientGroup failed!");
			}
			if(response.getStatusCode() == 400){
				throw new RecipientServiceException(response.getResponseString());
			}
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			throw new RecipientServiceException(e);
		}
	}
}
