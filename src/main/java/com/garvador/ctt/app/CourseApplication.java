/*
 * Keeps the running Application in a static field and, in onCreate, sets up the course, event,
 * semester and recorder database adapters, so their static instance() calls work afterwards.
 * instance() returns null until onCreate has run.
 */
package com.garvador.ctt.app;

import android.app.Application;

import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.CourseInfoRecorderAdapter;
import com.garvador.ctt.coursedata.EventDBAdapter;
import com.garvador.ctt.coursedata.SemesterDBAdapter;

public class CourseApplication extends Application {

	private static CourseApplication sApplication = null;
	
	public static CourseApplication instance(){
		return sApplication;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		sApplication = this;
		initDatabaseAdapters();
	}
	
	protected void initDatabaseAdapters(){
		CourseDBAdapter.init(this);
		EventDBAdapter.init(this);
		SemesterDBAdapter.init(this);
		CourseInfoRecorderAdapter.init(this);
	}
}
