package com.seldelix.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmerex.android.app.R;

import java.util.List;

public class AdUtils {
	static CountDownTimer offlineTimer = null;

	/**
	 * This checks if the device is online or not.
	 * 
	 * @param context
	 * @return true if device is online.
	 */

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnected();
		Log.i(" Internet Connected : ", isConnected + "");
		return isConnected;
	}

	/**
	 * This shows the offline texts in a view, switching to the next one at the
	 * configured interval.
	 * 
	 * @param textView
	 * @param context
	 */

	public static void showOfflineText(final TextView textView,
			final Context context) {
		// set offline texts here
		final String[] TextArray = getOfflineTexts(context);
		// An empty text array makes the first tick throw ArrayIndexOutOfBoundsException.
		final int textCount = TextArray.length;
		int timeInterval = Integer.parseInt(context
				.getString(R.string.offlineAds_interval));
		// The shared static timer is replaced without cancelling the previous one, so earlier
		// timers keep ticking.
		offlineTimer = null;
		// Runs for one hour, ticking every interval seconds, e.g. interval "5" gives a tick every
		// 5000 ms; onFinish restarts it indefinitely.
		offlineTimer = new CountDownTimer(DateUtils.HOUR_IN_MILLIS, timeInterval * DateUtils.SECOND_IN_MILLIS) {

			int textPosition = 0;

			@Override
			public void onTick(long millisUntilFinished) {
				textView.setText(TextArray[textPosition]);
				if (textPosition == textCount - 1) {
					// Setting to -1 before the increment wraps the index back to 0, cycling
					// through all texts.
					textPosition = -1;
				}
				textPosition++;
			}

			@Override
			public void onFinish() {
				// to reset timer
				offlineTimer.start();
			}
		};
		offlineTimer.start();
	}

	/**
	 * This shows the offline images in a view.
	 * 
	 * @param imageView
	 * @param context
	 * @param offlineBitmaps
	 */
	public static void showOfflineImage(final ImageView imageView,
			Context context, final List<Bitmap> offlineBitmaps) {
		// Callers must pass a non-empty list; with zero bitmaps get(0) would throw.
		final int bannerCount = offlineBitmaps.size();
		int timeInterval = Integer.parseInt(context
				.getString(R.string.offlineAds_interval));
		offlineTimer = null;
		offlineTimer = new CountDownTimer(DateUtils.HOUR_IN_MILLIS, timeInterval * DateUtils.SECOND_IN_MILLIS) {

			int imagePosition = 0;

			@Override
			public void onTick(long millisUntilFinished) {
				imageView.setImageBitmap(offlineBitmaps.get(imagePosition));
				if (imagePosition == bannerCount - 1) {
					imagePosition = -1;
				}
				imagePosition++;
			}

			@Override
			public void onFinish() {
				// to reset timer
				offlineTimer.start();
			}
		};
		offlineTimer.start();
	}

	/**
	 * Returns the list of offline texts.
	 * 
	 * @param context
	 * @return
	 */

	public static String[] getOfflineTexts(Context context) {
		return context.getResources().getStringArray(R.array.offlineAds_list);
	}


	/**
	 * Helper to detect if the device is an Amazon device by its brand or its manufacturer
	 * @return
	 */
	public static boolean isAmazonDevice() {
		String brand = Build.BRAND;
		String manufacturer = Build.MANUFACTURER;
		// Build.BRAND or MANUFACTURER being null would throw here; matching is case-insensitive.
		if (brand.equalsIgnoreCase("amazon") || manufacturer.equalsIgnoreCase
				("amazon")) {
			return true;
		} else {
			return false;
		}
	}

}
