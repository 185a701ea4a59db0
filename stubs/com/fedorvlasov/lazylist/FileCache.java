// Stand-in for LazyList (Fedor Vlasov): FileCache. The image files are Picasso's
// disk cache, so clear empties that folder.
package com.fedorvlasov.lazylist;

import android.content.Context;

import java.io.File;

public class FileCache {

	private final File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			file.delete();
		}
	}
}
