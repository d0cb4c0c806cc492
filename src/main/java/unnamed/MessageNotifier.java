package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brabelor.fiftygujaratirhymes.R;
import com.brabelor.fiftygujaratirhymes.SplashAct;

/**
 * Posts a push message as a notification with the app's icon and name; tapping it opens SplashAct.
 */
public class MessageNotifier {

	Context context;

	public MessageNotifier(Context context) {
		this.context = context;
	}

	public void showNotification(String message, int notificationId) {
		Intent intent = new Intent(context, SplashAct.class);
		// If SplashAct is already in the task, it is brought forward with the activities above it
		// cleared, rather than started again on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The notification id doubles as the request code, so each id keeps its own PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A later message with the same id replaces this notification.
		manager.notify(notificationId, notification);
	}
}
