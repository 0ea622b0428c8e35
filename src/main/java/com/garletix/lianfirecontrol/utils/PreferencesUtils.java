/*
 * Reads and writes typed values in one SharedPreferences file, whose name is held in
 * PREFERENCE_NAME and opened in private mode. Writes use commit and return its result. Reads fall
 * back to a default of null, -1 or false. It also stores a set, or a bounded history list, as a
 * single delimited string. The history list is kept by putSeriesString and read back by
 * getSeriesList and isHadStringInSeriesList.
 */
package com.garletix.lianfirecontrol.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreferencesUtils {
	public static final String TAG = PreferencesUtils.class.getSimpleName();
	/**
	 * This field is not final. Reassigning it sends every later read and write in this class to a
	 * different preferences file.
	 */
	public static String PREFERENCE_NAME = "com.android.app.quanmama.config";
	
	public static boolean putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns true only when the value reached storage.
		return editor.commit();
	}
	
	public static boolean remove(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		return editor.commit();
	}
	
	public static boolean clear(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		return editor.commit();
	}

	public static String getString(Context context, String key) {
		// Returns null when the key is absent.
		return getString(context, key, null);
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, 0);
		return settings.getString(key, defaultValue);
	}

	public static boolean putInt(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		return editor.commit();
	}
	
	public static int getInt(Context context, String key) {
		// Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing
		// key.
		return getInt(context, key, -1);
	}
	
	public static int getInt(Context context, String key, int defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, 0);
		return settings.getInt(key, defaultValue);
	}

	public static boolean putLong(Context context, String key, long value) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		return editor.commit();
	}
	
	public static long getLong(Context context, String key) {
		return getLong(context, key, -1);
	}
	
	public static long getLong(Context context, String key, long defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, 0);
		return settings.getLong(key, defaultValue);
	}
	
	public static boolean putFloat(Context context, String key, float value) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, value);
		return editor.commit();
	}

	public static float getFloat(Context context, String key) {
		// Returns -1f when the key is absent.
		return getFloat(context, key, -1);
	}
	
	public static float getFloat(Context context, String key, float defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, 0);
		return settings.getFloat(key, defaultValue);
	}
	
	public static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, 0);
		return settings.getBoolean(key, defaultValue);
	}
	
	public static final String URL_SEPARATOR = ",";
	
	/**
	 * An empty set returns at once and leaves any existing value untouched. Empty entries are
	 * skipped, and the separator goes in only after the first kept entry. A set holding a, an
	 * empty string and b is stored as "a,b", in the set's iteration order. The commit result is
	 * discarded.
	 */
	public static void putStringSet(Context context, final String key,
			final Set<String> changedSet) {
		if (changedSet.size() <= 0) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCE_NAME, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String downloadedString = "";
		for (String url : changedSet) {
			if (TextUtils.isEmpty(url)) {
				continue;
			}
			if (!TextUtils.isEmpty(downloadedString)) {
				downloadedString += URL_SEPARATOR;
			}
			downloadedString += url;
		}

		editor.putString(key, downloadedString);
		editor.commit();
	}

	/**
	 * When a value is stored, defSet is cleared, refilled with the split entries and returned, so
	 * the caller's own set is changed. With nothing stored, defSet comes back unchanged. An entry
	 * that contained a comma comes back as two entries.
	 */
	public static Set<String> getStringSet(Context context, final String key,
			final Set<String> defSet) {
		try {
			String downloadedString = context.getSharedPreferences(
					PREFERENCE_NAME, 0).getString(key, null);
			if (!TextUtils.isEmpty(downloadedString)) {
				String[] urls = downloadedString.split(URL_SEPARATOR);
				defSet.clear();
				defSet.addAll(Arrays.asList(urls));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return defSet;
	}

	public static void putStringMap(Context context, final String key,
			final Map<String, String> defSet) {
	}

	public static Map<String, String> getStringMap(Context context,
			final String key, final Map<String, String> defSet) {
		return new HashMap<String,String>();
	}
	
	/**
	 * @Method 方法名称: putSeriesString
	 * @Desc 方法描述: 在指定的键后面依次增加字符
	 */
	public static void putSeriesString(Context context, final String key, String value, int limit,
			String split) {
		String splitTag;
		// The default separator is a comma. splitTag is passed to String.split, which reads it as
		// a regular expression.
		if(StringUtils.isEmpty(split)){
			splitTag = ",";
		}else{
			splitTag = split;
		}
		
		String tmpString = getString(context, key);
		// If nothing is stored yet, the value is saved on its own.
		if(StringUtils.isEmpty(tmpString)){
			putString(context, key, value);
			return;
		}
		
		String result = null;
		StringBuilder sb = new StringBuilder();
		String[] _tmpString = tmpString.split(splitTag);
		// When the list already holds limit or more items, only the newest limit-1 are kept and
		// the new value is added. Example: "a,b,c" with limit 3 and value d gives "b,c,d".
		if(limit > 0 && _tmpString.length >= limit){
			int _sLength = _tmpString.length;
			int _length = limit;
			// 保留最后 limit-1 个旧值, 加上新值共 limit 个
			for(int i = _sLength - _length + 1; i < _sLength; i++){
				sb.append(_tmpString[i]).append(splitTag);
			}
			sb.append(value);
			result = sb.toString();
		}else{
			// With limit 0 or below, or while under the limit, the value is appended. Duplicates
			// are kept.
			result = tmpString + splitTag + value;
		}
		putString(context, key, result);
	}

	/**
	 * @Method 方法名称: getSeriesList
	 * @Desc 方法描述: 返回系列列表
	 */
	public static List<String> getSeriesList(Context context, final String key, String split) {
		String tmpString, splitTag;
		if(StringUtils.isEmpty(split)){
			splitTag = ",";
		}else{
			splitTag = split;
		}
		// Returns null, not an empty list, when nothing is stored. Arrays.asList gives a
		// fixed-size list, so add or remove on it throws UnsupportedOperationException.
		tmpString = getString(context, key);
		if(StringUtils.isEmpty(tmpString)){
			return null;
		}
		
		return Arrays.asList(tmpString.split(splitTag));
	}
	
	/**
	 * @Method 方法名称: isHadStringInSeriesList
	 * @Desc 方法描述: 判断系列中是否包含指定值
	 */
	public static boolean isHadStringInSeriesList(Context context, final String key, String split, String  str) {
		if(StringUtils.isEmpty(str)){
			return false;
		}
		
		List<String> _result = getSeriesList(context, key, split);
		boolean _flag = false;
		if(_result == null || _result.size() <= 0){
			_flag =false;
		}else{
			// The match is exact, element by element with equals, not a substring search of the
			// stored text.
			if(_result.contains(str)){
				_flag= true; 
			}
		}
		
		return _flag;
	}
	
}
