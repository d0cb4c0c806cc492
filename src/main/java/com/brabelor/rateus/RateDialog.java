package com.brabelor.rateus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Asks the user to rate the app named by the extras "Appname" and "packagename", under the title
 * "FeedbackString"; rating opens the app's store page, and any other answer closes.
 */
public class RateDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once and made final so the click listener can use it.
		final String packageName = getIntent().getStringExtra("packagename");

		// Every way the dialog closes runs the dismiss listener, which finishes this activity.
		// That includes Not now, back, a touch outside, and Rate now after the store opens.
		new AlertDialog.Builder(this)
				.setTitle(getIntent().getStringExtra("FeedbackString"))
				.setMessage("Enjoying " + getIntent().getStringExtra("Appname")
						+ "? Please rate it on the store.")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openStorePage(packageName);
					}
				})
				.setNegativeButton("Not now", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}

	private void openStorePage(String packageName) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
