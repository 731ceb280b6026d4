/*
 * Wraps android.util.Log in static methods that print only while isDebug is true, using the fixed
 * tag when none is passed. A null or empty message is replaced by the text "empty message", which
 * is always written at info level, whatever level was asked for.
 */
package com.qr.studytravel.tools;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
	/**
	 * Public and mutable, so any code can switch all of these methods off at run time; it starts
	 * as true.
	 */
	public static boolean isDebug = true;
	private static final String TAG = "golds";

	private LogUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static void i(String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(msg)) {
				Log.i(TAG, "empty message");
			} else {
				Log.i(TAG, msg);
			}
		}
	}

	public static void d(String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(msg)) {
				Log.i(TAG, "empty message");
			} else {
				Log.d(TAG, msg);
			}
		}
	}

	public static void e(String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(msg)) {
				Log.i(TAG, "empty message");
			} else {
				Log.e(TAG, msg);
			}
		}
	}
	public static void v(String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(msg)) {
				Log.i(TAG, "empty message");
			} else {
				Log.v(TAG, msg);
			}
		}
	}
	/**
	 * The tagged overloads work like the ones above but use the caller's tag, also for the
	 * empty-message case.
	 */
	public static void i(String tag, String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(msg)) {
				Log.i(tag, "empty message");
			} else {
				Log.i(tag, msg);
			}
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(msg)) {
				Log.i(tag, "empty message");
			} else {
				Log.d(tag, msg);
			}
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(msg)) {
				Log.i(tag, "empty message");
			} else {
				Log.e(tag, msg);
			}
		}
	}
	public static void v(String tag, String msg) {
		if (isDebug) {
			if (TextUtils.isEmpty(msg)) {
				Log.i(tag, "empty message");
			} else {
				Log.v(tag, msg);
			}
		}
	}
}
