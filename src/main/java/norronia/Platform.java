/*
 * Static helpers that reach the system through one stored Activity: device id, locale country and
 * language, a short vibration, a crash-log line, file copying, and saving a picture into a public
 * pictures subfolder. initialize must run first, because every method that touches the activity
 * dereferences the static field. saveFileToAlbum posts its work to the UI thread, copies the file
 * through copy, asks the media scanner to index the new file, then reports through the native
 * onSaveAlbumCallback.
 */
package norronia;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class Platform {
	/**
	 * Null until initialize sets it, so getDeviceId, vibrate and saveFileToAlbum fail if called
	 * earlier.
	 */
	private static Activity _activity;
	public static void initialize(Activity activity) {
		_activity = activity;
	}

	static String getDeviceId() {
		return android.provider.Settings.Secure.getString(_activity.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	static String getUUID() {
		return UUID.randomUUID().toString();
	}

	static String getPlatformCountry() {
		return java.util.Locale.getDefault().getCountry();
	}

	static String getPlatformLanguage() {
		return java.util.Locale.getDefault().getLanguage();
	}

	static void vibrate() {
		Vibrator v = (Vibrator) _activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrate for 500 milliseconds
		v.vibrate(500);
	}

	
	static void logCrashlytics(String log) {
		Crashlytics.log(log);
	}
	
	/**
	 * Each stream that was opened is closed, also when opening, a read or a write throws. A source
	 * of zero bytes yields an empty destination file.
	 */
	public static void copy(File src, File dst) throws IOException {
		try (InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst)) {
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop; a 2500-byte source is written
			// as 1024, 1024 and 452 bytes.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}
	
	
	static void saveFileToAlbum(final String fullPath, final String folder) {
		Log.i("PLATFORM", "saveFileToAlbum");
		
		// The method returns before the copy is made; the outcome arrives only through the
		// callback.
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				try{ 
				
					
					Log.i("PLATFORM", "START");
					
					File path = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + folder);
					path.mkdirs();

					File file = new File(fullPath);

					// A random name means saving the same source twice never overwrites the first
					// copy.
					File newFile = new File(path + "/" + UUID.randomUUID().toString()
							+ "a.png");

					Platform.copy(file, newFile);

					MediaScannerConnection.scanFile(_activity,
							new String[] { newFile.getAbsolutePath() }, null,
							new OnScanCompletedListener() {

								@Override
								public void onScanCompleted(String path, Uri uri) {
								}
							});
					
					Log.i("PLATFORM", "END");

					// The media scan is asynchronous, so it may still be running when success is
					// reported.
					onSaveAlbumCallback(true);
				} catch (IOException e) {

					// Only an IOException from the copy is turned into false here.
					onSaveAlbumCallback(false);
				}

			}
		});

	}
	
	static native void onSaveAlbumCallback(boolean success);
}
