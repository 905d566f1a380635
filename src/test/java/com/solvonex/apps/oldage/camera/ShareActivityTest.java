/*
 * Drives the share screen end to end: a gray photo is saved from the edit screen, then the test
 * checks the preview, the media-scan broadcast and the intents the buttons start. The saved file's
 * path, read from the FILE_PATH extra, is the one reference every check compares against. So the
 * scan and both share intents must carry Uri.fromFile of that same path.
 */
package com.solvonex.apps.oldage.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.solvonex.apps.vintage.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Before
	public void setUp() {
		Screens.device();
	}

	@Test
	public void shareScreenSendsThePhoto() throws Exception {
		PhotoEditActivity edit = Screens.photoEdit(Color.GRAY);
		edit.findViewById(R.id.photo_edit_save).performClick();
		ShareActivity share = Screens.next(edit, ShareActivity.class);
		Uri photo = Uri.fromFile(new File(share.getIntent().getStringExtra("FILE_PATH")));

		assertNotNull(((ImageView) share.findViewById(R.id.share_preview_image)).getDrawable());
		// Only the first recorded broadcast is read, so the media scan must be the first broadcast
		// sent after saving.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(photo, scan.getData());

		// Robolectric records the started intent even though no receiving app is installed, so its
		// action, package and stream can be checked.
		share.findViewById(R.id.share_on_whatapps).performClick();
		Intent send = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));

		share.findViewById(R.id.share_on_others).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(photo, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getParcelableExtra(Intent.EXTRA_STREAM));

		share.findViewById(R.id.share_restart).performClick();
		assertTrue(share.isFinishing());
	}
}
