package com.brabelor.fiftygujaratirhymes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends Host {

	@Test
	public void pushMessageAndRegistrationErrorAreBroadcastAndTheMessagePostedAsNotificationsThatOpenSplash() {
		home();
		// Both are sent with the app's package as category; settle() then lets the receiver and
		// anything it starts finish.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(app.getPackageName()).putExtra("body", "New rhymes are here"));
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.addCategory(app.getPackageName()).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		settle();
		for (String message : new String[] {"New rhymes are here", "From GCM: error (SERVICE_NOT_AVAILABLE)."}) {
			assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
					i.getAction().equals(app.getPackageName() + ".DISPLAY_MESSAGE")
							&& message.equals(i.getStringExtra("message"))));
		}
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// Two notifications, both for the push message: one with a custom view and ticker text,
		// one with the text in its extras; the registration error is only broadcast.
		assertEquals(2, posted.size());
		for (Notification notification : posted) {
			Intent open = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(SplashAct.class.getName(), open.getComponent().getClassName());
		}
		assertEquals("New rhymes are here", posted.stream().filter(n -> n.contentView != null).findFirst().get().tickerText);
		assertEquals("New rhymes are here", posted.stream().filter(n -> n.contentView == null).findFirst().get()
				.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
