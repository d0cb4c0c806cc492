package unnamed;

import java.util.ArrayList;

/**
 * The two rhyme lists, shared: SplashAct fills them and HomeAct and its adapters play them.
 */
public class RhymeRepository {

	/**
	 * There is one list of each kind for the whole process. Every caller gets and changes the same
	 * instance, with no locking.
	 */
	private static final ArrayList<RhymeItem> primaryRhymes = new ArrayList<RhymeItem>();
	private static final ArrayList<RhymeItem> secondaryRhymes = new ArrayList<RhymeItem>();

	/** The rhymes_* list, shown under the first tab. */
	public static ArrayList<RhymeItem> getPrimaryRhymes() {
		return primaryRhymes;
	}

	/** The english_* list, shown under the second tab. */
	public static ArrayList<RhymeItem> getSecondaryRhymes() {
		return secondaryRhymes;
	}
}
