/*
 * A button that shows a date as its text and, when tapped, opens a DatePickerDialog seeded from
 * its stored Calendar. Each setDate overload and setPattern write the Calendar first and then
 * reformat the label, so the text follows the last write. A date chosen in the dialog comes back
 * through onDateSet, which stores it and forwards year, zero-based month and day to the optional
 * listener.
 */
package com.garvador.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PickDateButton extends Button implements View.OnClickListener , DatePickerDialog.OnDateSetListener {
	
	public static interface OnDateSetListener {
		void onDateSet(int year, int monthOfYear, int dayOfMonth);
	}
    /**
     * Holds the shown date; getDate returns this same object rather than a copy.
     */
    private Calendar mDate = Calendar.getInstance();
    private SimpleDateFormat mFormator = new SimpleDateFormat("yyyy-MM-dd");
    private OnDateSetListener mListener;

	public PickDateButton(Context context) {
		super(context);
		init();
	}

	public PickDateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PickDateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	protected void init() {
		// Calendar months start at 0, so 7 here is August; the time-of-day fields keep whatever
		// getInstance gave them.
		setDate(1988, 7, 22);
		setOnClickListener(this);
		
	}
	
	public Calendar getDate() {
		return mDate;
	}
	
	public void setDate(Calendar date) {
		mDate.setTimeInMillis(date.getTimeInMillis());
		setText(mFormator.format(mDate.getTime()));
	}
	
	public void setDate(int year, int month, int day) {
		mDate.set(Calendar.YEAR, year);
		mDate.set(Calendar.MONTH, month);
		mDate.set(Calendar.DAY_OF_MONTH, day);
		setText(mFormator.format(mDate.getTime()));
	}
	
	public void setDate(long date) {
		mDate.setTimeInMillis(date);
		setText(mFormator.format(mDate.getTime()));
	}
	
	public void setPattern(String pattern) {
		mFormator.applyPattern(pattern);
		setText(mFormator.format(mDate.getTime()));
	}

	@Override
	public void onClick(View v) {
		DatePickerDialog dlg = new DatePickerDialog(getContext(), this, 
				mDate.get(Calendar.YEAR),
				mDate.get(Calendar.MONTH),
				mDate.get(Calendar.DAY_OF_MONTH));
		dlg.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The label and Calendar are updated before notifying, so a listener that reads getDate
		// sees the new date.
		setDate(year, monthOfYear, dayOfMonth);
		if (mListener != null) {
			mListener.onDateSet(year, monthOfYear, dayOfMonth);
		}
	}
	
	public void setOnDateSetListener(OnDateSetListener listener) {
		mListener = listener;
	}

}
