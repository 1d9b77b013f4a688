/*
 * Wraps one Apache DefaultHttpClient backed by a thread-safe pooled connection manager, so a
 * single instance can serve requests from several threads. getInstance lazily creates a shared
 * instance with 8000 ms timeouts. The setters (SSL scheme, cookie store, user agent, basic auth,
 * retry, default headers) change that client and its params in place, so they affect every later
 * request and should run before the requests that need them. Each request method builds its
 * request, puts parameters in the URL or the body, adds the default headers and then the per-call
 * headers, and runs it synchronously. It returns the raw response and leaves consuming the entity
 * to the caller.
 */
package com.norletra.library.utils;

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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Apache标准网络请求类
 * <p/>
 * 封装基本的Http操作类,HTTP连接池,默认编码UTF-8
 * 
 */
@Deprecated
public class CustomHttpClient {
	/** default content decode type **/
	public static String DEFAULT_ENCODING = "UTF-8";

	/**
	 * Milliseconds, as HttpConnectionParams expects.
	 */
	public static final int TIMEOUT_CONNECTION = 8000;
	public static final int TIMEOUT_SOCKET = 8000;

	public static final String HTTP_CONTENT_CHARSET = "http.protocol.content-charset";

	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static CustomHttpClient instance;
	private DefaultHttpClient httpClient;
	/**
	 * Appended to every request before any per-call headers. addHeader only appends, so adding a
	 * name twice sends it twice.
	 */
	private List<NameValuePair> defaultHeaders = new ArrayList<NameValuePair>();

	/**
	 * The two-argument constructor takes the socket timeout first. Both defaults are 8000, so the
	 * order of the arguments here makes no difference.
	 */
	public CustomHttpClient() {
		this(TIMEOUT_CONNECTION, TIMEOUT_SOCKET);
	}

	public CustomHttpClient(int socketTimeout, int connectionTimeout) {// 连接池数据
		// One params object is shared by the connection manager and the client, so the timeouts
		// apply to every pooled connection. The scheme registry is taken from a temporary default
		// client so the standard http and https schemes stay registered.
		HttpParams params = new BasicHttpParams();
		// 超时设置
		HttpConnectionParams.setSoTimeout(params, socketTimeout);
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		// 设置我们的http client支持的协议,这里支持http和https
		SchemeRegistry schemeRegistry = new DefaultHttpClient().getConnectionManager().getSchemeRegistry();// 一直保留原来的默认设置.包括端口和对应的协议

		// 多线程的使用
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		// 使用多线程的httpclient
		httpClient = new DefaultHttpClient(manager, params);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. Every caller then
	 * shares it, and configuration made by one caller is seen by all. The public constructors
	 * still allow separate instances.
	 */
	public static synchronized CustomHttpClient getInstance() {
		if (null != instance) {
			return instance;
		}
		instance = new CustomHttpClient();
		return instance;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * Registering under the name "https" replaces any https scheme already in the registry, with
	 * port 443.
	 */
	public void setSSLSocketFactory() {
		Scheme scheme = new Scheme("https", SSLSocketFactory.getSocketFactory(), 443);
		httpClient.getConnectionManager().getSchemeRegistry().register(scheme);
	}

	/**
	 * getSocketFactory returns the library's shared default factory, so setting its hostname
	 * verifier changes it for every client that uses that factory, not only this one.
	 */
	public void setSSLSocketFactory(boolean allowHostName) {// 证书中的主机名按默认规则校验
		SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
		factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		Scheme scheme = new Scheme("https", factory, 443);
		httpClient.getConnectionManager().getSchemeRegistry().register(scheme);
	}

	/**
	 * Returns the live store the client uses, so changes to it show up in later requests.
	 */
	public CookieStore getCookieStore() {
		return httpClient.getCookieStore();
	}

	public void setCookieStore(CookieStore cookieStroe) {
		httpClient.setCookieStore(cookieStroe);
	}

	/**
	 * Stored in the client params, so it applies to all later requests.
	 */
	public void setUserAgent(String userAgent) {
		HttpProtocolParams.setUserAgent(httpClient.getParams(), userAgent);
	}

	/**
	 * AuthScope.ANY offers these credentials to any host, port and realm that asks.
	 */
	public void setBasicAuth(String username, String password) {
		setBasicAuth(username, password, AuthScope.ANY);
	}

	/**
	 * 设置Basic权限验证
	 * 
	 * @param username
	 * @param password
	 * @param scope
	 */
	public void setBasicAuth(String username, String password, AuthScope scope) {
		UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
		httpClient.getCredentialsProvider().setCredentials(scope, credentials);
	}

	/**
	 * DefaultHttpRequestRetryHandler takes a retry count and whether requests already sent may be
	 * retried. A value of 3 allows up to 3 retries and may resend a request the server already
	 * received; 0 or less turns retries off.
	 */
	public void setHttpRequestRetry(int retry) {
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(retry, (retry > 0)));
	}

	/**
	 * Appends only; there is no way to remove or replace a default header.
	 */
	public void addHeader(String header, String value) {
		defaultHeaders.add(new BasicNameValuePair(header, value));
	}

	public static String getUrlWithQueryString(String url, List<NameValuePair> nameValuePairs) {
		if (nameValuePairs != null) {
			String query = URLEncodedUtils.format(nameValuePairs, DEFAULT_ENCODING);
			if (url.indexOf("?") == -1) {
				url += "?" + query;
			} else {
				url += "&" + query;
			}
		}
		return url;
	}

	public HttpResponse get(String url) throws IOException {
		return get(url, null, null);
	}

	public HttpResponse get(String url, List<NameValuePair> queryParams) throws IOException {
		return get(url, queryParams, null);
	}

	/**
	 * Query parameters go into the URL. Because addHeader does not replace, a per-call header with
	 * the same name as a default is sent alongside it.
	 */
	public HttpResponse get(String url, List<NameValuePair> queryParams, List<NameValuePair> headerParams) throws IOException {
		HttpUriRequest request = new HttpGet(getUrlWithQueryString(url, queryParams));

		// headers
		for (NameValuePair header : defaultHeaders) {
			request.addHeader(header.getName(), header.getValue());
		}
		if (headerParams != null) {
			for (NameValuePair header : headerParams) {
				request.addHeader(header.getName(), header.getValue());
			}
		}
		HttpResponse httpResponse = this.httpClient.execute(request);
		return httpResponse;
	}

	/**
	 * Goes through postEntity with a null entity, so the POST is sent with no body.
	 */
	public HttpResponse post(String url) throws IOException, URISyntaxException {
		return postEntity(url, (HttpEntity) null, null);
	}

	public HttpResponse post(String url, List<NameValuePair> postParams) throws IOException, URISyntaxException {
		return post(url, postParams, null);
	}

	/**
	 * Unlike the list-based put and delete, the parameters here become a UTF-8 form-encoded body
	 * (application/x-www-form-urlencoded), not a query string. A null list sends no body.
	 */
	public HttpResponse post(String url, List<NameValuePair> postParams, List<NameValuePair> headerParams) throws IOException {
		HttpPost request = new HttpPost(url);
		// body
		if (postParams != null) {
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParams, DEFAULT_ENCODING);
			request.setEntity(formEntity);
		}

		// headers
		for (NameValuePair header : defaultHeaders) {
			request.addHeader(header.getName(), header.getValue());
		}
		if (headerParams != null) {
			for (NameValuePair header : headerParams) {
				request.addHeader(header.getName(), header.getValue());
			}
		}
		return this.httpClient.execute(request);
	}

	public HttpResponse postEntity(String url, HttpEntity entity) throws IOException, URISyntaxException {
		return postEntity(url, entity, null);
	}

	/**
	 * The entity is sent as given, so its content type comes from the entity itself.
	 */
	public HttpResponse postEntity(String url, HttpEntity entity, List<NameValuePair> headerParams) throws IOException {
		HttpEntityEnclosingRequestBase request = new HttpPost(url);
		// body
		if (entity != null) {
			request.setEntity(entity);
		}
		// headers
		for (NameValuePair header : defaultHeaders) {
			request.addHeader(header.getName(), header.getValue());
		}
		if (headerParams != null) {
			for (NameValuePair header : headerParams) {
				request.addHeader(header.getName(), header.getValue());
			}
		}
		HttpResponse httpResponse = this.httpClient.execute(request);
		return httpResponse;
	}

	/**
	 * Calls the entity overload with null, so the PUT has no body.
	 */
	public HttpResponse put(String url) throws IOException {
		return put(url, (HttpEntity) null, null);
	}

	public HttpResponse put(String url, List<NameValuePair> queryParams) throws IOException {
		return put(url, queryParams, null);
	}

	/**
	 * The parameters are appended to the URL as a query string; the request has no body.
	 */
	public HttpResponse put(String url, List<NameValuePair> queryParams, List<NameValuePair> headerParams) throws IOException {
		HttpUriRequest request = new HttpPut(getUrlWithQueryString(url, queryParams));

		// headers
		for (NameValuePair header : defaultHeaders) {
			request.addHeader(header.getName(), header.getValue());
		}
		if (headerParams != null) {
			for (NameValuePair header : headerParams) {
				request.addHeader(header.getName(), header.getValue());
			}
		}
		HttpResponse httpResponse = this.httpClient.execute(request);
		return httpResponse;
	}

	public HttpResponse put(String url, HttpEntity entity) throws IOException, URISyntaxException {
		return put(url, entity, null);
	}

	/**
	 * A null entity sends the PUT with no body.
	 */
	public HttpResponse put(String url, HttpEntity entity, List<NameValuePair> headerParams) throws IOException {
		HttpEntityEnclosingRequestBase request = new HttpPut(url);
		// body
		if (entity != null) {
			request.setEntity(entity);
		}
		// headers
		for (NameValuePair header : defaultHeaders) {
			request.addHeader(header.getName(), header.getValue());
		}
		if (headerParams != null) {
			for (NameValuePair header : headerParams) {
				request.addHeader(header.getName(), header.getValue());
			}
		}
		HttpResponse httpResponse = this.httpClient.execute(request);
		return httpResponse;
	}

	public HttpResponse delete(String url) throws IOException, URISyntaxException {
		return delete(url, null, null);
	}

	public HttpResponse delete(String url, List<NameValuePair> queryParams) throws IOException, URISyntaxException {
		return delete(url, queryParams, null);
	}

	/**
	 * Parameters go in the query string, the same as for get.
	 */
	public HttpResponse delete(String url, List<NameValuePair> queryParams, List<NameValuePair> headerParams) throws IOException, URISyntaxException {
		HttpUriRequest request = new HttpDelete(getUrlWithQueryString(url, queryParams));

		// headers
		for (NameValuePair header : defaultHeaders) {
			request.addHeader(header.getName(), header.getValue());
		}
		if (headerParams != null) {
			for (NameValuePair header : headerParams) {
				request.addHeader(header.getName(), header.getValue());
			}
		}
		return this.httpClient.execute(request);
	}

}
