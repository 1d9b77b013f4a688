package com.norletra.library.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

public class UserHelper {

    /**
     * Asks a user without login to sign in; yes opens UserProfileActivity, where the sign-in is.
     */
    public static void showLoginDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("请先登录")
                .setMessage("登录后才能使用此功能，现在登录吗？")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, UserProfileActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
