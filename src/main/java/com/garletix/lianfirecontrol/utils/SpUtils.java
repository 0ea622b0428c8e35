/*
 * Stores primitives and Java-serializable objects in the preferences file "SpUtil2". Objects,
 * lists and maps go through put. It serializes them with ObjectOutputStream, Base64-encodes the
 * bytes and saves the text with putString. get reverses those steps. The public wrappers catch
 * failures: writes are then skipped and reads return null.
 */
package com.garletix.lianfirecontrol.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.garletix.lianfirecontrol.homework.module.HomeworkQuestionBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**SharedPreference的工具类*/
public class SpUtils {
	/**
	 * Cached on first use. Only the first context passed in is used to open the file, and later
	 * calls reuse that handle.
	 */
	private static SharedPreferences sp;
	private static SharedPreferences getSp(Context ctx){
		if (sp==null){
			sp= ctx.getSharedPreferences("SpUtil2", Context.MODE_PRIVATE);
		}
		return sp;
	}

	/**保存String*/
	public static void putString(Context ctx, String key, String value){
		SharedPreferences.Editor editor=getSp(ctx).edit();
		editor.putString(key,value);
		editor.commit();
	}
	/**获取String*/
	public static String getString(Context ctx,String key){
		SharedPreferences sharedPreferences=getSp(ctx);
		// Returns "" when the key is absent. get relies on that to detect a missing object.
		return sharedPreferences.getString(key,"");
	}
	/**获取String-指定了默认值*/
	public static String getString(Context ctx,String key,String defValue){
		SharedPreferences sharedPreferences=getSp(ctx);
		return sharedPreferences.getString(key,defValue);
	}

	/**保存boolean*/
	public static void putBoolean(Context ctx, String key, boolean value){
		SharedPreferences.Editor editor=getSp(ctx).edit();
		editor.putBoolean(key,value);
		editor.commit();
	}
	/**获取boolean*/
	public static boolean getBoolean(Context ctx,String key,boolean defValue){
		SharedPreferences sharedPreferences=getSp(ctx);
		return sharedPreferences.getBoolean(key,defValue);
	}
	/**保存long*/
	public static void putLong(Context ctx, String key, long value){
		SharedPreferences.Editor editor=getSp(ctx).edit();
		editor.putLong(key,value);
		editor.commit();
	}
	/**获取long*/
	public static long getLong(Context ctx,String key,long defValue){
		SharedPreferences sharedPreferences=getSp(ctx);
		return sharedPreferences.getLong(key,defValue);
	}

	/**保存int*/
	public static void putInt(Context ctx, String key, int value){
		SharedPreferences.Editor editor=getSp(ctx).edit();
		editor.putInt(key,value);
		editor.commit();
	}
	/**获取int*/
	public static int getInt(Context ctx,String key,int defValue){
		SharedPreferences sharedPreferences=getSp(ctx);
		return sharedPreferences.getInt(key,defValue);
	}

	/**保存序列化对象*/
	public static <T extends Serializable> void putObject(Context ctx, String key, T object){
		try {
			put(ctx, key, object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**获取序列化对象*/
	public static <T extends Serializable> T getObject(Context ctx, String key) {
		try {
			// The cast to T is unchecked. A stored object of another type throws
			// ClassCastException where the caller uses it, not inside this try.
			T t = (T) get(ctx, key);
			return t;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**保存序列化集合*/
	public static void putList(Context ctx, String key, ArrayList<HomeworkQuestionBean> list){
		try {
			put(ctx, key, list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**获取序列化集合*/
	public static <T extends Serializable> ArrayList<T> getList(Context ctx, String key) {
		try {
			// The cast checks only for ArrayList. A stored value of another class is caught,
			// printed and returned as null.
			ArrayList<T> list = (ArrayList<T>) get(ctx, key);
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**保存序列化map*/
	public static <K extends Serializable,V extends Serializable> void putMap(Context ctx, String key, Map<K,V> map){
		try {
			put(ctx, key, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**获取序列化map*/
	public static <K extends Serializable,V extends Serializable> Map<K,V> getMap(Context ctx, String key) {
		try {
			Map<K,V> list = (Map<K,V>) get(ctx, key);
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**存object对象*/
	private static void put(Context ctx,String key,Object object) throws IOException {
		// A null object returns without writing, so the old value stays.
		if (object == null) {
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream bdis = new ObjectOutputStream(baos);
		bdis.writeObject(object);
		// Base64.DEFAULT inserts line breaks into long output. decode in get accepts them.
		String valueString=new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
		
		baos.close();
		bdis.close();
		
		putString(ctx,key,valueString);
	}

	/**取object对象*/
	private static Object get(Context ctx,String key) throws IOException,ClassNotFoundException {
		// A missing or empty entry returns null. Decoding and class-loading errors propagate to
		// the public wrappers, which return null.
		String wordBase64=getString(ctx,key);
		if (TextUtils.isEmpty(wordBase64)){
			return null;
		}
		byte[] base64=Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais=new ByteArrayInputStream(base64);
		ObjectInputStream bis=new ObjectInputStream(bais);
		
		Object obj=bis.readObject();
	
		bais.close();
		bis.close();
		return obj;
	}
}
