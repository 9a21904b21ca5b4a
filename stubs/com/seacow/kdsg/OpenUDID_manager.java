// Stand-in for the OpenUDID library, which no registry serves: one generated id for the device, kept
// in the app's SharedPreferences.
package com.seacow.kdsg;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDID_manager {
	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		if (!prefs.contains("openudid")) {
			// Always a random UUID, whereas OpenUDID first asks other apps.
			prefs.edit().putString("openudid", UUID.randomUUID().toString()).apply();
		}
	}
}
