/*
 * Handles GCM callbacks passed on by the registrar library. Registration, unregistration and
 * errors are logged and echoed through GcmBroadcast.displayMessage. Incoming messages that carry a
 * "body" extra, and deleted-message counts, also go to notifyMessage. notifyMessage broadcasts
 * "<package>.NOTIFICATION_RECEIVED" with the text under NOTIFICATION_MESSAGE_KEY and shows a
 * notification through MessageNotifier. The static icon, name, activity and layout fields are
 * filled from the default preferences by loadPreferenceSettings, which falls back to
 * loadAppInfoDefaults when that fails.
 */
package com.brabelor.fiftygujaratirhymes.pushnotification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Date;

import unnamed.GcmBroadcast;
import unnamed.MessageNotifier;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

  public static String APP_ICON_RES_ID_KEY = "APP_ICON_RES_ID";
  public static String APP_NAME_KEY = "APP_NAME";
  public static String FIRST_CLASS_KEY = "FIRST_CLASS";
  public static String NOTIFICATION_CUSTOM_LAYOUT_ID_KEY = "NOTIFICATION_CUSTOM_LAYOUT_ID";

  /**
   * This key has the same string as NOTIFICATION_CUSTOM_TEXT_ID_KEY, so customTextAltId and
   * customTextId are both read from one stored preference.
   */
  public static String NOTIFICATION_CUSTOM_TEXT_ID_ALT_KEY = "NOTIFICATION_CUSTOM_TEXT_ID";
  public static String NOTIFICATION_CUSTOM_TEXT_ID_KEY = "NOTIFICATION_CUSTOM_TEXT_ID";
  /**
   * notifyMessage puts the message text under this extra key, and NotificationMonitor.onReceive
   * reads it back with the same key.
   */
  public static String NOTIFICATION_MESSAGE_KEY = "com.brabelor.musiclib.NOTIFICATION_MESSAGE";


  private static final String LOG_TAG = "GCMIntentService";
  static int appIconResId;

  static Class<?> firstActivityClass;
  static int customLayoutId;
  static int customTextId;
  static int customTextAltId;
  static String appName;

  // sender id is the project ID from Google API
  public GCMIntentService() {
    // GCMBaseIntentService takes the sender ID it works with from this constructor argument.
    super("YOUR_GCM_SENDER_ID");
  }

  @Override
  protected void onRegistered(Context context, String registrationId) {
    try {
      Log.i(LOG_TAG, "Device registered: regId = " + registrationId);
      GcmBroadcast.displayMessage(context, "From GCM: device successfully registered!");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onUnregistered(Context context, String registrationId) {
    Log.i(LOG_TAG, "Device unregistered");
    GcmBroadcast.displayMessage(context, "From GCM: device successfully unregistered!");
    // This check only adds a log line; the callback behaves the same whatever the server state is.
    if (!GCMRegistrar.isRegisteredOnServer(context)) {
      Log.i(LOG_TAG, "Ignoring unregister callback");
    }
  }

  @Override
  protected void onMessage(Context context, Intent intent) {
    Log.i(LOG_TAG, "Received message");
    // A message without a "body" extra is only logged; it is neither displayed nor notified.
    if (intent.getExtras().containsKey("body") == true) {
      String message = intent.getExtras().getString("body");
      GcmBroadcast.displayMessage(context, message);
      // notifies user
      notifyMessage(context, message);
    }
  }

  @Override
  protected void onDeletedMessages(Context context, int total) {
    Log.i(LOG_TAG, "Received deleted messages notification");
    // For example, a total of 3 gives the text "From GCM: server deleted 3 pending messages!".
    String message = "From GCM: server deleted " + total + " pending messages!";
    GcmBroadcast.displayMessage(context, message);
    // notifies user
    notifyMessage(context, message);
  }

  @Override
  public void onError(Context context, String errorId) {
    Log.i(LOG_TAG, "Received error: " + errorId);
    GcmBroadcast.displayMessage(context, "From GCM: error (" + errorId + ").");
  }

  @Override
  protected boolean onRecoverableError(Context context, String errorId) {
    Log.i(LOG_TAG, "Received recoverable error: " + errorId);
    Log.v(LOG_TAG, errorId);
    GcmBroadcast.displayMessage(context, "From GCM: recoverable error (" + errorId + ").");
    // The superclass makes the decision on whether to retry.
    return super.onRecoverableError(context, errorId);
  }

  private static void notifyMessage(Context context, String message) {
    // The action is built from the package name, so for this package it is
    // "com.brabelor.fiftygujaratirhymes.NOTIFICATION_RECEIVED".
    Intent broadcast = new Intent(context.getApplicationContext().getPackageName() + ".NOTIFICATION_RECEIVED");
    broadcast.putExtra(NOTIFICATION_MESSAGE_KEY, message);
    context.sendBroadcast(broadcast);
    // notification ID taken from the current time
    int newNotifId = (int) (new Date().getTime());
    new MessageNotifier(context).showNotification(message, newNotifId);
  }

  private static void loadPreferenceSettings(Context context, String message) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    try {
      appIconResId = prefs.getInt(APP_ICON_RES_ID_KEY, android.R.drawable.ic_dialog_info);
      appName = prefs.getString(APP_NAME_KEY, "");
      // Class.forName needs a fully qualified name. If the stored name, or the default, does not
      // resolve, it throws and the catch calls loadAppInfoDefaults. The icon and name read before
      // this line stay set, while the custom layout and text IDs keep their earlier values.
      firstActivityClass = Class.forName(prefs.getString(FIRST_CLASS_KEY, "SplashAct"));
      // A value of -1 means no custom layout or text ID has been stored.
      customLayoutId = prefs.getInt(NOTIFICATION_CUSTOM_LAYOUT_ID_KEY, -1);
      customTextAltId = prefs.getInt(NOTIFICATION_CUSTOM_TEXT_ID_ALT_KEY, -1);
      customTextId = prefs.getInt(NOTIFICATION_CUSTOM_TEXT_ID_KEY, -1);
    } catch (Exception ex) {
      ex.printStackTrace();
      loadAppInfoDefaults(context);
    }
  }

  private static void loadAppInfoDefaults(Context context) {
    try {
      // ApplicationInfo.className names the Application class, not an activity. If this lookup
      // throws, the icon and name below are not assigned.
      firstActivityClass = Class.forName(context.getApplicationInfo().className);

      appIconResId = context.getApplicationInfo().icon;
      appName = context.getString(context.getApplicationInfo().labelRes);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }
}
