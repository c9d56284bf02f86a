/*
 * Exposes Twitter login and sharing to native code through static methods. initialize must run
 * first: it stores the Activity, registers the Twitter, TweetComposer and Crashlytics kits with
 * Fabric and creates the auth client that login and onActivityResult rely on. Login reports
 * through onTwitterLoginCallback. The two photo shares launch Activities under their own request
 * codes and report through their native callbacks, either at once when preparation fails or from
 * onActivityResult. Plain text tweets open the composer and report nothing back.
 */
package norronia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.UUID;

		public class DWTwitter {
		static final String LOG_TAG = "dongwonlibrary_twitter";
			
		/**
		 * Request codes for the two photo-share launches; onActivityResult tells the shares apart
		 * by these values.
		 */
		static final int TWITTER_SHARE_PHOTO_RESULT = 38778;
		static final int TWITTER_SHARE_PHOTO_URL_RESULT = 38779;

			private static TwitterAuthClient _twitterAuthClient;
			private static Activity _activity;
			/**
			 * Error codes passed to both native share callbacks.
			 */
			static final int SHARE_SUCCESS = 0;
			static final int SHARE_FAILED = 1;

	    public static void initialize(Activity activity, String consumerKey, String consumerSecret)
		{
			_activity = activity;
			
			TwitterAuthConfig authConfig = new TwitterAuthConfig(consumerKey, consumerSecret);

			// Must precede creating the auth client and any use of Twitter.getSessionManager in
			// isAuthorized.
			Fabric.with(_activity, new Twitter(authConfig), new TweetComposer(), new Crashlytics());

			_twitterAuthClient = new TwitterAuthClient();
	      }

	    private static Intent TwitterIntent;

	    static void startTwitterLogin() {
        // The outcome arrives only after the host forwards onActivityResult to this class. Success
        // sends an empty error string; failure sends the exception message.
        _twitterAuthClient.authorize(_activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
            	Log.d(LOG_TAG, result.data.toString());
            	onTwitterLoginCallback(true, "");
            }

            @Override
            public void failure(TwitterException exception) {
            	Log.d(LOG_TAG, "FAILED");
            	onTwitterLoginCallback(false, exception.getMessage());
            }
        });
	    }
	    
	    static void startTwitterMessage(String message) {
	    	Log.d(LOG_TAG, "startTwitterMessage : " + message);
			TweetComposer.Builder builder = new TweetComposer.Builder(_activity)
				.text(message);
			// Shows the composer directly; no native callback reports whether the tweet was sent.
			builder.show();
	    }
	    
	    static void startTwitterPhoto(String message, String fullPath, String folder) {
	    	Log.d(LOG_TAG, "startTwitterPhoto : " + message + ", path:" + fullPath);
	    	
	    	try{
	    		// Copy the image into the public pictures folder before sharing it
	    		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + folder);  	    	
		    	// The result of mkdirs is not checked; an existing folder is simply reused.
		    	path.mkdirs();
		    	
		    	File source = new File(fullPath);
		        
		    	// A random UUID name keeps repeated shares from overwriting each other, and the
		    	// name always ends in .png whatever the source format.
		    	File dest = new File(path + "/" + UUID.randomUUID().toString() + ".png");
		    	Platform.copy(source, dest);
		    	
		    	Uri imageUri = Uri.fromFile(dest);
		    	
	        	TweetComposer.Builder builder = new TweetComposer.Builder(_activity)
	        		.text(message)
	            	.image(imageUri);
		        
	        	Intent intent = builder.createIntent();
	        	// Completion is reported from onActivityResult under TWITTER_SHARE_PHOTO_RESULT.
	        	_activity.startActivityForResult(intent, TWITTER_SHARE_PHOTO_RESULT);
		    	}catch(IOException e) {
		    		// Only IOException is caught here; any other exception propagates to the
		    		// caller with no callback.
		    		onTwitterSharePhotoCallback(SHARE_FAILED);
		    	}
	    }	       
	    
	   static void startTwitterPhotoUrl(String message, String url) {
	    	Log.d(LOG_TAG, "startTwitterPhotoUrl : " + message + ", url : " + url);
	    		    	
	    	// ConvertToUrl returns null on a malformed string.
	    	URL imageUrl = ConvertToUrl(url);
	    	if (imageUrl == null) {
	    		onTwitterSharePhotoUrlCallback(SHARE_FAILED);
	    		return;
	    	}
	    	try{
	    		// This network read runs on the calling thread; the stream is closed once read.
	    		Bitmap imagebitmap;
	    		try (InputStream in = imageUrl.openConnection().getInputStream()) {
	    			imagebitmap = BitmapFactory.decodeStream(in);
	    		}
	    		// decodeStream returns null when the data is not an image.
	    		if (imagebitmap == null) {
	    			onTwitterSharePhotoUrlCallback(SHARE_FAILED);
	    			return;
	    		}

		    	Intent intentShare = new Intent();
		    	intentShare.setAction(Intent.ACTION_SEND);
		    	intentShare.putExtra(Intent.EXTRA_TEXT, message); 
		    	intentShare.setType("image/*");
		    	// getImageUri writes the bitmap into the device's shared image store, so every
		    	// share adds an image there.
		    	intentShare.putExtra(Intent.EXTRA_STREAM, getImageUri(_activity, imagebitmap));
		    	// Targets the official Twitter app only; use isTwitterAppInstalled first, because
		    	// with no matching app startActivityForResult throws.
		    	intentShare.setPackage("com.twitter.android");
		    	_activity.startActivityForResult(intentShare, TWITTER_SHARE_PHOTO_URL_RESULT);
			} catch (IOException e) {
				onTwitterSharePhotoUrlCallback(SHARE_FAILED);
			}
	    }
	    
	    static URL ConvertToUrl(String urlString)
	    {
	      URL quotedUrl = null;        
	      try {
	  		URL url = new URL(urlString);
	  		URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
	  		quotedUrl = uri.toURL();
	      }  
	      catch (Exception e){
	         e.printStackTrace();
	      }  
	      return quotedUrl;
	    }
	    
	    static Uri getImageUri(Context inContext, Bitmap inImage) {
	    	  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    	  inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
	    	  // insertImage stores the bitmap under the title "Title" and returns its content URI
	    	  // as a string, which is parsed back into a Uri.
	    	  String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
	    	  return Uri.parse(path);
	    	}
	    
	    public static boolean isTwitterAppInstalled()
	    {   
	    	// Starts true and turns false only when getApplicationInfo throws
	    	// NameNotFoundException for the package.
	    	boolean installed = true;
			try
			{
				_activity.getPackageManager().getApplicationInfo("com.twitter.android", 0);
	        } catch (PackageManager.NameNotFoundException e)
			{
	            installed = false;
	        } 
	        return installed;
	    }

	    /**
	     * Request codes other than the two share codes are left to the helpers that issued them.
	     */
	    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Every result goes to the auth client first, whatever the request code, so login
	        // results are never missed.
	        _twitterAuthClient.onActivityResult(requestCode, resultCode, data);
	        
	        // Only the request code is checked, so any result code, including a cancelled share,
	        // is reported as SHARE_SUCCESS.
	        if(requestCode == TWITTER_SHARE_PHOTO_RESULT) {
	        		onTwitterSharePhotoCallback(SHARE_SUCCESS);
	        } else if(requestCode == TWITTER_SHARE_PHOTO_URL_RESULT) {
    				onTwitterSharePhotoUrlCallback(SHARE_SUCCESS);
	        }
	    }
	    
	    static boolean isAuthorized() {
	        // Checks only that an active session exists, not whether it is still accepted by the
	        // server.
	        final TwitterSession session = Twitter.getSessionManager().getActiveSession();
	        
	        if(session != null) {
	        		return true;
	        } else {
	        		return false;
	        }
	    }
	    
	/**
	 * Implemented on the native side; each is called from the Java methods above.
	 */
	static native void onTwitterLoginCallback(boolean success, String error);
    public static native void onTwitterSharePhotoCallback(int errorCode);
    public static native void onTwitterSharePhotoUrlCallback(int errorCode);
}
