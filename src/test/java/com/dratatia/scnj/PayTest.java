/*
 * Drives kdsg's buy and restore code against IabHelper, whose purchase flow always fails, so a
 * purchase exists only once own() puts it in the static IabHelper.owned. Outcomes are read from
 * the "scpay" log tag that scpay.saveLog writes. owned is cleared before each test because it
 * outlives a test.
 */
package com.dratatia.scnj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seacow.kdsg.googleWallet.IabHelper;
import com.seacow.kdsg.googleWallet.IabResult;
import com.seacow.kdsg.googleWallet.Purchase;
import com.seacow.kdsg.tgjgdl.C;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	static final String[] SKU = C.TG_GPPRODUCTID;
	kdsg activity;

	@Before
	public void launch() {
		IabHelper.owned.clear();
		activity = Robolectric.setupActivity(kdsg.class);
	}

	static boolean logged(String part) {
		return ShadowLog.getLogsForTag("scpay").stream().anyMatch(l -> l.msg.contains(part));
	}

	// Waits at most five seconds, running what is posted to the UI thread meanwhile.
	static void await(BooleanSupplier done) throws InterruptedException {
		// Each round idles the main looper, running what the code posted there, so that callbacks
		// can set done.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so that a timeout fails the test.
		assertTrue(done.getAsBoolean());
	}

	// The user owns sku, as after a purchase in the store: the only way to pay here.
	static Purchase own(String sku, String payload) throws Exception {
		// The JSON is built by joining strings, so sku and payload must hold no quote or
		// backslash.
		Purchase p = new Purchase("{\"productId\":\"" + sku + "\",\"developerPayload\":\"" + payload + "\"}", "s");
		IabHelper.owned.put(sku, p);
		return p;
	}

	@Test
	public void buying() throws Exception {
		kdsg.initGoogleWalletPay(null, "p");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("sku == null || extraData == null ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		kdsg.initGoogleWalletPay(SKU[0], "p");
		// The purchase flow fails for a sku that is not owned, so success is never logged.
		await(() -> logged("Error purchasing"));
		assertFalse(logged("googleWalletPaySuccess"));

		own(SKU[1], "old");
		kdsg.initGoogleWalletPay(SKU[1], "p");
		// An already owned SKU[1] is reported as a buy with index 0 and then consumed, which
		// empties owned.
		await(() -> logged("Consumption finished"));
		assertTrue(logged("googleWalletPaySuccess isRestore:false index:0"));
		assertTrue(IabHelper.owned.isEmpty());
	}

	@Test
	public void purchaseIsReportedOnlyWithTheSentPayload() throws Exception {
		kdsg.mHelper = new IabHelper(activity, "key");
		activity.googleWalletPay(SKU[0], "sent");
		IabResult ok = new IabResult(0, "ok");
		// This purchase carries the payload "other", not the "sent" payload, so it is not
		// reported.
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(ok, own(SKU[0], "other"));
		assertFalse(logged("googleWalletPaySuccess"));

		activity.mPurchaseFinishedListener.onIabPurchaseFinished(ok, own(SKU[0], "sent"));
		await(() -> IabHelper.owned.isEmpty());
		assertTrue(logged("googleWalletPaySuccess isRestore:false index:0"));
	}

	@Test
	public void checkReportsTheFirstOwnedItemWithItsPlacePlusOne() throws Exception {
		kdsg.checkGoogleWalletPay(0);
		kdsg.checkGoogleWalletPay(SKU.length);
		assertFalse(logged("googleWalletPaySuccess"));

		own(SKU[1], "old");
		kdsg.checkGoogleWalletPay(0);
		assertTrue(logged("googleWalletPaySuccess isRestore:true index:2"));
		// SKU[1] sits at place 1 and is reported as index 2; a restore is not consumed, so it
		// stays owned.
		assertFalse(IabHelper.owned.isEmpty());
	}
}
