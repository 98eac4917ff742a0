/*
 * Wraps one private SharedPreferences file in a process-wide instance, so the app can store and
 * read string, boolean and int settings under the keys in PrefKeys. Each save writes synchronously
 * with commit, and each reader returns a fixed default for a missing key. There are two reset
 * paths: logOut wipes everything, and removeLogin wipes everything except the language.
 */
package com.obvato.db;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
	private static AppSettings appSettings;
	private SharedPreferences sharedPreferences;
	public final static String PREFERENCES_FILE_NAME = "ObvaToPref";

	/**
	 * Only the first Context passed in opens the file; the same instance is returned to every
	 * later caller.
	 */
	public static AppSettings getInstance(Context context) {
		if (appSettings == null) {
			appSettings = new AppSettings(context);
		}
		return appSettings;
	}

	private AppSettings(Context context) {
		sharedPreferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
	}

	public void save(String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public void save(String key, Boolean value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public void save(String key, int value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * Also removes the language, so getLanguage falls back to "en" afterwards.
	 */
	public void logOut() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * A missing key reads as null for strings, false for booleans and -1 for ints.
	 */
	public String getStringValue(String key) {
		if (sharedPreferences != null)
			return sharedPreferences.getString(key, null);
		else
			return null;
	}
	
	public Boolean getBooleanValue(String key) {
		if (sharedPreferences != null)
			return sharedPreferences.getBoolean(key, false);
		else
			return false;
	}
	
	/**
	 * Throws ClassCastException if the key was stored as a string, so int values must be saved
	 * with the int overload.
	 */
	public int getIntValue(String key) {
		if (sharedPreferences != null)
			return sharedPreferences.getInt(key, -1);
		else
			return -1;
	}
	
	public String getLanguage() {
		if (sharedPreferences != null)
			return sharedPreferences.getString(PrefKeys.language, "en");
		else
			return null;
	}
	
	public String getBaseUrl() {
		if (sharedPreferences != null)
			return sharedPreferences.getString(PrefKeys.BaseUrl, ".hrportal.example/");
		else
			return null;
	}
	
	public String getBaseDomain() {
		if (sharedPreferences != null)
			return sharedPreferences.getString(PrefKeys.Domain, "");
		else
			return null;
	}
	
	/**
	 * Keeps only the language. It is read before the commit clears it, and putting it after clear
	 * still works because an editor applies clear before its puts on commit.
	 */
	public void removeLogin(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String language = appSettings.getLanguage();
		editor.clear();
		editor.putString(PrefKeys.language, language);
		editor.commit();
	}
}
