// Stand-in for FirebaseUI auth: FlowParameters (the sign-in flow settings; nothing reads them).
package com.firebase.ui.auth.ui;

import java.util.List;

public class FlowParameters {

	public FlowParameters(String appName, List<?> providers, int theme, int logo,
			String termsOfServiceUrl, boolean smartLockEnabled) {
	}
}
