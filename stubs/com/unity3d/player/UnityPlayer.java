// Stand-in for the Unity engine's UnityPlayer: not part of the plug-ins. It holds the current
// activity and writes each message meant for a game object to the Android log under the tag
// "Unity", which is how runs and tests see what Unity received.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
