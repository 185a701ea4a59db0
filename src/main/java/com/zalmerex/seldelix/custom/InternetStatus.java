/*
 * Shows an online or offline icon as this view's background and redraws it when connectivity
 * broadcasts arrive. onAttachedToWindow registers networkReceiver once, guarded by
 * receiverRegistered, and unregister releases it and clears the flag. The receiver ignores the
 * first broadcast it gets; each later one calls refreshStatus, which picks the drawable from
 * AppUtils.isOnline and then asks OfflineActivity to update its text.
 */
package com.zalmerex.seldelix.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.offline.OfflineActivity;
import com.zalmerex.seldelix.util.AppUtils;

public class InternetStatus extends ImageView {

	private Context context = null;
	private LayoutInflater inflater = null;
	private ImageView statusIcon = null ;
	public boolean receiverRegistered = false ;
	private TextView statusText = null ;
	
	private boolean firstReceive = true;
	
	public InternetStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;   
		inflater = LayoutInflater.from(context);
		// The view is its own icon, so refreshStatus changes this view's background.
		statusIcon = this;
	}

	/**
	 * Registers the network receiver that BaseActivity.releaseInternetStatus releases.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!receiverRegistered) {
			context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			receiverRegistered = true;
		}
	}
	
	public BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// firstReceive is never set back to true, so after unregister and a new registration
			// no broadcast is skipped.
			if(!firstReceive) {
				refreshStatus();
			}
			firstReceive = false;
		} 
	};
	
	/**
	 * Call only while registered: Context.unregisterReceiver throws IllegalArgumentException for a
	 * receiver that is not registered.
	 */
	public void unregister() {
		if(networkReceiver != null) {
			context.unregisterReceiver(networkReceiver);
			receiverRegistered = false;
		}
	}
	
	public void refreshStatus() {
		if(AppUtils.isOnline()) {
			statusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.navbaricon_online_style));
			statusIcon.setVisibility(VISIBLE) ;
		}
		else {
			statusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.navbaricon_offline_style));
			statusIcon.setVisibility(VISIBLE) ;
		}
		statusIcon.invalidate();
		OfflineActivity.updateStatusText();
	}
}
