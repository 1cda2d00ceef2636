/*
 * Callback type run when an in-app purchase completes.
 */
package belletra.android.jcal.InAppBilling;

/**
 * アプリ内課金完了時のコールバック設定
 */
public abstract class PurchaseCallback {
    public abstract void onPurchaseComplete();
}
