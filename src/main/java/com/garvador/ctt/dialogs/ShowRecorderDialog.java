/*
 * Shows one course record in a dialog whose views are all built up front. newInstance runs init,
 * which inflates the recorder layout, finds the text views and creates the AlertDialog. The caller
 * then hands over a title and a recorder. onStart copies the recorder's time stamp, chapter,
 * section and content into the text views each time the fragment starts, so a recorder set after
 * the dialog is already showing appears only at the next start.
 */
package com.garvador.ctt.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvador.app.ctt.R;
import com.garvador.ctt.coursedata.CourseInfoRecorder;

public class ShowRecorderDialog extends DialogFragment {
	
	private AlertDialog mDialog;
	private View mContentView;
	
	private TextView mTVTitle;
	private TextView mTVTimeCourseON;
	private TextView mTVChapterSection;
	private TextView mTVRecorder;
	private Context mContext;
	
	private CourseInfoRecorder mRecorder;
	
	/**
	 * Builds the dialog at once, so setTitle and setRecorder can be called before the fragment is
	 * shown.
	 */
	public static ShowRecorderDialog newInstance( Context context ) {
		ShowRecorderDialog dialog = new ShowRecorderDialog();
		dialog.init( context );
		
		return dialog;
	}
	
	protected void init( Context context ) {
		mContext = context;
		
		LayoutInflater inflater = LayoutInflater.from( mContext );
		mContentView = inflater.inflate(R.layout.recorder_info_dialog, null );
		
		mTVTitle = (TextView) mContentView.findViewById(R.id.pink_title_textview);
		mTVChapterSection = (TextView) mContentView.findViewById(R.id.textView_chapter_section);
		mTVRecorder = (TextView) mContentView.findViewById(R.id.textView_recorder);
		mTVTimeCourseON = (TextView) mContentView.findViewById(R.id.textView_time_course_on);
		
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setView( mContentView );
		
		mDialog = builder.create();
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Without a recorder the three lines keep the layout's own text. Chapter and section are
		// stored from zero and shown from one: chapter 0, section 2 reads as chapter 1, section 3.
		if ( mRecorder != null ) {
			mTVTimeCourseON.setText( getString( R.string.recorder_info_time_course_on, mRecorder.getTimeStamp() ) );
			mTVChapterSection.setText( getString( R.string.recorder_info_chapter_section, mRecorder.mChapter + 1, mRecorder.mSection + 1 ) );
			mTVRecorder.setText( getString( R.string.recorder_info_content, mRecorder.mContent ) );
		}
	}
	
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {
		if ( mDialog == null ) {
			// Rebuilt by the framework after its activity was re-created, without init: there is no
			// dialog to show, so the fragment takes itself away.
			setShowsDialog( false );
			dismiss();
		}
		return mDialog;
	}
	
	public void setRecorder( CourseInfoRecorder recorder ) {
		mRecorder = recorder;
	}
	
	public void setTitle( String title ) {
		mTVTitle.setText( title );
	}
	
}
