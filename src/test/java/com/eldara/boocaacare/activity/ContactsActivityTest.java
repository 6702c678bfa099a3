/*
 * Checks that the contacts picker lists phone entries from a fake contacts provider, strips
 * spaces, dashes and the country prefix from numbers, and returns the tapped entry to its caller.
 * The test grants the read permission, registers a provider that answers the phone-data query,
 * builds the activity, forces the list to create its rows and then clicks the second row.
 */
package com.eldara.boocaacare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import com.eldara.boocaacare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Picking a family member's number from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Test
    public void picksContactWithPlainNumber() {
        // Granted first so the permission is already in place when setup() creates the activity
        // and reads contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric routes every resolver call for the contacts authority to this provider, so
        // no real contacts database is involved.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{"李明", "138 0000 0001"});
                cursor.addRow(new Object[]{"王芳", "+86 138-0000-0002"});
                // Rows come back only for the phone-data URI and any other URI gets null; the rows
                // also assume the activity's projection lists the name column before the number
                // column.
                return Phone.CONTENT_URI.equals(uri) ? cursor : null;
            }
            // The remaining methods exist only because ContentProvider declares them abstract.
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.contact_list);
        // A ListView creates child views only during layout, so populateItems is needed before
        // getChildAt can return rows.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertEquals("李明", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The stored "138 0000 0001" must appear with its spaces removed.
        assertEquals("13800000001", ((TextView) list.getChildAt(0).findViewById(R.id.phone)).getText().toString());

        // Position 1 is the second contact, whose "+86 138-0000-0002" must come back without the
        // prefix and dashes.
        shadowOf(list).performItemClick(1);
        assertTrue(contacts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        Intent result = shadowOf(contacts).getResultIntent();
        // The "Name" and "phoneNumber" extras are the keys the add-family screen reads from this
        // result.
        assertEquals("王芳", result.getStringExtra("Name"));
        assertEquals("13800000002", result.getStringExtra("phoneNumber"));
    }
}
