/*
 * Holds app-wide setup and analytics reporting. onCreate stores the application context in a
 * static field and initialises the Facebook SDK, while attachBaseContext installs multidex support
 * before that. Screen views and events both go through getTracker, which builds a fresh Google
 * Analytics tracker on each call, so no tracker state carries from one report to the next.
 */
package com.zalmerex.seldelix.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ZalmeRexApplication extends Application {

	/**
	 * Set only in onCreate, so it is null before the application is created.
	 */
	public static Context appContext=null;
	public static String videoLabel = "Video";
	public static String categoryLabel = "Category";
	public static String subCategoryLabel = "SubCategory";
	public static String recipeNameLabel = "RecipeName";
	public static String ingredientNameLabel="IngredientName";
	private String trackingId = "UA-XXXXXX-X";


	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		FacebookSdk.sdkInitialize(getApplicationContext());
	}

	/**
	 * Each call creates a new tracker, one thread at a time, with exception reporting, advertising
	 * id collection and automatic activity tracking enabled.
	 */
	synchronized Tracker getTracker() {

				GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
				Tracker newTracker = analytics.newTracker(trackingId);
				newTracker.enableExceptionReporting(true);
				newTracker.enableAdvertisingIdCollection(true);
				newTracker.enableAutoActivityTracking(true);
				return newTracker;

	}

	public void sendScreenView(String screenName) {
		Tracker t = getTracker();
		t.setScreenName(screenName);
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Use this method when you want to send a click event
	 * @param screenName custom screen name..
	 * @param category  custom category..
	 * @param label custom label
	 */
	public void sendEvent(String screenName, String category, String label){
		Tracker t = getTracker();
		t.setScreenName(screenName);
		// Every event is sent with the action "Click", whatever the caller did.
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click").setLabel(label).build());
	}


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(base);
	}

}
