/*
 * Exercises AuthenticationClient against a backend started fresh for each test: a login with the
 * right password, one with a wrong password, and a session that the backend drops. Each test
 * builds its client from backend.url(), a version string, an email and a password, and calls
 * login() before using it. The last test runs a plain client and an
 * AutomaticReauthenticationClient side by side through the same drop, so only the client type
 * differs.
 */
package com.zalsavo.link.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalsavo.link.enums.RoleAuthority;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.model.LoginResponse;
import com.zalsavo.link.services.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

import backend.BackendStandIn;

/**
 * Logging in to the backend, and what becomes of a session that the server has dropped.
 */
public class AuthenticationClientTest {

    /**
     * Started before and stopped after every test, so no session or change carries over from one
     * test to the next.
     */
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void theRightPasswordOpensASessionWithTheUsersRoles() throws Exception {
        AuthenticationClient client = new AuthenticationClient(backend.url(), "2.5.1r42", "anna@example.com", "secret");

        LoginResponse response = client.login();

        assertTrue(client.hasValidSession());
        // The server sends roles 0 and 2; role 0 is dropped
        assertEquals(Collections.singletonList(RoleAuthority.ROLE_INSTALLER_DHA), response.getRoles());
    }

    @Test
    public void aWrongPasswordIsRefusedWith401() throws Exception {
        AuthenticationClient client = new AuthenticationClient(backend.url(), "2.5.1", "anna@example.com", "guess");

        // login() reports the refusal by throwing HttpStatusException; the status must be 401, and
        // the client must hold no session afterwards.
        try {
            client.login();
            fail("logged in with a wrong password");
        } catch (HttpStatusException e) {
            assertEquals(401, (int) e.getHttpStatusCode());
        }
        assertFalse(client.hasValidSession());
    }

    @Test
    public void anExpiredSessionFailsUntilTheClientLogsInAgainByItself() throws Exception {
        AuthenticationClient client = new AuthenticationClient(backend.url(), "2.5.1", "anna@example.com", "secret");
        AutomaticReauthenticationClient reauthenticating =
                new AutomaticReauthenticationClient(backend.url(), "2.5.1", "anna@example.com", "secret");
        // Both clients log in first, so the later failure can only come from the dropped session
        // and not from a client that never logged in.
        client.login();
        reauthenticating.login();

        backend.expireSessions();

        try {
            // The plain client gives up at once: the service call throws SessionExpiredException.
            new UserService(client).loadUnits();
            fail("a dropped session still answered");
        } catch (SessionExpiredException expected) {
        }
        // The reauthenticating client gets the same three units that a fresh login lists.
        assertEquals(3, new UserService(reauthenticating).loadUnits().size());
    }
}
