package com.renbenor.digger;

import android.content.Context;
import android.os.Environment;

import org.apache.commons.lang.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.UUID;

/**
 * The device ID's copy in a file on the external storage, which outlives a reinstall.
 */
public class GetDeviceId {

	private static final String FILE_NAME = ".renbenor_device_id";

	private static File idFile() {
		return new File(Environment.getExternalStorageDirectory(), FILE_NAME);
	}

	/** Returns "" when there is no file or it can't be read. */
	public static String readDeviceID(Context context) {
		try (BufferedReader reader = new BufferedReader(new FileReader(idFile()))) {
			String id = reader.readLine();
			return null == id ? "" : id.trim();
		} catch (Exception e) {
			return "";
		}
	}

	public static void saveDeviceID(String id, Context context) {
		try (FileWriter writer = new FileWriter(idFile())) {
			writer.write(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A new ID: the Android ID when there is one, else a random UUID. */
	public static String getDeviceId(Context context) {
		String androidId = Util.getAndroidId(context);
		return StringUtils.isBlank(androidId) ? UUID.randomUUID().toString() : androidId;
	}
}
