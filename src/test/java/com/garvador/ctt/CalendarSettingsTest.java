/*
 * Drives MainActivity under Robolectric through the calendar month view and the settings screen,
 * after seeding semester, course and event rows straight through the adapters' instance() objects.
 * Month checks read what each MonthWeekEventsView row actually draws: its text and circle calls
 * are caught on a throwaway canvas and filed by Julian day. Repeating events and odd or even week
 * courses are also checked directly through EventUtil for a fixed month, in a zone with a
 * daylight-saving switch. Tests that change the default time zone put it back in finally. Settings
 * tests act through the preference list and its dialogs, then read SettingUtil.
 */
package com.garvador.ctt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.MainActivity;
import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.coursedata.EventDBAdapter;
import com.garvador.ctt.coursedata.Semester;
import com.garvador.ctt.coursedata.SemesterDBAdapter;
import com.garvador.ctt.fragments.DrawerMenuFragment;
import com.garvador.ctt.fragments.MonthFragment;
import com.garvador.ctt.utils.EventUtil;
import com.garvador.ctt.utils.SettingUtil;
import com.garvador.ctt.utils.TimeUtil;
import com.garvador.ctt.widgets.MonthWeekEventsView;
import com.garvador.widgets.SelectWeekView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CalendarSettingsTest {

	/**
	 * Builds and resumes MainActivity and switches it to the given drawer item. It then idles the
	 * main looper so the fragment change, and whatever it posted, have run before any assertion.
	 */
	static MainActivity show(int drawerItem) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.navigation(drawerItem);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * clear() zeroes every field, seconds and milliseconds included, so equal arguments give equal
	 * millis. The month is 0-based and the zone is the default one at call time, so day(2021,
	 * Calendar.MARCH, 1, 0) made after setDefault is midnight in the new zone.
	 */
	private static Calendar day(int year, int month, int dayOfMonth, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, dayOfMonth, hour, 0);
		return c;
	}

	/**
	 * Returns the new semester's row id narrowed to int.
	 */
	private static int addSemester(Calendar monday) {
		Semester semester = new Semester();
		semester.mStartTime = monday.getTimeInMillis();
		semester.mTotalWeekCount = 20;
		return (int) SemesterDBAdapter.instance().insert(semester);
	}

	/**
	 * Adds a course with one slot on the given Calendar weekday, repeating at the given
	 * SelectWeekView interval up to week 19 of the semester, from 8 to 10 o'clock; the slot's
	 * start week is left at its default.
	 */
	private static void addCourse(int semester, String name, int dayOfWeek, int frequency) {
		Course course = new Course();
		course.mCourseName = name;
		course.mSemesterID = semester;
		Course.CourseInfoBean info = new Course.CourseInfoBean();
		info.mEndWeek = 19;
		info.mDayOfWeek = dayOfWeek;
		info.mFrequency = frequency;
		info.mStartTime = day(2000, 0, 1, 8).getTimeInMillis();
		info.mEndTime = day(2000, 0, 1, 10).getTimeInMillis();
		course.mCourseInfos.add(info);
		CourseDBAdapter.instance().insert(course);
	}

	/**
	 * The event lasts one hour from its start.
	 */
	private static void addEvent(String name, int repeat, Calendar start) {
		Event event = new Event();
		event.mActivityName = name;
		event.mRepeatOption = repeat;
		event.mStartTime = start.getTimeInMillis();
		event.mEndTime = event.mStartTime + TimeUtil.MILSEC_PER_HOUR;
		EventDBAdapter.instance().insert(event);
	}

	/**
	 * What the week rows on screen draw: for each Julian day the texts in its cell, with "*" for
	 * the today circle.
	 */
	private static Map<Integer, String> shownDays(ListView list) {
		// Texts gather per Julian day in draw order, each followed by a space.
		final Map<Integer, String> days = new HashMap<Integer, String>();
		for (int r = 0; r < list.getChildCount(); r++) {
			final MonthWeekEventsView row = (MonthWeekEventsView) list.getChildAt(r);
			// The row is split into seven equal columns, and the x of each drawing call picks its
			// column.
			final float cellWidth = row.getWidth() / 7f;
			// Only the overridden calls are recorded; lines and fills go to the bitmap unnoticed.
			row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight() + 1,
					Bitmap.Config.ARGB_8888)) {
				void put(float x, String text) {
					// For a row 700 pixels wide, cellWidth is 100, so text at x = 250 lands in
					// column 2: the row's first Julian day plus 2.
					int julianDay = row.getFirstJulianDay() + (int) (x / cellWidth);
					String before = days.containsKey(julianDay) ? days.get(julianDay) : "";
					days.put(julianDay, before + text + " ");
				}

				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					put(x, text);
				}

				@Override
				public void drawText(String text, int start, int end, float x, float y, Paint paint) {
					// The ranged overload keeps just the drawn part of the string.
					put(x, text.substring(start, end));
				}

				@Override
				public void drawCircle(float cx, float cy, float radius, Paint paint) {
					// The today circle is filed by its centre, so it counts for the column it sits
					// in.
					put(cx, "*");
				}
			});
		}
		return days;
	}

	private static String monthTitle(Calendar c) {
		// Formats month and year without the day, for the application context's locale: the form
		// the action bar title is compared against.
		return DateUtils.formatDateTime(RuntimeEnvironment.getApplication(), c.getTimeInMillis(),
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
	}

	private static int julianDay(Calendar c) {
		// getOffset gives milliseconds at that instant, daylight saving included, while
		// Time.getJulianDay wants seconds; in Shanghai that is 28800000 / 1000 = 28800.
		return Time.getJulianDay(c.getTimeInMillis(), c.getTimeZone().getOffset(c.getTimeInMillis()) / 1000);
	}

	/**
	 * Course and event are seeded before show(), so the month view finds them when it first
	 * builds.
	 */
	@Test
	public void calendarShowsThisMonthWithEventsAndCoursesOnTheirDaysAndTodayMarked() {
		Calendar today = Calendar.getInstance();
		Calendar monday = TimeUtil.getFirstDayOfWeek(day(today.get(Calendar.YEAR),
				today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0));
		// The course falls on the weekday after today's: Saturday is 7, and 7 % 7 + 1 = 1, Sunday;
		// Monday is 2, giving 3, Tuesday. So it never shares a day with the event.
		int courseDay = today.get(Calendar.DAY_OF_WEEK) % 7 + 1;
		addCourse(addSemester(monday), "英语", courseDay, SelectWeekView.Intervals.MEI_ZHOU);
		// The weekly event starts now, so it repeats on today's weekday.
		addEvent("篮球", Event.REPEAT_EVERY_WEEK, today);

		MainActivity activity = show(DrawerMenuFragment.MENU_ITEM_CALENDAR);

		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof MonthFragment);
		assertEquals(monthTitle(today), activity.getActionBar().getTitle());
		assertEquals(DateUtils.getDayOfWeekString(Calendar.MONDAY, DateUtils.LENGTH_MEDIUM),
				((TextView) activity.findViewById(R.id.d0_label)).getText().toString());

		ListView list = (ListView) activity.findViewById(R.id.list);
		Map<Integer, String> days = shownDays(list);
		Calendar first = day(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1, 12);
		Calendar last = TimeUtil.clone(first);
		last.set(Calendar.DAY_OF_MONTH, first.getActualMaximum(Calendar.DAY_OF_MONTH));
		// The first and last days of the current month must both be among the drawn cells.
		assertTrue(days.containsKey(julianDay(first)) && days.containsKey(julianDay(last)));
		assertDays(days, today, courseDay, julianDay(monday));

		// Four weeks on, the next month is in focus and the weeks scrolled in are loaded.
		list.setSelection(list.getFirstVisiblePosition() + 4);
		shadowOf(Looper.getMainLooper()).idle();
		// Adding a month to the 1st never clamps, so first is now the 1st of next month.
		first.add(Calendar.MONTH, 1);
		assertEquals(monthTitle(first), activity.getActionBar().getTitle());
		// The weekly event and the course repeat, so the rows scrolled in must follow the same
		// rules.
		assertDays(shownDays(list), today, courseDay, julianDay(monday));
	}

	/**
	 * Each day shows its number, the circle if it is today, the weekly event on today's weekday
	 * and the weekly course on its day from the semester's first day on.
	 */
	private static void assertDays(Map<Integer, String> days, Calendar today, int courseDay,
			int semesterStart) {
		for (Map.Entry<Integer, String> shown : days.entrySet()) {
			Time t = new Time();
			// Time's weekDay counts Sunday as 0; adding 1 gives Calendar's DAY_OF_WEEK, where
			// Sunday is 1.
			t.setJulianDay(shown.getKey());
			int dayOfWeek = t.weekDay + 1;
			String text = shown.getValue();
			// The circle must be recorded before the number, so today's cell reads like "* 15 "
			// and other cells like "15 ". The cell text doubles as the failure message.
			assertTrue(text, text.startsWith((shown.getKey() == julianDay(today) ? "* " : "") + t.monthDay + " "));
			assertEquals(text, dayOfWeek == today.get(Calendar.DAY_OF_WEEK), text.contains("篮球"));
			// Cells before the semester's Monday must not show the course, even on its weekday.
			assertEquals(text, dayOfWeek == courseDay && shown.getKey() >= semesterStart, text.contains("英语"));
		}
	}

	@Test
	public void tappingADayOfTheNextMonthShowsThatDaysMonth() {
		MainActivity activity = show(DrawerMenuFragment.MENU_ITEM_CALENDAR);
		Fragment before = activity.getFragmentManager().findFragmentById(R.id.container);
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The sixth row's Sunday always lies in the next month.
		MonthWeekEventsView row = (MonthWeekEventsView) list.getChildAt(5);
		// Column 6, the row's last, is the one a tap at the right edge hits.
		int tapped = row.getFirstJulianDay() + 6;
		long now = SystemClock.uptimeMillis();
		// x = width - 1 stays inside the last column and y = 5 is near the row's top. A down and
		// an up 50 ms apart make a tap.
		float x = row.getWidth() - 1;
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
		// A second of looper time lets the tap's posted handling and the fragment swap run.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

		Calendar time = TimeUtil.toCalendar(activity.getTime());
		assertEquals(tapped, julianDay(time));
		Fragment after = activity.getFragmentManager().findFragmentById(R.id.container);
		assertTrue(after instanceof MonthFragment);
		// A fresh MonthFragment must replace the old one, rather than the same one being scrolled.
		assertNotSame(before, after);
		assertEquals(monthTitle(time), activity.getActionBar().getTitle());
		// Setting the 1st keeps the time of day that getTime() returned.
		time.set(Calendar.DAY_OF_MONTH, 1);
		int firstShown = ((MonthWeekEventsView) ((ListView) activity.findViewById(R.id.list)).getChildAt(0))
				.getFirstJulianDay();
		// The new list's first row must hold the 1st of the tapped day's month: firstShown <= that
		// day < firstShown + 7.
		assertTrue(firstShown <= julianDay(time) && julianDay(time) < firstShown + 7);
	}

	@Test
	public void repeatingEventsAndOddAndEvenWeekCoursesFallOnTheirDaysOfAMonth() {
		// New York's clocks go forward on 14 March 2021: the weeks after it still count whole.
		TimeZone saved = TimeZone.getDefault();
		// The zone is set before day() is called, since day() reads the default zone; finally
		// restores it for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// March 2021 starts on a Monday, the first day of the semester.
			int semester = addSemester(day(2021, Calendar.MARCH, 1, 0));
			addCourse(semester, "odd", Calendar.WEDNESDAY, SelectWeekView.Intervals.DAN_ZHOU);
			addCourse(semester, "even", Calendar.WEDNESDAY, SelectWeekView.Intervals.SHUANG_ZHOU);
			addEvent("weekly", Event.REPEAT_EVERY_WEEK, day(2021, Calendar.FEBRUARY, 5, 18));
			addEvent("monthly", Event.REPEAT_EVERY_MONTH, day(2021, Calendar.JANUARY, 31, 18));

			// All events and course slots are loaded once and reused for each day. Days rise from
			// 1 to 31, so each list ends up sorted.
			ArrayList<Event> all = EventUtil.instance().getEventsAndCourseInfos();
			Map<String, List<Integer>> fallsOn = new HashMap<String, List<Integer>>();
			for (int d = 1; d <= 31; d++) {
				for (Event e : EventUtil.instance().getAllEvents(day(2021, Calendar.MARCH, d, 0), all)) {
					if (!fallsOn.containsKey(e.mActivityName)) {
						fallsOn.put(e.mActivityName, new ArrayList<Integer>());
					}
					fallsOn.get(e.mActivityName).add(d);
					// Each day's copy keeps the course slot it comes from.
					for (Event source : all) {
						if (source.mActivityName.equals(e.mActivityName)) {
							assertEquals(source.mCourseInfoID, e.mCourseInfoID);
						}
					}
				}
			}
			// Semester weeks start on Monday 1 March. Wednesday the 3rd is week 1, the 17th week
			// 3, and the 31st week 5 (30 days in, 30 / 7 = 4 whole weeks); the 10th and 24th are
			// weeks 2 and 4.
			assertEquals("[3, 17, 31]", fallsOn.get("odd").toString());
			assertEquals("[10, 24]", fallsOn.get("even").toString());
			// From Friday 5 February, March's Fridays are 5, 12, 19 and 26. From 31 January,
			// February has no 31st, so March's only hit is the 31st.
			assertEquals("[5, 12, 19, 26]", fallsOn.get("weekly").toString());
			assertEquals("[31]", fallsOn.get("monthly").toString());
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void monthTitleAndDatesAreLocalEastOfUtc() {
		TimeUtil.format(0L, TimeUtil.Y_M_D); // its formatter is made before the zone changes
		TimeZone saved = TimeZone.getDefault();
		// Shanghai keeps UTC+8 all year, with no daylight saving.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			Time first = new Time();
			// Time months are 0-based like Calendar's, so Calendar.MARCH works here; the time is
			// midnight in the new default zone.
			first.set(1, Calendar.MARCH, 2021);
			assertEquals(monthTitle(day(2021, Calendar.MARCH, 15, 12)),
					TimeUtil.formatMonthYear(RuntimeEnvironment.getApplication(), first));
			// Midnight of 1 March in Shanghai is still 28 February in UTC, so this holds only if
			// the date is formatted in the current zone.
			assertEquals("2021-03-01", TimeUtil.format(first.toMillis(true), TimeUtil.Y_M_D));
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	static void clickPreference(PreferenceFragment fragment, Preference preference) {
		// The preference is found by identity among the adapter's rows, which include category
		// headers, and is clicked at that position. A preference not on the list gets no click,
		// yet the looper still idles.
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == preference) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the entry in the list preference's dialog, as a user does. */
	static void choose(PreferenceFragment fragment, int key, String entry) {
		// key is a string resource id, and its text is the preference key.
		DialogPreference preference = (DialogPreference) fragment.findPreference(fragment.getString(key));
		clickPreference(fragment, preference);
		// The dialog exists only after the click has shown it.
		ListView items = ((AlertDialog) preference.getDialog()).getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Entries are matched by the row's toString(), the label the user sees; clicking one
			// stores its value and closes the dialog.
			if (entry.equals(items.getAdapter().getItem(i).toString())) {
				items.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsChoicesAreWhatSettingUtilAnswers() {
		MainActivity activity = show(DrawerMenuFragment.MENU_ITEM_SETTINGS);
		PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager()
				.findFragmentById(R.id.container);
		assertEquals(activity.getString(R.string.title_settings), activity.getActionBar().getTitle());

		// Each choose() opens and closes its own dialog, so the three picks do not affect one
		// another.
		choose(settings, R.string.key_course_finish_advanced_warn, "提前15分钟");
		choose(settings, R.string.key_profile, "振动");
		choose(settings, R.string.key_advanced_warn, "提前1小时");

		// The asserted numbers are the values SettingUtil reads back for the picked labels.
		assertEquals(15, SettingUtil.instance().getAdvancedFinishWarnMinutes());
		assertEquals(2, SettingUtil.instance().getProfileOption());
		assertEquals(9, SettingUtil.instance().getWarnOption());
	}

	@Test
	public void settingsKeepSettingUtilsDefaultsAndSetThePlanWarnTime() {
		SettingUtil settingUtil = SettingUtil.instance();
		PreferenceFragment settings = (PreferenceFragment) show(DrawerMenuFragment.MENU_ITEM_SETTINGS)
				.getFragmentManager().findFragmentById(R.id.container);
		// The screen stores its defaults; they are the ones SettingUtil answers without them.
		assertTrue(settings.getPreferenceManager().getSharedPreferences()
				.contains(settings.getString(R.string.key_course_finish_advanced_warn)));
		assertEquals(4, settingUtil.getWarnOption());
		assertEquals(10, settingUtil.getAdvancedFinishWarnMinutes());
		assertEquals(SettingUtil.PROFILE_NONE, settingUtil.getProfileOption());
		assertEquals("21:00", settingUtil.getPlanWarnTime());
		assertTrue(settingUtil.getPlanWarnEnable());

		DialogPreference planWarn = (DialogPreference) settings.findPreference(
				settings.getString(R.string.key_plan_warn));
		clickPreference(settings, planWarn);
		AlertDialog dialog = (AlertDialog) planWarn.getDialog();
		// The TimePicker is the first child of the dialog's container view.
		TimePicker picker = (TimePicker) ((ViewGroup) dialog.findViewById(R.id.timepicker_container))
				.getChildAt(0);
		// The picker opens on the stored 21:00.
		assertEquals(21, (int) picker.getCurrentHour());
		picker.setCurrentHour(7);
		picker.setCurrentMinute(5);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The stored time is zero-padded hours and minutes.
		assertEquals("07:05", settingUtil.getPlanWarnTime());

		clickPreference(settings, settings.findPreference(settings.getString(R.string.key_plan_warn_enable)));
		// Clicking the switch flips it from on to off, and the plan warn time preference is
		// disabled with it.
		assertFalse(settingUtil.getPlanWarnEnable());
		assertFalse(planWarn.isEnabled());
	}
}
