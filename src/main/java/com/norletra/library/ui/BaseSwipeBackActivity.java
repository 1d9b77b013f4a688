package com.norletra.library.ui;

import android.app.ProgressDialog;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * A swipe-back screen with the progress dialog that its requests show while they run.
 */
public class BaseSwipeBackActivity extends SwipeBackActivity {

    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, "请稍等", "加载中...");
            progressDialog.setCancelable(true);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
