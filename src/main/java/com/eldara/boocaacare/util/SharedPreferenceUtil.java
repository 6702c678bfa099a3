/*
 * Wraps the app's default SharedPreferences with typed reads, writes and removal by string key,
 * shared through a lazily created static instance, though the constructor is also public. Each
 * write opens its own editor and commits synchronously, discarding commit's success flag.
 */
package com.eldara.boocaacare.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceUtil {
	SharedPreferences mSetting;
	/**
	 * Created by the first getInstance call and reused afterwards, so later Context arguments are
	 * ignored.
	 */
	public static SharedPreferenceUtil mSettingHelper;

	public SharedPreferenceUtil(Context context) {
		mSetting = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static SharedPreferenceUtil getInstance(Context context) {
		if (mSettingHelper == null) {
			mSettingHelper = new SharedPreferenceUtil(context);
		}

		return mSettingHelper;
	}
	
	/**
	 * get shared preference string
	 * 
	 * @param sharedKey
	 */
	public String getSharedStrValue(String sharedKey) {
		// A missing key reads as an empty string, not null.
		return mSetting.getString(sharedKey, "");
	}

	/**
	 * get shared preference int
	 * 
	 * @param sharedKey
	 */
	public int getSharedIntValue(String sharedKey) {
		// Missing int and long keys read as 0; reading a key that was saved under another type
		// throws ClassCastException.
		return mSetting.getInt(sharedKey, 0);
	}
	
	public long getSharedLongValue(String sharedKey) {
		return mSetting.getLong(sharedKey, 0);
	}

	public boolean getSharedBooleanValue(String sharedKey) {
		// A key that was never saved reads as true, so an unset flag cannot be told apart from a
		// stored true.
		return mSetting.getBoolean(sharedKey, true);
	}

	/**
	 * save shared preference string
	 * 
	 * @param sharedKey
	 */
	public void saveSharedStrValue(String sharedKey, String sharedValue) {
		// Every save builds and commits its own editor, so saves made back to back cause separate
		// disk writes.
		SharedPreferences.Editor editor = mSetting.edit();
		editor.putString(sharedKey, sharedValue);
		editor.commit();
	}

	/**
	 * save shared preference int
	 * 
	 * @param sharedKey
	 */
	public void saveSharedIntValue(String sharedKey, int sharedValue) {
		SharedPreferences.Editor editor = mSetting.edit();
		editor.putInt(sharedKey, sharedValue);
		editor.commit();
	}
	
	public void saveSharedLongValue(String sharedKey, long sharedValue) {
		SharedPreferences.Editor editor = mSetting.edit();
		editor.putLong(sharedKey, sharedValue);
		editor.commit();
	}

	/**
	 * save shared preference boolean
	 * 
	 * @param sharedKey
	 * @param sharedValue
	 */
	public void saveSharedBooleanValue(String sharedKey, boolean sharedValue) {
		SharedPreferences.Editor editor = mSetting.edit();
		editor.putBoolean(sharedKey, sharedValue);
		editor.commit();
	}

	/**
	 * remove shared preference value by key
	 * 
	 * @param sharedKey
	 */
	public void removeSharedValue(String sharedKey) {
		SharedPreferences.Editor editor = mSetting.edit();
		editor.remove(sharedKey);
		editor.commit();
	}

}
