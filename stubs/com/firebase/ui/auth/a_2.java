// Stand-in for FirebaseUI auth: AuthUI (a = getDefaultTheme; no theme here).
package com.firebase.ui.auth;

public class a_2 {

	public static int a() {
		return 0;
	}
}
