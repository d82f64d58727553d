/*
 * Hides or restores the system bars of Unity's current activity by setting flags on its window's
 * decor view on the UI thread. When fullscreen is turned on, listeners for layout, system UI
 * visibility, focus and attach changes each reapply the fullscreen flags, so the bars are hidden
 * again after anything shows them. The two fields keep the listeners that are added, not set, so a
 * later call can remove them before adding new ones or when leaving fullscreen. Below KitKat no
 * flags are changed.
 */
package com.norrino.plugin;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.unity3d.player.UnityPlayer;

public class FullscreenPlugin
{
	/**
	 * Null until fullscreen is first turned on; kept so a later call can remove this exact
	 * listener.
	 */
	View.OnLayoutChangeListener onLayoutChangeListener = null;
	View.OnAttachStateChangeListener onAttachStateChangeListener = null;

	/**
	 * The non-fullscreen flags still lay content out behind the bars but let the bars show again.
	 */
	void SimpleFullscreen(View decorView, boolean isFullscreen)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (isFullscreen) {
				decorView.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
								View.SYSTEM_UI_FLAG_FULLSCREEN |
								View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
								View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			} else {
				decorView.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
								View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
		}
	}
	
    public void SetFullscreen(final boolean isFullscreen)
    {
		final Activity activity = UnityPlayer.currentActivity;

		// The work is posted to the UI thread, because the decor view must be changed on that
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				View decorView = activity.getWindow().getDecorView();

				SimpleFullscreen(decorView, isFullscreen);

				if (isFullscreen) {					
					// Removing the old listener first stops repeated fullscreen calls from
					// stacking duplicate listeners.
					if (onLayoutChangeListener != null) {
						decorView.removeOnLayoutChangeListener(onLayoutChangeListener);
					}
										
					onLayoutChangeListener = new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View view, int left, int top, int right, int bottom, int leftWas, int topWas, int rightWas, int bottomWas) {
							SimpleFullscreen(activity.getWindow().getDecorView(), true);
						}
					};
					decorView.addOnLayoutChangeListener(onLayoutChangeListener);

					// Setting a listener replaces the previous one, so this and the focus listener
					// need no removal step.
					decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							SimpleFullscreen(activity.getWindow().getDecorView(), true);
						}
					});
					
					decorView.setOnFocusChangeListener(new View.OnFocusChangeListener(){
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							SimpleFullscreen(activity.getWindow().getDecorView(), true);
						}
					});

					if (onAttachStateChangeListener != null) {
						decorView.removeOnAttachStateChangeListener(onAttachStateChangeListener);
					}
					
					onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
						@Override
						public void onViewDetachedFromWindow(View v) {
							SimpleFullscreen(activity.getWindow().getDecorView(), true);
						}

						@Override
						public void onViewAttachedToWindow(View v) {
							SimpleFullscreen(activity.getWindow().getDecorView(), true);
						}
					};
					decorView.addOnAttachStateChangeListener(onAttachStateChangeListener);
				} else {
					// Drops the listeners so nothing puts the fullscreen flags back.
					decorView.removeOnLayoutChangeListener(onLayoutChangeListener);
					decorView.setOnSystemUiVisibilityChangeListener(null);
					decorView.setOnFocusChangeListener(null);
					decorView.removeOnAttachStateChangeListener(onAttachStateChangeListener);
				}
			}
		});
    }
	
    /**
     * Applies the flags once to the given activity and registers no listeners, so nothing
     * reapplies them afterwards.
     */
    public void SetFullscreen(final Activity activity, final boolean isFullscreen)
    {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				View decorView = activity.getWindow().getDecorView();
				SimpleFullscreen(decorView, isFullscreen);
			}
		});
    }
}
