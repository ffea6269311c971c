/*
 * Holds one note recorded against a course (chapter, section, free text and a timestamp in
 * millis), with a display formatter and a flat JSON round trip.
 */
package com.garvador.ctt.coursedata;

import com.garvador.ctt.utils.TimeUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseInfoRecorder implements Serializable{

	public long mID;
	public long mCourseID;
	public long mTimeStamp;
	public int mChapter;
	public int mSection;
	public String mContent;
	
	public CourseInfoRecorder(){
		mContent = "";
	}
	
	/**
	 * Formats the stored millis as month-day, hour:minute and weekday name through TimeUtil.
	 */
	public String getTimeStamp(){
		return TimeUtil.format(mTimeStamp, "MM-dd kk:mm E");		
	}
	
	public String toJSONString() throws JSONException
	{
		JSONObject cr = new JSONObject();
		cr.put("Chapter", mChapter);
		cr.put("Content", mContent);
		cr.put("CourseID", mCourseID);
		cr.put("ID", mID);
		cr.put("Section", mSection);
		cr.put("TimeStamp", mTimeStamp);
		
		return cr.toString();
	}

	/**
	 * Every key must be present, because the getters throw JSONException for a missing key.
	 */
	public void fromJSONString(String json_buffer) throws JSONException
	{
		JSONObject cr = new JSONObject(json_buffer);
		mChapter = cr.getInt("Chapter");
		mContent = cr.getString("Content");
		mCourseID = cr.getLong("CourseID");
		mID = cr.getLong("ID");
		mSection = cr.getInt("Section");
		mTimeStamp = cr.getLong("TimeStamp");
	}
}
