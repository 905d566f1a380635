/*
 * Takes a grey photo into the editor, adds text through TextActivity, saves it, and checks that
 * the saved file sits in the app folder and that the row just above the middle differs clearly
 * from grey.
 */
package com.solvonex.apps.oldage.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import com.solvonex.apps.camera.FileUtil;
import com.solvonex.apps.vintage.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditActivityTest {

	@Before
	public void setUp() {
		Screens.device();
	}

	@Test
	public void textFromTextScreenIsDrawnAndSavedIntoTheAppFolder() throws Exception {
		PhotoEditActivity edit = Screens.photoEdit(Color.GRAY);

		edit.findViewById(R.id.photo_edit_text).performClick();
		// peek leaves the intent queued for Screens.next, while the test keeps it to return the
		// result for.
		Intent request = shadowOf(edit).peekNextStartedActivity();
		TextActivity text = Screens.next(edit, TextActivity.class);
		((EditText) text.findViewById(R.id.text_editor)).setText("WWWW");
		text.findViewById(R.id.text_save).performClick();
		// No data intent is needed, because the editor reads TextActivity's static fields.
		shadowOf(edit).receiveResult(request, shadowOf(text).getResultCode(), null);

		edit.findViewById(R.id.photo_edit_save).performClick();
		Intent share = Screens.started(edit, ShareActivity.class);
		File saved = new File(share.getStringExtra("FILE_PATH"));
		// The edited photo goes into the app folder itself, not into the temp folder used for
		// captures.
		assertEquals(FileUtil.getOutputFolder("Old Age Camera"), saved.getParentFile());
		Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
		// The grey photo has text across its middle.
		int farthest = 0;
		for (int x = 0; x < photo.getWidth(); x++) {
			// Two rows above the middle crosses the glyphs, which sit above the baseline at half
			// height.
			int pixel = photo.getPixel(x, photo.getHeight() / 2 - 2);
			farthest = Math.max(farthest, Math.abs(Color.red(pixel) - 128) + Math.abs(Color.green(pixel) - 128)
					+ Math.abs(Color.blue(pixel) - 128));
		}
		// An untouched grey pixel (136 in each channel) scores only 3 * 8 = 24, so over 100 means
		// text was drawn.
		assertTrue(farthest > 100);
	}
}
