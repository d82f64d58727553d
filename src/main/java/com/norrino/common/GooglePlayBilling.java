/*
 * Wraps the Google Play In-app Billing v3 service for a Unity game. A singleton binds to the
 * service and marks setup done once version 3 support is confirmed. It then serves price lookups,
 * purchases and restores of "inapp" items, and reports each outcome to Unity as a space-separated
 * string through UnitySendMessage on the UI thread. Init must run first, and the three
 * Set...Callback methods choose which game object and method receive the messages. A purchase
 * launches a Play buy flow whose answer comes back through processActivityResult, matched by a
 * random request code. SKUs registered with setItemsConsumable are consumed before success is
 * reported.
 */
package com.norrino.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageItemInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.android.vending.billing.IInAppBillingService;
import com.example.android.trivialdrivesample.util.Security;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayBilling {

	/**
	 * Single shared object handed out by getInstance; dispose clears it, so the next getInstance
	 * builds a fresh one.
	 */
	static GooglePlayBilling instance = null;
	/**
	 * Base64 public key given to Init and passed to Security.verifyPurchase for each purchase
	 * check; the request methods also do nothing while it is null.
	 */
	String mSignatureBase64;
	Context mContext;
	/**
	 * Remote billing interface, set when the connection comes up and reset to null on disconnect.
	 */
	IInAppBillingService mService;
	/**
	 * Becomes true only after the bound service answers OK to isBillingSupported for version 3;
	 * each request thread logs "not ready" and returns while it is false.
	 */
	protected boolean mSetupDone = false;

	/**
	 * Builds the request-code map and the consumable list; requestCodes is static, so each new
	 * instance replaces the map and any pending codes in it.
	 */
	private GooglePlayBilling() {
		requestCodes = new SparseArray<String>();
		consumableItems = new ArrayList<String>();
	}

	public void Init(Context context, String signatureBase64) {
		mContext = context;
		mSignatureBase64 = signatureBase64;

		// Tries an intent pinned to the Play Store package first. Only if nothing resolves does it
		// fall back to the bare action and log each candidate activity or service, and it returns
		// without binding when that also resolves nothing.
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0)
				.isEmpty()) {
			Log.e("VitoBilling", "no service available to handle explicit Intent");
			serviceIntent = new Intent(
					"com.android.vending.billing.InAppBillingService.BIND");
			List<ResolveInfo> servs = mContext.getPackageManager()
					.queryIntentServices(serviceIntent, 0);
			for (int i = 0; i < servs.size(); ++i) {
				PackageItemInfo pinfo = servs.get(i).activityInfo;
				if (pinfo != null)
					Log.e("VitoBilling",
							String.format(
									"activity %d name: %s  packagename: %s", i,
									pinfo.name, pinfo.packageName));
				pinfo = servs.get(i).serviceInfo;
				if (pinfo != null)
					Log.e("VitoBilling",
							String.format(
									"service %d name: %s  packagename: %s", i,
									pinfo.name, pinfo.packageName));
			}
			if (mContext
					.getPackageManager()
					.queryIntentServices(serviceIntent, 0)
					.isEmpty()) {

				Log.e("VitoBilling", "no service available to handle that Intent");
				return;
			}
		}
		// Binding is asynchronous: mService and mSetupDone are filled in later by mServiceConn, so
		// requests made right after Init can still see "not ready".
		mContext.bindService(serviceIntent, mServiceConn,
				Context.BIND_AUTO_CREATE);
	}

	public static GooglePlayBilling getInstance() {
		if (instance == null) {
			instance = new GooglePlayBilling();
		}
		return instance;
	}

	/**
	 * Unbinds only when a service reference is held, then drops the singleton so later getInstance
	 * calls start over.
	 */
	public void dispose() {
		if (mService != null) {
			mContext.unbindService(mServiceConn);
		}
		instance = null;
	}

	private ArrayList<String> consumableItems;

	/**
	 * Takes a space-separated SKU list, so "coin_pack gem_pack" adds two entries; entries
	 * accumulate across calls, duplicates are kept and nothing is ever removed.
	 */
	public void setItemsConsumable(String items) {
		ArrayList<String> consumableItems = new ArrayList<String>(
				Arrays.asList(items.split(" ")));
		this.consumableItems.addAll(consumableItems);
	}

	/**
	 * Lifecycle callbacks for the bind started in Init; they are the only writers of mService and
	 * mSetupDone.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {

			Log.e("VitoBilling", "Billing service disconnected.");
			mService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i("VitoBilling", "Billing service connected.");
			mService = IInAppBillingService.Stub.asInterface(service);
			String packageName = mContext.getPackageName();
			try {

				Log.i("VitoBilling",
						"Checking for in-app billing 3 support.");

				// check for in-app billing v3 support
				int response = mService.isBillingSupported(3, packageName,
						ITEM_TYPE_INAPP);
				// Any non-OK answer leaves mSetupDone false, so all later requests stop at their
				// "not ready" check.
				if (response != BILLING_RESPONSE_RESULT_OK) {
					Log.e("VitoBilling",
							"Error checking for billing v3 support.");
					return;
				}

				Log.i("VitoBilling", "In-app billing version 3 supported.");

				mSetupDone = true;
			} catch (RemoteException e) {
				Log.e("VitoBilling",
						"RemoteException while setting up in-app billing.");
				e.printStackTrace();
				return;
			}

			Log.i("VitoBilling", "Setup successful.");

		}
	};

	/**
	 * Looks up prices for a space-separated SKU list and sends one details message per product
	 * returned.
	 */
	public void queryDetailsForItem(String skuName) {
		if (mContext != null && mSignatureBase64 != null) {
			Log.i("VitoBilling","queryDetailsForItem " + skuName);
			ArrayList<String> items = new ArrayList<String>(Arrays.asList(
					skuName.split(" ")));
			// Splits the list into batches of at most 20 IDs per getSkuDetails call, so 45 SKUs go
			// out as 20, 20 and 5; each batch is copied into sublist and then removed from the
			// front of items.
			while (items.size() > 0) {
				ArrayList<String> sublist = new ArrayList<String>();
				for (int y = 0; y < Math.min(20, items.size()); y++) {
					sublist.add(items.get(y));
				}
				for (int y = 0; y < sublist.size(); y++) {
					items.remove(0);
				}
				// ITEM_ID_LIST is the bundle key from which the billing service reads the
				// requested product IDs.
				final Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", sublist);
				(new Thread("querySKUThread") {
					public void run() {
						if (mSetupDone == false) {
							Log.e("VitoBilling", "not ready");
							return;
						}

						Bundle skuDetails = null;
						try {
							if (mService == null)
								Log.e("VitoBilling", "mService == null");
							if (mContext == null)
								Log.e("VitoBilling", "mContext == null");
							Log.i("VitoBilling","getSkuDetails " + mContext.getPackageName());
							skuDetails = mService.getSkuDetails(3,
									mContext.getPackageName(), ITEM_TYPE_INAPP,
									querySkus);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						if (skuDetails == null)
							Log.e("VitoBilling", "skuDetails == null");
						int response = skuDetails.getInt("RESPONSE_CODE");
						if (response == BILLING_RESPONSE_RESULT_OK) {
							ArrayList<String> responseList = skuDetails
									.getStringArrayList("DETAILS_LIST");
							if (responseList == null)
								Log.e("VitoBilling", "responseList == null");
							if (responseList.size() == 0)
								Log.i("VitoBilling", "responseList is empty");
							for (String thisResponse : responseList) {
								if (thisResponse == null)
									Log.e("VitoBilling",
											"thisResponse == null");
								// Each DETAILS_LIST entry is a JSON object of which only productId
								// and price are read; a parse failure leaves both null, and
								// SendSKUDetailsToUnity encodes a null field as "0 ".
								JSONObject object;
								String sku = null;
								String price = null;
								try {
									object = new JSONObject(thisResponse);
									sku = object.getString("productId");
									price = object.getString("price");

								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (sku == null)
									Log.e("VitoBilling", "sku == null");
								if (price == null)
									Log.e("VitoBilling", "price == null");
								// Each message is posted to the UI thread, one per product.
								UnityPlayer.currentActivity
										.runOnUiThread(new SendSKUDetailsToUnity(
												sku, price));

							}
						}
					}
				}).run();
			}
		}
	}

	/**
	 * Asks the service for a buy intent, then either reports an immediate failure to Unity or
	 * launches the Play purchase screen, whose result arrives later in processActivityResult.
	 */
	public void purchaseItem(final String skuName) {
		if (mContext != null && mSignatureBase64 != null) {
			new Thread("purchaseItemThread") {
				public void run() {
					try {
						if (mSetupDone == false) {
							Log.e("VitoBilling", "not ready");
							return;
						}

						// payload() supplies null as the developer payload.
						Bundle buyIntentBundle = mService.getBuyIntent(3,
								mContext.getPackageName(), skuName,
								ITEM_TYPE_INAPP, payload());
						// A bundle without RESPONSE_CODE is treated as OK.
						int response = buyIntentBundle.getInt("RESPONSE_CODE",
								BILLING_RESPONSE_RESULT_OK);
						// Known failures keep their number in the Unity message: cancel 1, already
						// owned 7, not owned 8; any other non-OK code becomes 2.
						switch (response) {
						case BILLING_RESPONSE_RESULT_USER_CANCELED:
							UnityPlayer.currentActivity
									.runOnUiThread(new SendPurchaseResultToUnity(
											skuName, 1));
							break;
						case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
							UnityPlayer.currentActivity
									.runOnUiThread(new SendPurchaseResultToUnity(
											skuName, 7));
							break;
						case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
							UnityPlayer.currentActivity
									.runOnUiThread(new SendPurchaseResultToUnity(
											skuName, 8));
							break;
						case BILLING_RESPONSE_RESULT_OK:
							// success
							PendingIntent pendingIntent = buyIntentBundle
									.getParcelable("BUY_INTENT");
							// The code is stored with the SKU before launch, so
							// processActivityResult can recognise this flow and recover the SKU if
							// the returned data lacks it; launching needs mContext to be an
							// Activity.
							int requestCode = getRequestCode();
							requestCodes.put(requestCode, skuName);
							((Activity) mContext).startIntentSenderForResult(
									pendingIntent.getIntentSender(),
									requestCode, new Intent(), 0, 0, 0);
							break;
						default:
							// error
							UnityPlayer.currentActivity
									.runOnUiThread(new SendPurchaseResultToUnity(
											skuName, 2));
						}

					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (IntentSender.SendIntentException e) {
						e.printStackTrace();
					}
				}
			}.run();
		}
	}

	/**
	 * Reports each verified owned inapp SKU to Unity in a single message and consumes consumables
	 * along the way; the work runs on a newly started thread.
	 */
	public void restoreItems() {
		if (mContext != null && mSignatureBase64 != null) {

			new Thread("restoreItemsThread") {
				public void run() {
					if (mSetupDone == false) {
						Log.e("VitoBilling", "not ready");
						return;
					}

					try {
						final SendRestoreResultToUnity sender = new SendRestoreResultToUnity();
						String continuationToken = null;

						// Pages through getPurchases: an OK page may carry
						// INAPP_CONTINUATION_TOKEN, which is passed back for the next page until
						// it comes back null or empty; a null bundle ends paging early.
						do {
							Bundle ownedItems = mService.getPurchases(3,
									mContext.getPackageName(), ITEM_TYPE_INAPP,
									continuationToken);

							if (ownedItems == null) {
								break;
							}

							int response = ownedItems.getInt("RESPONSE_CODE");

							if (response == BILLING_RESPONSE_RESULT_OK) {
								ArrayList<String> ownedSkus = ownedItems
										.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
								ArrayList<String> purchaseDataList = ownedItems
										.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
								ArrayList<String> signatureList = ownedItems
										.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
								continuationToken = ownedItems
										.getString("INAPP_CONTINUATION_TOKEN");

								// The three lists are read in parallel, so entry i of the SKU,
								// data and signature lists describes the same purchase.
								for (int i = 0; i < purchaseDataList.size(); ++i) {
									String purchaseData = purchaseDataList
											.get(i);
									String signature = signatureList.get(i);
									String sku = ownedSkus.get(i);
									if (purchaseData != null
											&& signature != null) {
										// Only purchases whose data and signature pass
										// Security.verifyPurchase with the stored key are
										// considered.
										if (Security
												.verifyPurchase(
														mSignatureBase64,
														purchaseData, signature)) {
											String purchaseToken = null;
											try {
												JSONObject jo = new JSONObject(
														purchaseData);
												if (jo.has("purchaseToken"))
													purchaseToken = jo
															.getString("purchaseToken");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// A consumable is reported only if consumePurchase
											// returns OK, and one with a missing or empty token is
											// skipped; a non-consumable is reported on every
											// restore.
											if (consumableItems.contains(sku)) {
												if (purchaseToken != null
														&& !purchaseToken
																.equals("")) {
													try {

														int consumedResponse = mService
																.consumePurchase(
																		3,
																		mContext.getPackageName(),
																		purchaseToken);
														if (consumedResponse == BILLING_RESPONSE_RESULT_OK) {
															sender.addSKU(sku);
														}

													} catch (RemoteException e) {
														e.printStackTrace();
													}
												}
											} else {
												sender.addSKU(sku);
											}
										}
									}
								}
							}
						} while (!TextUtils.isEmpty(continuationToken));
						// Sent once after all pages, even when nothing was collected, in which
						// case Unity receives an empty string.
						UnityPlayer.currentActivity.runOnUiThread(sender);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Receives every activity result from the host activity; codes not in requestCodes belong to
	 * other flows and are ignored.
	 */
	public void processActivityResult(int requestCode, int resultCode,
			Intent data) {

		if (requestCodes.get(requestCode) != null) {
			// Without a result intent the SKU is unknown, so the failure message carries no SKU
			// and reads "0 1 2".
			if (data == null) {
				UnityPlayer.currentActivity
						.runOnUiThread(new SendPurchaseResultToUnity(null, 2));
				return;
			}

			// RESPONSE_CODE defaults to 0, the OK code, when absent.
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data
					.getStringExtra("INAPP_DATA_SIGNATURE");

			String sku = null;
			String purchaseToken = null;
			if (purchaseData != null) {
				try {
					JSONObject jo = new JSONObject(purchaseData);
					if (jo.has("productId"))
						sku = jo.getString("productId");
					if (jo.has("purchaseToken"))
						purchaseToken = jo.getString("purchaseToken");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Prefers the productId from the purchase JSON and falls back to the SKU stored at
			// launch; the entry is then removed, so a code is matched only once.
			if (sku == null) {
				sku = requestCodes.get(Integer.valueOf(requestCode));
			}
			requestCodes.remove(Integer.valueOf(requestCode));

			// On success, verified consumables go through consumeItem before Unity hears of them,
			// verified non-consumables report 0 at once, and missing or unverified data reports 2.
			if (resultCode == Activity.RESULT_OK
					&& responseCode == BILLING_RESPONSE_RESULT_OK) {
				// success
				if (purchaseData != null && dataSignature != null) {
					if (!Security.verifyPurchase(mSignatureBase64,
							purchaseData, dataSignature)) {
						UnityPlayer.currentActivity
								.runOnUiThread(new SendPurchaseResultToUnity(
										sku, 2));
					}

					else {

						if (consumableItems.contains(sku)) {
							consumeItem(sku, purchaseToken);
						} else {
							UnityPlayer.currentActivity
									.runOnUiThread(new SendPurchaseResultToUnity(
											sku, 0));
						}
					}
				} else {
					UnityPlayer.currentActivity
							.runOnUiThread(new SendPurchaseResultToUnity(sku, 2));
				}

			} else if (resultCode == Activity.RESULT_OK
					&& responseCode == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
				// An already-owned consumable is consumed now with the token from the result, if
				// there is one; otherwise Unity gets 7.
				if (consumableItems.contains(sku)) {
					consumeItem(sku, purchaseToken);
				} else {
					UnityPlayer.currentActivity
							.runOnUiThread(new SendPurchaseResultToUnity(sku, 7));
				}
			}

			else if (resultCode == Activity.RESULT_OK) {
				// error
				UnityPlayer.currentActivity
						.runOnUiThread(new SendPurchaseResultToUnity(sku, 2));
			} else if (resultCode == Activity.RESULT_CANCELED) {
				UnityPlayer.currentActivity
						.runOnUiThread(new SendPurchaseResultToUnity(sku, 1));

			} else {
				// error
				UnityPlayer.currentActivity
						.runOnUiThread(new SendPurchaseResultToUnity(sku, 2));
			}
		}
	}

	/**
	 * Consumes a purchase and reports 0 on success, or 2 on any failure, including a null or empty
	 * token.
	 */
	private void consumeItem(String sku, String purchaseToken) {
		if (purchaseToken == null || purchaseToken.equals("")) {
			UnityPlayer.currentActivity
					.runOnUiThread(new SendPurchaseResultToUnity(sku, 2));
			return;
		}
		try {
			int response = mService.consumePurchase(3, mContext
					.getPackageName(), purchaseToken);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				UnityPlayer.currentActivity
						.runOnUiThread(new SendPurchaseResultToUnity(sku, 0));
			} else {
				// error
				UnityPlayer.currentActivity
						.runOnUiThread(new SendPurchaseResultToUnity(sku, 2));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			UnityPlayer.currentActivity
					.runOnUiThread(new SendPurchaseResultToUnity(sku, 2));
		}

	}

	

	/**
	 * Developer payload for getBuyIntent; always null here.
	 */
	private String payload() {
		return null;

	}

	/**
	 * Receiver for price messages; the names are read when each message is sent, so the values
	 * last set before delivery are used.
	 */
	private String productDetailsCallbackGameObject;
	private String productDetailsCallbackFunction;

	public void SetDetailsCallback(String gameObject, String function) {
		productDetailsCallbackGameObject = gameObject;
		productDetailsCallbackFunction = function;
	}

	/**
	 * Receiver for purchase result messages.
	 */
	private String productPurchaseCallbackGameObject;
	private String productPurchaseCallbackFunction;

	public void SetPurchaseCallback(String gameObject, String function) {
		productPurchaseCallbackGameObject = gameObject;
		productPurchaseCallbackFunction = function;
	}

	/**
	 * Receiver for the restore message.
	 */
	private String productRestoreCallbackGameObject;
	private String productRestoreCallbackFunction;

	public void SetRestoreCallback(String gameObject, String function) {
		productRestoreCallbackGameObject = gameObject;
		productRestoreCallbackFunction = function;
	}

	/**
	 * Purchase message: the SKU's word count, the SKU, then "1" and the result code; SKU
	 * "gem_pack" with code 0 gives "1 gem_pack 1 0", and a null SKU with code 2 gives "0 1 2".
	 */
	class SendPurchaseResultToUnity implements Runnable {
		String mSku;
		int mResultCode;

		SendPurchaseResultToUnity(String sku, int resultCode) {
			mSku = sku;
			mResultCode = resultCode;
		}

		@Override
		public void run() {
			StringBuilder sb = new StringBuilder();
			if (mSku != null) {
				sb.append(mSku.split(" ").length);
				sb.append(" ");
				sb.append(mSku);
				sb.append(" ");
			} else
				sb.append("0 ");
			sb.append("1 " + mResultCode);

			UnityPlayer.UnitySendMessage(productPurchaseCallbackGameObject,
					productPurchaseCallbackFunction, sb.toString());
		}
	}

	/**
	 * Collects the SKUs for one restore and sends them as count-prefixed fields; "a" and "b" give
	 * "1 a 1 b ".
	 */
	class SendRestoreResultToUnity implements Runnable {
		ArrayList<String> mOwnedSkus = new ArrayList<String>();

		SendRestoreResultToUnity() {
		}

		public void addSKU(String sku) {
			mOwnedSkus.add(sku);
		}

		@Override
		public void run() {

			StringBuilder result = new StringBuilder();
			for (int i = 0; i < mOwnedSkus.size(); i++) {
				String[] partsSku = mOwnedSkus.get(i).split("\\s");
				result.append(partsSku.length);
				result.append(" ");
				result.append(mOwnedSkus.get(i));
				result.append(" ");
			}

			UnityPlayer
					.UnitySendMessage(productRestoreCallbackGameObject,
							productRestoreCallbackFunction, result.toString());
		}
	}

	/**
	 * Details message: SKU and price are each prefixed by their space-separated word count, so
	 * "gem_pack" at "$0.99" gives "1 gem_pack 1 $0.99", and a null field becomes "0 ".
	 */
	class SendSKUDetailsToUnity implements Runnable {
		String mPrice;
		String mSku;

		SendSKUDetailsToUnity(String sku, String price) {
			mPrice = price;
			mSku = sku;
		}

		@Override
		public void run() {
			StringBuilder sb = new StringBuilder();
			if (mSku != null) {
				sb.append(mSku.split(" ").length);
				sb.append(" ");
				sb.append(mSku);
				sb.append(" ");
			} else
				sb.append("0 ");
			if (mPrice != null) {
				sb.append(mPrice.split(" ").length);
				sb.append(" ");
				sb.append(mPrice);
			} else
				sb.append("0 ");
			UnityPlayer.UnitySendMessage(productDetailsCallbackGameObject,
					productDetailsCallbackFunction, sb.toString());
		}
	}

	/**
	 * Pending purchase request codes mapped to their SKU; the field is static, but each
	 * constructor reassigns it.
	 */
	static SparseArray<String> requestCodes;

	/**
	 * Draws a random non-negative code below Integer.MAX_VALUE and retries until it is not already
	 * pending.
	 */
	private int getRequestCode() {
		int requestCode;
		do {
			requestCode = (int) (Math.random() * Integer.MAX_VALUE);
		} while (requestCodes.get(Integer.valueOf(requestCode)) != null);
		return requestCode;
	}
	final static public String ITEM_TYPE_INAPP = "inapp";
	final static public String ITEM_TYPE_SUBS = "subs";

	/**
	 * Codes the billing service returns under RESPONSE_CODE.
	 */
	final static public int BILLING_RESPONSE_RESULT_OK = 0;

	final static public int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	final static public int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	final static public int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

	final static public int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;

	final static public int BILLING_RESPONSE_RESULT_ERROR = 6;

	final static public int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	final static public int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/**
	 * Result codes sent to Unity; the same numbers appear as literals in the
	 * SendPurchaseResultToUnity calls.
	 */
	final static public int UNITY_RESULT_OK = 0;

	final static public int UNITY_RESULT_USER_CANCELED = 1;

	final static public int UNITY_RESULT_ERROR = 2;

	final static public int UNITY_RESULT_OWNED = 7;

	final static public int UNITY_RESULT_NOT_OWNED = 8;
}
