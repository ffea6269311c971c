/*
 * Reads and writes the app's settings in the default SharedPreferences. The static methods take a
 * Context from the caller, while the instance methods, reached through instance(), use the
 * application object as their Context. List settings are stored as the text of the chosen entry.
 * Their getters turn that text back into an index by matching it against a string-array resource,
 * and use a fixed index when the text is not found. Writes use commit, so the value is stored
 * before the setter returns.
 */
package com.garvador.ctt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garvador.app.ctt.R;
import com.garvador.ctt.app.CourseApplication;

public class SettingUtil{
	
	/**
	 * 0 is also the index getProfileOption returns when the stored text matches no entry.
	 */
	public static final int PROFILE_NONE = 0;
	public static final int ADVANCED_FINISH_WARN_NONE = 0;

	/**
	 * Created on the first call to instance() and then reused. It holds no fields of its own.
	 */
	private static SettingUtil sSettingUtil = null;
	
	public static SettingUtil instance(){
		if(sSettingUtil == null){
			sSettingUtil = new SettingUtil();
		}
		return sSettingUtil;
	}
	public static void setFirstRun(Context c,boolean bRunFirst){
		SharedPreferences pref = 
				PreferenceManager.getDefaultSharedPreferences(c);
		pref.edit().putBoolean(c.getString(R.string.key_is_first_run), bRunFirst).commit();		
	}
	
	public static boolean isFirstRun(Context c){
		SharedPreferences pref = 
				PreferenceManager.getDefaultSharedPreferences(c);
		// Only the key's presence is checked, not its value, so after setFirstRun with either true
		// or false this returns false.
		return !pref.contains(c.getString(R.string.key_is_first_run));
	}
	
	public static int getDefaultCalendarView(){
		Context c = CourseApplication.instance();
		SharedPreferences pref = 
				PreferenceManager.getDefaultSharedPreferences(c);
		
		String[] defaultCalendarViews = c.getResources().getStringArray(R.array.calendar_views_list_entry);
		// With no saved value the array's second entry is assumed, so the result is 1. Stored text
		// that is not in the array also gives 1.
		String value = pref.getString(c.getString(R.string.key_default_calendar_view),
				defaultCalendarViews[1]);
		for(int i = 0;i < defaultCalendarViews.length;i++){
			if(defaultCalendarViews[i].equals(value)){
				return i;
			}
		}
		return 1;
	}
	
	public int getWarnOption() {
		Context c = CourseApplication.instance();
		SharedPreferences pref = 
				PreferenceManager.getDefaultSharedPreferences(c);
		String[] warnOptions = c.getResources().getStringArray(R.array.advanced_warn_list_entry);
		String value = pref.getString(c.getString(R.string.key_advanced_warn),
				c.getString(R.string.default_warn_time));
		
		// The saved text is compared with each displayed entry; text not among them gives index 0.
		for(int i = 0;i < warnOptions.length;i++){
			if(warnOptions[i].equals(value)){
				return i;
			}
		}
		return 0;
	}
	
	public int getProfileOption(){
		Context c = CourseApplication.instance();
		SharedPreferences pref = 
				PreferenceManager.getDefaultSharedPreferences(c);
		String[] profileOptions = c.getResources()
				.getStringArray(R.array.profile_list_entry);
		String value = pref.getString(c.getString(R.string.key_profile),
				c.getString(R.string.default_profile));
		
		for(int i = 0; i < profileOptions.length;i++){
			if(profileOptions[i].equals(value)){
				return i;
			}
		}
		return 0;
	}

	public String getPlanWarnTime() {

		Context c = CourseApplication.instance();
		SharedPreferences pref = 
				PreferenceManager.getDefaultSharedPreferences(c);
		// Returns the stored text as it is, or 21:00 when nothing has been saved.
		return pref.getString(c.getString(R.string.key_plan_warn), "21:00");
	}
	
	public boolean getPlanWarnEnable() {
		Context c = CourseApplication.instance();
		SharedPreferences pref = 
				PreferenceManager.getDefaultSharedPreferences(c);
		return pref.getBoolean(c.getString(R.string.key_plan_warn_enable), true);
	}
	public int getAdvancedFinishWarnMinutes(){
		int[] minutes = {0,2,5,10,15};
		
		Context c = CourseApplication.instance();
		SharedPreferences pref = 
				PreferenceManager.getDefaultSharedPreferences(c);
		String[] finishWarnOptions = c.getResources().getStringArray(R.array.course_finish_advanced_warn_list_entry);
		// Without a saved value the fourth entry is assumed. Entry index i maps to minutes[i], so
		// that default yields 10 minutes, and text matching no entry yields 0.
		String value = pref.getString(c.getString(R.string.key_course_finish_advanced_warn),
				finishWarnOptions[3]);
		
		for(int i = 0;i < finishWarnOptions.length;i++){
			if(finishWarnOptions[i].equals(value)){
				return minutes[i];
			}
		}
		return 0;
	}
	
	public boolean getMenuStyle(){
		Context c = CourseApplication.instance();
		SharedPreferences pref = 
				PreferenceManager.getDefaultSharedPreferences(c);
		return pref.getBoolean("com.garvador.ctt.menu_style", false);
	}
	
	public void setMenuStyle(boolean isDetail){
		Context c = CourseApplication.instance();
		SharedPreferences pref = 
				PreferenceManager.getDefaultSharedPreferences(c);
		pref.edit().putBoolean("com.garvador.ctt.menu_style", isDetail).commit();
	}
	
	public void setCellHeight(int cellHeight){
		Context c = CourseApplication.instance();
		SharedPreferences pref = 
				PreferenceManager.getDefaultSharedPreferences(c);		
		pref.edit().putInt("com.garvador.dayview.cellheight", cellHeight).commit();
	}
	
	public int getCellHeight(){
		Context c = CourseApplication.instance();
		SharedPreferences pref = 
				PreferenceManager.getDefaultSharedPreferences(c);
		// 64 is returned until setCellHeight has saved a value.
		return pref.getInt("com.garvador.dayview.cellheight"
				, 64);
	}
}
