// Stand-in for FirebaseUI auth: IDPProvider (a(callback) = setAuthenticationCallback,
// a(Activity) = startLogin, a(int, int, Intent) = onActivityResult) and c.a_2 = IDPCallback
// (a(IDPResponse) = onSuccess, a(Bundle) = onFailure).
package com.firebase.ui.auth.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface c {

	interface a_2 {
		void a(IDPResponse response);

		void a(Bundle extra);
	}

	void a(a_2 callback);

	void a(Activity activity);

	void a(int requestCode, int resultCode, Intent data);
}
