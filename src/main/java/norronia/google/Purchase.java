/*
 * Parses one purchase JSON at construction, keeping the raw string for signature checks alongside
 * the product id, developer payload and token read from it.
 */
package norronia.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: the signed JSON and what it says.
 */
public class Purchase {
	private final String _originalJson;
	private final String _sku;
	private final String _developerPayload;
	private final String _token;

	public Purchase(String json) throws JSONException {
		JSONObject purchase = new JSONObject(json);
		_originalJson = json;
		// getString makes productId required: if it is missing, the constructor throws
		// JSONException.
		_sku = purchase.getString("productId");
		// optString yields an empty string when the field is absent, so the payload and token are
		// never null.
		_developerPayload = purchase.optString("developerPayload");
		_token = purchase.optString("purchaseToken");
	}

	public String getSku() {
		return _sku;
	}

	public String getDeveloperPayload() {
		return _developerPayload;
	}

	public String getOriginalJson() {
		return _originalJson;
	}

	String getToken() {
		return _token;
	}

	@Override
	public String toString() {
		return "Purchase: " + _originalJson;
	}
}
