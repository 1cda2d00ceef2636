/*
 * Defines the in-app products the app knows about and stores whether the paid upgrade is owned.
 * CATALOG holds one entry for the app's own paid product plus four entries using Android's
 * reserved android.test.* product IDs, each paired with a string resource for its name.
 * SavePaidApp writes the owned flag into the app's private settings file.
 */
package belletra.android.jcal.InAppBilling;

import android.content.Context;
import android.content.SharedPreferences;

import belletra.android.jcal.R;

/**
 * アプリ内課金の製品定義
 */

public class CatalogEntry {

	public String productId;
    public int nameId;
    public int resId;
	public String fileName;
	public static final boolean PAID_APP_ON = true;
	public static final boolean PAID_APP_OFF = false;
	/**
	 * Used both as the product ID of the first CATALOG entry and as the preference key that
	 * SavePaidApp writes, so the two stay tied to one value.
	 */
	public static final String PAID_APP_ID="paid_app";
	/** 製品のリスト */
	public static final CatalogEntry[] CATALOG = new CatalogEntry[]{
        new CatalogEntry(PAID_APP_ID, R.string.paid_app_name, 1, null),
        new CatalogEntry("android.test.purchased", R.string.android_test_purchased, -1, null),
        new CatalogEntry("android.test.canceled", R.string.android_test_canceled, -1, null),
        new CatalogEntry("android.test.refunded", R.string.android_test_refunded, -1, null),
        new CatalogEntry("android.test.item_unavailable", R.string.android_test_item_unavailable, -1, null),
    };
	//コンストラクタ
    public CatalogEntry(String productId, int nameId, int drawableId, String fileName) {
        this.productId = productId;
        this.nameId = nameId;
        this.resId = drawableId;
        this.fileName = fileName;
    }
    /**
     * Writes flg under the key "paid_app" in the private preferences file
     * "belletra.android.jcal.settings"; commit() writes synchronously. A null flg fails on
     * unboxing in putBoolean.
     */
    public static final void SavePaidApp(Context context,Boolean flg) {
		//保存
		SharedPreferences settings = context.getSharedPreferences("belletra.android.jcal.settings", Context.MODE_PRIVATE);
		//編集
		SharedPreferences.Editor editor = settings.edit();
		//値を保存
		editor.putBoolean(PAID_APP_ID, flg);
		//変更
		editor.commit();
	}
}
