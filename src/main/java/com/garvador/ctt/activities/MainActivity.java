package com.garvador.ctt.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;

import com.garvador.app.ctt.R;
import com.garvador.ctt.fragments.CourseFragment;
import com.garvador.ctt.fragments.DrawerMenuFragment;
import com.garvador.ctt.fragments.EventFragment;
import com.garvador.ctt.fragments.InfoFragment;
import com.garvador.ctt.fragments.MonthFragment;
import com.garvador.ctt.fragments.SettingsFragment;
import com.garvador.ctt.fragments.SyncFragment;

/**
 * The launcher screen: the navigation drawer beside the content area, which shows the fragment
 * of the drawer entry chosen last.
 */
public class MainActivity extends Activity implements DrawerMenuFragment.DrawerMenuCallback {

	/**
	 * Widgets and notifications name the drawer entry to open with this extra.
	 */
	public static final String EXTRA_SHOW_MENU_ITEM = "com.garvador.ctt.extra_show_menu_item";

	private static MainActivity sInstance = null;

	private DrawerMenuFragment mDrawerMenuFragment;

	/**
	 * The day the calendar shows, in milliseconds.
	 */
	private long mTime = System.currentTimeMillis();

	public static MainActivity instance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		setContentView(R.layout.main_activity);

		mDrawerMenuFragment = (DrawerMenuFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mDrawerMenuFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));

		showMenuItemOf(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showMenuItemOf(intent);
	}

	@Override
	protected void onDestroy() {
		if (sInstance == this) {
			sInstance = null;
		}
		super.onDestroy();
	}

	private void showMenuItemOf(Intent intent) {
		int item = intent.getIntExtra(EXTRA_SHOW_MENU_ITEM, -1);
		if (item >= 0) {
			navigation(item);
		}
	}

	/**
	 * Selects a drawer entry as a tap on it would.
	 */
	public void navigation(int position) {
		mDrawerMenuFragment.selectItem(position);
	}

	@Override
	public void onFragmentInteraction(int position) {
		// The drawer repeats its selection each time it closes: the screen is shown anew then, so
		// it sets up its own action bar again over the drawer's.
		showFragment(position);
	}

	private void showFragment(int position) {
		Fragment fragment;
		switch (position) {
		case DrawerMenuFragment.MENU_ITEM_COURSE_MANAGER:
			fragment = CourseFragment.newInstance();
			break;
		case DrawerMenuFragment.MENU_ITEM_EVENT_MANAGER:
			fragment = EventFragment.newInstance();
			break;
		case DrawerMenuFragment.MENU_ITEM_CALENDAR:
			fragment = new MonthFragment();
			break;
		case DrawerMenuFragment.MENU_ITEM_SETTINGS:
			fragment = new SettingsFragment();
			break;
		case DrawerMenuFragment.MENU_ITEM_SYNC:
			fragment = SyncFragment.newInstance();
			break;
		default:
			fragment = InfoFragment.newInstance();
			break;
		}
		getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	/**
	 * Shows the calendar at the given time; the month view is the one calendar view, whatever the
	 * view asked for.
	 */
	public void setMainFragment(int calendarView, long time) {
		mTime = time;
		navigation(DrawerMenuFragment.MENU_ITEM_CALENDAR);
	}

	public long getTime() {
		return mTime;
	}

	public void reloadDrawerMenu() {
		mDrawerMenuFragment.initUserSessionViews();
	}

	public void toggleDrawerMenu() {
		mDrawerMenuFragment.toggleDrawerMenu();
	}

	@Override
	public void onLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	@Override
	public void onRegister() {
		startActivity(new Intent(this, RegisterActivity.class));
	}
}
