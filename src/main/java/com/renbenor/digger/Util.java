/*
 * Holds small helpers shared by the SDK classes. Debug output goes to Logcat only while a static
 * flag is set, which SDKManager turns off at startup. The device UID is kept in a private
 * SharedPreferences file. Bitmaps are converted to PNG bytes for WeChat thumbnails.
 */
package com.renbenor.digger;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class Util {

	private final static String TAG = "weChat-sdk  ";

	private static boolean OPEN_DEBUG = false;
	
	public static void OpenDebug(boolean ok){
		OPEN_DEBUG = ok;
	}

	public static void Debug(String TAG, String msg) {
		if (OPEN_DEBUG) {
			// The caller's tag is used, and the message gets a fixed "weChat-sdk  " prefix.
			Log.d(TAG, "weChat-sdk  "+msg);
		}
	}

	public static void DebugLogError(String TAG, String msg) {
		if (OPEN_DEBUG) {
			Log.e(TAG, "weChat-sdk  "+msg);

		}
	}

	
	
	public static String getAndroidId(Context ctx) {
		// Returns the ANDROID_ID setting for this device as a string.
		return Settings.System.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	
	
	/**
	 * SP文件存储
	 * 
	 * @param activity
	 * @param UID
	 */
	private static final String SP_DEVICES_ID = "SP_DEVICES_ID";

	/**
	 * The same constant names both the preferences file and the key inside it. commit writes
	 * synchronously, and its boolean result is ignored.
	 */
	public static void saveUID(Activity activity, String UID) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				SP_DEVICES_ID, Context.MODE_PRIVATE);
		// 设置XML文件可操作性
		SharedPreferences.Editor tEditor = sharedPreferences.edit();
		tEditor.putString(SP_DEVICES_ID, UID);

		// 保存修改过的XML文件
		tEditor.commit();
	}

	public static String getUID(Activity activity) {
		// 获取指定的SharedPreferences文件对象
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				SP_DEVICES_ID, Context.MODE_PRIVATE);
		// Returns "" when nothing has been saved, which initDeviceId treats as blank.
		return sharedPreferences.getString(SP_DEVICES_ID, "");
	}
	
	
	/**
	 * Bitmap 转 byte[]
	 * @param bitmap
	 * @param needRecycler
	 * @return
	 */
	public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycler) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycler) {
			// Safe to recycle here because the compressed bytes are already in the stream.
			bitmap.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect; the try only satisfies the declared
			// exception.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
