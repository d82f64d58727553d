// Stand-in for the Play Store's billing service: not part of the plug-ins. It sells the products
// that the host lists on it and signs purchases with its own RSA key pair, whose public key is the
// one the host passes to GooglePlayBilling.Init. Its buy screen answers unpaid (cancelled) unless
// a test's own call sets it to pay.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreBillingService extends IInAppBillingService.Stub
{
	private final Context mContext;
	private final KeyPair mKeys;
	private final Map<String, String> mPrices = new LinkedHashMap<String, String>();
	/** Owned products: sku to purchase data (JSON). */
	private final Map<String, String> mOwned = new LinkedHashMap<String, String>();
	/** Purchase tokens of the owned products: token to sku. */
	private final Map<String, String> mTokenSkus = new LinkedHashMap<String, String>();
	private boolean mPaying = false;
	private String mBuyScreenSku;
	private int mTokens = 0;

	public PlayStoreBillingService(Context context) throws Exception
	{
		mContext = context;
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		mKeys = generator.generateKeyPair();
	}

	/** The store's public key, X.509 in base64. */
	public String publicKey()
	{
		return Base64.encodeToString(mKeys.getPublic().getEncoded(), Base64.NO_WRAP);
	}

	public void list(String sku, String price)
	{
		mPrices.put(sku, price);
	}

	/** Only a test's own call sets the buy screen to pay. */
	public void setPaying(boolean paying)
	{
		mPaying = paying;
	}

	public boolean owns(String sku)
	{
		return mOwned.containsKey(sku);
	}

	/** The result code with which the last buy screen closes. */
	public int buyScreenResultCode()
	{
		return mPaying ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
	}

	/** The data with which the last buy screen closes; paid, the item becomes owned. */
	public Intent buyScreenResult() throws Exception
	{
		if (!mPaying)
			return new Intent().putExtra("RESPONSE_CODE", 1);
		String token = "token" + (++mTokens);
		String data = new JSONObject().put("productId", mBuyScreenSku).put("purchaseToken", token).toString();
		mOwned.put(mBuyScreenSku, data);
		mTokenSkus.put(token, mBuyScreenSku);
		return new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", sign(data));
	}

	private String sign(String data)
	{
		try {
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(mKeys.getPrivate());
			signer.update(data.getBytes("UTF-8"));
			return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return apiVersion == 3 ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		ArrayList<String> details = new ArrayList<String>();
		// Any number of IDs is answered here in one call; the Play Store takes at most 20 per
		// request.
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (mPrices.containsKey(sku)) {
				try {
					details.add(new JSONObject().put("productId", sku).put("price", mPrices.get(sku)).toString());
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle result = new Bundle();
		if (!mPrices.containsKey(sku)) {
			result.putInt("RESPONSE_CODE", 4);
		} else if (mOwned.containsKey(sku)) {
			result.putInt("RESPONSE_CODE", 7);
		} else {
			mBuyScreenSku = sku;
			Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
			result.putInt("RESPONSE_CODE", 0);
			result.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
		}
		return result;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		// The type and continuationToken are ignored and no INAPP_CONTINUATION_TOKEN is ever
		// returned, so all owned items come in one page.
		ArrayList<String> signatures = new ArrayList<String>();
		for (String data : mOwned.values())
			signatures.add(sign(data));
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(mOwned.keySet()));
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(mOwned.values()));
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		String sku = mTokenSkus.remove(purchaseToken);
		if (sku == null)
			return 8;
		mOwned.remove(sku);
		return 0;
	}
}
