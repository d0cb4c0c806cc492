package unnamed;

/**
 * Told by PrivacyPolicyDialog when the user accepts the policy.
 */
public interface PrivacyListener {

	/**
	 * Only acceptance is reported; this interface has no call for refusal.
	 */
	void onPrivacyAccepted();
}
