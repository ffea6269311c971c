/*
 * Robolectric tests of the main screen. The first test checks that GarvadorExceptionHandler passes
 * an uncaught throwable on to the default handler installed before it was created. The second
 * checks that the activity starts on InfoFragment with five drawer entries. The third checks that
 * choosing drawer entries swaps the container fragment and the action bar. Drawer navigation goes
 * through tapHome, slide and choose, which press the home item and then step the main looper while
 * drawing, so the drawer's animation finishes before any assertion. The third test also depends on
 * state set before the activity starts: a static selection field and semesters stored through the
 * database singleton.
 */
package com.garvador.ctt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.MainActivity;
import com.garvador.ctt.coursedata.Semester;
import com.garvador.ctt.coursedata.SemesterDBAdapter;
import com.garvador.ctt.fragments.CourseFragment;
import com.garvador.ctt.fragments.DrawerMenuFragment;
import com.garvador.ctt.fragments.InfoFragment;
import com.garvador.ctt.utils.GarvadorExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void theExceptionHandlerHandsAnUncaughtExceptionOnToThePreviousDefault() {
		// A one-element array lets the lambda store the throwable it receives, because a lambda
		// can only capture effectively final locals.
		final Throwable[] handed = new Throwable[1];
		// The default handler is JVM-wide, so it is saved here and restored in finally; otherwise
		// later tests would run with the recording lambda installed.
		Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handed[0] = ex);
		try {
			RuntimeException ex = new RuntimeException();
			// The handler is created after the recorder is installed, so the recorder is the
			// default it finds and must forward to.
			new GarvadorExceptionHandler().uncaughtException(Thread.currentThread(), ex);
			assertSame(ex, handed[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(saved);
		}
	}

	@Test
	public void startShowsInfoAndTheDrawerEntries() {
		// setup() runs the activity through create, start and resume, so the first fragment is
		// attached by the time of the lookup.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		Fragment shown = activity.getFragmentManager().findFragmentById(R.id.container);
		assertTrue(shown instanceof InfoFragment);
		assertEquals(activity.getString(R.string.title_information), activity.getActionBar().getTitle());

		ListView drawer = (ListView) activity.findViewById(R.id.navigationListView);
		assertEquals(5, drawer.getAdapter().getCount());
		// Measuring with spec 0 (UNSPECIFIED, size 0) and laying out to 600×2000 makes the
		// ListView create its row views; without this, getChildAt(0) would return null.
		drawer.measure(0, 0);
		drawer.layout(0, 0, 600, 2000);
		TextView first = (TextView) drawer.getChildAt(0).findViewById(R.id.menu_item_title);
		assertEquals(activity.getString(R.string.menu_entry_info), first.getText().toString());
	}

	/** Taps the action bar's home button, then draws frames until the drawer has slid to its end. */
	private static void tapHome(MainActivity activity, boolean opens) {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		slide(activity, opens);
	}

	/**
	 * Draws into a bitmap the size of the decor view on each step, because DrawerLayout moves the
	 * drawer while it is drawn, and idling alone does not advance the slide.
	 */
	private static void slide(MainActivity activity, boolean opens) {
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		View decor = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// Each pass moves the main looper's clock on by one 16 ms frame and draws it. The loop
		// stops once the drawer reaches the wanted state, or after 200 frames (3.2 s of looper
		// time), in which case the assertion below fails.
		for (int i = 0; i < 200 && drawer.isDrawerOpen(Gravity.START) != opens; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
			decor.draw(canvas);
		}
		// Runs whatever the last frame posted, such as the drawer's open or close callbacks,
		// before the state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(opens, drawer.isDrawerOpen(Gravity.START));
	}

	/**
	 * Assumes the row index equals the item position, which holds while the whole list fits
	 * without scrolling. The position is passed both as the position and as the id.
	 */
	private static void choose(MainActivity activity, int position) {
		tapHome(activity, true);
		ListView list = (ListView) activity.findViewById(R.id.navigationListView);
		list.performItemClick(list.getChildAt(position), position, position);
		slide(activity, false);
	}

	@Test
	public void aScreenChosenInTheDrawerHasItsOwnActionBarOnceTheDrawerHasClosed() {
		// The field is static, so it is reset before the activity reads it; otherwise a value left
		// by an earlier test could carry over.
		CourseFragment.mSemesterLastSelected = -1; // nothing chosen yet
		Time now = new Time();
		now.setToNow(); // the app's clock
		// One week in milliseconds: 7 × 24 × 3600 × 1000 = 604 800 000. Each semester lasts 20
		// weeks, so the one begun 52 weeks ago ended 32 weeks ago and only the one begun a week
		// ago covers today.
		long week = 604800000L;
		for (long start : new long[] {now.toMillis(true) - 52 * week, now.toMillis(true) - week}) {
			Semester semester = new Semester();
			semester.mStartTime = start;
			semester.mTotalWeekCount = 20;
			SemesterDBAdapter.instance().insert(semester);
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActionBar bar = activity.getActionBar();
		int[] created = new int[1];
		// Registered after setup, so the InfoFragment from startup is not counted. Passing false
		// counts only this manager's fragments, not those in child managers.
		activity.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
				created[0]++;
			}
		}, false);

		choose(activity, DrawerMenuFragment.MENU_ITEM_COURSE_MANAGER);
		assertEquals(1, created[0]); // one tap, one screen
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
		assertEquals(2, bar.getNavigationItemCount());
		// Index 1 is the second semester inserted, the one that covers today.
		assertEquals(1, bar.getSelectedNavigationIndex());

		choose(activity, DrawerMenuFragment.MENU_ITEM_EVENT_MANAGER);
		// Leaving the course manager must drop list navigation, so the next screen gets a plain
		// title.
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, bar.getNavigationMode());
		assertEquals(activity.getString(R.string.title_activity_manage), bar.getTitle());

		// opened and closed again without a choice
		choose(activity, DrawerMenuFragment.MENU_ITEM_SETTINGS);
		// While the drawer is open the bar shows the app name. Closing it with no choice made
		// restores the settings screen's title.
		tapHome(activity, true);
		assertEquals(activity.getString(R.string.app_name), bar.getTitle());
		tapHome(activity, false);
		assertEquals(activity.getString(R.string.title_settings), bar.getTitle());
	}
}
