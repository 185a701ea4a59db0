// Stand-in for Google Play services: SignInButton, the Google sign-in button view.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.common.api.Scope;

public final class SignInButton extends FrameLayout {

	public static final int SIZE_STANDARD = 0;

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSize(int buttonSize) {
	}

	public void setScopes(Scope[] scopes) {
	}
}
