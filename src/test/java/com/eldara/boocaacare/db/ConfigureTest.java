/*
 * Exercises Configure's local tables through AppGlobal's context. The service items table is
 * filled from DbUtil's built-in data, queried, updated by _id and cleared. The dynamic table marks
 * a pair's unread rows as read. Queries return cursors, which the test closes before the next
 * update. A parent query with no match, and a dynamic query after marking, are expected to return
 * null rather than an empty cursor.
 */
package com.eldara.boocaacare.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.util.DbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConfigureTest {

    private final Configure configure = new Configure(AppGlobal.mInstance);

    @Test
    public void keepsQueriesAndDeletesTheBuiltInServiceItems() {
        // The table starts empty, so the emptiness check is meaningful before and after the
        // insert.
        assertTrue(configure.isServiceTableEmpty());
        configure.InsertService_Item(DbUtil.InsertLocalItemData());
        assertFalse(configure.isServiceTableEmpty());

        // Six built-in rows match this id with "1", and the first returned is the one with
        // sequence 100.
        Cursor rows = configure.qryServiceItemData("e9f06628-1e7d-49e5-9ea1-e0df2d2e68e6", "1");
        assertEquals(6, rows.getCount());
        rows.moveToFirst();
        assertEquals("护士上门", rows.getString(rows.getColumnIndex("item_name")));
        assertEquals("执业护士提供上门打针、输液服务", rows.getString(rows.getColumnIndex("item_contents")));
        assertEquals(100, rows.getInt(rows.getColumnIndex("item_sequence")));
        // Update values carry the row's _id plus only the columns to change.
        ContentValues renamed = new ContentValues();
        renamed.put("_id", rows.getString(rows.getColumnIndex("_id")));
        renamed.put("item_name", "护士到家");
        rows.close();
        assertTrue(configure.updateServiceTable(Collections.singletonList(renamed)));
        rows = configure.qryServiceItemData("e9f06628-1e7d-49e5-9ea1-e0df2d2e68e6", "1");
        rows.moveToFirst();
        assertEquals("护士到家", rows.getString(rows.getColumnIndex("item_name")));
        rows.close();
        // An unknown id gives null, not an empty cursor.
        assertNull(configure.qryServiceParentItemData("no-such-id", "1"));

        assertTrue(configure.delService_ItemData());
        assertTrue(configure.isServiceTableEmpty());
    }

    @Test
    public void marksDynamicsOfAPairRead() {
        ContentValues dynamic = new ContentValues();
        dynamic.put("dynamicId", "d1");
        dynamic.put("cust_id", "c1");
        dynamic.put("mycust_id", "me");
        // isRead 0 marks the row unread for the pair made by cust_id and mycust_id.
        dynamic.put("isRead", 0);
        configure.InsertDynamic(Collections.singletonList(dynamic));
        Cursor unread = configure.qryDynamicData("c1", "me");
        assertEquals(1, unread.getCount());
        unread.close();

        assertTrue(configure.updateDynamicTable("c1", "me"));
        // After marking, the same query returns null, so it matches only unread rows.
        assertNull(configure.qryDynamicData("c1", "me"));
    }
}
