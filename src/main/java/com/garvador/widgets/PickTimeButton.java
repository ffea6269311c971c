/*
 * A button that shows a time of day and, when tapped, opens a TimePickerDialog seeded from its
 * stored hour, minute and 24-hour flag. The setTime overloads and setPattern write the Calendar
 * and then reformat the label. A time picked in the dialog returns through onTimeSet, is stored
 * the same way, and is passed with the 24-hour flag to the optional listener.
 */
package com.garvador.widgets;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PickTimeButton extends Button implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
	
	public static interface OnTimeSetListener {
		void onTimeSet(int hourOfDay, int minute, boolean is24HourView);
	}
	
    private Calendar mTime = Calendar.getInstance();
    /**
     * With k the hour runs 1 to 24, so midnight reads 24:00; the h pattern used for 12-hour mode
     * runs 1 to 12 with no AM/PM marker.
     */
    private SimpleDateFormat mFormator = new SimpleDateFormat("kk:mm");
    private boolean mis24HourFormat = true;
    private OnTimeSetListener mListener;

	public PickTimeButton(Context context) {
		super(context);
		init();
	}

	public PickTimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PickTimeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	protected void init() {
		setTime(8, 0);
		setOnClickListener(this);
	}
	
	public Calendar getTime() {
		return mTime;
	}
	
	public void setTime(Calendar date) {
		mTime.setTimeInMillis(date.getTimeInMillis());
		setText(mFormator.format(mTime.getTime()));
	}
	
	public void setTime(int hourOfDay, int minute) {
		// Only hour and minute change; the date, seconds and milliseconds keep their earlier
		// values.
		mTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
		mTime.set(Calendar.MINUTE, minute);
		setText(mFormator.format(mTime.getTime()));
	}
	
	public void setTime(long date) {
		mTime.setTimeInMillis(date);
		setText(mFormator.format(mTime.getTime()));
	}
	
	public boolean getIs24HourFormat() {
		return mis24HourFormat;
	}
	
	public void setIs24HourFormat(boolean is24HourFormat) {
		mis24HourFormat = is24HourFormat;
		if (is24HourFormat) {
			mFormator.applyPattern("kk:mm");
		} else {
			mFormator.applyPattern("hh:mm");
		}
	}
	
	public void setPattern(String pattern) {
		mFormator.applyPattern(pattern);
		setText(mFormator.format(mTime.getTime()));
	}

	@Override
	public void onClick(View v) {
		TimePickerDialog dlg = new TimePickerDialog(getContext(), this, 
				mTime.get(Calendar.HOUR_OF_DAY),
				mTime.get(Calendar.MINUTE),
				mis24HourFormat);
		dlg.show();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		setTime(hourOfDay, minute);
		if (mListener != null) {
			mListener.onTimeSet(hourOfDay, minute, mis24HourFormat);
		}
	}
	
	public void setOnTimeSetListener(OnTimeSetListener listener) {
		mListener = listener;
	}

}
