package com.zalmerex.seldelix.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.errors.ExceptionLogger;

/**
 * Runs doWork in the background, then onSuccess on the UI thread when it returned, or onFailure
 * when it threw. Made with a message, it shows a progress dialog on the current screen meanwhile.
 */
public abstract class ProgressTask extends AsyncTask<String, Void, Boolean> {

	private String message = null;
	private ProgressDialog progressDialog = null;

	public ProgressTask() {
	}

	public ProgressTask(String message) {
		this.message = message;
	}

	public abstract void doWork();

	public abstract void onSuccess();

	public abstract void onFailure();

	@Override
	protected void onPreExecute() {
		if (message != null) {
			try {
				progressDialog = ProgressDialog.show(BaseActivity.getCurrentContext(), "", message, true);
			} catch (Exception ex) {}
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			doWork();
			return true;
		} catch (Exception e) {
			ExceptionLogger.logException(e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception ex) {}
			progressDialog = null;
		}
		if (result) {
			onSuccess();
		} else {
			onFailure();
		}
	}
}
