/*
 * Sends purchase requests for catalogued products to the store. When the store reports that the
 * paid-app product is owned, it saves that and notifies PurchaseController. Store results come
 * back through onPurchaseStateChange, which uses the context given to setContext, so setContext
 * has to be called first.
 */
package belletra.android.jcal.InAppBilling;

import android.content.Context;

import standin.BillingStore;

/**
 * アプリ内課金
 * ストアの課金サービスに購入を要求し、購入済みの製品を復元する
 */
public class BillingService implements BillingStore.Listener {

	private Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * 購入要求
	 * @return 要求を送れたか(カタログにない製品やストアが受け付けない場合は false)
	 */
	public boolean requestPurchase(String productId) {
		// Only ids listed in CATALOG reach the store; any other id returns false without a
		// request.
		for (CatalogEntry entry : CatalogEntry.CATALOG) {
			if (entry.productId.equals(productId)) {
				return BillingStore.requestPurchase(productId, this);
			}
		}
		return false;
	}

	/**
	 * 購入済みの製品をストアに問い合わせる
	 */
	public void restoreTransactions() {
		BillingStore.restoreTransactions(this);
	}

	/**
	 * 購入・復元の結果。プレミアム版が購入済みなら保存して完了を通知
	 */
	public void onPurchaseStateChange(String productId, boolean purchased) {
		if (purchased && CatalogEntry.PAID_APP_ID.equals(productId)) {
			CatalogEntry.SavePaidApp(mContext, CatalogEntry.PAID_APP_ON);
			PurchaseController.purchaseComplete();
		}
	}
}
