/*
 * Lists the stored recorder entries of one course, whose ID arrives as an intent extra. onCreate
 * reads the ID, builds the list adapter, starts a loader with the ID in a Bundle, and sets the
 * action bar subtitle from the course looked up in the database. The loader reads every entry for
 * that course on a worker thread and keeps the list. onLoadFinished then replaces the adapter's
 * contents, and each row shows a formatted timestamp and a message built from chapter, section and
 * content.
 */
package com.garvador.ctt.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.app.ctt.R;
import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.CourseInfoRecorder;
import com.garvador.ctt.coursedata.CourseInfoRecorderAdapter;
import com.garvador.ctt.utils.TimeUtil;

import java.util.List;

public class ShowRecordersActivity extends Activity implements LoaderManager.LoaderCallbacks<List<CourseInfoRecorder>> {
	
	public static final String PARAM_COURSE_ID = "param.course.id";
	public static final int RECORDER_LOADER_ID = 1;
	
	private ListView mRecorderList;
	private RecorderAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		// Without the extra there is nothing to show, so the screen closes at once and no views,
		// loader or action bar are set up.
		if (!intent.hasExtra(PARAM_COURSE_ID)) {
			Toast.makeText(this, "No Course ID", Toast.LENGTH_SHORT).show();
			
			finish();
		} else {
			// A missing value yields -1, which travels through the loader Bundle and makes
			// onCreateLoader return no loader.
			long courseID = intent.getIntExtra(PARAM_COURSE_ID, -1);
			
			setContentView(R.layout.activity_show_recorders);
			
			initViews();
			// onLoadFinished writes into mAdapter, so initViews must run before the loader is
			// started here.
			initLoaders(courseID);
			initActionBar(courseID);
		}
	}
	
	protected void initViews() {
		mRecorderList = (ListView) findViewById(R.id.recorders_listView);
		
		mAdapter = new RecorderAdapter(this);
		mRecorderList.setAdapter(mAdapter);
	}
	
	protected void initLoaders(long courseID) {
		Bundle args = new Bundle();
		args.putLong(PARAM_COURSE_ID, courseID);
		
		LoaderManager lm = getLoaderManager();
		// initLoader reuses an existing loader with this ID, such as after a configuration change,
		// and only uses args when it has to create a new one.
		lm.initLoader(RECORDER_LOADER_ID, args, this);
	}
	
	protected void initActionBar(long courseID) {
		final Course c = CourseDBAdapter.instance().get(courseID);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.title_activity_show_recorders);
		actionBar.setSubtitle(c.mCourseName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_recorders, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home/Up closes this screen.
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// After finishing, the item is still passed on to the superclass, whose result is
			// returned.
			finish();
			break;
			
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public Loader<List<CourseInfoRecorder>> onCreateLoader(int id, Bundle args) {
		long courseID = args.getLong(PARAM_COURSE_ID);
		
		// For the -1 ID, no loader is created and nothing is loaded.
		return courseID == -1 ? null : new RecorderLoader(this, courseID);
	}

	@Override
	public void onLoadFinished(Loader<List<CourseInfoRecorder>> loader,
			List<CourseInfoRecorder> data) {
		// A null list leaves the rows empty (see setData).
		mAdapter.setData(data);
	}

	@Override
	public void onLoaderReset(Loader<List<CourseInfoRecorder>> loader) {
		mRecorderList = null;		
	}
	
	protected class RecorderAdapter extends ArrayAdapter<CourseInfoRecorder> {

		public RecorderAdapter(Context context) {
			super(context, android.R.layout.simple_list_item_2);
		}
		
		/**
		 * Replaces the whole contents rather than appending; null only clears.
		 */
		public void setData(List<CourseInfoRecorder> data) {
			clear();
			
			if (data != null) {
				addAll(data);
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given, otherwise inflates recorder_list_item,
			// not the simple_list_item_2 layout passed to the constructor.
			View view = (convertView == null) ? 
					LayoutInflater.from(getContext()).inflate(R.layout.recorder_list_item, null, false) 
					: convertView;
					
			CourseInfoRecorder recorder = this.getItem(position);
			
			TextView timeStamp = (TextView) view.findViewById(R.id.textView_TimeStamp);
			TextView content = (TextView) view.findViewById(R.id.textView_Content);
			
			timeStamp.setText(TimeUtil.format(recorder.mTimeStamp, "yyyy-MM-dd kk:mm"));
			// Chapter and section are shown one higher than stored, e.g. mChapter 0 and mSection 2
			// appear as 1 and 3.
			String strContent = getString(R.string.info_recorder, recorder.mChapter + 1, recorder.mSection + 1, recorder.mContent);
			content.setText(strContent);
			
			return view;
		}
		
	}
	
    /**
     * Static, so it holds no reference to the enclosing activity and gets its course ID only
     * through the constructor or setCourseID.
     */
    public static class RecorderLoader extends AsyncTaskLoader<List<CourseInfoRecorder>> {
    	
    	private long mCourseID;
    	/**
    	 * Last loaded list, delivered again at once when loading restarts.
    	 */
    	private List<CourseInfoRecorder> mRecorders;
    	
		public RecorderLoader(Context context, long courseID) {
			super(context);

			mCourseID = courseID;
		}
		
		/**
		 * Only changes the ID used by the next load; it does not start one.
		 */
		public void setCourseID(long id) {
			mCourseID = id;
		}

		/**
         * Starts loading, delivering any cached result first.
         */
        @Override
        protected void onStartLoading() {
            if (mRecorders != null) {
                // If we currently have a result available, deliver it
                // immediately.
                deliverResult(mRecorders);
            }

            // A cached result is still reloaded when content changed, so stale data is shown first
            // and then replaced.
            if (takeContentChanged() || mRecorders == null) {
                // If the data has changed since the last time it was loaded
                // or is not currently available, start a load.
                forceLoad();
            }
        }

        /**
         * Handles a request to stop the Loader.
         */
        @Override protected void onStopLoading() {
            // Attempt to cancel the current load task if possible.
            cancelLoad();
        }
        
        /* Runs on a worker thread */
        @Override
        public List<CourseInfoRecorder> loadInBackground() {
        	// Kept as well as returned, so a later onStartLoading can deliver it without waiting
        	// for a new load.
        	mRecorders = CourseInfoRecorderAdapter.instance().getAll(mCourseID);
            return mRecorders;
        }

    }

}
