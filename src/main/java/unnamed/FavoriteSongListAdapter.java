package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The favourite rhymes (RhymeRepository.getPrimaryRhymes), playing while HomeAct.audioMode is true.
 */
public class FavoriteSongListAdapter extends RhymeListAdapter {

	public interface SongItemClickListener {
		void onItemClick(int position, View v);
	}

	private SongItemClickListener listener;

	public FavoriteSongListAdapter(Context context) {
		// Shares the repository's list rather than a copy, so changes to it show on the next bind.
		super(context, RhymeRepository.getPrimaryRhymes(), true);
	}

	public void setOnItemClickListener(SongItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	void onItemTapped(int position, View v) {
		// Taps before a listener is set are dropped.
		if (listener != null) {
			listener.onItemClick(position, v);
		}
	}
}
