package norronia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * The activity is kept in a static field, so initialize must be called before any other method
 * here, or each call fails on a null activity.
 */
public class Instagram{
	private static Activity _activity;
	private static final int INSTAGRAM_SHARE_PHOTO_RESULT = 78602;
	static final int SHARE_SUCCESS = 0;
	static final int SHARE_FAILED = 1;
	private static final String LOG_TAG = "dongwonlibrary_Instagram";

	public static void initialize(Activity activity) {
		_activity = activity;
	}

	public static boolean canOpenInstagram() {
		PackageManager pm = _activity.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getApplicationInfo("com.instagram.android", 0);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * The work runs on the UI thread, so this returns before the copy is made. An IOException ends
	 * the share with SHARE_FAILED.
	 */
	static void sendInstagramPhoto(final String fullPath, final String folder) {

		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					Intent share = new Intent(android.content.Intent.ACTION_SEND);
					File path = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + folder);
					path.mkdirs();

					File file = new File(fullPath);

					// A random UUID name makes each share write a new file, so an earlier copy in
					// the same folder is never overwritten.
					File newFile = new File(path + "/" + UUID.randomUUID().toString()
							+ ".png");

					Platform.copy(file, newFile);

					// Registering the copy with the media scanner lets gallery apps list it. The
					// result is not awaited, so the chooser can open before the scan ends.
					MediaScannerConnection.scanFile(_activity,
							new String[] { newFile.getAbsolutePath() }, null,
							new OnScanCompletedListener() {

								@Override
								public void onScanCompleted(String path, Uri uri) {
								}
							});

					Uri uri = Uri.fromFile(newFile);

					share.putExtra(Intent.EXTRA_STREAM, uri);

					share.setType("image/png");

					_activity.startActivityForResult(
							Intent.createChooser(share, "Share to"),
							INSTAGRAM_SHARE_PHOTO_RESULT);
				} catch (IOException e) {
					onInstagramSharePhotoCallback(SHARE_FAILED);
				}

			}
		});

	}

	/**
	 * Only the request code is checked, so a cancelled chooser still reports SHARE_SUCCESS; other
	 * request codes are left to the helpers that issued them.
	 */
	public static void onActivityResult(int requestCode, 
	        int resultCode, Intent data) {
		
		if (requestCode == INSTAGRAM_SHARE_PHOTO_RESULT)
			onInstagramSharePhotoCallback(SHARE_SUCCESS);
	}

	public static native void onInstagramSharePhotoCallback(int result);
}
