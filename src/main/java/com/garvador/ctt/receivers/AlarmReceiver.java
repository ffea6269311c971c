/*
 * Receives the alarms that PrepareWarnService schedules and turns each into something the user
 * sees or hears: a notification, a ringer-mode change or a widget refresh. onReceive reads the
 * warn code extra and dispatches on it; for the activity action it then restarts
 * PrepareWarnService so the next alarm gets armed, while the plan action only posts a
 * notification. All notifications share one id, so a new one replaces the one showing and
 * cancelNotification removes it. setProfile and resetProfile share the "profile" preferences with
 * CommonReceiver, which clears the set flag when the user changes the ringer mode by hand.
 */
package com.garvador.ctt.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.AddRecorderActivity;
import com.garvador.ctt.activities.MainActivity;
import com.garvador.ctt.coursedata.CourseInfoRecorder;
import com.garvador.ctt.coursedata.CourseInfoRecorderAdapter;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.fragments.DrawerMenuFragment;
import com.garvador.ctt.services.PrepareWarnService;
import com.garvador.ctt.utils.EventUtil;
import com.garvador.ctt.utils.SettingUtil;

public class AlarmReceiver extends BroadcastReceiver {
	final private static String TAG = "AlarmReceiver";
	
	/**
	 * One id for every notify call here and for cancelNotification, so at most one of these
	 * notifications is visible at a time.
	 */
	public static final int NOTIFICATION_ID = 19880815;
	
	/**
	 * Preference file and keys written by setProfile, read by resetProfile, and also read and
	 * written by CommonReceiver.
	 */
	public static final String PREFERENCE_PROFILE = "profile"; 
	public static final String KEY_IS_PROFILE_SET = "is_profile_set";
	public static final String KEY_OLD_PROFILE = "old_profile";
	public static final String KEY_NEW_PROFILE = "new_profile";
	
	/**
	 * Removes whichever notification this receiver posted last, since every notify call uses the
	 * same id.
	 */
	public static void cancelNotification(Context cxt) {
		NotificationManager manager = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFICATION_ID);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// This action carries an EXTRA_WARN_WHAT code; a missing code reads as -1 and ends in the
		// unknown-option branch, but the service is still refreshed.
		if (intent.getAction().equals(PrepareWarnService.ACTION_ALARM_ACTIVITY)) {			
			
			int warnWhat = intent.getIntExtra(PrepareWarnService.EXTRA_WARN_WHAT, -1);
			Log.d(TAG, "Warn:" + warnWhat);
			
			if (warnWhat == PrepareWarnService.WARN_ACTIVITY_ADVANCED) {
				
				EventUtil.WarnItem data = (EventUtil.WarnItem) intent.getSerializableExtra(PrepareWarnService.EXTRA_WARN_ITEM);				
				if (data != null) {
					Log.d(TAG, data.mActivityBean.mActivityName + " " + data.mActivityBean.mPosition);
					// Course-info events get the detailed notification with the course's latest
					// record; any other event type gets the plain one.
					if (data.mActivityBean.mEventType == Event.EVENT_TYPE_COURSE_INFO) {
						notifyCourseAdvancedWarn(context, data);
					} else {
						notifyEventFired(context, data);
					}
				}	
			} else if (warnWhat == PrepareWarnService.WARN_COURSE_FINISHED) {
				Log.d(TAG,"course finished");
				EventUtil.WarnItem data = (EventUtil.WarnItem) intent.getSerializableExtra(PrepareWarnService.EXTRA_WARN_ITEM);
				notifyCourseFinishing(context, data);
			
			} else if (warnWhat == PrepareWarnService.WARN_COURSE_SET_PROFILE) {
				Log.d(TAG, "Auto set profile triggered");
				setProfile(context);				
			} else if (warnWhat == PrepareWarnService.WARN_COURSE_RESET_PROFILE) {
				Log.d(TAG, "Auto reset profile triggered");
				resetProfile(context);				
			} else if (warnWhat == PrepareWarnService.WARN_NEXT_DAY) {
				updateWidget(context);
				Log.d(TAG, "Warn next day alarm triggered");
			}  else {
				Log.w(TAG, "unknow warn option");
			}
			
			//refresh the service
			PrepareWarnService.refreshService(context);
		} else if (intent.getAction().equals(PrepareWarnService.ACTION_ALARM_PLAN)) {
			// Unlike the activity branch, this does not restart PrepareWarnService; the plan alarm
			// is armed again the next time the service runs.
			notifyCoursePlan(context);
		}
		
	}
	
	/**
	 * Builds the reminder before a course: the event name is the title, the position is the
	 * collapsed text, and the expanded text adds start and end times plus the newest record when
	 * one exists. It returns without posting when data or the context is null.
	 */
	protected void notifyCourseAdvancedWarn(Context _cxt, EventUtil.WarnItem data) {
		if (data == null || _cxt == null) return;
		
		Event bean = data.mActivityBean;
		// A null result is handled below and selects the shorter text without record details.
		CourseInfoRecorder reco = CourseInfoRecorderAdapter.instance().getLastestOne(bean.mCourseID);
		
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(_cxt);
		
		Intent intent = new Intent(_cxt, MainActivity.class);
		intent.putExtra(MainActivity.EXTRA_SHOW_MENU_ITEM, DrawerMenuFragment.MENU_ITEM_CALENDAR);
		// Request code 0 with no flags, built the same way in the other notify methods, so tapping
		// any of these notifications opens MainActivity on the calendar menu item.
		PendingIntent pIntent = PendingIntent.getActivity(_cxt, 0, intent, 0);
		
		builder.setSmallIcon(R.drawable.ic_launcher).setDefaults(Notification.DEFAULT_ALL)
		.setContentTitle(bean.mActivityName)
		.setContentText(bean.mPosition)
		.setContentIntent(pIntent);
		
		
		//add big content of notification
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		
		if (reco != null) {
			// Chapter and section get +1 before display, so stored values 0 and 2 show as 1 and 3.
			bigTextStyle.bigText(_cxt.getString(R.string.info_recorder_detail,
					bean.getStartTimeString(),
				    bean.getEndTimeString(),
				    bean.mPosition,
				    reco.getTimeStamp(),
				    reco.mChapter + 1,
				    reco.mSection + 1,
				    reco.mContent));
		} else {			
			bigTextStyle.bigText(_cxt.getString(R.string.info_notification_no_recorder,
					bean.getStartTimeString(),
					bean.getEndTimeString(),
					bean.mPosition));
		}
		builder.setStyle(bigTextStyle);	
		
		NotificationManager manager = (NotificationManager) _cxt.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
	
	/**
	 * Posts the end-of-course notice; tapping the body opens the calendar, and its action button
	 * opens AddRecorderActivity with this course's id so a record can be added.
	 */
	protected void notifyCourseFinishing(Context _cxt, EventUtil.WarnItem data) {
		
		String title = data.mActivityBean.mActivityName;
		String text = _cxt.getString(R.string.notification_course_finishing);
			
		NotificationCompat.Builder builder = new NotificationCompat.Builder(_cxt);
		
		Intent intent = new Intent(_cxt, MainActivity.class);
		intent.putExtra(MainActivity.EXTRA_SHOW_MENU_ITEM, DrawerMenuFragment.MENU_ITEM_CALENDAR);
		PendingIntent pIntent = PendingIntent.getActivity(_cxt, 0, intent, 0);
		
		builder.setSmallIcon(R.drawable.ic_launcher).setDefaults(Notification.DEFAULT_ALL)
		.setContentTitle(title)
		.setContentText(text)
		.setContentIntent(pIntent);
		
		//add action button
		Intent actionBtnIntent = new Intent(_cxt, AddRecorderActivity.class);
		actionBtnIntent.putExtra("com.garvador.ctt.extra.COURSE_ID", data.mActivityBean.mCourseID);
		// This targets a different component from pIntent, so it gets its own PendingIntent even
		// though both use request code 0. FLAG_UPDATE_CURRENT puts this course's id in it.
		PendingIntent pActionBtnIntent = PendingIntent.getActivity(_cxt, 0, actionBtnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(text);
		builder.setStyle(bigTextStyle);
		
		builder.addAction(R.drawable.action_new_recorder_dark, _cxt.getString(R.string.action_new_recorder), pActionBtnIntent);
		
		NotificationManager manager = (NotificationManager) _cxt.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, builder.build());
	
	}
	
	
	/**
	 * Plain notification for events that are not course info: name as title, position as text,
	 * with no expanded style and no action button.
	 */
	protected void notifyEventFired(Context _cxt, EventUtil.WarnItem data) {
		
		String title = data.mActivityBean.mActivityName;
		String text = data.mActivityBean.mPosition;
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(_cxt);
		
		Intent intent = new Intent(_cxt, MainActivity.class);
		intent.putExtra(MainActivity.EXTRA_SHOW_MENU_ITEM, DrawerMenuFragment.MENU_ITEM_CALENDAR);
		PendingIntent pIntent = PendingIntent.getActivity(_cxt, 0, intent, 0);
		
		builder.setSmallIcon(R.drawable.ic_launcher).setDefaults(Notification.DEFAULT_ALL)
		.setContentTitle(title)
		.setContentText(text)
		.setContentIntent(pIntent);
		
		NotificationManager manager = (NotificationManager) _cxt.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
	
	/**
	 * Posts the daily lesson-plan reminder; its action button reuses pIntent, so it opens the same
	 * calendar screen as tapping the notification itself.
	 */
	protected void notifyCoursePlan(Context _cxt) {
		
		String title = _cxt.getString(R.string.notification_plan_lesson);
		String text = _cxt.getString(R.string.notification_plan_lesson_info);
			
		NotificationCompat.Builder builder = new NotificationCompat.Builder(_cxt);
		
		Intent intent = new Intent(_cxt, MainActivity.class);
		intent.putExtra(MainActivity.EXTRA_SHOW_MENU_ITEM, DrawerMenuFragment.MENU_ITEM_CALENDAR);
		
		PendingIntent pIntent = PendingIntent.getActivity(_cxt, 0, intent, 0);
		
		builder.setSmallIcon(R.drawable.ic_launcher).setDefaults(Notification.DEFAULT_ALL)
		.setContentTitle(title)
		.setContentText(text)
		.setContentIntent(pIntent);
		
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(text);
		builder.setStyle(bigTextStyle);
		
		
		builder.addAction(R.drawable.action_new_recorder_dark, _cxt.getString(R.string.menu_title_lesson_plan), pIntent);
		
		NotificationManager manager = (NotificationManager) _cxt.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, builder.build());
	
	}	
	
	/**
	 * Applies the user's chosen ringer mode and saves what to restore later, doing nothing for
	 * PROFILE_NONE. Options 1, 2 and 3 map to silent, vibrate and normal; any other value leaves
	 * mappedProfile at -1, so the mode is not touched and the set flag is stored as false.
	 */
	protected void setProfile(Context cxt) {
		
		int profileOption = SettingUtil.instance().getProfileOption();
		if (profileOption != SettingUtil.PROFILE_NONE) {
			
			//set the profile
			AudioManager manager = (AudioManager) cxt.getSystemService(Context.AUDIO_SERVICE);
			// Read before any change so resetProfile can put this mode back.
			int oldProfile = manager.getRingerMode();
			int mappedProfile = -1;
			switch (profileOption) {
				case 1:
					mappedProfile = AudioManager.RINGER_MODE_SILENT;
					break;
				case 2:
					mappedProfile = AudioManager.RINGER_MODE_VIBRATE;
					break;
				case 3:
					mappedProfile = AudioManager.RINGER_MODE_NORMAL;
					break;
			}
			
			boolean isProfileSet = mappedProfile != -1;
			if (isProfileSet) {
				manager.setRingerMode(mappedProfile);
			}
			
			//save the old profile
			SharedPreferences pref = cxt.getSharedPreferences(PREFERENCE_PROFILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(KEY_IS_PROFILE_SET, isProfileSet);
			editor.putInt(KEY_OLD_PROFILE, oldProfile);
			// CommonReceiver compares the mode in each ringer-change broadcast with this value; a
			// different mode counts as a manual change and clears the set flag.
			editor.putInt(KEY_NEW_PROFILE, mappedProfile);
			editor.commit();
					
		}		
	}		
	
	/**
	 * Restores the saved ringer mode only while the set flag is still true, so a manual change
	 * made in between (which CommonReceiver records by clearing the flag) is left alone. The flag
	 * is cleared afterwards, so a second reset does nothing.
	 */
	protected void resetProfile(Context cxt) {
		
		SharedPreferences pref = cxt.getSharedPreferences(PREFERENCE_PROFILE, Context.MODE_PRIVATE);
		boolean isProfileSet = pref.getBoolean(KEY_IS_PROFILE_SET, false);
		if (isProfileSet) {
			int oldProfile = pref.getInt(KEY_OLD_PROFILE, -1);
			
			// -1 is the default when no old mode was ever saved; the flag is still cleared in that
			// case.
			if (oldProfile != -1) {
				//reset the ringer profile
				AudioManager manager = (AudioManager) cxt.getSystemService(Context.AUDIO_SERVICE);
				manager.setRingerMode(oldProfile);
			}
			
			//clear the profile set flag
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(KEY_IS_PROFILE_SET, false);
			editor.commit();
		}
	}
	
	/**
	 * Run on the WARN_NEXT_DAY alarm; redraws both widget sizes.
	 */
	protected void updateWidget(Context cxt) {
		ActivityWidgetProvider4X4.updateMyself(cxt);
		ActivityWidgetProvider4X1.updateMyself(cxt);
	}
	
}
