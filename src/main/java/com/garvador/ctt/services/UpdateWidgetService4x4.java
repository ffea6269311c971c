/*
 * Handles button intents from the 4x4 widget by updating its "APP_WIDGET_4x4" preferences. The
 * next-day action cycles SHOW_WHAT through the display options, next and previous move FIRST_INDEX
 * by one, and the widget is redrawn after any action, including ones not matched.
 */
package com.garvador.ctt.services;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.garvador.ctt.receivers.ActivityWidgetProvider4X4;

public class UpdateWidgetService4x4 extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		String action = intent.getAction();
		if (action.equals("com.garvador.ctt.ACTION_NEXT_DAY")) {
			
			SharedPreferences pref = getSharedPreferences("APP_WIDGET_4x4", MODE_PRIVATE);
			int value = pref.getInt("SHOW_WHAT", 0);
			// Wraps around: with 3 options, 2 becomes 0.
			value = (value + 1) % ActivityWidgetProvider4X4.TOTAL_SHOW_OPTION;
			SharedPreferences.Editor edt = pref.edit();
			edt.putInt("SHOW_WHAT", value);
			edt.commit();
			
		} else if (action.equals("com.garvador.ctt.ACTION_NEXT")) {
			
			SharedPreferences pref = getSharedPreferences("APP_WIDGET_4x4", MODE_PRIVATE);
			int value = pref.getInt("FIRST_INDEX", 0);
			value ++;
			SharedPreferences.Editor edt = pref.edit();
			edt.putInt("FIRST_INDEX", value);
			edt.commit();
			
		} else if (action.equals("com.garvador.ctt.ACTION_PRE")) {
			SharedPreferences pref = getSharedPreferences("APP_WIDGET_4x4", MODE_PRIVATE);
			int value = pref.getInt("FIRST_INDEX", 0);
			value --;
			SharedPreferences.Editor edt = pref.edit();
			edt.putInt("FIRST_INDEX", value);
			edt.commit();
		}

		// The commits above are synchronous, so the redraw reads the values just written.
		ActivityWidgetProvider4X4.updateWidgetInfo(AppWidgetManager.getInstance(this), this);
		
		return START_NOT_STICKY;
	}
}
