package unnamed;

/**
 * One entry of the config's "versions" array.
 */
public class VersionInfo {

	/**
	 * Read from the JSON as a number, for example 1.2.
	 */
	public float version;

	public float getVersion() {
		return version;
	}
}
