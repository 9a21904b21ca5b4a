// Stand-in for Google Play billing: the purchases that the user owns, by sku.
package com.seacow.kdsg.googleWallet;

import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		// Keeps the live map, not a copy.
		this.purchases = purchases;
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
