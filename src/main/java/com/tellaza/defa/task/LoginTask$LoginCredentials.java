/*
 * Holds the logged-in client and the role list returned by a successful login.
 */
package com.tellaza.defa.task;

import com.zalsavo.link.client.AutomaticReauthenticationClient;

import java.util.List;

public final class LoginTask$LoginCredentials {
   public AutomaticReauthenticationClient client;
   public List roles;
}
