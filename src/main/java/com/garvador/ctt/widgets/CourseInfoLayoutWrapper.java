/*
 * Builds the form for one course time slot and moves data between it and a Course.CourseInfoBean
 * that the wrapper owns. setCourseInfo copies a bean in and pushes its fields into the views.
 * getCourseInfo reads the views back into that same bean and returns it, so each call overwrites
 * what an earlier caller received. The frequency radio group and the week selector report back
 * here: the first sets the selector's interval, and the second refreshes the text naming the
 * chosen week range.
 */
package com.garvador.ctt.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvador.app.ctt.R;
import com.garvador.ctt.coursedata.Course;
import com.garvador.widgets.PickTimeButton;
import com.garvador.widgets.SelectWeekView;

import java.util.Calendar;

public class CourseInfoLayoutWrapper implements 
		RadioGroup.OnCheckedChangeListener, SelectWeekView.OnStartEndChangedListener{
	
	private SelectWeekView mSelectWeekView;
	private PickTimeButton mButtonStartTime, mButtonEndTime;
	private Spinner mSpinnerWeek;
	private RadioGroup mGroupFrequency;
	private TextView mSelectedWeekView;
	private EditText mEditTextPosition, mEditTextNote;
	
	private Course.CourseInfoBean mCourseInfoBean;
	private Context mContext;
	private View mContainer;
	
	public CourseInfoLayoutWrapper(Context c){
		mContext = c;
		// Inflated without a parent, so the caller has to add getEditCourseInfoView() to its own
		// layout. init reads mContainer, so it must run after the inflate.
		mContainer = LayoutInflater.from(c)
				.inflate(R.layout.linear_layout_add_course_info, null);
		init();
	}
	
	protected void init(){
		// A fresh bean gives setCourseInfo a target to copy into and lets getCourseInfo work
		// before any bean is set.
		mCourseInfoBean = new Course.CourseInfoBean();
		
		mSelectWeekView = (SelectWeekView) mContainer.findViewById(R.id.view_select_week);
		mButtonStartTime = (PickTimeButton) mContainer.findViewById(R.id.button_info_start_time);
		mButtonEndTime = (PickTimeButton) mContainer.findViewById(R.id.button_info_end_time);
		// Only the end time gets a default here, 10:00; the start time keeps the button's own
		// initial value.
		mButtonEndTime.setTime(10, 0);

		mGroupFrequency = (RadioGroup) mContainer.findViewById(R.id.radiogroup_frequency);
		mSpinnerWeek = (Spinner) mContainer.findViewById(R.id.spinner_week);				
		mEditTextPosition = (EditText) mContainer.findViewById(R.id.edittext_position);		
		mEditTextNote = (EditText) mContainer.findViewById(R.id.edittext_note);
		mSelectedWeekView = (TextView) mContainer.findViewById(R.id.weeks_selected_view);
		
		mSelectWeekView.setOnStartEndChangedListener(this);
		// Defaults are 18 weeks in all, with weeks 1 to 16 selected at interval MEI_ZHOU.
		mSelectWeekView.setWeekCount(18);
		mSelectWeekView.setInterval(SelectWeekView.Intervals.MEI_ZHOU);
		mSelectWeekView.setStartWeek(1);
		mSelectWeekView.setEndWeek(16);
		
		initSpinnerWeek();
		initFrequencyRadio();
	}
	
	protected void initSpinnerWeek(){
		// The order of R.array.weeks has to match the day mapping in refreshView and updateData.
		ArrayAdapter<CharSequence> weekdayAdapter = ArrayAdapter.createFromResource(
				mContext
				, R.array.weeks, R.layout.spinner_item);
		weekdayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mSpinnerWeek.setAdapter(weekdayAdapter);	
	}
	
	protected void initFrequencyRadio(){		
		mGroupFrequency.setOnCheckedChangeListener(this);		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radio0–radio2 mean every week, odd weeks and even weeks; an unknown id means every week.
		switch (checkedId) {
		case R.id.radio0 :
			mSelectWeekView.setInterval(SelectWeekView.Intervals.MEI_ZHOU);
			break;
		case R.id.radio1 :
			mSelectWeekView.setInterval(SelectWeekView.Intervals.DAN_ZHOU);
			break;
		case R.id.radio2 :
			mSelectWeekView.setInterval(SelectWeekView.Intervals.SHUANG_ZHOU);
			break;		
		default:
			mSelectWeekView.setInterval(SelectWeekView.Intervals.MEI_ZHOU);
			break;
		}		
	}
	public void refreshSelectedWeekView(int first, int last){
		// Week values are shown one higher, so 0 and 15 display as 1 to 16.
		String text = mContext.getString(R.string.info_week_from_to, first + 1 , last + 1);		
		mSelectedWeekView.setText(text);
	}
	
	public void refreshView(){
		mButtonStartTime.setTime(mCourseInfoBean.mStartTime);
		mButtonEndTime.setTime(mCourseInfoBean.mEndTime);
		
		// spinner items run from Monday (0) to Sunday (6)
		switch (mCourseInfoBean.mDayOfWeek) {
			case Calendar.MONDAY : mSpinnerWeek.setSelection(0);break;
			case Calendar.TUESDAY : mSpinnerWeek.setSelection(1);break;
			case Calendar.WEDNESDAY : mSpinnerWeek.setSelection(2);break;
			case Calendar.THURSDAY : mSpinnerWeek.setSelection(3);break;
			case Calendar.FRIDAY : mSpinnerWeek.setSelection(4);break;
			case Calendar.SATURDAY : mSpinnerWeek.setSelection(5);break;
			case Calendar.SUNDAY : mSpinnerWeek.setSelection(6);break;
			// A day value outside the Calendar constants leaves the spinner on its current item.
			default: break;
		}
				
		mEditTextPosition.setText(mCourseInfoBean.mPosition);
		
		mSelectWeekView.setStartWeek(mCourseInfoBean.mStartWeek);
		mSelectWeekView.setEndWeek(mCourseInfoBean.mEndWeek);
		mSelectWeekView.setInterval(mCourseInfoBean.mFrequency);	
		
		refreshSelectedWeekView(mCourseInfoBean.mStartWeek, mCourseInfoBean.mEndWeek);
		
		// A frequency other than the three known values checks radio0.
		switch(mCourseInfoBean.mFrequency){
			case SelectWeekView.Intervals.MEI_ZHOU : 
					mGroupFrequency.check(R.id.radio0); break;
			case SelectWeekView.Intervals.DAN_ZHOU : 
					mGroupFrequency.check(R.id.radio1); break;
			case SelectWeekView.Intervals.SHUANG_ZHOU : 
					mGroupFrequency.check(R.id.radio2); break;
			default: 
				mGroupFrequency.check(R.id.radio0); break;
		}		
		mEditTextNote.setText(mCourseInfoBean.mNote);
	}
	
	public void updateData(){
		// Times are stored as the epoch milliseconds of the buttons' Calendars.
		mCourseInfoBean.mStartTime = mButtonStartTime.getTime().getTimeInMillis();
		mCourseInfoBean.mEndTime = mButtonEndTime.getTime().getTimeInMillis();
		
		// A position outside 0–6, such as -1 when nothing is selected, is stored as Monday.
		switch (mSpinnerWeek.getSelectedItemPosition()) {
			case 0: mCourseInfoBean.mDayOfWeek = Calendar.MONDAY;break;
			case 1: mCourseInfoBean.mDayOfWeek = Calendar.TUESDAY;break;
			case 2: mCourseInfoBean.mDayOfWeek = Calendar.WEDNESDAY;break;
			case 3: mCourseInfoBean.mDayOfWeek = Calendar.THURSDAY;break;
			case 4: mCourseInfoBean.mDayOfWeek = Calendar.FRIDAY;break;
			case 5:mCourseInfoBean.mDayOfWeek = Calendar.SATURDAY;break;
			case 6:mCourseInfoBean.mDayOfWeek = Calendar.SUNDAY;break;
			default:mCourseInfoBean.mDayOfWeek = Calendar.MONDAY;break;
		}
		
		mCourseInfoBean.mPosition = mEditTextPosition.getText().toString();
			
		mCourseInfoBean.mStartWeek = mSelectWeekView.getStartWeek();
		mCourseInfoBean.mEndWeek = mSelectWeekView.getEndWeek();
		
		switch(mGroupFrequency.getCheckedRadioButtonId()){
			case R.id.radio0 : 
					mCourseInfoBean.mFrequency = SelectWeekView.Intervals.MEI_ZHOU; break;
			case R.id.radio1 : 
					mCourseInfoBean.mFrequency = SelectWeekView.Intervals.DAN_ZHOU; break;
			case R.id.radio2 : 
					mCourseInfoBean.mFrequency = SelectWeekView.Intervals.SHUANG_ZHOU; break;
			// An unknown id, or -1 when no button is checked, is stored as MEI_ZHOU.
			default: mCourseInfoBean.mFrequency = SelectWeekView.Intervals.MEI_ZHOU; break;
		}
		
		mCourseInfoBean.mNote = mEditTextNote.getText().toString();
	}
	/**
	 * Returns the wrapper's own bean, not a copy, after refreshing it from the views.
	 */
	public Course.CourseInfoBean getCourseInfo(){
		updateData();
		return mCourseInfoBean;
	}
	
	public void setCourseInfo(Course.CourseInfoBean bean){
		// Copies into the existing bean; the passed object itself is not kept.
		mCourseInfoBean.copyFrom(bean);
		refreshView();
	}	
	
	public void setWeekCount(int count){
		mSelectWeekView.setWeekCount(count);
	}
	
	public View getEditCourseInfoView(){
		return mContainer;
	}
		
	@Override
	public void onChanged(int startWeek, int endWeek) {
		refreshSelectedWeekView(startWeek, endWeek);
	}
}
