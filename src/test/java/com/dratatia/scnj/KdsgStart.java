/*
 * Asserts nothing beyond the wait: each step's outcome shows only in the log and any alert, and
 * ShadowLog.stream sends the log to standard output.
 */
package com.dratatia.scnj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start: launches kdsg, buys -Dsku with -Dpayload and checks the owned items, as the game's scripts do. */
@RunWith(RobolectricTestRunner.class)
public class KdsgStart {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(kdsg.class).create().start().resume();
		kdsg.initGoogleWalletPay(System.getProperty("sku"), System.getProperty("payload"));
		// Either outcome ends the wait: a failed purchase logs "Error purchasing", and a missing
		// property shows an alert.
		PayTest.await(() -> PayTest.logged("Error purchasing") || ShadowAlertDialog.getLatestAlertDialog() != null);
		kdsg.checkGoogleWalletPay(0);
	}
}
