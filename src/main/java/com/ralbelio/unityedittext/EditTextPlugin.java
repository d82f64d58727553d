/*
 * Places a native Android EditText over the Unity view so Unity code can show, style and read a
 * text field. Init builds the field on the UI thread and adds it to a shared full-screen overlay.
 * The setters also post their work to the UI thread and expect Init to have run first. Every edit
 * is sent to the named Unity game object through UnitySendMessage. GetText and the selection
 * getters read the field directly on the calling thread, and Destroy detaches the field and leaves
 * it null.
 */
package com.ralbelio.unityedittext;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class EditTextPlugin
{
	/**
	 * Static so all instances share one overlay FrameLayout; it is added to each activity once and
	 * never removed.
	 */
	private static FrameLayout layout = null;
	/**
	 * Assigned only on the UI thread: by Init's runnable, and set back to null by Destroy.
	 */
	private EditText mEditText;

	public void Init(final String gameObject)
	{
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				mEditText = new EditText(activity);
				mEditText.setBackgroundColor(Color.TRANSPARENT);
				mEditText.setTextColor(Color.BLACK);
				// Starts hidden and stays hidden until SetVisibility(true).
				mEditText.setVisibility(View.GONE);
				mEditText.setFocusable(true);
				mEditText.setFocusableInTouchMode(true);
				mEditText.setPadding(1, 0, 1, 0);
				mEditText.setSingleLine();
				mEditText.setGravity(Gravity.CENTER_VERTICAL);
				// The Enter key shows a search action. NO_EXTRACT_UI keeps the keyboard from
				// replacing the screen with its full-screen edit view, so the field stays inline.
				mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
				{
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
					{
						if(actionId == EditorInfo.IME_ACTION_SEARCH)
						{
							// Toggle the enabled state to drop focus after the search action
							mEditText.setEnabled(false);
							mEditText.setEnabled(true);
						}
						// Returning false leaves the default editor-action handling in place as
						// well.
						return false;
					}
				});
				mEditText.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable s){}
					public void beforeTextChanged(CharSequence s, int start, int count, int after){}
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						// Sends the whole current text, not just the changed part, on every edit,
						// including edits made through SetText.
						UnityPlayer.UnitySendMessage(gameObject, "TextChangedMessage", s.toString());
					}
				});
				
				// Only the first Init in an activity creates the overlay; later instances add their
				// field to the same layout.
				if (layout == null || layout.getContext() != activity)
				{
					layout = new FrameLayout(activity);
					// FILL_PARENT makes the overlay cover the activity content, so the margins set
					// in SetMargins are measured from its edges.
					activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					layout.setFocusable(true);
					layout.setFocusableInTouchMode(true);
				}

				layout.addView(mEditText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.NO_GRAVITY));
			}
		});
	}

	public void Destroy()
	{
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (mEditText != null)
				{
					// Only the field is removed, and the overlay stays attached.
					layout.removeView(mEditText);
					mEditText = null;
				}
			}
		});
	}


	/**
	 * Margins are in pixels. For example, left and right margins of 10 on a 1080-pixel-wide
	 * overlay give a 1060-pixel-wide field.
	 */
	public void SetMargins(int left, int top, int right, int bottom)
	{
		// The params are built on the calling thread but applied only on the UI thread.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.NO_GRAVITY);
		params.setMargins(left, top, right, bottom);
		
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				mEditText.setLayoutParams(params);
			}
		});
	}

	public void SetTextSize(final float size)
	{
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				mEditText.setTextSize(size);
			}
		});
	}

	public void SetColor(final float r, final float g, final float b, final float a)
	{
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Each channel is a 0 to 1 float scaled by 255 and truncated, so r=0.5 gives 127.
				mEditText.setTextColor(Color.argb((int)(a * 255), (int)(r * 255), (int)(g * 255), (int)(b * 255)));
			}
		});
	}

	public void SetVisibility(final boolean visibility)
	{
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Showing enables both views and asks for focus on the field last. Hiding disables
				// both views so neither can take input.
				if (visibility)
				{
					mEditText.setEnabled(true);
					layout.setEnabled(true);
					mEditText.setVisibility(View.VISIBLE);
					layout.requestFocus();
					mEditText.requestFocus();
				}
				else
				{
					mEditText.setEnabled(false);
					layout.setEnabled(false);
					mEditText.setVisibility(View.GONE);
				}
			}
		});
	}

	public String GetText()
	{
		// Reads the view on the caller's thread, unlike the setters.
		return this.mEditText.getText().toString();
	}

	public void SetText(final String text)
	{
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				mEditText.setText(text);
				// Puts the cursor after the last character.
				mEditText.setSelection(text.length());
			}
		});
	}

	public void SetText(final String text, final int selection)
	{
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				mEditText.setText(text);
				// The selection must lie in 0..text.length(), or setSelection throws.
				mEditText.setSelection(selection);
			}
		});
	}

	public int GetSelectionStart()
	{
		// Like GetText, this reads the view directly rather than posting to the UI thread.
		return this.mEditText.getSelectionStart();
	}

	public int GetSelectionEnd()
	{
		return this.mEditText.getSelectionEnd();
	}
}
