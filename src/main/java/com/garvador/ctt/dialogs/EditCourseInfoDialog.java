package com.garvador.ctt.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.garvador.app.ctt.R;
import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.widgets.CourseInfoLayoutWrapper;

public class EditCourseInfoDialog extends DialogFragment{

	private AlertDialog mDialog;
	
	private Context mContext;
	
	private TextView mCustomTitle;
	
	private CourseInfoLayoutWrapper mWrapper;
	

	/**
	 * Builds the AlertDialog eagerly, so the setters below can run before the fragment is shown. A
	 * bare constructor leaves mDialog and mWrapper null, so every setter except isShowing would
	 * fail.
	 */
	public static EditCourseInfoDialog newInstance( Context context ) {
		EditCourseInfoDialog dialog = new EditCourseInfoDialog();
		dialog.init( context );
		
		return dialog;
	}
	
	protected void init( Context context ) {
		mContext = context;
		mWrapper = new CourseInfoLayoutWrapper( context );
		
		// The title view sits inside the wrapper's edit view, so setTitle writes straight into the
		// dialog content.
		mCustomTitle = (TextView) mWrapper.getEditCourseInfoView().findViewById(R.id.pink_title_textview);
		
		// The wrapper's edit view becomes the whole content of the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder( mContext );
		builder.setView( mWrapper.getEditCourseInfoView() );
		
		// Though we've just built the AlertDialog object, but still not let it
		// response to any interaction until calling its show method.
		mDialog = builder.create();
	
	}
	
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {
		// Returns the dialog built in init, so buttons, title and course info set beforehand are
		// kept.
		if ( mDialog == null ) {
			// Rebuilt by the framework after its activity was re-created, without init: there is no
			// dialog to show, so the fragment takes itself away.
			setShowsDialog( false );
			dismiss();
		}
		return mDialog;
	}
	
	/**
	 * Call this before the dialog is first shown so the button is part of the dialog.
	 */
	public void setPositiveClickListener( DialogInterface.OnClickListener listener ) {
		mDialog.setButton( Dialog.BUTTON_POSITIVE, mContext.getString( android.R.string.ok ), listener );
	}
	
	public void setNegativeClickListener( DialogInterface.OnClickListener listener  ) {
		mDialog.setButton( Dialog.BUTTON_NEGATIVE, mContext.getString( android.R.string.cancel ), listener );
	}
	
	public void setTitle( String title ) {
		mCustomTitle.setText( title );
	}
	
	public Course.CourseInfoBean getCourseInfo() {
		return mWrapper.getCourseInfo();
	}
	
	public void setCourseInfo( Course.CourseInfoBean bean ) {
		mWrapper.setCourseInfo( bean );
	}
	
	public void setWeekCount( int weekCount ) {
		mWrapper.setWeekCount( weekCount );
	}
	

	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}
	
}
