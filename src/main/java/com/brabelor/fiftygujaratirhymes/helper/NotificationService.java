/*
 * Runs a 200 ms polling loop that decides whether the app is still in use. The app counts as in
 * use when HomeAct's media player is playing or when any running task's base activity belongs to
 * this package. When it is not in use, the loop cancels the notification posted under
 * NOTIFICATION_ID and stores BASE_OPENED=false in the default preferences. onStartCommand creates
 * the Handler and schedules the first poll, each poll schedules the next, and onDestroy removes
 * what is still pending. Results are shared through the static appInForeground flag.
 */
package com.brabelor.fiftygujaratirhymes.helper;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.brabelor.fiftygujaratirhymes.HomeAct;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationService extends Service {

    /**
     * pollForegroundState cancels the notification posted under this ID.
     */
    public static int NOTIFICATION_ID = 888;
    /**
     * Shared static flag, set by pollForegroundState from playback and, when nothing plays, by
     * isAppInForeground.
     */
    public static boolean appInForeground;
    private final IBinder binder = new ServiceBinder(this);
    Context context;
    Date lastCheckTime;
    private NotificationManager notificationManager;
    Handler handler;

    public NotificationService() {
    }

    /**
     * Only saveBoolean reads context; the no-arg constructor, which the system uses, leaves it
     * unset.
     */
    public NotificationService(Context context) {
        this.context = context;
    }

    public IBinder onBind(Intent i) {
        return binder;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // The Handler is bound to the looper of the calling thread, which for service callbacks is
        // the main thread. START_STICKY asks the system to restart the service after it is killed,
        // and the restart runs this method again.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pollForegroundState();
            }
        }, 200);

        return START_STICKY;
    }

    public void saveBoolean(String key, boolean val) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, val);
        edit.commit();
    }

    @Override
    public void onCreate() {

    }

    public void onDestroy() {
        // The null check covers a service that is destroyed without onStartCommand having run.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void pollForegroundState() {

        try {

            // Resetting the flag first means it reflects only this poll. Active playback alone is
            // enough to count the app as in use.
            appInForeground = false;
            MediaPlayer mediaPlayer = HomeAct.mediaPlayer;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                appInForeground = true;
            }
            // Because of short-circuiting, the task scan runs only when nothing is playing.
            if (!appInForeground && !isAppInForeground()) {

                notificationManager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
                notificationManager.cancel(NOTIFICATION_ID);

                clearBaseOpened();
            }
            // Reschedules itself until onDestroy removes it; an exception before this line stops
            // polling for good.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pollForegroundState();
                }
            }, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks every returned task's base-activity package against this app's package, ignoring
     * case, and any match sets the static flag. A null list or an exception leaves the flag false.
     */
    public boolean isAppInForeground() {
        appInForeground = false;
        try {
            String packageName = getApplicationInfo().packageName;
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);

            if (runningTaskInfo == null) {
                return false;
            }

            for (int i = 0; i < runningTaskInfo.size(); i++) {
                String basePackage = runningTaskInfo.get(i).baseActivity.getPackageName();
                if (basePackage.equalsIgnoreCase(packageName))
                    appInForeground = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInForeground;
    }

    protected void clearBaseOpened() {

        try {
            // Uses the application context, so the write goes to the same default preference file
            // no matter which component reads it.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean("BASE_OPENED", false);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void scanApplications(ArrayList<ApplicationInfo> sourceApps) {
        // loop through the given apps
        for (int i = 0; i < sourceApps.size(); i++) {
            String apkPath = sourceApps.get(i).sourceDir;
        }
    }

    /**
     * onBind hands this binder to clients so that they can reach the running service instance.
     */
    public class ServiceBinder extends Binder {
        public final Service service;

        public ServiceBinder(Service service) {
            this.service = service;
        }
    }
}
