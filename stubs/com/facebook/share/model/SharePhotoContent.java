// Stand-in for the Facebook SDK: photos to share.
package com.facebook.share.model;

import java.util.ArrayList;

public class SharePhotoContent extends ShareContent {
	public static class Builder {
		private final ArrayList<String> captions = new ArrayList<>();
		private final SharePhotoContent content = new SharePhotoContent();

		public Builder addPhoto(SharePhoto photo) {
			captions.add(photo.caption);
			content.extras.putParcelable("photo" + (captions.size() - 1), photo.bitmap);
			return this;
		}

		/**
		 * Returns the builder's single instance, whereas the SDK builds new content on each call.
		 */
		public SharePhotoContent build() {
			content.extras.putStringArrayList("captions", captions);
			return content;
		}
	}
}
