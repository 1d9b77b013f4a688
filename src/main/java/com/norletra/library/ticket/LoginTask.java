/*
 * Performs a single-sign-on login on a background thread: it fetches the SSO URL through a client
 * shared by every instance, takes the auth cookie from that client's cookie store, parses the JSON
 * body into a user, saves it through UserKeeper and posts a success or failure message to the
 * caller's handler. The caller supplies both message codes, so the handler decides what each
 * outcome means.
 */
package com.norletra.library.ticket;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.utils.CustomHttpClient;
import com.norletra.library.utils.GSonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.cookie.Cookie;
import org.apache.http.util.EntityUtils;

public class LoginTask extends AsyncTask<String, Void, String> {

    /**
     * Static, so the cookie store and connection settings are shared by all tasks; each
     * constructor call reapplies the socket-factory setting to this one client.
     */
    public static final CustomHttpClient httpClient = new CustomHttpClient();

    private Handler handler;

    private Context context;

    private String ssoUrl;

    public int msgBoatingTicketSsoSuccess;

    public int msgBoatingTicketSsoFailed;

    public LoginTask(Handler handler, Context context, String ssoUrl, int msgBoatingTicketSsoSuccess,
                     int msgBoatingTicketSsoFailed) {
        this.handler = handler;
        this.context = context;
        this.ssoUrl = ssoUrl;
        this.msgBoatingTicketSsoSuccess = msgBoatingTicketSsoSuccess;
        this.msgBoatingTicketSsoFailed = msgBoatingTicketSsoFailed;
        httpClient.setSSLSocketFactory(true);
    }

    /**
     * Returns the first cookie whose name matches the ticket auth name, or null when the list is
     * empty or holds no such cookie.
     */
    private Cookie getAuthCookie(List<Cookie> cookies) {
        Cookie authCookie = null;
        for (Cookie cookie : cookies) {
            if (cookie.getName().equals(Ticket.BOATING_TICKET_AUTH)) {
                authCookie = cookie;
                break;
            }
        }
        return authCookie;
    }

    /**
     * Returns null unless the body's code is 0; for example {"code":0,"member":{"uid":42,...}}
     * yields a user with uid 42 whose ticket auth is the cookie's value.
     */
    private UserBoating buildUser(Cookie authCookie, String content) {
        UserBoating user = null;
        JsonObject jsonObject = new Gson().fromJson(content, JsonObject.class);
        int code = jsonObject.get("code").getAsInt();

        if (code == 0) {
            JsonObject member = jsonObject.getAsJsonObject("member");
            long uid = member.get("uid").getAsLong();
            String avatar = GSonUtils.jsonObjectAsString(member, "avatar");
            String name = GSonUtils.jsonObjectAsString(member, "name");
            String nick = GSonUtils.jsonObjectAsString(member, "nick");

            user = new UserBoating(uid);
            user.setName(name);
            user.setNick(nick);
            user.setAvatar(avatar);
            user.setBoatingTicketAuth(authCookie.getValue());
        }

        return user;
    }

    @Override
    protected String doInBackground(String... params) {
        boolean success = false;
        int retry = 0;
        // Only non-200 responses and I/O errors count as a retry
        while (retry < 3) {
            HttpResponse response = null;
            try {
                response = httpClient.get(ssoUrl);
                int statusCode = response.getStatusLine().getStatusCode();
                Log.i("LoginTask", "http code: " + statusCode);
                if (statusCode != 200) {
                    retry++;
                    // The wait grows with the count: the first bad status waits 2 s, the second 3
                    // s and the third 4 s before the loop ends.
                    Thread.sleep((retry + 1) * 1000);
                    continue;
                }
                Cookie authCookie = getAuthCookie(httpClient.getCookieStore().getCookies());
                // A 200 without the auth cookie ends the loop as a failure, with no retry.
                if (authCookie == null) {
                    Log.i("LoginTask", "Cookie Is Empty.");
                    break;
                }
                String content = EntityUtils.toString(response.getEntity());
                Log.i("LoginTask", "Response Body: " + content);
                UserBoating user = buildUser(authCookie, content);
                // A nonzero code likewise fails without a retry.
                if (user != null) {
                    UserKeeper.writeUser(context, user);
                    success = true;
                }
                break;
            } catch (IOException e) {
                Log.w("LoginTask", e);
                // I/O errors retry at once, with no sleep.
                retry++;
                Log.w("LoginTask", "SSO Login retry: " + retry);
            } catch (InterruptedException e) {
                Log.w("LoginTask", e);
                break;
            } finally {
                // Runs on continue and break as well, so each response body is consumed before the
                // next request or the exit.
                if (response != null) {
                    try {
                        response.getEntity().consumeContent();
                    } catch (IOException e) {
                        Log.w("LoginTask", e);
                    }
                }
            }
        }

        if (success) {
            handler.sendMessage(handler.obtainMessage(msgBoatingTicketSsoSuccess));
        } else {
            handler.sendMessage(handler.obtainMessage(msgBoatingTicketSsoFailed));
            Log.w("LoginTask", "Failed");
        }
        return null;
    }

}
