/*
 * Models a course and its weekly time slots as objects with public fields, with deep-copy and JSON
 * round-trip helpers. Course.toJSONString stores each CourseInfoBean as a JSON string nested
 * inside the array, not as an object, and fromJSONString reads each element back as a string and
 * parses it, so both sides must keep that encoding. Both fromJSONString methods append to the
 * existing mCourseInfos list, so call them on a fresh object to avoid duplicate slots.
 */
package com.garvador.ctt.coursedata;

import android.content.Context;

import com.garvador.app.ctt.R;
import com.garvador.ctt.utils.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Course implements Serializable, Cloneable{

	public int mCourseID;
	public String mCourseName = "";
	public int mSemesterID;
	public int mColor = 0xff0099cc;
	public ArrayList<CourseInfoBean> mCourseInfos = new ArrayList<Course.CourseInfoBean>();

	private static final long serialVersionUID = 1L;

	/**
	 * Copies the ID, name and semester, then appends a separate copy of each source bean to this
	 * course's existing list. mColor is not among the copied fields.
	 */
	public void copyFrom(Course another) {
		mCourseID = another.mCourseID;
		mCourseName = another.mCourseName;
		mSemesterID = another.mSemesterID;
		for (CourseInfoBean cib : another.mCourseInfos) {
			CourseInfoBean tmp = new CourseInfoBean();
			tmp.copyFrom(cib);
			mCourseInfos.add(tmp);
		}
	}

	/**
	 * Returns at most the first two characters, for example "Math" gives "Ma", "X" gives "X" and
	 * "" gives "".
	 */
	public String getShortStrName() {
		if (mCourseName.length() == 0)
			return "";
		else if (mCourseName.length() == 1)
			return mCourseName;
		else
			return mCourseName.substring(0, 2);
	}

	public String toJSONString() throws JSONException
	{
		JSONObject cb = new JSONObject();
		cb.put("CourseID", mCourseID);
		cb.put("CourseName", mCourseName);
		cb.put("SemesterID", mSemesterID);
		cb.put("Color", mColor);
		
		JSONArray cf = new JSONArray();
		for(CourseInfoBean bean : mCourseInfos)
		{
			// Each bean goes in as its own JSON text, so the array holds strings, which
			// fromJSONString expects.
			cf.put(bean.toJSONString());
		}
		cb.put("CourseInfos", cf);
		
		return cb.toString();
	}
	
	public void fromJSONString(String json_buffer) throws JSONException
	{
		JSONObject cb = new JSONObject(json_buffer);
		
		mCourseID = cb.getInt("CourseID");
		mCourseName = cb.getString("CourseName");
		mSemesterID = cb.getInt("SemesterID");
		mColor = cb.getInt("Color");
		
		JSONArray cf = cb.getJSONArray("CourseInfos");
		int len = cf.length();
		for(int i=0;i<len;++i)
		{
			CourseInfoBean bean = new CourseInfoBean();
			String course_json = cf.getString(i);
			bean.fromJSONString(course_json);
			mCourseInfos.add(bean);
		}
	}
	
	/**
	 * One weekly time slot of a course; mDayOfWeek holds a java.util.Calendar day constant, and
	 * the two times are epoch millis of which only the clock time is shown.
	 */
	public static class CourseInfoBean implements Serializable, Cloneable {

		public int mCourseInfoID;
		public int mStartWeek;
		public int mEndWeek;
		public int mDayOfWeek;
		public int mFrequency;
		public long mStartTime;
		public long mEndTime;
		public String mPosition = "";
		public String mNote="";
		
		private static final long serialVersionUID = 1L;
		
		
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

		public String getDayOfWeekString(Context c) {
			String[] weeks = c.getResources().getStringArray(
					R.array.weeks);
			int weekIdx = 0;
			// Maps Calendar constants, where SUNDAY is 1 and SATURDAY is 7, to a Monday-first
			// index into the weeks array, so SUNDAY becomes 6. Any other value keeps index 0 and
			// shows the first entry.
			switch (mDayOfWeek){
			case Calendar.MONDAY:
				weekIdx = 0;
				break;
			case Calendar.TUESDAY:
				weekIdx = 1;
				break;
			case Calendar.WEDNESDAY:
				weekIdx = 2;
				break;
			case Calendar.THURSDAY:
				weekIdx = 3;
				break;
			case Calendar.FRIDAY:
				weekIdx = 4;
				break;
			case Calendar.SATURDAY:
				weekIdx = 5;
				break;
			case Calendar.SUNDAY:
				weekIdx = 6;
				break;
			}
			return weeks[weekIdx];
		}

		/**
		 * A null argument leaves this bean unchanged; the strings are shared, which is harmless
		 * because Java strings are immutable.
		 */
		public void copyFrom(CourseInfoBean another) {
			if(another != null){
				this.mCourseInfoID = another.mCourseInfoID;
				this.mStartWeek = another.mStartWeek;
				this.mEndWeek = another.mEndWeek;
				this.mDayOfWeek = another.mDayOfWeek;
				this.mFrequency = another.mFrequency;
				this.mStartTime = another.mStartTime;
				this.mEndTime = another.mEndTime;
				this.mPosition = another.mPosition;
				this.mNote = another.mNote;
			}
		}
		
		public String toJSONString() throws JSONException
		{
			JSONObject cf = new JSONObject();
			cf.put("CourseInfoID",		mCourseInfoID);
			cf.put("StartWeek", 		mStartWeek);
			cf.put("EndWeek", 			mEndWeek);
			cf.put("Frequency", 		mFrequency);
			cf.put("DayOfWeek", 		mDayOfWeek);
			cf.put("StartTime", 		mStartTime);
			cf.put("EndTime",			mEndTime);
			cf.put("Position",			mPosition);
			cf.put("Note",				mNote);
			
			return cf.toString();
		}
		
		/**
		 * Every key must be present, because getInt, getLong and getString throw JSONException for
		 * a missing key, and earlier fields stay overwritten when that happens.
		 */
		public void fromJSONString(String json_buffer) throws JSONException
		{
			JSONObject cf = new JSONObject(json_buffer);
			
			mCourseInfoID 	= cf.getInt("CourseInfoID");
			mStartWeek 		= cf.getInt("StartWeek");
			mEndWeek 		= cf.getInt("EndWeek");
			mFrequency 		= cf.getInt("Frequency");
			mDayOfWeek 		= cf.getInt("DayOfWeek");
			mStartTime 		= cf.getLong("StartTime");
			mEndTime 		= cf.getLong("EndTime");
			mPosition 		= cf.getString("Position");
			mNote 			= cf.getString("Note");
		}
	}
}
