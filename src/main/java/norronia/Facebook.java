/*
 * Wraps Facebook login, link and photo sharing, and token queries behind static methods for native
 * code. initialize must run first: it stores the Activity, initializes the SDK, and creates the
 * CallbackManager and a ShareDialog. The dialog's single registered callback maps every share
 * outcome onto onFacebookSharePhotoCallback codes. Login registers its own callback on the same
 * CallbackManager, so the host must forward onActivityResult for both login and share results to
 * reach native code.
 */
package norronia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

public class Facebook {

    	/**
    	 * SUCCESS and SHARE_SUCCESS are both 0, so native code tells login and share results apart
    	 * by the callback, not the value; the share error codes 4 and 5 do not overlap the login
    	 * codes 1 to 3.
    	 */
    	static final int SUCCESS = 0;
    	static final int USER_CANCELLED = 1;
    	static final int ALREADY_AUTHORIZED = 2;
    	static final int ERROR = 3;
    	static final int SHARE_SUCCESS = 0;
    	static final int SHARE_FAIL_WITH_ERROR = 4;
    	static final int SHARE_CANCELLED = 5;
    	
        private static final String LOG_TAG = "dongwonlibrary_facebook";
        
        private static Activity _activity;
        private static CallbackManager callbackManager;
        private static ShareDialog _shareDialog;

        public static void initialize(Activity activity)
        {
        		_activity = activity;
        		
        		FacebookSdk.sdkInitialize(_activity.getApplicationContext());
        		callbackManager = CallbackManager.Factory.create();
        		_shareDialog = new ShareDialog(_activity);
        	
        		// This one callback covers every dialog share, so link shares also report through
        		// onFacebookSharePhotoCallback.
        		_shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
     			   @Override
     			   public void onSuccess(Sharer.Result result) {
     				   onFacebookSharePhotoCallback(SHARE_SUCCESS);
     			   }

     			   @Override
     			   public void onCancel() {
     				   onFacebookSharePhotoCallback(SHARE_CANCELLED);
     			   }

     			   @Override
     			   public void onError(FacebookException error) {
     				   onFacebookSharePhotoCallback(SHARE_FAIL_WITH_ERROR);
     			   }
     		   });
        }

        public static void onActivityResult(int requestCode, int resultCode, Intent data)
        {
        	// Depends on initialize having created callbackManager.
        	callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        static void startFacebookLogin() {
        	Log.i(LOG_TAG, "startFacebookLogin");
        	
        	// An existing token with a user id is reported as ALREADY_AUTHORIZED without showing
        	// any login UI.
        	if(isAuthorized()) {
            	Log.i(LOG_TAG, "startFacebookLogin" + " : isAuthorized() == true");
            	onFacebookLoginCallback(ALREADY_AUTHORIZED, "");
        	} else {            		
	        	    // Registered before the login starts, so the result routed through
	        	    // onActivityResult has a callback to reach.
	        	    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
	        	            @Override
	        	            public void onSuccess(LoginResult loginResult) {
	                        	Log.i(LOG_TAG, "registerCallback" + " : onSuccess() == true");
                        	    onFacebookLoginCallback(SUCCESS, "");
	        	            }

	        	            @Override
	        	            public void onCancel() {
	                        	Log.i(LOG_TAG, "registerCallback" + " : onCancel() == true");
	                        	onFacebookLoginCallback(USER_CANCELLED, "");
	        	            }

	        	            @Override
	        	            public void onError(FacebookException exception) {
	                        	Log.i(LOG_TAG, "registerCallback" + " : onError() == true");
	                        	// toString gives the exception's class name along with its
	                        	// message.
	                        	onFacebookLoginCallback(ERROR, exception.toString());
	        	            }
	        	        });
	        	    
	        	    // Requests the two read permissions public_profile and user_friends.
	        	    LoginManager.getInstance().logInWithReadPermissions(_activity, Arrays.asList("public_profile", "user_friends"));
	        }
        }
        
        static void startFacebookShare(String title, String description, String url) {
        	 // When the dialog cannot show, nothing happens and no callback fires, unlike
        	 // startFacebookSharePhoto.
        	 if (ShareDialog.canShow(ShareLinkContent.class)) {
 	            ShareLinkContent linkContent = new ShareLinkContent.Builder()
 	                    .setContentTitle(title)
 	                    .setContentDescription(description)
 	                    .setContentUrl(Uri.parse(url))
 	                    .build();
 	            
 	            _shareDialog.show(linkContent);
        	 }
        }
        
        static void startFacebookShareImage(String title, String description, String url, String imageUrl) {
       	 if (ShareDialog.canShow(ShareLinkContent.class)) {
	            ShareLinkContent linkContent = new ShareLinkContent.Builder()
	                    .setContentTitle(title)
	                    .setContentDescription(description)
	                    .setContentUrl(Uri.parse(url))
	                    .setImageUrl(Uri.parse(imageUrl))
	                    .build();
	            
	            _shareDialog.show(linkContent);
       	 }
        }
        
        static void startFacebookSharePhoto(String caption, String fullPath) {
           	 if (ShareDialog.canShow(SharePhotoContent.class)) {
           		// decodeFile returns null when the file cannot be decoded as an image.
           		Bitmap image = BitmapFactory.decodeFile(fullPath);
           		
           		SharePhoto photo = new SharePhoto.Builder()
           			.setBitmap(image)
           			.setCaption(caption)
           			.build();
           		
           		SharePhotoContent content = new SharePhotoContent.Builder()
           			.addPhoto(photo)
           			.build();
           		
           		_shareDialog.show(content);
           	 } else {
           		 // A dialog that cannot show photo content is reported at once as
           		 // SHARE_FAIL_WITH_ERROR.
           		 onFacebookSharePhotoCallback(SHARE_FAIL_WITH_ERROR);
           	 }
           }
        
        public static boolean isFacebookAppInstalled()
        {   
        	boolean installed = true;
			try
			{
				// Throws NameNotFoundException when the package is absent, which turns the flag
				// false.
				_activity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
	        } catch (PackageManager.NameNotFoundException e)
			{
	            installed = false;
	        } 
	        return installed;
        }
        
        static boolean isAuthorized() {
        	AccessToken accessToken = AccessToken.getCurrentAccessToken();
        	// Authorization requires a current token whose user id is non-null and non-empty; the
        	// token's expiry is not checked here.
        	if(accessToken != null)
        	{
	        	String userID = accessToken.getUserId();
	        	if(userID != null && !userID.isEmpty()) {
	        		return true;
	        	} else {
	        		return false;
	        	}
        	}
        	
        	return false;
        }
        
        static String getUserId() {
        	AccessToken accessToken = AccessToken.getCurrentAccessToken();
        	if(accessToken != null)
        	{
	        	return accessToken.getUserId();
        	}
        	
        	// An empty string means there is no current token; otherwise the token's user id is
        	// returned as is.
        	return "";
        }
        
	static native void onFacebookLoginCallback(int errorCode, String error);
        static native void onFacebookSharePhotoCallback(int errorCode);
}
