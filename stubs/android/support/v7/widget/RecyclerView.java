/* Stand-in for the support library's android.support.v7.widget.RecyclerView (not on Maven Central):
   a scrolling GridView that shows a RecyclerView.Adapter's items in the layout manager's columns. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutManager(LayoutManager layout) {
		setNumColumns(layout.spanCount);
	}

	/** Each item view is made by the adapter once and bound again whenever the adapter notifies. */
	public void setAdapter(final Adapter adapter) {
		// A null adapter throws here; the support RecyclerView takes null to clear the list.
		adapter.listAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getItemCount();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@SuppressWarnings("unchecked")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// viewType is always 0 here; the support class asks the adapter's getItemViewType.
				ViewHolder holder = convertView == null
						? adapter.onCreateViewHolder(parent, 0) : (ViewHolder) convertView.getTag();
				holder.itemView.setTag(holder);
				adapter.onBindViewHolder(holder, position);
				return holder.itemView;
			}
		};
		super.setAdapter(adapter.listAdapter);
	}

	public abstract static class Adapter<VH extends ViewHolder> {
		BaseAdapter listAdapter;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged() {
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}

		/** The grid binds its shown items again, this one among them. */
		public final void notifyItemChanged(int position) {
			notifyDataSetChanged();
		}
	}

	public abstract static class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public abstract static class LayoutManager {
		int spanCount = 1;
	}
}
