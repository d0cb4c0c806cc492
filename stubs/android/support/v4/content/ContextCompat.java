/* Stand-in for the support library's android.support.v4.content.ContextCompat (not on Maven Central). */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

	/** Whether this process holds the permission: PERMISSION_GRANTED or PERMISSION_DENIED. */
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
