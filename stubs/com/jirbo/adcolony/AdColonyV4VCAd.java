// Stand-in for AdColony 2.x: a video-for-virtual-currency ad. Shown for an active zone, it plays
// through at once and rewards the V4VC listeners; for any other zone it is not shown.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
	private final String zoneId;
	private AdColonyAdListener listener;

	public AdColonyV4VCAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public void show() {
		shown = AdColony.statusForZone(zoneId).equals("active");
		// Start and reward come during show(); AdColony plays the video first.
		if (shown) {
			listener.onAdColonyAdStarted(this);
			for (AdColonyV4VCListener v4vc : AdColony.v4vcListeners) {
				v4vc.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
			}
		}
		listener.onAdColonyAdAttemptFinished(this);
	}
}
