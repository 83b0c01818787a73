/*
 * Synchronous HTTP client built on Apache DefaultHttpClient. It adds baseUrl in front of each
 * path, sets JSON Accept and Content-Type headers and the user agent, and returns the status, the
 * body and the content type as an HttpResponse. All requests share one BasicHttpContext whose
 * cookie store keeps cookies between calls, and subclasses read that store through mCookieStore.
 * Each verb raises a lock-guarded counter used by isLoading, builds its request and passes it to
 * execute. execute rebuilds the client only if it is missing, retries once on
 * NoHttpResponseException, and aborts the request once it is done. Any status other than 200, or a
 * 400 with a non-empty body, becomes an HttpStatusException.
 */
package com.zalsavo.link.client;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.ParseException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

public class BasicClient implements IBasicClient {

	/**
	 * Connection and socket timeout in milliseconds
	 */
	final int TIMEOUT = 40000;

	protected String baseUrl;

	private DefaultHttpClient http;

	private BasicHttpContext mHttpContext;

	/**
	 * Registered in the shared context, so cookies received on one call are sent on later ones;
	 * subclasses read it directly.
	 */
	protected CookieStore mCookieStore;

	/**
	 * Provided cookies
	 */
	protected List<Cookie> persistentCookies;

	private String accept = "application/json";
	private String type = "application/json";
	private String userAgent;

	/**
	 * Count of calls in progress, changed only under runningRequestsLock; isLoading reports
	 * whether it is above zero.
	 */
	private int runningRequests = 0;
	private final Object runningRequestsLock = new Object();

	public BasicClient(String baseUrl, String userAgent) throws ClientException {
		this.baseUrl = baseUrl;
		this.userAgent = userAgent;
		
		// Subclass fields are not yet set when this runs, so persistentCookies is still null and
		// the cookie store starts empty.
		initializeClient();
	}
	
	private void changeRunningRequests(int value) {
		synchronized (runningRequestsLock) {
			runningRequests += value;
		}
	}

	private HttpResponse execute(HttpRequestBase request) throws ClientException {

		try {
			if ( request == null ) {
				throw new ClientException("Request was null");
			}
			// The client is built again only when http is null; once http is set, this never
			// rebuilds it.
			if (http == null) {
				initializeClient();
			}
			if (mHttpContext == null) {
				throw new ClientException("Request and/or httpContext is not set for BasicClient");
			}
			org.apache.http.HttpResponse response = httpExecuteWithRetry(request);
			
			return extractResponse(response);
	
		} catch (IOException e) {
			throw new ClientException(e);
		} finally {
			if ( request != null ) {
				// Aborting in finally frees the connection even when sending or parsing throws;
				// the body has already been copied into a String, so the returned HttpResponse is
				// unaffected.
				request.abort();
			}
		}
	}


	private HttpResponse extractResponse(org.apache.http.HttpResponse response) throws ClientException {
		int statusCode = response.getStatusLine().getStatusCode();
		Header contentType = response.getFirstHeader("Content-Type");

		try {
			String entityStr = null;

			// Only 200 and 400 bodies are read. A 404 throws HttpStatusException(404), a 400 with
			// an empty body throws HttpStatusException(400), and a 200 with an empty body is still
			// returned.
			if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_BAD_REQUEST) {
				entityStr = EntityUtils.toString(response.getEntity(), "UTF8");
	
				if (entityStr == null || entityStr.equals("")) {
					if (statusCode != HttpStatus.SC_OK) {
						throw new HttpStatusException(statusCode);
					}
				}
	
			} else { 
				throw new HttpStatusException(statusCode);
			}
	
			// contentType is null when the reply has no Content-Type header.
			return new HttpResponse(statusCode, entityStr, contentType != null ? contentType.getValue() : null);
				
		} catch (ParseException e) {	
			throw new ClientException(e);
		} catch (IOException e) {
			throw new ClientException(e);
		}
		
	}


	/**
	 * Retry HttpRequest on NoHttpResponse 
	 * @param request
	 * @return the response of the request
	 * @throws IOException
	 */
	private org.apache.http.HttpResponse httpExecuteWithRetry(HttpRequestBase request) throws IOException {
		try {
			Locale l = Locale.getDefault(); 
			// Built from the default locale, so en_US sends "en-us" and a locale with no country
			// sends "en-"; the header is added only once, before the first attempt.
			request.addHeader("Accept-Language", l.getLanguage() + "-" + l.getCountry().toLowerCase()); 
			
			return http.execute(request, mHttpContext);
		
		} catch (NoHttpResponseException e) {
			// Only one retry is made; a second NoHttpResponseException propagates and execute
			// wraps it in ClientException.
			return http.execute(request, mHttpContext);
		}
	}

	private void initializeClient() throws ClientException {
		// Each initialization sets the java.util.logging levels of the HttpClient loggers to
		// FINEST.
		setupHTTPClientDebugging();
		try {
			HttpParams params = new BasicHttpParams();

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			// A thread-safe connection manager lets concurrent requests share one client;
			// isLoading counts them.
			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

			// Both timeouts are 40 seconds and reach requests through the same params object
			// passed to DefaultHttpClient below.
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT);

			mHttpContext = new BasicHttpContext();
			if (persistentCookies != null) {
				mCookieStore = new BasicCookieStore();
				for (Cookie cookie : persistentCookies) {
					mCookieStore.addCookie(cookie);
				}
			} else {
				mCookieStore = new BasicCookieStore();
			}
			// Without this attribute the client would neither store received cookies nor send them
			// back, and hasValidSession in subclasses would always fail.
			mHttpContext.setAttribute(ClientContext.COOKIE_STORE, mCookieStore);

			http = new DefaultHttpClient(cm, params);

		} catch (Exception e) {
			// A plain client is still assigned before rethrowing, so http is non-null and execute
			// will not run initialization again.
			http = new DefaultHttpClient();
			throw new ClientException(e);
		}
	}

	/**
	 * Never returns false: a malformed URL, such as a baseUrl without a scheme, makes new URL or
	 * toURI throw, and that is wrapped in ClientException.
	 */
	private boolean isValidURL(String urlPart) throws ClientException {
		URL url = null;
		try {

			String urlStr = baseUrl + urlPart;

			url = new URL(urlStr);
			url.toURI();
			return true;

		} catch (Exception e) {

			throw new ClientException(e);
		}
	}

	/**
	 * Tell HttpClient to use verbose logging
	 */
	private void setupHTTPClientDebugging() {
		Logger.getLogger("org.apache.http.impl").setLevel(Level.FINEST);
		Logger.getLogger("org.apache.http.wire").setLevel(Level.FINEST);
		Logger.getLogger("org.apache.http.headers").setLevel(Level.FINEST);
	}

	private void setupRequest(HttpRequestBase request) throws ClientException {
		request.setHeader("Accept", accept);
		// Content-Type is set on every request, including GET and DELETE.
		request.setHeader("Content-Type", type);
		request.setHeader("User-Agent", userAgent);
	}

	public HttpResponse delete(String urlPart) throws ClientException {
		// The counter goes up before validation and comes down in finally, so it stays balanced
		// even when validation or sending throws.
		changeRunningRequests(1);
		try {
			HttpDelete requestGet = null;
	
			if (isValidURL(urlPart)) {
				String urlStr = this.baseUrl + urlPart;
				requestGet = new HttpDelete(urlStr);
				setupRequest(requestGet);
			}
			return execute(requestGet);
		} finally {
			changeRunningRequests(-1);
		}

	}

	public HttpResponse get(String urlPart) throws ClientException {
		changeRunningRequests(1);
		try {
			HttpGet requestGet = null;
	
			if (isValidURL(urlPart)) {
				String urlStr = this.baseUrl + urlPart;
				requestGet = new HttpGet(urlStr);
				setupRequest(requestGet);
			}
			return execute(requestGet);
		} finally {
			changeRunningRequests(-1);
		}
	}

	public CookieStore getCookieStore() {
		// Returns the live store used by requests, so changes made through it affect later calls.
		return this.mCookieStore;
	}
	
	@Override
	public boolean isLoading() {
		synchronized (runningRequestsLock) {
			return ( runningRequests > 0 );
		}
	}

	public HttpResponse post(String urlPart, StringEntity postData) throws ClientException {
		changeRunningRequests(1);
		try {
			HttpPost requestPost = null;
	
			if (isValidURL(urlPart)) {
				String urlStr = this.baseUrl + urlPart;
				requestPost = new HttpPost(urlStr);
				setupRequest(requestPost);
				// postData may be null, as in logout, in which case no body is sent.
				requestPost.setEntity(postData);
			}
			return execute(requestPost);
		} finally {
			changeRunningRequests(-1);
		}
	}

	public HttpResponse put(String urlPart, StringEntity postData) throws ClientException {
		changeRunningRequests(1);
		try {
			HttpPut requestPut = null;
	
			if (isValidURL(urlPart)) {
				String urlStr = this.baseUrl + urlPart;
				requestPut = new HttpPut(urlStr);
				setupRequest(requestPut);
				requestPut.setEntity(postData);
			}
			return execute(requestPut);
		} finally {
			changeRunningRequests(-1);
		}
	}

	@Override
	public void shutdown() {
		// The connection manager is not rebuilt after this, because execute re-initializes only
		// when http is null.
		http.getConnectionManager().shutdown();
	}

}
