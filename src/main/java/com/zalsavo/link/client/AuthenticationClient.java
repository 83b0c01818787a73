/*
 * Adds a login session on top of BasicClient and checks that session before every get, post, put
 * and delete. login posts a JSON body with the username, the password, the client version without
 * its revision suffix and a fixed client type. A 200 reply body is parsed into LoginResponse, and
 * any other reply with a body is parsed into ErrorResponse and thrown as ErrorResponseException.
 * The overridden verbs throw SessionExpiredException until the shared cookie store holds an
 * unexpired .ASPXAUTH cookie, and they also turn a 403 reply into that exception. internalLogin
 * and internalLogout call super.post directly, so they skip that session check.
 */
package com.zalsavo.link.client;

import com.zalsavo.link.enums.RoleAuthority;
import com.zalsavo.link.exception.ErrorResponseException;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.helpers.GsonHelper;
import com.zalsavo.link.model.ErrorResponse;
import com.zalsavo.link.model.LoginResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationClient extends BasicClient {

	private static final Logger LOGGER = Logger.getLogger(AuthenticationClient.class.getName());

	/**
	 * Sent unchanged as the "clientType" field of every login body.
	 */
	private static final String clientType = "defalink_android";

	private final Gson gson;

	// Paths
	private final String loginPart = "/LoginService.svc/login";
	private final String logoutPart = "/LoginService.svc/logout";

	private String username;
	private String password;
	/**
	 * Holds the login form of the version, with the revision removed; the User-Agent keeps the
	 * full string.
	 */
	private String clientVersion = null;

	
	public AuthenticationClient(String baseUrl, String clientVersion, String username, String password)
			throws ClientException {
		// The full version goes into the User-Agent, for example "DEFALink-Android/1.21r16623",
		// while only "1.21" goes into the login body.
		super(baseUrl, createUserAgentString(clientVersion));
		
		this.username = username;
		this.password = password;
		this.clientVersion = createLoginClientVersionString(clientVersion);
		
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// The nested deserializer fills the role list and maps the numeric code, so LoginResponse
		// is never built by plain field reflection.
		gsonBuilder.registerTypeAdapter(LoginResponse.class, new LoginResponseDeserializer());
		gsonBuilder.registerTypeAdapter(ErrorResponse.class, new ErrorResponseDeserializer());
		gson = gsonBuilder.create();
	}
	
	
	/**
	 * Generate the client version for sending on Login
	 * @param clientVersion Passing a version say 1.21r16623
	 * @return returns the version without revision 1.21
	 */
	private static String createLoginClientVersionString(String clientVersion) {
		// The greedy group keeps everything before a trailing 'r' followed by digits, so
		// "1.21r16623" becomes "1.21" and "1.21" stays unchanged; a null version throws
		// NullPointerException here, during construction.
		return clientVersion.replaceAll("(.*)r[0-9]+$", "$1");
	}


	/**
	 * Generate the credentials object for sending on Login
	 * 
	 * @param clientVersion
	 * @param username
	 * @param password
	 * @return a stringentity object
	 * @throws ClientException
	 */
	private static StringEntity createLoginCredentials(String clientVersion, String username, String password)
			throws ClientException {
		JSONObject obj = new JSONObject();
		try {
			obj.put("clientVer", clientVersion);
			obj.put("clientType", clientType);
			obj.put("password", password);
			obj.put("username", username);

			// The body is encoded as UTF-8; JSON and charset errors are both wrapped in
			// ClientException.
			return new StringEntity(obj.toString(), "UTF8");
		} catch (JSONException e) {
			throw new ClientException(e);
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			throw new ClientException(e);
		}

	}


	private static String createUserAgentString(String clientVersion) {
		return "DEFALink-Android/" + clientVersion;
	}


	public void assertValidLogin() throws ClientException {
		// Only the local cookie store is checked; no request reaches the server, so a session the
		// server has already dropped still passes and surfaces later as a 403.
		if (!hasValidSession())
			throw new SessionExpiredException();
	}


	/**
	 * Attempt to remove all cookies associated with this session
	 */
	public void clearCookies() {
		mCookieStore.clear();
	}
	
	/**
	 * Attempt to remove all cookies that have expired associated with this session
	 */
	public void clearExpiredCookies() {
		if (mCookieStore != null) {
			// Removing cookies that expired before now keeps a stale auth cookie from counting as
			// a valid session.
			mCookieStore.clearExpired(new java.util.Date());
		}
	}


	/**
	 * Checks whether we are logged in using cookies entity
	 * 
	 * @return true if we are logged in
	 */
	public boolean hasValidSession() {
		clearExpiredCookies();

		List<Cookie> cookies = mCookieStore.getCookies();
		if (!cookies.isEmpty()) {
			for (Cookie cookie : cookies) {
				// The name must match exactly, including case; a store holding other cookies but
				// no .ASPXAUTH counts as logged out.
				if (cookie.getName().equals(".ASPXAUTH"))
					return true;
			}
		}

		return false;
	}
	
	
	@Override
	public HttpResponse delete(String urlPart) throws ClientException {
		// The session is checked before any network call, and only a 403 is turned into
		// SessionExpiredException; every other status exception is rethrown as it is.
		assertValidLogin();
		try {
			return super.delete(urlPart);
		} catch (HttpStatusException e) {
			if ( e.getHttpStatusCode() == 403 ) {
				throw new SessionExpiredException();
			} else {
				throw e;
			}
		}
	}


	@Override
	public HttpResponse get(String urlPart) throws ClientException {
		// Same session guard and 403 mapping as delete.
		assertValidLogin();
		try {
			return super.get(urlPart);
		} catch (HttpStatusException e) {
			if ( e.getHttpStatusCode() == 403 ) {
				throw new SessionExpiredException();
			} else {
				throw e;
			}
		}
	}

	
	public HttpResponse internalLogin() throws ClientException {
		// The credentials are rebuilt on each call from the stored fields, and super.post is used
		// so that logging in is not blocked by the session check.
		StringEntity credentials = createLoginCredentials(clientVersion, username, password);
		return super.post(loginPart, credentials);
	}
	
	
	public HttpResponse internalLogout() throws ClientException {
		// A null entity sends the POST with no body; super.post also skips the session check here.
		return super.post(logoutPart, null);
	}


	public LoginResponse login() throws ClientException, ErrorResponseException {
		HttpResponse response = internalLogin();
		// BasicClient returns only 200, or a 400 with a non-empty body, and throws
		// HttpStatusException for every other status before this check is reached.
		if ( response.getStatusCode() != 200 ) {
			if ( response.getResponseString() != null ) {
				ErrorResponse errorResponse = gson.fromJson(response.getResponseString(), ErrorResponse.class);
				throw new ErrorResponseException(errorResponse );
			} else {
				throw new HttpStatusException(response.getStatusCode());
			}
			
		} else {
			if ( response.getResponseString() != null ) {
				return gson.fromJson(response.getResponseString(), LoginResponse.class );
			} else {
				// Callers must handle null for a 200 reply with no body.
				return null; 
			}
		}
	}

	public void logout() throws ClientException {
		internalLogout();
	}
	
	
	@Override
	public HttpResponse post(String urlPart, StringEntity postData) throws ClientException {
		// Same session guard and 403 mapping as delete.
		assertValidLogin();
		try {
			return super.post(urlPart, postData);
		} catch (HttpStatusException e) {
			if ( e.getHttpStatusCode() == 403 ) {
				throw new SessionExpiredException();
			} else {
				throw e;
			}
		}
	}


	@Override
	public HttpResponse put(String urlPart, StringEntity postData) throws ClientException {
		// Same session guard and 403 mapping as delete.
		assertValidLogin();
		try {
			return super.put(urlPart, postData);
		} catch (HttpStatusException e) {
			if ( e.getHttpStatusCode() == 403 ) {
				throw new SessionExpiredException();
			} else {
				throw e;
			}
		}
	}
	
	/**
	 * Inner, non-static class, so it needs an enclosing client; it is created only in the
	 * constructor above.
	 */
	public class LoginResponseDeserializer implements JsonDeserializer<LoginResponse> {

		private LoginResponseDeserializer() {}

	    @Override
	    public LoginResponse deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {
	    	
	    	JsonObject jo = (JsonObject) je;
	    	
	    	// The numeric code is used as an enum ordinal, so a code of 2 gives values()[2], a
	    	// missing code gives None, and a code outside the enum range throws
	    	// ArrayIndexOutOfBoundsException.
	    	LoginResponse.ResponseCode responseCode = (jo.get("code") != null) ? LoginResponse.ResponseCode.values()[(jo.get("code").getAsInt())]: LoginResponse.ResponseCode.None;
	    	
	    	RoleAuthority[] auths = RoleAuthority.values();
	    	
	    	JsonArray jsonRoles = (JsonArray) jo.get("roles");
	    	
	    	ArrayList<RoleAuthority> roles = new ArrayList<RoleAuthority>();
	    	
	    	// A missing "roles" field leaves the list empty instead of failing.
	    	if ( jsonRoles != null ) {
		    	for (int i = 0; i < jsonRoles.size(); i++) {
		    		int role = jsonRoles.get(i).getAsInt();
		    		// Zero and out-of-range values are dropped: with five authorities, roles [0,
		    		// 2, 99] give just auths[2].
		    		if ( role < auths.length && role > 0 ) {
		    			roles.add(auths[role]);
		    		}
		    	}
	    	}
	        // "timestamp" is read as an ISO date string by the helper; "msg" and "result" are read
	        // as plain strings.
	        return new LoginResponse(responseCode, 
	        		GsonHelper.getAsString(jo, "msg"), 
	        		GsonHelper.getAsDateWhenIsoString(jo, "timestamp"), roles, GsonHelper.getAsString(jo, "result"));
	    }
	}
}
