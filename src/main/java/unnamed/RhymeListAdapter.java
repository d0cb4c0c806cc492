package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.fiftygujaratirhymes.HomeAct;
import com.brabelor.fiftygujaratirhymes.R;

import java.util.ArrayList;

/**
 * Shows a rhyme list as image and title items, hands each tap on with its position, and marks the
 * item that plays: HomeAct.audioMode names the playing list and HomeAct.currentIndex its item.
 */
abstract class RhymeListAdapter extends RecyclerView.Adapter<RhymeListAdapter.RhymeHolder> {

	Context context;
	private final ArrayList<RhymeItem> rhymes;
	private final Boolean audioMode;

	RhymeListAdapter(Context context, ArrayList<RhymeItem> rhymes, Boolean audioMode) {
		this.context = context;
		// The list is held, not copied, so changes to the shared list show once the adapter
		// rebinds.
		this.rhymes = rhymes;
		this.audioMode = audioMode;
	}

	abstract void onItemTapped(int position, View v);

	@Override
	public RhymeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RhymeHolder(LayoutInflater.from(context).inflate(R.layout.rhyme_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RhymeHolder holder, final int position) {
		RhymeItem rhyme = rhymes.get(position);
		holder.image.setImageResource(rhyme.getImageResId());
		holder.title.setText(rhyme.getTitle());
		// An item is marked only while a player exists, this list is the playing one, and the
		// position matches. A stopped player marks nothing.
		holder.itemView.setActivated(HomeAct.mediaPlayer != null && audioMode.equals(HomeAct.audioMode)
				&& HomeAct.currentIndex == position);
		// Set on each bind because holders are recycled. The position is the one bound, so a moved
		// item needs a rebind.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemTapped(position, v);
			}
		});
	}

	@Override
	public int getItemCount() {
		return rhymes.size();
	}

	static class RhymeHolder extends RecyclerView.ViewHolder {
		final ImageView image;
		final TextView title;

		RhymeHolder(View itemView) {
			super(itemView);
			// Looked up once per holder rather than on every bind.
			image = itemView.findViewById(R.id.rhyme_image);
			title = itemView.findViewById(R.id.rhyme_title);
		}
	}
}
