/*
 * Maps numeric type codes to named folders under the app root on external storage, creating the
 * folder when needed and returning its path.
 */
package com.sina.book.utils.common;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().toString();
    public static final String appRootDir = externalStorageRoot + "/sina/reader";
    
	public static String getDirectory(int type) {
		String dir = "";
		switch (type) {
		case 21:
			dir = appRootDir + "/book";
			break;
		case 23:
			dir = appRootDir + "/image";
			break;
		case 24:
			dir = appRootDir + "/mark";
			break;
		case 25:
			dir = appRootDir + "/apk2";
			break;
		case 26:
			dir = appRootDir + "/log";
			break;
		case 27:
			dir = appRootDir + "/temp";
			break;
		case 28:
			dir = appRootDir + "/font";
			break;
		case 29:
			dir = appRootDir + "/tts";// FOR TTS
			break;
		}
		File file = new File(dir);
		// mkdirs may fail, so the checks below decide the result: the path if a directory now
		// exists, / if a plain file holds that name, and otherwise the path unchanged.
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		if (file.exists()) {
			if (file.isDirectory()) {
				dir = file.getPath();
			} else {
				dir = "/";
			}
		}
		return dir;
	}
}
