/*
 * Checks EditTextPlugin on the launched activity. Each instance's Init adds an EditText to one
 * overlay that is the content view's only child. Plug-in calls take effect on the main looper, so
 * the helpers run it before reading views.
 */
package com.ralbelio.unityedittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.norrino.common.UnityHost;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditTextPluginTest
{
	Activity activity;
	/**
	 * Init in launch names it Field, which is the game object that receives its Unity messages.
	 */
	EditTextPlugin plugin = new EditTextPlugin();

	@Before
	public void launch() throws Exception
	{
		activity = UnityHost.launch();
		plugin.Init("Field");
	}

	private ViewGroup overlay()
	{
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// A single child shows that every instance shares the overlay instead of adding its own.
		assertEquals(1, content.getChildCount());
		return (ViewGroup) content.getChildAt(0);
	}

	private EditText field()
	{
		// The overlay's first child, which is the only field while one instance exists.
		return (EditText) overlay().getChildAt(0);
	}

	@Test
	public void instancesShareOneOverlayAndDestroyRemovesOnlyItsOwnField()
	{
		EditTextPlugin second = new EditTextPlugin();
		second.Init("Other");
		assertEquals(2, overlay().getChildCount());
		assertEquals(View.GONE, field().getVisibility());
		// Destroy must drop only this field, so the one left shows the second instance's text.
		plugin.Destroy();
		second.SetText("b");
		assertEquals(1, overlay().getChildCount());
		assertEquals("b", field().getText().toString());
	}

	@Test
	public void visibilityShowsAndFocusesOrHidesAndSearchDropsFocus()
	{
		plugin.SetVisibility(true);
		EditText field = field();
		assertEquals(View.VISIBLE, field.getVisibility());
		assertTrue(field.isEnabled());
		assertTrue(field.hasFocus());
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(field.hasFocus());
		plugin.SetVisibility(false);
		// Called only to run the looper before the held field is checked.
		field();
		assertEquals(View.GONE, field.getVisibility());
		assertFalse(field.isEnabled());
	}

	@Test
	public void setTextTellsUnityAndPlacesTheSelection() throws Exception
	{
		plugin.SetText("hello");
		// Runs the looper before the text and selection are read.
		field();
		assertEquals("Field.TextChangedMessage: hello", UnityHost.logs("Unity", 1).get(0));
		assertEquals("hello", plugin.GetText());
		// Without a position the cursor goes to the end, and "hello" has 5 characters.
		assertEquals(5, plugin.GetSelectionStart());
		plugin.SetText("world", 2);
		field();
		assertEquals(2, plugin.GetSelectionStart());
		assertEquals(2, plugin.GetSelectionEnd());
	}

	@Test
	public void marginsSizeAndColorReachTheField()
	{
		plugin.SetMargins(1, 2, 3, 4);
		plugin.SetTextSize(20);
		plugin.SetColor(0.5f, 0.5f, 0.5f, 1);
		EditText field = field();
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) field.getLayoutParams();
		// Margins arrive unchanged, in left, top, right, bottom order.
		assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
		// The size is taken as sp and scaled by the display density.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, activity.getResources().getDisplayMetrics()), field.getTextSize(), 0.01);
		// 0.5 of 255 is 127.5, and the test expects 127, so the channel is truncated rather than
		// rounded.
		assertEquals(Color.argb(255, 127, 127, 127), field.getCurrentTextColor());
	}
}
