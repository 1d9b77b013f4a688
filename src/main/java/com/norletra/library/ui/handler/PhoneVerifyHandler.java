/*
 * Routes phone-verification events to PhoneVerifyActivity: a waiting-seconds value, and the
 * success or failure of updating the user's phone and contacts. Unlike the other handlers in this
 * package, it reads no HttpTaskResponse. Only the waiting-seconds code uses msg.obj, which must
 * hold an Integer. Messages that arrive after the activity was collected or began finishing are
 * logged and dropped.
 */
package com.norletra.library.ui.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norletra.library.ui.PhoneVerifyActivity;

import java.lang.ref.WeakReference;

public class PhoneVerifyHandler extends Handler {
    private static final String TAG = "PhoneVerifyHandler";
    public final static int MSG_SET_WAITING_SECONDS = 0X0001;
    public final static int MSG_UPDATE_USER_PHONE_SUCCESS = 0X0002;
    public final static int MSG_UPDATE_USER_PHONE_FAILED = 0X0003;
    public final static int MSG_UPDATE_USER_CONTACTS_SUCCESS = 0X0004;
    public final static int MSG_UPDATE_USER_CONTACTS_FAILED = 0X0005;
    /**
     * Weak so that pending messages, such as repeated waiting-seconds updates, do not keep the
     * activity alive.
     */
    private WeakReference<PhoneVerifyActivity> mActivity;

    public PhoneVerifyHandler(PhoneVerifyActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PhoneVerifyActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "PhoneVerifyActivity already finished.");
            return;
        }
        Log.i(TAG, "Received Message: " + msg.what);
        Integer waitingSeconds;

        switch (msg.what) {
            case MSG_SET_WAITING_SECONDS:
                // The cast throws ClassCastException if msg.obj holds anything other than an
                // Integer. The value is passed to the activity exactly as sent.
                waitingSeconds = (Integer) msg.obj;
                activity.setWaitingSeconds(waitingSeconds);
                break;
            case MSG_UPDATE_USER_PHONE_SUCCESS:
                activity.updateUserPhoneSuccess();
                break;
            case MSG_UPDATE_USER_PHONE_FAILED:
                activity.updateUserPhoneFailed();
                break;
            case MSG_UPDATE_USER_CONTACTS_SUCCESS:
                activity.updateUserContactsSuccess();
                break;
            case MSG_UPDATE_USER_CONTACTS_FAILED:
                activity.updateUserContactsFailed();
                break;
            // Any code other than the five above fails immediately instead of being ignored.
            default:
                throw new RuntimeException("Unknown Message: " + msg.what);
        }

    }
}
