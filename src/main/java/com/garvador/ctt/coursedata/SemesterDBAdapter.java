/*
 * Stores Semester rows in one table of their own SQLite database. It uses a static init, instance
 * and release lifecycle, so init must run before any read or write. Reads project the id, start
 * time and week count and read them by index. Removing a semester first has CourseDBAdapter remove
 * what belongs to it, then deletes the row. Inserting returns the new id, while update and remove
 * return nothing.
 */
package com.garvador.ctt.coursedata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SemesterDBAdapter {
    private SQLiteDatabase mDB;
    private DBHelper mDbHelper;

    private static final String SEMESTER_TABLE_NAME = "semester";
    private static final String SEMESTER_DB = "semester.db";
    private static final int SEMESTER_VERSION = 1;
    /**
     * The id column is named _id, unlike the other two columns.
     */
    private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + SEMESTER_TABLE_NAME
            + "(" + COLUMN.SEMESTER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN.SEMESTER_START_TIME + " INTEGER," + COLUMN.SEMESTER_TOTAL_WEEK + " INTEGER);";

    public static class COLUMN {
        public static final String SEMESTER_ID = "_id";
        public static final String SEMESTER_START_TIME = "start_time";
        public static final String SEMESTER_TOTAL_WEEK = "total_week";
    }

    /**
     * Null until init runs, so instance() returns null before then.
     */
    private static SemesterDBAdapter sAdapter;

    public SemesterDBAdapter(Context context) {
        mDbHelper = new DBHelper(context, SEMESTER_DB, SQL_CREATE, SEMESTER_TABLE_NAME,
                SEMESTER_VERSION);
    }

    public static void init(Context c) {
        sAdapter = new SemesterDBAdapter(c);
        sAdapter.open();
    }

    public static SemesterDBAdapter instance() {
        return sAdapter;
    }

    public static void release() {
        sAdapter.close();
    }

    /**
     * Returns this so a call can be chained after construction.
     */
    public SemesterDBAdapter open() {
        mDB = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Setting the handle to null makes a second close do nothing. Any query after this throws,
     * because mDB is dereferenced directly.
     */
    public void close() {
        if (mDB != null) {
            mDB.close();
            mDB = null;
        }
    }

    /**
     * sBean.mID is ignored. AUTOINCREMENT assigns the id and it is returned, or -1 if the insert
     * fails.
     */
    public long insert(Semester sBean) {
        ContentValues values = new ContentValues();
        values.put(COLUMN.SEMESTER_START_TIME, sBean.mStartTime);
        values.put(COLUMN.SEMESTER_TOTAL_WEEK, sBean.mTotalWeekCount);
        return mDB.insert(SEMESTER_TABLE_NAME, null, values);
    }

    /**
     * The ordering has no effect here because at most one row matches the primary key. Returns
     * null when the id is absent.
     */
    public Semester get(int id) {
        Cursor cursor = mDB.query(SEMESTER_TABLE_NAME, new String[]{
                COLUMN.SEMESTER_ID,
                COLUMN.SEMESTER_START_TIME,
                COLUMN.SEMESTER_TOTAL_WEEK
        }, COLUMN.SEMESTER_ID + "=" + id, null, null, null, COLUMN.SEMESTER_START_TIME);
        try {
            if (cursor.moveToFirst()) {
                Semester semester = new Semester();
                semester.mID = cursor.getInt(0);
                semester.mStartTime = cursor.getLong(1);
                semester.mTotalWeekCount = cursor.getInt(2);
                return semester;
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Returns true when the table has no rows, using only the cursor's row count.
     */
    public boolean isEmpty(){
	    	Cursor cursor = mDB.query(SEMESTER_TABLE_NAME, new String[]{
	                 COLUMN.SEMESTER_ID,
	                 COLUMN.SEMESTER_START_TIME,
	                 COLUMN.SEMESTER_TOTAL_WEEK
	         }, null, null, null, null, COLUMN.SEMESTER_START_TIME);
	    	try{
	    		return cursor.getCount() <= 0;
	    	}finally{
	    		if(cursor != null){
	                cursor.close();
	            }
	    	}
    }

    /**
     * Sorted by start time in ascending order, so the earliest semester comes first. An empty
     * table gives an empty list.
     */
    public ArrayList<Semester> getAll() {
        Cursor cursor = mDB.query(SEMESTER_TABLE_NAME, new String[]{
                COLUMN.SEMESTER_ID,
                COLUMN.SEMESTER_START_TIME,
                COLUMN.SEMESTER_TOTAL_WEEK
        }, null, null, null, null, COLUMN.SEMESTER_START_TIME);
        ArrayList<Semester> semesters = new ArrayList<Semester>();
        try {
            if (cursor.moveToFirst()) {
                Semester bean;
                do {
                    bean = new Semester();
                    bean.mID = cursor.getInt(0);
                    bean.mStartTime = cursor.getLong(1);
                    bean.mTotalWeekCount = cursor.getInt(2);
                    semesters.add(bean);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return semesters;
    }

    /**
     * CourseDBAdapter must already be initialized, since it is called before the delete. The
     * delete count is discarded, so a missing id gives no signal.
     */
    public void remove(int semester_id) {
        CourseDBAdapter.instance().removeAllInSemester(semester_id);
        mDB.delete(SEMESTER_TABLE_NAME, COLUMN.SEMESTER_ID + "=" + semester_id, null);
    }

    /**
     * The id parameter picks the row, and sBean.mID is ignored. The update count is discarded, so
     * an id that matches nothing gives no signal.
     */
    public void update(int semester_id, Semester sBean) {
        ContentValues values = new ContentValues();
        values.put(COLUMN.SEMESTER_START_TIME, sBean.mStartTime);
        values.put(COLUMN.SEMESTER_TOTAL_WEEK, sBean.mTotalWeekCount);
        mDB.update(SEMESTER_TABLE_NAME, values, COLUMN.SEMESTER_ID + "=" + semester_id, null);
    }
}
