package com.zalmerex.seldelix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.seldelix.ads.AdUtils;
import com.zalmerex.seldelix.app.ZalmeRexApplication;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by all screens. Those without a context argument use the application
 * context.
 */
public class AppUtils {

	private static final String TAG = "ZalmeRex";
	/* Pattern of the shown dates, also the stored form that parseDate reads back */
	private static final String DATE_PATTERN = "dd MMM yyyy";

	public static boolean isOnline() {
		return AdUtils.isOnline(ZalmeRexApplication.appContext);
	}

	public static boolean isNetworkAvailable() {
		return isOnline();
	}

	public static void showToast(int resId) {
		Toast.makeText(ZalmeRexApplication.appContext, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastText(String text) {
		Toast.makeText(ZalmeRexApplication.appContext, text, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(int resId) {
		Toast.makeText(ZalmeRexApplication.appContext, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * Debug log line; called from background threads too.
	 */
	public static void logCrash(String msg) {
		Log.d(TAG, msg);
	}

	public static void forceGc(Context c) {
		System.gc();
	}

	/**
	 * Deletes what the app keeps in its cache folder; the database and preferences are elsewhere.
	 */
	public static void clearAppCache(Context c) {
		deleteContents(c.getCacheDir());
	}

	private static void deleteContents(File dir) {
		// listFiles gives null when the folder is missing or unreadable; then nothing is deleted.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Contents go first because File.delete fails on a folder that is not empty.
					deleteContents(file);
				}
				// A failed delete is not reported; the file simply stays.
				file.delete();
			}
		}
	}

	/**
	 * Frees a view tree: drawable callbacks and images, then the children of each group. Some
	 * screens pass the result of findViewById for a view they don't have, so null is allowed.
	 */
	public static void unbindViews(View view) {
		if (view == null) {
			return;
		}
		// Clearing the callback drops the drawable's reference back to the view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// Dropping the image lets its bitmap be freed with the view.
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindViews(group.getChildAt(i));
			}
			// An AdapterView can't remove its views
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}

	public static String formatDate(Date d) {
		// A new formatter each call, as SimpleDateFormat is not thread-safe; Locale.US keeps
		// English month abbreviations whatever the device language, matching parseDate.
		return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(d);
	}

	/**
	 * Reads a date written by formatDate; a text it can't read gives today.
	 */
	public static Date parseDate(String s) {
		try {
			// Only a leading match is needed; text after a readable date is ignored.
			return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(s);
		} catch (ParseException e) {
			// Only ParseException is caught; a null text still throws.
			return getToday();
		}
	}

	/**
	 * Today at 00:00.
	 */
	public static Date getToday() {
		// Uses the device's time zone, so the result is local midnight.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * The value, or def when it is null or blank.
	 */
	public static String valueOrDefault(String v, String def) {
		// Whitespace-only text counts as blank: "  " gives def.
		return (v == null || v.trim().length() == 0) ? def : v;
	}

	/**
	 * The text followed by a space, or "" for a null or blank text.
	 */
	public static String withTrailingSpace(String s) {
		// "Ms" gives "Ms "; null and "  " give "".
		return (s == null || s.trim().length() == 0) ? "" : s + " ";
	}

	public static boolean isValidEmail(CharSequence s) {
		// Null or empty text is false before the pattern is tried.
		return !TextUtils.isEmpty(s) && Patterns.EMAIL_ADDRESS.matcher(s).matches();
	}

	/**
	 * True when the app was installed by the Amazon Appstore.
	 */
	public static boolean isInstalledFromAmazon() {
		Context context = ZalmeRexApplication.appContext;
		// The installer name can be null, as for a sideloaded app; equals on the constant then
		// gives false.
		return "com.amazon.venezia".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
	}

	/**
	 * A member signed in on the login screen, or one registered by the in-app login.
	 */
	public static boolean isLoggedIn() {
		return AppState.isLoggedIn() || AppState.getMember().isRegistered();
	}

	public static void showTipsDialog(Context c, String title, String msg) {
		new AlertDialog.Builder(c)
				.setTitle(title)
				.setMessage(Html.fromHtml(msg))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public static void showViewDialog(Context c, String title, View v) {
		new AlertDialog.Builder(c)
				.setTitle(title)
				.setView(v)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * Sets the list's height to its rows at the height of the given row background, plus the
	 * dividers.
	 */
	public static void setListHeightByDrawable(Context c, ListView lv, int drawableId) {
		// For example, 4 rows with a 48 px background and 1 px dividers give 4 * 48 + 3 * 1 = 195
		// px.
		int count = lv.getAdapter().getCount();
		int rowHeight = c.getResources().getDrawable(drawableId).getIntrinsicHeight();
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		// Math.max keeps an empty list at 0 rather than minus one divider.
		params.height = rowHeight * count + lv.getDividerHeight() * Math.max(count - 1, 0);
		lv.setLayoutParams(params);
	}

	/**
	 * Sets the list's height to the sum of its measured rows plus the dividers, so that a list
	 * inside a ScrollView shows every row.
	 */
	public static void setListHeightByCount(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		int height = 0;
		// Each row is built fresh and measured at its natural height; rows of 60, 80 and 60 px
		// with 2 px dividers give 204 px.
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, lv);
			row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = height + lv.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		lv.setLayoutParams(params);
	}

	public static long getAvailableMemoryMb(Context c) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		// Bytes to MiB, rounded down: 1,610,612,736 bytes gives 1536.
		return memoryInfo.availMem / (1024 * 1024);
	}

	/**
	 * The "userip" value sent with a registration: the device id, as the e-mail registration
	 * sends it.
	 */
	public static String getDeviceId(boolean social) {
		return Settings.Secure.getString(ZalmeRexApplication.appContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
