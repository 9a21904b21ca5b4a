/*
 * Gathers app services for the rest of the code: logging to logcat and to a file, alerts, the
 * keep-screen-on flag, and passing a store purchase to native code. initSDK must run before
 * saveLog, because initSDK sets the log file.
 */
package com.seacow.kdsg;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

import android.app.AlertDialog;
import android.util.Log;

import com.dratatia.scnj.kdsg;
import com.seacow.kdsg.googleWallet.Purchase;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The game's SDK: logging, alerts, the screen lock, and handing purchases to the game. */
public class scpay {
	private static final String TAG = "scpay";
	private static File logFile;

	public static void initSDK() {
		logFile = new File(kdsg.GetAppContext().getFilesDir(), "scpay.log");
	}

	/** 1 keeps the screen from locking while the game's window shows; 0 lets it lock again. */
	public static void setScreenUnlock(final int keepOn) {
		// Window flags may only change on the UI thread, so the change is posted there; any keepOn
		// other than 1 clears the flag.
		kdsg.instance.runOnUiThread(() -> {
			if (keepOn == 1) {
				kdsg.instance.getWindow().addFlags(FLAG_KEEP_SCREEN_ON);
			} else {
				kdsg.instance.getWindow().clearFlags(FLAG_KEEP_SCREEN_ON);
			}
		});
	}

	public static void printf(String msg) {
		Log.d(TAG, msg);
	}

	public static void saveLog(String msg) {
		printf(msg);
		// Append mode adds each message as one line after the old ones, and try-with-resources
		// closes the writer even if write throws.
		try (FileWriter writer = new FileWriter(logFile, true)) {
			writer.write(msg + "\n");
		} catch (IOException e) {
			// An IOException is only logged, so the caller carries on.
			Log.e(TAG, "saveLog", e);
		}
	}

	public static void alert(final String msg) {
		kdsg.instance.runOnUiThread(() -> new AlertDialog.Builder(kdsg.instance)
				.setMessage(msg).setPositiveButton(android.R.string.ok, null).show());
	}

	// The game credits the purchase; a bought one (index 0) is consumed so that it can be bought again.
	public static void googleWalletPaySuccess(boolean isRestore, int index, String publicKey, Purchase purchase) {
		saveLog("googleWalletPaySuccess isRestore:" + isRestore + " index:" + index + " " + purchase);
		nativeGoogleWalletPaySuccess(isRestore, index, publicKey, purchase.getOriginalJson(), purchase.getSignature());
		if (!isRestore && index == 0) {
			kdsg.instance.consumeAsync(purchase);
		}
	}

	private static native void nativeGoogleWalletPaySuccess(boolean isRestore, int index, String publicKey,
			String purchaseJson, String signature);
}
