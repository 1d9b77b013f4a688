/*
 * Turns SDK event calls into serialized client-event records and stores them in the local database
 * without blocking the caller. Each public handle method checks or throttles where needed,
 * captures its arguments in a Runnable and posts it to a background handler thread; the task
 * builds the specific event message, wraps it in an EventPackage, passes that to
 * PackageBuilder.buildClientEvent with the stored context and writes the resulting bytes through
 * DBHelper. Because one looper runs the tasks, records are written one at a time in the order they
 * were posted. The shared BoatingContext gets its last-write time on the calling thread at post
 * time.
 */
package com.norletra.analytics.sdk.storage;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.norletra.analytics.client.model.packages.BasePackage;
import com.norletra.analytics.client.model.packages.BoatingPackage;
import com.norletra.analytics.client.model.packages.ClientCollectionPackage;
import com.norletra.analytics.client.model.packages.ClientEventPackage;
import com.norletra.analytics.sdk.BoatingAnalyticsConfig;
import com.norletra.analytics.sdk.EventValidation;
import com.norletra.analytics.sdk.InstalledAppsPackageBuilder;
import com.norletra.analytics.sdk.PackageBuilder;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

public class LogWriter {

    private static final String TAG = "LogWriter";

    /**
     * Static, so every LogWriter instance and its tasks use whichever DBHelper the most recent
     * constructor assigned.
     */
    private static DBHelper dbHelper;

    /**
     * Bound to the looper of the thread started in the constructor, so every posted task runs on
     * that single thread, serially.
     */
    private final Handler handler;

    /**
     * Read only by the page-show validity check.
     */
    private BoatingAnalyticsConfig config;

    /**
     * Used by the tasks for buildClientEvent, and by the alive and installed-apps handlers for
     * LocalKeeper and the package builder.
     */
    private Context context;

    private BoatingContext boatingContext;

    public LogWriter(Context context, BoatingAnalyticsConfig config, BoatingContext boatingContext) {
        // Each LogWriter starts its own background thread; creating several instances starts
        // several threads.
        HandlerThread handlerThread = new HandlerThread("log-write-thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // Replaces the shared static helper for all instances, including tasks already queued by
        // earlier writers.
        dbHelper = new DBHelper(context);
        this.config = config;
        this.context = context;
        this.boatingContext = boatingContext;
    }

    public void handlePageShowEvent(ClientEventPackage.PageShowEvent.Type type,
                                    ClientEventPackage.PageShowEvent.Name name,
                                    String url,
                                    String referUrl,
                                    String title,
                                    Map<String, String> parameters,
                                    Timestamp startTimestamp,
                                    Timestamp endTimestamp) {
        // Page-show events are the only ones gated by EventValidation: when the check fails
        // nothing is posted and lastWriteLog stays unchanged.
        boolean validity = EventValidation.pageShowValidityCheck(config, boatingContext, startTimestamp, endTimestamp);
        if (validity) {
            handler.post(new HandlePageShowTask(type,
                    name,
                    url,
                    referUrl,
                    title,
                    parameters,
                    startTimestamp,
                    endTimestamp));
            // Recorded when the task is queued, not when the database write finishes, so the time
            // is set even if the later insert fails.
            boatingContext.setLastWriteLog(System.currentTimeMillis());
        }
    }

    public void handleClickEvent(BasePackage.ElementPackage element,
                                 String module,
                                 String url,
                                 String referUrl,
                                 BasePackage.IndexPackage indexPackage,
                                 String name,
                                 long value,
                                 Map<String, String> parameters) {
        // Clicks are posted without validation; every call yields one queued record.
        handler.post(new HandleClickTask(element, module, url, referUrl, indexPackage, name, value, parameters));
        boatingContext.setLastWriteLog(System.currentTimeMillis());
    }

    public void handleTaskEvent(int identity,
                                ClientEventPackage.TaskEvent.Status status,
                                ClientEventPackage.TaskEvent.Result result,
                                ClientEventPackage.TaskEvent.Action action,
                                String url,
                                String resultDetail,
                                String errorDetail) {
        // errorDetail is passed before resultDetail to match HandleTaskEvent's constructor, whose
        // order differs from this method's; swapping them would store each detail in the other
        // field.
        handler.post(new HandleTaskEvent(identity, status, result, action, url, errorDetail, resultDetail));
        boatingContext.setLastWriteLog(System.currentTimeMillis());
    }

    public void handleApplicationCrashEvent(String detail, String url) {
        // Posting only queues the crash record; if the process ends before the handler thread runs
        // the task, nothing reaches the database.
        handler.post(new HandleApplicationCrashEvent(detail, url));
        boatingContext.setLastWriteLog(System.currentTimeMillis());
    }

    /**
     * Alive logs are throttled across restarts by the timestamp LocalKeeper persists, and unlike
     * the other handlers this one leaves BoatingContext untouched.
     */
    public void handleApplicationAliveEvent() {
        long current = System.currentTimeMillis();
        long writeAliveInterval = current - LocalKeeper.lastWriteAlive(context);
        // The limit is 21,600,000 ms, six hours, and fits in int arithmetic. A log written three
        // hours ago gives 10,800,000 and is skipped; with none written lastWriteAlive returns 0,
        // so the interval equals the current epoch millis and the log is posted.
        if (writeAliveInterval < 1000 * 60 * 60 * 6) {
            // Less than 6 hours from the last time to write a application alive log.
            Log.i(TAG, "Skip write alive log, elapsed: " + writeAliveInterval);
        } else {
            handler.post(new HandleApplicationAliveEvent());
            // The timestamp is saved as soon as the task is posted, so a later failed insert still
            // suppresses alive logs for the next six hours.
            LocalKeeper.updateLastWriteAlive(context);
        }
    }

    /**
     * isSystemAppsAccepted is only forwarded to InstalledAppsPackageBuilder.build.
     */
    public void handleCollectInstalledApps(boolean isSystemAppsAccepted){
        // Building the installed-apps package runs on the calling thread; only the wrapping and
        // database write are deferred to the handler thread.
        ClientCollectionPackage.InstalledAppsPackage installedAppsPackage = InstalledAppsPackageBuilder.build(context, isSystemAppsAccepted);
        handler.post(new HandleCollectionEvent(installedAppsPackage));
        boatingContext.setLastWriteLog(System.currentTimeMillis());
    }

    /**
     * Wraps an installed-apps package, if any, in a collection event; a null package still yields
     * a record with an empty collection event.
     */
    public class HandleCollectionEvent implements Runnable {

        private ClientCollectionPackage.InstalledAppsPackage installedAppsPackage;

        public HandleCollectionEvent(ClientCollectionPackage.InstalledAppsPackage installedAppsPackage){
            this.installedAppsPackage = installedAppsPackage;
        }

        @Override
        public void run() {
            ClientCollectionPackage.CollectionEvent.Builder builder = ClientCollectionPackage.CollectionEvent.newBuilder();
            //Set installedAppsPackage
            if(installedAppsPackage != null){
                builder.setInstalledApps(installedAppsPackage);
            }
            //Create a event package first
            ClientEventPackage.EventPackage.Builder eventPackageBuilder = ClientEventPackage.EventPackage.newBuilder();
            eventPackageBuilder.setCollectionEvent(builder.build());
            //Create a client event package
            BoatingPackage.ClientEvent clientEvent = PackageBuilder.buildClientEvent(
                    context,
                    eventPackageBuilder.build());

            // Writing log to database file.
            byte[] log = clientEvent.toByteArray();
            dbHelper.writeLog(log);
        }
    }

    /**
     * Holds page-show arguments until the handler thread runs; the parameters map and the mutable
     * Timestamps are kept by reference, so changes the caller makes after posting can show up in
     * the stored record.
     */
    public class HandlePageShowTask implements Runnable {

        private ClientEventPackage.PageShowEvent.Type type;

        private ClientEventPackage.PageShowEvent.Name name;

        private String url;

        private String referUrl;

        private String title;

        private Map<String, String> parameters;

        private Timestamp startTimestamp;

        private Timestamp endTimestamp;

        public HandlePageShowTask(ClientEventPackage.PageShowEvent.Type type, ClientEventPackage.PageShowEvent.Name name,
                                  String url, String referUrl, String title, Map<String, String> parameters,
                                  Timestamp startTimestamp, Timestamp endTimestamp) {
            this.type = type;
            this.name = name;
            this.url = url;
            this.referUrl = referUrl;
            this.title = title;
            this.parameters = parameters;
            this.startTimestamp = startTimestamp;
            this.endTimestamp = endTimestamp;
        }

        @Override
        public void run() {
            // Building page show event.
            ClientEventPackage.PageShowEvent.Builder pageShowEventBuilder = ClientEventPackage.PageShowEvent.newBuilder()
                    .setType(this.type)
                    .setName(this.name);
            // Optional fields are set only when non-null; unset ones keep the builder's defaults.
            if (this.url != null) {
                pageShowEventBuilder.setUrl(this.url);
            }
            if (this.referUrl != null) {
                pageShowEventBuilder.setReferUrl(this.referUrl);
            }
            if (this.title != null) {
                pageShowEventBuilder.setTitle(this.title);
            }
            if (this.startTimestamp != null) {
                // Timestamps are stored as epoch milliseconds from getTime(), so any
                // sub-millisecond part of the Timestamp is dropped.
                pageShowEventBuilder.setStartTimestamp(this.startTimestamp.getTime());
            }
            if (this.endTimestamp != null) {
                pageShowEventBuilder.setEndTimestamp(this.endTimestamp.getTime());
            }
            List<BasePackage.Pair> pairs = PackageBuilder.buildPairs(this.parameters);
            // buildPairs may return null, in which case no parameters are added.
            if (pairs != null) {
                pageShowEventBuilder.addAllParameters(pairs);
            }

            // Creating event package.
            ClientEventPackage.EventPackage.Builder eventPackageBuilder = ClientEventPackage.EventPackage.newBuilder();
            eventPackageBuilder.setPageShowEvent(pageShowEventBuilder.build());
            ClientEventPackage.EventPackage eventPackage = eventPackageBuilder.build();

            // Creating client event package.
            BoatingPackage.ClientEvent clientEvent = PackageBuilder.buildClientEvent(context, eventPackage);

            // Writing log to database file.
            byte[] log = clientEvent.toByteArray();
            // Insert failures are only logged inside DBHelper, so the task finishes normally
            // either way.
            dbHelper.writeLog(log);
        }
    }

    /**
     * Holds click arguments until the handler thread runs; as with page shows, the parameters map
     * is kept by reference.
     */
    public class HandleClickTask implements Runnable {

        private BasePackage.ElementPackage element;

        private String module;

        private String url;

        private String referUrl;

        private BasePackage.IndexPackage index;

        private String name;

        private long value;

        private Map<String, String> parameters;

        public HandleClickTask(BasePackage.ElementPackage element, String module, String url, String referUrl,
                               BasePackage.IndexPackage index, String name, long value, Map<String, String> parameters) {
            this.element = element;
            this.index = index;
            this.module = module;
            this.name = name;
            this.parameters = parameters;
            this.referUrl = referUrl;
            this.url = url;
            this.value = value;
        }

        @Override
        public void run() {
            // Building click event.
            ClientEventPackage.ClickEvent.Builder clickEventBuilder = ClientEventPackage.ClickEvent.newBuilder();

            if (this.element != null) {
                clickEventBuilder.setElement(this.element);
            }
            if (this.module != null) {
                clickEventBuilder.setModule(this.module);
            }
            if (this.url != null) {
                clickEventBuilder.setUrl(this.url);
            }
            if (this.referUrl != null) {
                clickEventBuilder.setReferUrl(this.referUrl);
            }
            if (this.index != null) {
                clickEventBuilder.setIndex(this.index);
            }
            if (this.name != null) {
                clickEventBuilder.setName(this.name);
            }
            // value is a primitive, so it is always set, and a 0 is written explicitly rather than
            // skipped like the null-checked fields.
            clickEventBuilder.setValue(this.value);
            List<BasePackage.Pair> pairs = PackageBuilder.buildPairs(this.parameters);
            if (pairs != null) {
                clickEventBuilder.addAllParameters(pairs);
            }

            // Creating event package.
            ClientEventPackage.EventPackage.Builder eventPackageBuilder = ClientEventPackage.EventPackage.newBuilder();
            eventPackageBuilder.setClickEvent(clickEventBuilder.build());
            ClientEventPackage.EventPackage eventPackage = eventPackageBuilder.build();

            // Creating client event package.
            BoatingPackage.ClientEvent clientEvent = PackageBuilder.buildClientEvent(context, eventPackage);

            // Writing log to database file.
            byte[] log = clientEvent.toByteArray();
            dbHelper.writeLog(log);
        }
    }

    /**
     * Carries no arguments; the alive payload is filled in when the task runs.
     */
    public class HandleApplicationAliveEvent implements Runnable {

        @Override
        public void run() {
            // Building application alive event.
            ClientEventPackage.ApplicationAliveEvent.Builder applicationAliveEventBuilder = ClientEventPackage.ApplicationAliveEvent.newBuilder();
            // The time stored is when the handler thread runs the task, written as decimal epoch
            // milliseconds, which can lag the moment handleApplicationAliveEvent was called.
            applicationAliveEventBuilder.setAlive(String.valueOf(System.currentTimeMillis()));

            // Creating event package.
            ClientEventPackage.EventPackage.Builder eventPackageBuilder = ClientEventPackage.EventPackage.newBuilder();
            eventPackageBuilder.setApplicationAliveEvent(applicationAliveEventBuilder.build());
            ClientEventPackage.EventPackage eventPackage = eventPackageBuilder.build();

            // Creating client event package.
            BoatingPackage.ClientEvent clientEvent = PackageBuilder.buildClientEvent(context, eventPackage);

            // Writing log to database file.
            byte[] log = clientEvent.toByteArray();
            dbHelper.writeLog(log);
        }
    }

    /**
     * Holds the crash detail and page URL; either may be null and is then left out of the event.
     */
    public class HandleApplicationCrashEvent implements Runnable {

        private String detail;

        private String url;

        public HandleApplicationCrashEvent(String detail, String url) {
            this.detail = detail;
            this.url = url;
        }

        @Override
        public void run() {
            Log.i(TAG, "Handle ApplicationCrashEvent.");
            // Building application crash event.
            ClientEventPackage.ApplicationCrashEvent.Builder applicationCrashEventBuilder = ClientEventPackage.ApplicationCrashEvent.newBuilder();
            if (this.detail != null) {
                applicationCrashEventBuilder.setDetail(this.detail);
            }
            if (this.url != null) {
                applicationCrashEventBuilder.setUrl(this.url);
            }

            // Creating event package.
            ClientEventPackage.EventPackage eventPackage = ClientEventPackage.EventPackage.newBuilder()
                    .setApplicationCrashEvent(applicationCrashEventBuilder.build())
                    .build();

            // Creating client event package.
            BoatingPackage.ClientEvent clientEvent = PackageBuilder.buildClientEvent(context, eventPackage);

            // Writing log to database file.
            byte[] log = clientEvent.toByteArray();
            dbHelper.writeLog(log);
        }
    }

    /**
     * Holds task-event arguments; identity is a primitive and always set, the other fields only
     * when non-null.
     */
    public class HandleTaskEvent implements Runnable {

        private int identity;

        private ClientEventPackage.TaskEvent.Status status;

        private ClientEventPackage.TaskEvent.Result result;

        private ClientEventPackage.TaskEvent.Action action;

        private String url;

        private String resultDetail;

        private String errorDetail;

        /**
         * Parameter order here puts errorDetail first; each argument is stored by name, so only
         * the call site's order matters.
         */
        public HandleTaskEvent(int identity, ClientEventPackage.TaskEvent.Status status,
                               ClientEventPackage.TaskEvent.Result result, ClientEventPackage.TaskEvent.Action action,
                               String url, String errorDetail, String resultDetail) {
            this.identity = identity;
            this.status = status;
            this.result = result;
            this.action = action;
            this.url = url;
            this.resultDetail = resultDetail;
            this.errorDetail = errorDetail;
        }

        @Override
        public void run() {
            Log.i(TAG, "Handle TaskEvent.");
            // Building task event.
            ClientEventPackage.TaskEvent.Builder taskEventBuilder = ClientEventPackage.TaskEvent.newBuilder()
                    .setIdentity(this.identity);
            if (this.status != null) {
                taskEventBuilder.setStatus(this.status);
            }
            if (this.result != null) {
                taskEventBuilder.setResult(this.result);
            }
            if (this.action != null) {
                taskEventBuilder.setAction(this.action);
            }
            if (this.url != null) {
                taskEventBuilder.setUrl(this.url);
            }
            if (this.errorDetail != null) {
                taskEventBuilder.setErrorDetail(this.errorDetail);
            }
            if (this.resultDetail != null) {
                taskEventBuilder.setResultDetail(this.resultDetail);
            }

            // Creating event package.
            ClientEventPackage.EventPackage.Builder eventPackageBuilder = ClientEventPackage.EventPackage.newBuilder();
            eventPackageBuilder.setTaskEvent(taskEventBuilder.build());
            ClientEventPackage.EventPackage eventPackage = eventPackageBuilder.build();

            // Creating client event package.
            BoatingPackage.ClientEvent clientEvent = PackageBuilder.buildClientEvent(context, eventPackage);

            // Writing log to database file.
            byte[] log = clientEvent.toByteArray();
            dbHelper.writeLog(log);
        }
    }

}
