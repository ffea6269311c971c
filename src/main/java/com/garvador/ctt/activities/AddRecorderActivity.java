/*
 * Creates or edits a note tied to a course (a chapter, a section and free text) and stores it
 * through CourseInfoRecorderAdapter. onCreate reads the Intent before building the views, because
 * initViewFromData copies the note's fields into the spinners and text box; it also clears a
 * notification through AlarmReceiver. On save, the spinner positions and text go back into the
 * note. An edited note is then updated by its id, while a new one is stamped with the current time
 * and inserted.
 */
package com.garvador.ctt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.app.ctt.R;
import com.garvador.ctt.coursedata.CourseInfoRecorder;
import com.garvador.ctt.coursedata.CourseInfoRecorderAdapter;
import com.garvador.ctt.receivers.AlarmReceiver;

import java.util.Calendar;

public class AddRecorderActivity extends CommonActivity {
    /**
     * The spinner loops run from 1 to MAX-1, so the chapter list shows chapters 1 to 49 and the
     * section list sections 1 to 19.
     */
    public static final int MAX_CHAPTER = 50;
    public static final int MAX_SECTION = 20;
    public static final String EXTRA_KEY_COURSE_ID = "com.garvador.ctt.extra.COURSE_ID";
    public static final String EXTRA_KEY_RECORDER = "com.garvador.ctt.extra.RECORDER";
    public static final String EXTRA_IS_EDIT = "com.garvador.ctt.extra.IS_EDIT";
    private Spinner mSpinnerChapter, mSpinnerSection;
    private EditText mRecorderContent;
    
    private boolean mIsEdit = false;
    private CourseInfoRecorder mRecorder;
    private ArrayAdapter<String> adapterChapter, adapterSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_recorder);
        
        final Intent intent = getIntent();
       
        // 解析Intent中的数据
        initDataFromIntent(intent);

        // init views
        init();
        
        // 用Intent中的数据初始化View
        initViewFromData();
        
        // 清除可能的通知
        AlarmReceiver.cancelNotification(this);
    }

    @Override
    protected void onRightButtonClick() {
        if (checkField()) {
            // Positions are stored zero-based: picking the entry for chapter 3 (position 2) stores
            // 2, and initViewFromData selects that same position back.
            mRecorder.mChapter = mSpinnerChapter.getSelectedItemPosition();
            mRecorder.mSection = mSpinnerSection.getSelectedItemPosition();
            mRecorder.mContent = mRecorderContent.getText().toString();
            
            if (mIsEdit) {
                CourseInfoRecorderAdapter.instance().update(mRecorder.mID, mRecorder);
            } else {
                // Only new notes get a timestamp; an edited note keeps the one it already had.
                mRecorder.mTimeStamp = Calendar.getInstance().getTimeInMillis();
                CourseInfoRecorderAdapter.instance().insert(mRecorder);
            }
            Toast.makeText(this, R.string.toast_add_recorder_ok, Toast.LENGTH_SHORT).show();
            super.onRightButtonClick();
        }
    }
    
    protected void initDataFromIntent(Intent intent) {
        mIsEdit = intent.getBooleanExtra(EXTRA_IS_EDIT, false);
        if (mIsEdit) {
            // In edit mode the whole note, including the id used by update, comes from the Intent.
            mRecorder = (CourseInfoRecorder) intent.getSerializableExtra(EXTRA_KEY_RECORDER);
        } else {
            mRecorder = new CourseInfoRecorder();
            // A new note's course id is -1 when the Intent carries none.
            mRecorder.mCourseID = intent.getLongExtra(EXTRA_KEY_COURSE_ID, -1);
        }
    }

    protected void init() {
        mRecorderContent = (EditText) findViewById(R.id.edittext_recorder);

        mSpinnerChapter  = (Spinner) findViewById(R.id.spinner_chapter);
        mSpinnerSection  = (Spinner) findViewById(R.id.spinner_section);

        adapterChapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapterSection = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        // Closed spinners use the platform item layout, while their drop-down rows use the app's
        // own layout.
        adapterChapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        adapterSection.setDropDownViewResource(R.layout.spinner_dropdown_item);

        for (int i = 1; i < MAX_CHAPTER; i++) {
            adapterChapter.add(getString(R.string.spinner_chapter_i, i));
        }
        for (int i = 1; i < MAX_SECTION; i++) {
            adapterSection.add(getString(R.string.spinner_section_i, i));
        }
        mSpinnerSection.setAdapter(adapterSection);
        mSpinnerChapter.setAdapter(adapterChapter);
    }
    
    protected void initViewFromData() {
        final TextView title = (TextView) findViewById(R.id.text_view_recorder_info);
        if (mIsEdit) title.setText(R.string.title_edit_recorder);
        else title.setText(R.string.title_add_recorder);
        
        // These positions index the spinner lists built in init, so init has to run before this.
        mSpinnerChapter.setSelection(mRecorder.mChapter);
        mSpinnerSection.setSelection(mRecorder.mSection);
        mRecorderContent.setText(mRecorder.mContent);
    }

    protected boolean checkField() {
        boolean ret = true;
        boolean allowEmptyRecorderContent = false;
        // The local flag is always false, so empty content is always rejected.
        if (mRecorderContent.getText().length() == 0 && !allowEmptyRecorderContent) {
            mRecorderContent.setError(getString(R.string.error_invalidate_recorder));
            ret = false;
        }
        return ret;
    }    
}
