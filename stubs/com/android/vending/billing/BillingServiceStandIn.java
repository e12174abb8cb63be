// Stand-in for the Play Store's billing service (billing service, not rebuilt). It answers as for a user who
// has paid nothing: billing is supported, no purchase is owned, and the buy intent leads to a purchase
// screen that is never there, so the buy comes back cancelled. Only addPurchase, which the tests call,
// gives it a purchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
	private final Context context;
	private final ArrayList<String> purchases = new ArrayList<String>();

	public BillingServiceStandIn(Context context) {
		this.context = context;
	}

	/** Records an owned purchase of sku, as a completed payment would. */
	public void addPurchase(String sku) {
		try {
			purchases.add(new JSONObject().put("productId", sku).put("purchaseState", "0")
					.put("purchaseToken", UUID.randomUUID().toString()).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// Always 0, for any version or type; the Play Store answers 3 to one it does not support.
		return 0;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		// Empty for any skus asked, unlike the Play Store.
		b.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
		return b;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		Intent purchase = new Intent("com.android.vending.billing.PURCHASE").putExtra("ITEM_ID", sku);
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putParcelable("BUY_INTENT",
				PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchases));
		return b;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (String p : purchases) {
			if (p.contains(purchaseToken)) {
				purchases.remove(p);
				return 0;
			}
		}
		return 8;
	}
}
