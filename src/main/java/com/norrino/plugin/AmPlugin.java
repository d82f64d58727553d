/*
 * Reports whether the device is set to a 24-hour clock, read through Unity's current activity.
 */
package com.norrino.plugin;

import android.text.format.DateFormat;

import com.unity3d.player.UnityPlayer;

public class AmPlugin
{
	public AmPlugin()
	{
		
	}

    public boolean Is24HourFormat() 
    {
		return DateFormat.is24HourFormat(UnityPlayer.currentActivity);
    }
}
