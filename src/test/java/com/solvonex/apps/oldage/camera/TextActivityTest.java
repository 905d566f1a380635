/*
 * Checks the text screen opened from the photo editor. Typing, the size slider, the font list and
 * the color dialog each update the preview at once, and Save or Discard set the result code. The
 * chosen font, color and text are read back from static fields of TextActivity rather than from
 * the screen.
 */
package com.solvonex.apps.oldage.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvonex.apps.vintage.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

	@Before
	public void setUp() {
		Screens.device();
	}

	/**
	 * Opens the text screen the way a user does, by clicking the editor's text button.
	 */
	private static TextActivity open(PhotoEditActivity edit) {
		edit.findViewById(R.id.photo_edit_text).performClick();
		return Screens.next(edit, TextActivity.class);
	}

	@Test
	public void textScreenEditsAndReturns() throws Exception {
		PhotoEditActivity edit = Screens.photoEdit(Color.GRAY);
		TextActivity text = open(edit);
		TextView preview = text.findViewById(R.id.text_view);

		((EditText) text.findViewById(R.id.text_editor)).setText("Hello");
		assertEquals("Hello", preview.getText().toString());

		((SeekBar) text.findViewById(R.id.text_size_seek_bar)).setProgress(40);
		// At Robolectric's default mdpi density, a progress of 40 shows as a 40-pixel text size.
		assertEquals(40f, preview.getTextSize(), 0.01f);

		ListView fonts = text.findViewById(R.id.text_fonts);
		assertEquals(11, fonts.getAdapter().getCount());
		// Clicking position 2 of the 11 font rows must store 2 as the font id.
		fonts.performItemClick(null, 2, 0);
		assertEquals(2, TextActivity.fontId);
		assertNotNull(preview.getTypeface());

		text.findViewById(R.id.text_colors).performClick();
		AlertDialog colors = ShadowAlertDialog.getLatestAlertDialog();
		// Pressing OK without picking a color yields red, the value the assertions below expect.
		colors.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs tasks queued on the main looper so the dialog's click handling finishes before the
		// color is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.RED, TextActivity.textColor);
		assertEquals(Color.RED, preview.getCurrentTextColor());

		text.findViewById(R.id.text_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
		assertEquals("Hello", TextActivity.text);
		assertTrue(text.isFinishing());

		TextActivity discarded = open(edit);
		discarded.findViewById(R.id.text_discard).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(discarded).getResultCode());
	}

	/**
	 * At xxhdpi the density is 3, so a size kept in pixels and turned back into progress would no
	 * longer read 40. The test checks that the saved value comes back as it was set.
	 */
	@Test
	@Config(qualifiers = "xxhdpi")
	public void savedSizeComesBackUnchanged() {
		TextActivity text = Robolectric.setupActivity(TextActivity.class);
		((SeekBar) text.findViewById(R.id.text_size_seek_bar)).setProgress(40);
		text.findViewById(R.id.text_save).performClick();
		TextActivity reopened = Robolectric.setupActivity(TextActivity.class);
		assertEquals(40, ((SeekBar) reopened.findViewById(R.id.text_size_seek_bar)).getProgress());
	}
}
