/*
 * Checks kdsg's life cycle under Robolectric: launch shows the Cocos2d-x view and keeps the screen
 * on, resume and pause open and close an analytics session, start kills listed memory editors, and
 * destroy kills the app's own process.
 */
package com.dratatia.scnj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.os.Process;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.seacow.kdsg.scpay;

import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class KdsgTest {
	static boolean screenOn(kdsg a) {
		// True while the window's attributes carry FLAG_KEEP_SCREEN_ON.
		return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void launchShowsTheGameViewAndKeepsTheScreenOn() {
		kdsg a = Robolectric.setupActivity(kdsg.class);
		assertEquals("com.dratatia.scnj", a.getPackageName());
		assertTrue(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(a, kdsg.GetAppContext());
		assertTrue(screenOn(a));
		// The test itself runs on the UI thread, so runOnUiThread acts at once and the next assert
		// sees the cleared flag.
		scpay.setScreenUnlock(0);
		assertFalse(screenOn(a));
	}

	@Test
	public void analyticsSessionFollowsResumeAndPause() {
		// setup runs create, start and resume, so pause gives exactly three log lines in this
		// order.
		Robolectric.buildActivity(kdsg.class).setup().pause();
		assertEquals(List.of("analytics started for com.dratatia.scnj", "session start: com.dratatia.scnj.kdsg",
				"session end: com.dratatia.scnj.kdsg"), ShadowLog.getLogsForTag("MobclickAgent").stream().map(l -> l.msg).toList());
	}

	@Test
	public void loadingDialogCannotBeCancelledAndHides() {
		kdsg a = Robolectric.setupActivity(kdsg.class);
		a.showLoading();
		ProgressDialog d = a.progressDialog;
		assertTrue(d.isShowing() && d.isIndeterminate() && !shadowOf(d).isCancelable());
		a.hideLoading();
		assertFalse(d.isShowing());
	}

	@Test
	public void saveLogAppendsToTheLogFile() throws Exception {
		kdsg a = Robolectric.setupActivity(kdsg.class);
		scpay.saveLog("a line");
		// getFileStreamPath looks in getFilesDir, which is where initSDK puts scpay.log.
		assertEquals(List.of("a line"), Files.readAllLines(a.getFileStreamPath("scpay.log").toPath()));
	}

	@Test
	public void startKillsRunningMemoryEditorOnly() {
		ActivityController<kdsg> c = Robolectric.buildActivity(kdsg.class).create();
		ActivityManager am = c.get().getSystemService(ActivityManager.class);
		RunningAppProcessInfo editor = new RunningAppProcessInfo("org.sbtools.gamehack", 2, null);
		// The processes are set after create but before start, so the kill must happen during
		// start.
		shadowOf(am).setProcesses(List.of(editor, new RunningAppProcessInfo("com.example.other", 3, null)));
		c.start();
		// The shadow keeps the last package given to killBackgroundProcesses; the unlisted process
		// comes later in the list, so if it were killed too, its name would be here instead.
		assertEquals("org.sbtools.gamehack", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void quittingKillsTheProcess() {
		Robolectric.buildActivity(kdsg.class).setup().destroy();
		// ShadowProcess records killProcess calls, so this shows that destroy ends the test's own
		// pid.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
