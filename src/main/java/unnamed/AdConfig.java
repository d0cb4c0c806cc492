package unnamed;

/**
 * An ad block of the config: "active" is the string "true" or "false"; time is in seconds.
 */
public class AdConfig {

	/**
	 * Kept as text, as the config writes it, not as a JSON boolean.
	 */
	private String active;
	private String id;
	private int time;

	public String getActive() {
		return active;
	}

	public String getId() {
		return id;
	}

	public int getTime() {
		return time;
	}
}
