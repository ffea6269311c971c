/*
 * Works out and arms the next alarm that AlarmReceiver handles. Each start runs prepareWarn on a
 * new thread and stops the service when it is done. prepareWarn arms the daily plan alarm, then
 * scans today's warn items for the earliest pending time among reminders, profile set/reset and
 * finish warnings, and falls back to a day-change alarm. Activity alarms share one PendingIntent
 * (same component, action and request code), so arming one replaces the last; AlarmReceiver calls
 * refreshService after each alarm to arm the next one.
 */
package com.garvador.ctt.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.garvador.ctt.receivers.AlarmReceiver;
import com.garvador.ctt.utils.EventUtil;
import com.garvador.ctt.utils.SettingUtil;
import com.garvador.ctt.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PrepareWarnService extends Service {
	
	private static final String TAG = "PrepareWarnService";
	
	public static final String ACTION_ALARM_ACTIVITY = "com.garvador.ctt.action.ALARM_COURSE";
	public static final String ACTION_ALARM_PLAN = "com.garvador.ctt.action.ALARM_PLAN";
	public static final String EXTRA_WARN_ITEM = "com.garvador.ctt.extra.WARN_ITEM";
	public static final String EXTRA_WARN_WHAT = "com.garvador.ctt.extra.WARN_WHAT";
	
	/**
	 * Codes sent in EXTRA_WARN_WHAT and dispatched on by AlarmReceiver.onReceive.
	 */
	public static final int WARN_ACTIVITY_ADVANCED = 1;
	public static final int WARN_COURSE_SET_PROFILE = 2;
	public static final int WARN_COURSE_RESET_PROFILE = 3;
	public static final int WARN_PLAN_TODAY = 4;
	public static final int WARN_NEXT_DAY = 5;
	public static final int WARN_COURSE_FINISHED = 6;
	
	Runnable mPrepareWarn = new Runnable() {
		@Override
		public void run() {
			prepareWarn();
			stopSelf();
		}
	};
	
	/**
	 * Code of the candidate chosen so far in prepareWarn; it is only read when warnItem was set in
	 * the same run.
	 */
	private int mWarnWhat = -1;

	public static void refreshService(Context cxt) {
		Intent intent = new Intent(cxt, PrepareWarnService.class);
		cxt.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The work runs off the main thread; prepareWarn is synchronized, so overlapping starts
		// run one after another. START_NOT_STICKY means the service is not restarted if killed.
		new Thread(mPrepareWarn).start();
		return START_NOT_STICKY;
	}
	
	protected void startAlarm(long milSec, int warnWhat, EventUtil.WarnItem data) {

		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.setAction(ACTION_ALARM_ACTIVITY);
		intent.putExtra(EXTRA_WARN_WHAT, warnWhat);
		
		if (data != null) {
			intent.putExtra(EXTRA_WARN_ITEM, data);
		}
		
		
		// FLAG_UPDATE_CURRENT swaps in the new extras, so the receiver gets this call's code and
		// item.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				
		manager.cancel(pendingIntent);
		manager.set(AlarmManager.RTC_WAKEUP, milSec, pendingIntent);
		
	}
	
	
	/**
	 * Arms the WARN_NEXT_DAY alarm. The gap from _now to the adjusted time is added to the current
	 * clock, so with a 60-minute gap the alarm fires 60 minutes after System.currentTimeMillis().
	 */
	protected void startNextDayZeroAlarm(Calendar _now) {
		
		Log.d(TAG, "start alarm at next day");
		
		// set the time of tomorrow
		Calendar nextDayZero = TimeUtil.clone(_now);
		TimeUtil.adjustToDay24(nextDayZero);
		long duration = nextDayZero.getTimeInMillis() - _now.getTimeInMillis();
		nextDayZero.setTimeInMillis(System.currentTimeMillis());
		nextDayZero.add(Calendar.MILLISECOND, (int) duration);
		
		startAlarm(nextDayZero.getTimeInMillis(), WARN_NEXT_DAY, null);
	}	

	protected void startPlanAlarm(Calendar _now) {
		
		// Arms today's lesson-plan alarm, or cancels it when the reminder is turned off.
		if (SettingUtil.instance().getPlanWarnEnable() == false) {
			// The plan alarm armed while the reminder was on goes too.
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(
					this, 0, new Intent(this, AlarmReceiver.class).setAction(ACTION_ALARM_PLAN), 0));
			return;
		}
		
		
		// The time of day from the setting is placed on _now's date; only a time still ahead today
		// gets an alarm, so a passed time waits for a later run of the service.
		Date planDate = TimeUtil.parse(SettingUtil.instance().getPlanWarnTime(), "kk:mm");
		
		Calendar planTime = TimeUtil.toCalendar(planDate);
		planTime.set(_now.get(Calendar.YEAR), _now.get(Calendar.MONTH), _now.get(Calendar.DATE));
		
		if (planTime.after(_now)) {
			Log.d(TAG, "Start alarm plan today!");
			
			long duration = planTime.getTimeInMillis() - _now.getTimeInMillis();
			Calendar alarmTime = Calendar.getInstance();
			alarmTime.setTimeInMillis(System.currentTimeMillis());
			alarmTime.add(Calendar.MILLISECOND, (int) duration);
			
			AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(this, AlarmReceiver.class);
			intent.setAction(ACTION_ALARM_PLAN);
			// Its different action keeps this PendingIntent apart from the activity alarm, so both
			// alarms can be pending at once.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			manager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);			
		}
	}
	
	/**
	 * Runs on the worker thread each time the service starts; it always arms exactly one activity
	 * alarm, either the earliest pending event of today or the day-change alarm.
	 */
	private synchronized void prepareWarn() {
		
		//1. now
		Calendar nowCalendar = Calendar.getInstance();
		
		//2. start alarm for plan
		startPlanAlarm(nowCalendar);
		
		//3. find the activity today
		ArrayList<EventUtil.WarnItem> warnToday = EventUtil.instance().getAllEventsWarnToday(nowCalendar);
		if (warnToday.isEmpty()) {
			// start alarm at next day
			startNextDayZeroAlarm(nowCalendar);
			
		} else {
			// set the time of tomorrow
			Calendar nextDayZero = TimeUtil.clone(nowCalendar);
			// nextDayZero starts as the end-of-day bound and is pulled earlier to each better
			// candidate, so after the loop it holds the earliest one.
			TimeUtil.adjustToDay24(nextDayZero);
			
			EventUtil.WarnItem tmpItem = null;
			EventUtil.WarnItem warnItem = null;
			for (int i=0; i<warnToday.size(); ++i) {
				tmpItem = warnToday.get(i);
				
				if (tmpItem == null) {
					continue;
				}
				
				// A time wins only if it is after now and before the current bound; later checks
				// compare against the bound just lowered, so with a warning at 9:50 a finish
				// warning at 10:45 is dropped.
				if ((tmpItem.mWarnTime != null) && tmpItem.mWarnTime.after(nowCalendar) && tmpItem.mWarnTime.before(nextDayZero)) {
					nextDayZero.setTime(tmpItem.mWarnTime.getTime());
					warnItem = tmpItem;
					// find the course
					mWarnWhat = WARN_ACTIVITY_ADVANCED;
				}
				
				//add auto set/reset profile
				if (tmpItem.mbSet) {
					// else-if: each item offers at most one of set or reset per pass; reset is
					// only tried when the set time is not a candidate.
					if ((tmpItem.mSetProfileTime != null) && tmpItem.mSetProfileTime.after(nowCalendar) && tmpItem.mSetProfileTime.before(nextDayZero)) {
						nextDayZero.setTime(tmpItem.mSetProfileTime.getTime());
						warnItem = tmpItem;
						// find the course
						mWarnWhat = WARN_COURSE_SET_PROFILE;
					} else if ((tmpItem.mResetProfileTime != null) && tmpItem.mResetProfileTime.after(nowCalendar) && tmpItem.mResetProfileTime.before(nextDayZero)) {
						nextDayZero.setTime(tmpItem.mResetProfileTime.getTime());
						warnItem = tmpItem;
						// find the course
						mWarnWhat = WARN_COURSE_RESET_PROFILE;
					}		
				}
						
				//add course finished warn
				if ((tmpItem.mFinishWarnTime != null) && tmpItem.mFinishWarnTime.after(nowCalendar) && tmpItem.mFinishWarnTime.before(nextDayZero)) {
					nextDayZero.setTime(tmpItem.mFinishWarnTime.getTime());
					warnItem = tmpItem;
					// find the course
					mWarnWhat = WARN_COURSE_FINISHED;
				}
					
			}
			
			if (warnItem != null) {
				
				// Same offset handling as startNextDayZeroAlarm: the gap from nowCalendar is added
				// to the current clock.
				long duration = nextDayZero.getTimeInMillis() - nowCalendar.getTimeInMillis();

				Calendar alarmTime = TimeUtil.clone(nowCalendar);
				alarmTime.setTimeInMillis(System.currentTimeMillis());				
				alarmTime.add(Calendar.MILLISECOND, (int) duration);
				
				startAlarm(alarmTime.getTimeInMillis(), mWarnWhat, warnItem); 
			} else {
				// start alarm at next day
				startNextDayZeroAlarm(nowCalendar);
			}
							
		}
		
	}

}
