package com.norrino.common;

import android.app.Activity;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.norrino.plugin.AmPlugin;
import com.norrino.plugin.FullscreenPlugin;
import com.ralbelio.unityedittext.EditTextPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part (Android launches the app, the Play Store's billing service is
 * there) and then calls the plug-ins as Unity's scripts would, printing what they log, what Unity
 * receives and what they return. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run() throws Exception
	{
		// The store takes the application context, so it can be made and registered before launch.
		PlayStoreBillingService store = UnityHost.playStore("coins_100", "0.99 EUR", "no_ads", "$2.49");
		Activity activity = UnityHost.launch();

		GooglePlayBilling billing = GooglePlayBilling.getInstance();
		billing.SetDetailsCallback("Shop", "OnDetails");
		billing.SetPurchaseCallback("Shop", "OnPurchase");
		billing.SetRestoreCallback("Shop", "OnRestore");
		billing.setItemsConsumable("coins_100");
		billing.Init(activity, store.publicKey());
		// Lets the service connection run before the first query.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		billing.queryDetailsForItem("coins_100 no_ads");
		billing.purchaseItem("no_ads");
		UnityHost.closeBuyScreen(activity, store);
		billing.restoreItems();
		// Waits for two details lines, the purchase answer (cancelled, as the store was never set
		// to pay) and the restore line.
		UnityHost.logs("Unity", 4);

		new FullscreenPlugin().SetFullscreen(true);
		// PluginsTest also idles before reading the flags SetFullscreen sets.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
		boolean is24Hour = new AmPlugin().Is24HourFormat();

		EditTextPlugin editText = new EditTextPlugin();
		editText.Init("Search");
		editText.SetVisibility(true);
		editText.SetText("hello");
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		String text = editText.GetText();

		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.tag.equals("VitoBilling") || item.tag.equals("Unity"))
				System.out.println(item.tag + ": " + item.msg);
		System.out.println("decor view flags after SetFullscreen(true): 0x" + Integer.toHexString(flags));
		System.out.println("Is24HourFormat(): " + is24Hour);
		System.out.println("GetText(): " + text);
		billing.dispose();
	}
}
