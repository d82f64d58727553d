/*
 * Unity host activity that passes every activity result to the billing singleton before the normal
 * Unity handling.
 */
package com.norrino.common;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

public class GooglePlayBillingActivity extends UnityPlayerActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GooglePlayBilling.getInstance().processActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		
	}

}
