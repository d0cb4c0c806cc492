package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts the push client's status messages to whatever in the app shows them.
 */
public class GcmBroadcast {

	public static void displayMessage(Context context, String message) {
		// Receivers must listen for this package-prefixed action and read the "message" extra.
		Intent intent = new Intent(context.getPackageName() + ".DISPLAY_MESSAGE");
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}
}
