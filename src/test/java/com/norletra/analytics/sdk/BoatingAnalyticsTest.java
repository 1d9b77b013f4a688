/*
 * Robolectric tests for the analytics SDK that drive it the way the app does and then check the
 * result where it lands. Some tests fire events through BoatingAnalyticsAgent and poll the local
 * log store in DBHelper or the collector's proxy endpoint until the event appears. Others write
 * raw logs into DBHelper and run a LogSender directly, so the send, delete and last-send-time
 * rules can be checked synchronously. The remaining tests call EventValidation and ClientStatus
 * with controlled timestamps and shadowed network state. Asynchronous results are awaited with
 * Waits.until, which polls its condition.
 */
package com.norletra.analytics.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norletra.analytics.client.model.packages.BasePackage;
import com.norletra.analytics.client.model.packages.BoatingPackage;
import com.norletra.analytics.client.model.packages.ClientCommonPackage.NetworkPackage;
import com.norletra.analytics.client.model.packages.ClientEventPackage;
import com.norletra.analytics.sdk.storage.BoatingContext;
import com.norletra.analytics.sdk.storage.DBHelper;
import com.norletra.commons.network.CustomHttpClient;
import com.norletra.testing.AppTest;
import com.norletra.testing.Waits;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.Collections;
import java.util.UUID;

public class BoatingAnalyticsTest extends AppTest {

    /**
     * Fetches the JSON array the collector proxy returns and Base64-decodes each element's "batch"
     * string into a BatchClientEvent protobuf. It returns the first event whose click name
     * matches, or null when none matches yet, so callers must poll it. Non-click events give the
     * default click event with an empty name, so they never match.
     */
    private static BoatingPackage.ClientEvent collected(String name) throws Exception {
        JsonArray batches = new Gson().fromJson(get("https://collector.example/api/v1/proxy"), JsonArray.class);
        for (JsonElement batch : batches) {
            byte[] bytes = Base64.getDecoder().decode(batch.getAsJsonObject().get("batch").getAsString());
            for (BoatingPackage.ClientEvent event : BoatingPackage.BatchClientEvent.parseFrom(bytes).getEventList()) {
                if (name.equals(event.getEventPackage().getClickEvent().getName())) {
                    return event;
                }
            }
        }
        return null;
    }

    @Test
    public void aClickIsStoredAndSentToTheCollector() throws Exception {
        // A random suffix keeps this event apart from batches that earlier runs left at the
        // collector.
        String name = "click-" + UUID.randomUUID();
        BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.BUTTON, "/homepage", name,
                Collections.singletonMap("topic", "Java"));

        // A lambda can only capture effectively final locals, so the polled result is passed out
        // through a one-element array.
        final BoatingPackage.ClientEvent[] event = new BoatingPackage.ClientEvent[1];
        // Allows up to 45000 ms, because the event is first stored locally and only later sent and
        // batched to the collector.
        Waits.until("the batch at the collector", 45000, () -> {
            try {
                event[0] = collected(name);
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so parse or network errors are
                // rethrown unchecked and fail the wait.
                throw new AssertionError(e);
            }
            return event[0] != null;
        });
        assertEquals(BasePackage.ElementPackage.BUTTON, event[0].getEventPackage().getClickEvent().getElement());
        assertEquals("Java", event[0].getEventPackage().getClickEvent().getParameters(0).getValue());
        assertEquals("com.norletra.codecafe", event[0].getCommonPackage().getClientPackage().getProduct());
        // The version code travels as a string, so it is compared with "15", not the number 15.
        assertEquals("15", event[0].getCommonPackage().getClientPackage().getVersionCode());
        // A successful send must also delete the sent logs from the local store.
        Waits.until("the sent logs deleted", () -> new DBHelper(context()).getAll().isEmpty());
    }

    @Test
    public void anUncaughtExceptionIsStoredAsACrash() throws Exception {
        // No handler is set on this thread, so the exception reaches the process-wide uncaught
        // handler, which is expected to store an application crash event.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crashing.start();
        // Joining first means the crash has been thrown before polling starts.
        crashing.join();
        Waits.until("the crash event", () -> {
            for (byte[] log : new DBHelper(context()).getAll()) {
                try {
                    if (BoatingPackage.ClientEvent.parseFrom(log).getEventPackage().hasApplicationCrashEvent()) {
                        return true;
                    }
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            return false;
        });
    }

    @Test
    public void anAppWithoutAVersionNameIsStillCollected() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.noversion";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // Installs a package whose versionName is left null through the shadow package manager.
        org.robolectric.Shadows.shadowOf(context().getPackageManager()).installPackage(app);
        BoatingAnalyticsAgent.collectInstalledApps(false);
        Waits.until("the installed apps event", () -> {
            for (byte[] log : new DBHelper(context()).getAll()) {
                try {
                    BoatingPackage.ClientEvent event = BoatingPackage.ClientEvent.parseFrom(log);
                    // Passes only if the app is collected and the version name field is unset, so
                    // a null versionName must neither drop the app nor fail the collection.
                    if (event.getEventPackage().getCollectionEvent().getInstalledApps().getAppsList().stream()
                            .anyMatch(a -> a.getPackageName().equals(app.packageName) && !a.hasVersionName())) {
                        return true;
                    }
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            return false;
        });
    }

    @Test
    public void aReplyWithoutABodyCountsAsSent() throws Exception {
        // Stores one log built from an empty event package, so the sender has exactly one entry to
        // send.
        new DBHelper(context()).writeLog(PackageBuilder.buildClientEvent(context(),
                ClientEventPackage.EventPackage.newBuilder().build()).toByteArray());
        BoatingAnalyticsConfig config = new BoatingAnalyticsConfig();
        config.initialize(context());
        BoatingContext boatingContext = new BoatingContext();
        LogSender sender = new LogSender(context(), config, boatingContext);
        // Reflection swaps the sender's private HTTP client for a stub that answers 204 No
        // Content, a reply with no body.
        Field client = LogSender.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        client.set(sender, new CustomHttpClient() {
            @Override
            public HttpResponse postEntity(String url, HttpEntity entity) {
                return new BasicHttpResponse(HttpVersion.HTTP_1_1, 204, "No Content");
            }
        });
        // Assertions follow at once with no wait, so this test relies on send finishing its work
        // before it returns.
        sender.send();
        assertTrue(new DBHelper(context()).getAll().isEmpty());
        // A last send time above zero shows the 204 reply was counted as success, not only that
        // the logs were removed.
        assertTrue(boatingContext.getLastSendTime() > 0);
    }

    @Test
    public void aBacklogOverTheLimitIsDroppedUnsent() {
        DBHelper db = new DBHelper(context());
        // The loop runs from 0 through 10000 inclusive, so it writes 10001 one-byte logs, one more
        // than 10000.
        for (int i = 0; i <= 10000; i++) {
            db.writeLog(new byte[] {1});
        }
        BoatingAnalyticsConfig config = new BoatingAnalyticsConfig();
        config.initialize(context());
        BoatingContext boatingContext = new BoatingContext();
        new LogSender(context(), config, boatingContext).send();
        // The oversized backlog is deleted, and a last send time still at 0 shows it was dropped
        // without being sent.
        assertTrue(db.getAll().isEmpty());
        assertEquals(0, boatingContext.getLastSendTime());
    }

    @Test
    public void pageShowsTooShortOrTooSoonAreRejected() {
        BoatingAnalyticsConfig config = new BoatingAnalyticsConfig();
        BoatingContext boatingContext = new BoatingContext();
        long now = System.currentTimeMillis();
        // A show lasting 300 ms is rejected while one lasting 500 ms passes; null start and end
        // timestamps are accepted.
        assertFalse(EventValidation.pageShowValidityCheck(config, boatingContext, new Timestamp(now - 300), new Timestamp(now)));
        assertTrue(EventValidation.pageShowValidityCheck(config, boatingContext, new Timestamp(now - 500), new Timestamp(now)));
        assertTrue(EventValidation.pageShowValidityCheck(config, boatingContext, null, null));
        boatingContext.setLastPageShowStartTimestamp(now);
        // This show lasts 1000 ms, which alone would pass, but it is rejected once the context
        // records a previous page show starting at now.
        assertFalse(EventValidation.pageShowValidityCheck(config, boatingContext, new Timestamp(now - 1000), new Timestamp(now)));
    }

    @Test
    public void networkTypeFollowsTheConnection() {
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        // A Wi-Fi connection that is not connected maps to NOT_CONNECTED, not to WIFI.
        assertEquals(NetworkPackage.Type.NOT_CONNECTED, ClientStatus.networkType(context()));
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        assertEquals(NetworkPackage.Type.WIFI, ClientStatus.networkType(context()));
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Each row pairs a telephony subtype with the expected type number; NR maps to UNKNOWN.
        // Numbers are used because an int array cannot hold enums, and valueOf turns them back
        // below.
        int[][] mobile = {{TelephonyManager.NETWORK_TYPE_EDGE, NetworkPackage.Type.MOBILE_2G.getNumber()},
                {TelephonyManager.NETWORK_TYPE_HSPA, NetworkPackage.Type.MOBILE_3G.getNumber()},
                {TelephonyManager.NETWORK_TYPE_LTE, NetworkPackage.Type.MOBILE_4G.getNumber()},
                {TelephonyManager.NETWORK_TYPE_NR, NetworkPackage.Type.UNKNOWN.getNumber()}};
        for (int[] row : mobile) {
            // Makes a connected mobile network with this row's subtype the active one before each
            // lookup.
            org.robolectric.Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, row[0], true,
                    android.net.NetworkInfo.State.CONNECTED));
            assertEquals(NetworkPackage.Type.valueOf(row[1]), ClientStatus.networkType(context()));
        }
    }
}
