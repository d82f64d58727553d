package com.norrino.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host's part that Android, the Play Store and Unity play on a device: launches the app
 * from its launch intent, registers a billing service for the BIND intent, closes the buy screen
 * and reads what Unity received. UnityHostExample and the tests share it.
 */
public final class UnityHost
{
	public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

	public static Activity launch() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity; the next line then throws
		// NullPointerException.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, as a launch on a device
		// would.
		return Robolectric.buildActivity(activity, launch).setup().get();
	}

	/** Registers the store as a service for the billing BIND intent: explicit for the Play Store's package, else implicit. */
	public static void register(PlayStoreBillingService store, String packageName, String className)
	{
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = packageName;
		info.serviceInfo.name = className;
		Intent bind = new Intent(BIND);
		if (packageName.equals("com.android.vending"))
			bind.setPackage(packageName);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		// A bindService to this component name connects to the store's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(packageName, className), store);
	}

	public static PlayStoreBillingService playStore(String... skusAndPrices) throws Exception
	{
		PlayStoreBillingService store = new PlayStoreBillingService(RuntimeEnvironment.getApplication());
		// Arguments go in sku, price pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < skusAndPrices.length; i += 2)
			store.list(skusAndPrices[i], skusAndPrices[i + 1]);
		register(store, "com.android.vending", "com.android.vending.billing.InAppBillingService");
		return store;
	}

	/** Closes the last buy screen that the activity started, with the store's answer. */
	public static void closeBuyScreen(Activity activity, PlayStoreBillingService store) throws Exception
	{
		ShadowActivity shadow = shadowOf(activity);
		// Throws NullPointerException if no buy screen was started; when paying, each call issues
		// a new token and makes the last offered sku owned.
		shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode,
				store.buyScreenResultCode(), store.buyScreenResult());
	}

	/** Runs the main looper until count lines are logged under tag or five seconds pass. */
	public static List<String> logs(String tag, int count) throws InterruptedException
	{
		// All lines under tag are returned, not only new ones; count 0 gives what is logged after
		// one idle.
		for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			List<String> messages = new ArrayList<String>();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
				messages.add(item.msg);
			if (messages.size() >= count || System.currentTimeMillis() > end)
				return messages;
		}
	}
}
