/*
 * Keeps at most one static purchase listener: regist replaces any earlier one, unregist clears it
 * whatever argument is passed, and purchaseComplete does nothing when none is set.
 */
package belletra.android.jcal.InAppBilling;

/**
 * アプリ内課金処理
 */
public class PurchaseController {
  private static PurchaseCallback sPurchaseCallback;
  public static void regist(PurchaseCallback callback){
      sPurchaseCallback = callback;
  }
  public static void unregist(PurchaseCallback callback){
      sPurchaseCallback = null;
  }
  public static void purchaseComplete(){
      if(sPurchaseCallback != null){
          sPurchaseCallback.onPurchaseComplete();
      }
  }
}
