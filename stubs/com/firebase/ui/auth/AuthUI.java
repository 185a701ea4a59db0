// Stand-in for FirebaseUI auth: AuthUI (no theme here).
package com.firebase.ui.auth;

public class AuthUI {

	public static int getDefaultTheme() {
		return 0;
	}
}
