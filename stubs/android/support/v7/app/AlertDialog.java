/* Stand-in for the support library's android.support.v7.app.AlertDialog (not on Maven Central):
   the framework AlertDialog and its Builder. */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {

	protected AlertDialog(Context context) {
		super(context);
	}

	/**
	 * create() gives a framework AlertDialog here, unlike the support Builder.
	 */
	public static class Builder extends android.app.AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
