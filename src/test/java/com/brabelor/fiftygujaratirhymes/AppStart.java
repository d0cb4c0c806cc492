package com.brabelor.fiftygujaratirhymes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric and plays the user's part from the arguments, one step each: a
 * view id name (click it), LISTID:N (tap item N of that list), back, wait:SECONDS, push:TEXT (a push
 * message with body TEXT). After the start and each step it prints what the screen shows, the new
 * log lines of the ads and analytics stand-ins (tags Ads and GAv3), and saves the screen as
 * target/screen-N.png; once the app has closed its last activity, it prints that instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends Host {

	private int toasts;
	private int notifications;
	private int outsideShown;
	private int logged;
	private int screens;

	public static void main(String[] args) {
		// JUnitCore builds the test itself, so the steps reach it through a system property, one
		// per line.
		System.setProperty("app.steps", String.join("\n", args));
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit status is 0 only when the run passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		launch();
		show("start");
		// With no arguments the property is empty and only the start is shown; blank steps are
		// skipped.
		for (String step : System.getProperty("app.steps", "").split("\n")) {
			if (step.isEmpty()) {
				continue;
			}
			// Fixed words and prefixes are checked before the general "name:N" form. That way
			// "push:a:b" sends "a:b" instead of tapping a list.
			if (step.equals("back")) {
				back();
			} else if (step.startsWith("wait:")) {
				waitFor(Integer.parseInt(step.substring(5)));
			} else if (step.startsWith("push:")) {
				// The push receiver's action, addressed to this package by category. settle lets
				// the receiver run, along with whatever it posts.
				app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
						.addCategory(app.getPackageName()).putExtra("body", step.substring(5)));
				settle();
			} else if (step.contains(":")) {
				tap((RecyclerView) find(step.substring(0, step.indexOf(':'))),
						Integer.parseInt(step.substring(step.indexOf(':') + 1)));
			} else {
				click(find(step));
			}
			show(step);
		}
	}

	private Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog stays the latest one, so only a showing dialog counts.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private View find(String name) {
		// The app's ids are tried first, then the platform's, such as button1 for a dialog's
		// positive button.
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(name, "id", "android");
		}
		// A showing dialog is searched before the activity, so its views win when both hold the
		// id.
		View view = dialog() == null ? null : dialog().getWindow().getDecorView().findViewById(id);
		if (view == null) {
			view = top().findViewById(id);
		}
		if (view == null) {
			throw new IllegalArgumentException("no view " + name + " on the screen");
		}
		return view;
	}

	private void show(String step) throws Exception {
		StringBuilder out = new StringBuilder("== " + step + " ==\nactivity: "
				+ (activities.isEmpty() ? "none, the app has closed" : top().getClass().getSimpleName())
				+ (ShadowProcess.wasKilled(Process.myPid()) ? " (the app has ended its process)" : "") + "\n");
		View decor = activities.isEmpty() ? null : top().getWindow().getDecorView();
		if (decor != null) {
			describe(decor, out);
			if (dialog() != null) {
				out.append("dialog:\n");
				describe(dialog().getWindow().getDecorView(), out);
			}
		}
		List<android.widget.Toast> shown = shadowOf(app).getShownToasts();
		// Each counter holds how much was already printed, so every report lists only what is new
		// since the last step.
		if (shown.size() > toasts) {
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
			toasts = shown.size();
		}
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// The min guards against there being fewer notifications than last time, for example after
		// one was cancelled.
		for (Notification notification : posted.subList(Math.min(notifications, posted.size()), posted.size())) {
			CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
			out.append("notification: ").append(text != null ? text : notification.tickerText).append('\n');
		}
		notifications = posted.size();
		for (Intent intent : outside.subList(outsideShown, outside.size())) {
			Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			out.append("outside: ").append(shared != null
					? "share chooser: " + shared.getStringExtra(Intent.EXTRA_TEXT)
					: intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getCategories()))
					.append('\n');
		}
		outsideShown = outside.size();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (ShadowLog.LogItem item : logs.subList(logged, logs.size())) {
			if (item.tag.equals("Ads") || item.tag.equals("GAv3")) {
				out.append("log ").append(item.tag).append(": ").append(item.msg).append('\n');
			}
		}
		logged = logs.size();
		// With no activity left there is nothing to draw, so no screen file is written.
		if (decor == null) {
			System.out.print(out.append('\n'));
			return;
		}

		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialog() != null) {
			View dialogDecor = dialog().getWindow().getDecorView();
			// Centred on the activity: a 400×300 dialog on a 480×800 screen is drawn at (40, 250).
			canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
			dialogDecor.draw(canvas);
		}
		String png = "target/screen-" + (screens++) + ".png";
		// The target folder must already exist, since FileOutputStream does not create folders.
		try (OutputStream file = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		System.out.print(out.append("screen: ").append(png).append("\n\n"));
	}

	private void describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 ? "#" + app.getResources().getResourceEntryName(view.getId()) : "";
		// A list item is reported by its rhyme_title only, and its activated state marks the
		// playing one.
		if (view.getParent() instanceof RecyclerView) {
			TextView title = (TextView) view.findViewById(R.id.rhyme_title);
			out.append("  item: ").append(title.getText()).append(view.isActivated() ? "  <- playing" : "").append('\n');
			return;
		}
		// An empty TextView is still listed when it has an id, so cleared fields show.
		if (view instanceof TextView && (((TextView) view).getText().length() > 0 || !id.isEmpty())) {
			out.append("  text ").append(id).append(": ").append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			out.append("  image ").append(id).append(": ")
					.append(res > 0 ? app.getResources().getResourceEntryName(res) : "drawable").append('\n');
		} else if (view instanceof SeekBar) {
			SeekBar bar = (SeekBar) view;
			out.append("  seek ").append(id).append(": ").append(bar.getProgress()).append('/').append(bar.getMax()).append('\n');
		} else if (view instanceof WebView) {
			out.append("  web ").append(id).append(": ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
