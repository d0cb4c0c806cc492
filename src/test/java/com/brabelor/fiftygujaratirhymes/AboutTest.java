package com.brabelor.fiftygujaratirhymes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brabelor.rateus.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends Host {

	/**
	 * Opens About from the home screen; top() is then the activity that tap started.
	 */
	private AboutUsActivity about() {
		home();
		click(R.id.ivaboutus);
		return (AboutUsActivity) top();
	}

	@Test
	public void aboutShowsTheHtmlTextLogoOpensTheWebsiteAndShareOffersTheApp() {
		AboutUsActivity about = about();
		String text = ((TextView) about.findViewById(R.id.xtxtAboutText)).getText().toString();
		assertTrue(text.contains("Gujarati and English rhymes for children"));
		// The About text is HTML rendered to styled text, so no raw tags remain.
		assertFalse(text.contains("<p>"));
		assertEquals(View.GONE, about.findViewById(R.id.xadView_aboutus).getVisibility());
		click(R.id.ximgvwBrandLogo);
		// outside records intents that leave the app, in order. Entry 0 is the logo's website and
		// entry 1 the share chooser.
		assertEquals(Intent.ACTION_VIEW, outside.get(0).getAction());
		assertEquals(about.websiteUrl, outside.get(0).getDataString());
		click(R.id.ivshare);
		Intent share = outside.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Checkout 'Fifty Gujarati Rhymes' app by Brabelor"));
	}

	@Test
	public void rateUsOpensRateDialogWhichOpensTheStorePage() {
		about();
		click(R.id.xtxtvwRateus);
		RateDialog rate = (RateDialog) top();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Feedback & Rating", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Fifty Gujarati Rhymes"));
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("market://details?id=" + app.getPackageName(), outside.get(0).getDataString());
		// The positive click dismisses the dialog, and the dismiss listener then finishes
		// RateDialog.
		assertTrue(rate.isFinishing());
	}
}
