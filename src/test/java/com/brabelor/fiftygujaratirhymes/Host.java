package com.brabelor.fiftygujaratirhymes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.brabelor.fiftygujaratirhymes.helper.NotificationService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.ContentServer;
import unnamed.AppConstants;
import unnamed.PrivacyPolicyDialog;

/**
 * The host's part of running the app under Robolectric, as Android would: it launches SplashAct from
 * the launcher, answers the storage-permission request, runs the main looper while background work
 * ends, opens each activity the app starts (others are kept in outside), runs each service it starts
 * or binds, and gives MediaPlayer each raw file's duration. The content server stand-in serves on the
 * port of R.string.str_json_url.
 */
public abstract class Host {

	protected Application app;
	protected final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
	protected final List<Intent> outside = new ArrayList<>();
	protected NotificationService notificationService;
	private final Map<Class<?>, Service> services = new HashMap<>();

	/**
	 * App statics carry over between tests in one Robolectric sandbox, so each is set back here
	 * before anything runs.
	 */
	@Before
	public void host() throws Exception {
		app = RuntimeEnvironment.getApplication();
		HomeAct.mediaPlayer = null;
		HomeAct.currentIndex = 0;
		HomeAct.audioMode = null;
		HomeAct.playbackStarted = false;
		HomeAct.repeatOne = false;
		HomeAct.repeatAll = true;
		PrivacyPolicyDialog.url = "";
		AppConstants.refreshIntervalSeconds = 30;
		// Cleared so a test sees only the registrations its own launch sends.
		ContentServer.registrations.clear();
		serve(new File("stubs/server/content"));

		// The path is relative to the working directory; listFiles gives null, and this loop
		// throws, if the folder is not there.
		for (File wav : new File("src/main/res/raw").listFiles()) {
			String name = wav.getName().replace(".wav", "");
			int resId = app.getResources().getIdentifier(name, "raw", app.getPackageName());
			AudioFileFormat format = AudioSystem.getAudioFileFormat(wav);
			// Frames over frame rate, kept in long before dividing: 88200 frames at 44100 Hz give
			// 2000 ms.
			int millis = (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
			// ShadowMediaPlayer rejects a data source it has no media info for, so each raw file
			// is registered under its android.resource URI by resource id.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + resId),
					new ShadowMediaPlayer.MediaInfo(millis, 0));
		}

		// One NotificationService instance serves both starts and binds: run() finds it in
		// services, and bindService hands out its binder.
		notificationService = Robolectric.buildService(NotificationService.class).create().get();
		services.put(NotificationService.class, notificationService);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, NotificationService.class),
				new ComponentName(app, NotificationService.class), notificationService.onBind(null));
	}

	/** Serves the config files of the folder on the port that R.string.str_json_url names. */
	protected void serve(File folder) throws Exception {
		ContentServer.start(folder, Uri.parse(app.getString(R.string.str_json_url)).getPort());
	}

	/** Starts the app from the launcher and answers the storage-permission request with a grant. */
	protected SplashAct launch() {
		open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashAct.class));
		SplashAct splash = (SplashAct) top();
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		// Null when the permission was granted already and Splash asked nothing.
		if (request != null) {
			shadowOf(app).grantPermissions(request.requestedPermissions);
			// One result entry, answering the first permission asked.
			splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
					new int[] {PackageManager.PERMISSION_GRANTED});
		}
		settle();
		return splash;
	}

	/** Starts the app with the privacy policy accepted before, so Splash opens Home. */
	protected HomeAct home() {
		prefs().edit().putBoolean("PRIVACY_POLICY", true).commit();
		launch();
		return (HomeAct) top();
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	protected void click(View view) {
		view.performClick();
		settle();
	}

	protected void click(int id) {
		click(top().findViewById(id));
	}

	protected void tap(RecyclerView list, int item) {
		// getChildAt counts only laid-out children, so the adapter position is shifted by the
		// first visible one; an item off screen gives null.
		click(list.getChildAt(item - list.getFirstVisiblePosition()));
	}

	protected Activity top() {
		// peek gives null with no activity open, so this throws before launch().
		return activities.peek().get();
	}

	/** Runs the main looper until the app's background work has ended and nothing new is started. */
	protected void settle() {
		// Done only after 10 rounds in a row, about 200 ms, with nothing to do; any work sets the
		// count back to 0, so work that never ends keeps this looping.
		int quiet = 0;
		while (quiet < 10) {
			try {
				// Background threads get time to post their results to the main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Checked before idle(), which runs what is queued.
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A showing ProgressDialog counts as work still going on.
			busy |= follow() || (dialog instanceof android.app.ProgressDialog && dialog.isShowing());
			quiet = busy ? 0 : quiet + 1;
		}
	}

	/** Lets the main looper's clock run on, a second at a time. */
	protected void waitFor(int seconds) {
		for (int i = 0; i < seconds; i++) {
			// Settling after each second lets work that a tick sets off end before the clock runs
			// on.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			settle();
		}
	}

	/** The back key: to a showing dialog, else to the activity in front. */
	protected void back() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			// Both events are needed: a dialog cancels on the key's release only after it saw the
			// press.
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			top().onBackPressed();
		}
		settle();
	}

	private boolean follow() {
		boolean any = false;
		// Finished activities leave the stack, and the one under them is brought back to the
		// front, as Android would.
		while (!activities.isEmpty() && top().isFinishing()) {
			activities.pop().pause().stop().destroy();
			if (!activities.isEmpty()) {
				activities.peek().restart().start().resume();
			}
			any = true;
		}
		// Started activities and services are taken one by one until none is left; any of them
		// makes settle go on.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; any = true) {
			open(intent);
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; any = true) {
			run(intent);
		}
		return any;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		ComponentName component = intent.getComponent();
		// An intent with no component or for another package is not opened but kept in outside,
		// except the permission request, which launch() answers.
		if (component == null || !component.getPackageName().equals(app.getPackageName())) {
			if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
				outside.add(intent);
			}
			return;
		}
		if (!activities.isEmpty()) {
			// The one in front is paused and stopped before setup() creates, starts and resumes
			// the new one.
			activities.peek().pause().stop();
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
			activities.push(Robolectric.buildActivity(type, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void run(Intent intent) {
		try {
			Class<?> type = Class.forName(intent.getComponent().getClassName());
			// An IntentService gets a new instance per intent and handles it at once.
			if (IntentService.class.isAssignableFrom(type)) {
				Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
				return;
			}
			// Other services are created once and reused; every start has flags 0 and start id 1.
			Service service = services.get(type);
			if (service == null) {
				service = Robolectric.buildService((Class<? extends Service>) type, intent).create().get();
				services.put(type, service);
			}
			service.onStartCommand(intent, 0, 1);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
