/*
 * Checks the day view on MainActivity's first drawer entry, the EventUtil day filters behind it,
 * and the course recorders added with AddRecorderActivity and listed by ShowRecordersActivity.
 * Tests store semesters, one-slot courses, events and recorders directly through the database
 * adapters, then build the activity with Robolectric and read rows as fresh views from the list
 * adapter. Dates come from day, which gives local midnight, and at, which moves now by whole hours
 * and sets the clock time, so slots and repeating events land on today or on fixed calendar days.
 * Looper idling and a short polling loop wait for dialogs and loader results.
 */
package com.garvador.ctt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.AddRecorderActivity;
import com.garvador.ctt.activities.MainActivity;
import com.garvador.ctt.activities.ShowRecordersActivity;
import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.CourseInfoRecorder;
import com.garvador.ctt.coursedata.CourseInfoRecorderAdapter;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.coursedata.EventDBAdapter;
import com.garvador.ctt.coursedata.Semester;
import com.garvador.ctt.coursedata.SemesterDBAdapter;
import com.garvador.ctt.utils.EventUtil;
import com.garvador.ctt.utils.TimeUtil;
import com.garvador.widgets.SelectWeekView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The Info screen (drawer entry 0) and the course recorders. */
@RunWith(RobolectricTestRunner.class)
public class InfoAndRecorderTest {

	/**
	 * One hour in milliseconds, used for event lengths, offsets from now and the recorder
	 * timestamp.
	 */
	private static final long HOUR = 3600 * 1000L;

	@Test
	public void infoShowsTodaysCoursesEventsAndCountdownsUnderTheirCaptions() {
		Calendar now = Calendar.getInstance();
		// A slot on today's weekday, every week from week 0 of a semester starting this week, so
		// the course falls on today.
		course("高等数学", semesterOfThisWeek(), 0xFF4CAF50,
				slot(now.get(Calendar.DAY_OF_WEEK), SelectWeekView.Intervals.MEI_ZHOU, 0, "A201"));
		// A daily event that began two days ago at 07:00 still shows today, from 07:00 to 08:00.
		event("晨跑", Event.EVENT_TYPE_NORMAL, Event.REPEAT_EVERY_DAY, at(-48, 7, 0), "操场");
		event("四级", Event.EVENT_TYPE_COUNT_DOWN, Event.REPEAT_ONCE, now.getTimeInMillis() + 36 * HOUR, "");
		event("期末", Event.EVENT_TYPE_EXAMINE, Event.REPEAT_ONCE, now.getTimeInMillis() + 73 * HOUR, "");
		// This countdown lies an hour in the past and is left out, hence seven rows: three
		// captions, one course, one event and two countdowns, the exam among them.
		event("已过", Event.EVENT_TYPE_COUNT_DOWN, Event.REPEAT_ONCE, now.getTimeInMillis() - HOUR, "");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.list_view_information);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(main.getString(R.string.info_courses_today), ((TextView) row(list, 0)).getText());
		assertEquals("高等数学", text(row(list, 1), R.id.textview_info_name));
		assertEquals("08:00 - 09:40", text(row(list, 1), R.id.textview_start_end_time));
		// The position row joins the slot's place and its note, A201 and 笔记, with a space.
		assertEquals(main.getString(R.string.info_item_position, "A201 笔记"), text(row(list, 1), R.id.textview_position));
		assertEquals(0xFF4CAF50, ((ColorDrawable) row(list, 1).findViewById(R.id.view_event_color).getBackground()).getColor());
		assertEquals(main.getString(R.string.info_events_today), ((TextView) row(list, 2)).getText());
		assertEquals("晨跑", text(row(list, 3), R.id.textview_info_name));
		assertEquals("07:00 - 08:00", text(row(list, 3), R.id.textview_start_end_time));
		// Countdowns still to come, each with its whole days left.
		assertEquals(main.getString(R.string.info_event_count_down), ((TextView) row(list, 4)).getText());
		assertEquals("四级", text(row(list, 5), R.id.textview_info_name));
		// 36 hours ahead shows 1 here, and 73 hours ahead shows 3 for the exam below.
		assertEquals("1", text(row(list, 5), R.id.textview_day_number));
		assertEquals("期末", text(row(list, 6), R.id.textview_info_name));
		assertEquals("3", text(row(list, 6), R.id.textview_day_number));
	}

	@Test
	public void anEmptyInfoShowsTodaysDate() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.list_view_information);
		TextView date = (TextView) main.findViewById(R.id.textview_time_info);
		// With nothing for today the list is hidden and the date line shows instead, formatted
		// yyyy-MM-dd E.
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(date.isShown());
		assertEquals(main.getString(R.string.info_today_calendar,
				TimeUtil.format(Calendar.getInstance().getTime(), "yyyy-MM-dd E")), date.getText());
	}

	@Test
	public void infoListsTheEventsAndCoursesOfTheirDays() {
		// A semester from Monday 2024-09-02 (week 0): slots on Wednesdays in weeks 0 to 17.
		Semester term = semester(day(2024, 9, 2), 18);
		int wed = Calendar.WEDNESDAY;
		course("每周课", term, 0, slot(wed, SelectWeekView.Intervals.MEI_ZHOU, 0, ""));
		// Weeks count from 0: going by the days asserted below, DAN_ZHOU matches weeks 0, 2 and 4,
		// and SHUANG_ZHOU week 1.
		course("单周课", term, 0, slot(wed, SelectWeekView.Intervals.DAN_ZHOU, 0, ""));
		course("双周课", term, 0, slot(wed, SelectWeekView.Intervals.SHUANG_ZHOU, 0, ""));
		// SAN_ZHOU from week 1 appears on 09-11 (week 1) and 10-02 (week 4) but not on 09-18 (week
		// 2).
		course("三周课", term, 0, slot(wed, SelectWeekView.Intervals.SAN_ZHOU, 1, ""));
		long wed0904 = day(2024, 9, 4);
		event("一次", Event.EVENT_TYPE_NORMAL, Event.REPEAT_ONCE, wed0904, "");
		event("每天", Event.EVENT_TYPE_NORMAL, Event.REPEAT_EVERY_DAY, wed0904, "");
		event("每周三", Event.EVENT_TYPE_NORMAL, Event.REPEAT_EVERY_WEEK, wed0904, "");
		event("每月4日", Event.EVENT_TYPE_NORMAL, Event.REPEAT_EVERY_MONTH, wed0904, "");
		event("每年9月4日", Event.EVENT_TYPE_NORMAL, Event.REPEAT_EVERY_YEAR, wed0904, "");
		// A countdown never shows in getAllEventsExceptCountdownToday, even on its own day.
		event("倒计时", Event.EVENT_TYPE_COUNT_DOWN, Event.REPEAT_ONCE, wed0904, "");
		Event bySemester = event("学期单周", Event.EVENT_TYPE_NORMAL, Event.REPEAT_SEMESTER, wed0904, "");
		bySemester.mSemesterID = term.mID;
		bySemester.mStartWeek = 0;
		// Weeks 0 to 3 with DAN_ZHOU give weeks 0 and 2, that is 09-04 and 09-18; 10-02 is week 4
		// and falls outside.
		bySemester.mEndWeek = 3;
		bySemester.mFrequency = SelectWeekView.Intervals.DAN_ZHOU;
		// event() inserted the row before these fields were set, so they are written with update
		// under the ID insert returned.
		EventDBAdapter.instance().update(bySemester.mID, bySemester);

		// Names come back in insertion order, which the space-joined strings rely on.
		assertDay(2024, 9, 4, "每周课 单周课", "一次 每天 每周三 每月4日 每年9月4日 学期单周");
		assertDay(2024, 9, 5, "", "每天");
		assertDay(2024, 9, 11, "每周课 双周课 三周课", "每天 每周三");
		assertDay(2024, 9, 18, "每周课 单周课", "每天 每周三 学期单周");
		assertDay(2024, 10, 2, "每周课 单周课 三周课", "每天 每周三");
		assertDay(2024, 10, 4, "", "每天 每月4日");
		// Past the semester's last week, and a year on.
		assertDay(2025, 1, 8, "", "每天 每周三");
		// 2025-01-08 is week 18, past the last week 17, so no course shows; on 2025-09-04 the
		// monthly and yearly events match by day and by date.
		assertDay(2025, 9, 4, "", "每天 每月4日 每年9月4日");
	}

	@Test
	public void aCourseRowAddsARecorderAndShowsTheLastOne() {
		Calendar now = Calendar.getInstance();
		Course course = course("线性代数", semesterOfThisWeek(), 0xFF2196F3,
				slot(now.get(Calendar.DAY_OF_WEEK), SelectWeekView.Intervals.MEI_ZHOU, 0, "B105"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.list_view_information);

		// Row 0 is the courses caption, so row 1 is the course; with no recorder yet its
		// last-recorder button only shows a toast.
		row(list, 1).findViewById(R.id.button_last_recorder).performClick();
		assertEquals(main.getString(R.string.info_no_recorder_now), ShadowToast.getTextOfLatestToast());

		row(list, 1).findViewById(R.id.button_add_recorder).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		AddRecorderActivity add = Robolectric.buildActivity(AddRecorderActivity.class, intent).setup().get();
		assertEquals(add.getString(R.string.title_add_recorder), text(add.getWindow().getDecorView(), R.id.text_view_recorder_info));
		// Empty content is refused.
		ok(add);
		assertEquals(add.getString(R.string.error_invalidate_recorder),
				((EditText) add.findViewById(R.id.edittext_recorder)).getError().toString());
		assertTrue(CourseInfoRecorderAdapter.instance().isEmpty(course.mCourseID));

		((Spinner) add.findViewById(R.id.spinner_chapter)).setSelection(2);
		((Spinner) add.findViewById(R.id.spinner_section)).setSelection(4);
		((EditText) add.findViewById(R.id.edittext_recorder)).setText("矩阵的秩");
		// Chapter position 2 and section position 4 are shown later as 第3章 第5节, so positions count
		// from 0 and display from 1.
		ok(add);
		assertTrue(add.isFinishing());
		assertEquals(add.getString(R.string.toast_add_recorder_ok), ShadowToast.getTextOfLatestToast());

		row(list, 1).findViewById(R.id.button_last_recorder).performClick();
		// Idles so the dialog is shown before its window is read.
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(main.getString(R.string.title_last_recorder), text(dialog, R.id.pink_title_textview));
		assertEquals("第3章 第5节", text(dialog, R.id.textView_chapter_section));
		assertEquals(main.getString(R.string.recorder_info_content, "矩阵的秩"), text(dialog, R.id.textView_recorder));
	}

	@Test
	public void theLastRecorderShownWhileTheScreenIsRecreatedGoesAwayWithoutACrash() {
		Course course = course("概率论", semesterOfThisWeek(), 0,
				slot(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), SelectWeekView.Intervals.MEI_ZHOU, 0, ""));
		// A recorder exists, so the button opens the dialog instead of a toast.
		recorder(course.mCourseID, 0, 0, "随机变量");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		row((ListView) main.get().findViewById(R.id.list_view_information), 1)
				.findViewById(R.id.button_last_recorder).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// MainActivity is destroyed and rebuilt while the old instance's dialog is open; the test
		// requires only that it ends up closed without an exception.
		main.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void showRecordersListsACoursesRecordersAndHomeClosesIt() throws InterruptedException {
		Course course = course("数据结构", semesterOfThisWeek(), 0, slot(Calendar.MONDAY, 1, 0, ""));
		Course other = course("操作系统", semesterOfThisWeek(), 0, slot(Calendar.MONDAY, 1, 0, ""));
		// A recorder of another course must not appear in the list.
		recorder(other.mCourseID, 0, 0, "别的课");
		recorder(course.mCourseID, 0, 1, "链表");
		recorder(course.mCourseID, 1, 0, "栈");

		// As the Course manager's swipe menu starts it.
		Intent intent = new Intent().putExtra("param.course.id", course.mCourseID);
		Activity shown = Robolectric.buildActivity(ShowRecordersActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) shown.findViewById(R.id.recorders_listView);
		// The recorders load on a loader's worker thread.
		for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
			// Waits at most 100 rounds of 20 ms, about two seconds, idling the looper each round
			// so the loader result can be delivered.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("数据结构", shown.getActionBar().getSubtitle());
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// The timestamp is recorder()'s fixed 2024-09-04 10:30.
		assertEquals("2024-09-04 10:30", text(first, R.id.textView_TimeStamp));
		// Chapter 0 and section 1 become 第1章 第2节, with the content after a full-width colon.
		assertEquals("第1章 第2节：链表", text(first, R.id.textView_Content));
		assertEquals("第2章 第1节：栈", text(list.getAdapter().getView(1, null, list), R.id.textView_Content));

		// The home item goes straight to onOptionsItemSelected, as the action bar's up button
		// would send it.
		shown.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(shown.isFinishing());
	}

	/**
	 * Compares EventUtil's courses and non-countdown events for the given day as space-joined
	 * names; an empty string means none.
	 */
	private void assertDay(int year, int month, int day, String courses, String events) {
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(day(year, month, day));
		assertEquals(courses, names(EventUtil.instance().getAllCourseInfosToday(date)));
		assertEquals(events, names(EventUtil.instance().getAllEventsExceptCountdownToday(date)));
	}

	private static String names(List<Event> events) {
		StringBuilder s = new StringBuilder();
		for (Event e : events) {
			s.append(s.length() == 0 ? "" : " ").append(e.mActivityName);
		}
		return s.toString();
	}

	private static View row(ListView list, int position) {
		// A fresh row view from the adapter, so tests do not depend on which rows are laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void ok(Activity activity) {
		activity.getActionBar().getCustomView().findViewById(R.id.action_bar_button_ok).performClick();
	}

	private static long day(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear zeroes the time fields, so the result is local midnight; month is 1-based here and
		// shifted to Calendar's 0-based month.
		c.clear();
		c.set(year, month - 1, day);
		return c.getTimeInMillis();
	}

	/** The day the given hours from now, at the given time. */
	private static long at(int hoursFromNow, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// Moving by hours can change the date; hour and minute are then overwritten while seconds
		// stay those of now, so at(-48, 7, 0) is two days ago at 07:00.
		c.add(Calendar.HOUR_OF_DAY, hoursFromNow);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c.getTimeInMillis();
	}

	private static Semester semesterOfThisWeek() {
		// First day of the current week per TimeUtil, rebuilt through day() so the 18-week
		// semester starts at midnight.
		Calendar monday = TimeUtil.getFirstDayOfWeek(Calendar.getInstance());
		return semester(day(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH) + 1,
				monday.get(Calendar.DAY_OF_MONTH)), 18);
	}

	private static Semester semester(long start, int weeks) {
		Semester s = new Semester();
		s.mStartTime = start;
		s.mTotalWeekCount = weeks;
		// The ID insert returns is kept, cast to int, so courses and semester-repeat events can
		// refer to it.
		s.mID = (int) SemesterDBAdapter.instance().insert(s);
		return s;
	}

	private static Course.CourseInfoBean slot(int dayOfWeek, int frequency, int startWeek, String place) {
		Course.CourseInfoBean slot = new Course.CourseInfoBean();
		slot.mDayOfWeek = dayOfWeek;
		slot.mFrequency = frequency;
		slot.mStartWeek = startWeek;
		slot.mEndWeek = 17;
		// Today at 08:00 and 09:40, the 08:00 - 09:40 shown on the info screen.
		slot.mStartTime = at(0, 8, 0);
		slot.mEndTime = at(0, 9, 40);
		slot.mPosition = place;
		slot.mNote = "笔记";
		return slot;
	}

	private static Course course(String name, Semester semester, int color, Course.CourseInfoBean slot) {
		Course c = new Course();
		c.mCourseName = name;
		c.mSemesterID = semester.mID;
		c.mColor = color;
		c.mCourseInfos.add(slot);
		CourseDBAdapter.instance().insert(c);
		ArrayList<Course> all = CourseDBAdapter.instance().getAll();
		return all.get(all.size() - 1);
	}

	private static Event event(String name, int type, int repeat, long start, String place) {
		Event e = new Event();
		e.mActivityName = name;
		e.mEventType = type;
		e.mRepeatOption = repeat;
		e.mStartTime = start;
		e.mEndTime = start + HOUR;
		e.mPosition = place;
		// The returned ID is kept on the event so a later update can target its row.
		e.mID = EventDBAdapter.instance().insert(e);
		return e;
	}

	private static void recorder(long courseID, int chapter, int section, String content) {
		CourseInfoRecorder r = new CourseInfoRecorder();
		r.mCourseID = courseID;
		r.mChapter = chapter;
		r.mSection = section;
		r.mContent = content;
		// Every recorder gets the same fixed time, which ShowRecordersActivity shows as 2024-09-04
		// 10:30.
		r.mTimeStamp = day(2024, 9, 4) + 10 * HOUR + HOUR / 2;
		CourseInfoRecorderAdapter.instance().insert(r);
	}
}
