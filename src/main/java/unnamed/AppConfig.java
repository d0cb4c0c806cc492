package unnamed;

import com.brabelor.fiftygujaratirhymes.entity.AndroidVersionCls;

import java.util.List;

/**
 * The content config JSON, as Gson reads it. forceUpdate is not part of the JSON: RhymeParser
 * sets it when a newer config was downloaded.
 */
public class AppConfig {

	/**
	 * Gson leaves any field that is absent from the JSON as null.
	 */
	private List<VersionInfo> versions;
	private AndroidVersionCls android;
	private AdConfig adMobBanner;
	private AdConfig adMobInterstitialsTime;
	private String privacyUrl;
	/**
	 * transient keeps Gson from reading or writing this field, so a parsed or stored config never
	 * carries it.
	 */
	private transient boolean forceUpdate;

	public List<VersionInfo> getVersions() {
		return versions;
	}

	public AndroidVersionCls getAndroid() {
		return android;
	}

	public AdConfig getAdMobBanner() {
		return adMobBanner;
	}

	public AdConfig getAdMobInterstitialsTime() {
		return adMobInterstitialsTime;
	}

	public String getPrivacyUrl() {
		return privacyUrl;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
