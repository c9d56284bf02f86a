// Stand-in for AdColony 2.x: the listener of video-for-virtual-currency rewards.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
	void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
