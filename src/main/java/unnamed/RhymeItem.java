package unnamed;

/**
 * One rhyme: its title, and the raw audio and drawable resources named by its id.
 */
public class RhymeItem {

	private int id;
	/**
	 * A drawable resource id, passed directly to ImageView.setImageResource when the item is
	 * bound.
	 */
	private int imageResId;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getImageResId() {
		return imageResId;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
