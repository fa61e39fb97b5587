/*
 * Opens or creates the SQLite file holding the search-history table that SearchRecordOperator
 * works on. SQLiteOpenHelper calls onCreate when the file is first built and onUpgrade when the
 * stored version is below the version value.
 */
package com.qualeria.culturalShanghai.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualeria.culturalShanghai.util.ContentUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String name = "culturalSH.db";
	/**
	 * Raising this makes the next open run onUpgrade, which discards all saved search records.
	 */
	public static final int version = 1;
	public final static String TABLE_NAME1 = "SearchRecord";
	private Context context;

	/**
	 * Lets a caller pick another file name or version; onCreate and onUpgrade still build only the
	 * SearchRecord table.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	public DatabaseHelper(Context context) {
		super(context, name, null, version);
		this.context = context;
	}

	/**
	 * 在某应用第一次运行的时候，或者在程序更新后第一次运行的时候，会先调用DatabaseHelper的onCreate方法
	 * 在调用这个方法之前，不会对数据库进行任何的操作，包括打开或者创建，而是在调用getWritableDatabase()
	 * 或者getReadableDatabase()的时候进行数据库的打开或者创建操作； 如果数据库已经被创建，就只打开，不进行再进行创建
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 在创建搜索的表
		String sql = "CREATE TABLE " + TABLE_NAME1 + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "userId INTEGER,"
				+ "content NVARCHAR(100),"
				+ "time TIMESTAMP)";
		db.execSQL(sql);
		ContentUtil.makeLog("数据库" + name, "创建成功");
	}

	/**
	 * 数据库版本发生变化的时候，就会调用这个方法； 比如在第二个版本的时候，会在数据库建一个表，可以把建表的操作，放在这个地方进行；
	 * 也可以在这个方法中进行数据库表的更新操作
	 * 
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping and rebuilding through onCreate leaves the table empty after any version
		// change, so no old rows are migrated.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME1; // 默认情况下会把表删除，并重新创建
		db.execSQL(sql);
		onCreate(db);
		ContentUtil.makeLog("数据库" + name, "更新成功");
	}
}
