/*
 * Saves two photos of different colours through the editor and checks that the gallery lists both
 * from the app folder, shows the first one at first, and switches to the other when its thumbnail
 * is tapped.
 */
package com.solvonex.apps.oldage.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.solvonex.apps.vintage.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GallerySwitcherActivityTest {

	@Before
	public void setUp() {
		Screens.device();
	}

	/**
	 * Each save goes through the real editor and ends at the share screen, so the file is written
	 * as the app writes it.
	 */
	private static void savePhoto(int color) throws InterruptedException {
		PhotoEditActivity edit = Screens.photoEdit(color);
		edit.findViewById(R.id.photo_edit_save).performClick();
		Screens.started(edit, ShareActivity.class);
	}

	/**
	 * Whether the switcher holds the photo at that position. (Robolectric's ViewAnimator keeps its
	 * own displayed child, so the check looks at both of the switcher's views.)
	 */
	private static boolean shows(GallerySwitcherActivity gallery, Gallery thumbnails, int position) {
		// The gallery's items are file paths; the pixel at (5, 5) tells the black photo from the
		// white one.
		int color = BitmapFactory.decodeFile((String) thumbnails.getAdapter().getItem(position)).getPixel(5, 5);
		ImageSwitcher switcher = gallery.findViewById(R.id.gallery_image_switcher);
		for (int i = 0; i < switcher.getChildCount(); i++) {
			BitmapDrawable shown = (BitmapDrawable) ((ImageView) switcher.getChildAt(i)).getDrawable();
			if (shown != null && shown.getBitmap().getPixel(5, 5) == color) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void galleryListsTheAppFolderAndShowsTheTappedPhoto() throws Exception {
		savePhoto(Color.BLACK);
		Thread.sleep(1000); // the app names its files to the second
		savePhoto(Color.WHITE);

		AppStartActivity start = Robolectric.setupActivity(AppStartActivity.class);
		start.findViewById(R.id.app_gallery).performClick();
		GallerySwitcherActivity gallery = Screens.next(start, GallerySwitcherActivity.class);

		Gallery thumbnails = gallery.findViewById(R.id.gallery_vintage);
		// Exactly the two saved photos are listed.
		assertEquals(2, thumbnails.getAdapter().getCount());
		// Position 0 is shown before any tap, and position 1 is not.
		assertTrue(shows(gallery, thumbnails, 0));
		assertFalse(shows(gallery, thumbnails, 1));
		thumbnails.performItemClick(null, 1, 1);
		assertTrue(shows(gallery, thumbnails, 1));
	}
}
