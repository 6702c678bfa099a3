/*
 * Lets the user pick one phone contact and hands it back to the calling screen. onCreate builds
 * the list and its adapter first. It then either asks for READ_CONTACTS or loads at once, and the
 * grant callback later either loads or closes the screen. loadContacts refills mData, the same
 * list the SimpleAdapter was built over, so notifying the adapter is enough to redraw. A tap on a
 * row sets RESULT_OK with that row's "Name" and "phoneNumber" and finishes.
 */
package com.eldara.boocaacare.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录: lists the phone's contacts (name and number); the picked one is returned as the result
 * extras "Name" and "phoneNumber" (RESULT_OK).
 */
public class ContactsActivity extends BaseActivity {

    /**
     * Matched in onRequestPermissionsResult to tell this request apart from others, which are
     * passed on to super.
     */
    private static final int REQUEST_CONTACTS = 1103;

    private ListView contact_list;
    /**
     * Each row map uses the keys "Name" and "phoneNumber", read both by the adapter's from-array
     * and by the click handler. The adapter holds this very list, so it must be changed in place,
     * never replaced.
     */
    private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
    private SimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.contact_list, 0);
        setTitleName("选择联系人");
        // initView has to run before any loading, because loadContacts calls notifyDataSetChanged
        // on mAdapter, which is null until initView creates it.
        initView();
        // Below API 23 permissions are granted at install time, so the check is skipped and
        // contacts load directly.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
        } else {
            loadContacts();
        }
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    private void initView() {
        contact_list = (ListView) findViewById(R.id.contact_list);
        mAdapter = new SimpleAdapter(this, mData, R.layout.clist_item,
                new String[]{"Name", "phoneNumber"}, new int[]{R.id.name, R.id.phone});
        contact_list.setAdapter(mAdapter);
        contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> item = mData.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("Name", item.get("Name"));
                bundle.putString("phoneNumber", item.get("phoneNumber"));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CONTACTS) {
            // An empty grantResults array means the request was interrupted, and it is handled
            // like a denial: a toast, then the screen closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                showMessageToast("没有通讯录权限");
                finish();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void loadContacts() {
        // Cleared first so that a repeated load does not duplicate rows.
        mData.clear();
        // The query returns one row per phone number, so a contact with two numbers shows twice.
        // Rows are sorted by display name.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Map<String, String> item = new HashMap<String, String>();
                    // Column indexes follow the projection order: 0 is DISPLAY_NAME and 1 is
                    // NUMBER.
                    item.put("Name", cursor.getString(0));
                    item.put("phoneNumber", plainNumber(cursor.getString(1)));
                    mData.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /** Numbers are stored as typed ("138 0000 0000", "+86 138-..."); the callers check a plain mobile number. */
    private static String plainNumber(String number) {
        // A null number becomes an empty string, so the "phoneNumber" entry is never null.
        if (number == null) {
            return "";
        }
        // Example: "+86 138-0000 0000" loses its spaces and hyphens to become "+8613800000000",
        // then the "+86" prefix is cut, giving "13800000000".
        String plain = number.replaceAll("[\\s-]", "");
        if (plain.startsWith("+86")) {
            plain = plain.substring(3);
        }
        return plain;
    }
}
