/*
 * Loads picture thumbnails into image views with ImageLoader and makes each view open a full-size
 * viewer when tapped. A single picture goes into one large view, which opens PhotoViewActivity
 * with that URL. Several pictures go into a grid or a row of three views, each of which opens
 * PhotoViewPagerActivity at its own index within the list of large URLs. The show methods switch
 * between the single view and the multi-view container by toggling their visibility.
 */
package com.norletra.library.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norletra.library.R;
import com.norletra.library.bean.common.Picture;
import com.norletra.library.imageloader.UILHelper;
import com.norletra.library.ui.PhotoViewActivity;
import com.norletra.library.ui.PhotoViewPagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 缩略图展示相关工具
 *
 */
@Deprecated
public class ThumbnailShowUtils {

    /**
     * Convenience overload that treats the image as not animated.
     */
    public static void setImageClickListener(final Context context, View view, final String imageUrl) {
        setImageClickListener(context, view, imageUrl, false);
    }

    /**
     * The context and URL are captured, and the activity is started with them only when the view
     * is clicked.
     */
    public static void setImageClickListener(final Context context, View view, final String imageUrl, final boolean isGif) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoViewActivity.class);
                intent.putExtra("picture_url", imageUrl);
                intent.putExtra("is_gif", isGif);
                context.startActivity(intent);
            }
        });
    }

    /**
     * At click time the list is cast to ArrayList, so the object passed in must be an ArrayList or
     * the click throws ClassCastException.
     */
    public static void setImageClickListener(final Context context, View view, final List<String> imageUrls, final int index) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoViewPagerActivity.class);
                intent.putExtra("index", index);
                intent.putStringArrayListExtra("picture_urls", (ArrayList<String>) imageUrls);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Precondition: every child of the grid must be an ImageView.
     */
    public static void show(Context context, List<Picture> pictures, ImageView thumbnail, GridLayout thumbnails) {
        if (pictures.size() == 1) {
            thumbnails.setVisibility(View.GONE);
            thumbnail.setVisibility(View.VISIBLE);
            // The placeholder is set before the asynchronous load, so a reused view does not show
            // its previous image while loading.
            thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.image_not_found));
            // The single view loads the large URL, while the grid cells below load the small one.
            ImageLoader.getInstance().displayImage(pictures.get(0).getL(), thumbnail, UILHelper.options);
            setImageClickListener(context, thumbnail, pictures.get(0).getL());
        } else {
            thumbnails.setVisibility(View.VISIBLE);
            thumbnail.setVisibility(View.GONE);

            final List<String> larges = Picture.getLarges(pictures);

            // showCount is the smaller of the picture count and the cell count. With 5 pictures
            // and 9 cells, cells 0 to 4 are filled and cells 5 to 8 are hidden. With 12 pictures
            // and 9 cells, all 9 cells are filled.
            int showCount = pictures.size();
            int imageViewCount = thumbnails.getChildCount();
            if (pictures.size() > imageViewCount) {
                showCount = imageViewCount;
            }

            for (int i=0; i<showCount; i++) {
                Picture picture = pictures.get(i);
                ImageView thumbnailTarget = (ImageView) thumbnails.getChildAt(i);
                thumbnailTarget.setImageDrawable(context.getResources().getDrawable(R.drawable.image_not_found));
                // Cells hidden for an earlier, smaller item are made visible again here.
                thumbnailTarget.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(picture.getS(), thumbnailTarget, UILHelper.options);
                // Each cell gets the full list of large URLs, so the pager can swipe through every
                // picture, starting at position i.
                setImageClickListener(context, thumbnailTarget, larges, i);
            }

            // 清除无图片时占位图片布局
            if (imageViewCount > pictures.size()) {
                // This loop runs only when cells outnumber pictures; it hides the cells left over
                // after the fill loop.
                for (int i=showCount; i<imageViewCount; i++) {
                    ImageView thumbnailTarget = (ImageView) thumbnails.getChildAt(i);
                    thumbnailTarget.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Row variant with exactly three slots; pictures from the fourth on appear only when paging in
     * the viewer.
     */
    public static void show(Context context,
                            List<Picture> pictures,
                            ImageView thumbnail,
                            LinearLayout thumbnails,
                            ImageView thumbnail1,
                            ImageView thumbnail2,
                            ImageView thumbnail3) {
        // A null or empty list hides both the single view and the row.
        if (CollectionUtils.isEmpty(pictures)) {
            thumbnails.setVisibility(View.GONE);
            thumbnail.setVisibility(View.GONE);
        } else if (pictures.size() == 1) {
            thumbnails.setVisibility(View.GONE);
            thumbnail.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(pictures.get(0).getL(), thumbnail, UILHelper.options);
            setImageClickListener(context, thumbnail, pictures.get(0).getL());
        } else {
            thumbnails.setVisibility(View.VISIBLE);
            thumbnail.setVisibility(View.GONE);

            final List<String> larges = Picture.getLarges(pictures);

            // The first slot always receives picture 0 in the multi-picture branch.
            ImageLoader.getInstance().displayImage(pictures.get(0).getS(), thumbnail1, UILHelper.options);
            setImageClickListener(context, thumbnail1, larges, 0);

            if (pictures.size() >= 2) {
                ImageLoader.getInstance().displayImage(pictures.get(1).getS(), thumbnail2, UILHelper.options);
                setImageClickListener(context, thumbnail2, larges, 1);
            } else {
                thumbnail2.setVisibility(View.INVISIBLE);
            }

            if (pictures.size() >= 3) {
                // A recycled row may have hidden it for an item with two pictures.
                thumbnail3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(pictures.get(2).getS(), thumbnail3, UILHelper.options);
                setImageClickListener(context, thumbnail3, larges, 2);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space in the row, so the other
                // slots stay where they are.
                thumbnail3.setVisibility(View.INVISIBLE);
            }
        }
    }
}
