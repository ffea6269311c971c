/*
 * Builds day views and a reminder list from stored events and course time slots. getCourseInfos
 * turns each course slot into a semester-repeating Event anchored in the semester's first week.
 * isMatch decides, per repeat option, whether an event falls on a given date, and hands semester
 * repeats to isMatchRepeatSemester for week ranges and frequencies. The day-list methods keep the
 * matches and move their start and end onto that date, keeping the time of day.
 * getAllEventsWarnToday runs isMatchWarnTime to collect reminder, profile and finish-warning times
 * still ahead of the given moment.
 */
package com.garvador.ctt.utils;

import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.coursedata.EventDBAdapter;
import com.garvador.ctt.coursedata.Semester;
import com.garvador.ctt.coursedata.SemesterDBAdapter;
import com.garvador.widgets.SelectWeekView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class EventUtil {

	/**
	 * Created on the first instance() call and reused afterwards; no other state is kept, as
	 * events, courses, semesters and settings are read from their adapters on each call.
	 */
	private static EventUtil sEventUtil = null;

	public static EventUtil instance() {
		if (sEventUtil == null) {
			sEventUtil = new EventUtil();
		}
		return sEventUtil;
	}

	/**
	 * Position of the semester in SemesterDBAdapter.getAll() order, matched by mID; returns -1
	 * when no stored semester has that ID.
	 */
	public static int getSemesterIndex(Semester semester) {
		ArrayList<Semester> semesters = SemesterDBAdapter.instance().getAll();
		for (int i = 0; i < semesters.size(); ++i) {
			Semester tmp = semesters.get(i);
			if (tmp.mID == semester.mID) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Tests the lowest bit, which also works for negatives: 5 & 1 is 1, so isOdd(5) is true, and
	 * -3 & 1 is 1 as well.
	 */
	public static boolean isOdd(int n) {
		return (n & 1) != 0;
	}

	/**
	 * Filled by isMatchWarnTime: mWarnTime is the reminder time, the two profile times are a
	 * class's start and end today, and mFinishWarnTime is the end minus the configured
	 * finish-warning minutes; mbSet is true when either profile time is set.
	 */
	public static class WarnItem implements Serializable{
		private static final long serialVersionUID = 1L;
		public boolean mbSet = false;
		public Event mActivityBean;
		public Calendar mWarnTime;
		public Calendar mSetProfileTime;
		public Calendar mResetProfileTime;
		public Calendar mFinishWarnTime;
	}

	/**
	 * Each event gets a fresh WarnItem, kept only when isMatchWarnTime returns true, so the list
	 * holds one item per event with something still due.
	 */
	public ArrayList<EventUtil.WarnItem> getAllEventsWarnToday(Calendar today) {
		ArrayList<Event> activities = new ArrayList<Event>();
		ArrayList<EventUtil.WarnItem> ret = new ArrayList<EventUtil.WarnItem>();

		activities.addAll(getEvents());
		activities.addAll(getCourseInfos());

		for (int i = 0; i < activities.size(); ++i) {
			Event activity = activities.get(i);
			EventUtil.WarnItem item = new EventUtil.WarnItem();
			if (isMatchWarnTime(activity, today, item)) {
				ret.add(item);
			}
		}

		return ret;
	}
	
	/**
	 * Only course slots are considered; getCourseInfos builds new Event objects on each call, so
	 * moving their times onto date changes no stored course.
	 */
	public ArrayList<Event> getAllCourseInfosToday(Calendar date){
		ArrayList<Event> courseInfos = new ArrayList<Event>();
		ArrayList<Event> ret = new ArrayList<Event>();

		courseInfos.addAll(getCourseInfos());

		for (int i = 0; i < courseInfos.size(); ++i) {
			Event activity = courseInfos.get(i);

			if (isMatch(activity, date)) {
				ret.add(activity);
			}
		}

		// Calendar.set(year, month, day) keeps the hour and minute, so a slot at 08:00 anchored in
		// the semester's first week becomes 08:00 on date; the end time goes through the same
		// calendar.
		for (Event e : ret) {
			Calendar tmp = TimeUtil.toCalendar(e.mStartTime);
			tmp.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
					date.get(Calendar.DAY_OF_MONTH));
			e.mStartTime = tmp.getTimeInMillis();
			tmp.setTimeInMillis(e.mEndTime);
			tmp.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
					date.get(Calendar.DAY_OF_MONTH));
			e.mEndTime = tmp.getTimeInMillis();

		}

		return ret;
	}
	
	/**
	 * Keeps only matching events whose type is EVENT_TYPE_NORMAL; events of any other type are
	 * left out.
	 */
	public ArrayList<Event> getAllEventsExceptCountdownToday(Calendar date) {
		ArrayList<Event> events = new ArrayList<Event>();
		ArrayList<Event> ret = new ArrayList<Event>();

		events.addAll(getEvents());

		for (int i = 0; i < events.size(); ++i) {
			Event activity = events.get(i);

			if (isMatch(activity, date)) {
				if(activity.mEventType==Event.EVENT_TYPE_NORMAL)
				ret.add(activity);
			}
		}

		// The matched Event objects themselves are changed, not copies: their start and end move
		// onto date with the time of day kept.
		for (Event e : ret) {
			Calendar tmp = TimeUtil.toCalendar(e.mStartTime);
			tmp.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
					date.get(Calendar.DAY_OF_MONTH));
			e.mStartTime = tmp.getTimeInMillis();
			tmp.setTimeInMillis(e.mEndTime);
			tmp.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
					date.get(Calendar.DAY_OF_MONTH));
			e.mEndTime = tmp.getTimeInMillis();

		}

		return ret;
	}
	
	/**
	 * Keeps countdown events whose start is strictly later than the moment of the call; ones
	 * starting at or before it are dropped.
	 */
	public ArrayList<Event> getAllCountDownEvent() {
		ArrayList<Event> events = EventDBAdapter.instance().getAllCountDownEvent();
		ArrayList<Event> eventsAfterCurrent = new ArrayList<Event>();
		Calendar current = Calendar.getInstance();
		for (Event e : events) {
			Calendar start = e.getStartTime();
			if (start.after(current)) {
				eventsAfterCurrent.add(e);
			}
		}
		return eventsAfterCurrent;
	}

	/**
	 * Covers stored events and course slots together; as in the course-only list, the matched
	 * objects are changed in place.
	 */
	public ArrayList<Event> getAllEvents(Calendar date) {
		ArrayList<Event> activities = new ArrayList<Event>();
		ArrayList<Event> ret = new ArrayList<Event>();

		activities.addAll(getEvents());
		activities.addAll(getCourseInfos());

		for (int i = 0; i < activities.size(); ++i) {
			Event activity = activities.get(i);

			if (isMatch(activity, date)) {
				ret.add(activity);
			}
		}

		for (Event e : ret) {
			Calendar tmp = TimeUtil.toCalendar(e.mStartTime);
			tmp.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
					date.get(Calendar.DAY_OF_MONTH));
			e.mStartTime = tmp.getTimeInMillis();
			tmp.setTimeInMillis(e.mEndTime);
			tmp.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
					date.get(Calendar.DAY_OF_MONTH));
			e.mEndTime = tmp.getTimeInMillis();

		}

		return ret;
	}

	/**
	 * Unlike the one-argument form, filters the caller's list and copies each match with copyFrom
	 * before moving its times, so the passed events keep their own dates.
	 */
	public ArrayList<Event> getAllEvents(Calendar date,
			ArrayList<Event> events) {
		ArrayList<Event> ret = new ArrayList<Event>();

		for (int i = 0; i < events.size(); ++i) {
			Event activity = events.get(i);

			if (isMatch(activity, date)) {
				Event eventMatch = new Event();
				eventMatch.copyFrom(activity);
				ret.add(eventMatch);
			}
		}

		for (Event e : ret) {
			Calendar tmp = TimeUtil.toCalendar(e.mStartTime);
			tmp.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
					date.get(Calendar.DAY_OF_MONTH));
			e.mStartTime = tmp.getTimeInMillis();
			tmp.setTimeInMillis(e.mEndTime);
			tmp.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
					date.get(Calendar.DAY_OF_MONTH));
			e.mEndTime = tmp.getTimeInMillis();

		}

		return ret;
	}

	/**
	 * Unfiltered list with stored events first and course slots after, with times left at their
	 * stored or anchored dates.
	 */
	public ArrayList<Event> getEventsAndCourseInfos() {
		ArrayList<Event> activities = new ArrayList<Event>();
		activities.addAll(getEvents());
		activities.addAll(getCourseInfos());
		return activities;
	}

	public ArrayList<Event> getEvents() {
		return EventDBAdapter.instance().getAll();
	}

	/**
	 * Creates one EVENT_TYPE_COURSE_INFO event per time slot of every course, with the global warn
	 * option; slots whose semester is not found are skipped.
	 */
	public ArrayList<Event> getCourseInfos() {
		ArrayList<Event> activities = new ArrayList<Event>();
		ArrayList<Course> courses = new ArrayList<Course>();

		courses.addAll(CourseDBAdapter.instance().getAll());

		for (Course bean : courses) {
			for (Course.CourseInfoBean info : bean.mCourseInfos) {
				Semester semester = SemesterDBAdapter.instance().get(
						bean.mSemesterID);
				if (semester == null) {
					continue;
				}

				Event activity = new Event();
				activity.mActivityName = bean.mCourseName;
				activity.mPosition = info.mPosition + " " + info.mNote;
				activity.color = bean.mColor;
				activity.mCourseInfoID = info.mCourseInfoID;
				activity.mCourseID = bean.mCourseID;
				activity.mEventType = Event.EVENT_TYPE_COURSE_INFO;
				activity.mWarnOption = SettingUtil.instance().getWarnOption();
				
				activity.mRepeatOption = Event.REPEAT_SEMESTER;
				activity.mSemesterID = semester.mID;
				activity.mStartWeek = info.mStartWeek;
				activity.mEndWeek = info.mEndWeek;
				activity.mFrequency = info.mFrequency;

				// Setting DAY_OF_WEEK moves within the semester start's week: for a semester
				// starting on Monday the 1st and a Wednesday slot, the anchor is the 3rd, or the
				// 10th for SHUANG_ZHOU.
				Calendar semester_begin = semester.getStartTimeCalendar();
				semester_begin.set(Calendar.DAY_OF_WEEK, info.mDayOfWeek);
				switch (activity.mFrequency) {
				case SelectWeekView.Intervals.SHUANG_ZHOU:
					// even-week courses start in the second week of the semester
					semester_begin.add(Calendar.DAY_OF_MONTH, 7);
					break;
				default:
					break;
				}

				// Only the date comes from the anchor; the slot's stored start and end still
				// supply the hour and minute.
				Calendar startCalendar = TimeUtil.toCalendar(info.mStartTime);
				startCalendar.set(semester_begin.get(Calendar.YEAR),
						semester_begin.get(Calendar.MONTH),
						semester_begin.get(Calendar.DAY_OF_MONTH));
				activity.mStartTime = startCalendar.getTimeInMillis();

				Calendar endCalendar = TimeUtil.toCalendar(info.mEndTime);
				endCalendar.set(semester_begin.get(Calendar.YEAR),
						semester_begin.get(Calendar.MONTH),
						semester_begin.get(Calendar.DAY_OF_MONTH));
				activity.mEndTime = endCalendar.getTimeInMillis();

				activities.add(activity);
			}
		}

		return activities;
	}

	/**
	 * Returns true and fills item when the event has a reminder, or, for course slots, a profile
	 * or finish-warning time still after current; times already past are never recorded.
	 */
	protected boolean isMatchWarnTime(Event event, Calendar current,
			EventUtil.WarnItem item) {
		Calendar eventStart = event.getStartTime();
		Calendar eventEnd = event.getEndTime();
		boolean ret = false;

		switch (event.mRepeatOption) {
		case Event.REPEAT_ONCE: {
			if (event.mWarnOption == Event.WARN_TYPE_NONE) {
				break;
			}
			// The reminder is start minus the offset and must fall on current's date and later
			// than current: an event at 10:00 with a 30-minute offset warns at 09:30, so it
			// matches at 09:00 that day but not at 09:45.
			Calendar warnTime = decreaseWarnTime(eventStart, event.mWarnOption);

			if (TimeUtil.isEqual_Y_M_D(current, warnTime)
					&& warnTime.after(current)) {
				item.mActivityBean = event;
				item.mWarnTime = warnTime;
				ret = true;
			}
		}

			break;

		case Event.REPEAT_EVERY_DAY: {
			if (event.mWarnOption == Event.WARN_TYPE_NONE) {
				break;
			}
			// The date is replaced with today's, so only the time of day counts: the reminder is
			// due while start minus the offset, moved to today, is still ahead.
			Calendar warnTime = decreaseWarnTime(eventStart, event.mWarnOption);
			warnTime.set(Calendar.YEAR, current.get(Calendar.YEAR));
			warnTime.set(Calendar.MONTH, current.get(Calendar.MONTH));
			warnTime.set(Calendar.DAY_OF_MONTH, current
					.get(Calendar.DAY_OF_MONTH));
			if (warnTime.after(current)) {
				item.mActivityBean = event;
				item.mWarnTime = warnTime;
				ret = true;
			}
		}

			break;

		case Event.REPEAT_EVERY_WEEK: {
			if (event.mWarnOption == Event.WARN_TYPE_NONE) {
				break;
			}
			Calendar warnTime = decreaseWarnTime(eventStart, event.mWarnOption);
			// The weekday is taken after subtracting the offset, so a reminder crossing midnight
			// moves to the previous weekday: a Monday 00:10 event with a 30-minute offset warns on
			// Sundays at 23:40.
			int weekIndexWarn = warnTime.get(Calendar.DAY_OF_WEEK);
			int weekIndexCurrent = current.get(Calendar.DAY_OF_WEEK);
			if (weekIndexCurrent == weekIndexWarn) {
				warnTime.set(Calendar.YEAR, current.get(Calendar.YEAR));
				warnTime.set(Calendar.MONTH, current.get(Calendar.MONTH));
				warnTime.set(Calendar.DAY_OF_MONTH, current
						.get(Calendar.DAY_OF_MONTH));
				if (warnTime.after(current)) {
					item.mActivityBean = event;
					item.mWarnTime = warnTime;
					ret = true;
				}
			}
		}
			break;

		case Event.REPEAT_EVERY_MONTH: {
			if (event.mWarnOption == Event.WARN_TYPE_NONE) {
				break;
			}

			Calendar warnTime = decreaseWarnTime(eventStart, event.mWarnOption);

			// Day of month is likewise taken after the offset, so the reminder can fall on the day
			// before the event's day; the yearly case below compares month and day the same way.
			int dayWarn = warnTime.get(Calendar.DAY_OF_MONTH);
			int dayCurrent = current.get(Calendar.DAY_OF_MONTH);
			if (dayWarn == dayCurrent) {
				warnTime.set(Calendar.YEAR, current.get(Calendar.YEAR));
				warnTime.set(Calendar.MONTH, current.get(Calendar.MONTH));
				warnTime.set(Calendar.DAY_OF_MONTH, current
						.get(Calendar.DAY_OF_MONTH));
				if (warnTime.after(current)) {
					item.mActivityBean = event;
					item.mWarnTime = warnTime;
					ret = true;
				}
			}
		}
			break;

		case Event.REPEAT_EVERY_YEAR: {
			if (event.mWarnOption == Event.WARN_TYPE_NONE) {
				break;
			}

			Calendar warnTime = decreaseWarnTime(eventStart, event.mWarnOption);

			int monthWarn = warnTime.get(Calendar.MONTH);
			int dayWarn = warnTime.get(Calendar.DAY_OF_MONTH);
			int monthCurrent = current.get(Calendar.MONTH);
			int dayCurrent = current.get(Calendar.DAY_OF_MONTH);
			if (monthCurrent == monthWarn && dayCurrent == dayWarn) {
				warnTime.set(Calendar.YEAR, current.get(Calendar.YEAR));
				warnTime.set(Calendar.MONTH, current.get(Calendar.MONTH));
				warnTime.set(Calendar.DAY_OF_MONTH, current
						.get(Calendar.DAY_OF_MONTH));
				if (warnTime.after(current)) {
					item.mActivityBean = event;
					item.mWarnTime = warnTime;
					ret = true;
				}
			}
		}
			break;

		case Event.REPEAT_SEMESTER: {
			ret = false;

			// Warning: match the event either after the warn offset from now or from the end of today
			if (event.mWarnOption != Event.WARN_TYPE_NONE) {
				// With a lenient calendar, hour 24 rolls over to 00:00 of the next day, marking
				// the end of current's day.
				Calendar currentDayEnd = TimeUtil.clone(current);
				currentDayEnd.set(Calendar.HOUR_OF_DAY, 24);
				currentDayEnd.set(Calendar.MINUTE, 0);
				currentDayEnd.set(Calendar.SECOND, 0);
				currentDayEnd.set(Calendar.MILLISECOND, 0);
				
				Calendar currentDayEndAfterWarn = increaseWarnTime(currentDayEnd,
						event.mWarnOption);
				Calendar currentAfterWarn = increaseWarnTime(current,
						event.mWarnOption);
				
				// The probes only choose a day, since isMatchRepeatSemester checks weekday and
				// week number. The day-end probe is tried only if now plus offset is not a class
				// day. Example: 60-minute offset, 06:30 on a Monday with an 08:00 class: now plus
				// offset is Monday 07:30, the warn time is 07:00, after 06:30, so it is set.
				boolean matchesNowAfterWarn = isMatchRepeatSemester(event, currentAfterWarn);
				boolean matchesDayEndAfterWarn = isMatchRepeatSemester(event,
						currentDayEndAfterWarn);
				if (matchesNowAfterWarn==true) {
					eventStart.set(Calendar.YEAR, currentAfterWarn.get(Calendar.YEAR));
					eventStart.set(Calendar.MONTH, currentAfterWarn.get(Calendar.MONTH));
					eventStart.set(Calendar.DAY_OF_MONTH, currentAfterWarn.get(Calendar.DAY_OF_MONTH));
					// Only the date of eventStart is replaced, so the class's time of day minus
					// the offset gives the reminder, which still has to be after current.
					Calendar warnTime = decreaseWarnTime(eventStart, event.mWarnOption);
					if(warnTime.after(current)){
						
						item.mActivityBean = event;
						item.mWarnTime = warnTime;
						ret = true;
					}
				} else if (matchesDayEndAfterWarn==true) {
					// A reminder for this later day is kept whenever it lies after current, even
					// if it falls on that later day itself.
					eventStart.set(Calendar.YEAR, currentDayEndAfterWarn.get(Calendar.YEAR));
					eventStart.set(Calendar.MONTH, currentDayEndAfterWarn.get(Calendar.MONTH));
					eventStart.set(Calendar.DAY_OF_MONTH, currentDayEndAfterWarn.get(Calendar.DAY_OF_MONTH));
					Calendar warnTime = decreaseWarnTime(eventStart, event.mWarnOption);
					if(warnTime.after(current)){
					item.mActivityBean = event;
					item.mWarnTime = warnTime;
					ret = true;}
				}
			}

			// For isAutoProfile option
			boolean isAutoProfile;
			// Profile and finish-warning times depend on global settings, not on the event's own
			// warn option, so they are computed even when the warn option is none.
			if(SettingUtil.instance().getProfileOption()!=SettingUtil.PROFILE_NONE){
				isAutoProfile = true;
			}else{
				isAutoProfile = false;
			}
			boolean isCourseFinishWarnEnabled;
			if(SettingUtil.instance().getAdvancedFinishWarnMinutes()!=SettingUtil.ADVANCED_FINISH_WARN_NONE){
				isCourseFinishWarnEnabled = true;
			}else{
				isCourseFinishWarnEnabled = false;
			}
			if (event.mEventType == Event.EVENT_TYPE_COURSE_INFO) {
				// 为提高效率，可以只在上课当天的课程进行判断
				if (isMatchRepeatSemester(event, current)!=true) {
					break;
				}else{
					// Start and end move onto current's date; each profile time is recorded only
					// if still ahead, so a class already under way gets only its reset time.
					eventStart.set(Calendar.YEAR, current.get(Calendar.YEAR));
					eventStart.set(Calendar.MONTH, current.get(Calendar.MONTH));
					eventStart.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
					if(eventStart.after(current)&&isAutoProfile==true){
						item.mActivityBean = event;
						item.mSetProfileTime = eventStart;
					}
					eventEnd.set(Calendar.YEAR, current.get(Calendar.YEAR));
					eventEnd.set(Calendar.MONTH, current.get(Calendar.MONTH));
					eventEnd.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
					if(eventEnd.after(current)&&isAutoProfile==true){
						item.mActivityBean = event;
						item.mResetProfileTime = eventEnd;
					}
					
					Calendar finishWarnTime = TimeUtil.clone(eventEnd);
					// The finish warning is the end minus the configured minutes: a class ending
					// at 09:40 with 5 minutes gives 09:35.
					finishWarnTime.add(Calendar.MINUTE, -SettingUtil.instance().getAdvancedFinishWarnMinutes());
					if(isCourseFinishWarnEnabled && finishWarnTime.after(current)){
						item.mActivityBean = event;
						item.mFinishWarnTime = finishWarnTime;
					}
					
					item.mbSet = (item.mSetProfileTime!=null ||
							 item.mResetProfileTime!=null);
					// When no reminder matched, the item counts only if a profile or
					// finish-warning time was recorded; otherwise false is returned.
					if (!ret) {
						if (item.mbSet == false && item.mFinishWarnTime==null) {
							break;
						} else {
							ret = true;
						}
					}
				}
			}
		}break;

		// Any repeat option not listed returns false without touching item.
		default:
			return false;
		}

		return ret;
	}

	/**
	 * Subtracts the option's minute count from a TimeUtil.clone of c; increaseWarnTime below adds
	 * it instead.
	 */
	protected Calendar decreaseWarnTime(Calendar c, int warnOption) {
		Calendar tmpCalendar = TimeUtil.clone(c);
		tmpCalendar.add(Calendar.MINUTE, -getWarnTimeInMinute(warnOption));
		return tmpCalendar;
	}
	
	protected Calendar increaseWarnTime(Calendar c, int warnOption){
		Calendar tmpCalendar = TimeUtil.clone(c);
		tmpCalendar.add(Calendar.MINUTE, getWarnTimeInMinute(warnOption));
		return tmpCalendar;
	}

	/**
	 * warnOption is a position in this table, so the order of entries defines each option's
	 * minutes; an option below 0 or past the last entry, such as -1, yields 0 minutes.
	 */
	protected int getWarnTimeInMinute(int warnOption) {
		int[] minutes = new int[] { 
				Event.MINUTES_NONE,
				Event.MINUTES_1,
				Event.MINUTES_5,
				Event.MINUTES_10,
				Event.MINUTES_15,
				Event.MINUTES_20,
				Event.MINUTES_25,
				Event.MINUTES_30,
				Event.MINUTES_45,
				Event.MINUTES_HOURS_1,
				Event.MINUTES_HOURS_2,
				Event.MINUTES_HOURS_3,
				Event.MINUTES_HOURS_12,
				Event.MINUTES_HOURS_24,
				Event.MINUTES_HOURS_48,
				Event.MINUTES_HOURS_WEEK_1 };

		if (warnOption < 0 || warnOption >= minutes.length) {
			return 0;
		} else {
			return minutes[warnOption];
		}
	}

	/**
	 * Returns false for a null event or date; the start is read in the default time zone to get
	 * its weekday, day and month.
	 */
	protected boolean isMatch(Event activity, Calendar current) {
		boolean matched = false;

		if (activity == null || current == null) {
			return matched;
		}
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(activity.mStartTime);
		switch (activity.mRepeatOption) {
		case Event.REPEAT_ONCE: {
			matched = TimeUtil.isEqual_Y_M_D(current, start);
		}

			break;

		case Event.REPEAT_EVERY_DAY: {
			matched = true;
		}

			break;

		case Event.REPEAT_EVERY_WEEK: {
			int week_index_start = start.get(Calendar.DAY_OF_WEEK);
			int week_current = current.get(Calendar.DAY_OF_WEEK);
			matched = week_current == week_index_start;
		}

			break;

		// Matches on day of month alone, so an event started on the 31st matches only in months
		// that have a 31st.
		case Event.REPEAT_EVERY_MONTH: {
			int day_start = start.get(Calendar.DAY_OF_MONTH);
			int day_current = current.get(Calendar.DAY_OF_MONTH);
			matched = day_start == day_current;
		}
			break;

		case Event.REPEAT_EVERY_YEAR: {
			int month_start = start.get(Calendar.MONTH);
			int day_start = start.get(Calendar.DAY_OF_MONTH);
			int month_current = current.get(Calendar.MONTH);
			int day_current = current.get(Calendar.DAY_OF_MONTH);
			matched = month_current == month_start
					&& day_current == day_start;
		}
			break;

		case Event.REPEAT_SEMESTER: {
			matched = isMatchRepeatSemester(activity, current);
		}
			break;

		default:
			matched = false;
			break;
		}
		return matched;
	}

	/**
	 * Requires a stored semester, the same weekday as the event's start, a week number from
	 * mStartWeek to mEndWeek inclusive, and then the frequency rule.
	 */
	protected boolean isMatchRepeatSemester(Event event, Calendar current) {
		boolean ret = true;
		Semester semester = SemesterDBAdapter.instance().get(event.mSemesterID);
		if (semester == null){
			return false;
		}
		Calendar startTime = event.getStartTime();
		int startTimeDayIndex = startTime.get(Calendar.DAY_OF_WEEK);
		int currentDayIndex = current.get(Calendar.DAY_OF_WEEK);
		if (startTimeDayIndex != currentDayIndex){
			return false;
		}
		Calendar semesterStart = semester.getStartTimeCalendar();
		Calendar currentStart = TimeUtil.getFirstDayOfWeek(current);
		// weeks counts whole weeks from 0, from the semester start to the first day of current's
		// week as TimeUtil computes them: 15 days gives week 2 through integer division.
		int days = TimeUtil.getDaysBetween(semesterStart, currentStart);
		int weeks = days / 7;
		if (weeks < event.mStartWeek || weeks > event.mEndWeek){
			return false;
		}
		switch (event.mFrequency) {
			case SelectWeekView.Intervals.DAN_ZHOU :
	
				// Counting weeks from 1, DAN_ZHOU matches the 1st, 3rd, 5th week and so on: weeks
				// 2 gives isOdd(3), true; SHUANG_ZHOU below matches the other weeks.
				ret = isOdd(weeks+1);
				
				break;
	
			case SelectWeekView.Intervals.SHUANG_ZHOU :
	
				ret = !isOdd(weeks+1);
				
				break;
	
			case SelectWeekView.Intervals.SAN_ZHOU :
				 // SAN_ZHOU matches every third week counted from mStartWeek, and SHI_ZHOU below
				 // every fourth: with mStartWeek 1, weeks 1, 4 and 7 match SAN_ZHOU.
				 if((weeks-event.mStartWeek) % 3!=0){
					 ret = false;
				 }
				 
				
				break;
	
			case SelectWeekView.Intervals.SHI_ZHOU :
				 if((weeks-event.mStartWeek) % 4!=0){
					 ret = false;
				 }
				 
				
				break;
	
			// Any other frequency matches every week in range.
			default :
				break;
		}

		return ret;
	}
}
