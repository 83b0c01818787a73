/*
 * Logs a user in on a background thread: it builds a reauthenticating client for the session's
 * environment from the user's credentials, calls login, and on success returns that client with
 * its roles as successResult. The user field must be set before the task runs.
 */
package com.tellaza.defa.task;

import com.zalsavo.link.client.AutomaticReauthenticationClient;
import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpStatusException;
import com.zalsavo.link.exception.ErrorResponseException;
import com.zalsavo.link.model.LoginResponse;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.model.User;
import com.lexus.comfortplus.R;

public final class LoginTask extends Task {
   public LoginTask(DEFALinkApplication app, TaskCallback caller) {
      super(app, caller);
   }

   @Override
   public final TaskResponse doInBackground(Object... param) {
      User user = this.user;
      DEFALinkApplication app = this.app;
      // Names the worker thread so it can be identified in thread dumps and logs.
      Thread.currentThread().setName("LoginTask");
      TaskResponse response = new TaskResponse();

      try {
         Environment environment = (Environment) app.session.environment;
         AutomaticReauthenticationClient client = new AutomaticReauthenticationClient((String) environment.apiBaseUrl, app.clientVersion, user.getUsername(), user.getPassword());
         LoginResponse loginResponse = client.login();
         LoginTask$LoginCredentials credentials = new LoginTask$LoginCredentials();
         credentials.client = client;
         loginResponse.getCode();
         loginResponse.getMessage();
         credentials.roles = loginResponse.getRoles();
         this.successResult = credentials;
         response.success = true;
      } catch (HttpStatusException e) {
         // HTTP 401 means the credentials were rejected; any other status shows its code, so 500
         // gives the unknown-error string followed by " (500)".
         if (e.getHttpStatusCode() == 401) {
            response.errorMessage = app.getString(R.string.wrong_username_or_password);
         } else {
            response.errorMessage = app.getString(R.string.unknown_error) + " (" + e.getHttpStatusCode() + ")";
         }
      } catch (ClientException e) {
         response.errorMessage = e.getMessage();
      } catch (ErrorResponseException e) {
         // Server error responses surface their own message; other failures append the exception
         // text.
         response.errorMessage = e.getErrorResponse().getMessage();
      } catch (Exception e) {
         response.errorMessage = app.getString(R.string.unknown_error) + " (" + e.getMessage() + ")";
      }

      return response;
   }

   public User user;
}
