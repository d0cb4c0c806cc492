package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Network check, toasts and the app's settings, which live in the default SharedPreferences.
 */
public class AppUtils {

	Context context;

	public AppUtils(Context context) {
		this.context = context;
	}

	public boolean isNetworkAvailable() {
		return isNetworkAvailable(context);
	}

	public boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, which counts as no connection.
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * May be called from a background thread, so the toast is shown on the activity's UI thread.
	 */
	public void showNoInternetToast(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(AppConstants.noInternetMessage);
			}
		});
	}

	private SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getStringPreference(String key, String defaultValue) {
		return preferences().getString(key, defaultValue);
	}

	public void setStringPreference(String key, String value) {
		// commit writes to disk before returning and blocks the calling thread meanwhile. The
		// value is stored even if the process ends right after.
		preferences().edit().putString(key, value).commit();
	}

	public boolean getBooleanPreference(String key, boolean defaultValue) {
		return preferences().getBoolean(key, defaultValue);
	}

	public void setBooleanPreference(String key, boolean value) {
		preferences().edit().putBoolean(key, value).commit();
	}

	public long getLongPreference(String key, long defaultValue) {
		// Throws ClassCastException if the key was stored under another type.
		return preferences().getLong(key, defaultValue);
	}
}
