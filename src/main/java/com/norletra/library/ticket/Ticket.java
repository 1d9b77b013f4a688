/*
 * Builds account-service URLs by filling the templates below with String.format, URI-encoding the
 * caller's query values.
 */
package com.norletra.library.ticket;

import android.net.Uri;

import com.norletra.library.bean.common.Platform;

public class Ticket {

    public static final String BOATING_TICKET_AUTH = "boatingTicketAuth";

    public static final String SSO_URL = "https://account.example/api/v1/social/sso/%s?accessToken=%s&packageName=%s";

    public static final String UPDATE_USER_PHONE_URL = "https://account.example/api/v1/profile/update_phone?phone=%s";

    public static final String UPDATE_USER_CONTACTS_URL = "https://account.example/api/v1/contacts";

    public static String ssoUrl(String packageName, Platform platform, String accessToken) {
        // Arguments are reordered to match the template: the platform's string form first, then
        // the encoded token, then the package name, which is inserted without encoding.
        return String.format(SSO_URL, platform, Uri.encode(accessToken), packageName);
    }

    public static String updateUserPhoneUrl(String phone) {
        return String.format(UPDATE_USER_PHONE_URL, Uri.encode(phone));
    }

    public static String updateUserContactsUrl() {
        return UPDATE_USER_CONTACTS_URL;
    }

}
