package norronia.google;

import java.util.HashMap;
import java.util.Map;

/**
 * The verified purchases that the user owns, by SKU.
 */
public class Inventory {
	private final Map<String, Purchase> _purchases = new HashMap<>();

	void addPurchase(Purchase purchase) {
		// Keyed by SKU: a second purchase of the same SKU replaces the first.
		_purchases.put(purchase.getSku(), purchase);
	}

	public boolean hasPurchase(String sku) {
		return _purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return _purchases.get(sku);
	}
}
