package com.seldelix.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalmerex.android.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Layout class that holds the ad-view.
 */
public class AdLayout extends LinearLayout {

    private static final String TAG = AdLayout.class.getName();
    public static String versionCodeKey = "version_code";
    private View offlineView = null;
    private Context context = null;
    public boolean receiverRegistered = false;
    List<Bitmap> offlineImages = new ArrayList<Bitmap>();
    boolean offlineEnabled = false;
    private String adSizeStr;
    private String adType;
    private AdView adView = null;
    private AdSize adSize;
    private int adSizeType;
    private File cacheDir = null;
    private File tempDir = null;
    String folderPath = "";
    File offlineFolder = null;
    String adUnitId = "";
    private SharedPreferences preferences = null;
    boolean pendingLoad = false;
    boolean paused = false;
    private View placeholderView = null;
    private Activity activity = null;

    /**
     * Will reload the ads once the device returns to online state.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshAd();
        }

    };

    /**
     * This constructor is called when the layout is instantiated at runtime.
     *
     * @param context
     */
    public AdLayout(Context context) {
        this(context, null);
    }

    /**
     * This constructor is called when the layout is instantiated from an XML file.
     *
     * @param context
     * @param attrs
     */

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, com.zalmerex.android.app.R.styleable.com_seldelix_ads_AdLayout);
        adSizeStr = a.getString(R.styleable.com_seldelix_ads_AdLayout_adSize);
        adType = a.getString(R.styleable.com_seldelix_ads_AdLayout_adType);
        adUnitId = a.getString(R.styleable.com_seldelix_ads_AdLayout_adUnitId);
        // Defaults apply only when the XML attributes are absent; a numeric size string is
        // required later by initAd.
        if (adSizeStr == null)
            adSizeStr = context.getString(R.string.FOLDER_BANNER);
        if (adType == null)
            adType = "text";
        if (adUnitId == null)
            adUnitId = "";

        // choosing the correct AdUnitId based on AmazonDevice or not
        if (AdUtils.isAmazonDevice())
            adUnitId = context.getString(R.string.kindle_admob_id);
        else
            adUnitId = context.getString(R.string.admob_id);

        initAd();
    }

    /**
     * Registers the connectivity receiver that BaseActivity.unRegisterAdsReceiver releases.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!receiverRegistered) {
            context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    /**
     * Is used by the graphical layout editor to check if the viewer is in the
     * graphical Eclipse layout editor
     */
    @Override
    public boolean isInEditMode() {
        return super.isInEditMode();
    }


    /**
     * Creates the ad view for the configured size and loads an ad when the device is online.
     */

    private void initAd() {
        try {
            // A non-numeric size string makes parseInt throw, which skips creating the ad view
            // entirely and leaves adView null.
            adSizeType = Integer.parseInt(adSizeStr);
            // Values 1 to 4 select predefined sizes, 5 a fixed 300 by 50 size, and any other
            // number falls back to the same size as 1.
            switch (adSizeType) {
                case 1:
                    adSize = AdSize.BANNER;
                    break;
                case 2:
                    adSize = AdSize.MEDIUM_RECTANGLE;
                    break;
                case 3:
                    adSize = AdSize.FULL_BANNER;
                    break;
                case 4:
                    adSize = AdSize.LARGE_BANNER;
                    break;
                case 5:
                    adSize = new AdSize(300, 50);
                    break;
                default:
                    adSize = AdSize.BANNER;
                    break;
            }

            adView = new AdView(context);
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(adSize);
            if (AdUtils.isOnline(context)) {
                adView.setVisibility(VISIBLE);
                AdRequest adRequest;
                adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            } else {
                adView.setVisibility(GONE);
            }
            addView(adView);
            // The offline view shows the offline texts, or the offline images for the "image" type.
            offlineView = "image".equals(adType) ? new ImageView(context) : new TextView(context);
            offlineView.setVisibility(GONE);
            addView(offlineView);

        } catch (Exception ev) {
            ev.printStackTrace();
        }
    }

    /**
     * Reloads the ad when the device is online; otherwise hides it and shows the offline view.
     */
    public void refreshAd() {
        // Assumes initAd created adView and offlineView; either being null throws here.
        if (AdUtils.isOnline(context)) {
            adView.setVisibility(VISIBLE);
            AdRequest adRequest;
            adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            offlineView.setVisibility(GONE);
        } else {
            adView.setVisibility(GONE);
            offlineView.setVisibility(VISIBLE);
            // Any offline view that is not a TextView is cast to ImageView, and image rotation
            // starts only when images have been loaded.
            if (offlineView instanceof TextView) {
                AdUtils.showOfflineText((TextView) offlineView, context);
            } else {
                if (!offlineImages.isEmpty()) {
                    AdUtils.showOfflineImage((ImageView) offlineView, context, offlineImages);
                }
            }
        }
    }

    /**
     * This unregister the broadcast receiver which is responsible for ad refresh for devices which are online.
     */
    public void unregisterReceiver() {
        // Throws IllegalArgumentException if the receiver was never registered with this context.
        context.unregisterReceiver(connectivityReceiver);
        receiverRegistered = false;
    }

    /**
     * This loads all the offline ad images of the given folder to {@link AdLayout#offlineImages} list.
     */
    public void setOffLineAdsImage(String folderName) {
        // folderPath defaults to an empty string, giving a root-relative path such as "/name"
        // unless it is set first.
        offlineFolder = new File(folderPath + "/" + folderName);
        File[] files = offlineFolder.listFiles();
        offlineImages.clear();
        if ((null != files) && (files.length > 0)) {
            for (int i = 0; i < files.length; i++) {
                // decodeFile returns null for files that are not decodable images; those are skipped.
                Bitmap bmp = BitmapFactory.decodeFile(files[i].getAbsolutePath());
                if (bmp != null)
                    offlineImages.add(bmp);
            }
        }
    }

    public String getAdSizeStr() {
        return adSizeStr;
    }

    /**
     * set ad size to the attribute
     */

    public void setAdSizeStr(String adSizeStr) {
        this.adSizeStr = adSizeStr;
    }
}
