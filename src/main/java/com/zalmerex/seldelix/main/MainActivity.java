package com.zalmerex.seldelix.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.dao.DatabaseManager;
import com.zalmerex.seldelix.dao.PropertiesDao;
import com.zalmerex.seldelix.app.ZalmeRexApplication;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.offline.OfflineActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.MemberVO;

import org.apache.commons.lang3.StringUtils;

/**
 * This class is the initial class that is launched on startup of application.
 * It shows the welcome image and then checks on preference file if the user
 * has already agreed to app terms and conditions. If yes, the next screen is
 * invoked else the terms and conditions dialog with only Agree and Deny option
 * is shown.
 **/
public class MainActivity extends BaseActivity {
	/**
	 * Inflater for inflation of terms and conditions dialog
	 **/
	private LayoutInflater inflater = null;
	/**
	 * Dialog View references for inflation of dialog
	 **/
	private View termsView = null;
	/**
	 * Dialog references for finally displaying the dialog
	 **/
	private AlertDialog termsDialog = null;
	/**
	 * Terms and Condition Dialog Builder reference
	 **/
	private Builder termsDialogBuilder = null;
	/**
	 * Database manager created on launch
	 **/
	private DatabaseManager databaseManager = null;
	/**
	 * Getting application preferences
	 **/
	private PropertiesDao preferences = null;
	/**
	 * Welcome screen image initial load
	 **/
	private ImageView welcomeImage = null;
	/**
	 * Handler that holds the delayed task until the welcome delay has passed
	 **/
	private Handler welcomeHandler = new Handler();
	/**
	 * Runnable that is posted after the time requested is reached. Then the
	 * thread runs in Main UI thread and does its job, like starting the next
	 * activity
	 **/
	private Runnable openNextScreenTask = new Runnable() {

		// Runs on the UI thread once the welcome delay has passed; it reads preferences and the
		// inflater is built here, so the terms dialog can only be shown after this point.
		@Override
		public void run() {
			clearStaleImageCache();
			preferences = new PropertiesDao();
			// Initialize the local references
			inflater = LayoutInflater.from(getCurrentContext());

			// Check if there is an internet connection
			if (AppUtils.isOnline()) {
				// A missing or unreadable value parses as false, so the terms dialog is shown
				// again rather than skipped.
				boolean isLegalNoticeAgreed = Boolean.parseBoolean(preferences
						.getEncodedProperty("IS_LEGAL_NOTICE_AGREED"));
				/*
				 * Display terms and condition dialog only when the agree button
				 * is not clicked earlier
				 */
				if (isLegalNoticeAgreed) {
					// The member has to be stored in AppState before the next screen starts, since
					// that screen reads it from there.
					restoreMember();
					// Connectivity is checked a second time because it may have dropped after the
					// first check.
					if(AppUtils.isOnline())
					{
						launchActivity(HomeActivity.class);
					}
					else{
						launchActivity(OfflineActivity.class);
					}
					
					
				} else {
					// Show the dialog for accepting the terms and
					// conditions
					showTermsDialog();
				}
			} else {
				/* Show a toast message and exit the application gracefully */
				AppUtils.showToast(R.string.no_connectivity);
				// Without a connection and past the welcome screen there is no fallback, so the
				// activity closes.
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The welcome layout has to be set before findViewById, or the image lookup returns null.
		setContentView(R.layout.welcome);

		welcomeImage = (ImageView) findViewById(R.id.welcomeImage);
		welcomeImage.setImageDrawable(getResources().getDrawable(
				R.drawable.zalmerex_new));
		// Initialize the dialog builder for accepting the terms and conditions
		termsDialogBuilder = new Builder(this, R.style.full_screen_dialog);
		// Wait for few seconds and show the first screen
		// The delay is a resource value in seconds; a value of 3 gives a 3000 ms wait. A value
		// that is not an integer throws at launch.
		welcomeHandler.postDelayed(
				new Runnable() {
					@Override
					public void run() {
						// postDelayed on a Handler made here already runs on the main thread;
						// runOnUiThread keeps the task on that thread in either case.
						runOnUiThread(openNextScreenTask);
					}
				},
				Integer.parseInt(getString(R.string.welcome_screen_waiting_seconds)) * DateUtils.SECOND_IN_MILLIS);
		/* Force the refresh need to be false on app launch in UI thread */
		AppState.setRefreshNeeded(false);
		databaseManager = new DatabaseManager(ZalmeRexApplication.appContext);
		applyOrientation(getOrientation());
	}

	private void clearStaleImageCache() {
		PropertiesDao properties = new PropertiesDao();
		long now = AppUtils.getToday().getTime();
		// Days since the stored update time, using whole-day integer division: 15.9 days counts as
		// 15 and triggers nothing, while 16 days triggers the refresh call.
		if ( StringUtils.isNotBlank(properties.getEncodedProperty("menu_items_update_time")))
		{
			long diff = now - AppUtils.parseDate(properties.getEncodedProperty("menu_items_update_time")).getTime();
			long days = diff / DateUtils.DAY_IN_MILLIS;
			
			AppUtils.logCrash("daysssssssssssssssssssssssssssssssssss : "+
					days);
			// Menu items were last updated more than 15 days ago
			if(days > 15)
			{
				new com.fedorvlasov.lazylist.FileCache(currentContext).clear();
			}
		}
	}

	/**
	 * Builds the session member from stored preferences; if no display name is stored, a default
	 * string resource is used.
	 */
	private void restoreMember() {
		/* Set member entry for entire application use */
		MemberVO member = new MemberVO();
		if (StringUtils.isNotBlank(preferences.getEncodedProperty("member_display_name"))) {
			member.setDisplayName(preferences.getEncodedProperty("member_display_name"));
		} else {
			member.setDisplayName(getString(R.string.user_message));
		}

		member.setMember_id(preferences.getEncodedProperty("member_id"));
		member.setPassword(preferences.getEncodedProperty("password"));
		member.setUsername(preferences.getEncodedProperty("username"));
		// A stored flag that is absent or not "true" parses as false.
		member.setRegistered(Boolean.parseBoolean(preferences.getEncodedProperty("is_member_registered")));
		member.setUniqueID(preferences.getEncodedProperty("unique_id"));
		member.setPurchased(Boolean.parseBoolean(preferences.getEncodedProperty("is_purchased")));
		member.setToken(preferences.getEncodedProperty("user_token"));
		AppState.setMember(member);

		/* Refresh needs to be true for desired result */
		AppState.setRefreshNeeded(true);

		// Screen metrics are stored in AppState so later screens can read them without a window of
		// their own.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		AppState.setDisplayMetrics(displaymetrics);
		AppUtils.logCrash("AAAAAAAA@@@@@@@@@@@@@@@@@@@@@@@@@@@@ : " + AppState.getDisplayMetrics().widthPixels);
	}

	/**
	 * inflater and termsDialogBuilder must already be set by onCreate and the delayed task.
	 */
	private void showTermsDialog() {

		try {
			// Inflate the dialog for displaying terms and conditions.
			termsView = inflater.inflate(R.layout.terms_condition, null);

			termsDialog = termsDialogBuilder.create();
			// Disable auto cancel of dialog
			termsDialog.setCancelable(false);
			// Set the title of the dialog
			termsDialog.setTitle(currentContext.getString(R.string.tc_title));
			// Load the layout in the dialog
			termsDialog.setView(termsView);

			// Showing a dialog on a finishing activity throws, so it is skipped in that case.
			if (((Activity) currentContext).isFinishing() == false) {
				termsDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The welcome delay may not have passed; its task must not open a screen for a closed one.
		welcomeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// onPause always calls finish, so this splash screen never stays on the back stack once
		// the user leaves it.
		AppUtils.unbindViews(findViewById(R.id.welcomeImage));
		AppUtils.forceGc(currentContext);
		AppUtils.clearAppCache(currentContext);
		finish();
		super.onPause();
	}
	

	/**
	 * This method is fired on Terms and Condition Dialog Agree/Deny
	 * 
	 * @param view
	 *            Clicked View Button reference
	 **/
	public void onTCClick(View view) {
		boolean isAgreed = false;
		switch (view.getId()) {
		case R.id.accept:
			// termsView is set only in showTermsDialog; this click handler assumes the dialog has been
			// inflated.
			CheckBox agreeCheckbox = (CheckBox) termsView.findViewById(R.id.agree_terms);
			CheckBox agreePolicyCheckbox = (CheckBox) termsView.findViewById(R.id.agree_policy);
			/* Checkbox should be checked, then only allow the user to login */
			if (agreeCheckbox.isChecked() && agreePolicyCheckbox.isChecked()) {
				/* Close the dialog */
				termsDialog.dismiss();
				termsDialog = null;
				isAgreed = true;
			}
			// Agreement needs both boxes ticked; with either one unticked, the dialog stays open
			// and a toast is shown.
			if (isAgreed) {
				/* Save the terms and condition agreement state */
				preferences.setEncodedProperty("IS_LEGAL_NOTICE_AGREED", "true");
				// The agreement is saved before login, so the dialog is skipped on the next launch
				// even if the network check below fails.
				restoreMember();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 500);
				/* Checks if the device is connected to any of network */
				if (AppUtils.isOnline()) {
					launchActivity(HomeActivity.class);
				} else {
					/* Show a Toast message */
					AppUtils.showToast(R.string.no_connectivity);
				}
			} else {
				/* Show a Toast message since the checkbox is not checked */
				AppUtils.showToast(R.string.tc_error);
			}
			break;
		// Rejecting closes the activity without saving anything, so the dialog appears again on
		// the next launch.
		case R.id.reject:
			/* Exit application */
			finish();
			break;
		}
	}
	@Override
	public void onPortraitLayout() {
		super.onPortraitLayout();
	}
	@Override
	public void onLandscapeLayout() {
		super.onLandscapeLayout();
	}
}
