package com.norletra.library.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.norletra.library.analytics.UmengAnalyticsAgent;
import com.norletra.library.apis.PostApi;
import com.norletra.library.bean.post.Category;
import com.norletra.library.bean.post.PostBean;
import com.norletra.library.bean.post.Product;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 文本、图片分享
 *
 */
@Deprecated
public class ShareUtils {

    /**
     * The chooser is started and the share event recorded only for a non-null intent; a null
     * intent is only logged.
     */
    public static void startShareIntent(Context context, Intent chooserIntent) {
        if (chooserIntent != null) {
            context.startActivity(chooserIntent);
            UmengAnalyticsAgent.onPostShareChooseEvent(context);
        } else {
            Log.i("Share", "choose intent is empty.");
        }
    }

    /**
     * Subject, title and text go into separate extras, so which of them a target shows depends on
     * the receiving app.
     */
    public static void shareText(Context context, String subject, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_TITLE, title);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooserIntent = Intent.createChooser(intent, "请选择");
        startShareIntent(context, chooserIntent);
    }

    public static void shareTextWithImage(Context context, String subject, String title, String text, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_TITLE, title);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        Intent chooserIntent = Intent.createChooser(intent, "请选择");
        startShareIntent(context, chooserIntent);
    }

    /**
     * 分享多张图片到微信朋友圈
     */
    public static void shareToWeixin(Context context, ArrayList<Uri> imageUris) {
        // The explicit component makes the intent go only to that activity, with no chooser and no
        // analytics event; ACTION_SEND_MULTIPLE carries the whole URI list.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        context.startActivity(intent);
    }

    public static void share(Context context, PostBean post) {
        String subject = buildSubject(post);
        String title = buildTitle(post);
        String text = buildText(context, post);
        // Null here means neither the cover nor the first picture is in the disk cache; nothing is
        // downloaded at this point.
        String imagePath = buildImagePath(post);

        if (imagePath == null) {
            shareText(context, subject, title, text);
        } else {
            shareTextWithImage(context, subject, title, text, Uri.fromFile(new File(imagePath)));
        }
    }

    public static String buildSubject(PostBean post) {
        return post.getTitle();
    }

    public static String buildTitle(PostBean post) {
        return post.getTitle();
    }

    /**
     * Example: title A, summary B, ESSAY with source u gives "「A」B 链接：u 更多精彩：<store url>". For a
     * non-essay post originUrl is "", which leaves a double space. With both title and summary
     * empty the result is null.
     */
    public static String buildText(Context context, PostBean post) {
        String shareTextTemplate = null;
        if (!StringUtils.isEmpty(post.getTitle()) || !StringUtils.isEmpty(post.getSummary())) {
            // The store link is chosen from the product that matches this app's package name, so
            // it follows whichever app is running.
            String downloadUrl = PostApi.buildAppStoreUrl(Product.parseByPackageName(context.getPackageName()));
            String originUrl = "";
            if (post.getCategory() == Category.ESSAY) {
                originUrl = "链接：" + post.getSourceUrl();
            }

            if (!StringUtils.isEmpty(post.getTitle()) && !StringUtils.isEmpty(post.getSummary())) {
                shareTextTemplate = String.format("「%s」%s %s 更多精彩：%s", post.getTitle(), post.getSummary(), originUrl, downloadUrl);
            } else if (!StringUtils.isEmpty(post.getSummary())) {
                shareTextTemplate = String.format("%s %s 更多精彩：%s", post.getSummary(), originUrl, downloadUrl);
            } else if (!StringUtils.isEmpty(post.getTitle())){
                shareTextTemplate = String.format("%s %s 更多精彩：%s", post.getTitle(), originUrl, downloadUrl);
            }
        }

        return shareTextTemplate;
    }

    /**
     * Tries the large cover first, then the large URL of the first picture, using only cache
     * lookups.
     */
    public static String buildImagePath(PostBean post) {
        File image = null;
        if (post.getCoverL() != null) {
            image = ImageLoader.getInstance().getDiskCache().get(post.getCoverL());
        }

        if (image == null && !CollectionUtils.isEmpty(post.getPictures())) {
            image = ImageLoader.getInstance().getDiskCache().get(post.getPictures().get(0).getL());
        }

        // A cache entry's file may no longer be on disk, so existence is checked before the path
        // is returned.
        return image != null && image.exists() ? image.getAbsolutePath() : null;
    }
}
