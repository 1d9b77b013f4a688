/*
 * Runs an HTTP GET on a background thread, retrying up to three times, and posts the body to a
 * Handler wrapped in an HttpTaskResponse tagged with the caller's request id. The constructor
 * turns an optional cookie into a Cookie header kept alongside the query parameters.
 * doInBackground passes both to the shared CustomHttpClient and reports either msgRequestSuccess
 * with the body or msgRequestFailed with a null body. Results travel only through the handler, and
 * doInBackground returns null on every path.
 */
package com.norletra.library.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.norletra.library.utils.CustomHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpGetTask extends AsyncTask<String, Void, String>{
	
	private static final String TAG = "HttpGetTask";
	
	private Handler handler;
	private String  requestId;
	private int     msgRequestSuccess;
	private int     msgRequestFailed;
	private String  url;
	private List<NameValuePair> params;
	private List<NameValuePair> headers = new ArrayList<NameValuePair>();
	
	public HttpGetTask(String requestId, Handler handler, int msgRequestSuccess, int msgRequestFailed, String url, List<NameValuePair> params, Cookie cookie) {
		this.requestId           = requestId;
		this.handler             = handler;
		this.msgRequestSuccess   = msgRequestSuccess;
		this.msgRequestFailed    = msgRequestFailed;
		this.url                 = url;
		if (cookie != null) {
			// Only the name and value are sent: a cookie named sid with value 42 becomes the
			// header "Cookie: sid=42", and attributes such as path or expiry are dropped.
			String cookieString = cookie.getName() + "=" + cookie.getValue(); 
			headers.add(new BasicNameValuePair("Cookie", cookieString));
		}
		this.params              = params;
	}

	@Override
	protected String doInBackground(String... uri) {
		HttpResponse response = null;
		for (int i = 0; i < 3; i ++) {
			try {
				Log.i(TAG, "start http get request: " + url);
				response = CustomHttpClient.getInstance().get(url, params, headers);
				// The body is read before the status is checked, so the entity is fully read even
				// for error responses.
				String responseString  = EntityUtils.toString(response.getEntity());
				int statusCode         = response.getStatusLine().getStatusCode();
				Log.i(TAG, "code: " + statusCode);
				// Turning a non-200 status into an IOException sends it through the same catch as
				// a network error, so it is retried too.
				if (statusCode != 200) {
					throw new IOException("http code: " + statusCode);
				}
				Log.i(TAG, "finish http get: " + url +  ", code: " + statusCode + ", len: " + responseString.length());
				HttpTaskResponse serverResponse  = new HttpTaskResponse(requestId, responseString);
				handler.sendMessage(handler.obtainMessage(msgRequestSuccess, serverResponse));
				return null;  // break retry loop
			} catch (IOException e) {
				try {
					// The delays are 1 s, 2 s and 3 s for i = 0, 1 and 2. The third wait also runs
					// before the failure is reported.
					Thread.sleep(i * 1000 + 1000);  // wait longer before each retry
				} catch (InterruptedException e1) {
					// An interrupt stops retrying at once and falls through to the failure
					// message.
					break;
				}
				Log.w(TAG, e);
			} finally {
				if (response != null) {
					try {
						response.getEntity().consumeContent();
					} catch (IOException e) {
						Log.w(TAG, e);
					}
				}
			}
		}
		// failed after retry
		HttpTaskResponse serverResponse  = new HttpTaskResponse(requestId, null);
		handler.sendMessage(handler.obtainMessage(msgRequestFailed, serverResponse));
		return null;
	}

}
