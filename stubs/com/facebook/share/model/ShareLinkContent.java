// Stand-in for the Facebook SDK: a link to share.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
	public static class Builder {
		private final ShareLinkContent content = new ShareLinkContent();

		public Builder setContentTitle(String title) {
			content.extras.putString("title", title);
			return this;
		}

		public Builder setContentDescription(String description) {
			content.extras.putString("description", description);
			return this;
		}

		public Builder setContentUrl(Uri url) {
			content.extras.putParcelable("url", url);
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			content.extras.putParcelable("imageUrl", imageUrl);
			return this;
		}

		/**
		 * Returns the one instance the builder fills, whereas the SDK builds new content on each
		 * call.
		 */
		public ShareLinkContent build() {
			return content;
		}
	}
}
