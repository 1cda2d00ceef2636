/*
 * Stand-in for the app store's in-app billing service, which can't be had here. It answers
 * unpaid: every purchase request ends cancelled and nothing is owned. Only a test's own call to
 * completeNextPurchase or setOwned makes it answer bought or owned; no start, setting or app code
 * calls them.
 */
package standin;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BillingStore {

	/** Told the outcome of a purchase, and each owned product on a restore. */
	public interface Listener {
		void onPurchaseStateChange(String productId, boolean purchased);
	}

	private static final Set<String> owned = new HashSet<String>();

	private static boolean completeNext;

	/** Takes the request and answers it: cancelled, or bought when a test asked for that. */
	public static boolean requestPurchase(String productId, Listener listener) {
		boolean purchased = completeNext;
		completeNext = false;
		if (purchased) {
			owned.add(productId);
		}
		listener.onPurchaseStateChange(productId, purchased);
		return true;
	}

	/** Tells the listener each product that is owned. */
	public static void restoreTransactions(Listener listener) {
		for (String productId : owned) {
			listener.onPurchaseStateChange(productId, true);
		}
	}

	/** For tests only: the next purchase request ends bought. */
	public static void completeNextPurchase() {
		completeNext = true;
	}

	/** For tests only: the products owned from now on (none clears them). */
	public static void setOwned(String... productIds) {
		owned.clear();
		owned.addAll(Arrays.asList(productIds));
	}
}
