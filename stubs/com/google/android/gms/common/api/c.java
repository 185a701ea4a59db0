// Stand-in for Google Play services: GoogleApiClient, with c.a_2 = GoogleApiClient.Builder
// (a = enableAutoManage / addApi, b = build) and c.c_2 = OnConnectionFailedListener. Connects to
// nothing.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class c {

	public static final class a_2 {

		public a_2(Context context) {
		}

		public a_2 a(FragmentActivity activity, c_2 listener) {
			return this;
		}

		public <O> a_2 a(a<O> api, O options) {
			return this;
		}

		public c b() {
			return new c();
		}
	}

	public interface c_2 {
		void a(ConnectionResult result);
	}
}
