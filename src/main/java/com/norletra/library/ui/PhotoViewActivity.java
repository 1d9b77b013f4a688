package com.norletra.library.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norletra.library.R;
import com.norletra.library.imageloader.UILHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One picture (extra picture_url), zoomable; a GIF (extra is_gif) is shown through GifDrawable from
 * the file that the image loader keeps. A tap closes the screen.
 */
public class PhotoViewActivity extends Activity {

    private void showGif(final String url, final GifImageView gifView) {
        gifView.setVisibility(View.VISIBLE);
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageLoader.getInstance().loadImage(url, UILHelper.options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                File file = ImageLoader.getInstance().getDiskCache().get(url);
                try {
                    gifView.setImageDrawable(new GifDrawable(file.getAbsolutePath()));
                } catch (IOException e) {
                    Log.w("PhotoView", e);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        String url = getIntent().getStringExtra("picture_url");
        PhotoView photoView = (PhotoView) findViewById(R.id.photo_view);
        if (getIntent().getBooleanExtra("is_gif", false)) {
            photoView.setVisibility(View.GONE);
            showGif(url, (GifImageView) findViewById(R.id.gif_image_view));
        } else {
            ImageLoader.getInstance().displayImage(url, photoView, UILHelper.options);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
        }
    }
}
