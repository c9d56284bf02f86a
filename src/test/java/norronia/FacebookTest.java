/*
 * Tests Facebook sign-in and sharing through the screens the activity starts for a result. Each
 * screen is answered with answer, and the test reads the numbered code the native side gets.
 * Sign-in and sharing use different codes for cancel and error: sign-in reports 1 and 3, sharing 5
 * and 4.
 */
package norronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class FacebookTest extends LaunchedGame {
	@Test
	public void signInAsksForProfileAndFriendsThenIsAuthorized() {
		Facebook.startFacebookLogin();
		ShadowActivity.IntentForResult signIn = nextStartedForResult();
		// The requested permissions are checked as an ordered list.
		assertEquals(Arrays.asList("public_profile", "user_friends"), signIn.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
		// The user id put in the answer is what getUserId later returns.
		answer(signIn, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "42"));
		assertEquals(call("onFacebookLoginCallback", 0, ""), lastCall());
		assertTrue(Facebook.isAuthorized());
		assertEquals("42", Facebook.getUserId());

		// A sign-in while already authorized reports code 2 and starts no screen.
		Facebook.startFacebookLogin();
		assertEquals(call("onFacebookLoginCallback", 2, ""), lastCall());
		assertNull(nextStartedForResult());
	}

	@Test
	public void signInCancelledOrFailedIsReported() {
		Facebook.startFacebookLogin();
		answer(nextStartedForResult(), Activity.RESULT_CANCELED, null);
		assertEquals(call("onFacebookLoginCallback", 1, ""), lastCall());

		Facebook.startFacebookLogin();
		// An error extra reports code 3 with the exception's text as the message, and leaves the
		// user signed out.
		answer(nextStartedForResult(), Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_ERROR, "no network"));
		assertEquals(call("onFacebookLoginCallback", 3, "com.facebook.FacebookException: no network"), lastCall());
		assertFalse(Facebook.isAuthorized());
	}

	@Test
	public void linkShareReportsSuccessCancelAndError() {
		Facebook.startFacebookShare("title", "about", "https://example.com/cat");
		ShadowActivity.IntentForResult share = nextStartedForResult();
		assertEquals("title", share.intent.getStringExtra("title"));
		assertEquals("about", share.intent.getStringExtra("description"));
		// The link reaches the screen as a parsed Uri, not as text.
		assertEquals(Uri.parse("https://example.com/cat"), share.intent.getParcelableExtra("url"));
		answer(share, Activity.RESULT_OK, null);
		// Success reports 0.
		assertEquals(call("onFacebookSharePhotoCallback", 0), lastCall());

		Facebook.startFacebookShare("title", "about", "https://example.com/cat");
		answer(nextStartedForResult(), Activity.RESULT_CANCELED, null);
		// Cancelling a share reports 5.
		assertEquals(call("onFacebookSharePhotoCallback", 5), lastCall());

		Facebook.startFacebookShare("title", "about", "https://example.com/cat");
		answer(nextStartedForResult(), Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_ERROR, "refused"));
		// An error answer to a share reports 4.
		assertEquals(call("onFacebookSharePhotoCallback", 4), lastCall());
	}

	@Test
	public void linkWithImageShareCarriesTheImageUrl() {
		Facebook.startFacebookShareImage("title", "about", "https://example.com/cat", "https://example.com/cat.png");
		ShadowActivity.IntentForResult share = nextStartedForResult();
		// The image link is carried in its own Uri extra next to the link fields.
		assertEquals(Uri.parse("https://example.com/cat.png"), share.intent.getParcelableExtra("imageUrl"));
		answer(share, Activity.RESULT_OK, null);
		assertEquals(call("onFacebookSharePhotoCallback", 0), lastCall());
	}

	@Test
	public void photoShareNeedsTheFacebookApp() throws Exception {
		String path = png().getPath();
		// No Facebook app is installed by default, so a photo share reports 4 at once and starts
		// no screen.
		assertFalse(Facebook.isFacebookAppInstalled());
		Facebook.startFacebookSharePhoto("caption", path);
		assertEquals(call("onFacebookSharePhotoCallback", 4), lastCall());
		assertNull(nextStartedForResult());

		// Once the app's package is installed, the same share opens a screen with the caption list
		// and the first photo.
		install("com.facebook.katana");
		assertTrue(Facebook.isFacebookAppInstalled());
		Facebook.startFacebookSharePhoto("caption", path);
		ShadowActivity.IntentForResult share = nextStartedForResult();
		assertEquals(Arrays.asList("caption"), share.intent.getStringArrayListExtra("captions"));
		assertNotNull(share.intent.getParcelableExtra("photo0"));
		answer(share, Activity.RESULT_OK, null);
		assertEquals(call("onFacebookSharePhotoCallback", 0), lastCall());
	}
}
