/*
 * Runs a full-screen, title-less activity that loads one interstitial for the ad unit id passed
 * under the unitIdExtra intent extra. The listener drives the rest: the ad is shown as soon as it
 * loads, and the activity finishes when the ad is closed or fails to load, returning to the screen
 * that started it.
 */
package com.seldelix.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalmerex.android.app.R;

/**
 * Generic Interstitial Activity to show Interstitials.
 */

public class InterstitialActivity extends Activity {

    /*Intent extra key used for passing the ad unit id*/
    public static String unitIdExtra = "unit_id";

    private String unitId = "";
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call stays
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen on while the ad loads and while it is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.interstitial);

        unitId = getIntent().getStringExtra(unitIdExtra);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(unitId);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                finish();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }

        });
    }
}
