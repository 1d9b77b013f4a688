/*
 * Binds a list of CardBean items to list rows for a timeline. getView picks one of four card
 * layouts by each item's card type and reuses recycled rows through per-layout view holders. Each
 * layout builder fills its holder, shows or hides optional sections and thumbnails, and attaches
 * click listeners. Action buttons can remove a card with a slide-out animation, launch an intent
 * parsed from a URI, or share. Post and feed rows open a detail screen and report the click to
 * several analytics agents under the timeline title. The card list belongs to the caller and is
 * changed in place by clear, append and the removal animation.
 */
package com.norletra.library.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletra.analytics.client.model.packages.BasePackage;
import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.library.R;
import com.norletra.library.analytics.GoogleAnalyticsAgent;
import com.norletra.library.analytics.TalkingDataAnalyticsAgent;
import com.norletra.library.analytics.UmengAnalyticsAgent;
import com.norletra.library.bean.card.CardBean;
import com.norletra.library.bean.card.CardType;
import com.norletra.library.bean.card.OneActionCardBean;
import com.norletra.library.bean.card.TwoActionCardBean;
import com.norletra.library.bean.common.CardAction;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.common.RecommendToFriends;
import com.norletra.library.imageloader.UILHelper;
import com.norletra.library.ui.PostTimeLineActivity;
import com.norletra.library.ui.PostViewNativeActivity;
import com.norletra.library.ui.WeiboFeedViewActivity;
import com.norletra.library.utils.CollectionUtils;
import com.norletra.library.utils.StringUtils;
import com.norletra.library.utils.ThumbnailShowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeLineAdapter extends BaseAdapter {
    private Context context;
    private List<CardBean> data = new ArrayList<CardBean>();
    private LayoutInflater inflater;
    private String timeLineTitle;
    /**
     * Page path reported to the Boating agent, where %s is filled with the timeline title.
     */
    private static final String URL = "/post/timeline?title=%s";

    public TimeLineAdapter(Context context, List<CardBean> data, String timeLineTitle) {
        // Keeps the caller's list itself rather than a copy, so changes made here are seen by the
        // caller and the other way round.
        this.data = data;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.timeLineTitle = timeLineTitle;
    }

    public void clear(){
        // Empties the shared list and refreshes the list view straight away.
        data.clear();
        notifyDataSetChanged();
    }

    public void append(List<CardBean> data){
        // Adds to the shared list without calling notifyDataSetChanged, so the new cards appear
        // only after the next notify call.
        this.data.addAll(data);
    }

    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    public CardBean getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // Row ids come from the post id, so two cards for the same post share an id.
        return data.get(position).getPost().getId();
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate pool of recycled rows for each type.
        return CardType.count();
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter requires this value to lie between 0 and getViewTypeCount() minus one, and
        // both ends of that range come from CardType.
        return getItem(position).getCardType().getValue();
    }

    private void onPostClick(PostBean post){
        // The same click goes to each analytics service, keyed by timeline title, post id and post
        // title.
        UmengAnalyticsAgent.onPostClickEvent(context, timeLineTitle, post.getId(), post.getTitle());
        GoogleAnalyticsAgent.onPostClickEvent(timeLineTitle, post.getId(), post.getTitle());
        TalkingDataAnalyticsAgent.onPostClickEvent(context, timeLineTitle, post.getId(), post.getTitle());

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("topic", timeLineTitle);
        parameters.put("post_id", String.valueOf(post.getId()));
        // A null title is sent as an empty string to this agent only; the three agents above get
        // the title as it is.
        parameters.put("post_title", post.getTitle() == null ? "" : post.getTitle());
        // The card is reported against the timeline path, so a title "Sports" gives
        // "/post/timeline?title=Sports".
        BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.CARD, String.format(URL, timeLineTitle), null, parameters);
    }

    /**
     * The row is dropped from data only in onAnimationEnd, so the view slides out before the list
     * is rebuilt. The card removed is the one at the position captured when the row was bound,
     * taken then, so a removal that ends first or a second tap does not shift it to another card.
     */
    private void removeItem(View view, final int position) {
        final CardBean card = data.get(position);
        Animation removeAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_to_right_with_alpha);
        removeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // remove(Object) deletes the first element equal to card, whatever index it holds
                // by now.
                data.remove(card);
                notifyDataSetChanged();
            }
        });

        // The animation plays on the row view passed in, and the list stays unchanged until it
        // ends.
        view.startAnimation(removeAnimation);
    }

    private static void restrictParsedIntent(Intent intent) {
        // Clears any selector and strips the read and write URI grant flags from an intent built
        // from a URI string, so its flags pass no URI permissions to the launched activity.
        intent.setSelector(null);
        intent.setFlags(intent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    private void bindActionListener(final boolean isTwoActionCard, TextView button, final CardAction action,
                                    final String actionUri, final int position) {

        // Each bind sets a new listener, replacing the one left by the previous card that used
        // this recycled button. The captured action, URI and position are therefore those of the
        // current card.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == CardAction.REMOVE_CARD) {
                    // buttons of a two-action card sit one layout deeper inside the card
                    if (isTwoActionCard){
                        removeItem((View) v.getParent().getParent(), position);
                    }else{
                        removeItem((View) v.getParent(), position);
                    }
                } else if (action == CardAction.OPEN_ACTIVITY) {
                    try {
                        // With flags 0 the string is parsed as an intent URI. A malformed string
                        // is only logged, and the tap then does nothing.
                        Intent intent = Intent.parseUri(actionUri, 0);
                        // Restricted before starting, so the selector and grant flags in the
                        // string never reach startActivity.
                        restrictParsedIntent(intent);
                        context.startActivity(intent);
                    } catch (URISyntaxException e) {
                        Log.w("Intent", "Invalid Intent Uri: " + actionUri);
                    }
                } else if (action == CardAction.RECOMMEND_TO_FRIENDS) {
                    RecommendToFriends.share(context);
                } else if (action == CardAction.PICK_APP) {

                }
            }
        });
    }

    private View oneActionView(CardBean cardBean, View convertView, final int position) {
        // The cast holds because getView sends only ONE_ACTION_CARD items here.
        OneActionCardBean bean = (OneActionCardBean) cardBean;
        OneActionViewHolder holder;
        // ListView passes back only rows of the same view type, so a recycled row's tag is a
        // OneActionViewHolder.
        if (convertView == null) {
            holder = new OneActionViewHolder();
            convertView = inflater.inflate(R.layout.card_title_summary_action, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.summary = (TextView) convertView.findViewById(R.id.summary);
            holder.action = (TextView) convertView.findViewById(R.id.action_button);
            convertView.setTag(holder);
        } else {
            holder = (OneActionViewHolder) convertView.getTag();
        }
        holder.title.setText(cardBean.getPost().getTitle());
        holder.summary.setText(cardBean.getPost().getSummary());
        holder.action.setText(bean.getActionName());

        // false tells the remove path that the button's direct parent is the card row to animate.
        bindActionListener(false, holder.action, bean.getAction(), bean.getActionUri(), position);
        return convertView;
    }

    private View twoActionView(CardBean cardBean, View convertView, final int position) {
        // The cast holds because getView sends only TWO_ACTION_CARD items here.
        TwoActionCardBean bean = (TwoActionCardBean) cardBean;
        TwoActionViewHolder holder;

        if (convertView == null) {
            holder = new TwoActionViewHolder();
            convertView = inflater.inflate(R.layout.card_title_summary_double_action, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.summary = (TextView) convertView.findViewById(R.id.summary);
            holder.mainAction = (TextView) convertView.findViewById(R.id.main_action_button);
            holder.secondaryAction = (TextView) convertView.findViewById(R.id.secondary_action_button);
            convertView.setTag(holder);
        } else {
            holder = (TwoActionViewHolder) convertView.getTag();
        }

        holder.title.setText(cardBean.getPost().getTitle());
        holder.summary.setText(cardBean.getPost().getSummary());
        holder.mainAction.setText(bean.getMainActionName());
        holder.secondaryAction.setTextKeepState(bean.getSecondaryActionName());

        // true makes the remove path climb two levels from either button to reach the card row.
        bindActionListener(true, holder.mainAction, bean.getMainAction(), bean.getMainActionUri(), position);
        bindActionListener(true, holder.secondaryAction, bean.getSecondaryAction(), bean.getSecondaryActionUri(), position);

        return convertView;
    }

    private View weiboFeedView(final CardBean bean, View convertView) {
        WeiboFeedViewHolder holder;
        if (convertView == null) {
            holder = new WeiboFeedViewHolder();
            convertView = inflater.inflate(R.layout.card_weibo_feed, null);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.information = (TextView) convertView.findViewById(R.id.information);
            holder.feedText = (TextView) convertView.findViewById(R.id.feed_text);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);

            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.thumbnails = (GridLayout) convertView.findViewById(R.id.thumbnails);
            convertView.setTag(holder);
        } else {
            holder = (WeiboFeedViewHolder) convertView.getTag();
        }

        holder.author.setText(bean.getPost().getAuthor());
        holder.feedText.setText(bean.getPost().getSummary());
        holder.information.setText(bean.getPost().buildInformation());
        // The default avatar is set first, so a recycled row does not show the previous author
        // while the new image loads, and it stays when there is no URL.
        holder.avatar.setImageResource(R.drawable.default_avatar_1);
        if (bean.getPost().getAuthorAvatarUrl() != null) {
            ImageLoader.getInstance().displayImage(bean.getPost().getAuthorAvatarUrl(), holder.avatar, UILHelper.options);
        }

        // Both picture views are hidden first, and the branches below show only what this post
        // has. This clears a recycled row's old pictures.
        holder.thumbnails.setVisibility(View.GONE);
        holder.thumbnail.setVisibility(View.GONE);
        if (bean.getPost().getPictures() != null) {
            // With a picture list, ThumbnailShowUtils decides between the single thumbnail and the
            // grid. Otherwise the large cover, if any, goes into the single view and opens on tap.
            ThumbnailShowUtils.show(context, bean.getPost().getPictures(), holder.thumbnail, holder.thumbnails);
        }else if (!TextUtils.isEmpty(bean.getPost().getCoverL())){
            holder.thumbnail.setVisibility(View.VISIBLE);
            String imageLarge = bean.getPost().getCoverL();
            ImageLoader.getInstance().displayImage(bean.getPost().getCoverL(), holder.thumbnail, UILHelper.options);
            ThumbnailShowUtils.setImageClickListener(context, holder.thumbnail, imageLarge, false);
        }
        // The start and end markers are set visible or gone on every bind, because a recycled row
        // may still show another card's markers; both also need a topic.
        if (bean.isSectionStart() && bean.getTopic() != null) {
            convertView.findViewById(R.id.section_start_view).setVisibility(View.VISIBLE);
            TextView sectionTitle = ((TextView) convertView.findViewById(R.id.section_title));
            sectionTitle.setText(bean.getTopic().getTitle());
        } else {
            convertView.findViewById(R.id.section_start_view).setVisibility(View.GONE);
        }

        if (bean.isSectionEnd() && bean.getTopic() != null){
            View sectionEndView = convertView.findViewById(R.id.section_end_view);
            sectionEndView.setVisibility(View.VISIBLE);
            TextView endText = ((TextView) convertView.findViewById(R.id.section_end_text));
            // The end label is the topic title followed by a fixed view-all suffix.
            endText.setText(bean.getTopic().getTitle() + " 查看全部 >");
            sectionEndView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the topic's own timeline, passing the topic object as an extra.
                    Intent intent = new Intent(context, PostTimeLineActivity.class);
                    intent.putExtra("topic", bean.getTopic());
                    context.startActivity(intent);
                }
            });
        }else{
            convertView.findViewById(R.id.section_end_view).setVisibility(View.GONE);
        }


        // Tapping the row opens the feed screen for posts with an empty or null title and the
        // native post screen otherwise, then reports the click.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bean.getPost().getTitle())) {
                    Intent intent = new Intent(context, WeiboFeedViewActivity.class);
                    intent.putExtra("post", bean.getPost());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, PostViewNativeActivity.class);
                    intent.putExtra("post", bean.getPost());
                    context.startActivity(intent);
                }

                onPostClick(bean.getPost());
            }
        });

        return convertView;
    }

    private View postView(final CardBean bean, View convertView) {
        PostViewHolder holder;
        if (null == convertView) {
            holder = new PostViewHolder();
            convertView = inflater.inflate(R.layout.card_post, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.summary = (TextView) convertView.findViewById(R.id.summary);
            holder.information = (TextView) convertView.findViewById(R.id.information);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }

        holder.title.setText(bean.getPost().getTitle());

        // An empty or null summary hides its view, so the row closes up instead of showing a blank
        // line.
        if (!TextUtils.isEmpty(bean.getPost().getSummary())) {
            holder.summary.setText(bean.getPost().getSummary());
            holder.summary.setVisibility(View.VISIBLE);
        } else {
            holder.summary.setVisibility(View.GONE);
        }

        holder.information.setText(bean.getPost().buildInformation());

        // Thumbnail sources, in order: the first picture's medium image, which opens its large
        // image on tap, then the small cover, then the large cover, else no thumbnail. For
        // example, no pictures, an empty small cover and a set large cover shows and opens the
        // large cover.
        if (!CollectionUtils.isEmpty(bean.getPost().getPictures())) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getPost().getPictures().get(0).getM(), holder.thumbnail, UILHelper.options);
            ThumbnailShowUtils.setImageClickListener(context, holder.thumbnail, bean.getPost().getPictures().get(0).getL(), false);
        } else if (!StringUtils.isEmpty(bean.getPost().getCoverS())) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getPost().getCoverS(), holder.thumbnail, UILHelper.options);
            ThumbnailShowUtils.setImageClickListener(context, holder.thumbnail, bean.getPost().getCoverS(), false);
        } else if (!StringUtils.isEmpty(bean.getPost().getCoverL())) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getPost().getCoverL(), holder.thumbnail, UILHelper.options);
            ThumbnailShowUtils.setImageClickListener(context, holder.thumbnail, bean.getPost().getCoverL(), false);
        } else {
            holder.thumbnail.setVisibility(View.GONE);
        }


        // As in the feed row, both markers are reset on each bind because rows are recycled.
        if (bean.isSectionStart() && bean.getTopic() != null) {
            convertView.findViewById(R.id.section_start_view).setVisibility(View.VISIBLE);
            TextView sectionTitle = ((TextView) convertView.findViewById(R.id.section_title));
            sectionTitle.setText(bean.getTopic().getTitle());
        } else {
            convertView.findViewById(R.id.section_start_view).setVisibility(View.GONE);
        }

        if (bean.isSectionEnd() && bean.getTopic() != null){
            View sectionEndView = convertView.findViewById(R.id.section_end_view);
            sectionEndView.setVisibility(View.VISIBLE);
            TextView endText = ((TextView) convertView.findViewById(R.id.section_end_text));
            endText.setText(bean.getTopic().getTitle() + " 查看全部 >");

            sectionEndView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("topic", bean.getTopic().getTitle());
                    // Reports the view-all tap as a button on the homepage path, with the topic
                    // title as its parameter.
                    BoatingAnalyticsAgent.onClick(BasePackage.ElementPackage.BUTTON, "/homepage", "查看全部", parameters);

                    Intent intent = new Intent(context, PostTimeLineActivity.class);
                    intent.putExtra("topic", bean.getTopic());
                    context.startActivity(intent);
                }
            });
        }else{
            convertView.findViewById(R.id.section_end_view).setVisibility(View.GONE);
        }

        // Posts with video open their source URL with ACTION_VIEW in whichever app handles it, and
        // other posts open the native post screen. Only the second branch calls onPostClick.
        View.OnClickListener listener = new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (bean.getPost().isHasVideo()) {
                     Intent intent = new Intent(Intent.ACTION_VIEW);
                     intent.setData(Uri.parse(bean.getPost().getSourceUrl()));
                     context.startActivity(intent);
                 } else {
                     Intent intent = new Intent(context, PostViewNativeActivity.class);
                     onPostClick(bean.getPost());
                     intent.putExtra("post", bean.getPost());
                     context.startActivity(intent);
                 }
             }
         };
        convertView.setOnClickListener(listener);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardBean cardBean = getItem(position);
        // Each case hands the recycled row to the builder for that type; a card type outside these
        // four returns convertView unchanged.
        switch (cardBean.getCardType()) {
            case ONE_ACTION_CARD:
                convertView = oneActionView(cardBean, convertView, position);
                break;
            case TWO_ACTION_CARD:
                convertView = twoActionView(cardBean, convertView, position);
                break;
            case WEIBO_FEED:
                convertView = weiboFeedView(cardBean, convertView);
                break;
            case POST:
                convertView = postView(cardBean, convertView);
                break;
        }

        return convertView;
    }

    /**
     * Each holder caches its layout's child views in the row's tag, so binding a recycled row
     * skips findViewById.
     */
    static class OneActionViewHolder {
        TextView title;
        TextView summary;
        TextView action;
    }

    static class TwoActionViewHolder {
        TextView title;
        TextView summary;
        TextView mainAction;
        TextView secondaryAction;
    }

    static class WeiboFeedViewHolder {
        TextView author;
        TextView information;
        TextView feedText;
        ImageView avatar;

        /**
         * thumbnail and thumbnails are the single-image and grid targets handed to
         * ThumbnailShowUtils.
         */
        ImageView thumbnail;
        GridLayout thumbnails;
    }


    /**
     * The thumbnail shows a picture or a cover, chosen in postView's order.
     */
    static class PostViewHolder {
        TextView title;
        TextView summary;
        TextView information;
        ImageView thumbnail;
    }


}
