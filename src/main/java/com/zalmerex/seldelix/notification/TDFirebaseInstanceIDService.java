package com.zalmerex.seldelix.notification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zalmerex.seldelix.util.AppUtils;

public class TDFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only whether a token arrived is logged, never its value.
        logToken(refreshedToken);
    }

    private void logToken(String token) {
        // The token itself is not written to the log
        AppUtils.logCrash("Instance ID token refreshed: " + (token != null));
    }
}
