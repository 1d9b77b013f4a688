/*
 * Main activity built on BaseMainActivity. It supplies the navigation menu entries, handles menu
 * clicks by the title stored in each row's tag, and shows HomeFragment as the main content.
 * menuItems records the subscribed topics it listed, and onResume compares them with the stored
 * subscriptions so the menu is rebuilt after a change. Its lifecycle methods pair the analytics
 * calls: onResume starts the page-show timing and onPause ends it as the home page.
 */
package com.norletra.reading;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.norletra.analytics.client.model.packages.BasePackage;
import com.norletra.analytics.client.model.packages.ClientEventPackage;
import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.library.analytics.GoogleAnalyticsAgent;
import com.norletra.library.analytics.TalkingDataAnalyticsAgent;
import com.norletra.library.analytics.UmengAnalyticsAgent;
import com.norletra.library.bean.ItemBean;
import com.norletra.library.bean.ItemType;
import com.norletra.library.bean.Topic;
import com.norletra.library.bean.post.Product;
import com.norletra.library.service.ServiceManager;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.BaseMainActivity;
import com.norletra.library.ui.PostTimeLineActivity;
import com.norletra.library.ui.SubscribeActivity;
import com.norletra.library.utils.AdsUtils;
import com.norletra.reading.common.PickApp;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.util.Res;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainActivity extends BaseMainActivity {

    /**
     * Holds the topics listed by the last menuItems call; onResume compares against it. It is null
     * until menuItems runs.
     */
    private List<Topic> subscribedTopics = null;

    @Override
    public List<ItemBean> menuItems() {
        // The fixed titles added here must match the strings tested in menuItemClickListener,
        // because clicks are routed by title.
        List<ItemBean> data = new ArrayList<ItemBean>();
        data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.icon_home_grey600_24dp, "首页", null));
        data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_favorite_grey600_24dp, "我的收藏", null));
        data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_system_update_tv_grey600_24dp, "离线缓存", null));
        data.add(new ItemBean(ItemType.SEPARATOR_WITH_TEXT, "文章订阅"));

        subscribedTopics = UserKeeper.readUserSubscribedTopics(this,
                Product.parseByPackageName(getPackageName()), true);

        for (Topic topic : subscribedTopics) {
            data.add(new ItemBean(ItemType.ICON_TITLE_HINT, topic, R.drawable.ic_label_grey600_24dp,
                    topic.getTitle(), null));
        }

        data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_control_point_grey600_24dp,
                "添加更多", null));
        // A separator with no text, used only for spacing.
        data.add(new ItemBean(ItemType.SEPARATOR_WITH_TEXT, null)); // padding separator

        data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_settings_grey600_24dp, "设置",
                null));
        data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_help_grey600_24dp, "用户反馈",
                null));
        // The app-picks entry is added only while AdsUtils.disableByDate() returns false; its
        // click branch calls PickApp.appWall.
        if (!AdsUtils.disableByDate()) {
            data.add(new ItemBean(ItemType.ICON_TITLE_HINT, R.drawable.ic_palette_grey600_24dp,
                    "应用精选", null));
        }
        return data;
    }

    @Override
    public void menuItemClickListener() {
        navigationMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a title tag do nothing and leave the menu open.
                String title = (String) view.getTag(R.id.title);
                if (title != null) {
                    BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.LABEL, "/homepage/sidebar", title, null);
                    if (title.equals("首页")) {
                        // Swaps in a new HomeFragment directly; unlike showHomeFragment, it logs
                        // no home view event and starts no post service.
                        getFragmentManager().beginTransaction().replace(R.id.main_frame, new HomeFragment())
                                .commit();
                    } else if (title.equals("我的收藏")) {
                        Intent intent = new Intent(MainActivity.this, PostTimeLineActivity.class);
                        intent.putExtra("favorite", true);
                        startActivity(intent);
                    } else if (title.equals("离线缓存")) {
                        Intent intent = new Intent(MainActivity.this, PostTimeLineActivity.class);
                        intent.putExtra("offline", true);
                        startActivity(intent);
                    } else if (title.equals("添加更多")) {
                        Intent intent = new Intent(MainActivity.this, SubscribeActivity.class);
                        startActivity(intent);
                    } else if (title.equals("设置")) {
                        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                        startActivity(intent);
                    } else if (title.equals("用户反馈")) {
                        // Points the feedback library's resource lookup at this app's R package
                        // before the FeedbackAgent is created.
                        Res.setPackageName(com.norletra.reading.R.class.getPackage().getName());
                        FeedbackAgent agent = new FeedbackAgent(MainActivity.this);
                        agent.setWelcomeInfo(getString(R.string.user_feedback_hint));
                        agent.startFeedbackActivity();
                    } else if (title.equals("应用精选")) {
                        PickApp.appWall(MainActivity.this);
                    } else {
                        // Any title that matches no fixed entry is treated as a topic row, and the
                        // Topic tag decides. A topic titled like a fixed entry goes to that fixed
                        // branch instead.
                        Topic topic = (Topic) view.getTag(R.id.topic);
                        if (topic != null) {
                            Bundle b = new Bundle();
                            b.putSerializable("topic", topic);

                            Intent intent = new Intent(MainActivity.this, PostTimeLineActivity.class);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    }
                    // Every click on a titled row closes the menu, including rows that open
                    // another activity.
                    closeNavigationMenu();
                }
            }
        });
    }

    private void onHomePageView() {
        UmengAnalyticsAgent.onHomePageViewEvent(this);
        GoogleAnalyticsAgent.onHomePageViewEvent();
        TalkingDataAnalyticsAgent.onHomePageViewEvent(this);
    }

    @Override
    public void showHomeFragment() {
        // Replaces the content, closes the menu, reports a home page view to three analytics
        // agents and starts the post service with 3.
        Fragment fragment = new HomeFragment();
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commit();
        closeNavigationMenu();

        onHomePageView();

        ServiceManager.startPostService(this, 3);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("MainActivity", "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause calls for each agent.
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);

        updateHeader();

        // Update Navigation Menu if user changed subscribe topics.
        List<Topic> latest = UserKeeper.readUserSubscribedTopics(this,
                Product.parseByPackageName(getPackageName()), true);
        // A change is detected by the topic ids, in order.
        if (!Objects.equals(Topic.extractTopicIds(latest), Topic.extractTopicIds(subscribedTopics))) {
            Log.i("MainActivity", "Refresh Navigation Menu, Because Subscribe Topics Has Changed.");
            initNavigationMenu(true);
        }

        // Starts the page-show timing that onPause ends with the home page event.
        BoatingAnalyticsAgent.onPageShowStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);

        // Closes the timing started in onResume, always recorded as the home page at "/homepage".
        BoatingAnalyticsAgent.onPageShowEnd(ClientEventPackage.PageShowEvent.Type.PAGE,
                ClientEventPackage.PageShowEvent.Name.HOME_PAGE, "/homepage", null, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
