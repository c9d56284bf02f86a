/*
 * Passes a rewarded video's key and skipped flag unchanged to the native method
 * nativeOnVideoCompleted.
 */
package norronia;

public class CRUnityAd
{
	public static void VideoCompleted(String rewardItemKey, boolean skipped)
	{
		nativeOnVideoCompleted (rewardItemKey, skipped);
	}

	static public native void nativeOnVideoCompleted (String rewardItemKey, boolean skipped);
}
