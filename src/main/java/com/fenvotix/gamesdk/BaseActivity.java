/*
 * Shows and hides a non-cancelable spinner dialog. The dialog is built on the activity registered
 * through the static setCurrentActivity, not on this instance, so setCurrentActivity must run
 * before showLoading.
 */
package com.fenvotix.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.peldenia.ddtank.R;

import java.lang.ref.WeakReference;

public class BaseActivity extends Activity {
	protected static WeakReference<Activity> _gameActivity;
	private Dialog progressDialog;

	public static void setCurrentActivity(Activity activity) {
		_gameActivity = new WeakReference<>(activity);
	}

	protected void showLoading() {
		// Cancels any dialog still showing, so progressDialog only ever refers to the newest
		// spinner and an earlier one is not left on screen.
		hideLoading();
		ProgressBar prog = new ProgressBar(_gameActivity.get());
		progressDialog = new Dialog(_gameActivity.get(), R.style.peldenia_loading_dialog);
		progressDialog.setCancelable(false);
		progressDialog.setContentView(prog);
		progressDialog.show();
	}

	protected void showLoading(String tip) {
		showLoading();
	}

	protected void hideLoading() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

}
