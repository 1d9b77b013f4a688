/*
 * Stand-in for SwipeBackLayout's SwipeBackActivity (me.imid.swipebacklayout:library), which no
 * registry serves. An Activity that closes when the user swipes from its left edge to the right.
 */
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.MotionEvent;

public class SwipeBackActivity extends Activity {

    /** How close to the left edge a swipe must start, and how far right it must go, in dp. */
    private static final float EDGE_DP = 24f;
    private static final float DISTANCE_DP = 120f;

    private float downX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX() <= EDGE_DP * density ? ev.getX() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downX >= 0 && ev.getX() - downX >= DISTANCE_DP * density) {
                    downX = -1;
                    finish();
                    return true;
                }
                downX = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
