/*
 * Sends an HTTP POST on a background thread, using the same three-attempt retry and Handler
 * reporting as the GET task. The body is either a caller-supplied HttpEntity or form parameters,
 * chosen on each attempt by whether entity is null, and an optional cookie becomes a Cookie
 * header. On success it posts msgRequestSuccess with an HttpTaskResponse holding the request id
 * and the body. When the attempts run out or a wait is interrupted, it sends msgRequestFailed with
 * no object attached.
 */
package com.norletra.library.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.norletra.library.utils.CustomHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpPostTask extends AsyncTask<String, Void, String>{

    private static final String TAG = "HttpPostTask";
    
    private Handler     handler;
    private String      requestId;
    private int         msgRequestSuccess;
    private int         msgRequestFailed;
    private String      url;
    private List<NameValuePair> params;
    private HttpEntity entity;
    private List<NameValuePair> headers = new ArrayList<NameValuePair>();
    
    public HttpPostTask(String requestId, Handler handler, int msgRequestSuccess, int msgRequestFailed, String url, List<NameValuePair> params, Cookie cookie) {
        // Passes a null entity, so the request falls back to posting params.
        this(requestId, handler, msgRequestSuccess, msgRequestFailed, url, params, null, cookie);
    }
    
    public HttpPostTask(String requestId, Handler handler, int msgRequestSuccess, int msgRequestFailed, String url, List<NameValuePair> params, HttpEntity entity, Cookie cookie) {
        this.requestId         = requestId;
        this.handler           = handler;
        this.msgRequestSuccess = msgRequestSuccess;
        this.msgRequestFailed  = msgRequestFailed;
        this.url               = url;
        this.entity            = entity;
        if (cookie != null) {
        	// Only the name and value go into the header, for example "sid=42".
        	String cookieString = cookie.getName() + "=" + cookie.getValue(); 
			headers.add(new BasicNameValuePair("Cookie", cookieString));
        }
        this.params            = params;
    }

    @Override
    protected String doInBackground(String... uri) {
    	HttpResponse response = null;
    	for (int i = 0; i < 3; i ++) {
    		try {
				Log.i(TAG, "start http post: " + url);
				// A non-null entity takes precedence, and params are then ignored.
				if (entity != null) {
				    response = CustomHttpClient.getInstance().postEntity(url, entity, headers);
				} else {
				    response = CustomHttpClient.getInstance().post(url, params, headers);
				}
				String responseString = EntityUtils.toString(response.getEntity());
				int statusCode        = response.getStatusLine().getStatusCode();
				Log.e(TAG, "code: " + statusCode);
				// A non-200 status becomes an IOException so it is retried like a transport
				// failure. A 500 on all three tries ends in msgRequestFailed after waits of 1 + 2
				// + 3 = 6 seconds.
				if (statusCode != 200) {
					throw new IOException("http code: " + statusCode);
				}
				Log.i(TAG, "finish http post: " + url +  ", code: " + statusCode + ", len: " + responseString.length());
			    HttpTaskResponse serverResponse  = new HttpTaskResponse(requestId, responseString);
			    handler.sendMessage(handler.obtainMessage(msgRequestSuccess, serverResponse));
				return null; // break retry loop
			} catch (IOException e) {
				try {
					// An interrupt during this wait breaks out of the loop and goes straight to
					// the failure message.
					Thread.sleep(i * 1000 + 1000);  // wait longer before each retry
				} catch (InterruptedException e1) {
					break;
				}
				Log.w(TAG, e);
			} finally {
				// Consuming the entity releases the connection after each attempt, whether the
				// attempt returned or threw.
				if(response != null) {
					try {
						response.getEntity().consumeContent();
					} catch (IOException e) {
						Log.w(TAG, e);
					}
				}
			}
		}
    	// failed after retry
		handler.sendMessage(handler.obtainMessage(msgRequestFailed));
		return null;
    }
}
