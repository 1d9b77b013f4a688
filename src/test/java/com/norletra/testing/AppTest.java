package com.norletra.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/**
 * Base of the tests that run the app. Robolectric makes a new Application for each test but keeps
 * the static state of the app's classes: what MainApplication set up once is undone after each
 * test, so that the next start sets it up again for its own Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** StoreUtils takes the external storage folder once per process; each test has its own. */
    @org.junit.Before
    public void pointStoreUtilsAtThisTestsStorage() {
        com.norletra.library.utils.StoreUtils.EXTERNAL_STORAGE_PATH =
                android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @After
    public void undoStaticSetUp() throws Exception {
        ImageLoader.getInstance().destroy();
        for (String name : new String[] {"boatingContext", "logWriter", "logSender"}) {
            Field field = BoatingAnalyticsAgent.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Signs in through the app's SSO request (LoginTask) against the account server stand-in. */
    protected static com.norletra.library.bean.user.UserBoating signIn(String accessToken) {
        String url = com.norletra.library.ticket.Ticket.ssoUrl(context().getPackageName(),
                com.norletra.library.bean.common.Platform.SINA, accessToken);
        new com.norletra.library.ticket.LoginTask(new android.os.Handler(android.os.Looper.getMainLooper()), context(),
                url, 1, 2).execute();
        Waits.until("sign-in", () -> com.norletra.library.ticket.UserKeeper.readUser(context()) != null);
        return com.norletra.library.ticket.UserKeeper.readUser(context());
    }

    /** The body of a request to a server stand-in, made as the tests' own client. */
    protected static String get(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Post id (topic * 1000 + its place in the topic) as the server stand-in lists it. */
    protected static com.norletra.library.bean.post.PostBean serverPost(long id) {
        String json = get("http://posts.sample-host.example/api/v1/topic/posts?topicId=" + id / 1000
                + "&rank=recent&start=" + id % 1000 + "&rows=1&referer=test");
        return com.norletra.library.bean.post.PostBean.buildPosts(json).get(0);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void setNetwork(int type, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED) : null;
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    /** Taps the row of a list at its adapter position, headers included. */
    protected static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** The text of the latest toast, whether made with makeText or with the app's own view. */
    protected static String latestToastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast.getView() != null && toast.getView().findViewById(com.norletra.reading.R.id.toast_text) != null) {
            return ((android.widget.TextView) toast.getView().findViewById(com.norletra.reading.R.id.toast_text)).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
