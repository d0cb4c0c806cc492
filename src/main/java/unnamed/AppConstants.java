package unnamed;

/**
 * Shared keys and defaults. refreshIntervalSeconds is the interstitial interval, which the
 * content config may change at start-up.
 */
public class AppConstants {

	public static final String noInternetMessage = "No internet connection. Please check your network.";
	/**
	 * Not final, so start-up code may overwrite it. Readers see whatever value was set last.
	 */
	public static int refreshIntervalSeconds = 30;

	public static final String admobBannerIdKey = "ADMOB_BANNER_ID";
	public static final String admobInterstitialIdKey = "ADMOB_INTERSTITIAL_ID";
	public static final String admobBannerUnitId = "ca-app-pub-0000000000000000/1111111111";
	public static final String admobInterstitialUnitId = "ca-app-pub-0000000000000000/2222222222";

	public static final String registrationTimeKey = "REGISTRATION_TIME";
}
