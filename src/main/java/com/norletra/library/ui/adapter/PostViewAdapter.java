/*
 * Renders one post as a vertical list whose rows are a header, text blocks, images and a footer,
 * taken from a mixed list of objects. getItemViewType picks each row's type from the element's
 * class, and for PostBean elements, which serve as both header and footer, from the position-keyed
 * viewTypeMap. onCreateViewHolder inflates the matching layout by enum ordinal, and
 * onBindViewHolder dispatches on the holder's class to cast the element and fill the views. GIFs
 * are decoded from the image loader's disk cache into a GifDrawable so they animate, and header
 * and footer rows also set up an ad view.
 */
package com.norletra.library.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norletra.library.R;
import com.norletra.library.ads.GDTAds;
import com.norletra.library.bean.post.Category;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.imageloader.UILHelper;
import com.norletra.library.utils.CollectionUtils;
import com.norletra.library.utils.Html;
import com.norletra.library.utils.ThumbnailShowUtils;
import com.norletra.library.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PostViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PostViewAdapter";

    private final LayoutInflater layoutInflater;
    /**
     * Holds text, Html.HtmlImage and PostBean items in display order. The adapter keeps the
     * caller's list reference and reads it by position.
     */
    private List<Object> elements;
    private final Context context;
    /**
     * Maps a position to HEADER or FOOTER and is used only for PostBean elements. Every position
     * that holds a PostBean needs an entry, for example {0: HEADER, 5: FOOTER} for a six-row list.
     */
    private SparseArray<ViewType> viewTypeMap;

    /**
     * The ordinals serve as RecyclerView's integer view types. Both creation and lookup use
     * ordinal(), so the two stay consistent: HEADER is 0, TEXT 1, IMAGE 2 and FOOTER 3.
     */
    public static enum ViewType{
        HEADER, TEXT, IMAGE, FOOTER
    }

    /**
     * Holds both a plain image view and a GIF view for one image row; binding makes exactly one of
     * them visible.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public GifImageView gifImageView;

        public ImageViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image_view);
            gifImageView = (GifImageView) v.findViewById(R.id.gif_image_view);
        }
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder{

        public TextView textView;

        public TextViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.text);
        }
    }

    public static class PostHeaderViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public TextView provider;
        public TextView author;
        public TextView updatedTime;
        public RelativeLayout adContentView;

        public PostHeaderViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            provider = (TextView) v.findViewById(R.id.provider);
            author = (TextView) v.findViewById(R.id.author);
            updatedTime = (TextView) v.findViewById(R.id.updated_time);
            adContentView = (RelativeLayout) v.findViewById(R.id.ad_content);
        }
    }

    public static class PostFooterViewHolder extends RecyclerView.ViewHolder{

        public TextView sourceUrl;
        public RelativeLayout adContentView;

        public PostFooterViewHolder(View v) {
            super(v);
            sourceUrl = (TextView) v.findViewById(R.id.source_url);
            adContentView = (RelativeLayout) v.findViewById(R.id.ad_content);
        }
    }

    public PostViewAdapter(Context context, List<Object> elements, SparseArray<ViewType> viewTypeMap){
        this.context = context;
        this.elements = elements;
        this.viewTypeMap = viewTypeMap;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // viewType is compared with the ordinals from getItemViewType. For example, an IMAGE row
        // arrives as 2 and gets layout_post_image.
        if (viewType == ViewType.TEXT.ordinal()) {
            // Passing the parent with attachToRoot false applies the RecyclerView's layout params
            // without adding the view; RecyclerView attaches it later.
            View v = layoutInflater.inflate(R.layout.layout_post_text, viewGroup, false);
            viewHolder = new TextViewHolder(v);
        }
        else if (viewType == ViewType.IMAGE.ordinal()) {
            View v = layoutInflater.inflate(R.layout.layout_post_image, viewGroup, false);
            viewHolder = new ImageViewHolder(v);
        }
        else if (viewType == ViewType.HEADER.ordinal()) {
            View v = layoutInflater.inflate(R.layout.layout_post_header, viewGroup, false);
            viewHolder = new PostHeaderViewHolder(v);
        }
        else if (viewType == ViewType.FOOTER.ordinal()) {
            View v = layoutInflater.inflate(R.layout.layout_post_footer, viewGroup, false);
            viewHolder = new PostFooterViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TextViewHolder) {
            // Text elements must be SpannableStringBuilder instances. getItemViewType accepts any
            // CharSequence, but this cast needs the concrete type.
            SpannableStringBuilder ssb = (SpannableStringBuilder) elements.get(position);
            ((TextViewHolder) viewHolder).textView.setText(ssb);
        }
        else if (viewHolder instanceof ImageViewHolder) {
            final Html.HtmlImage htmlImage = (Html.HtmlImage) elements.get(position);
            final ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;

            Log.i("Image", "url: " + htmlImage.getUrl() + ", width: " + htmlImage.getWidth() + ", height: " + htmlImage.getHeight());
            // Both views are hidden first so a recycled holder doesn't keep showing the kind it
            // showed before; one is then made visible below.
            imageViewHolder.imageView.setVisibility(View.GONE);
            imageViewHolder.gifImageView.setVisibility(View.GONE);

            if (htmlImage.getFormat() == Html.ImageFormat.GIF) {
                imageViewHolder.gifImageView.setVisibility(View.VISIBLE);
                // The view is cleared and tagged with this URL, so a recycled row shows no earlier
                // GIF, and a load that ends after the row is bound again is dropped.
                imageViewHolder.gifImageView.setImageDrawable(null);
                imageViewHolder.gifImageView.setTag(htmlImage.getUrl());
                // loadImage is used instead of displayImage so the listener decides what goes into
                // the view. The decoded Bitmap is ignored, and the GIF is rebuilt from the cached
                // file so it can animate.
                ImageLoader.getInstance().loadImage(htmlImage.getUrl(), UILHelper.options, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (!htmlImage.getUrl().equals(imageViewHolder.gifImageView.getTag())) {
                            return;
                        }
                        // Reads the file the loader stored in its disk cache for this URL.
                        // GifDrawable opens it by path, and an IOException is only logged, which
                        // leaves the GIF view empty.
                        String cacheFilePath = ImageLoader.getInstance().getDiskCache().get(htmlImage.getUrl()).getAbsolutePath();
                        try{
                            GifDrawable gifDrawable = new GifDrawable(cacheFilePath);
                            imageViewHolder.gifImageView.setImageDrawable(gifDrawable);
                            ThumbnailShowUtils.setImageClickListener(context, imageViewHolder.gifImageView, htmlImage.getUrl(), true);
                        }
                        catch(IOException e){
                            Log.e("Debug", "Load Gif Drawable Failed", e);
                        }
                    }
                });
            }
            else{
                imageViewHolder.imageView.setVisibility(View.VISIBLE);
                // Clearing the tag makes any GIF load still pending for this holder fail the URL
                // check and drop out.
                imageViewHolder.gifImageView.setTag(null);
                // Sizes from the HTML are applied only when both are positive. Otherwise the
                // layout's own sizes are set again, in case the holder had another image's sizes.
                if (htmlImage.getWidth() > 0 && htmlImage.getHeight() > 0) {
                    imageViewHolder.imageView.getLayoutParams().height = htmlImage.getHeight();
                    imageViewHolder.imageView.getLayoutParams().width = htmlImage.getWidth();
                } else {
                    imageViewHolder.imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageViewHolder.imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // A placeholder is set first so the row doesn't keep an earlier image while
                // displayImage loads the new one.
                imageViewHolder.imageView.setImageResource(R.drawable.image_not_found);
                ImageLoader.getInstance().displayImage(htmlImage.getUrl(), imageViewHolder.imageView, UILHelper.options);
                ThumbnailShowUtils.setImageClickListener(context, imageViewHolder.imageView, htmlImage.getUrl());
            }
        }
        else if (viewHolder instanceof PostHeaderViewHolder) {
            // Header and footer both bind a PostBean. Which holder arrives was already decided by
            // viewTypeMap in getItemViewType.
            PostBean post = (PostBean) elements.get(position);
            PostHeaderViewHolder headerHolder = (PostHeaderViewHolder) viewHolder;

            headerHolder.title.setText(post.getTitle());
            headerHolder.provider.setText(post.getProviderName());
            headerHolder.author.setText(post.getAuthor());
            headerHolder.updatedTime.setText(TimeUtils.getDescriptionTimeFromTimestamp(post.getUpdatedTime()));

            // The context is cast to Activity, so header and footer rows can only bind when the
            // adapter was built with an Activity. The ad view is set up again on every bind.
            GDTAds.initAdView((Activity)context, headerHolder.adContentView);
        }
        else if (viewHolder instanceof PostFooterViewHolder) {
            PostBean post = (PostBean) elements.get(position);
            PostFooterViewHolder footerHolder = (PostFooterViewHolder) viewHolder;

            String sourceUrl = post.getSourceUrl();
            // For a WEIBO post with at least one open link, the first link replaces the source
            // URL. For example, links [a, b] show a, while a post of another category, or one with
            // no links, shows getSourceUrl().
            if (post.getCategory() == Category.WEIBO && !CollectionUtils.isEmpty(post.getOpenLinks())) {
                sourceUrl = (String) post.getOpenLinks().get(0);
            }
            footerHolder.sourceUrl.setText(sourceUrl);

            GDTAds.initAdView((Activity)context, footerHolder.adContentView);
        }
        else {
            throw new RuntimeException("Not supported");
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        Object element = elements.get(position);
        // The element's class decides the type: any CharSequence is TEXT and an Html.HtmlImage is
        // IMAGE. Any class other than these and PostBean throws.
        if (element instanceof CharSequence) {
            viewType = ViewType.TEXT.ordinal();
        }
        else if (element instanceof Html.HtmlImage) {
            viewType = ViewType.IMAGE.ordinal();
        }
        else if (element instanceof PostBean) {
            // PostBean rows take their type from viewTypeMap. SparseArray.get returns null for a
            // missing key, so ordinal() would then throw.
            viewType = viewTypeMap.get(position).ordinal();
        }
        else {
            throw new RuntimeException("Not supported");
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }
}
