/*
 * Shows a full-screen dialog that loads a policy page in a WebView, with an accept button that
 * closes the dialog and then calls the listener. The dialog and urlHistory fields are reused
 * across shows. showPolicyDialog first hides any open dialog and resets the history. On the back
 * key, newer Android versions step back through the recorded URL list, while older ones use the
 * WebView's own history. Showing and hiding each log an analytics event through AnalyticsHelper.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.brabelor.fiftygujaratirhymes.R;
import com.brabelor.rateus.AnalyticsHelper;

import java.util.ArrayList;

public class PrivacyPolicyDialog {

	public static final String PRIVACY_POLICY = "PRIVACY_POLICY";
	public static String url = "";

	public Dialog dialog;
	public PrivacyListener listener;
	public AppUtils connectionDetector;
	public Context context;
	public ProgressDialog progressDialog;
	Activity activity;
	ArrayList<String> urlHistory = new ArrayList<String>();

	public PrivacyPolicyDialog(Context ctx,Activity activity, PrivacyListener privacyListener) {
		context = ctx;
		this.activity=activity;
		listener = privacyListener;
		connectionDetector = new AppUtils(context);
	}

	/**
	 * Dismisses only a dialog that is showing, but logs the hide event on every call, so each
	 * showPolicyDialog also logs one hide first.
	 */
	public void hidePolicyDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		AnalyticsHelper.getInstance(activity).TrackEvent("Privacy Policy", "Privacy Policy Dialogue", "Privacy Policy Dialogue Hide",null);

	}

	/**
	 * hidePolicyDialog runs first, so only one dialog is open at a time; urlHistory starts anew
	 * with each show.
	 */
	public void showPolicyDialog(String policyUrl) {
		hidePolicyDialog();

		urlHistory.clear();
		urlHistory.add(policyUrl);

		View view = View.inflate(context, R.layout.dialog_privacy_policy_google, null);
		// The translucent no-title theme makes the dialog cover the screen with no title bar.
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		// With cancel turned off, the back key reaches only the key listener below.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		final ProgressBar progressBar = view.findViewById(R.id.dialog_pb_wait);
		progressBar.setVisibility(View.VISIBLE);

		final WebView webView = view.findViewById(R.id.dialog_wv_privacy);
		final Button acceptButton = view.findViewById(R.id.dialog_btn_accept);


		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// URLs that contain "intro" still load but are not recorded, so back navigation
				// never returns to them.
				if(!url.contains("intro")){
					urlHistory.add(url);
				}


				progressBar.setVisibility(View.GONE);
				view.loadUrl(url);
				// Returning true means this client loads every link in this same WebView, not in
				// another app.
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});

		webView.setWebChromeClient(new WebChromeClient());

		webView.loadUrl(policyUrl);

		acceptButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is hidden before the listener runs, so the listener never sees it
				// open.
				hidePolicyDialog();
				listener.onPrivacyAccepted();
			}
		});


		webView.getSettings().setJavaScriptEnabled(true);

		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Above API 23 the recorded list drives back navigation; otherwise the WebView
					// history is used.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){

						// A visible progress bar means a back load is still pending, so presses
						// are ignored until onPageFinished hides it. Example: with [policy, a, b],
						// back loads a (index size-2 = 1) and removes b, leaving [policy, a]; with
						// one entry nothing happens.
						if(progressBar.getVisibility()!=View.VISIBLE) {
							if(urlHistory.size()>1) {
								//load the previous url
								progressBar.setVisibility(View.VISIBLE);
								webView.loadUrl(urlHistory.get(urlHistory.size() - 2));
								//erase the last element
								urlHistory.remove(urlHistory.size()-1);
							}
						}
					}else {



						if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
							webView.goBack();
							return true;
						}
					}
					// The back key is always consumed, so it never closes the dialog.
					return true;
				} else {
				return false;

				}

			}

		});

		dialog.show();
		AnalyticsHelper.getInstance(activity).TrackEvent("Privacy Policy", "Privacy Policy Dialogue", "Privacy Policy Dialogue Show",null);

	}

	/**
	 * Replaces any progress dialog that is showing with a new "Loading..." one.
	 */
	private void showProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
	}

	/**
	 * A null progressDialog throws inside the try; the exception is caught and printed.
	 */
	private void hideProgress() {
		try {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
