/*
 * Treats a null result from UserKeeper.readUser as logged out; in that case it shows the login
 * dialog on the given activity and returns false.
 */
package com.norletra.library.ticket;

import android.app.Activity;
import android.util.Log;

import com.norletra.library.bean.user.UserBoating;
import com.norletra.library.ui.UserHelper;

public class UserLoginUtils {

	public static boolean checkUserLogin(final Activity activity) {
		boolean isLogin = true;
		final UserBoating boatingUser = UserKeeper.readUser(activity);
		if (boatingUser == null) {
			isLogin = false;
			Log.i("UserLoginUtils", "User not login.");
			UserHelper.showLoginDialog(activity);
		}
		return isLogin;
	}
}
