/*
 * Base SQLiteOpenHelper that creates one table from a CREATE statement it is given. On any version
 * change it drops that table and creates it again, losing its rows.
 */
package com.garvador.ctt.coursedata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	private static final String TAG = "DBHelper";
	protected String TABLE_NAME="";
	
	protected String SQL_CREATE="";

	public DBHelper(Context context, String name, String sql_create, String table_name,
			int version) {
		super(context, name, null, version);
		// Fields set after super() are still ready for onCreate, since SQLiteOpenHelper creates
		// the database only on the first getReadableDatabase or getWritableDatabase call.
		TABLE_NAME = table_name;
		SQL_CREATE = sql_create;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (SQL_CREATE != null && !SQL_CREATE.equals("")) {
			db.execSQL(SQL_CREATE);
		}else
		{
			Log.w(TAG, "Null SQL_CRAETE!");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
		if (TABLE_NAME != null && !TABLE_NAME.equals("")) {
			Log.w("DHHelper", "Upgrade database " + TABLE_NAME + " from "
					+ oldVersion + "to" + newVersion);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}else
		{
			Log.w(TAG, "Null TABLE_NAME!");
		}
		
	}

}
