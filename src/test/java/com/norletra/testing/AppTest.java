package com.norletra.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.library.bean.common.Platform;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.ticket.LoginTask;
import com.norletra.library.ticket.Ticket;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.utils.StoreUtils;
import com.norletra.reading.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Base of the tests that run the app. Robolectric makes a new Application for each test but keeps
 * the static state of the app's classes: what MainApplication set up once is undone after each
 * test, so that the next start sets it up again for its own Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** StoreUtils takes the external storage folder once per process; each test has its own. */
    @Before
    public void pointStoreUtilsAtThisTestsStorage() {
        StoreUtils.EXTERNAL_STORAGE_PATH =
                Environment.getExternalStorageDirectory().getAbsolutePath();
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
    protected static UserBoating signIn(String accessToken) {
        String url = Ticket.ssoUrl(context().getPackageName(),
                Platform.SINA, accessToken);
        new LoginTask(new Handler(Looper.getMainLooper()), context(),
                url, 1, 2).execute();
        Waits.until("sign-in", () -> UserKeeper.readUser(context()) != null);
        return UserKeeper.readUser(context());
    }

    /** The body of a request to a server stand-in, made as the tests' own client. */
    protected static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Post id (topic * 1000 + its place in the topic) as the server stand-in lists it. */
    protected static PostBean serverPost(long id) {
        String json = get("http://posts.sample-host.example/api/v1/topic/posts?topicId=" + id / 1000
                + "&rank=recent&start=" + id % 1000 + "&rows=1&referer=test");
        return PostBean.buildPosts(json).get(0);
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
        Toast toast = ShadowToast.getLatestToast();
        if (toast.getView() != null && toast.getView().findViewById(R.id.toast_text) != null) {
            return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
