package com.sina.book.utils.common;

import android.content.Context;
import android.content.res.Resources;

import com.sina.book.base.BaseApp;

public class ScreenUtils {

	/**
	 * Captured once at class load, so BaseApp.instance must already be set when this class is
	 * first used.
	 */
	private static Context appContext = BaseApp.instance;

	/**
	 * this function converts a dp value into pixels.
	 * 
	 * @param dpValue value of convert value. 
	 * @return pixels value.
	 */
	public static int dpToPx(float dpValue) {
		// There is no null fallback here, unlike spToPx. At 440 dpi the scale is 2.75, so 10 dp ->
		// 27.5 + 0.5 -> 28 px.
		float scale = appContext.getResources().getDisplayMetrics().densityDpi / 160f;
		return (int)(dpValue * scale + 0.5f);
	}

	/**
	 * this function converts a sp value into pixels.
	 * 
	 * @param spValue value of convert value. 
	 * @return pixels value.
	 */
	public static int spToPx(float spValue){
		// Falls back to system resources when no app context was captured. Adding 0.5 before the
		// int cast rounds half up for positive values.
		final float scale = (appContext == null ? Resources.getSystem() : appContext.getResources()).getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}
}
