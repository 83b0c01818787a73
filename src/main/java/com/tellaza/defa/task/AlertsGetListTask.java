/*
 * Performs one read against the backend, chosen by taskType: 0 loads alerts, 1 and 2 refresh
 * sensor lists or notification attributes in the switchy service, 3 loads the user's units, and
 * any other value loads recipient groups. Loaded data goes into successResult, while the returned
 * TaskResponse carries success, an error message, or a cleared authenticationSuccess flag when the
 * session has expired. Types 1 and 2 cast the application's unit to SwitchyUnit, so they need a
 * switchy unit to be active.
 */
package com.tellaza.defa.task;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpStatusException;
import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.exception.AlertServiceException;
import com.zalsavo.link.exception.RecipientServiceException;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.exception.SwitchyServiceException;
import com.zalsavo.link.exception.UserServiceException;
import com.zalsavo.link.exception.ZbStatusException;
import com.zalsavo.link.model.RecipientGroup;
import com.zalsavo.link.services.IAlertService;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.List;

public final class AlertsGetListTask extends Task {
   public final int taskType;

   public AlertsGetListTask(DEFALinkApplication app, TaskCallback caller, int taskType) {
      super(app, caller);
      this.taskType = taskType;
   }

   @Override
   public final TaskResponse doInBackground(Object... params) {
      // Selects which load operation this task performs.
      switch (this.taskType) {
         case 0:
            return loadAlerts();
         case 1:
            return readSensorLists();
         case 2:
            return readNotificationAttributes();
         case 3:
            return loadUnits();
         default:
            return loadRecipients();
      }
   }

   private TaskResponse loadAlerts() {
      DEFALinkApplication app = this.app;
      TaskResponse response = new TaskResponse();

      try {
         IAlertService alertService = app.unit.getAlertService();
         // Alerts are marked read only after loading succeeds; if marking fails, successResult
         // already holds the list but the response carries an error instead of success.
         List alerts = alertService.loadAlerts();
         this.successResult = alerts;
         alertService.markAllAsRead();
         response.success = true;
      } catch (SessionExpiredException e) {
         response.authenticationSuccess = false;
      } catch (HttpStatusException e) {
         response.errorMessage = e.getMessage();
      } catch (AlertServiceException e) {
         response.errorMessage = e.getMessage();
      } catch (ClientException e) {
         response.errorMessage = e.getMessage();
      } catch (Exception e) {
         // Unexpected failures show the generic unknown-error string rather than the exception
         // text.
         response.errorMessage = app.getString(R.string.unknown_error);
      }

      return response;
   }

   private TaskResponse readSensorLists() {
      TaskResponse response = new TaskResponse();

      try {
         ((SwitchyUnit) this.app.unit).getSwitchyService().readDIYWDSensorLists();
         response.success = true;
      } catch (SessionExpiredException e) {
         response.authenticationSuccess = false;
      } catch (ZbStatusException e) {
         // A software failure status is not reported as an error.
         if (!e.getStatuses().contains(ZbStatus.SOFTWARE_FAILURE)) {
            // Otherwise the message is recorded; in the ignored case neither success nor a message
            // is set.
            response.errorMessage = e.getMessage();
         }
      } catch (Exception e) {
         response.errorMessage = e.getMessage();
      }

      return response;
   }

   private TaskResponse readNotificationAttributes() {
      TaskResponse response = new TaskResponse();

      try {
         ((SwitchyUnit) this.app.unit).getSwitchyService().readNotificationAttributes();
         response.success = true;
      } catch (SessionExpiredException e) {
         response.authenticationSuccess = false;
      } catch (SwitchyServiceException e) {
         response.errorMessage = e.getMessage();
      } catch (HttpStatusException e) {
         response.errorMessage = e.getMessage();
      } catch (ClientException e) {
         response.errorMessage = e.getMessage();
      } catch (Exception e) {
         response.errorMessage = e.getMessage();
      }

      return response;
   }

   private TaskResponse loadUnits() {
      DEFALinkApplication app = this.app;
      TaskResponse response = new TaskResponse();

      try {
         List units = app.getUserService().loadUnits();
         // The list is copied into a new ArrayList, and null becomes an empty list, so a
         // successful call always leaves a list in successResult.
         this.successResult = units != null ? new ArrayList(units) : new ArrayList();
         response.success = true;
      } catch (SessionExpiredException e) {
         response.authenticationSuccess = false;
      } catch (UserServiceException e) {
         response.errorMessage = e.getMessage();
      } catch (HttpStatusException e) {
         response.errorMessage = e.getMessage();
      } catch (ClientException e) {
         response.errorMessage = e.getMessage();
      } catch (Exception e) {
         // Unexpected failures append the exception text in parentheses to the unknown-error
         // string.
         response.errorMessage = app.getString(R.string.unknown_error) + " (" + e.getMessage() + ")";
      }

      return response;
   }

   private TaskResponse loadRecipients() {
      TaskResponse response = new TaskResponse();

      try {
         List<RecipientGroup> recipients = this.app.unit.getRecipientsService().loadRecipients();
         // A null result still counts as success but leaves successResult as it was.
         if (recipients != null) {
            this.successResult = recipients;
         }

         response.success = true;
      } catch (SessionExpiredException e) {
         response.authenticationSuccess = false;
      } catch (RecipientServiceException e) {
         response.errorMessage = e.getMessage();
      } catch (Exception e) {
         response.errorMessage = e.getMessage();
      }

      return response;
   }
}
