package com.brabelor.fiftygujaratirhymes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabelor.rateus.AnalyticsHelper;
import com.brabelor.rateus.RateDialog;

import unnamed.AppConstants;
import unnamed.AppUtils;

public class AboutUsActivity extends AppCompatActivity{


	TextView aboutText;
	TextView rateUsText;

	private LinearLayoutManager layoutManager;
	RecyclerView recyclerView;
	ImageView brandLogo;

	AppUtils adHelper;
	String websiteUrl = "http://www.rhymes-studio.example/";

	ImageView shareButton;
	public static boolean sharingEnabled = false;
	public String mimeType = "text/plain";
	public String link = "";
	public String appName;
	public String appTitle;
	public String shareText;
	public String chooserTitle = "Share via...";
	RelativeLayout rootLayout;
	private AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initViews();
		// Must run after initViews(), which creates adHelper; initAds() reads it to check the
		// network.
		initAds();

	}


	public void initViews() {
		appTitle = getResources().getString(R.string.app_name);
		appName = getResources().getString(R.string.app_name);
		shareText = "Checkout '" + getResources().getString(R.string.app_name) + "' app by " + getResources().getString(R.string.client_name)
				+ " at Google Play Store " + getResources().getString(R.string.bitly_link);

		aboutText = findViewById(R.id.xtxtAboutText);
		rateUsText = findViewById(R.id.xtxtvwRateus);

		// Setting content for about us activity from string resource
		aboutText.setText(Html.fromHtml(getResources().getString(
				R.string.about_us_content)));



		brandLogo = findViewById(R.id.ximgvwBrandLogo);
		shareButton = findViewById(R.id.ivshare);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AnalyticsHelper.getInstance(AboutUsActivity.this).TrackEvent("About Us Activity", "Share Button Clicked",
						"Share Button Click", null);
				shareApp();
			}
		});

		adHelper = new AppUtils(this);

		brandLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AnalyticsHelper.getInstance(AboutUsActivity.this).TrackEvent("AboutUs Activity",
						"Brand_Logo  Button Clicked", "Brand_Logo Button Clicked ", null);

				// A blank URL turns the logo tap into a no-op instead of launching a view intent
				// with an empty URI.
				if (websiteUrl != null && !websiteUrl.equalsIgnoreCase("")) {
					Intent link = new Intent(Intent.ACTION_VIEW);
					link.setData(Uri.parse(websiteUrl));
					startActivity(link);
				}

			}
		});

		rateUsText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				AnalyticsHelper.getInstance(AboutUsActivity.this).TrackEvent("AboutUs Activity",
						"Rete Us button Clicked", "Rete Us Button Clicked ", null);

				// Extra names are case-sensitive strings; renaming one changes what RateDialog
				// receives.
				Intent i = new Intent(AboutUsActivity.this, RateDialog.class);
				// Add data package name
				i.putExtra("packagename", getApplicationContext().getPackageName());
				// App name shown in the rating dialog
				i.putExtra("Appname", getString(getApplicationInfo().labelRes));

				i.putExtra("FeedbackString", "Feedback & Rating");
				startActivity(i);

			}
		});
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Up navigation just closes this screen rather than rebuilding the parent.
		finish();
		return true;
	}

	public void initAds() {
		final AdView bannerView = findViewById(R.id.xadView_aboutus);
		// The banner stays hidden until an ad actually loads, so no empty ad space is shown while
		// loading or after a failure.
		bannerView.setVisibility(View.GONE);
		AdRequest request = new AdRequest.Builder()
				.tagForChildDirectedTreatment(true)
				.build();
		bannerView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				bannerView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				bannerView.setVisibility(View.GONE);
			}
		});

		// Offline, no request is sent and the banner simply stays hidden.
		if(adHelper.isNetworkAvailable()) {
			bannerView.loadAd(request);
		}
	}
	//Share your App
	public void shareApp() {
		Intent shareIntent = new Intent(
				Intent.ACTION_SEND);

		shareIntent
				.putExtra(Intent.EXTRA_SUBJECT, appName);
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		shareIntent.putExtra(Intent.EXTRA_TITLE, appTitle);
		shareIntent.putExtra("name", appName);
		shareIntent.putExtra("description", shareText);
		shareIntent.putExtra("caption", appTitle);
		shareIntent.putExtra("link", link);
		shareIntent.setType("text/plain");
		// The chooser opens even when offline; the toast only tells the user that sharing may not
		// complete.
		startActivity(Intent.createChooser(shareIntent, chooserTitle));

		if (!adHelper.isNetworkAvailable())
			adHelper.showToast(AppConstants.noInternetMessage);
	}





}
