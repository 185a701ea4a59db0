// Stand-in for Google Play services analytics: HitBuilders (a_2 = ScreenViewBuilder,
// b = EventBuilder with c = setCategory, b = setAction, a = setLabel).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class a_2 {

		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}

	public static class b {

		private final Map<String, String> hit = new HashMap<String, String>();

		public b() {
			hit.put("&t", "event");
		}

		public b c(String category) {
			hit.put("&ec", category);
			return this;
		}

		public b b(String action) {
			hit.put("&ea", action);
			return this;
		}

		public b a(String label) {
			hit.put("&el", label);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}
}
