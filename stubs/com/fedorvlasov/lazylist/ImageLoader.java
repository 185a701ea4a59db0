// Stand-in for LazyList (Fedor Vlasov): ImageLoader. Hands the work on to
// Picasso, which loads off the UI thread and caches.
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoader {

	private final Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView, boolean unused) {
		// LazyList takes a blank link too and shows nothing for it; Picasso refuses a blank path.
		Picasso.with(context).load(url == null || url.trim().isEmpty() ? null : url).into(imageView);
	}
}
