package com.norletra.library.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.norletra.library.R;
import com.norletra.library.apis.FriendApis;
import com.norletra.library.bean.user.FriendType;
import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.bean.user.UserSimple;
import com.norletra.library.task.HttpGetTask;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.handler.FriendHandler;
import com.norletra.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The user's friends, one request for each FriendType, listed by type.
 */
public class FriendActivity extends Activity {

    private final Map<FriendType, List<UserSimple>> friends = new EnumMap<FriendType, List<UserSimple>>(FriendType.class);
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        adapter = new ArrayAdapter<String>(this, R.layout.layout_suggestion_item, R.id.suggestion, new ArrayList<String>());
        ((ListView) findViewById(R.id.friend_list)).setAdapter(adapter);

        UserBoating user = UserKeeper.readUser(this);
        if (user == null) {
            UserHelper.showLoginDialog(this);
            return;
        }
        FriendHandler handler = new FriendHandler(this);
        for (FriendType type : FriendType.values()) {
            new HttpGetTask(type.name(), handler, FriendHandler.MSG_REQUEST_FRIENDS_SUCCESS,
                    FriendHandler.MSG_REQUEST_FRIENDS_FAILED, FriendApis.buildFriendsUrl(type), null,
                    UserKeeper.buildCookie(user)).execute();
        }
    }

    private void showFriends() {
        adapter.clear();
        for (Map.Entry<FriendType, List<UserSimple>> entry : friends.entrySet()) {
            for (UserSimple friend : entry.getValue()) {
                adapter.add(entry.getKey().name() + "  " + friend.getNick());
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void requestFriendsSuccess(FriendType type, List<UserSimple> users) {
        friends.put(type, users == null ? new ArrayList<UserSimple>() : users);
        showFriends();
    }

    public void requestFriendsFailed(FriendType type) {
        ToastUtils.toastImportant(this, "获取好友失败: " + type.name(), Toast.LENGTH_SHORT);
    }
}
