// Stand-in for the Umeng analytics SDK, which no registry serves: it logs each call instead of
// sending it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void init(Context context) {
		Log.i("MobclickAgent", "analytics started for " + context.getPackageName());
	}

	public static void onResume(Context context) {
		Log.i("MobclickAgent", "session start: " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "session end: " + context.getClass().getName());
	}
}
