// Stand-in for FirebaseUI auth: IDPProvider and IDPProvider.IDPCallback.
package com.firebase.ui.auth.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IDPProvider {

	interface IDPCallback {
		void onSuccess(IDPResponse response);

		void onFailure(Bundle extra);
	}

	void setAuthenticationCallback(IDPCallback callback);

	void startLogin(Activity activity);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
