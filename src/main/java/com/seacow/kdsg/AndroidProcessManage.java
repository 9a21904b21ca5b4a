/*
 * Ends known memory-editor apps: each running process whose name is in KILL_APP_NAMES is passed to
 * killBackgroundProcesses and logged through scpay.saveLog.
 */
package com.seacow.kdsg;

import android.app.ActivityManager;

import com.dratatia.scnj.kdsg;

import java.util.Arrays;
import java.util.List;

/** Kills memory editors, apps that change a game's values while it runs. */
public class AndroidProcessManage {
	private static final List<String> KILL_APP_NAMES = Arrays.asList(
			"org.sbtools.gamehack", "cn.maocai.gamekiller", "com.cih.game_cih", "com.huluxia.gametools");

	public static void checkKillAppNameIsRunning() {
		ActivityManager am = kdsg.GetAppContext().getSystemService(ActivityManager.class);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null, and then nothing is killed.
		if (processes == null) {
			return;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (KILL_APP_NAMES.contains(process.processName)) {
				// killBackgroundProcesses takes a package name; the process name serves as one
				// here.
				am.killBackgroundProcesses(process.processName);
				scpay.saveLog("killed memory editor " + process.processName);
			}
		}
	}
}
