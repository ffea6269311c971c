/*
 * Holds one calendar event (times, repeat and warning options, course links) plus layout fields
 * for a timetable view. computePositions walks a list of events while keeping a list of events
 * still running and a 64-bit mask of taken columns. Overlapping events get different columns, and
 * every event in a chain of overlaps gets the same column count. compareTo orders events by start
 * time, toJSONString and fromJSONString convert the scheduling fields to and from JSON, and
 * copyFrom copies every field.
 */
package com.garvador.ctt.coursedata;

import com.garvador.ctt.utils.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Event implements Serializable, Comparable<Event> {

	private static final long serialVersionUID = 1L;

	public static final int REPEAT_ONCE = 0;
	public static final int REPEAT_EVERY_DAY = 1;
	public static final int REPEAT_EVERY_WEEK = 2;
	public static final int REPEAT_EVERY_MONTH = 3;
	public static final int REPEAT_EVERY_YEAR = 4;
	public static final int REPEAT_SEMESTER = 5;

	public static final int WARN_0_MINUTE_ADVANCED = 0;
	public static final int WARN_5_MINUTE_ADVANCED = 1;
	public static final int WARN_15_MINUTE_ADVANCED = 2;
	public static final int WARN_20_MINUTE_ADVANCED = 3;
	public static final int WARN_25_MINUTE_ADVANCED = 4;
	public static final int WARN_30_MINUTE_ADVANCED = 5;
	public static final int WARN_45_MINUTE_ADVANCED = 6;
	public static final int WARN_1_HOUR_ADVANCED = 7;
	public static final int WARN_2_HOUR_ADVANCED = 8;
	public static final int WARN_3_HOUR_ADVANCED = 9;
	public static final int WARN_12_HOUR_ADVANCED = 16;
	public static final int WARN_24_HOUR_ADVANCED = 17;
	public static final int WARN_1_DAY_ADVANCED = 18;
	public static final int WARN_1_WEEK_ADVANCED = 19;

	public static final int WARN_TYPE_NONE = 0;

	public static final int MINUTES_NONE = 0;
	public static final int MINUTES_1 = 1;
	public static final int MINUTES_5 = 5;
	public static final int MINUTES_10 = 10;
	public static final int MINUTES_15 = 15;
	public static final int MINUTES_20 = 20;
	public static final int MINUTES_25 = 25;
	public static final int MINUTES_30 = 30;
	public static final int MINUTES_45 = 45;
	public static final int MINUTES_HOURS_1 = 60;
	public static final int MINUTES_HOURS_2 = 2 * 60;
	public static final int MINUTES_HOURS_3 = 3 * 60;
	public static final int MINUTES_HOURS_12 = 12 * 60;
	public static final int MINUTES_HOURS_24 = 24 * 60;
	public static final int MINUTES_HOURS_48 = 48 * 60;
	/**
	 * Counts in minutes; MINUTES_HOURS_WEEK_1 is 7 × 24 × 60 = 10080.
	 */
	public static final int MINUTES_HOURS_WEEK_1 = 7 * 24 * 60;

	public static final int EVENT_TYPE_NORMAL = 0;
	public static final int EVENT_TYPE_COURSE_INFO = 1;
	public static final int EVENT_TYPE_COUNT_DOWN = 2;
	public static final int EVENT_TYPE_EXAMINE = 3;

	public long mID;

	public int mRepeatOption = REPEAT_ONCE;
	public int mFrequency = 0;
	public int mWarnOption = WARN_5_MINUTE_ADVANCED;
	public int mEventType = EVENT_TYPE_NORMAL;
	public long mCourseID = -1L;
	public long mCourseInfoID = -1L;
	public String mActivityName = "";
	public String mPosition = "";
	public long mStartTime = 0L;
	public long mEndTime = 0L;
	public int mSemesterID = -1;
	public int mStartWeek = 0;
	public int mEndWeek = 0;
	
	public float left;
	public float right;
	public float top;
	public float bottom;	
	
	public int color = 0xff0099cc;
	/**
	 * Set by computePositions: the event's column, and how many columns its overlap group spans.
	 */
	public int mColumn;
	public int mMaxColumns;
	
	/**
	 * Assigns each event a column and the number of columns shared by its group
	 * of overlapping events. Events are processed in list order.
	 *
	 * @param eventsList A list of events.
	 * @param mininumDurationMillis Minimum duration assumed for each event when checking overlap.
	 */
	public static void computePositions(ArrayList<Event> eventsList, long mininumDurationMillis) {
		if (eventsList == null || eventsList.isEmpty())
			return;

		doComputePositions(eventsList, mininumDurationMillis);
	}

	private static void doComputePositions(ArrayList<Event> eventsList, long mininumDurationMillis) {
		// activeList holds the events still running at the current start. groupList holds every
		// event added since activeList was last empty, and all of them share one maxColumns value.
		ArrayList<Event> activeList = new ArrayList<Event>();
		ArrayList<Event> groupList = new ArrayList<Event>();

		if (mininumDurationMillis < 0) {
			mininumDurationMillis = 0;
		}

		long columnMask = 0L;

		int len = 0;
		int maxColumns = 0;
		for(Event event: eventsList) {
			columnMask = removeNonAlldayActiveEvents(event, activeList.iterator(),
						mininumDurationMillis, columnMask);

			// An empty active list means no earlier event is still running. The finished group
			// gets its count, and column numbering starts again from 0.
			if (activeList.isEmpty()) {
				// We are clear of conflict, assign all columns to all events in this group.
				for (Event ev : groupList) {
					ev.setMaxColumns(maxColumns);
				}
				maxColumns = 0;
				columnMask = 0L;
				groupList.clear();
			}

			int col = findFirstZeroBit(columnMask);
			// With all 64 bits taken findFirstZeroBit returns 64, and 1L << 64 would wrap to bit
			// 0, so further concurrent events share column 63.
			if (col == 64)
				col = 63;
			columnMask |= (1L << col);
			event.setColumn(col);

			activeList.add(event);
			groupList.add(event);
			
			// maxColumns is the most events running at once in the group, not the highest column
			// index. For example, with no minimum, A 9:00–10:00 takes column 0 and B 9:30–10:30
			// takes column 1. At C 10:00–11:00, A ends at 10:00 ≤ 10:00 and frees column 0, so C
			// takes 0, and all three get maxColumns 2.
			len = activeList.size();
			if (maxColumns < len)
				maxColumns = len;
		}

		// The last group never meets an empty active list inside the loop, so its count is set
		// here.
		for (Event ev : groupList) {
			ev.setMaxColumns(maxColumns);
		}
	}

	/**
	 * Returns the lowest clear bit: 0b1011 gives 2, and a mask with all 64 bits set gives 64.
	 */
	public static int findFirstZeroBit(long val) {
		for (int ii = 0; ii < 64; ++ii) {
			if ((val & (1L << ii)) == 0)
				return ii;
		}

		return 64;
	}

	/**
	 * Removes, through the iterator, each active event that ends at or before the new event's
	 * start, and clears its column bit. An event shorter than the minimum counts as lasting the
	 * minimum: a zero-length 9:00 event with a 30-minute minimum stays active until 9:30.
	 */
	private static long removeNonAlldayActiveEvents(Event event, Iterator<Event> iter,
			long minDurationMillis, long columnMask) {
		long start = event.mStartTime;
		while (iter.hasNext()) {
			Event active = iter.next();
			long duration = active.mEndTime - active.mStartTime;
			long endTime = active.mStartTime + Math.max(duration, minDurationMillis);
			if (endTime <= start) {
				columnMask &= ~(1L << active.getColumn());
				iter.remove();
			}
		}

		return columnMask;
	}

	/**
	 * Copies every field, layout included; String fields end up pointing at the same immutable
	 * objects.
	 */
	public void copyFrom(Event other) {
		mID = other.mID;
		mCourseID = other.mCourseID;
		mCourseInfoID = other.mCourseInfoID;
		mActivityName = other.mActivityName;
		mPosition = other.mPosition;
		mStartTime = other.mStartTime;
		mEndTime = other.mEndTime;
		mWarnOption = other.mWarnOption;
		mRepeatOption = other.mRepeatOption;
		mEventType = other.mEventType;
		mSemesterID = other.mSemesterID;
		mStartWeek = other.mStartWeek;
		mEndWeek = other.mEndWeek;
		mFrequency = other.mFrequency;
		left = other.left;
		right = other.right;
		top = other.top;
		bottom = other.bottom;
		color = other.color;
		mColumn = other.mColumn;
		mMaxColumns = other.mMaxColumns;
	}

	// Implements "Comparable"
	@Override
	public int compareTo(Event another) {

		long start =	mStartTime, 
				anotherStart = another.mStartTime;
			
		// Compares rather than subtracts, because the long difference of two times may not fit in
		// the int result.
		return (start > anotherStart ? 1 : (start == anotherStart ? 0 : -1));
	}
	
	public String getStartTimeString() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mStartTime);
		return TimeUtil.format(c.getTime(), "kk:mm");
	}
	
	public String getEndTimeString() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mEndTime);
		return TimeUtil.format(c.getTime(), "kk:mm");
	}
	
	public Calendar getStartTime() {
		Calendar startTime = Calendar.getInstance();
		startTime.setTimeInMillis(mStartTime);
		return startTime;
	}
	
	public Calendar getEndTime() {
		Calendar endTime = Calendar.getInstance();
		endTime.setTimeInMillis(mEndTime);
		return endTime;
	}
	
	public int getColumn() {
		return mColumn;
	}

	public void setColumn(int column) {
		mColumn = column;
	}

	public int getMaxColumns() {
		return mMaxColumns;
	}

	public void setMaxColumns(int maxColumns) {
		mMaxColumns = maxColumns;
	}

	// 取得活动名前两个字符用于表格显示
	public String getShortStrName() {
		// Names of zero or one character are returned as they are; longer names are cut by UTF-16
		// code units.
		String shortStr = null;
		
		if (mActivityName.length() == 0)
			return "";
		if (mActivityName.length() == 1)
			return mActivityName;
		if (mActivityName.length() > 1) {
			int strLen = 2; // 取活动名前两个字符
			shortStr = mActivityName.substring(0,strLen);
		}
		
		return shortStr;
	}
	
	public long getCountDownDayNumber() {
		Calendar c = Calendar.getInstance();
		long timeCurrent = c.getTimeInMillis();
		long diff = mStartTime - timeCurrent;
		// Integer division drops any remainder short of TimeUtil.MILSEC_PER_DAY. A start time now
		// or in the past gives 0 instead of a negative count.
		return diff > 0 ? diff / TimeUtil.MILSEC_PER_DAY : 0;
	}
	
	@Override
	public String toString() {
		return mActivityName + "," + mPosition + "," + getStartTimeString() + "-" + getEndTimeString();
	}
	
	/**
	 * Writes only the scheduling fields; layout, color, column and maxColumns are left out.
	 */
	public String toJSONString() throws JSONException{
		JSONObject eventObj = new JSONObject();
		eventObj.put("EventName", mActivityName);
		eventObj.put("CourseID", mCourseID);
		eventObj.put("CourseInfoID", mCourseInfoID);
		eventObj.put("EndTime", mEndTime);
		eventObj.put("EndWeek", mEndWeek);
		eventObj.put("EventType", mEventType);
		eventObj.put("Frequency", mFrequency);
		eventObj.put("ID", mID);
		eventObj.put("Position", mPosition);
		eventObj.put("RepeatOption", mRepeatOption);
		eventObj.put("SemesterID", mSemesterID);
		eventObj.put("StartTime", mStartTime);
		eventObj.put("StartWeek", mStartWeek);
		eventObj.put("WarnOption", mWarnOption);
		
		return eventObj.toString();
	}
	
	/**
	 * Each key is read with a getter that throws JSONException when the key is missing, so the
	 * input must carry all fourteen keys. Fields assigned before a missing key stay changed, and
	 * fields not held in the JSON keep their current values.
	 */
	public void fromJSONString(String jsonString) throws JSONException{
		JSONObject obj = new JSONObject(jsonString);
		mActivityName = obj.getString("EventName");
		mCourseID = obj.getLong("CourseID");
		mCourseInfoID = obj.getLong("CourseInfoID");
		mEndTime = obj.getLong("EndTime");
		mEndWeek = obj.getInt("EndWeek");
		mEventType = obj.getInt("EventType");
		mFrequency = obj.getInt("Frequency");
		mID = obj.getLong("ID");
		mPosition = obj.getString("Position");
		mRepeatOption = obj.getInt("RepeatOption");
		mSemesterID = obj.getInt("SemesterID");
		mStartTime = obj.getLong("StartTime");
		mStartWeek = obj.getInt("StartWeek");
		mWarnOption = obj.getInt("WarnOption");
	}
}
