package com.garvador.ctt;

import android.app.AlarmManager;
import android.content.Context;

import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.coursedata.EventDBAdapter;
import com.garvador.ctt.coursedata.Semester;
import com.garvador.ctt.coursedata.SemesterDBAdapter;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Test clock: picks the whole-hour zone in which it is now between 10 and 11 o'clock, so that a
 * test's day has its hours after 11 free whenever it runs; and adds the day's data through the
 * app's own adapters, as its screens do.
 */
public class Today extends ExternalResource {

	private TimeZone saved;

	@Override
	protected void before() {
		saved = TimeZone.getDefault();
		int k = (int) ((34 - System.currentTimeMillis() / 3600000L % 24) % 24);
		if (k > 14) {
			k -= 24;
		}
		// the device's zone, as the system sets it (Robolectric puts the old one back after the test)
		((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
				.setTimeZone(k == 0 ? "Etc/GMT" : k > 0 ? "Etc/GMT-" + k : "Etc/GMT+" + -k);
	}

	@Override
	protected void after() {
		TimeZone.setDefault(saved);
	}

	/** The time h:m of today (day 0), tomorrow (day 1) ... in milliseconds. */
	public static long at(int day, int h, int m) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, h);
		c.set(Calendar.MINUTE, m);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** A one-time event on the given day, warned warnOption (EventUtil's table) ahead. */
	public static Event addEvent(String name, String place, int day, int h, int m, int warnOption) {
		Event e = new Event();
		e.mActivityName = name;
		e.mPosition = place;
		e.mStartTime = at(day, h, m);
		e.mEndTime = e.mStartTime + 3600000L;
		e.mRepeatOption = Event.REPEAT_ONCE;
		e.mWarnOption = warnOption;
		e.mID = EventDBAdapter.instance().insert(e);
		return e;
	}

	/** A weekly course in a semester begun a week ago, with one slot today from h:m. */
	public static Course addCourse(String name, String place, int h, int m, int minutes) {
		Semester semester = new Semester();
		semester.mStartTime = at(-7, 0, 0);
		semester.mTotalWeekCount = 20;
		Course course = new Course();
		course.mCourseName = name;
		course.mSemesterID = (int) SemesterDBAdapter.instance().insert(semester);
		Course.CourseInfoBean slot = new Course.CourseInfoBean();
		slot.mEndWeek = 19;
		slot.mFrequency = 1;
		slot.mDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		slot.mStartTime = at(0, h, m);
		slot.mEndTime = slot.mStartTime + minutes * 60000L;
		slot.mPosition = place;
		course.mCourseInfos.add(slot);
		CourseDBAdapter.instance().insert(course);
		ArrayList<Course> all = CourseDBAdapter.instance().getAll();
		return all.get(all.size() - 1);
	}
}
