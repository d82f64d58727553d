/*
 * Checks GooglePlayBilling against a simulated Play Store. Before each test the app's launch
 * activity starts, the three callbacks are aimed at the game object Shop, and gold is marked
 * consumable. Tests then drive Init, detail queries, purchases and restores. They read what Unity
 * received from log tag Unity, as "Shop.Method: message", and what the plug-in logged from tag
 * VitoBilling.
 */
package com.norrino.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.norrino.WhatTheQuote.Manifest;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayBillingTest
{
	Activity activity;
	GooglePlayBilling billing;
	/**
	 * Only tests that create a store set this, and buy reads it.
	 */
	PlayStoreBillingService store;

	@Before
	public void launch() throws Exception
	{
		activity = UnityHost.launch();
		billing = GooglePlayBilling.getInstance();
		billing.SetDetailsCallback("Shop", "Details");
		billing.SetPurchaseCallback("Shop", "Purchase");
		billing.SetRestoreCallback("Shop", "Restore");
		billing.setItemsConsumable("gold");
	}

	@After
	public void dispose()
	{
		billing.dispose();
	}

	private void init(String key) throws Exception
	{
		billing.Init(activity, key);
		// Runs queued main-looper work so Init's service binding completes before the test's next
		// call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void buy(String sku, boolean paying) throws Exception
	{
		// The store reads this flag when the buy screen closes: paying answers RESULT_OK and makes
		// the item owned, otherwise it answers RESULT_CANCELED with response 1.
		store.setPaying(paying);
		billing.purchaseItem(sku);
		UnityHost.closeBuyScreen(activity, store);
	}

	@Test
	public void appStartsAsUnityActivityWithItsPermission() throws Exception
	{
		assertTrue(activity instanceof GooglePlayBillingActivity);
		assertSame(activity, UnityPlayer.currentActivity);
		PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
		assertEquals(Manifest.permission.C2D_MESSAGE, info.permissions[0].name);
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.permissions[0].getProtection());
		assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.C2D_MESSAGE));
	}

	@Test
	public void detailsAreSentPerKnownProductInBatchesAndDisposeUnbinds() throws Exception
	{
		store = UnityHost.playStore("gold", "0.99 EUR", "gems", "$2");
		init(store.publicKey());
		// Nineteen "x " pieces plus three names give 22 ids, which the test expects to reach the
		// store in exactly two getSkuDetails calls.
		billing.queryDetailsForItem(new String(new char[19]).replace("\0", "x ") + "gold gems unknown");
		// Only listed products answer; the number after the id is 2 for gold, which is marked
		// consumable, and 1 for gems.
		assertEquals(Arrays.asList("Shop.Details: 1 gold 2 0.99 EUR", "Shop.Details: 1 gems 1 $2"), UnityHost.logs("Unity", 2));
		// A count of 0 makes logs return after one looper pass, since any list size reaches it.
		assertEquals(2, Collections.frequency(UnityHost.logs("VitoBilling", 0), "getSkuDetails com.norrino.WhatTheQuote"));
		billing.dispose();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void withoutBillingServiceInitStopsAndNothingIsSent() throws Exception
	{
		init("key");
		billing.queryDetailsForItem("gold");
		billing.purchaseItem("gold");
		billing.restoreItems();
		// Waits for six plug-in lines, three of which must be "not ready", one per call.
		assertEquals(3, Collections.frequency(UnityHost.logs("VitoBilling", 6), "not ready"));
		assertTrue(UnityHost.logs("VitoBilling", 0).contains("no service available to handle that Intent"));
		assertEquals(Collections.emptyList(), UnityHost.logs("Unity", 0));
	}

	@Test
	public void fallbackNamesEachServiceThatAnswersBind() throws Exception
	{
		// register gives packages other than com.android.vending an implicit BIND entry, so both
		// services match on the action alone.
		UnityHost.register(new PlayStoreBillingService(activity), "one", "one.Billing");
		UnityHost.register(new PlayStoreBillingService(activity), "two", "two.Billing");
		// Robolectric refuses the implicit bind that follows the log, at any target.
		assertThrows(IllegalArgumentException.class, () -> billing.Init(activity, "key"));
		// The second registered service is logged as service 1, so services are counted from 0.
		assertTrue(UnityHost.logs("VitoBilling", 0).contains("service 1 name: two.Billing  packagename: two"));
	}

	@Test
	public void purchaseAnswersEachOutcome() throws Exception
	{
		store = UnityHost.playStore("gold", "0.99 EUR", "gems", "$2");
		init(store.publicKey());
		buy("gems", false);
		buy("gems", true);
		buy("gold", true);
		// gems is already owned, so the store answers 7 and starts no buy screen.
		billing.purchaseItem("gems");
		// unknown is not listed, so the store answers 4, while the test expects Unity to receive
		// 2.
		billing.purchaseItem("unknown");
		billing.purchaseItem("gold");
		// gold was consumed, so the store opens a new buy screen; closing it with RESULT_OK but no
		// data must give the shorter "0 1 2" line.
		shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("Shop.Purchase: 1 gems 1 1", "Shop.Purchase: 1 gems 1 0", "Shop.Purchase: 1 gold 1 0",
				"Shop.Purchase: 1 gems 1 7", "Shop.Purchase: 1 unknown 1 2", "Shop.Purchase: 0 1 2"), UnityHost.logs("Unity", 6));
		// The bought gems stays owned, while the consumable gold is consumed after purchase.
		assertTrue(store.owns("gems"));
		assertFalse(store.owns("gold"));
	}

	@Test
	public void restoreListsOwnedItemsAndConsumesConsumables() throws Exception
	{
		store = UnityHost.playStore("gold", "0.99 EUR", "gems", "$2");
		init(store.publicKey());
		buy("gems", true);
		store.setPaying(true);
		billing.purchaseItem("gold");
		store.buyScreenResult(); // paid, but the result never reached the app
		billing.restoreItems();
		// The first Unity line is the gems purchase; the restore lists both owned items and then
		// consumes gold.
		assertEquals("Shop.Restore: 1 gems 1 gold ", UnityHost.logs("Unity", 2).get(1));
		assertFalse(store.owns("gold"));
	}

	@Test
	public void signaturesThatDoNotVerifyAreRefused() throws Exception
	{
		store = UnityHost.playStore("gems", "$2");
		// The key comes from another store's key pair, so no signature from the registered store
		// verifies: the purchase reports 2 and the restore lists nothing.
		init(new PlayStoreBillingService(activity).publicKey());
		buy("gems", true);
		billing.restoreItems();
		assertEquals(Arrays.asList("Shop.Purchase: 1 gems 1 2", "Shop.Restore: "), UnityHost.logs("Unity", 2));
	}
}
