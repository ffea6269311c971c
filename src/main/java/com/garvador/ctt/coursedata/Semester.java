/*
 * Describes one semester as a start instant in epoch milliseconds and a length in whole weeks, and
 * answers date questions against it. The range checks and week indexes use plain millisecond
 * arithmetic with TimeUtil.MILSEC_PER_WEEK, measured from mStartTime, with the end excluded. The
 * three fields convert to and from a JSON string.
 */
package com.garvador.ctt.coursedata;

import android.text.format.Time;

import com.garvador.ctt.utils.TimeUtil;

import java.io.Serializable;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Semester implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mID;
    public long mStartTime;
    public int mTotalWeekCount;

    public Time getStartTime() {
        Time t = new Time();
        t.set(mStartTime);
        t.normalize(false);
        return t;
    }

    public Calendar getStartTimeCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mStartTime);
        return calendar;
    }

    public String getStartDateString() {
        // Passing true formats the date alone, with no time of day.
        return getStartTime().format3339(true);
    }

    public boolean isInSemester(Time t) {
        long start = mStartTime;
        // The end is exclusive. For a 20-week semester, an instant exactly 20 weeks after the
        // start is outside.
        long end = mStartTime + mTotalWeekCount * TimeUtil.MILSEC_PER_WEEK;
        long dest = t.toMillis(true);
        return dest >= start && dest < end;
    }

    public boolean isInSemester(long t) {
        long start = mStartTime;
        long end = mStartTime + mTotalWeekCount * TimeUtil.MILSEC_PER_WEEK;
        return t >= start && t < end;
    }

    /**
     * start and end are week offsets from the semester start, and the range is [start, end). For
     * example, start 2 and end 5 covers week indexes 2, 3 and 4.
     */
    public boolean isInSemester(Time c, int start, int end) {
        long startTime = mStartTime + start * TimeUtil.MILSEC_PER_WEEK;
        long endTime = startTime + (end - start) * TimeUtil.MILSEC_PER_WEEK;

        long dest = c.toMillis(true);
        return dest >= startTime && dest < endTime;
    }

    public int getWeekIndex(Time t) {
        long dest = t.toMillis(true);
        long start = mStartTime;
        // Integer division truncates toward zero. Ten days after the start gives 1, and instants
        // less than a week before the start also give 0.
        return (int) ((dest - start) / TimeUtil.MILSEC_PER_WEEK);
    }

    public int getWeekIndex(long t) {
        long start = mStartTime;
        return (int) ((t - start) / TimeUtil.MILSEC_PER_WEEK);
    }

    public String toJSONString() throws JSONException {
        JSONObject semesterObj = new JSONObject();
        semesterObj.put("ID", mID);
        semesterObj.put("StartTime", mStartTime);
        semesterObj.put("TotalWeekCount", mTotalWeekCount);
        return semesterObj.toString();
    }

    /**
     * Overwrites all three fields. A missing key throws JSONException, and fields set before that
     * point keep their new values.
     */
    public void fromJSONString(String jsonString) throws JSONException {
        JSONObject obj = new JSONObject(jsonString);
        mID = obj.getInt("ID");
        mStartTime = obj.getLong("StartTime");
        mTotalWeekCount = obj.getInt("TotalWeekCount");
    }
}
