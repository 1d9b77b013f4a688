/*
 * Factory methods for preset feed cards, each pairing a PostBean title and summary with button
 * labels and CardAction values. One-button cards are built as OneActionCardBean, and the survey
 * card is built as TwoActionCardBean. Every call returns a new object.
 */
package com.norletra.library.data;

import android.content.Context;

import com.norletra.library.R;
import com.norletra.library.bean.card.CardBean;
import com.norletra.library.bean.card.CardType;
import com.norletra.library.bean.card.OneActionCardBean;
import com.norletra.library.bean.card.TwoActionCardBean;
import com.norletra.library.bean.common.CardAction;
import com.norletra.library.bean.post.PostBean;

public class DefaultCards {

	public static CardBean newUserNote() {

		String summaryDefault = "这里是写给用户的一句话，让用户知道米米爱健康用来干什么的，" + "同时让用户从理解米米爱健康的价值。";
		PostBean post = new PostBean("初次使用", summaryDefault);

		return new OneActionCardBean(CardType.ONE_ACTION_CARD, post, "我知道了",
				CardAction.REMOVE_CARD, null);

	}

    /**
     * Unlike the other cards, this one has two buttons: the first opens an activity through the
     * intent URI below, and the second uses REMOVE_CARD with null.
     */
    public static CardBean healthSurvey(){
        String summaryDefault = "哪一天会是你的世界末日，有人知道吗? " +
                "也许很多人都偶尔会思考一下，最后得出答案，只有上帝才知道。";
        PostBean post = new PostBean("测测你的寿命有多长", summaryDefault);
        // The intent URI names a fixed component in the com.norletra.mimihealth package, so
        // the test button depends on that package.
        return new TwoActionCardBean(CardType.TWO_ACTION_CARD, post, "马上测试",
                CardAction.OPEN_ACTIVITY,
                "#Intent;component=com.norletra.mimihealth/.ui.user.HealthSurveyActivity;end",
                "暂不测试", CardAction.REMOVE_CARD, null);
    }

	/**
	 * Needs a Context to read the app_name string resource. A null Context is rejected up front
	 * with a RuntimeException instead of failing later inside getString.
	 */
	public static CardBean recommendToMyFriends(Context context){
		if(context==null){
			throw new RuntimeException("context is null.");
		}
		String appName = context.getString(R.string.app_name);
		// The app name fills %s inside the 「」 brackets, so each app using this method shows its
		// own name in the summary.
		String summaryDefault = String.format("如果您也喜欢「%s」的话，不妨就推荐给小伙伴们吧！(^_^)",
				appName);
		PostBean post = new PostBean("推荐给好友", summaryDefault);

        return new OneActionCardBean(CardType.ONE_ACTION_CARD, post, "推荐给好友",
				CardAction.RECOMMEND_TO_FRIENDS, null);
	}

    public static CardBean pickApp(){
        String summaryDefault = "为你挑选好玩的应用和游戏！";
        PostBean post = new PostBean("应用精选", summaryDefault);
        return new OneActionCardBean(CardType.ONE_ACTION_CARD, post, "应用精选",
                CardAction.PICK_APP, null);
    }
}
