/*
 * Edits a time of day with a 24-hour TimePicker shown in the preference's dialog.
 * onSetInitialValue loads the persisted or XML default string into mTime; onBindDialogView parses
 * mTime into a picker each time the dialog opens, and onDialogClosed formats the picked hour and
 * minute back, lets the change listener accept it, then persists it and refreshes the summary.
 */
package com.garvador.ctt.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.garvador.app.ctt.R;
import com.garvador.ctt.utils.TimeUtil;

import java.util.Calendar;

/**
 * A time of day picked in a dialog and stored as "kk:mm", the form SettingUtil.getPlanWarnTime
 * answers. The summary shows the time through its %s.
 */
public class TimePreference extends DialogPreference {

	private String mTime;
	private TimePicker mTimePicker;

	public TimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.preference_dialog_timepicker);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// On restore mTime has not been set yet, so a missing persisted value yields null rather
		// than the XML default.
		setTime(restorePersistedValue ? getPersistedString(mTime) : (String) defaultValue);
	}

	private void setTime(String time) {
		mTime = time;
		persistString(time);
		notifyChanged();
	}

	@Override
	public CharSequence getSummary() {
		CharSequence summary = super.getSummary();
		// A null summary or a time not yet loaded is returned as is instead of reaching
		// String.format.
		return summary == null || mTime == null ? summary : String.format(summary.toString(), mTime);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		Calendar time = TimeUtil.toCalendar(TimeUtil.parse(mTime, TimeUtil.K_M));
		// The picker is built anew and added to the container for each dialog binding; the old one
		// belonged to the previous dialog view.
		mTimePicker = new TimePicker(getContext());
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setCurrentMinute(time.get(Calendar.MINUTE));
		((ViewGroup) view.findViewById(R.id.timepicker_container)).addView(mTimePicker);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			// Only hour and minute are set; the date part of today is dropped by the K_M format.
			Calendar time = Calendar.getInstance();
			time.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
			time.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
			String value = TimeUtil.format(time.getTime(), TimeUtil.K_M);
			// A listener returning false vetoes the change and the earlier time stays stored.
			if (callChangeListener(value)) {
				setTime(value);
			}
		}
	}
}
