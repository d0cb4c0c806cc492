/* Stand-in for the support library's android.support.v7.widget.LinearLayoutManager (not on Maven
   Central): items in one column. */
package android.support.v7.widget;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
}
