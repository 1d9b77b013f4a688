/*
 * Tests the background work the app runs in PostService and AliveBroadcastReceiver: syncing a
 * signed-in user's subscriptions and favorites, caching posts for offline reading with a
 * notification, and storing analytics alive events. Helpers set the stored install and last-launch
 * dates, find the service alarm the app has scheduled and start PostService with that alarm's
 * intent, and count alive events in the analytics log store. Each scenario first prepares server
 * data, preferences or network state, then fires the service and polls with Waits until its
 * effects show up.
 */
package com.norletra.library.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.norletra.analytics.client.model.packages.BoatingPackage;
import com.norletra.analytics.sdk.storage.DBHelper;
import com.norletra.library.alarm.AliveBroadcastReceiver;
import com.norletra.library.bean.post.Product;
import com.norletra.library.database.DatabaseHandler;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.PostTimeLineActivity;
import com.norletra.library.ui.UserProfileActivity;
import com.norletra.reading.MainActivity;
import com.norletra.testing.AppTest;
import com.norletra.testing.Waits;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BackgroundTest extends AppTest {

    private static String daysAgo(int days) {
        // Formats the date a number of days back as yyyyMMdd. The L suffix makes the product a
        // long: 90 days is 7,776,000,000 ms, past the int limit of 2,147,483,647.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** What a user who installed long ago and has been away a while has stored. */
    private static void awayForDays(int days) {
        // commit writes synchronously, so the dates are stored before the service or task reads
        // them.
        context().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("install_date", daysAgo(90)).putString("last_launch_date", daysAgo(days)).commit();
    }

    /** Runs the service that the app's alarm starts, as the alarm would. */
    private static void fireTheServiceAlarm() {
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Only alarms whose pending intent starts a service are considered; if several match, the
        // last one is kept.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(scheduled.operation).isServiceIntent()) {
                alarm = scheduled;
            }
        }
        assertNotNull("the service alarm", alarm);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PostService.ACTION, intent.getAction());
        // Starts the service with the alarm's own intent, as the alarm would, using flags 0 and
        // start id 1.
        Robolectric.buildService(PostService.class, intent).create().startCommand(0, 1);
    }

    private static long aliveEvents() throws Exception {
        long count = 0;
        for (byte[] log : new DBHelper(context()).getAll()) {
            // Only alive events are counted; other stored events are ignored.
            if (BoatingPackage.ClientEvent.parseFrom(log).getEventPackage().hasApplicationAliveEvent()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aSignInStartsTheServiceWhichSyncsTheUsersSubscriptionsAndFavorites() {
        Robolectric.buildActivity(MainActivity.class).setup();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(com.norletra.reading.R.id.btn_weibo_login).performClick();
        // Clicking the Weibo login button signs in against the server; the wait ends once a user
        // has been stored.
        Waits.until("server login", () -> UserKeeper.readUser(profile) != null);
        // The login task stores the user before it reports.
        Waits.forEveryTask();
        long uid = UserKeeper.readUser(profile).getUid();
        // A fresh sign-in starts out unsynced, so the service run below is what must pull the
        // data.
        assertFalse(UserKeeper.isUserDataSynced(profile));
        get("http://posts.sample-host.example/api/v1/posts/topic/subscribe?uid=" + uid + "&topicId=31000");
        get("http://posts.sample-host.example/api/v1/posts/favorite?uid=" + uid + "&postId=31000005");

        // The topic subscription and favorite were added on the server only, so they can reach
        // local storage only through the sync.
        fireTheServiceAlarm();
        Waits.until("synced", () -> UserKeeper.isUserDataSynced(context())
                && new DatabaseHandler(context()).isFavorite(31000005L)
                && !UserKeeper.readUserSubscribedTopics(context(), Product.CODE_CAFE, false).isEmpty());
        assertTrue(UserKeeper.readUserSubscribedTopics(context(), Product.CODE_CAFE, false).stream()
                .anyMatch(topic -> topic.getId() == 31000));
    }

    @Test
    public void onWifiWhenDueTheServiceCachesPostsAndNotifies() {
        Robolectric.buildActivity(MainActivity.class).setup();
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        // Ten days away is past the seven-day threshold that another test in this class pins down,
        // so the offline run is due.
        awayForDays(10);

        fireTheServiceAlarm();
        final DatabaseHandler db = new DatabaseHandler(context());
        final NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Waits.until("the notification", () -> shadowOf(notifications).size() == 1);
        // Reads a window of 20, so this holds only while OFFLINE_POST_LIMIT is at most 20.
        assertEquals(PostOfflineTask.OFFLINE_POST_LIMIT, db.getOfflines(0, 20).size());
        assertTrue(db.getPostContent(db.getOfflines(0, 1).get(0).getId()).length() > 0);

        Notification notification = shadowOf(notifications).getNotification(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PostTimeLineActivity.class.getName(), opens.getComponent().getClassName());
        // The notification opens the post timeline in offline mode.
        assertTrue(opens.getBooleanExtra("offline", false));
    }

    @Test
    public void autoOfflineIsDueOnlyWhenOnAwayAndADayAfterTheLastRun() {
        PostService service = Robolectric.buildService(PostService.class).create().get();
        PostOfflineTask task = new PostOfflineTask(service, new com.norletra.library.ui.handler.PostServiceHandler(service));
        // With no stored dates, as on install day, the offline run is not due.
        assertFalse("install day", task.isAutoOfflineTimeUp());
        awayForDays(6);
        assertFalse("six days away", task.isAutoOfflineTimeUp());
        awayForDays(7);
        // Six days away is not enough and seven is, so the threshold lies between them.
        assertTrue(task.isAutoOfflineTimeUp());
        UserKeeper.writeLatestAutoOfflineTime(service, System.currentTimeMillis() - 3600000L);
        // A last run one hour ago blocks the run, since a day must pass after the last run.
        assertFalse("an hour after the last run", task.isAutoOfflineTimeUp());
        // Resetting the last run time to 0 leaves only the off switch to block the run.
        UserKeeper.writeLatestAutoOfflineTime(service, 0);
        UserKeeper.writeAutoOffline(service, false);
        assertFalse("turned off", task.isAutoOfflineTimeUp());
    }

    @Test
    public void syncedUserDataIsNotSyncedAgain() throws Exception {
        long uid = signIn("synced-token").getUid();
        get("http://posts.sample-host.example/api/v1/posts/topic/subscribe?uid=" + uid + "&topicId=31000");
        UserKeeper.writeUserDataSynced(context(), true);
        // The user data is already marked synced, so this service run must not fetch the
        // subscription added above.
        Robolectric.buildService(PostService.class).create().startCommand(0, 1);
        // Sleeps, then drains the main looper, so that any background and posted work has had time
        // to run before the check.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(UserKeeper.readUserSubscribedTopics(context(), Product.CODE_CAFE, false).isEmpty());
    }

    @Test
    public void bootStartsTheServiceAndWifiOnSendsTheAliveEventOnceInSixHours() throws Exception {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // The boot broadcast must resolve to AliveBroadcastReceiver first.
        assertEquals(AliveBroadcastReceiver.class.getName(),
                context().getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        context().sendBroadcast(boot);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fireTheServiceAlarm();
        Waits.until("alive event", () -> {
            try {
                return aliveEvents() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        new AliveBroadcastReceiver().onReceive(context(),
                new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        Thread.sleep(200);
        // A Wi-Fi-enabled broadcast within six hours of the first alive event adds no new one.
        assertEquals(1, aliveEvents());
        // Backdating the last alive write by seven hours puts it outside the six-hour window, so
        // the next broadcast stores a second event.
        context().getSharedPreferences("boating_analytics", Context.MODE_PRIVATE).edit()
                .putLong("last_write_alive_timestamp", System.currentTimeMillis() - 7 * 3600000L).commit();
        new AliveBroadcastReceiver().onReceive(context(),
                new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        Waits.until("second alive event", () -> {
            try {
                return aliveEvents() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
