/*
 * Names the columns of the log table so queries in DBHelper can refer to them by constant.
 */
package com.norletra.analytics.sdk.storage;

public class Tables {

    public static final class BoatingAnalyticsColumns {

        public static final String ID = "id";

        public static final String CONTENT = "content";

    }

}
