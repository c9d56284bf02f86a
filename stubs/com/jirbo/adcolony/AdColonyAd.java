// Stand-in for AdColony 2.x: an ad and whether its attempt was shown.
package com.jirbo.adcolony;

public class AdColonyAd {
	boolean shown;

	public boolean notShown() {
		return !shown;
	}
}
