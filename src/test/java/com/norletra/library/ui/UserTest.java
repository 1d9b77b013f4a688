/*
 * Tests sign-in and the screens that depend on the signed-in user. It covers the profile screen's
 * two social sign-ins, a sign-in the server refuses, logout, the drawer header name, phone
 * verification with its contacts upload, and the friends list that follows. A ContentProvider
 * registered under the contacts authority before each test answers every contacts query with two
 * fixed rows. Separate tests drive the send button's countdown through PhoneVerifyHandler messages
 * and check that contacts read without a provider come back empty.
 */
package com.norletra.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norletra.commons.helper.ContactHelper;
import com.norletra.library.bean.common.Platform;
import com.norletra.library.bean.user.UserSocial;
import com.norletra.library.social.UserSocialKeeper;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.handler.PhoneVerifyHandler;
import com.norletra.reading.MainActivity;
import com.norletra.reading.R;
import com.norletra.testing.AppTest;
import com.norletra.testing.Waits;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

public class UserTest extends AppTest {

    /** The phone's contacts, as Android's contacts provider answers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query the same way, ignoring the URI, projection, selection and sort: two
         * rows of display name and number, one mobile-style and one short.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[] {"爱丽丝", "+86 138 0000 0001"});
            cursor.addRow(new Object[] {"座机", "010-1234"});
            return cursor;
        }

        /**
         * Type and write calls return null or 0 and change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @org.junit.Before
    public void installContacts() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    private static UserProfileActivity openProfileFromTheDrawer(ActivityController<MainActivity> main) {
        while (nextStartedActivity() != null) {
            // only the header's screen is of interest
        }
        ListView menu = (ListView) main.get().findViewById(R.id.navigation_menu);
        // The profile screen opens from the avatar in the drawer's header row, position 0.
        menu.getAdapter().getView(0, null, menu).findViewById(R.id.default_avatar).performClick();
        return Robolectric.buildActivity(UserProfileActivity.class, nextStartedActivity()).setup().get();
    }

    /** A Weibo sign-in as UserSocialKeeper keeps it. */
    private static void storeWeiboUser(String name, String accessToken) {
        UserSocial social = new UserSocial();
        social.setUid("1");
        social.setName(name);
        social.setAccessToken(accessToken);
        social.setPlatform(Platform.SINA);
        social.setAvatarPath("/nonexistent.jpg");
        // The expiry is one minute ahead: 60000 ms added to the current time.
        social.setExpireTime(System.currentTimeMillis() + 60000);
        UserSocialKeeper.write(context(), social);
    }

    /**
     * Compares each adapter item with equals, so the list's items must be exactly the row strings.
     */
    private static boolean listed(ListView list, String row) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row.equals(list.getAdapter().getItem(i))) {
                return true;
            }
        }
        return false;
    }

    private static TextView headerName(ListView list) {
        return (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.user_name);
    }

    @Test
    public void weiboSignInStoresTheUserShowsItAndLogoutClearsIt() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        UserProfileActivity profile = openProfileFromTheDrawer(main);
        // While signed out, the profile shows the login layout.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_login).getVisibility());

        profile.findViewById(R.id.btn_weibo_login).performClick();
        // The server login completes in the background; the stored user marks its end.
        Waits.until("server login", () -> UserKeeper.readUser(profile) != null);
        UserSocial social = UserSocialKeeper.read(profile, true);
        assertEquals(Platform.SINA, social.getPlatform());
        // The avatar is downloaded to the stored path; a non-empty file means it arrived.
        Waits.until("avatar", () -> new File(social.getAvatarPath()).length() > 0);
        ListView entries = (ListView) profile.findViewById(R.id.user_profile_list_view);
        assertEquals(social.getName(), headerName(entries).getText().toString());
        assertTrue(social.getName().startsWith("微博用户"));

        while (nextStartedActivity() != null) {
            // only the entries' screens are of interest
        }
        // Profile rows 1 and 2 open the timeline with the favorite and offline flags.
        clickRow(entries, 1);
        assertTrue(nextStartedActivity().getBooleanExtra("favorite", false));
        clickRow(entries, 2);
        assertTrue(nextStartedActivity().getBooleanExtra("offline", false));

        // Pausing and resuming the main screen makes the drawer header show the signed-in name.
        main.pause().resume();
        ListView menu = (ListView) main.get().findViewById(R.id.navigation_menu);
        assertEquals(social.getName(), headerName(menu).getText().toString());

        // Logout clears both the server user and the social sign-in and shows the login layout
        // again.
        profile.findViewById(R.id.logout_button).performClick();
        assertNull(UserKeeper.readUser(profile));
        assertNull(UserSocialKeeper.read(profile, false));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_login).getVisibility());
    }

    @Test
    public void qqSignInStoresTheUser() {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.btn_qq_login).performClick();
        Waits.until("server login", () -> UserKeeper.readUser(profile) != null);
        UserSocial social = UserSocialKeeper.read(profile, true);
        assertEquals(Platform.QQ, social.getPlatform());
        assertTrue(social.getName().startsWith("QQ用户"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.logout_button).getVisibility());
    }

    @Test
    public void aRefusedServerLoginShowsTheLoginAgain() {
        // With an empty access token, the server refuses the stored sign-in. The profile then
        // falls back to the login layout and shows a toast.
        storeWeiboUser("无效用户", "");

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        Waits.until("the refusal", () -> profile.findViewById(R.id.layout_login).getVisibility() == View.VISIBLE);
        assertNull(UserKeeper.readUser(profile));
        assertEquals("登录失败，请点击退出登录，并重试。", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneVerificationSendsThePhoneAndTheContactsAndFriendsFollow() {
        // The uid from signIn is checked at the end of the test.
        long uid = signIn("phone-token").getUid();
        storeWeiboUser("手机用户", "phone-token");

        // The phone_verify extra makes the profile start PhoneVerifyActivity at once.
        Intent intent = new Intent(context(), UserProfileActivity.class).putExtra("phone_verify", true);
        Robolectric.buildActivity(UserProfileActivity.class, intent).setup();
        Intent verify = nextStartedActivity();
        assertEquals(PhoneVerifyActivity.class.getName(), verify.getComponent().getClassName());

        PhoneVerifyActivity activity = Robolectric.buildActivity(PhoneVerifyActivity.class, verify).setup().get();
        ((EditText) activity.findViewById(R.id.phone)).setText("138 0000 0009");
        Button send = (Button) activity.findViewById(R.id.submit);
        send.performClick();
        // Idling runs the posted update, which shows a 60-second countdown on the disabled button.
        // The screen finishes once the contacts are sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60秒后重新发送", send.getText().toString());
        assertTrue(!send.isEnabled());
        Waits.until("contacts sent", activity::isFinishing);

        // Each friend is listed as type, two spaces and name. 爱丽丝 from the contacts is
        // first-degree, 鲍勃 is only second-degree, and 卡罗尔 is a stranger.
        ListView friends = (ListView) Robolectric.buildActivity(FriendActivity.class).setup().get().findViewById(R.id.friend_list);
        Waits.until("friends of every type", () -> listed(friends, "STRANGER  卡罗尔"));
        assertTrue(listed(friends, "DEGREE1  爱丽丝"));
        assertTrue(listed(friends, "DEGREE2  鲍勃"));
        assertTrue(!listed(friends, "DEGREE1  鲍勃"));
        assertTrue(uid > 1004);
    }

    @Test
    public void withoutAContactsProviderNoContactsAreRead() {
        // Registering null for the contacts authority removes the provider installed before the
        // test, so no contacts can be read.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, null);
        assertTrue(ContactHelper.readPrimaryContacts(context()).isEmpty());
    }

    @Test
    public void theCountdownEndsAndTheButtonSendsAgain() {
        signIn("countdown-token");
        PhoneVerifyActivity activity = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        Button send = (Button) activity.findViewById(R.id.submit);
        ((EditText) activity.findViewById(R.id.phone)).setText("12345");
        send.performClick();
        assertEquals("请输入11位手机号码", latestToastText());

        // Countdown messages carry the remaining seconds as the message object. A value of 30
        // shows 30秒后重新发送 and disables the button, and 0 restores 发送 and enables it.
        PhoneVerifyHandler handler = new PhoneVerifyHandler(activity);
        handler.sendMessage(handler.obtainMessage(PhoneVerifyHandler.MSG_SET_WAITING_SECONDS, 30));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30秒后重新发送", send.getText().toString());
        assertTrue(!send.isEnabled());
        handler.sendMessage(handler.obtainMessage(PhoneVerifyHandler.MSG_SET_WAITING_SECONDS, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送", send.getText().toString());
        assertTrue(send.isEnabled());
    }
}
