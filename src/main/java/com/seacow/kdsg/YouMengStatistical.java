/*
 * Passes the app start and each resume and pause to Umeng's MobclickAgent, always with the context
 * from kdsg.GetAppContext.
 */
package com.seacow.kdsg;

import com.dratatia.scnj.kdsg;
import com.umeng.analytics.MobclickAgent;

/** Umeng analytics: an app start, and a session while the activity is in front. */
public class YouMengStatistical {
	public static void YouMeng_initSDK() {
		MobclickAgent.init(kdsg.GetAppContext());
	}

	public static void onResume() {
		MobclickAgent.onResume(kdsg.GetAppContext());
	}

	public static void onPause() {
		MobclickAgent.onPause(kdsg.GetAppContext());
	}
}
