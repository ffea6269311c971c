/*
 * Stores per-course recorder rows (course id, timestamp, chapter, section, text) in one SQLite
 * table and turns them into CourseInfoRecorder objects and back. The constructor only builds the
 * helper; open() must run before any query, because every read and write goes through mDatabase,
 * which is null until then. init() creates and opens one shared adapter that instance() hands out,
 * and release() closes its database. Reads always close their cursor. Writes return the new row id
 * or whether any row changed.
 */
package com.garvador.ctt.coursedata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CourseInfoRecorderAdapter {
	
	private static final String RECORDER_DB_NAME = "db_course_info_recorders";
	
	private static final String RECORDER_TABLE_NAME = "recorders";
	
	private static final int RECORDER_DB_VERSION = 1;
	
	/**
	 * AUTOINCREMENT lets SQLite assign recorder_id on insert, which is why insert leaves that
	 * column out.
	 */
	private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + 
										   RECORDER_TABLE_NAME + " (" +
										   COLUMNS.RECORDER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
										   COLUMNS.RECORDER_COURSE_ID + " INTEGER," +
										   COLUMNS.RECORDER_TIME_STAMP + " INTEGER," +
										   COLUMNS.RECORDER_CHAPTER + " INTEGER," +
										   COLUMNS.RECORDER_SECTION + " INTEGER," +
										   COLUMNS.RECORDER_CONTENT + " TEXT" + ")";

    /**
     * Column names shared by the CREATE statement, the projections and the where clauses. A
     * database already on disk keeps its old columns until the version rises and onUpgrade
     * rebuilds the table.
     */
    public static interface COLUMNS{
    	
		public static final String RECORDER_ID = "recorder_id";

		public static final String RECORDER_COURSE_ID = "course_id";

		public static final String RECORDER_TIME_STAMP = "recorder_time_stamp";
		
		public static final String RECORDER_CONTENT = "recorder_content";

		public static final String RECORDER_CHAPTER = "recorder_chapter";
		
		public static final String RECORDER_SECTION = "recorder_section";
		
	}
	
	private SQLiteDatabase mDatabase;
	
	private DBHelper mHelper;
	
	public static final int VERSION_1 = 1;

	/**
	 * Set by init; instance() returns null until init has run.
	 */
	private static CourseInfoRecorderAdapter sAdapter = null;

	public CourseInfoRecorderAdapter(Context context) {
		// Building the helper neither opens nor creates the database file; that happens on the
		// first getWritableDatabase call in open().
		mHelper = new CourseInfoRecorderDBHelper(context, RECORDER_DB_NAME, SQL_CREATE, RECORDER_TABLE_NAME, RECORDER_DB_VERSION);
	}
	
	public static class CourseInfoRecorderDBHelper extends DBHelper {

		public CourseInfoRecorderDBHelper(Context context, String name, String sql_create,
				String table_name, int version) {
			super(context, name, sql_create, table_name, version);
		}
		

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Delegates to DBHelper, which drops and recreates the table, so stored recorders are
			// lost on a version change.
			super.onUpgrade(db, oldVersion, newVersion);
		}
	}
	
	public static void init(Context context) {
		sAdapter = new CourseInfoRecorderAdapter(context);
		sAdapter.open();
	}
	
	public static CourseInfoRecorderAdapter instance() {
		return sAdapter;
	}
	
	/**
	 * Closes the shared adapter's database but keeps the reference, so instance() still returns it
	 * and open() on it reopens the database.
	 */
	public static void release()
	{
		if (null != sAdapter) {
			sAdapter.close();
		}
	}

	public void open() {
		mDatabase = mHelper.getWritableDatabase();
	}
	
	public void close() {
		if (null != mDatabase) {
			mDatabase.close();
			mDatabase = null;
		}
	}
	
	/**
	 * Returns every row; an empty table gives an empty list, never null.
	 */
	public List<CourseInfoRecorder> getAll() {
		List<CourseInfoRecorder> recorders = new ArrayList<CourseInfoRecorder>();
		// The projection order fixes the cursor indexes read below: 0 id, 1 course, 2 timestamp, 3
		// chapter, 4 section, 5 content. Changing one without the other puts values into the wrong
		// fields.
		Cursor cursor = mDatabase.query(RECORDER_TABLE_NAME,
				new String[] { COLUMNS.RECORDER_ID, COLUMNS.RECORDER_COURSE_ID,
						COLUMNS.RECORDER_TIME_STAMP, COLUMNS.RECORDER_CHAPTER, COLUMNS.RECORDER_SECTION,
						COLUMNS.RECORDER_CONTENT }, null,
				null, null, null, null);

		try {
			if (cursor.moveToFirst()) {
				do {
					CourseInfoRecorder aRecorder = new CourseInfoRecorder();
					int index = 0;
					aRecorder.mID = (cursor.getLong(index++));
					aRecorder.mCourseID = (cursor.getLong(index++));
					aRecorder.mTimeStamp = (cursor.getLong(index++));
					aRecorder.mChapter = (cursor.getInt(index++));
					aRecorder.mSection = (cursor.getInt(index++));
					aRecorder.mContent = (cursor.getString(index++));
					recorders.add(aRecorder);
				} while (cursor.moveToNext());
			}

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		return recorders;
	}
	
	/**
	 * Same read as getAll(), limited to rows whose course_id equals courseID.
	 */
	public List<CourseInfoRecorder> getAll(long courseID) {
		List<CourseInfoRecorder> recorders = new ArrayList<CourseInfoRecorder>();
		Cursor cursor = mDatabase.query(RECORDER_TABLE_NAME,
				new String[] { COLUMNS.RECORDER_ID, COLUMNS.RECORDER_COURSE_ID,
						COLUMNS.RECORDER_TIME_STAMP, COLUMNS.RECORDER_CHAPTER, COLUMNS.RECORDER_SECTION,
						COLUMNS.RECORDER_CONTENT }, 
						COLUMNS.RECORDER_COURSE_ID+"="+courseID,
				null, null, null, null);

		try {
			if (cursor.moveToFirst()) {
				do {
					CourseInfoRecorder aRecorder = new CourseInfoRecorder();
					int index = 0;
					aRecorder.mID = cursor.getLong(index++);
					aRecorder.mCourseID = (cursor.getLong(index++));
					aRecorder.mTimeStamp = (cursor.getLong(index++));
					aRecorder.mChapter = (cursor.getInt(index++));
					aRecorder.mSection = (cursor.getInt(index++));
					aRecorder.mContent = (cursor.getString(index++));
					recorders.add(aRecorder);
				} while (cursor.moveToNext());
			}

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		return recorders;
	}

	/**
	 * Looks up by primary key, so at most one row matches, and returns null when none does. The
	 * finally block closes the cursor even on the early return.
	 */
	public CourseInfoRecorder get(long id) {
		Cursor cursor = mDatabase.query(RECORDER_TABLE_NAME,
				new String[] { COLUMNS.RECORDER_ID, COLUMNS.RECORDER_COURSE_ID, COLUMNS.RECORDER_TIME_STAMP,
						COLUMNS.RECORDER_CHAPTER, COLUMNS.RECORDER_SECTION, COLUMNS.RECORDER_CONTENT }, 
						COLUMNS.RECORDER_ID + "=" + id, null, null, null,
				null);

		try {
			if (cursor.moveToFirst()) {
				int index = 0;
				CourseInfoRecorder recorder = new CourseInfoRecorder();
				recorder.mID=(cursor.getLong(index++));
				recorder.mCourseID=(cursor.getLong(index++));
				recorder.mTimeStamp=(cursor.getLong(index++));
				recorder.mChapter=(cursor.getInt(index++));
				recorder.mSection=(cursor.getInt(index++));
				recorder.mContent=(cursor.getString(index++));
				return recorder;
			}

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}
	
	public boolean isEmpty(long courseID) {
		String sql = "SELECT * FROM " + RECORDER_TABLE_NAME + " WHERE "
				+ COLUMNS.RECORDER_COURSE_ID + "=" + courseID + " ORDER BY "
				+ COLUMNS.RECORDER_TIME_STAMP + " DESC";
		Cursor cursor = mDatabase.rawQuery(sql, null);
		try {
			return cursor.getCount() <= 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Orders the course's rows by timestamp, newest first, and reads only the first row, or
	 * returns null when the course has none. Columns are found by name because SELECT * does not
	 * follow the fixed projection. For equal timestamps the query does not fix which row comes
	 * first.
	 */
	public CourseInfoRecorder getLastestOne(long courseID) {
		CourseInfoRecorder aRecorder = null;
		String sql = "SELECT * FROM " + RECORDER_TABLE_NAME + " WHERE "
				+ COLUMNS.RECORDER_COURSE_ID + "=" + courseID + " ORDER BY "
				+ COLUMNS.RECORDER_TIME_STAMP + " DESC";
		Cursor cursor = mDatabase.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				aRecorder = new CourseInfoRecorder();
				aRecorder.mID = cursor.getLong(cursor
						.getColumnIndex(COLUMNS.RECORDER_ID));
				aRecorder.mCourseID = cursor.getLong(cursor
						.getColumnIndex(COLUMNS.RECORDER_COURSE_ID));
				aRecorder.mTimeStamp = cursor.getLong(cursor
						.getColumnIndex(COLUMNS.RECORDER_TIME_STAMP));
				aRecorder.mChapter = cursor.getInt(cursor.getColumnIndex(COLUMNS.RECORDER_CHAPTER));
				aRecorder.mSection = cursor.getInt(cursor.getColumnIndex(COLUMNS.RECORDER_SECTION));
				aRecorder.mContent = cursor.getString(cursor
						.getColumnIndex(COLUMNS.RECORDER_CONTENT));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return aRecorder;
	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insert(CourseInfoRecorder recorder) {
		ContentValues values = new ContentValues();
		values.put(COLUMNS.RECORDER_COURSE_ID, recorder.mCourseID);
		values.put(COLUMNS.RECORDER_TIME_STAMP, recorder.mTimeStamp);
		values.put(COLUMNS.RECORDER_CONTENT, recorder.mContent);
		values.put(COLUMNS.RECORDER_CHAPTER, recorder.mChapter);
		values.put(COLUMNS.RECORDER_SECTION, recorder.mSection);
		return mDatabase.insert(RECORDER_TABLE_NAME, null, values);
	}

	/**
	 * True when at least one row of the course was deleted; false when the course had none.
	 */
	public boolean removeAllWithCourse(long courseID) {
		int ret =  mDatabase.delete(RECORDER_TABLE_NAME, COLUMNS.RECORDER_COURSE_ID + "="
				+ courseID, null);
		return ret > 0;
	}
	
	public boolean remove(long recoderId) {
		int ret = mDatabase.delete(RECORDER_TABLE_NAME, COLUMNS.RECORDER_ID + "="
				+ recoderId, null) ;
		return ret > 0 ;
	}

	/**
	 * A null where clause deletes every row; returns false if the table was already empty.
	 */
	public boolean clear() {
		int ret = mDatabase.delete(RECORDER_TABLE_NAME, null, null);
		return ret > 0 ;
	}

	/**
	 * The row is chosen by id, but recorder.mID is also written into recorder_id, so the key
	 * becomes recorder.mID. For example, update(5, r) with r.mID 7 stores the old row 5 under id
	 * 7. Returns true when a row matched.
	 */
	public boolean update(long id, CourseInfoRecorder recorder) {
		ContentValues values = new ContentValues();

		values.put(COLUMNS.RECORDER_ID, recorder.mID);

		values.put(COLUMNS.RECORDER_COURSE_ID, recorder.mCourseID);

		values.put(COLUMNS.RECORDER_TIME_STAMP, recorder.mTimeStamp);
		
		values.put(COLUMNS.RECORDER_CHAPTER, recorder.mChapter);

		values.put(COLUMNS.RECORDER_SECTION, recorder.mSection);

		values.put(COLUMNS.RECORDER_CONTENT, recorder.mContent);
		

		int ret = mDatabase.update(RECORDER_TABLE_NAME, values, COLUMNS.RECORDER_ID
				+ "=" + id, null);
		return ret > 0;
	}
}
