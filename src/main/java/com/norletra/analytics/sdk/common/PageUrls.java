/*
 * Holds one constant page path string that other code can refer to by name.
 */
package com.norletra.analytics.sdk.common;

public class PageUrls {

    public static final String SYSTEM_NOTIFICATION = "/system/notification";

}
