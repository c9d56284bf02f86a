/*
 * Base class for the Robolectric tests. Before each test it clears NativeSide.calls and launches
 * AppActivity through create, start, resume and window focus. Its helpers let tests drain the main
 * looper, compare native calls, answer screens started for a result, install packages and write an
 * image file.
 */
package norronia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.melrinor.catpan_jpn.AppActivity;

import gamenative.NativeSide;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Launches AppActivity as Android does, before each test; the native side's calls start empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedGame {
	/**
	 * Kept so tests can drive later lifecycle steps such as pause, stop and destroy.
	 */
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void launch() {
		// Cleared before launch, so calls made while launching stay visible to the test.
		NativeSide.calls.clear();
		controller = Robolectric.buildActivity(AppActivity.class).setup().windowFocusChanged(true);
		activity = controller.get();
		// Runs work posted during launch so each test starts from a settled activity.
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a list in the same shape as NativeSide.calls entries, name first then arguments, so
	 * assertEquals compares them element by element.
	 */
	public static List<Object> call(Object... nameAndArguments) {
		return Arrays.asList(nameAndArguments);
	}

	public static List<Object> lastCall() {
		// With no call recorded, the index is -1 and the lookup fails, so tests that expect
		// silence check isEmpty instead.
		return NativeSide.calls.get(NativeSide.calls.size() - 1);
	}

	protected ShadowActivity.IntentForResult nextStartedForResult() {
		// Returns null when no further screen was started for a result, which tests assert to
		// prove nothing opened.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** The screen started for a result answers: Android hands the answer to the activity. */
	protected void answer(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
		// Robolectric matches the answer to the started intent and delivers it to the activity;
		// idling runs the callbacks it posts.
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
		idle();
	}

	protected void install(String packageName) {
		// A PackageInfo with only the package name is enough for the package manager to report it
		// as installed.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/** A real 2x2 PNG file that the game has written. */
	protected File png() throws IOException {
		// Encodes a real 2x2 PNG image in memory.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", bytes);
		// Always writes shot.png in the app's files directory, so a second call overwrites the
		// first.
		File file = new File(activity.getFilesDir(), "shot.png");
		Files.write(file.toPath(), bytes.toByteArray());
		return file;
	}
}
