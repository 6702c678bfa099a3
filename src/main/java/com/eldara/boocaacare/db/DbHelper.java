/*
 * Opens the app's local SQLite file, tunes each connection, and creates the service-item and
 * dynamic tables that Configure reads and writes. Table names and column lists are constants, so
 * the query code and the CREATE statements share one spelling. An upgrade from any version 1 to 5
 * drops both tables before they are created again, so stored rows are discarded rather than
 * migrated.
 */
package com.eldara.boocaacare.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper{
	public static final String DB_NAME = "eldara_app.db";
	/**
	 * Raising this above the version stored on the device triggers onUpgrade on the next open.
	 */
	public static final int DB_VERSION = 6;
	
	public static final String ELDARA_attention_TabName = "bc_attention";
	public static final String ELDARA_SERVICE_TabName = "bc_service_item";
	public static final String ELDARA_Alarm_TabName = "bc_alarm";
	public static final String ELDARA_Dynamic_TabName = "bc_dynamic";
	
	protected static final String ELDARA_attention_Columns = "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "attentionId VARCHAR"
			+ ", content VARCHAR"
			+ ", type INTEGER"
			+ ",  beginTime LONG"
			+ ", endTime LONG"
			+ ", step VARCHAR"
			+ ", stepContent VARCHAR"
			+ ", attentionTime VARCHAR"
			+ ", attSwitch INTEGER"
			+ ", attentorId VARCHAR"
			+ ", telephone VARCHAR"
			+ ", setupId VARCHAR"
			+ ", modifyId VARCHAR"
			+ ", Reserved VARCHAR";
	/**
	 * Holds both service items and their combo fields, which is why Configure reads combo columns
	 * from this table.
	 */
	protected static final String ELDARA_SERVICE_Columns = "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "serviceId VARCHAR"
			+ ", item_name VARCHAR"
			+ ", itme_level INTEGER"
			+ ",  parent_id VARCHAR"
			+ ", item_contents VARCHAR"
			+ ", item_price VARCHAR"
			+ ", item_pic VARCHAR"
			+ ", item_sequence INTEGER"
			+ ", comboId VARCHAR"
			+ ", combo_name VARCHAR"
			+ ", item_id VARCHAR"
			+ ", counts INTEGER"
			+ ", description VARCHAR"
			+ ", discount VARCHAR"
			+ ", begin_time VARCHAR"
			+ ", end_time VARCHAR"
			+ ", Reserved VARCHAR";
	protected static final String ELDARA_Alarm_Columns = "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "attentionTime VARCHAR"
			+ ", Reserved VARCHAR";
	protected static final String ELDARA_Dynamic_Columns = "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ " dynamicId VARCHAR"
			+ ", create_time LONG"
			+ ", item_id VARCHAR"
			+ ", item_table VARCHAR"
			+ ", item_type VARCHAR"
			+ ", cust_id VARCHAR"
			+ ", mycust_id VARCHAR"
			+ ", isRead INTEGER"
			+ ", Reserved VARCHAR";

	/**
	 * Lets callers pick the file name and version; the two-argument form uses DB_NAME and
	 * DB_VERSION instead.
	 */
	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	public DbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, DB_NAME, factory, DB_VERSION);
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// 加大缓存, 关闭同步写盘, 临时表放内存
		db.execSQL("PRAGMA cache_size=10000;");
		db.execSQL("PRAGMA synchronous=OFF;");
		db.execSQL("PRAGMA temp_store=MEMORY;");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// IF NOT EXISTS lets onUpgrade call this again without failing when a table was not
		// dropped.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ELDARA_SERVICE_TabName +
				" ("
				+ ELDARA_SERVICE_Columns +
				")");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ELDARA_Dynamic_TabName +
				" ("
				+ ELDARA_Dynamic_Columns +
				")");
	}

	/**
	 * Drops the two tables that onCreate builds; onCreate must run afterwards to recreate them.
	 */
	public void onClearDb(SQLiteDatabase db) {
		
		db.execSQL("DROP TABLE IF EXISTS " + ELDARA_SERVICE_TabName);
		db.execSQL("DROP TABLE IF EXISTS " + ELDARA_Dynamic_TabName);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Old versions 1 to 5 all take the same path: both tables are dropped, then onCreate below
		// rebuilds them empty. Going from 5 to 6, for example, loses all cached service and
		// dynamic rows.
		if (oldVersion == 1) {
			onClearDb(db);
		}
		if (oldVersion == 2) {
			onClearDb(db);
		}
		if (oldVersion == 3) {
			onClearDb(db);
		}
		if (oldVersion == 4) {
			onClearDb(db);
		}
		if (oldVersion == 5) {
			onClearDb(db);
		}
		onCreate(db);
	}

}
