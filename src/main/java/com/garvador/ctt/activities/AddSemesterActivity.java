/*
 * Creates or edits a semester: its start date, picked with a date dialog, and its length in weeks,
 * picked from a spinner. The Intent's values are loaded into a Semester before the layout is set.
 * The date dialog and spinner listeners then write straight into that object, and the right button
 * stores it. Editing also clamps every course entry in the semester to the new length. Adding
 * records the new row id in CourseFragment.mSemesterLastSelected.
 */
package com.garvador.ctt.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvador.app.ctt.R;
import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.Semester;
import com.garvador.ctt.coursedata.SemesterDBAdapter;
import com.garvador.ctt.fragments.CourseFragment;
import com.garvador.ctt.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class AddSemesterActivity extends CommonActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {
    public static final String EXTRA_IS_EDIT = "com.garvador.ctt.extra.IS_EDIT";
    public static final String EXTRA_START_DATE = "com.garvador.ctt.extra.START_DATE";
    public static final String EXTRA_WEEK_COUNT = "com.garvador.ctt.extra.WEEK_COUNT";
    public static final String EXTRA_ID = "com.garvador.ctt.extra.ID";
    private Button mDateButton;
    private Spinner mTotalWeekSpinner;
    private Semester mSemesterBean;
    private boolean mIsEdit;
    /**
     * The week count shown at spinner position 0; position p means BASE_WEEK_COUNT + p weeks, so
     * 28 weeks is position 18.
     */
    private int BASE_WEEK_COUNT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        initSemester(intent);

        setContentView(R.layout.activity_add_semester);

        mDateButton = (Button) findViewById(R.id.button_semester_start_date);
        mTotalWeekSpinner = (Spinner) findViewById(R.id.spinner_semester_week_count);
        mDateButton.setOnClickListener(this);

        initDateButton();
        initWeekCountSpinner();
        initTitleTextView();
    }

    @Override
    protected void onRightButtonClick() {
        if (mIsEdit) {
            SemesterDBAdapter.instance().update(mSemesterBean.mID, mSemesterBean);
            // Entries that now fall past the semester's last week are adjusted, and each course is
            // rewritten.
            adjustAllCoursesInSemester(mSemesterBean.mID, mSemesterBean.mTotalWeekCount);
        } else {
            // The id returned by insert is narrowed to int and remembered as the selected
            // semester.
            CourseFragment.mSemesterLastSelected = (int) SemesterDBAdapter.instance().insert(
                    mSemesterBean);
        }
        super.onRightButtonClick();
    }

    // Clears course infos starting after the last week and clamps those ending after it
    protected void adjustAllCoursesInSemester(int semesterID, int totalWeekCount) {
        // Example with totalWeekCount 16 (weeks 0 to 15): weeks 17-19 become -1/-1, weeks 5-18
        // become 5-15, and weeks 2-10 stay as they are. Every course in the semester is written
        // back, changed or not.
        final ArrayList<Course> courses = CourseDBAdapter.instance().getAll(semesterID);
        for (final Course c : courses) {
            for (final Course.CourseInfoBean info : c.mCourseInfos) {
                if (info.mStartWeek >= totalWeekCount) {
                    info.mEndWeek = -1;
                    info.mStartWeek = -1;
                    continue;
                }
                if (info.mEndWeek >= totalWeekCount) {
                    info.mEndWeek = totalWeekCount - 1;
                }
            }
            CourseDBAdapter.instance().update(c.mCourseID, c);
        }
    }

    protected void initSemester(Intent i) {
        mIsEdit = i.getBooleanExtra(EXTRA_IS_EDIT, false);

        mSemesterBean = new Semester();
        mSemesterBean.mID = i.getIntExtra(EXTRA_ID, 0);
        mSemesterBean.mStartTime = i.getLongExtra(EXTRA_START_DATE, 0);
        mSemesterBean.mTotalWeekCount = i.getIntExtra(EXTRA_WEEK_COUNT, 28);
        // New semesters, and edited ones with no stored start, begin at today's midnight passed
        // through TimeUtil.adjustSemesterStart; otherwise the Intent's start is kept. The id
        // defaults to 0 and the week count to 28.
        if (!mIsEdit || (mSemesterBean.mStartTime == 0)) {
            Calendar now = Calendar.getInstance();
            now.set(Calendar.MILLISECOND, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.HOUR_OF_DAY, 0);
            TimeUtil.adjustSemesterStart(now);
            mSemesterBean.mStartTime = now.getTimeInMillis();
        }
    }

    protected void setDateButtonText() {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mSemesterBean.mStartTime);
        final String text = TimeUtil.format(c.getTime(), "yyyy-MM-dd E");
        mDateButton.setText(text);
    }

    protected void initDateButton() {
        if (mSemesterBean != null) {
            setDateButtonText();
        }
    }

    protected void initWeekCountSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.semester_week_count, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mTotalWeekSpinner.setAdapter(adapter);
        mTotalWeekSpinner.setOnItemSelectedListener(this);
        if (mSemesterBean != null) {
            // This is the reverse of onItemSelected's mapping, e.g. a count of 20 selects position
            // 10.
            mTotalWeekSpinner.setSelection(mSemesterBean.mTotalWeekCount - BASE_WEEK_COUNT);
        }
    }

    protected void initTitleTextView() {
        final TextView title = (TextView) findViewById(R.id.text_view_basic_info);
        if (mIsEdit)
            title.setText(R.string.info_semester_edit_information);
    }

    @Override
    public void onClick(View v) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mSemesterBean.mStartTime);
        // DatePickerDialog months are zero-based like Calendar's, so the value passes through
        // unchanged; confirming a date calls onDateSet on this activity.
        final DatePickerDialog dialog = new DatePickerDialog(this, this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        final Calendar c = Calendar.getInstance();
        // Calendar.set with six fields leaves the milliseconds alone, so zeroing the whole time
        // first keeps them at 0.
        c.setTimeInMillis(0);
        c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        // The picked date goes through the same adjustment as the default start in initSemester.
        TimeUtil.adjustSemesterStart(c);
        mSemesterBean.mStartTime = c.getTimeInMillis();
        setDateButtonText();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The week count changes only in memory; it reaches the database when the right button is
        // pressed.
        mSemesterBean.mTotalWeekCount = BASE_WEEK_COUNT + position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }

   
}
