// Stand-in for Twitter Kit's tweet composer: a send intent carrying the tweet's text and image.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {
	public static class Builder {
		private final Context context;
		private String text;
		private Uri image;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder image(Uri image) {
			this.image = image;
			return this;
		}

		/**
		 * Twitter Kit aims its intent at the Twitter app or a web page; this plain share intent
		 * may go to any app.
		 */
		public Intent createIntent() {
			Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text);
			if (image != null) {
				return intent.putExtra(Intent.EXTRA_STREAM, image).setType("image/*");
			}
			return intent.setType("text/plain");
		}

		public void show() {
			context.startActivity(createIntent());
		}
	}
}
