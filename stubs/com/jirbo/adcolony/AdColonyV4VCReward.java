// Stand-in for AdColony 2.x: a video-for-virtual-currency reward.
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
	private final boolean success;

	AdColonyV4VCReward(boolean success) {
		this.success = success;
	}

	public boolean success() {
		return success;
	}
}
