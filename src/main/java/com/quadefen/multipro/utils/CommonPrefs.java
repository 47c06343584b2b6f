/*
 * Singleton typed accessor for one app-wide SharedPreferences file, opened from MultiApp's context
 * when the instance is first built. When no default is given, getters fall back to -1 for int and
 * long and to null for String. Every put commits synchronously and returns whether the write
 * succeeded. clearKeepGuideTime wipes the file but carries one timestamp across the wipe.
 */
package com.quadefen.multipro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadefen.multipro.base.MultiApp;

public class CommonPrefs {

	private static CommonPrefs instance;

	private static String PREFS_NAME = "TrineaAndroidCommon";
	/**
	 * This initializer runs inside the constructor, so MultiApp must already hold its context
	 * before the first getInstance call.
	 */
	private SharedPreferences preferences = MultiApp.getContextJQApp().getSharedPreferences(PREFS_NAME,
			Context.MODE_PRIVATE);

	/**
	 * Double-checked creation: the inner null test stops two threads that both saw null from
	 * building two instances.
	 */
	public static CommonPrefs getInstance() {
		if (instance == null) {
			synchronized (CommonPrefs.class) {
				if (instance == null) {
					instance = new CommonPrefs();
				}
			}
		}
		return instance;
	}
	
	public int getInt(String key) {
		return getInt(key, -1);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}
	
	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}
	
	public String getString(String key,String defValue) {
		return preferences.getString(key, defValue);
	}
	
	/**
	 * Reads guideTime before clearing so it survives: a stored 1700 is written back as 1700, and a
	 * missing one comes back as 0. After the wipe, is_first is set to true and every other key is
	 * gone.
	 */
	public void clearKeepGuideTime(){
		long time = getLong("guideTime", 0L);
		preferences.edit().clear().commit();
		putBoolean("is_first", true);
		putLong("guideTime",time);

	}
	public boolean getBoolean(String key,boolean defValue){
		return preferences.getBoolean(key, defValue);
	}

	public long getLong(String key) {
		return getLong(key, -1);
	}
	
	public String getString(String key) {
		return getString(key, null);
	}

	public boolean putInt(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		return editor.commit();
	}
	
	public boolean putLong(String key, long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		return editor.commit();
	}
	
	public boolean putString(String key,String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		return editor.commit();
	}
	
	public boolean putBoolean(String key,boolean value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

}
