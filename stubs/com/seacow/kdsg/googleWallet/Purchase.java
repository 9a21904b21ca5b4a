// Stand-in for Google Play billing: a purchase, made from the store's purchase JSON and its
// signature.
package com.seacow.kdsg.googleWallet;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String originalJson, signature, sku, developerPayload;

	public Purchase(String originalJson, String signature) throws JSONException {
		JSONObject json = new JSONObject(originalJson);
		this.originalJson = originalJson;
		this.signature = signature;
		sku = json.getString("productId");
		// A missing payload gives null here; the library's optString gives an empty string.
		developerPayload = json.optString("developerPayload", null);
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase:" + originalJson;
	}
}
