/*
 * Wraps an Apache DefaultHttpClient built with socket and connect timeouts and a thread-safe
 * pooled connection manager, and offers GET, POST, PUT and DELETE helpers that build a request,
 * attach headers and execute it synchronously, returning the raw HttpResponse. getInstance hands
 * out one shared instance, but the public constructors can also create separate clients. The
 * configuration methods (HTTPS scheme, cookies, user agent, credentials, retry policy, default
 * headers) change the wrapped client, so they affect only requests made after they are called.
 * Each request method adds the stored default headers first and the per-call headers second, and
 * adding never replaces, so a repeated name is sent twice.
 */
package com.norletra.commons.network;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * An HttpClient object that has a default configuration and can be easily used
 * as a single instance.
 */
public class CustomHttpClient {

	public final static String HTTP_CONTENT_CHARSET = "http.protocol.content-charset";
	/**
	 * Milliseconds, used by the no-argument constructor and therefore by getInstance.
	 */
	public final static int TIMEOUT_CONNECTION = 15000;
	public final static int TIMEOUT_SOCKET = 15000;

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static CustomHttpClient instance;

	/**
	 * Every request and every configuration call goes through this one client, so settings are
	 * shared by all callers of an instance.
	 */
	private DefaultHttpClient httpClient;

	/**
	 * Charset for query strings and form bodies; it is public and not final, so changing it
	 * affects later calls on every instance.
	 */
	public static String DEFAULT_ENCODING = "UTF-8";

	/**
	 * Kept in insertion order with duplicates allowed; nothing here removes entries.
	 */
	private List<NameValuePair> defaultHeaders = new ArrayList<NameValuePair>();

	/**
	 * SO_TIMEOUT limits the wait for data on an open socket, and CONNECTION_TIMEOUT limits the
	 * time to establish a connection.
	 */
	public CustomHttpClient(int socketTimeout, int connectionTimeout) {

		HttpParams params = new BasicHttpParams();
		params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
		params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				connectionTimeout);

		// A temporary default client supplies the standard scheme registry (http on 80, https on
		// 443), so the pooled manager starts with both schemes.
		DefaultHttpClient oldClient = new DefaultHttpClient();
		ThreadSafeClientConnManager mgr = new ThreadSafeClientConnManager(
				params, oldClient.getConnectionManager().getSchemeRegistry());

		// The same params go to the manager and the client, so the timeouts apply to every
		// request.
		this.httpClient = new DefaultHttpClient(mgr, params);
	}

	public CustomHttpClient() {
		this(CustomHttpClient.TIMEOUT_SOCKET,
				CustomHttpClient.TIMEOUT_CONNECTION);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance, always with 15-second
	 * timeouts.
	 */
	public static synchronized CustomHttpClient getInstance() {
		if (instance != null) {
			return instance;
		}
		instance = new CustomHttpClient();
		return instance;
	}

	public HttpClient getHttpClient() {
		return this.httpClient;
	}

	/**
	 * Registering under the name "https" replaces any earlier https scheme in the shared registry.
	 */
	public void setSSLSocketFactory() {
		Scheme sch = new Scheme("https", SSLSocketFactory.getSocketFactory(),
				443);
		this.httpClient.getConnectionManager().getSchemeRegistry()
				.register(sch);
	}

	/**
	 * With allow false the factory is registered as obtained; with true the browser-compatible
	 * hostname verifier is set on it first.
	 */
	public void setSSLSocketFactory(boolean allow) {
		SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
		if (allow) {
			factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		}
		Scheme sch = new Scheme("https", factory, 443);
		this.httpClient.getConnectionManager().getSchemeRegistry()
				.register(sch);
	}

	/**
	 * The cookie store is shared by all requests from this client, so cookies set by one response
	 * are sent with later requests.
	 */
	public CookieStore getCookieStore() {
		return this.httpClient.getCookieStore();
	}

	public void setCookieStore(CookieStore cookieStore) {
		this.httpClient.setCookieStore(cookieStore);
	}

	public void setUserAgent(String userAgent) {
		HttpProtocolParams.setUserAgent(this.httpClient.getParams(), userAgent);
	}

	/**
	 * AuthScope.ANY offers these credentials to any host, port and realm that challenges.
	 */
	public void setBasicAuth(String username, String password) {
		AuthScope authScope = AuthScope.ANY;
		this.setBasicAuth(username, password, authScope);
	}

	/**
	 * Credentials are sent only when a server challenges; a later call with an equal scope
	 * replaces them.
	 */
	public void setBasicAuth(String username, String password,
			AuthScope authScope) {
		UsernamePasswordCredentials upc = new UsernamePasswordCredentials(
				username, password);

		((DefaultHttpClient) this.httpClient).getCredentialsProvider()
				.setCredentials(authScope, upc);
	}

	/**
	 * retryTime is the maximum number of retries; resending requests that were already sent is
	 * enabled only when it is positive, so 3 allows up to three retries and 0 allows none.
	 */
	public void setHttpRequestRetry(int retryTime) {
		HttpRequestRetryHandler handler = new DefaultHttpRequestRetryHandler(
				retryTime, retryTime > 0);
		this.httpClient.setHttpRequestRetryHandler(handler);
	}

	/**
	 * The header is added to every later request made by any method of this instance.
	 */
	public void addHeader(String name, String value) {
		this.defaultHeaders.add(new BasicNameValuePair(name, value));
	}

	public static String getUrlWithQueryString(String url,
            List<NameValuePair> params) {
        if (params != null) {
            String paramString = URLEncodedUtils.format(params, DEFAULT_ENCODING);
            if (url.indexOf("?") == -1) {
            	url += "?" + paramString;
            } else {
            	url += "&" + paramString;
            }
        }

        return url;
    }

	public HttpResponse get(String url) throws IOException {
		return this.get(url, null, null);
	}

	public HttpResponse get(String url, List<NameValuePair> params)
			throws IOException {
		return this.get(url, params, null);
	}

	/**
	 * The caller must consume or close the response entity so that the pooled connection is
	 * released for reuse.
	 */
	public HttpResponse get(String url, List<NameValuePair> params,
			List<NameValuePair> headers) throws IOException {
		url = getUrlWithQueryString(url, params);
		HttpUriRequest request = new HttpGet(url);
		for(NameValuePair h : this.defaultHeaders) {
			request.addHeader(h.getName(), h.getValue());
		}

		if(headers != null) {
			for(NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}
		}

		HttpResponse httpResponse = this.httpClient.execute(request);
		return httpResponse;
	}

	/**
	 * Sends a POST with no body by passing a null entity to postEntity.
	 */
	public HttpResponse post(String url) throws IOException,
			URISyntaxException {
		return this.postEntity(url, (HttpEntity) null, null);
	}

	public HttpResponse post(String url,
			List<NameValuePair> params) throws IOException,
			URISyntaxException {
		return this.post(url, params, null);
	}

	/**
	 * Unlike put and delete, params here become an application/x-www-form-urlencoded body in
	 * DEFAULT_ENCODING; null params send no body.
	 */
	public HttpResponse post(String url,
			List<NameValuePair> params, List<NameValuePair> headers)
			throws IOException {
		HttpPost request = new HttpPost(url);

		if(params != null) {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					params, DEFAULT_ENCODING);
			request.setEntity(entity);
		}

		for(NameValuePair h : this.defaultHeaders) {
			request.addHeader(h.getName(), h.getValue());
		}

		if(headers != null) {
			for(NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}
		}

		return this.httpClient.execute(request);
	}

	public HttpResponse postEntity(String url, HttpEntity entity)
			throws IOException, URISyntaxException {
		return postEntity(url, entity, null);
	}

	/**
	 * The entity is sent as given; a null entity sends no body.
	 */
	public HttpResponse postEntity(String url, HttpEntity entity,
			List<NameValuePair> headers) throws IOException {
		HttpPost request = new HttpPost(url);

		if(entity != null) {
			request.setEntity(entity);
		}
		for(NameValuePair h : this.defaultHeaders) {
			request.addHeader(h.getName(), h.getValue());
		}

		if(headers != null) {
			for(NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}
		}

		HttpResponse httpResponse = this.httpClient.execute(request);
		return httpResponse;
	}

	public HttpResponse put(String url) throws IOException {
		return put(url, (HttpEntity) null, null);
	}

	public HttpResponse put(String address,
			List<NameValuePair> params) throws IOException {
		return put(address, params, null);
	}

	/**
	 * These params go into the query string, not the body.
	 */
	public HttpResponse put(String address,
			List<NameValuePair> params, List<NameValuePair> headers)
			throws IOException {
		address = getUrlWithQueryString(address, params);
		HttpUriRequest request = new HttpPut(address);

		for(NameValuePair h : this.defaultHeaders) {
			request.addHeader(h.getName(), h.getValue());
		}

		if(headers != null) {
			for(NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}
		}

		HttpResponse httpResponse = this.httpClient.execute(request);
		return httpResponse;
	}

	public HttpResponse put(String address, HttpEntity entity)
			throws IOException, URISyntaxException {
		return put(address, entity, null);
	}

	/**
	 * The entity becomes the request body; null sends none.
	 */
	public HttpResponse put(String address, HttpEntity entity,
			List<NameValuePair> headers) throws IOException {
		HttpPut request = new HttpPut(address);
		if(entity != null) {
			request.setEntity(entity);
		}

		for(NameValuePair h : this.defaultHeaders) {
			request.addHeader(h.getName(), h.getValue());
		}

		if(headers != null) {
			for(NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}
		}

		HttpResponse httpResponse = this.httpClient.execute(request);
		return httpResponse;
	}

	public HttpResponse delete(String address) throws IOException,
			URISyntaxException {
		return delete(address, null, null);
	}

	public HttpResponse delete(String address,
			List<NameValuePair> params) throws IOException, URISyntaxException {
		return delete(address, params, null);
	}

	/**
	 * As with GET, params are appended to the URL because DELETE is sent without a body here.
	 */
	public HttpResponse delete(String address,
			List<NameValuePair> params, List<NameValuePair> headers)
			throws IOException, URISyntaxException {
		address = getUrlWithQueryString(address, params);
		HttpUriRequest request = new HttpDelete(address);
		for(NameValuePair h : this.defaultHeaders) {
			request.addHeader(h.getName(), h.getValue());
		}

		if(headers != null) {
			for(NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}
		}

		HttpResponse httpResponse = this.httpClient.execute(request);
		return httpResponse;
	}

}
