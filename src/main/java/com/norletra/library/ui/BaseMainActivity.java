/*
 * Base class for a main screen with a left navigation drawer whose list starts with a user profile
 * header. onCreate sets the layout, finds the views, builds the header and menu, and attaches a
 * drawer toggle that reports a sidebar page show when opened. It then calls showHomeFragment and
 * stores the launch time. Subclasses supply the menu items, the click handling and the home
 * content through the three abstract methods. Back presses and left-edge swipes are caught here to
 * close or toggle the drawer.
 */
package com.norletra.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norletra.analytics.client.model.packages.ClientEventPackage;
import com.norletra.analytics.sdk.BoatingAnalyticsAgent;
import com.norletra.library.R;
import com.norletra.library.ads.GDTAds;
import com.norletra.library.bean.ItemBean;
import com.norletra.library.bean.user.UserSocial;
import com.norletra.library.social.UserSocialKeeper;
import com.norletra.library.ticket.UserKeeper;
import com.norletra.library.ui.adapter.SectionedMenuAdapter;

import java.io.File;
import java.util.List;

public abstract class BaseMainActivity extends Activity {

	/**
	 * Created only by initNavigationMenu(false); the refresh path reuses it, so the first init
	 * must run before any refresh.
	 */
	private SectionedMenuAdapter menuAdapter;
	
	private DrawerLayout drawerLayout;
	protected ListView navigationMenu;
	
	private View userProfileHeader;
	private ImageView avatar;
	private ImageView defaultAvatar;
	private TextView userName;
	
	private ActionBarDrawerToggle toggle;
	
	/**
	 * X positions of the last ACTION_DOWN and ACTION_UP, kept between dispatchTouchEvent calls to
	 * measure a swipe.
	 */
	private float startX = 0;
	private float endX = 0;
	
	/**
	 * With no stored social profile it hides the name and shows the default avatar; otherwise it
	 * shows the name and tries the saved avatar file. It needs initializeViews to have run first.
	 */
	protected void updateHeader() {
		UserSocial userSocial = UserSocialKeeper.read(this, true);
		if (userSocial == null) {
			// Reset Avatar
			userName.setVisibility(View.GONE);
			resetAvatar();
		} else {
			userName.setVisibility(View.VISIBLE);
			userName.setText(userSocial.getName());
			updateAvatar(userSocial.getAvatarPath());
		}
	}
	
	protected void resetAvatar() {
		defaultAvatar.setVisibility(View.VISIBLE);
		avatar.setVisibility(View.GONE);
		defaultAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaseMainActivity.this, UserProfileActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Switches to the real avatar only when the path names an existing file. A null path or a
	 * missing file just logs and leaves whichever avatar view was visible unchanged.
	 */
	protected void updateAvatar(String filePath) {
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.exists()) {
			Log.i("User", "user avatar image file is null.");
		} else {
			defaultAvatar.setVisibility(View.GONE);
			avatar.setVisibility(View.VISIBLE);
			Log.i("User", "Loading avatar: " + filePath);
			avatar.setImageURI(Uri.fromFile(file));
			avatar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BaseMainActivity.this, UserProfileActivity.class);
					startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * On the first call the header is filled and added before setAdapter, because older ListView
	 * versions reject addHeaderView once an adapter is set. Both paths then call
	 * menuItemClickListener so the subclass attaches click handling to the current list.
	 */
	protected void initNavigationMenu(boolean isRefresh) {
		if (isRefresh) {
			menuAdapter.setData(menuItems());
			menuAdapter.notifyDataSetChanged();
		} else {
			updateHeader();
			navigationMenu.addHeaderView(this.userProfileHeader);
			menuAdapter = new SectionedMenuAdapter(menuItems(), this);
			navigationMenu.setAdapter(menuAdapter);
		}
		menuItemClickListener();
	}
	
	protected void initializeViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationMenu = (ListView) findViewById(R.id.navigation_menu);
		userProfileHeader = this.getLayoutInflater().inflate(R.layout.layout_user_profile_header, null);
		
		avatar = (ImageView) userProfileHeader.findViewById(R.id.avatar);
		defaultAvatar = (ImageView) userProfileHeader.findViewById(R.id.default_avatar);
		userName = (TextView) userProfileHeader.findViewById(R.id.user_name);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_navigation);
		
		// FLAG_TRANSLUCENT_STATUS exists only from KITKAT on, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
		// 加载广点通SplashView
		GDTAds.initSplashAdView(this);
		
		// The views must be found before initNavigationMenu, which reads them through
		// updateHeader.
		initializeViews();
		initNavigationMenu(false);
		
		toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name) {
			
			@Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                BoatingAnalyticsAgent.onPageShow(ClientEventPackage.PageShowEvent.Type.SIDEBAR, ClientEventPackage.PageShowEvent.Name.HOMEPAGE_NAVIGATION_SIDEBAR, null, null, null, null);
            }
            
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                Log.i("Debug", "Menu Closed");
            }
		};
		
		// Registering the toggle as the drawer listener is what makes onDrawerOpened send the
		// analytics event.
		this.drawerLayout.setDrawerListener(toggle);
		
		// 加载首页
		showHomeFragment();
		UserKeeper.updateLastLaunchDate(this); // 更新用户启动App时间戳
	}
	
	public void openNavigationMenu() {
		drawerLayout.openDrawer(navigationMenu);
	}
	
	public void closeNavigationMenu() {
		drawerLayout.closeDrawer(navigationMenu);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back with the drawer open only closes the drawer and skips the default key handling, so
		// the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(navigationMenu)) {
			closeNavigationMenu();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			result = super.dispatchTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
			endX = ev.getX();
			// A swipe from near the left edge toggles the drawer
			if (startX < 156.0F && (endX - startX) >= 128.0F) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			} else {
				result = super.dispatchTouchEvent(ev);
			}
			break;
		default:
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}
	
	public abstract void showHomeFragment();
	
	public abstract List<ItemBean> menuItems();
	
	public abstract void menuItemClickListener();
}
