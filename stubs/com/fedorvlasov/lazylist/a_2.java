// Stand-in for LazyList (Fedor Vlasov): FileCache (a = clear). The image files are Picasso's
// disk cache, so clear empties that folder.
package com.fedorvlasov.lazylist;

import android.content.Context;

import java.io.File;

public class a_2 {

	private final File cacheDir;

	public a_2(Context context) {
		cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
	}

	public void a() {
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			file.delete();
		}
	}
}
