/*
 * Checks the Platform and Instagram helpers: saving an image into a public Pictures folder,
 * sharing a copy through a chooser, device identifiers and locale, and vibration.
 */
package norronia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

public class PlatformTest extends LaunchedGame {
	private static File picturesIn(String folder) {
		// Resolves the public Pictures directory plus the given subfolder.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + folder);
	}

	@Test
	public void saveToAlbumCopiesTheFileAndScansIt() throws Exception {
		File shot = png();
		Platform.saveFileToAlbum(shot.getPath(), "album");
		idle();
		assertEquals(call("onSaveAlbumCallback", true), lastCall());
		File[] saved = picturesIn("album").listFiles();
		// Exactly one file is saved: its name ends in a.png, its bytes match the source, and its
		// path was handed to the media scanner.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith("a.png"));
		assertArrayEquals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(saved[0].toPath()));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));

		// A missing source file reports false.
		Platform.saveFileToAlbum(new File(shot.getParent(), "missing.png").getPath(), "album");
		idle();
		assertEquals(call("onSaveAlbumCallback", false), lastCall());
	}

	@Test
	public void instagramShareOpensAChooserWithTheCopy() throws Exception {
		// Instagram is not installed by default.
		assertFalse(Instagram.canOpenInstagram());
		install("com.instagram.android");
		assertTrue(Instagram.canOpenInstagram());

		File shot = png();
		Instagram.sendInstagramPhoto(shot.getPath(), "insta");
		idle();
		// The share opens a chooser whose inner Intent sends a PNG copy that was written into
		// Pictures/insta.
		ShadowActivity.IntentForResult chooser = nextStartedForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		assertEquals("Share to", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", share.getType());
		File copy = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(picturesIn("insta"), copy.getParentFile());
		assertArrayEquals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(copy.toPath()));
		answer(chooser, Activity.RESULT_OK, null);
		// The chooser's answer reports 0.
		assertEquals(call("onInstagramSharePhotoCallback", 0), lastCall());

		// A missing source file reports 1.
		Instagram.sendInstagramPhoto(new File(shot.getParent(), "missing.png").getPath(), "insta");
		idle();
		assertEquals(call("onInstagramSharePhotoCallback", 1), lastCall());
	}

	@Test
	public void deviceInfo() {
		// The device id reads the ANDROID_ID secure setting, so it is the same on every call,
		// while getUUID differs on each call.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", Platform.getDeviceId());
		assertEquals(Platform.getDeviceId(), Platform.getDeviceId());
		assertNotEquals(Platform.getUUID(), Platform.getUUID());

		Locale before = Locale.getDefault();
		// Country and language come from the default locale, which is restored in finally so later
		// tests keep their own.
		Locale.setDefault(Locale.JAPAN);
		try {
			assertEquals("JP", Platform.getPlatformCountry());
			assertEquals("ja", Platform.getPlatformLanguage());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void vibratesForHalfASecond() {
		Platform.vibrate();
		// One call to vibrate asks for 500 milliseconds.
		assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
