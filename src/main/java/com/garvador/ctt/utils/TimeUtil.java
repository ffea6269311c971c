/*
 * Date and time helpers built on Calendar, SimpleDateFormat and the android.text.format Time and
 * DateUtils classes. Parsing and formatting share one static SimpleDateFormat and always apply the
 * device's default zone. The increase methods parse, shift and re-format through those helpers.
 * Other methods move Calendars back to the Monday of their week or forward to midnight, count
 * whole days between two Calendars, and convert between Julian days and week numbers counted from
 * a reference week.
 */
package com.garvador.ctt.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
	/**
	 * Patterns with hh print the hour as 01–12; those with kk print it as 01–24, with midnight
	 * shown as 24.
	 */
	public static final String Y_M_D_H_M_S = "yyyy-MM-dd hh:mm:ss";
	public static final String Y_M_D_H_M = "yyyy-MM-dd hh:mm";
	public static final String Y_M_D = "yyyy-MM-dd";
	public static final String H_M = "hh:mm";
	public static final String K_M = "kk:mm";
	public static final String M_D_K_M_E = "MM-dd kk:mm E";
	public static final String Y_M_D_K_M = "yyyy-MM-dd kk:mm";
	public static final String Y_M_D_E = "yyyy-MM-dd E";
	public static final String Y_M_D_H_M_E = "yyyy-MM-dd hh:mm E";
	
	/**
	 * One shared formatter is used for every pattern, so each call re-applies its pattern and the
	 * device's current zone. parse and format are synchronized because of this shared state.
	 */
	private static SimpleDateFormat sDateFormat = new SimpleDateFormat();
	
	public static final long MILSEC_PER_HOUR = 60 * 60 * 1000;
	public static final long MILSEC_PER_DAY = 24 * MILSEC_PER_HOUR;
	public static final long MILSEC_PER_WEEK = 7 * MILSEC_PER_DAY;
	
	public static final int MINUTES_PER_HOUR = 60;
	public static final int MINUTES_PER_DAY = MINUTES_PER_HOUR * 24;
    
    // Julian day of the Monday that starts week 0
    public static final int MONDAY_BEFORE_JULIAN_EPOCH = 2440585;

    /**
     * Returns null when the text does not fit the pattern; the exception is only printed.
     */
    public static synchronized Date parse(String date, String format) {
		sDateFormat.applyPattern(format);
		sDateFormat.setTimeZone(TimeZone.getDefault());
		Date d = null;
		try {
			d = sDateFormat.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}
	
	/**
	 * Both format overloads lock the class, so this nested call re-enters the same lock.
	 */
	public static synchronized String format(long milSecond, String pattern) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(milSecond);
		return format(c.getTime(), pattern);
	}
	
	public static synchronized String format(Date date, String pattern) {
		sDateFormat.applyPattern(pattern);
		sDateFormat.setTimeZone(TimeZone.getDefault());
		return sDateFormat.format(date);
	}
	
	/**
	 * increase hour from time
	 * @param date_time
	 * @param format
	 * @param hour
	 * @return
	 */
	public static String increase(String date_time, String format, int hour) {
		Date date = parse(date_time, format);
		Calendar calendar = toCalendar(date);
		// The shift goes through Calendar, so it carries into the next day: 23:00 plus 2 gives
		// 01:00 of the following day.
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		return format(calendar.getTime(), format);
	}
	
	public static Date increase(Date dateToIncrease, int day) {
		Calendar calendar = toCalendar(dateToIncrease);
		calendar.add(Calendar.DAY_OF_MONTH, day);
		return calendar.getTime();
	}
	
	/**
	 * Each field is read in that Calendar's own zone, so the comparison is of local dates.
	 */
	public static boolean isEqual_Y_M_D(Calendar current, Calendar dateToComp){
		return current.get(Calendar.YEAR) == dateToComp.get(Calendar.YEAR)
				&& current.get(Calendar.MONTH) == dateToComp.get(Calendar.MONTH)
				&& current.get(Calendar.DAY_OF_MONTH) == dateToComp.get(Calendar.DAY_OF_MONTH);
	}
	
	public static Calendar toCalendar(Date date){
		Calendar tmp = null;
		if(date == null){
			tmp = null;
		}else{
			tmp = Calendar.getInstance();		
			tmp.setTime(date);
		}
		return tmp;
	}
	
	public static Calendar toCalendar(long milsec){
		Calendar c = Calendar.getInstance();		
		c.setTimeInMillis(milsec);
		return c;
	}
	
	public static Calendar clone(Calendar c){
		return c == null ? null : (Calendar)c.clone();
	}
	
	public static Calendar getFirstDayOfWeek(Calendar c){
		int day_of_week;
    	int dayToSub;
		
        Calendar tmp = Calendar.getInstance();        
        // Works on a copy, so the argument is left unchanged and the time of day is kept.
        tmp.setTime(c.getTime());
        day_of_week = tmp.get(Calendar.DAY_OF_WEEK);
        // Weeks start on Monday here, so a Sunday steps back six days and a Thursday steps back
        // three.
        if(day_of_week != Calendar.MONDAY){
        	switch (day_of_week) {
	    		case Calendar.SUNDAY : 	    			
	    			dayToSub = 6;
	    			break;
	    		case Calendar.TUESDAY :
	    			dayToSub = 1;
	    			break;
	    		case Calendar.WEDNESDAY :
	    			dayToSub = 2;
	    			break;
	    		case Calendar.THURSDAY :
	    			dayToSub = 3;
	    			break;
	    		case Calendar.FRIDAY :
	    			dayToSub = 4;
	    			break;
	    		case Calendar.SATURDAY :
	    			dayToSub = 5;
	    			break;
    			default:  
    				dayToSub = 0; 
    				break; 
    		}
        	tmp.add(Calendar.DATE, -dayToSub);
        }
        
        return tmp;
	}
	
	public static int getDays(long milsecond){
		// Integer division drops a partial day, so 36 hours gives 1 and -36 hours gives -1.
		return  (int)(milsecond / MILSEC_PER_DAY);
	}
	
	public static int getDaysBetween(Calendar start, Calendar end){
		// end is changed in place to start's time of day, so only the dates differ. For a Monday
		// 10:00 start and a Wednesday 08:00 end, end becomes Wednesday 10:00 and the result is 2.
		end.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
		end.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
		end.set(Calendar.SECOND, start.get(Calendar.SECOND));
		end.set(Calendar.MILLISECOND, start.get(Calendar.MILLISECOND));
		
		// Each end's zone and daylight offsets are added, so a daylight-saving change in between
		// does not take an hour off whole days.
		long interval = end.getTimeInMillis() + end.get(Calendar.ZONE_OFFSET) + end.get(Calendar.DST_OFFSET)
				- (start.getTimeInMillis() + start.get(Calendar.ZONE_OFFSET) + start.get(Calendar.DST_OFFSET));
		return getDays(interval);
	}
	
	public static int getWeeksSinceEpochFromJulianDay(int julianDay, int firstDayOfWeek) {
		// firstDayOfWeek is a Calendar constant. refDay is the last week start on or before the
		// Thursday Time.EPOCH_JULIAN_DAY. For MONDAY, diff is 3 and refDay is 2440585, which
		// equals MONDAY_BEFORE_JULIAN_EPOCH.
		int diff = Calendar.THURSDAY - firstDayOfWeek;
		if (diff < 0) {
		    diff += 7;
		}
		int refDay = Time.EPOCH_JULIAN_DAY - diff;
		return (julianDay - refDay) / 7;
	}	 
	
	public static String formatMonthYear(
            Context context, Time time) {
        // The same instant is passed as both start and end, and the flags show only the month and
        // the year.
        long millis = time.toMillis(true);
        int flags = DateUtils.FORMAT_NO_MONTH_DAY
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        return formatDateRange(context, millis, millis, flags);
    }
	
	private static final StringBuilder mSB = new StringBuilder(50);
	private static final Formatter mF = new Formatter(mSB, Locale.getDefault());
    /*
     * Return a formatted string for the selected date range.
     */
    public static String formatDateRange(Context context, long startMillis,
            long endMillis, int flags) {
        String date;
        // Dates are rendered in the device's zone, the one the callers' times are in.
        String tz = Time.getCurrentTimezone();
        synchronized (TimeUtil.mSB) {
            // The Formatter appends to mSB, so it is emptied under the lock first. Without this,
            // the previous result would come before the new one.
            mSB.setLength(0);
            date = DateUtils.formatDateRange(context, TimeUtil.mF, startMillis, endMillis, flags, tz)
                    .toString();
        }
        return date;
    }
    
    /**
     * Takes a number of weeks since the epoch and calculates the Julian day of
     * the Monday for that week.
     *
     * @param week Number of weeks since the epoch
     * @return The julian day for the Monday of the given week since the epoch
     */
    public static int getJulianMondayFromWeeksSinceEpoch(int week) {
        // Week 0 gives 2440585 and week 2 gives 2440599.
        return MONDAY_BEFORE_JULIAN_EPOCH + week * 7;
    }
    
    public static void adjustSemesterStart(Calendar start){    	
    	// Unlike getFirstDayOfWeek, this moves the given Calendar itself back to its Monday. Null
    	// is ignored.
    	if(start != null){
    		int day_of_week =  start.get(Calendar.DAY_OF_WEEK);
    		int dayToSub = 0;
    		switch (day_of_week) {
				case Calendar.SUNDAY : 	    			
					dayToSub = 6;
	    			break;
	    		case Calendar.TUESDAY :
	    			dayToSub = 1;
	    			break;
	    		case Calendar.WEDNESDAY :
	    			dayToSub = 2;
	    			break;
	    		case Calendar.THURSDAY :
	    			dayToSub = 3;
	    			break;
	    		case Calendar.FRIDAY :
	    			dayToSub = 4;
	    			break;
	    		case Calendar.SATURDAY :
	    			dayToSub = 5;
	    			break;
    			default:  
    				dayToSub = 0;
    				break; 
    		}
			start.add(Calendar.DATE, -dayToSub);
    	}
    }
    
    public static void adjustToDay24(Calendar date){
    	// On a lenient Calendar, hour 24 rolls over to 00:00:00.000 of the next day, marking the
    	// end of the original day.
    	date.set(Calendar.HOUR_OF_DAY, 24);
    	date.set(Calendar.MINUTE, 0);
    	date.set(Calendar.SECOND, 0);
    	date.set(Calendar.MILLISECOND, 0);    	
    }
}
