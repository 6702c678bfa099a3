/*
 * Reads and writes the local service-item and dynamic tables through the SQLiteOpenHelper supplied
 * by the AppGlobal passed in at construction. Each batch write runs inside one transaction, which
 * commits only when every step completes without throwing. Queries hand back an open Cursor, or
 * null when nothing matches. Every database method goes through getDbHelper, so the instance must
 * be built with the AppGlobal constructor; the no-argument constructor leaves the helper source
 * unset.
 */
package com.eldara.boocaacare.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eldara.boocaacare.base.AppGlobal;

import java.util.List;

public class Configure {
	private static final String TAG = "Configure";

	/**
	 * Source of the shared DbHelper; only the one-argument constructor sets it.
	 */
	private AppGlobal mApp;

	public Configure() {
		
	}

	public Configure(AppGlobal app) {
		this.mApp = app;
	}
	
	/**
	 * Looks the helper up on every call instead of caching it.
	 */
	protected DbHelper getDbHelper() {
		return mApp.getDbHelper();
	}
	
	/**
	 * Closes the helper's open database; a later query or write reopens it through
	 * getReadableDatabase or getWritableDatabase.
	 */
	public void close() {
		getDbHelper().close();
	}
	
	/**
	 * 批量添加Service_Item数据
	 * 
	 * @param listInfo
	 */
	public void InsertService_Item(List<ContentValues> listInfo) {
		// A null or empty list returns before the database is opened.
		if (null == listInfo || listInfo.size() < 1)
			return;
		int nCount = listInfo.size();
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		// All rows go in one transaction. An exception skips setTransactionSuccessful, so
		// endTransaction rolls back the whole batch and the failure is only logged.
		// SQLiteDatabase.insert reports a rejected row by returning -1 instead of throwing, so
		// that row is skipped while the rest still commit.
		db.beginTransaction();
		try {
			for (int i = 0; i < nCount; i++) {
				ContentValues row = listInfo.get(i);
				db.insert(DbHelper.ELDARA_SERVICE_TabName, null, row);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d(TAG, "InsertService_Item exception");
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 更新 service table
	 * 
	 * @param listInfo
	 *            列表
	 * @return
	 */
	public boolean updateServiceTable(List<ContentValues> listInfo) {
		boolean bResult = false;
		// Returns false for a null or empty list. True means the loop finished without an
		// exception, even if some _id matched no row.
		if (null == listInfo || listInfo.size() < 1) {
			bResult = false;
			return bResult;
		}
		int nCount = listInfo.size();
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < nCount; i++) {
				ContentValues row = listInfo.get(i);
				// Each ContentValues must carry its own _id. Rows that match nothing leave the table
				// unchanged.
				String strId = row.getAsString("_id");
				// The row itself is the SET list, so its _id column is written back with the same
				// value it is matched on.
				db.update(DbHelper.ELDARA_SERVICE_TabName, row, " _id = ? ", new String[] { strId });
			}
			db.setTransactionSuccessful();
			bResult = true;
		} catch (Exception e) {
			bResult = false;
			Log.d(TAG, "updateServiceTable \ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
		} finally {
			db.endTransaction();
		}

		return bResult;
	}

	/**
	 * 查询 service table
	 * @param parentId
	 * @param level
	 * @return
	 */
	public Cursor qryServiceItemData(String parentId,  String level) {
		
		SQLiteDatabase db = getDbHelper().getReadableDatabase();
		// Selects the children of one parent at one level; the column spelling itme_level must
		// match the schema in DbHelper. level is bound as text, and the INTEGER affinity of
		// itme_level makes SQLite compare "2" equal to 2.
		String sSql = "Select "+
				" _id" +
				",serviceId" +
				", item_name" +
				", itme_level" +
				", parent_id" +
				", item_contents" +
				", item_price" +
				", item_pic" +
				", item_sequence" +
				", Reserved" +
				" "+
				" From " + DbHelper.ELDARA_SERVICE_TabName +
				" where "+
				" parent_id"+ " = ? "+
				"and itme_level"+ " = ? ";
		Cursor cursor = db.rawQuery(sSql, new String [] { parentId,  level });
		// An empty result is closed and turned into null. Callers therefore get either null or a
		// cursor with at least one row, which they must close.
		if (null == cursor || cursor.getCount() < 1) {
			cursor.close();
			cursor = null;
		}
		return cursor;
	}
	
	/**
	 * 查询 service table
	 * @param serviceId
	 * @param level
	 * @return
	 */
	public Cursor qryServiceParentItemData(String serviceId,  String level) {
		
		SQLiteDatabase db = getDbHelper().getReadableDatabase();
		// Same columns as qryServiceItemData, but rows are selected by serviceId instead of
		// parent_id.
		String sSql = "Select "+
				" _id" +
				",serviceId" +
				", item_name" +
				", itme_level" +
				", parent_id" +
				", item_contents" +
				", item_price" +
				", item_pic" +
				", item_sequence" +
				", Reserved" +
				" "+
				" From " + DbHelper.ELDARA_SERVICE_TabName +
				" where "+
				" serviceId"+ " = ? "+
				"and itme_level"+ " = ? ";
		Cursor cursor = db.rawQuery(sSql, new String [] { serviceId,  level });
		if (null == cursor || cursor.getCount() < 1) {
			cursor.close();
			cursor = null;
		}
		return cursor;
	}
	
	/**
	 * 查询 service table 是否为空
	 * @return
	 */
	public boolean isServiceTableEmpty() {
		boolean bResult = false;
		SQLiteDatabase db = getDbHelper().getReadableDatabase();
		String sSql = "Select count(*) From "+DbHelper.ELDARA_SERVICE_TabName;
		// count(*) always yields exactly one row, so moveToFirst needs no check before getInt(0).
		Cursor cursor = db.rawQuery(sSql, new String[]{});
		cursor.moveToFirst();
		int nResult = cursor.getInt(0);
		cursor.close();
		if (nResult == 0) {
			bResult = true;
		}else {
			bResult = false;
		}
		return bResult;
	}
	
	/**
	 *删除 service table 的数据
	 * @return
	 */
	public boolean delService_ItemData() {
		boolean bResult = false;
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			// Removes every row but keeps the table. Because _id is AUTOINCREMENT, new rows keep
			// numbering after the highest id ever used.
			db.execSQL("delete from "+DbHelper.ELDARA_SERVICE_TabName,new String[]{});
			db.setTransactionSuccessful();
			bResult = true;
		} catch (Exception e) {
			bResult = false;
		}finally{
			db.endTransaction();
		}
		
		return bResult;
	}
	
	/**
	 * 查询 service table
	 * @param item_id
	 * @return
	 */
	public Cursor qryItemComboData(String item_id) {
		
		SQLiteDatabase db = getDbHelper().getReadableDatabase();
		// Combo fields live in the same service table, so this reads combo columns from rows whose
		// item_id matches, smallest counts first.
		String sSql = "Select "+
				" _id" +
				", comboId"+
				", combo_name"+
				", item_id"+
				", counts"+
				", begin_time"+
				", description"+
				", end_time"+
				", discount"+
				" "+
				" From " + DbHelper.ELDARA_SERVICE_TabName +
				" where "+
				" item_id"+ " = ? "+
				" order by counts asc";
		Cursor cursor = db.rawQuery(sSql, new String [] { item_id });
		if (null == cursor || cursor.getCount() < 1) {
			cursor.close();
			cursor = null;
		}
		return cursor;
	}
	
	/**
	 * 批量添加 Dynamic数据
	 * 
	 * @param listInfo
	 */
	public void InsertDynamic(List<ContentValues> listInfo) {
		if (null == listInfo || listInfo.size() < 1)
			return;
		int nCount = listInfo.size();
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < nCount; i++) {
				ContentValues row = listInfo.get(i);
				db.insert(DbHelper.ELDARA_Dynamic_TabName, null, row);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d(TAG, "InsertDynamic exception");
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 查询未读 Dynamic
	 * @param cust_id
	 * @param mycust_id
	 * @return
	 */
	public Cursor qryDynamicData(String cust_id,  String mycust_id) {
		
		SQLiteDatabase db = getDbHelper().getReadableDatabase();
		String sSql = "Select "+
				" _id" +
				", dynamicId"+
				", create_time"+
				", item_id"+
				", item_table"+
				", item_type"+
				", cust_id"+
				", mycust_id"+
				", isRead"+
				", Reserved"+
				" "+
				" From " + DbHelper.ELDARA_Dynamic_TabName +
				" where "+
				" cust_id"+ " = ? "+
				"and mycust_id" + " = ? "+
				"and isRead" + " = ? ";
		// The third argument fixes isRead at 0, so only unread rows for this customer pair come
		// back; the method returns null on no match.
		Cursor cursor = db.rawQuery(sSql, new String [] { cust_id,  mycust_id,"0" });
		if (null == cursor || cursor.getCount() < 1) {
			cursor.close();
			cursor = null;
		}
		return cursor;
	}
	
	/**
	 * 修改 dynamic table 
	 * @param cust_id
	 * @param mycust_id
	 * @return
	 */
	public boolean updateDynamicTable(String cust_id,  String mycust_id) {
		// Starts true, so the result is true whenever the update ran, including when no row
		// matched.
		boolean bResult = true;
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			// Marks every row of the pair as read in one statement. This is the counterpart of
			// qryDynamicData's isRead = 0 filter.
			db.execSQL(" Update "+ DbHelper.ELDARA_Dynamic_TabName+
					" Set isRead=1 "+
					" Where cust_id = ?  and mycust_id = ? ",
					new String []{cust_id,  mycust_id });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			bResult = false;
			Log.d(TAG, "updateDynamicTable exception");
		}finally{
			db.endTransaction();
		}
		return bResult;
	}
	
	
	
}
