/*
 * Keeps short-lived, deduplicated records under a preferences key through PreferencesUtils. The
 * day form stores today's date and then ;-separated values, and starts afresh on a new day. The
 * hours form stores one timestamp and one value, and reports the value as present only while it is
 * within the given number of hours.
 */
package com.garletix.lianfirecontrol.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据缓存类
 */
public class SimpleCache {
	/**
	 * 缓存数据1天(方便做阅读记录)
	 * @param context
	 * @param key
	 * @param value
	 */
	public static boolean saveDataForOneDay(Context context, String key, String value){
		// An empty value writes nothing and returns false.
		if(StringUtils.isEmpty(value)){
			return false;
		}
		String dataString = PreferencesUtils.getString(context, key, "");
		String currentDay = TimeUtils.getCurrentTime("yyyy-MM-dd");
		
		// An empty record, or one not starting with today's yyyy-MM-dd date, is replaced by
		// "today;value", and the method returns true.
		if(StringUtils.isEmpty(dataString) || !dataString.startsWith(currentDay)){
			//不存在时或不是今天保存的,更新数据
			StringBuilder sb = new StringBuilder();
			sb.append(currentDay)
			  .append(";")
			  .append(value);
			PreferencesUtils.putString(context, key, sb.toString());
			return true;
		}
		// This is a substring test on the whole stored text, so a value that is part of another
		// stored value counts as present. When it is found, nothing is written and the method
		// returns false.
		if(dataString.contains(value)){
			return false;
		}
		// Appends the value. For example "today;a" becomes "today;a;b".
		PreferencesUtils.putString(context, key, dataString + ";" + value);
		return  true;
	}
	
	/**
	 * 清空指定键的缓存数据
	 * @param context
	 * @param key
	 */
	public static void clearDataForOneDay(Context context,String key){
		// Writes an empty string instead of removing the key. Both the day checks treat that as
		// having no data.
		PreferencesUtils.putString(context, key, "");
	}
	
	/**
	 * 缓存的数据中是否存已有某个值
	 * @param context
	 * @param key
	 * @param value
	 */
	public static boolean isContainValueForOneDay(Context context, String key, String value){
		String dataString = PreferencesUtils.getString(context, key, "");
		String currentDay = TimeUtils.getCurrentTime("yyyy-MM-dd");
		if(StringUtils.isEmpty(dataString) || StringUtils.isEmpty(value)){
			return false;
		}
		// Returns true only when the record is from today and contains the value as a substring.
		return dataString.startsWith(currentDay) && !StringUtils.isEmpty(value) && dataString.contains(value);
	}
	
	/**
	 * 缓存数据, 在时效内已存在时不更新
	 * @param context
	 * @param key
	 * @param value
	 * @param hours 时效
	 */
	public static void saveDataForHours(Context context, String key, String value, String hours){
		if(StringUtils.isEmpty(value)){
			return;
		}
		if(isContainValueForHours(context, key, value, hours)){
			return;
		}
		// Overwrites the whole record with one timestamp and one value. Any earlier value under
		// this key is lost.
		StringBuilder sb = new StringBuilder();
		sb.append(TimeUtils.getCurrentTime("yyyyMMddHHmmss"))
		  .append(";")
		  .append(value);
		PreferencesUtils.putString(context, key, sb.toString());
		return ;
	}
	
	/**
	 * 缓存的数据在时效内是否已有某个值(时效默认24小时)
	 * @param context
	 * @param key
	 * @param value
	 * @param hours 时效
	 */
	public static boolean isContainValueForHours(Context context, String key, String value, String hours){
		String dataString = PreferencesUtils.getString(context, key);
		if(StringUtils.isEmpty(dataString) || StringUtils.isEmpty(value)){
			return false;
		}
		String[] dataStrings = dataString.split(";");
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");  
		try {
			// The first ;-separated part must be a yyyyMMddHHmmss timestamp. If parsing fails, or
			// hours is not a number, the exception is caught and the method returns false.
			Date oldDate = format.parse(dataStrings[0]);
			// An empty hours argument means 24. Example: with hours "2" and a difference of 1 from
			// TimeUtils.getDifferenceHours, 2 > 1 holds, so a record containing the value counts
			// as present.
			if(Long.parseLong(StringUtils.isEmpty(hours)?"24":hours) > TimeUtils.getDifferenceHours(oldDate) && dataString.contains(value)){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
