// Stand-in for the Facebook SDK's share dialog: share services are not rebuilt. Facebook's share
// screen is opened for a result with the content. Links can always be shared (the web dialog);
// photos only through the Facebook app, when it is installed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
	public static final String ACTION_SHARE = "com.facebook.SHARE";
	public static final String EXTRA_POST_ID = "post_id";
	public static final int REQUEST_CODE = 64002;
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<? extends ShareContent> contentType) {
		if (!SharePhotoContent.class.isAssignableFrom(contentType)) {
			return true;
		}
		try {
			FacebookSdk.getApplicationContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.register(REQUEST_CODE, callback, data -> new Sharer.Result(data.getStringExtra(EXTRA_POST_ID)));
	}

	public void show(ShareContent content) {
		activity.startActivityForResult(new Intent(ACTION_SHARE).putExtras(content.getExtras()), REQUEST_CODE);
	}
}
