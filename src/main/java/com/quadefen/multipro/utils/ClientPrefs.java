/*
 * Process-wide wrapper over SharedPreferences that reads and writes int, boolean and String
 * values. Most values go to one fixed file; strings can also go to a file the caller names.
 * setContext must be called on the shared instance before any read or write, because every
 * accessor first runs checkContext and otherwise throws IllegalStateException. Each save builds an
 * editor and commits it synchronously. Missing keys read back as null, false or 0.
 */
package com.quadefen.multipro.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ClientPrefs {
	
	private static final String FILE_NAME  = "HX_CLIENT_FILE";
	
	/**
	 * Default for missing string keys, so getString2 and getStringFromFile return null when the
	 * key is absent.
	 */
	public static final String defaultString = null;
	
	private Context context;
	
	/**
	 * Lazily created by getInstance; the Context stored in it is shared by every caller.
	 */
	private static ClientPrefs instance;
	
	/**
	 * Every read and write runs this guard first, so a missing setContext call fails with a clear
	 * IllegalStateException instead of a NullPointerException.
	 */
	private void checkContext(){
		
		if ( context == null )
			throw new IllegalStateException("context not initialize");
		
	}
	
	public static ClientPrefs getInstance() {

		if (instance == null) {
			synchronized (ClientPrefs.class) {
				instance = new ClientPrefs();
			}
		}

		return instance;
	}
	
	
	/**
	 * Unlike the other getters, this reads from the file passed in rather than FILE_NAME, which
	 * pairs it with saveStringToFile.
	 */
	public String getStringFromFile(String key , String filename){
		
		checkContext();
		SharedPreferences prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		return prefs.getString(key, defaultString);
		
	}
	
	
	/**
	 * Must come before any other call; the singleton keeps this reference for as long as it lives.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	
	public void saveInt(String key, int value) {
		
		checkContext();
		
		SharedPreferences prefs = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putInt(key	, value);
		// commit writes to disk on the calling thread before it returns.
		editor.commit();
	}
		
	public void saveStringToFile(String filename , String key , String value){
		
		checkContext();
		
		SharedPreferences prefs = context.getSharedPreferences(
				filename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString(key	, value);
		editor.commit();
		
	}
	
	
	public void saveBoolean(String key, boolean value) {
		
		checkContext();
		SharedPreferences prefs = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key	, value);
		editor.commit();
	}
	
	public boolean getBoolean2(String key )
	{
		checkContext();
		
		return context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE).getBoolean(key, false);
	}
	
	public String getString2(String key )
	{
		checkContext();
		
		return context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE).getString(key, defaultString);
		
	}
	
	public void saveString(String key, String value) {
		
		checkContext();
		SharedPreferences prefs = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString(key	, value);
		editor.commit();
		
	}

	
	public int getInt2(String string) {
		
		checkContext();
		
		// Returns 0 when the key is absent.
		return context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE).getInt(string,  0);
		
	}

}
