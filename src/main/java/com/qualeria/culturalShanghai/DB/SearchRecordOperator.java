/*
 * Reads and writes search-history rows through an already opened SQLiteDatabase handed in by the
 * caller, usually one from DatabaseHelper. Each method runs a single statement. Values are bound
 * through "?" placeholders rather than joined into the SQL. The check methods answer duplicate
 * questions before an insert.
 */
package com.qualeria.culturalShanghai.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class SearchRecordOperator {
	/**
	 * Must match DatabaseHelper.TABLE_NAME1, or every statement here fails with no such table.
	 */
	private static final String TABLE_NAME = "SearchRecord";
	private SQLiteDatabase db = null;

	public SearchRecordOperator(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * userId arrives as a String but is stored in an INTEGER column. Time is stored as the given
	 * long, such as epoch milliseconds.
	 */
	public void insert( String userId, String content, long time) {
		String sql = "INSERT INTO " + TABLE_NAME + "(userId,content,time) VALUES(?,?,?)";
		Object obj[] = {userId, content, time };
		db.execSQL(sql, obj);
	}

	/**
	 * Matches on userId, not _id, so it removes every record of that user at once.
	 */
	public void delete(String id) {
		String sql = "DELETE FROM " + TABLE_NAME + " WHERE userId=?";
		Object obj[] = {id};
		db.execSQL(sql, obj);
	}

	public void update(int id, String content) {
		String sql = "UPDATE " + TABLE_NAME + " SET content=? WHERE _id=?";
		Object obj[] = { content, id };
		db.execSQL(sql, obj);
	}

	public ArrayList<ContentValues> find() {
		ArrayList<ContentValues> records = new ArrayList<ContentValues>();
		String sql = "SELECT * FROM " + TABLE_NAME;
		Cursor result = db.rawQuery(sql, null); // 执行查询语句
		// On an empty result moveToFirst finds no row and isAfterLast is already true, so the loop
		// never runs and an empty list is returned.
		result.moveToFirst(); // 将指针移到第一行
		while (!result.isAfterLast()) { // 如果光标不在集合最后的位置，指针移到下一行
			ContentValues cv = new ContentValues();
			// Reads by position, so indexes 0 to 3 must follow the CREATE TABLE column order of
			// _id, userId, content, time.
			cv.put("_id", result.getLong(0));
			cv.put("userId", result.getLong(1));
			cv.put("content", result.getString(2));
			cv.put("time", result.getLong(3));

			records.add(cv);

			result.moveToNext();
		}
		result.close();
		return records;
	}


	/**
	 * Same row mapping as find, but only rows whose userId equals the argument. For example, "7"
	 * returns only user 7's searches.
	 */
	public ArrayList<ContentValues> getContentByUserId(String userid) {
		ArrayList<ContentValues> records = new ArrayList<ContentValues>(); // 新建ArrayList
		String sql = "SELECT * FROM " + TABLE_NAME + " where " + "userId=?";// SQL 查询语句
		String args[] = new String[] { userid };
		Cursor result = db.rawQuery(sql, args); // 执行查询语句
		result.moveToFirst(); // 将指针移到第一行
		while (!result.isAfterLast()) { // 如果光标不在集合最后的位置，指针移到下一行
			ContentValues cv = new ContentValues();
			cv.put("_id", result.getLong(0));
			cv.put("userId", result.getLong(1));
			cv.put("content", result.getString(2));
			cv.put("time", result.getLong(3));
			records.add(cv);
			result.moveToNext();
		}
		result.close();
		return records;

	}


	/**
	 * 验证是否存在相同的_id
	 * @param id
	 * @return
	 */
	public boolean check_same(String id) {
		boolean ifexist = false;
		String sql = "SELECT _id from " + TABLE_NAME + " where " + "_id = ?";
		String args[] = new String[] { id };
		Cursor result = db.rawQuery(sql, args); // 执行查询语句
		// Since _id is the primary key, the count here can only be 0 or 1.
		if (result.getCount() == 0)// 根据返回的条数判断是否存在
		{
			ifexist = false;
			Log.e("database", "return false and not exist the same result" + result.getCount());
			result.close();
		} else {
			ifexist = true;
			Log.e("database", "return true and exist the same result"+ result.getCount());
			result.close();
		}
		return ifexist;
	}

	/**
	 * 验证是否存在相同的content
	 * @param content
	 * @return
	 */
	public boolean check_sameContent(String content) {
		boolean ifexist = false;
		// Checks across all users. For a per-user check, use the two-argument overload below.
		String sql = "SELECT content from " + TABLE_NAME + " where " + "content = ?";
		String args[] = new String[] { content };
		Cursor result = db.rawQuery(sql, args); // 执行查询语句
		if (result.getCount() == 0)// 根据返回的条数判断是否存在
		{
			ifexist = false;
			Log.e("database", "return false and not exist the same result" + result.getCount());
			result.close();
		} else {
			ifexist = true;
			Log.e("database", "return true and exist the same result"+ result.getCount());
			result.close();
		}
		return ifexist;
	}

	/**
	 * 验证该用户是否已存过相同的content
	 */
	public boolean check_sameContent(String userId, String content) {
		Cursor result = db.rawQuery("SELECT content from " + TABLE_NAME + " where userId = ? and content = ?", new String[] { userId, content });
		// True when that user already has at least one row with exactly this content.
		boolean ifexist = result.getCount() > 0;
		result.close();
		return ifexist;
	}
}
