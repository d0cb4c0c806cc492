package com.brabelor.fiftygujaratirhymes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.webkit.WebView;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.brabelor.fiftygujaratirhymes.entity.VersionCls;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.PrivacyPolicyDialog;
import unnamed.RhymeItem;
import unnamed.RhymeParser;
import unnamed.RhymeRepository;
import unnamed.StringCipher;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends Host {

	/**
	 * Relative to the working directory; the file in the folder Host serves by default.
	 */
	private static final String SERVED = "stubs/server/content/Version";
	/**
	 * Must appear in the served config: noPrivacyUrlOpensHomeDirectly blanks it out there.
	 */
	private static final String PRIVACY_URL = "http://127.0.0.1:8795/rhymes/privacy.html";

	/** Serves the stand-in's config with one text replaced. */
	private void serveChanged(String from, String to) throws Exception {
		File folder = Files.createTempDirectory("served").toFile();
		String json = new String(Files.readAllBytes(new File(SERVED).toPath()), "UTF-8");
		// Fails here if the text is missing, so a changed config cannot let a test pass by serving
		// it unchanged.
		assertTrue(json.contains(from));
		Files.write(new File(folder, "Version").toPath(), json.replace(from, to).getBytes("UTF-8"));
		serve(folder);
	}

	private void offline() {
		// A null active network is the offline state these tests use.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void splashLoadsBothListsAsksForStorageAndGoesOnWhenAnswered() {
		SplashAct splash = launch();
		// 101 is the request code Splash uses for storage.
		assertEquals(101, shadowOf(splash).getLastRequestedPermission().requestCode);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
		assertFalse(ContentServer.registrations.isEmpty());
		checkList(RhymeRepository.getPrimaryRhymes(), R.array.rhymes_title, R.array.rhymes_audio_id);
		checkList(RhymeRepository.getSecondaryRhymes(), R.array.english_rhyme_title, R.array.english_rhymes_id);
	}

	private void checkList(List<RhymeItem> rhymes, int titlesId, int idsId) {
		List<String> titles = Arrays.asList(app.getResources().getStringArray(titlesId));
		String[] ids = app.getResources().getStringArray(idsId);
		// Titles and ids are parallel arrays: a rhyme's title finds its index, and the name there
		// must resolve to both its raw audio and its drawable; a title not in the array gives
		// index -1 and throws.
		assertEquals(titles.size(), rhymes.size());
		for (RhymeItem rhyme : rhymes) {
			String name = ids[titles.indexOf(rhyme.getTitle())];
			assertEquals(app.getResources().getIdentifier(name, "raw", app.getPackageName()), rhyme.getId());
			assertEquals(app.getResources().getIdentifier(name, "drawable", app.getPackageName()), rhyme.getImageResId());
		}
	}

	@Test
	public void alreadyGrantedStorageGoesOnAtOnce() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SplashAct splash = launch();
		// Already granted, so nothing is asked.
		assertNull(shadowOf(splash).getLastRequestedPermission());
		assertFalse(ContentServer.registrations.isEmpty());
	}

	@Test
	public void registrationSendsTheDeviceAndSavesItsTime() {
		// A Google-type account, whose name the registration sends as email.
		shadowOf(AccountManager.get(app)).addAccount(new Account("first+rhymes@example.com", "com.google"));
		SplashAct splash = launch();
		Map<String, String> sent = ContentServer.registrations.get(0);
		assertEquals("first+rhymes@example.com", sent.get("email"));
		assertEquals(GCMRegistrar.getRegistrationId(app), sent.get("tokenCode"));
		assertTrue(sent.get("tokenCode").length() > 0);
		assertEquals(Build.MODEL, sent.get("Model"));
		assertEquals("1", sent.get("AppVersionCode"));
		assertEquals(String.valueOf(splash.getWindowManager().getDefaultDisplay().getWidth()), sent.get("ScreenWidth"));
		assertEquals("Gujarati Rhymes", sent.get("Tags"));
		// The default 0 means no time was saved.
		assertTrue(prefs().getLong(AppConstants.registrationTimeKey, 0) > 0);
		assertTrue(broadcastMessages().contains("From GCM: device successfully registered!"));
	}

	private List<String> broadcastMessages() {
		return shadowOf(app).getBroadcastIntents().stream().map(i -> i.getStringExtra("message")).toList();
	}

	@Test
	public void offlineStartRegistersNothingAndGoesHome() {
		offline();
		launch();
		assertTrue(ContentServer.registrations.isEmpty());
		assertEquals(0, prefs().getLong(AppConstants.registrationTimeKey, 0));
		assertEquals(AppConstants.noInternetMessage, ShadowToast.getTextOfLatestToast());
		assertTrue(top() instanceof HomeAct);
		// Nothing is downloaded offline, so no stored copy exists.
		assertFalse(new File(app.getFilesDir(), "Version").exists());
	}

	@Test
	public void newerServedVersionIsStoredEncodedAndItsSettingsSaved() throws Exception {
		launch();
		String stored = new String(Files.readAllBytes(new File(app.getFilesDir(), "Version").toPath()), "UTF-8");
		String served = new String(Files.readAllBytes(new File(SERVED).toPath()), "UTF-8").trim();
		// The stored file is not the served text as is; decoding gives it back, trimmed.
		assertNotEquals(served, stored);
		assertEquals(served, StringCipher.getInstance(app).decode(stored));
		assertEquals(3.0f, prefs().getFloat("VERSION", 0), 0);
		assertEquals("ca-app-pub-0000000000000000/1111111111", prefs().getString(AppConstants.admobBannerIdKey, null));
		assertEquals("ca-app-pub-0000000000000000/2222222222", prefs().getString(AppConstants.admobInterstitialIdKey, null));
		// Host sets 30 before each test, so 45 can only come from the served config.
		assertEquals(45, AppConstants.refreshIntervalSeconds);
		assertEquals(PRIVACY_URL, PrivacyPolicyDialog.url);
	}

	@Test
	public void emptyServedConfigChecksAsAnEmptyConfig() throws Exception {
		// The whole file is replaced by nothing, so an empty body is served.
		serveChanged(new String(Files.readAllBytes(new File(SERVED).toPath()), "UTF-8"), "");
		AppConfig config = new RhymeParser(app, "Version").checkVersionAndFetch(app.getString(R.string.str_json_url), "Version");
		assertNull(config.getVersions());
	}

	@Test
	public void servedVersionNotNewerIsNotDownloaded() {
		// Equal to the served version, so it is not newer.
		prefs().edit().putFloat("VERSION", 3.0f).commit();
		launch();
		assertFalse(new File(app.getFilesDir(), "Version").exists());
	}

	@Test
	public void thresholdPastTenAsksForTheUpdateAndOpensTheStore() throws Exception {
		// The comma keeps the match to the whole value; 11 is past ten.
		serveChanged("\"threshold\":1,", "\"threshold\":11,");
		SplashAct splash = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.app_update_title), shadowOf(dialog).getTitle());
		assertEquals(app.getString(R.string.app_update_message, "1.0"), shadowOf(dialog).getMessage());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
				outside.get(0).getDataString());
		assertTrue(splash.isFinishing());
		// The update dialog stands in place of the privacy dialog.
		assertNull(privacyDialog());
	}

	@Test
	public void backOnTheUpdateDialogFinishes() throws Exception {
		serveChanged("\"threshold\":1,", "\"threshold\":11,");
		SplashAct splash = launch();
		back();
		assertTrue(splash.isFinishing());
		// Back leaves without opening the store.
		assertTrue(outside.isEmpty());
	}

	@Test
	public void updateDialogOnlyPastTenWithCurrentAndThresholdSet() {
		SplashAct splash = launch();
		// Neither pair shows the dialog: threshold 10 is not past ten, and current 0 counts as
		// unset.
		for (String android : new String[] {"{\"threshold\":10,\"current\":1}", "{\"threshold\":11,\"current\":0}"}) {
			splash.handleVersion(new Gson().fromJson("{\"android\":" + android + "}", VersionCls.class), false);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertFalse(app.getString(R.string.app_update_title).equals(shadowOf(dialog).getTitle()));
		}
	}

	private Dialog privacyDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Found by its accept button, since the latest dialog may be another one.
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_btn_accept) != null ? dialog : null;
	}

	@Test
	public void privacyPolicyIsShownAndAcceptOpensHomeAndIsRemembered() {
		launch();
		Dialog dialog = privacyDialog();
		WebView web = (WebView) dialog.findViewById(R.id.dialog_wv_privacy);
		assertEquals(PRIVACY_URL, shadowOf(web).getLastLoadedUrl());
		// A link to another page; back then returns the web view to the policy and leaves the
		// dialog open.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8795/rhymes/terms.html");
		back();
		assertEquals(PRIVACY_URL, shadowOf(web).getLastLoadedUrl());
		assertTrue(dialog.isShowing());
		click(dialog.findViewById(R.id.dialog_btn_accept));
		assertFalse(dialog.isShowing());
		assertTrue(top() instanceof HomeAct);
		assertTrue(prefs().getBoolean("PRIVACY_POLICY", false));
	}

	@Test
	public void acceptedPolicyIsNotShownAgain() {
		home();
		assertNull(privacyDialog());
	}

	@Test
	public void noPrivacyUrlOpensHomeDirectly() throws Exception {
		serveChanged(PRIVACY_URL, "");
		launch();
		assertNull(privacyDialog());
		assertTrue(top() instanceof HomeAct);
	}

	@Test
	public void screensAndEventsReachAnalytics() {
		launch();
		click(privacyDialog().findViewById(R.id.dialog_btn_accept));
		// Hits are read back from the log under the tag GAv3; cd is the screen name and ea the
		// event action.
		List<String> hits = ShadowLog.getLogsForTag("GAv3").stream().map(log -> log.msg).toList();
		assertTrue(hits.stream().anyMatch(hit -> hit.contains("&cd=Splash Screen")));
		assertTrue(hits.stream().anyMatch(hit -> hit.contains("&ea=Privacy Policy Permissions Accept")));
	}
}
