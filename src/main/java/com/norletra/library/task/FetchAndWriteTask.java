/*
 * Downloads a URL into a local file on a background thread and reports the outcome to an optional
 * Handler. doInBackground calls the static fetch, which retries the GET up to three times on I/O
 * errors and hands a 200 response to write, which holds the whole body in memory and then saves it
 * to the path. Every task uses the one static client.
 */
package com.norletra.library.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.norletra.library.utils.CustomHttpClient;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class FetchAndWriteTask extends AsyncTask<Void, Void, Boolean> {
	
	private static CustomHttpClient client = CustomHttpClient.getInstance();
	
	private int msgSuccess;
	private int msgFailed;
	
	private Handler handler;
	
	private String url;
	private String path;
	
	public FetchAndWriteTask(Handler handler, String url, String path, int msgSuccess, int msgFailed) {
		this.handler = handler;
		this.url = url;
		this.path = path;
		this.msgSuccess = msgSuccess;
		this.msgFailed = msgFailed;
	}
	
	/**
	 * Returns false only when the entity yields no byte array. The stream is flushed and closed in
	 * finally even if writing throws, and the IOException then reaches fetch's retry loop.
	 */
	@SuppressWarnings("resource")
	private static boolean write(HttpResponse response, String localFilePath)
			throws ParseException, IOException {
		FileOutputStream fos = null;
		try {
			byte[] bytes = EntityUtils.toByteArray(response.getEntity());
			if (bytes != null) {
				fos = new FileOutputStream(localFilePath);
				fos.write(bytes);
				Log.i("Fetch", "write to binary file success, size: " + bytes.length);
				return true;
			}
		} finally {
			if (fos != null) {
				fos.flush();
				fos.close();
			}
		}
		return false;
	}
	
	public static boolean fetch(String url, String path) {
		boolean success = false;
		HttpResponse response = null;
		// Only an IOException leads to another attempt, with no delay. Any response that arrives,
		// including a non-200, reaches the break, so a 404 ends after one try with success false.
		for(int i = 0; i < 3; i++) {
	        try {
	        	 Log.i("Fetch", url);
	        	 response = client.get(url);
			     if(response.getStatusLine().getStatusCode() == 200) {
			    	 success = FetchAndWriteTask.write(response, path);
			     } else {
			    	 Log.w("Fetch", "http status: " + response.getStatusLine());
			     }
			     break;
			} catch (IOException e) {
				Log.w("Fetch", "retries: " + (i+1), e);
			} finally {
				// Releasing the entity on every pass frees the connection before the next attempt
				// or the return.
				if (response != null && response.getEntity() != null) {
					try {
						response.getEntity().consumeContent();
					} catch (IOException e) {
						Log.w("Fetch", "consume content", e);
					}
				}
			}
		}
		return success;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// A null url ends here without sending the handler any message.
		if(url == null) {
			Log.e("Fetch", "url is null");
			return false;
		}
		boolean success = fetch(url, path);
		if (handler == null) {
			return success;
		}
		// The success message carries the file path as obj, and the failure message carries null.
		if(success) {
			handler.sendMessage(handler.obtainMessage(msgSuccess, path));
		} else {
			handler.sendMessage(handler.obtainMessage(msgFailed, null));
		}
		return success;
	}
	
}
