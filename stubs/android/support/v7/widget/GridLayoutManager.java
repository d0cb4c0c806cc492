/* Stand-in for the support library's android.support.v7.widget.GridLayoutManager (not on Maven
   Central): items in spanCount columns. */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

	public GridLayoutManager(Context context, int spanCount) {
		this.spanCount = spanCount;
	}
}
