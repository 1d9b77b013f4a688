/*
 * Full-screen, swipeable viewer that opens at a given index over a list of image URLs passed in
 * the launching intent. ImagePagerAdapter builds one page per URL. URLs ending in .gif get a
 * GifImageView decoded from the image loader's disk cache, downloading the file first when it
 * isn't cached. All other URLs get a zoomable PhotoView that the image loader fills. The activity
 * tracks the selected page so that only that page's load shows a progress dialog, and tapping any
 * image finishes the activity.
 */
package com.norletra.library.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.norletra.library.R;
import com.norletra.library.imageloader.UILHelper;
import com.norletra.library.ui.adapter.HackyViewPager;
import com.norletra.library.utils.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewPagerActivity extends Activity implements OnPageChangeListener {

	/**
	 * Intent extra keys: an ArrayList of URL strings, and the zero-based start page, which
	 * defaults to 0.
	 */
	public static final String KEY_PICTURE_URLS = "picture_urls";
	public static final String KEY_INDEX = "index";
	
	private List<String> urls;
	private ViewPager viewPager;
	/**
	 * Page the user is on. It starts at the intent index and then follows onPageSelected, and the
	 * adapter's load listeners compare their own position with it to decide whether to show a
	 * progress dialog.
	 */
	private int selectedPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_pager);
		// 获取跳转时传递参数
        List<String> initializeUrls = getIntent().getStringArrayListExtra(KEY_PICTURE_URLS);
		selectedPage = getIntent().getIntExtra(KEY_INDEX, 0);
		urls = initializeUrls;
		viewPager = (HackyViewPager) findViewById(R.id.view_pager);
		setContentView(viewPager);
		// Keeps one page on each side alive, so neighbours load in the background. Example: three
		// URLs opened at index 2 instantiate pages 1 and 2, and page 1's load shows no dialog
		// because 1 differs from selectedPage 2.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new ImagePagerAdapter(this, urls));
		// 加载跳转到选定图片
		viewPager.setCurrentItem(selectedPage);
		viewPager.setOnPageChangeListener(this);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Log.i("onPageSelected", "position: " + position);
		selectedPage = position;
	}
	
	/**
	 * Static, so it reaches the activity through an explicit field and reads its selectedPage
	 * directly.
	 */
	static class ImagePagerAdapter extends PagerAdapter {
		
		private PhotoViewPagerActivity activity;
		private List<String> urls;

        public ImagePagerAdapter(PhotoViewPagerActivity activity, List<String> urls) {
            this.activity = activity;
            this.urls = urls;
        }
		
		@Override
		public int getCount() {
			// The count is the URL list's size, so the URL extra must be present.
			return this.urls.size();
		}
		
		/**
		 * Finishes the whole activity with a toast when the device is offline and the URL has no
		 * cached file. A cached file lets the page open without a network.
		 */
		private void checkNetwork(File file) {
            if ((!NetworkUtils.isNetworkConnected(activity))
                    && ((file == null) || (!file.exists()))) {
                Toast.makeText(activity, "无网络连接",
		                Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }	

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			final String url = urls.get(position);
			View viewWrapper = null;
			// Disk cache lookup by URL; a null result and a file that doesn't exist both count as
			// not cached.
			File file = ImageLoader.getInstance().getDiskCache()
					.get(url);
			checkNetwork(file);
			// The match is case-sensitive, so a URL ending in .GIF takes the PhotoView branch.
			if (url.endsWith(".gif")) {
				final GifImageView photoView = new GifImageView(container.getContext());
				// A cached GIF is decoded straight from the file. If decoding fails, it logs,
				// shows a toast and leaves the view empty.
				if (file != null && file.exists()) {
                    try {
                        GifDrawable gif = new GifDrawable(file.getAbsolutePath());
                        photoView.setImageDrawable(gif);
                    } catch (IOException e) {
                        Log.w("PhotoView", e);
                        Toast.makeText(activity, "图片加载失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An uncached GIF is fetched with loadImage. When loading completes, the file
                    // is read from the disk cache and decoded with GifDrawable; the Bitmap
                    // argument goes unused.
                    ImageLoader.getInstance().loadImage(url, UILHelper.options,
                                    new SimpleImageLoadingListener() {

                                        // Each listener owns its own dialog, so one page's load
                                        // never dismisses another page's dialog.
                                        private ProgressDialog progressDialog;

                                        @Override
                                        public void onLoadingStarted(String imageUri,
                                                                     View view) {
                                            super.onLoadingStarted(imageUri, view);
                                            showProgressDialog();
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri,
                                                                      View view, Bitmap loadedImage) {
                                            super.onLoadingComplete(imageUri, view,
                                                    loadedImage);
                                            dismissProgressDialog();
                                            Log.i("PhotoView", "Loading Completed.");
                                            // Looks the file up again now that loading is done. If
                                            // the cache still has no file, the page stays empty
                                            // and only a log line is written.
                                            File file = ImageLoader.getInstance()
                                                    .getDiskCache().get(url);
                                            if (file == null) {
                                                Log.i("PhotoView",
                                                        "Get File From Disk Cache Empty.");
                                            } else {
                                                try {
                                                    GifDrawable gif = new GifDrawable(file.getAbsolutePath());
                                                    photoView.setImageDrawable(gif);
                                                    ImagePagerAdapter.this.notifyDataSetChanged();
                                                } catch (IOException e) {
                                                    Log.w("PhotoView", e);
                                                    Toast.makeText(activity, "图片加载失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            dismissProgressDialog();
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                            dismissProgressDialog();
                                        }

                                        public void dismissProgressDialog() {
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                        public void showProgressDialog() {
                                            Log.i("Debug", "position: " + position +
                                                    ", selectedPage: " + activity.selectedPage);
                                            // Shows a cancelable dialog only when none is showing
                                            // and this page is the selected one, so offscreen
                                            // neighbours load silently.
                                            if (progressDialog == null || !progressDialog.isShowing()) {
                                                if (position == activity.selectedPage) {
                                                    progressDialog = ProgressDialog.show(activity,
                                                            "请稍等", "加载中...");
                                                    progressDialog.setCancelable(true);
                                                }
                                            }
                                        }

                                    });
                }
				// 点击大图关闭
				photoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				});
				
				viewWrapper = photoView;
                container.addView(viewWrapper, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
            } else {
				// Images that aren't GIFs are loaded straight into the zoomable PhotoView by
				// displayImage; the listener only drives the progress dialog.
				PhotoView photoView = new PhotoView(container.getContext());
				ImageLoader.getInstance().displayImage(urls.get(position), photoView, UILHelper.options, new ImageLoadingListener() {
					
					private ProgressDialog progressDialog;
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						showProgressDialog();
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						dismissProgressDialog();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						dismissProgressDialog();
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						dismissProgressDialog();
					}
					
					public void dismissProgressDialog() {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					
					public void showProgressDialog() {
						Log.i("Debug", "position: " + position + ", selectedPosition: " +
								activity.selectedPage);
						if (progressDialog == null || !progressDialog.isShowing())
							if (position == activity.selectedPage) {
								progressDialog = ProgressDialog.show(activity, "请稍等", "加载中...");
								progressDialog.setCancelable(true);
							}
					}
					
				});
				viewWrapper = photoView;
				container.addView(viewWrapper, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// 点击大图关闭
				photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
					@Override
					public void onViewTap(View view, float x, float y) {
						activity.finish();
					}
				});
			}
			return viewWrapper;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity
			// comparison matches it.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the view returned by instantiateItem, so removing it from the
			// container undoes that call.
			container.removeView((View) object);
		}
		
	}

	
}
