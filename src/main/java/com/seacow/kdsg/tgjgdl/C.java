/*
 * Google Play product ids; an owned one is reported as its place plus one.
 */
package com.seacow.kdsg.tgjgdl;

public class C {
	/** Google Play product ids, in the order that kdsg.checkGoogleWalletPay walks them. */
	public static final String[] TG_GPPRODUCTID = {
		"com.dratatia.scnj.item1", "com.dratatia.scnj.item2", "com.dratatia.scnj.item3" };
}
