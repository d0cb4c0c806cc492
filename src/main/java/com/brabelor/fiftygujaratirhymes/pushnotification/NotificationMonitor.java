/*
 * Receives a broadcast whose NOTIFICATION_MESSAGE_KEY extra holds the message text, then posts a
 * notification with a custom layout showing the launcher icon and that text. Tapping the
 * notification opens SplashAct and removes the notification. Any exception in onReceive, including
 * missing extras, is printed and dropped.
 */
package com.brabelor.fiftygujaratirhymes.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RemoteViews;

import com.brabelor.fiftygujaratirhymes.R;
import com.brabelor.fiftygujaratirhymes.SplashAct;

import java.util.Date;

 public class NotificationMonitor extends BroadcastReceiver {

	 ConnectivityManager connectivityManager;
	 NetworkInfo networkInfo;
	 
	 @Override
	 public void onReceive(Context context, Intent intent) {
		try {
		  // create and show notification
		  showNotification(context, intent.getExtras().getString(GCMIntentService.NOTIFICATION_MESSAGE_KEY));
	      
		} catch (Exception ex) {
		  ex.printStackTrace();
		}
	 }
  
  private static void showNotification(Context context, String message) {
    // uniqueId is used for notification IDs
    int uniqueId = (int) new Date().getTime();
    long when = System.currentTimeMillis();
    
    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = new Notification(R.drawable.ic_launcher, message, when);
    
    CharSequence contentTitle = context.getString(R.string.app_name);//resource id of your app name
    
    Intent notificationIntent = new Intent(context, SplashAct.class);//your splash activity from where app opens
    // If SplashAct is already running in the task, CLEAR_TOP finishes the activities above it.
    // SINGLE_TOP then delivers the intent to that existing instance instead of creating a new one.
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
    PendingIntent contentIntent = PendingIntent.getActivity(context, uniqueId,
    		 notificationIntent, 0);

    RemoteViews contentView = new RemoteViews( context.getApplicationContext().getPackageName(), R.layout.custom_notification);

    contentView.setImageViewResource(R.id.notification_image, R.drawable.ic_launcher);
    contentView.setTextViewText(R.id.notification_text, message);
    notification.contentView = contentView;
    notification.contentIntent = contentIntent;
    // Auto-cancel removes the notification once the user taps it.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    
    mNotificationManager.notify(uniqueId, notification);
  }
}
