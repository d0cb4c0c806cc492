/* Stand-in for the support library's android.support.v7.app.AppCompatActivity (not on Maven Central):
   the framework Activity, with the action bar of the activity's theme. */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

	/** The action bar's up button lands here; by default it navigates up as the framework does. */
	public boolean onSupportNavigateUp() {
		return super.onNavigateUp();
	}

	@Override
	public boolean onNavigateUp() {
		return onSupportNavigateUp();
	}
}
