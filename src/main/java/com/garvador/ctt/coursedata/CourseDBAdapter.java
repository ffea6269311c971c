/*
 * Stores courses in one SQLite table and their time slots in a separate course_info database keyed
 * by course ID, and shares a single adapter through static init, instance and release. Reads
 * rebuild Course objects with their slots attached. After writing, most write methods refresh the
 * reminder service and both widgets through CourseApplication.instance(). Course rows and slot
 * rows live in different databases, so each change is a separate statement with no shared
 * transaction.
 */
package com.garvador.ctt.coursedata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvador.ctt.app.CourseApplication;
import com.garvador.ctt.receivers.ActivityWidgetProvider4X1;
import com.garvador.ctt.receivers.ActivityWidgetProvider4X4;
import com.garvador.ctt.services.PrepareWarnService;

import java.util.ArrayList;

public class CourseDBAdapter {

	private static final String COURSE_DB = "course.db";
	private static final String COURSE_TABLE_NAME = "courses";
	/**
	 * Version 2 added the color column; CourseDBHelper.onUpgrade performs that change for older
	 * files.
	 */
	private static final int COURSE_DB_VERSION = 2;
	private static final String SQL_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + COURSE_TABLE_NAME + " ("
			+ COLUMN.COURSE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN.COURSE_NAME + " TEXT," 
			+ COLUMN.COURSE_SEMESTER + " INTEGER,"
			+ COLUMN.COURSE_COLOR + " INTEGER"
			+ ")";

	public static class COLUMN{
		public static final String COURSE_ID = "_id";
		public static final String COURSE_NAME = "course_name";
		public static final String COURSE_SEMESTER = "course_semester";
		public static final String COURSE_COLOR = "course_color";
	}

	/**
	 * Null before init and after release; instance() hands out this value as is.
	 */
	private static CourseDBAdapter sAdapter = null;

	/**
	 * Only builds the helpers; no database is opened until open() runs.
	 */
	public CourseDBAdapter(Context context){
		mDbHelper = new CourseDBHelper(context, COURSE_DB, SQL_CREATE, COURSE_TABLE_NAME,
				COURSE_DB_VERSION);
		mCourseInfoAdapter = new CourseInfoAdapter(context);
	}

	/**
	 * Replaces any earlier adapter without closing it, then opens both databases.
	 */
	public static void init(Context c){
		sAdapter = new CourseDBAdapter(c);
		sAdapter.open();
	}

	public static CourseDBAdapter instance(){
		return sAdapter;
	}

	/**
	 * Must follow init; a second call finds sAdapter null and fails on close().
	 */
	public static void release(){
		sAdapter.close();
		sAdapter = null;
	}

	public CourseDBAdapter open(){
		mDB = mDbHelper.getWritableDatabase();
		mCourseInfoAdapter.open();

		return this;
	}

	public void close(){
		mDB.close();
		mDB = null;
		mCourseInfoAdapter.close();
	}

	/**
	 * The course's own mCourseID is ignored: SQLite autoincrement assigns the row ID, which then
	 * keys the slots. That new ID is not written back into course.mCourseID.
	 */
	public boolean insert(Course course){
		ContentValues values = new ContentValues();
		values.put(COLUMN.COURSE_NAME, course.mCourseName);
		values.put(COLUMN.COURSE_SEMESTER, course.mSemesterID);
		values.put(COLUMN.COURSE_COLOR, course.mColor);

		long id = mDB.insert(COURSE_TABLE_NAME, null, values);
		boolean ret = false;
		// SQLiteDatabase.insert returns -1 on failure; then no slots are written and nothing is
		// refreshed.
		if(id != -1){
			mCourseInfoAdapter.insert((int)id, course.mCourseInfos);
			
			PrepareWarnService.refreshService(CourseApplication.instance());
			ActivityWidgetProvider4X1.updateMyself(CourseApplication.instance());
			ActivityWidgetProvider4X4.updateMyself(CourseApplication.instance());
			ret = true;
		}

		return ret;
	}
	
	/**
	 * Loads each course in the semester, including its slots, only to get its ID. remove() then
	 * deletes the recorder entries, the row and the slots, and refreshes once per course. Returns
	 * true when any course was found, not when deletes succeeded.
	 */
	public boolean removeAllInSemester(int semesterID){
		ArrayList<Course> courses = getAll(semesterID);
		for(Course c : courses){
			mCourseInfoAdapter.remove(c.mCourseID);
			remove(c.mCourseID);
		}
		boolean ret = !courses.isEmpty();
		if(ret){
			PrepareWarnService.refreshService(CourseApplication.instance());
			ActivityWidgetProvider4X1.updateMyself(CourseApplication.instance());
			ActivityWidgetProvider4X4.updateMyself(CourseApplication.instance());
		}		
		return ret;
	}

	/**
	 * Deletes the recorder entries, then the course row, then its slots. The slots and records are
	 * removed even if no row matched, but a refresh happens only when a row was deleted.
	 */
	public boolean remove(int _id){
		CourseInfoRecorderAdapter.instance().removeAllWithCourse(_id); 
		int ret = mDB.delete(COURSE_TABLE_NAME, COLUMN.COURSE_ID + " = " + _id, null);
		mCourseInfoAdapter.remove(_id);

		boolean b = ret > 0;
		if(b){
			PrepareWarnService.refreshService(CourseApplication.instance());
			ActivityWidgetProvider4X1.updateMyself(CourseApplication.instance());
			ActivityWidgetProvider4X4.updateMyself(CourseApplication.instance());
		}
		return b;
		
	}
	
	/**
	 * Same as remove() without the recorder cleanup and without any refresh.
	 */
	public boolean removeNoFreshService(int _id){
		int ret = mDB.delete(COURSE_TABLE_NAME, COLUMN.COURSE_ID + " = " + _id, null);
		mCourseInfoAdapter.remove(_id);

		return ret > 0;
	}

	/**
	 * The IDs are read before the row delete because slots can only be found by course ID. Only
	 * the reminder service is refreshed, not the widgets, and recorder entries are kept.
	 */
	public void removeBySemester(int semester){
		ArrayList<Integer> courseIds = getAllID(semester);
		for(Integer i : courseIds){
			mCourseInfoAdapter.remove(i);
		}
		mDB.delete(COURSE_TABLE_NAME, COLUMN.COURSE_SEMESTER + " = " + semester, null);
		PrepareWarnService.refreshService(CourseApplication.instance());
	}

	public void removeAll(){
		mDB.delete(COURSE_TABLE_NAME, null, null);
		mCourseInfoAdapter.removeAll();
		PrepareWarnService.refreshService(CourseApplication.instance());
		ActivityWidgetProvider4X1.updateMyself(CourseApplication.instance());
		ActivityWidgetProvider4X4.updateMyself(CourseApplication.instance());
	}
	
	/**
	 * Returns an empty list when the semester has no courses; the cursor is closed in finally even
	 * if reading fails.
	 */
	public ArrayList<Integer> getAllID(int semesterID){
		Cursor cs = mDB.query(COURSE_TABLE_NAME, new String[]{COLUMN.COURSE_ID},
				COLUMN.COURSE_SEMESTER + "=" + semesterID, 
				null, null, null, null);
		
		ArrayList<Integer> courseIds = new ArrayList<Integer>();
		try{
			if (cs.moveToFirst()){
				do{
					int _id = cs.getInt(0);
					courseIds.add(_id);
				}
				while (cs.moveToNext());
			}
		}
		finally{
			if(cs != null){
				cs.close();
			}
		}
		
		return courseIds;
	}

	/**
	 * Runs one extra slot query per course, so a semester with 3 courses costs 4 queries.
	 */
	public ArrayList<Course> getAll(int semesterID){
		Cursor cs = mDB.query(COURSE_TABLE_NAME, new String[]{COLUMN.COURSE_ID,COLUMN.COURSE_NAME,
				COLUMN.COURSE_SEMESTER,COLUMN.COURSE_COLOR}, 
				COLUMN.COURSE_SEMESTER + "=" + semesterID, 
				null, null, null, null);
		ArrayList<Course> courses = new ArrayList<Course>();
		try{
			if (cs.moveToFirst()){
				do{
					Course course = new Course();
					course.mCourseID = cs.getInt(0);
					course.mCourseName = cs.getString(1);
					course.mSemesterID = cs.getInt(2);
					course.mColor = cs.getInt(3);
					course.mCourseInfos.addAll(mCourseInfoAdapter.getAll(course.mCourseID));//for each course get all its infos
					courses.add(course);
				}
				while (cs.moveToNext());
			}
		}
		finally{
			if(cs != null){
				cs.close();
			}
		}

		return courses;
	}

	/**
	 * Same as getAll(semesterID) but over every semester.
	 */
	public ArrayList<Course> getAll(){
		Cursor cs = mDB.query(COURSE_TABLE_NAME, new String[]{COLUMN.COURSE_ID,COLUMN.COURSE_NAME,
				COLUMN.COURSE_SEMESTER,COLUMN.COURSE_COLOR}, 
				null, null, null, null, null);
		ArrayList<Course> courses = new ArrayList<Course>();
		try{
			if (cs.moveToFirst()){
				do{
					Course course = new Course();
					course.mCourseID = cs.getInt(0);
					course.mCourseName = cs.getString(1);
					course.mSemesterID = cs.getInt(2);
					course.mColor = cs.getInt(3);
					course.mCourseInfos.addAll(mCourseInfoAdapter.getAll(course.mCourseID));//for each course get all its infos
					courses.add(course);
				}
				while (cs.moveToNext());
			}
		}
		finally{
			if(cs != null){
				cs.close();
			}
		}

		return courses;
	}

	/**
	 * Returns null when no row has this ID.
	 */
	public Course get(long _id){
		Cursor cs = mDB.query(COURSE_TABLE_NAME, new String[]{COLUMN.COURSE_ID,COLUMN.COURSE_NAME,
				COLUMN.COURSE_SEMESTER,COLUMN.COURSE_COLOR}, COLUMN.COURSE_ID + "=" + _id, 
				null, null, null, null);
		Course course = null;
		try{
			if (cs.moveToFirst()){
				course = new Course();
				course.mCourseID = cs.getInt(0);
				course.mCourseName = cs.getString(1);
				course.mSemesterID = cs.getInt(2);
				course.mColor = cs.getInt(3);
				course.mCourseInfos.addAll(mCourseInfoAdapter.getAll(course.mCourseID));
			}
		}
		finally{
			if(cs != null){
				cs.close();
			}
		}

		return course;
	}

	/**
	 * Rewrites the row and replaces all slots by deleting them and inserting the new list, which
	 * renumbers the slot IDs. Returns true whether or not any row matched.
	 */
	public boolean update(int courseID, Course newCourse){
		ContentValues cvs = new ContentValues();
		cvs.put(COLUMN.COURSE_ID, courseID);
		cvs.put(COLUMN.COURSE_NAME, newCourse.mCourseName);
		cvs.put(COLUMN.COURSE_SEMESTER, newCourse.mSemesterID);
        cvs.put(COLUMN.COURSE_COLOR, newCourse.mColor);
		mDB.update(COURSE_TABLE_NAME, cvs, COLUMN.COURSE_ID + "=" + courseID, null);
		mCourseInfoAdapter.remove(courseID);
		mCourseInfoAdapter.insert(courseID, newCourse.mCourseInfos);
		PrepareWarnService.refreshService(CourseApplication.instance());
		ActivityWidgetProvider4X1.updateMyself(CourseApplication.instance());
		ActivityWidgetProvider4X4.updateMyself(CourseApplication.instance());
		return true;
	}

	private DBHelper mDbHelper;
	private SQLiteDatabase mDB;
	private CourseInfoAdapter mCourseInfoAdapter;

	/**
	 * Opens the course table through the shared DBHelper, adding the color-column upgrade.
	 */
	private class CourseDBHelper extends DBHelper{

		public CourseDBHelper(Context context, String name, String sql_create,
				String table_name, int version) {
			super(context, name, sql_create, table_name, version);
		}

		/**
		 * Adds the color column whatever the old version is. The default 4278229452 is 0xFF0099CC
		 * read as an unsigned value, the same as the Course.mColor default.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + 
			COLUMN.COURSE_COLOR + " INTEGER DEFAULT 4278229452";
			db.execSQL(sql);
		}
	}

	/**
	 * Slot storage in its own database file. Its primary key is the pair (course_id,
	 * course_info_id), so slot IDs only need to be unique within one course.
	 */
	public static class CourseInfoAdapter{

		private static final String COURSE_INFO_DB = "course_info.db";
		private static final String COURSE_INFO_TABLE_NAME = "course_info";
		private static final int COURSE_INFO_VERSION = 1;
		private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + COURSE_INFO_TABLE_NAME + "(" 
		+ COLUMN.COURSE_ID + " INTEGER,"
		+ COLUMN.COURSE_INFO_ID + " INTEGER," 
		+ COLUMN.COURSE_INFO_START_WEEK + " INTEGER,"
		+ COLUMN.COURSE_INFO_END_WEEK + " INTEGER,"
		+ COLUMN.COURSE_INFO_FREQUENCE + " INTEGER,"
		+ COLUMN.COURSE_INFO_DAY_OF_WEEK + " INTEGER," 
		+ COLUMN.COURSE_INFO_START_TIME + " INTEGER,"
		+ COLUMN.COURSE_INFO_END_TIME + " INTEGER,"
		+ COLUMN.COURSE_INFO_POSITION + " TEXT,"
		+ COLUMN.COURSE_INFO_NOTE + " TEXT,"
		+ "PRIMARY KEY (" + COLUMN.COURSE_ID + "," + COLUMN.COURSE_INFO_ID + ")"
		+ ");";

		public static class COLUMN{
			public static final String COURSE_ID = "course_id";
			public static final String COURSE_INFO_ID = "course_info_id";
			public static final String COURSE_INFO_START_WEEK = "start_week";
			public static final String COURSE_INFO_END_WEEK = "end_week";
			public static final String COURSE_INFO_FREQUENCE = "frequence";
			public static final String COURSE_INFO_DAY_OF_WEEK = "day_of_week";
			public static final String COURSE_INFO_START_TIME = "start_time";
			public static final String COURSE_INFO_END_TIME = "end_time";
			public static final String COURSE_INFO_POSITION = "position";
			public static final String COURSE_INFO_NOTE = "note";
		}

		private DBHelper mDbHelper;
		private SQLiteDatabase mDB;

		public CourseInfoAdapter(Context context){
			mDbHelper = new DBHelper(context, COURSE_INFO_DB, SQL_CREATE, COURSE_INFO_TABLE_NAME,
					COURSE_INFO_VERSION);
		}

		public CourseInfoAdapter open(){
			mDB = mDbHelper.getWritableDatabase();
			return this;
		}

		public void close(){
			mDB.close();
			mDB = null;
		}

		public boolean insert(int course_id, Course.CourseInfoBean courseInfo){
			ContentValues values = new ContentValues();
			values.put(COLUMN.COURSE_ID, course_id);
			values.put(COLUMN.COURSE_INFO_ID, courseInfo.mCourseInfoID);
			values.put(COLUMN.COURSE_INFO_START_WEEK, courseInfo.mStartWeek);
			values.put(COLUMN.COURSE_INFO_END_WEEK, courseInfo.mEndWeek);
			values.put(COLUMN.COURSE_INFO_FREQUENCE, courseInfo.mFrequency);
			values.put(COLUMN.COURSE_INFO_DAY_OF_WEEK, courseInfo.mDayOfWeek);
			values.put(COLUMN.COURSE_INFO_START_TIME, courseInfo.mStartTime);
			values.put(COLUMN.COURSE_INFO_END_TIME, courseInfo.mEndTime);
			values.put(COLUMN.COURSE_INFO_POSITION, courseInfo.mPosition);
			values.put(COLUMN.COURSE_INFO_NOTE, courseInfo.mNote);

			// Returns false when SQLite rejects the row, for example when the key pair already
			// exists.
			long id = mDB.insert(COURSE_INFO_TABLE_NAME, null, values);
			return id != -1;
		}

		/**
		 * Overwrites each bean's mCourseInfoID with its list index, which changes the caller's
		 * objects. For example, three slots get IDs 0, 1 and 2 and so never clash on the key. A
		 * null list inserts nothing.
		 */
		public void insert(int course_id, ArrayList<Course.CourseInfoBean> courseInfos){
			if(courseInfos != null){
				Course.CourseInfoBean courseInfo;
				for(int i = 0; i < courseInfos.size(); ++i){
					courseInfo = courseInfos.get(i);
					courseInfo.mCourseInfoID = i;
					insert(course_id, courseInfo);
				}
			}
		}

		public void remove(int course_id){			
			mDB.delete(COURSE_INFO_TABLE_NAME, COLUMN.COURSE_ID + "=" + course_id, null);
		}

		public void removeAll(){
			mDB.delete(COURSE_INFO_TABLE_NAME, null, null);
		}

		/**
		 * The projection order differs from the table order, so the cursor indices follow the
		 * projection: 4 and 5 are the times, 6 is the day of week.
		 */
		public ArrayList<Course.CourseInfoBean> getAll(int cource_id){
			ArrayList<Course.CourseInfoBean> courseInfos = new ArrayList<Course.CourseInfoBean>();
			Cursor cs = mDB.query(COURSE_INFO_TABLE_NAME, 
					new String[]{COLUMN.COURSE_INFO_ID,COLUMN.COURSE_INFO_START_WEEK,
					COLUMN.COURSE_INFO_END_WEEK, COLUMN.COURSE_INFO_FREQUENCE,
					COLUMN.COURSE_INFO_START_TIME, COLUMN.COURSE_INFO_END_TIME,
					COLUMN.COURSE_INFO_DAY_OF_WEEK, COLUMN.COURSE_INFO_POSITION,
					COLUMN.COURSE_INFO_NOTE}, 
					COLUMN.COURSE_ID + "=" + cource_id, 
					null, null, null, null);

			try{
				if (cs.moveToFirst()){
					do{
						Course.CourseInfoBean ci = new Course.CourseInfoBean();
						ci.mCourseInfoID = cs.getInt(0);
						ci.mStartWeek = cs.getInt(1);
						ci.mEndWeek = cs.getInt(2);
						ci.mFrequency = cs.getInt(3);
						ci.mStartTime = cs.getLong(4);
						ci.mEndTime = cs.getLong(5);
						ci.mDayOfWeek = cs.getInt(6);
						ci.mPosition = cs.getString(7);
						ci.mNote = cs.getString(8);
						courseInfos.add(ci);
					}
					while (cs.moveToNext());
				}
			}
			finally{
				if(cs != null){
					cs.close();
				}
			}

			return courseInfos;
		}
	}
}
