package com.brabelor.fiftygujaratirhymes;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.fiftygujaratirhymes.entity.VersionCls;
import com.brabelor.rateus.AnalyticsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import unnamed.AdConfig;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.PrivacyListener;
import unnamed.PrivacyPolicyDialog;
import unnamed.RhymeItem;
import unnamed.RhymeParser;
import unnamed.RhymeRepository;
import unnamed.VersionInfo;

public class SplashAct extends AppCompatActivity implements PrivacyListener {


	private static final String TAG = "SplashAct";
	// Member fields
	private Context context;
	private AppUtils prefs;

	private static String tokenUrl;
	private ArrayList<RhymeItem> rhymes = RhymeRepository.getPrimaryRhymes();
	private ArrayList<RhymeItem> englishRhymes = RhymeRepository.getSecondaryRhymes();
	private RhymeParser versionRepo;
	private ProgressDialog progressDialog;
	private String jsonUrl = "";
	public static Boolean splashShown = false;
	PrivacyPolicyDialog privacyPolicy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		context = this;
		prefs = new AppUtils(SplashAct.this);
		jsonUrl = getString(R.string.str_json_url);
		loadRhymes();
		loadEnglishRhymes();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// check storage permission
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				// Enough permission
				checkDailyUpdate();
			} else {
				// Insufficient permission
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
			}
		} else {
			// No runtime permission
			checkDailyUpdate();
		}

	}

	/** * This method is called when requestPermission(Array, int) finishes.*/
	@SuppressLint("NewApi") @Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions,grantResults);

		switch(requestCode){
			case 101:
				// The flow continues whether or not storage permission was granted.
				checkDailyUpdate();
				break;
			default:
				break;
		}
	}
	private void checkDailyUpdate() {
		try{
			long currentTime = System.currentTimeMillis();
			long registrationTime = prefs.getLongPreference(AppConstants.registrationTimeKey, 0);

			// re-register once a day
			if((currentTime - registrationTime) > DateUtils.DAY_IN_MILLIS) {
				if(prefs.isNetworkAvailable()){
					registerDevice(currentTime);
				}
			}

			fetchVersionInfo();

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void fetchVersionInfo() {
		new VersionCheckTask().execute();
	}

	public class VersionCheckTask extends AsyncTask<String, String, Void> {
		AppConfig versionResponse;
		VersionCls version;
		boolean updated = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			versionRepo = new RhymeParser(context, "Version");

		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				if (prefs.isNetworkAvailable()) {
					versionResponse = versionRepo.checkVersionAndFetch(jsonUrl, "Version");
					version = new VersionCls();
					version.setAndroidVersionCls(versionResponse.getAndroid());
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
					// With no stored value the baseline is 2.0, so remote data is fetched only
					// when the server reports a version above 2.0.
					float savedVersion = preferences.getFloat("VERSION", 2.0f);
					// An empty versions list throws here. The catch below swallows it, leaving
					// version null, so the splash just proceeds.
					VersionInfo dataVersion = versionResponse.getVersions().get(0);
					float newVersion = dataVersion.getVersion();
					if (newVersion > savedVersion) {
						updated = versionRepo.fetchRemoteData();
						// The stored version advances only after a successful fetch, so a failed
						// fetch is retried on the next launch.
						if (updated) {
							preferences = PreferenceManager.getDefaultSharedPreferences(context);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putFloat("VERSION", newVersion);
							editor.commit();
						}
					}
				}
				else {

					prefs.showNoInternetToast(SplashAct.this);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if(progressDialog.isShowing())
					progressDialog.dismiss();
				// Saving the response first matters: it may set PrivacyPolicyDialog.url, which
				// routeAfterSplash() reads through handleVersion().
				saveVersionResponse(versionResponse);
				handleVersion(version, updated);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	void handleVersion(VersionCls versionResponse, boolean updated) {
		boolean proceed = true;
		if (versionResponse != null) {
			if (versionResponse.getAndroidVersionCls() != null && versionResponse.getAndroidVersionCls().getiCurrent() != 0
					&& versionResponse.getAndroidVersionCls().getiThreshold() != 0) {

				// The update dialog blocks the app only when current and threshold are both
				// non-zero and threshold is above 10. Otherwise, or when no version was fetched,
				// the app continues.
				if (versionResponse.getAndroidVersionCls().getiThreshold() > 10) {
					proceed = false;
					showUpdateDialog(versionResponse.getAndroidVersionCls().getStrCurrentName(), updated);
				}
			}
		}

		if(proceed) {
			routeAfterSplash();
		}
	}

	@Override
	public void onPrivacyAccepted() {
		privacyPolicy.hidePolicyDialog();
		// Storing the flag means later launches skip the policy dialog.
		prefs.setBooleanPreference(PrivacyPolicyDialog.PRIVACY_POLICY,
				true);

		AnalyticsHelper.getInstance(SplashAct.this).TrackEvent("Privacy Policy",
				"Privacy Policy Permissions Accept", "Privacy Policy Accept", null);

		openHome();
	}

	private void routeAfterSplash() {

		if (prefs.isNetworkAvailable()) {
			// The policy dialog appears only when online, not yet accepted, and a policy URL is
			// known. Every other case goes straight to home.
			if (!prefs.getBooleanPreference(PrivacyPolicyDialog.PRIVACY_POLICY, false)) {
				if (!PrivacyPolicyDialog.url.equalsIgnoreCase(""))	 {
					privacyPolicy = new PrivacyPolicyDialog(SplashAct.this, SplashAct.this, this);
					privacyPolicy.showPolicyDialog(PrivacyPolicyDialog.url);
				} else {
					openHome();
				}
			} else {
				openHome();
			}
		} else {
			openHome();
		}
	}

	private void openHome() {
		Intent intent = new Intent(context,
				HomeAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void showUpdateDialog(String updateTitle, boolean updated) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_update_title));
		builder.setMessage(getString(R.string.app_update_message, updateTitle));
		// The dialog cannot be dismissed. The key listener consumes every key, and Back closes the
		// activity instead of the dialog.
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.update_now),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						openPlayStore(SplashAct.this);
						finish();
					}
				});

		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
				return true;
			}
		});

		builder.show();
	}

	public static void openPlayStore(Context conx) {
		final String appName = conx.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
		PackageManager packageManager = conx.getPackageManager();
		List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
		boolean onStore = false;
		// Prefer the Play Store app for the market link. If it is not installed, fall back to the
		// web page.
		for (final ResolveInfo info : infos) {
			if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
				final ActivityInfo activity = info.activityInfo;
				final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.setComponent(name);
				onStore = true;
				break;
			}
		}
		if (!onStore) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
		}
		conx.startActivity(intent);
	}

	public void saveVersionResponse(AppConfig response) {
		if (response != null) {
			//banner
			AdConfig banner = response.getAdMobBanner();
			if (banner != null) {
				if (banner.getActive().equalsIgnoreCase("true")) {
					try {
						prefs.setStringPreference(AppConstants.admobBannerIdKey, banner.getId().trim());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			//interstitial
			AdConfig interstitial = response.getAdMobInterstitialsTime();
			if (interstitial != null) {
				try {
					// The interstitial id is stored even when the ad is not marked active. The
					// banner id is stored only when active.
					prefs.setStringPreference(AppConstants.admobInterstitialIdKey, interstitial.getId());
					if (interstitial.getActive().equalsIgnoreCase("true")) {
						// A time of 0 keeps the current refresh interval.
						if (interstitial.getTime() != 0) {
							AppConstants.refreshIntervalSeconds = interstitial.getTime();
						}
						prefs.setStringPreference(AppConstants.admobInterstitialIdKey, interstitial.getId());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//url
			if (response.getPrivacyUrl() != null)
				PrivacyPolicyDialog.url = response.getPrivacyUrl();
		}
	}

	private void loadEnglishRhymes() {
		String[] rhymeTitles = context.getResources()
				.getStringArray(R.array.english_rhyme_title);
		Log.d("Story title List Size",
				String.valueOf(rhymeTitles.length));

		String[] rhymeAudioId = context.getResources()
				.getStringArray(R.array.english_rhymes_id);
		// Clearing first makes a rerun replace the entries instead of appending them.
		englishRhymes.clear();
		RhymeItem rhymeItem;
		// Titles and ids are paired by index. The title array must have at least as many entries
		// as the id array, or this throws.
		for (int i = 0; i < rhymeAudioId.length; i++) {
			rhymeItem = new RhymeItem();
			// One name resolves both the audio in raw and the picture in drawable. A missing
			// resource yields 0.
			rhymeItem.setId(getResourceId(rhymeAudioId[i], "raw",
					getPackageName()));
			int resId = getResourceId(rhymeAudioId[i], "drawable", getPackageName());
			rhymeItem.setImageResId(resId);
			rhymeItem.setTitle(rhymeTitles[i]);

			englishRhymes.add(rhymeItem);
		}
		// Shuffled, so the order differs on each launch.
		Collections.shuffle(englishRhymes);
	}

	public void loadRhymes() {
		String[] rhymeTitles = context.getResources().getStringArray(
				R.array.rhymes_title);
		Log.d("Story title List Size",
				String.valueOf(rhymeTitles.length));

		String[] rhymeAudioId = context.getResources().getStringArray(
				R.array.rhymes_audio_id);
		rhymes.clear();

		RhymeItem rhymeItem;
		for (int i = 0; i < rhymeAudioId.length; i++) {
			rhymeItem = new RhymeItem();
			rhymeItem.setId(getResourceId(rhymeAudioId[i], "raw",
					getPackageName()));
			rhymeItem.setImageResId(getResourceId(rhymeAudioId[i], "drawable", getPackageName()));
			rhymeItem.setTitle(rhymeTitles[i]);

			rhymes.add(rhymeItem);
		}

		Collections.shuffle(rhymes);

	}

	public int getResourceId(String pVariableName, String pResourcename,
							 String pPackageName) {
		try {
			return getResources().getIdentifier(pVariableName, pResourcename,
					pPackageName);
		} catch (Exception e) {
			e.printStackTrace();
			// -1 is returned only when the lookup throws. getIdentifier itself returns 0 for an
			// unknown name.
			return -1;
		}
	}

	private void scheduleNext(int totalSeconds) {
		splashShown = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// While in the background or offline, it reschedules instead of showing an ad, so
				// the cycle keeps running.
				if (isAppInForeground(getApplicationContext())) {
					if(prefs.isNetworkAvailable()) {
						showInterstitial();
					} else {
						scheduleNext(AppConstants.refreshIntervalSeconds);
					}
				} else {
					scheduleNext(AppConstants.refreshIntervalSeconds);
				}
			}
		}, totalSeconds * 1000);
	}

	private void showInterstitial() {


		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final InterstitialAd interstitial = new InterstitialAd(context);
				interstitial.setAdUnitId(getResources().getString(R.string.ADMOB_INTERSTITIAL_AD_UNIT_ID));
				AdRequest adRequest = new AdRequest.Builder()
						.tagForChildDirectedTreatment(true)
						.build();
				interstitial.loadAd(adRequest);
				Toast.makeText(SplashAct.this, "Loading Ad",
						Toast.LENGTH_SHORT).show();
				interstitial.setAdListener(new AdListener() {
					public void onAdLoaded() {
						if (isAppInForeground(context)) {
							interstitial.show();
						} else {
							scheduleNext(AppConstants.refreshIntervalSeconds);
						}
					}

					public void onAdClosed() {
						scheduleNext(AppConstants.refreshIntervalSeconds);
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						scheduleNext(AppConstants.refreshIntervalSeconds);
					}
				});
			}
		});
	}

	private static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// Treats an unavailable process list as not in the foreground.
		if (appProcesses == null) {
			return false;
		}
		final String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Only the process named after the package and marked foreground counts.
			if (appProcess.importance ==  ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	private void maybeRefreshToken() {
		try {
			long currentTime = System.currentTimeMillis();
			long registrationTime = getLongPref(AppConstants.registrationTimeKey, 0);

			if((currentTime - registrationTime) > DateUtils.DAY_IN_MILLIS) {
				if(prefs.isNetworkAvailable(context)) {
					registerDevice(currentTime);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public long getLongPref(String key, long defaultValue) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		return settings.getLong(key, defaultValue);
	}

	public void setLongPref(String key, long value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = settings.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	public void registerDevice(final Long timestamp) {
		// Instantiate the RequestQueue.
		final RequestQueue mQueue = Volley.newRequestQueue(this);
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		String strToken = GCMRegistrar.getRegistrationId(context);
		Log.d("strtoken", strToken);
		// Registers only when no id is stored, then reads the id again, which may still be empty.
		if (strToken.equals("")) {
			try {
				GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		try {
			strToken = GCMRegistrar.getRegistrationId(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d("strtoken", strToken);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		final String tokenValue = strToken;

		final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

		Date currentDate = new Date();
		final String lastUsed = dateFormatter.format(currentDate);

		// The formatted time ends in ".SSS+0000", 8 characters. Cutting those and appending "000Z"
		// turns "12:34:56.789+0000" into "12:34:56.000Z".
		final String newLastUsed = lastUsed.substring(0, lastUsed.length() - 8) + "000Z";

		PackageInfo pInfo = null;
		try {
			pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// versionName
		String mVersion = pInfo.versionName;
		// versionCode
		String appVersion = String.valueOf(pInfo.versionCode);

		// email address
		String emailAddress = null;
		try {
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			Account[] accounts = AccountManager.get(context).getAccounts();
			for (Account account : accounts) {
				// When several accounts match, the last one wins.
				if (emailPattern.matcher(account.name).matches()) {
					emailAddress = account.name;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		tokenUrl = "http://token-service.example:82/api/Wine/SetTokenUserData?Platform=Android&ProductCode="
				+ getString(R.string.Application_Product_Code)
				+ "&tokenCode="
				+ tokenValue
				+ "&bIsDevelopment=false&DeviseDetails="
				+ Build.VERSION.RELEASE
				+ "&OSVersion="
				+ Build.VERSION.RELEASE
				+ "&UserName=null&email="
				+ Uri.encode(emailAddress)
				+ "&city=null"
				+ "&LastUsedwithin="
				+ newLastUsed
				+ "&Model="
				+ Build.MODEL
				+ "&AppVersionCode="
				+ appVersion
				+ "&Manufacturer="
				+ Build.MANUFACTURER
				+ "&Brand="
				+ Build.BRAND
				+ "&AppVersion="
				+ mVersion
				+ "&ScreenWidth="
				+ width
				+ "&ScreenHeight="
				+ height
				+ "&Tags="
				+ getResources().getString(R.string.wine_tag);

		// Most values are appended unencoded, so spaces, for example in Build.MODEL, must be
		// escaped for the GET URL.
		if (tokenUrl != null && tokenUrl.length() > 0)
			tokenUrl = tokenUrl.replace(" ", "%20");


		StringRequest stringRequest = new StringRequest(Request.Method.GET, tokenUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						handleResponse(response);
					}

					public void handleResponse(String response) {
						System.out.print("Success");

						// The registration time is stored only on success with a non-empty token.
						// An empty token or an error retries on the next launch.
						if (!tokenValue.equals("")) {
							setLongPref(
									AppConstants.registrationTimeKey,
									timestamp);
						}

						// Each call builds its own queue, so it is stopped after either outcome.
						mQueue.stop();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.print("Failed");
						mQueue.stop();
					}
				});
		mQueue.add(stringRequest);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Get an Analytics tracker to report app starts & uncaught exceptions
		// etc.
		EasyTracker.getInstance(this).activityStart(this);

		// Initialize Google Analytics
		GoogleAnalytics
				.getInstance(this)
				.getTracker(
						getResources().getString(R.string.google_analytics));

		AnalyticsHelper.getInstance(this).TrackScreen("Splash Screen");
		trackEvent(getClass().getName() + " screen", "Screen viewed",
				"App Start", null);
	}

	/**
	 * Stop the analytics tracking
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Stop the analytics tracking
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Send Google Analytics Event Data
	 *
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public void trackEvent(String category, String action, String label,
						   Long value) {
		EasyTracker
				.getInstance(this)
				.send(MapBuilder.createEvent(category, action, label, value)
						.build());
	}

}
