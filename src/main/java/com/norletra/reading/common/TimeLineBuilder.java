/*
 * Adds card-style header rows to a ListView timeline, each inflated from the same
 * title-summary-action layout and filled from string resources. The feedback card opens the
 * feedback SDK's screen with the hint text as its welcome info. The apps card opens the app wall
 * through PickApp.appWall(Activity). In both, one listener is shared by the action button and the
 * whole card, so a tap anywhere on the card triggers it.
 */
package com.norletra.reading.common;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.norletra.reading.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.util.Res;

public class TimeLineBuilder {

    public static void addUserFeedback(final Activity activity, ListView timeLine) {
        // Inflated without a parent, since addHeaderView attaches the view to the list itself.
        View headView = activity.getLayoutInflater().inflate(R.layout.card_title_summary_action, null);
        TextView titleTV = (TextView) headView.findViewById(R.id.title);
        TextView summaryTV = (TextView) headView.findViewById(R.id.summary);
        TextView actionTV = (TextView) headView.findViewById(R.id.action_button);
        titleTV.setText(activity.getString(R.string.user_feedback));
        summaryTV.setText(activity.getString(R.string.user_feedback_hint));
        actionTV.setText(activity.getString(R.string.user_feedback));

        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Res.setPackageName(R.class.getPackage().getName());
                FeedbackAgent agent = new FeedbackAgent(activity);
                agent.setWelcomeInfo(activity.getString(R.string.user_feedback_hint));
                agent.startFeedbackActivity();
            }
        };
        actionTV.setOnClickListener(listener);
        headView.setOnClickListener(listener);
        // Each call adds another header, so calling this twice shows the card twice; older
        // platform versions also require headers to be added before the adapter is set.
        timeLine.addHeaderView(headView);
    }

    public static void addAppsRecommend(final Activity activity, ListView timeLine) {
        View headView = activity.getLayoutInflater().inflate(R.layout.card_title_summary_action, null);
        TextView titleTV = (TextView) headView.findViewById(R.id.title);
        TextView summaryTV = (TextView) headView.findViewById(R.id.summary);
        TextView actionTV = (TextView) headView.findViewById(R.id.action_button);
        titleTV.setText(activity.getString(R.string.apps_recommend));
        summaryTV.setText(activity.getString(R.string.apps_recommend_hint));
        actionTV.setText(activity.getString(R.string.apps_recommend));

        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the entry-point overload, so the network check, the loading toast and the
                // product-based credentials all apply.
                PickApp.appWall(activity);
            }
        };
        actionTV.setOnClickListener(listener);
        headView.setOnClickListener(listener);
        timeLine.addHeaderView(headView);
    }

}
