/*
 * Profile screen that shows either the social login buttons or the signed-in user's name, avatar
 * and menu, and runs a two-step login. First a Weibo or QQ SSO object authorizes the user and
 * posts its results to UserProfileHandler, which calls userLogined. userLogined fills the screen
 * from the stored social user and, if no account user is stored yet, calls requestBoatingLogin to
 * exchange the social access token through LoginTask. The task's result comes back through the
 * handler to requestBoatingLoginSucceed or requestBoatingLoginFailed. These close the progress
 * dialog and log the outcome; on success they also start the post service and the optional phone
 * verification screen. Logout clears both stored users and returns to the login layout.
 */
package com.norletra.library.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norletra.analytics.client.model.packages.BasePackage;
import com.norletra.analytics.client.model.packages.ClientEventPackage;
import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.library.R;
import com.norletra.library.bean.ItemBean;
import com.norletra.library.bean.common.Platform;
import com.norletra.library.bean.post.Product;
import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.bean.user.UserSocial;
import com.norletra.library.service.ServiceManager;
import com.norletra.library.social.QQSso;
import com.norletra.library.social.UserSocialKeeper;
import com.norletra.library.social.WeiboSso;
import com.norletra.library.ticket.LoginTask;
import com.norletra.library.ticket.Ticket;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.adapter.SectionedMenuAdapter;
import com.norletra.library.utils.NetworkUtils;
import com.norletra.library.utils.WallpaperUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class UserProfileActivity extends SwipeBackActivity {


    /**
     * Page path passed with analytics clicks from this screen.
     */
    public final static String USER_PROFILE_URL = "/user/profile";
    /**
     * Intent extra key; when true, the phone verification screen opens once an account user is in
     * place.
     */
    public final static String KEY_PHONE_VERIFY = "phone_verify";

    private UserProfileHandler handler;
    private boolean phoneVerify = false;

    private Button btnWeiboLogin;
    private Button btnQQLogin;
    private TextView btnLogout;

    private TextView userName;
    private ImageView avatar;
    private ImageView defaultAvatar;
    private LinearLayout layoutLogin;

    private ListView userProfileListView;

    /**
     * Static and set in onCreate from getPackageName; requestBoatingLogin builds its url from it,
     * so that call depends on onCreate having run.
     */
    public static String PACKAGE_NAME;
    /**
     * Kept as a field because onActivityResult must hand the result to the same instance that
     * started authorization; the QQ object needs no such field and stays local.
     */
    private WeiboSso weiboSSO;
    /**
     * Created on demand by showProgressDialog, then dismissed by the login callbacks and by
     * onDestroy.
     */
    public ProgressDialog progressDialog;

    /**
     * Opens PhoneVerifyActivity only when the launching intent asked for it; it is called once an
     * account user is known, either already stored or just obtained.
     */
    private void phoneVerify(){
        if(phoneVerify){
            Intent intent = new Intent(this, PhoneVerifyActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Must run before any login-state method, since those use the fields set here. Avatar, default
     * avatar and name are inside a header view added to the list, while the login and logout
     * controls come from the activity layout.
     */
    private void initializeViews(){
        userProfileListView = (ListView) findViewById(R.id.user_profile_list_view);

        final View header = getLayoutInflater().inflate(R.layout.layout_user_profile_header, null);
        ImageView headerWallpaper = (ImageView) header.findViewById(R.id.header_wallpaper);
        WallpaperUtils.randomWallpaper(headerWallpaper);
        userProfileListView.addHeaderView(header);

        avatar = (ImageView) header.findViewById(R.id.avatar);
        defaultAvatar = (ImageView) header.findViewById(R.id.default_avatar);
        userName = (TextView) header.findViewById(R.id.user_name);
        layoutLogin = (LinearLayout) findViewById(R.id.layout_login);
        btnWeiboLogin = (Button) findViewById(R.id.btn_weibo_login);
        btnQQLogin = (Button) findViewById(R.id.btn_qq_login);
        btnLogout = (TextView) findViewById(R.id.logout_button);
    }

    /**
     * Shows the two login buttons and hides logout. Each button checks the network and returns
     * with a toast when offline. Otherwise it logs the click and a login START task event labelled
     * with the platform name. It then starts an authorization whose results arrive as
     * UserProfileHandler codes.
     */
    private void initializeLoginLayout(){
        layoutLogin.setVisibility(View.VISIBLE);
        btnLogout.setVisibility(View.GONE);
        GradientDrawable gradientDrawable = (GradientDrawable) btnWeiboLogin.getBackground();
        gradientDrawable.setColor(getResources().getColor(R.color.coral3));
        btnWeiboLogin.setBackgroundDrawable(gradientDrawable);
        gradientDrawable = (GradientDrawable) btnQQLogin.getBackground();
        gradientDrawable.setColor(getResources().getColor(R.color.deep_sky_blue3));
        btnQQLogin.setBackgroundDrawable(gradientDrawable);
        layoutLogin.setVisibility(View.VISIBLE);
        btnWeiboLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected(UserProfileActivity.this)) {
                    Toast.makeText(UserProfileActivity.this, getString(R.string.network_not_connected), Toast.LENGTH_LONG).show();
                    return;
                }
                BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.BUTTON, USER_PROFILE_URL,
                        btnWeiboLogin.getText().toString(), null);

                onEventLogin(ClientEventPackage.TaskEvent.Status.START, null,
                        Platform.SINA.name());
                // A new WeiboSso is built on each tap and replaces any earlier one, so
                // onActivityResult forwards to the latest.
                initializeWeiboSso();
                weiboSSO.authorize();
            }
        });

        btnQQLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected(UserProfileActivity.this)) {
                    Toast.makeText(UserProfileActivity.this, getString(R.string.network_not_connected), Toast.LENGTH_LONG).show();
                    return;
                }
                BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.BUTTON, USER_PROFILE_URL,
                        btnQQLogin.getText().toString(), null);
                onEventLogin(ClientEventPackage.TaskEvent.Status.START, null,
                        Platform.QQ.name());
                // QQ reports through the same four handler codes as Weibo, so the handler never
                // needs to know which platform replied.
                QQSso qqSso = new QQSso(UserProfileActivity.this, handler, UserProfileHandler.MSG_REQUEST_SSO_USER_SUCCESS, UserProfileHandler.MSG_REQUEST_SSO_USER_FAILED,  UserProfileHandler.MSG_REQUEST_AVATAR_SUCCESS, UserProfileHandler.MSG_REQUEST_AVATAR_FAILED);
                qqSso.authorize();
            }
        });
    }

    private void initializeWeiboSso(){
        weiboSSO = new WeiboSso(this, handler, UserProfileHandler.MSG_REQUEST_SSO_USER_SUCCESS, UserProfileHandler.MSG_REQUEST_SSO_USER_FAILED,  UserProfileHandler.MSG_REQUEST_AVATAR_SUCCESS, UserProfileHandler.MSG_REQUEST_AVATAR_FAILED);
    }

    /**
     * Logout clears the social user, then the account user, then rebuilds the logged-out screen.
     */
    private void initializeLogoutLayout(){
        layoutLogin.setVisibility(View.GONE);
        btnLogout.setVisibility(View.VISIBLE);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSocialKeeper.clear(UserProfileActivity.this);
                UserKeeper.clear(UserProfileActivity.this);
                btnLogout.setVisibility(View.GONE);
                noUserLogined();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        PACKAGE_NAME = getPackageName();
        // Created before the views and the login check, so any SSO or login task started
        // afterwards has a handler to post to.
        handler = new UserProfileHandler(this);
        //透明状态栏
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Extras are optional; without them phone verification stays off.
        if(getIntent().getExtras() != null){
            phoneVerify = getIntent().getExtras().getBoolean(KEY_PHONE_VERIFY, false);
        }
        initializeViews();
        // The starting layout depends only on the stored social user; if the account user is
        // missing, userLogined requests it.
        if(isUserSocialLogined()){
            userLogined();
        } else {
            noUserLogined();
        }
    }

    private boolean isUserSocialLogined(){
        // Any non-null stored social user counts as logged in.
        UserSocial userSocial = UserSocialKeeper.read(this, true);
        if(userSocial == null){
            Log.i("User", "Not Logined, User Social Is Empty.");
            return  false;
        }
        return true;
    }

    /**
     * An empty menu adapter clears any earlier menu, and the default avatar takes the place of the
     * real one.
     */
    private void noUserLogined(){
        initializeLoginLayout();
        userProfileListView.setAdapter(new SectionedMenuAdapter(new ArrayList<ItemBean>(), this));
        defaultAvatar.setVisibility(View.VISIBLE);
        userName.setVisibility(View.GONE);
        avatar.setVisibility(View.GONE);
    }

    /**
     * Public because UserProfileHandler calls it after a successful SSO user request; onCreate
     * calls it at startup too. It relies on a stored social user and reads it again instead of
     * taking it as an argument.
     */
    public void userLogined(){
        UserSocial userSocial = UserSocialKeeper.read(this, true);
        initializeLogoutLayout();
        userName.setVisibility(View.VISIBLE);
        userName.setText(userSocial.getName());
        updateAvatar(userSocial.getAvatarPath());

        List<ItemBean> items = Product.userProfileItems(getPackageName());
        userProfileListView.setAdapter(new SectionedMenuAdapter(items, this));
        userProfileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Menu rows are matched by the String tag stored under R.id.title on each row
                // view; a row without that tag does nothing when tapped.
                String tag = (String) view.getTag(R.id.title);
                if(tag != null) {
                    if (tag.equals("我的收藏")) {
                        Intent intent = new Intent(UserProfileActivity.this, PostTimeLineActivity.class);
                        intent.putExtra("favorite", true);
                        startActivity(intent);
                    } else if(tag.equals("离线缓存")){
                        Intent intent = new Intent(UserProfileActivity.this, PostTimeLineActivity.class);
                        intent.putExtra("offline", true);
                        startActivity(intent);
                    } else if (tag.equals("寿命计算")) {
                        try {
                            // Opens an activity in another package by explicit component; if the
                            // string fails to parse, the tap is only logged.
                            Intent intent = Intent.parseUri("#Intent;component=com.norletra.mimihealth/.ui.user.HealthSurveyActivity;end", 0);
                            startActivity(intent);
                        } catch (URISyntaxException e) {
                            Log.w("", e);
                        }
                    } else if(tag.equals("正在出售") || tag.equals("我卖出的") || tag.equals("我买到的")){
                        try {
                            Intent intent = Intent.parseUri("#Intent;component=com.norletra.fleamarket/.ui.OnSellActivity;end", 0);
                            startActivity(intent);
                        } catch (URISyntaxException e) {
                            Log.w("", e);
                        }
                    }
                }
            }
        });

        // A missing account user means the social login is done but the server login is not; only
        // then is the exchange requested, otherwise verification is offered directly.
        UserBoating userBoating = UserKeeper.readUser(this);
        if(userBoating == null){
            requestBoatingLogin(userSocial);
        } else {
            phoneVerify();
        }
    }

    /**
     * Builds the SSO url from the package name, the social platform and the access token. The
     * dialog stays up until one of the two result callbacks dismisses it.
     */
    public void requestBoatingLogin(UserSocial userSocial) {
        showProgressDialog();
        String url = Ticket.ssoUrl(PACKAGE_NAME, userSocial.getPlatform(), userSocial.getAccessToken());
        LoginTask loginTask = new LoginTask(handler, this, url, UserProfileHandler.MSG_BOATING_TICKET_SSO_SUCCESS, UserProfileHandler.MSG_BOATING_TICKET_SSO_FAILED);
        loginTask.execute();
    }

    /**
     * Logs an END SUCCESS event with the platform name and writes the synced flag as false before
     * the post service starts.
     */
    public void requestBoatingLoginSucceed(){
        dismissProgressDialog();
        onEventLogin(ClientEventPackage.TaskEvent.Status.END, ClientEventPackage.TaskEvent.Result.SUCCESS,
                UserSocialKeeper.read(this, false).getPlatform().name());
        UserKeeper.writeUserDataSynced(this, false);
        ServiceManager.startPostService(this, 0);
        phoneVerify();
    }

    /**
     * Logs an END FAIL event, returns to the logged-out layout and shows a long toast; the stored
     * social user is left in place.
     */
    public void requestBoatingLoginFailed(){
        onEventLogin(ClientEventPackage.TaskEvent.Status.END, ClientEventPackage.TaskEvent.Result.FAIL,
                UserSocialKeeper.read(this, false).getPlatform().name());
        noUserLogined();
        Toast.makeText(this, "登录失败，请点击退出登录，并重试。", Toast.LENGTH_LONG).show();
        dismissProgressDialog();
    }

    /**
     * Takes a local file path, hides the default avatar and shows the image. userLogined calls it
     * with the stored path, and the handler calls it again when an avatar download succeeds.
     */
    public void updateAvatar(String imagePath){
        File file = new File(imagePath);
        if(file == null){
            Log.i("User", "user avatar image file is null.");
        } else {
            defaultAvatar.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
            Log.i("User", "update avatar, path: " + imagePath);
            avatar.setImageURI(Uri.fromFile(file));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // only set once the Weibo login was started
        if (weiboSSO != null) {
            // Completes the Weibo authorization from this result; its outcome then reaches the
            // handler.
            weiboSSO.authorizeCallBack(requestCode, resultCode, data);
        }
        Log.i("onActivityResult", "requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        dismissProgressDialog();
    }

    public void dismissProgressDialog(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog(){
        // Reuses a dialog that is already visible, so repeated calls show only one; it can be
        // cancelled by the user.
        if(progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, "请稍等", "用户登录中...");
            progressDialog.setCancelable(true);
        }
    }

    /**
     * The platform name goes into the path: for example, Platform.QQ.name() gives
     * "/login?label=QQ". START events pass a null result.
     */
    private void onEventLogin(ClientEventPackage.TaskEvent.Status status, ClientEventPackage.TaskEvent.Result result, String name){
        BoatingAnalyticsAgent.onTaskEvent(0, status, result,
                ClientEventPackage.TaskEvent.Action.LOGIN, String.format("/login?label=%s", name), null, null);
    }

    @Override
    protected void onPause() {
        // Pause and resume are reported to both analytics agents in matching pairs.
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
        // Each resume also logs a page show for this screen.
        BoatingAnalyticsAgent.onPageShow(ClientEventPackage.PageShowEvent.Type.PAGE, ClientEventPackage.PageShowEvent.Name.USER_PROFILE_PAGE, null, null, null, null);
    }
}
