/*
 * Robolectric tests of DWTwitter and one Platform call. Each Twitter action reports to the native
 * side, and NativeSide.calls records those reports. A sign-in's result reaches
 * onTwitterLoginCallback. Text goes to the share composer. A photo is copied into the public
 * Pictures folder before it is shared. A photo named by URL is downloaded from a loopback HTTP
 * server and sent to the Twitter app, with 0 reported for success and 1 for failure. The last test
 * checks that a crash log line reaches the Crashlytics log tag.
 */
package norronia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import gamenative.NativeSide;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class TwitterTest extends LaunchedGame {
	@Test
	public void signInSucceedsOrReportsWhyNot() {
		DWTwitter.startTwitterLogin();
		// The sign-in request is answered with OK together with a user name and a user id.
		answer(nextStartedForResult(), Activity.RESULT_OK, new Intent()
				.putExtra(TwitterAuthClient.EXTRA_USER_NAME, "cat").putExtra(TwitterAuthClient.EXTRA_USER_ID, 7L));
		// The only native call is a success with an empty message, and the user then counts as
		// authorized.
		assertEquals(Arrays.asList(call("onTwitterLoginCallback", true, "")), NativeSide.calls);
		assertTrue(DWTwitter.isAuthorized());

		DWTwitter.startTwitterLogin();
		// A cancelled answer gives a failure that carries the cancellation reason as its message.
		answer(nextStartedForResult(), Activity.RESULT_CANCELED, null);
		assertEquals(call("onTwitterLoginCallback", false, "Authorization failed, request was canceled."), lastCall());
	}

	@Test
	public void tweetTextOpensTheComposer() {
		// No sign-in is needed: a text tweet is a plain ACTION_SEND intent, started without
		// waiting for a result.
		assertFalse(DWTwitter.isAuthorized());
		DWTwitter.startTwitterMessage("hi");
		Intent composer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, composer.getAction());
		assertEquals("hi", composer.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tweetPhotoSharesACopyInPictures() throws Exception {
		File shot = png();
		DWTwitter.startTwitterPhoto("look", shot.getPath(), "cats");
		ShadowActivity.IntentForResult started = nextStartedForResult();
		assertEquals(DWTwitter.TWITTER_SHARE_PHOTO_RESULT, started.requestCode);
		assertEquals("look", started.intent.getStringExtra(Intent.EXTRA_TEXT));
		// The stream extra points at a copy of the file rather than at the original.
		File copy = new File(((Uri) started.intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The copy lies in a folder under the public Pictures directory, named by the third
		// argument ("cats").
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/cats"), copy.getParentFile());
		assertTrue(copy.getName().endsWith(".png"));
		// The copy has the same bytes as the source image.
		assertArrayEquals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(copy.toPath()));
		answer(started, Activity.RESULT_OK, null);
		assertEquals(call("onTwitterSharePhotoCallback", 0), lastCall());

		// When the file is missing, the failure code 1 is reported at once, with no screen to
		// answer.
		DWTwitter.startTwitterPhoto("look", new File(shot.getParent(), "missing.png").getPath(), "cats");
		assertEquals(call("onTwitterSharePhotoCallback", 1), lastCall());
	}

	@Test
	public void tweetPhotoFromAUrlGoesToTheTwitterApp() throws Exception {
		// The Twitter app counts as installed only once its package is added.
		assertFalse(DWTwitter.isTwitterAppInstalled());
		install("com.twitter.android");
		assertTrue(DWTwitter.isTwitterAppInstalled());

		byte[] image = Files.readAllBytes(png().toPath());
		// Port 0 lets the system pick a free loopback port, which is read back below to build the
		// URLs.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// Only /cat.png serves image bytes; any other path gets the text "hi", which decodes
			// to no bitmap.
			byte[] body = exchange.getRequestURI().getPath().equals("/cat.png") ? image : "hi".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no image, no bitmap
		String site = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
		try {
			DWTwitter.startTwitterPhotoUrl("look", site + "/note.txt");
			// The text download gives no image, so failure code 1 is reported.
			assertEquals(call("onTwitterSharePhotoUrlCallback", 1), lastCall());
			DWTwitter.startTwitterPhotoUrl("look", site + "/cat.png");
		} finally {
			// In the finally block, the server stops even if an assertion fails; 0 means it does
			// not wait for open exchanges.
			server.stop(0);
		}
		ShadowActivity.IntentForResult started = nextStartedForResult();
		assertEquals(DWTwitter.TWITTER_SHARE_PHOTO_URL_RESULT, started.requestCode);
		// The share intent is aimed at the Twitter app's package and carries a stream, unlike the
		// plain text composer.
		assertEquals("com.twitter.android", started.intent.getPackage());
		assertEquals("look", started.intent.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(started.intent.getParcelableExtra(Intent.EXTRA_STREAM));
		answer(started, Activity.RESULT_OK, null);
		assertEquals(call("onTwitterSharePhotoUrlCallback", 0), lastCall());

		// A string that is not a URL also reports failure code 1.
		DWTwitter.startTwitterPhotoUrl("look", "not a url");
		assertEquals(call("onTwitterSharePhotoUrlCallback", 1), lastCall());
	}

	@Test
	public void crashLogReachesCrashlytics() {
		Platform.logCrashlytics("x");
		assertEquals("x", ShadowLog.getLogsForTag("Crashlytics").get(0).msg);
	}
}
