/*
 * Stores Event rows in one table of their own SQLite database and maps each row to an Event and
 * back. init creates the shared instance and opens its writable handle, instance hands it out, and
 * release closes it, so init must run before any read or write. The three read methods project the
 * same fourteen columns in the same order and read them by index, so the column array and the
 * getter indexes must change together. A successful insert, remove or update refreshes the warn
 * service and both widgets. EventDBHelper brings databases from versions 1 and 2 up to the current
 * schema by adding columns.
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

public class EventDBAdapter {

	/**
	 * Built in the constructor with the database name, create statement, table name and version;
	 * open asks it for the writable handle.
	 */
	private DBHelper mHelper;
	/**
	 * Null until open and again after close. Every query and write dereferences it, so none of
	 * them may run before init or after release.
	 */
	private SQLiteDatabase mDatabase;
	
	private static final String ACTIVITY_TABLE_NAME = "activities";
	private static final String ACTIVITY_DB_NAME = "db_activities";
	public static final int VERSION_1 = 1;
	public static final int VERSION_2 = 2;
	public static final int VERSION_3 = 3;
	/**
	 * Raising this needs a matching branch in EventDBHelper.onUpgrade, which handles only old
	 * versions 1 and 2.
	 */
	private static final int ACTIVITY_DB_VERSION = VERSION_3;
	/**
	 * The full current schema, color and type included. A new database gets those columns here,
	 * while older ones get them through onUpgrade, so the two must stay in step.
	 */
	private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + ACTIVITY_TABLE_NAME
			+ " (" 
			+ COLUMN.ACTIVITY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN.ACTIVITY_NAME + " TEXT,"
			+ COLUMN.ACTIVITY_POSITION + " TEXT,"
			+ COLUMN.ACTIVITY_START_TIME + " INTEGER,"
			+ COLUMN.ACTIVITY_END_TIME + " INTEGER,"
			+ COLUMN.ACTIVITY_REPEAT_OPTION + " INTEGER,"
			+ COLUMN.ACTIVITY_WARN_OPTION + " INTEGER,"
			+ COLUMN.ACTIVITY_COURSE_ID + " INTEGER,"
			+ COLUMN.ACTIVITY_SEMESTER_ID + " INTEGER,"
			+ COLUMN.ACTIVITY_START_WEEK + " INTEGER,"
			+ COLUMN.ACTIVITY_END_WEEK + " INTEGER,"
			+ COLUMN.ACTIVITY_FREQUENCY + " INTEGER,"
			+ COLUMN.ACTIVITY_COLOR + " INTEGER,"
			+ COLUMN.ACTIVITY_TYPE + " INTEGER"
			+ " )";
	
	/**
	 * Names shared by the create statement, the projections and the ContentValues. The course,
	 * semester, week and frequency columns carry no activity_ prefix on disk.
	 */
	public static class COLUMN{
		public static final String ACTIVITY_ID = "activity_id";
		public static final String ACTIVITY_NAME = "activity_name";
		public static final String ACTIVITY_POSITION = "activity_position";
		public static final String ACTIVITY_START_TIME = "activity_start_time";
		public static final String ACTIVITY_END_TIME = "activity_end_time";
		public static final String ACTIVITY_REPEAT_OPTION = "activity_repeat_option";
		public static final String ACTIVITY_WARN_OPTION = "activity_warn_option";
		public static final String ACTIVITY_COURSE_ID = "course_id";
		public static final String ACTIVITY_SEMESTER_ID = "semester_id";
		public static final String ACTIVITY_START_WEEK = "start_week";
		public static final String ACTIVITY_END_WEEK = "end_week";
		public static final String ACTIVITY_FREQUENCY = "frequency";
		public static final String ACTIVITY_COLOR = "activity_color";
		public static final String ACTIVITY_TYPE = "activity_type";
	}
	
	
	/**
	 * Null until init runs, so instance() returns null before then.
	 */
	private static EventDBAdapter sAdapter = null;
	
	/**
	 * Only builds the helper. No database is opened until open is called.
	 */
	public EventDBAdapter(Context c){
		mHelper = new EventDBHelper(c, ACTIVITY_DB_NAME, SQL_CREATE, ACTIVITY_TABLE_NAME, ACTIVITY_DB_VERSION);
	}
	
	public static void init(Context c){
		sAdapter = new EventDBAdapter(c);
		sAdapter.open();
	}
	
	public static EventDBAdapter instance(){
		return sAdapter;
	}
	
	/**
	 * Closes the handle but leaves sAdapter set, so instance() still returns this adapter with a
	 * null handle.
	 */
	public static void release(){
		sAdapter.close();
	}

	/**
	 * The first call may create the database or run onUpgrade.
	 */
	public void open(){
		mDatabase = mHelper.getWritableDatabase();
	}
	
	/**
	 * Setting the field to null makes a second close do nothing.
	 */
	private void close(){
		if(mDatabase != null){
			mDatabase.close();
			mDatabase = null;
		}
	}
	
	/**
	 * There is no selection and no ordering, so every row comes back in whatever order SQLite
	 * returns. An empty table gives an empty list, not null.
	 */
	public ArrayList<Event> getAll(){
		ArrayList<Event> activities = new ArrayList<Event>();
		Cursor cursor = mDatabase.query(ACTIVITY_TABLE_NAME, new String[]{
				COLUMN.ACTIVITY_ID,
				COLUMN.ACTIVITY_NAME,
				COLUMN.ACTIVITY_POSITION,
				COLUMN.ACTIVITY_START_TIME,
				COLUMN.ACTIVITY_END_TIME,
				COLUMN.ACTIVITY_REPEAT_OPTION,
				COLUMN.ACTIVITY_WARN_OPTION,
				COLUMN.ACTIVITY_COURSE_ID,
				COLUMN.ACTIVITY_SEMESTER_ID,
				COLUMN.ACTIVITY_START_WEEK,
				COLUMN.ACTIVITY_END_WEEK,
				COLUMN.ACTIVITY_FREQUENCY,
				COLUMN.ACTIVITY_COLOR,
				COLUMN.ACTIVITY_TYPE
		}, null, null, null, null, null);
		try{
			// moveToFirst is false on an empty cursor, which keeps the do-while from reading a row
			// that does not exist.
			if(cursor.moveToFirst()){
				Event a_bean;
				do{
					a_bean = new Event();
					// Each index is the position of the column in the projection above, so index 0
					// is the id and index 13 is the type.
					a_bean.mID = cursor.getInt(0);
					a_bean.mActivityName = cursor.getString(1);
					a_bean.mPosition = cursor.getString(2);
					a_bean.mStartTime = cursor.getLong(3);
					a_bean.mEndTime = cursor.getLong(4);
					a_bean.mRepeatOption = cursor.getInt(5);
					a_bean.mWarnOption = cursor.getInt(6);
					a_bean.mCourseID = cursor.getInt(7);
					a_bean.mSemesterID = cursor.getInt(8);
					a_bean.mStartWeek = cursor.getInt(9);
					a_bean.mEndWeek = cursor.getInt(10);
					a_bean.mFrequency = cursor.getInt(11);
					a_bean.color = cursor.getInt(12);
					a_bean.mEventType = cursor.getInt(13);
					activities.add(a_bean);
				}while(cursor.moveToNext());
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return activities;
	}
	
	/**
	 * The same mapping as getAll, limited to rows whose type is 2 or 3. Rows of any other type,
	 * including the default 1 given by onUpgrade, are left out.
	 */
	public ArrayList<Event> getAllCountDownEvent(){
		ArrayList<Event> activities = new ArrayList<Event>();
		Cursor cursor = mDatabase.query(ACTIVITY_TABLE_NAME, new String[]{
				COLUMN.ACTIVITY_ID,
				COLUMN.ACTIVITY_NAME,
				COLUMN.ACTIVITY_POSITION,
				COLUMN.ACTIVITY_START_TIME,
				COLUMN.ACTIVITY_END_TIME,
				COLUMN.ACTIVITY_REPEAT_OPTION,
				COLUMN.ACTIVITY_WARN_OPTION,
				COLUMN.ACTIVITY_COURSE_ID,
				COLUMN.ACTIVITY_SEMESTER_ID,
				COLUMN.ACTIVITY_START_WEEK,
				COLUMN.ACTIVITY_END_WEEK,
				COLUMN.ACTIVITY_FREQUENCY,
				COLUMN.ACTIVITY_COLOR,
				COLUMN.ACTIVITY_TYPE
		}, COLUMN.ACTIVITY_TYPE + " = 2 OR " + COLUMN.ACTIVITY_TYPE + " = 3", null, null, null, null);
		try{
			if(cursor.moveToFirst()){
				Event a_bean;
				do{
					a_bean = new Event();
					a_bean.mID = cursor.getInt(0);
					a_bean.mActivityName = cursor.getString(1);
					a_bean.mPosition = cursor.getString(2);
					a_bean.mStartTime = cursor.getLong(3);
					a_bean.mEndTime = cursor.getLong(4);
					a_bean.mRepeatOption = cursor.getInt(5);
					a_bean.mWarnOption = cursor.getInt(6);
					a_bean.mCourseID = cursor.getInt(7);
					a_bean.mSemesterID = cursor.getInt(8);
					a_bean.mStartWeek = cursor.getInt(9);
					a_bean.mEndWeek = cursor.getInt(10);
					a_bean.mFrequency = cursor.getInt(11);
					a_bean.color = cursor.getInt(12);
					a_bean.mEventType = cursor.getInt(13);
					activities.add(a_bean);
				}while(cursor.moveToNext());
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return activities;
	}
	
	/**
	 * Returns null when no row has this id. The id is the primary key, so at most one row matches
	 * and only the first is read.
	 */
	public Event get(int id){
		Cursor cursor = mDatabase.query(ACTIVITY_TABLE_NAME, new String[]{
				COLUMN.ACTIVITY_ID,
				COLUMN.ACTIVITY_NAME,
				COLUMN.ACTIVITY_POSITION,
				COLUMN.ACTIVITY_START_TIME,
				COLUMN.ACTIVITY_END_TIME,
				COLUMN.ACTIVITY_REPEAT_OPTION,
				COLUMN.ACTIVITY_WARN_OPTION,
				COLUMN.ACTIVITY_COURSE_ID,
				COLUMN.ACTIVITY_SEMESTER_ID,
				COLUMN.ACTIVITY_START_WEEK,
				COLUMN.ACTIVITY_END_WEEK,
				COLUMN.ACTIVITY_FREQUENCY,
				COLUMN.ACTIVITY_COLOR,
				COLUMN.ACTIVITY_TYPE
		}, COLUMN.ACTIVITY_ID + "=" + id, null, null, null, null);
		try{
			if(cursor.moveToFirst()){
				Event a_bean;
				a_bean = new Event();
				a_bean.mID = cursor.getInt(0);
				a_bean.mActivityName = cursor.getString(1);
				a_bean.mPosition = cursor.getString(2);
				a_bean.mStartTime = cursor.getLong(3);
				a_bean.mEndTime = cursor.getLong(4);
				a_bean.mRepeatOption = cursor.getInt(5);
				a_bean.mWarnOption = cursor.getInt(6);
				a_bean.mCourseID = cursor.getInt(7);
				a_bean.mSemesterID = cursor.getInt(8);
				a_bean.mStartWeek = cursor.getInt(9);
				a_bean.mEndWeek = cursor.getInt(10);
				a_bean.mFrequency = cursor.getInt(11);
				a_bean.color = cursor.getInt(12);
				a_bean.mEventType = cursor.getInt(13);
				// The finally block still closes the cursor after this return. The Event already
				// holds the values it read.
				return a_bean;
			}else
				return null;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	/**
	 * mID is not written, so AUTOINCREMENT assigns the id and it is returned. A failed insert
	 * returns -1 and triggers no refresh.
	 */
	public long insert(Event bean){
		ContentValues values = new ContentValues();
		values.put(COLUMN.ACTIVITY_NAME, bean.mActivityName);
		values.put(COLUMN.ACTIVITY_POSITION, bean.mPosition);
		values.put(COLUMN.ACTIVITY_START_TIME, bean.mStartTime);
		values.put(COLUMN.ACTIVITY_END_TIME, bean.mEndTime);
		values.put(COLUMN.ACTIVITY_REPEAT_OPTION, bean.mRepeatOption);
		values.put(COLUMN.ACTIVITY_WARN_OPTION, bean.mWarnOption);
		values.put(COLUMN.ACTIVITY_COURSE_ID, bean.mCourseID);
		values.put(COLUMN.ACTIVITY_SEMESTER_ID, bean.mSemesterID);
		values.put(COLUMN.ACTIVITY_START_WEEK, bean.mStartWeek);
		values.put(COLUMN.ACTIVITY_END_WEEK, bean.mEndWeek);
		values.put(COLUMN.ACTIVITY_FREQUENCY, bean.mFrequency);
		values.put(COLUMN.ACTIVITY_COLOR, bean.color);
		values.put(COLUMN.ACTIVITY_TYPE, bean.mEventType);
		long ret = mDatabase.insert(ACTIVITY_TABLE_NAME, null, values);
		if(ret != -1){
			PrepareWarnService.refreshService(CourseApplication.instance());
			ActivityWidgetProvider4X1.updateMyself(CourseApplication.instance());
			ActivityWidgetProvider4X4.updateMyself(CourseApplication.instance());
		}
		return ret;
	}
	
	/**
	 * Deletes by primary key. When no row had the id, the result is false and no refresh happens.
	 */
	public boolean remove(long id){
		int ret = mDatabase.delete(ACTIVITY_TABLE_NAME, COLUMN.ACTIVITY_ID + "=" + id, null);
		boolean result = (ret > 0);
		if(result){
			PrepareWarnService.refreshService(CourseApplication.instance());
			ActivityWidgetProvider4X1.updateMyself(CourseApplication.instance());
			ActivityWidgetProvider4X4.updateMyself(CourseApplication.instance());
		}
		return result;
	}
	
	/**
	 * The id parameter picks the row, not bean.mID. Every other column is overwritten from the
	 * bean.
	 */
	public boolean update(long id, Event bean){
		ContentValues values = new ContentValues();
		values.put(COLUMN.ACTIVITY_NAME, bean.mActivityName);
		values.put(COLUMN.ACTIVITY_POSITION, bean.mPosition);
		values.put(COLUMN.ACTIVITY_START_TIME, bean.mStartTime);
		values.put(COLUMN.ACTIVITY_END_TIME, bean.mEndTime);
		values.put(COLUMN.ACTIVITY_REPEAT_OPTION, bean.mRepeatOption);
		values.put(COLUMN.ACTIVITY_WARN_OPTION, bean.mWarnOption);
		values.put(COLUMN.ACTIVITY_COURSE_ID, bean.mCourseID);
		values.put(COLUMN.ACTIVITY_SEMESTER_ID, bean.mSemesterID);
		values.put(COLUMN.ACTIVITY_START_WEEK, bean.mStartWeek);
		values.put(COLUMN.ACTIVITY_END_WEEK, bean.mEndWeek);
		values.put(COLUMN.ACTIVITY_FREQUENCY, bean.mFrequency);
		values.put(COLUMN.ACTIVITY_COLOR, bean.color);
		values.put(COLUMN.ACTIVITY_TYPE, bean.mEventType);
		// Returns true only when a row matched. On success the warn service is refreshed and both
		// widgets updated, as in insert and remove.
		int ret = mDatabase.update(ACTIVITY_TABLE_NAME, values, COLUMN.ACTIVITY_ID + "=" + id, null);
		boolean result = (ret > 0);
		if(result){
			PrepareWarnService.refreshService(CourseApplication.instance());
			ActivityWidgetProvider4X1.updateMyself(CourseApplication.instance());
			ActivityWidgetProvider4X4.updateMyself(CourseApplication.instance());
		}
		return result;
	}
	
	/**
	 * Adds only the schema migration on top of DBHelper.
	 */
	private class EventDBHelper extends DBHelper{

		public EventDBHelper(Context context, String name, String sql_create, String table_name, int version) {
			super(context, name, sql_create, table_name, version);
		}
		
		@Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
			// Going from 1 to 3 runs only this branch, which adds both columns itself. Existing
			// rows take the column defaults, and any other old version changes nothing.
			if(oldVersion == VERSION_1){
				// execSQL runs only one statement, so each column is added separately
				String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN.ACTIVITY_COLOR + " INTEGER DEFAULT 4278229452";
				db.execSQL(sql);
				sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN.ACTIVITY_TYPE + " INTEGER DEFAULT 1";
				db.execSQL(sql);
			}else if(oldVersion == VERSION_2){
				// A version 2 database already has the color column, so only the type column is
				// added here.
				String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN.ACTIVITY_TYPE + " INTEGER DEFAULT 1";
				db.execSQL(sql);
			}
	    }
		
	}
}
