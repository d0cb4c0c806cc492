package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The English rhymes (RhymeRepository.getSecondaryRhymes), playing while HomeAct.audioMode is false.
 */
public class SongListAdapter extends RhymeListAdapter {

	public interface SongItemClickListener1 {
		void onItemClick2(int position, View v);
	}

	private SongItemClickListener1 listener;

	public SongListAdapter(Context context) {
		// Shares the repository's second list rather than a copy.
		super(context, RhymeRepository.getSecondaryRhymes(), false);
	}

	public void setOnItemClickListener(SongItemClickListener1 listener) {
		this.listener = listener;
	}

	@Override
	void onItemTapped(int position, View v) {
		// Taps before a listener is set are dropped.
		if (listener != null) {
			listener.onItemClick2(position, v);
		}
	}
}
