/*
 * Handles starts for the 4x1 widget: ACTION_NEXT_EVENT advances the stored event index by one, and
 * every start then redraws the widget through ActivityWidgetProvider4X1. START_NOT_STICKY keeps
 * the system from restarting the service after it is killed.
 */
package com.garvador.ctt.services;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.garvador.ctt.receivers.ActivityWidgetProvider4X1;

public class UpdateWidgetService4x1 extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (ActivityWidgetProvider4X1.ACTION_NEXT_EVENT.equals(intent.getAction())) {
			SharedPreferences pref = getSharedPreferences(
					ActivityWidgetProvider4X1.PREF_APP_WIDGET, MODE_PRIVATE);
			// Past the last event the provider wraps the index back to 0.
			int value = pref.getInt(ActivityWidgetProvider4X1.KEY_INDEX_4X1, 0) + 1;
			// commit() writes before returning, so updateWidgetInfo below reads the new index.
			pref.edit().putInt(ActivityWidgetProvider4X1.KEY_INDEX_4X1, value).commit();
		}

		ActivityWidgetProvider4X1.updateWidgetInfo(AppWidgetManager.getInstance(this), this);

		return START_NOT_STICKY;
	}
}
