/*
 * Shows the calendar's settings screen, bound to the "belletra.android.jcal.settings" preference
 * file, along with a purchase button, a version label and two store links. onCreate builds the
 * views, binds the preferences, and registers this activity both as a preference listener and as a
 * purchase callback; onDestroy removes both. Every preference change goes through
 * onSharedPreferenceChanged, which refreshes the summaries. For the custom-background and
 * notification checkboxes it also starts the image picker, or posts or cancels the ongoing date
 * notification. The picker's answer comes back in onActivityResult, which stores the image URI or
 * unchecks the box.
 */
package belletra.android.jcal;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import daidai.android.mycorelib.UtilitySystem;

import java.util.Calendar;

import belletra.android.jcal.InAppBilling.BillingService;
import belletra.android.jcal.InAppBilling.PurchaseCallback;
import belletra.android.jcal.InAppBilling.PurchaseController;

/**
 * Setting Activity
 * 設定画面Activity
 */
public class Setting extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	/**
	 * 購入完了時のコールバック
	 */
	private final PurchaseCallback mPurchaseCallback = new PurchaseCallback() {
		// Called through the registration made in onCreate; it looks the button up again instead
		// of keeping the one from onCreate, then switches it to the store-link form.
		public void onPurchaseComplete() {
			setPaidButton((Button)findViewById(R.id.btn_preference_buy));
		}
	};

	/**
	 * Create
	 * Activity生成時の処理
	 */
	protected void onCreate(Bundle savedInstanceState) {
		//タイトルバーを非表示に
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Window features must be requested before any content is added, so requestWindowFeature
		// has to stay ahead of setContentView.
		super.onCreate(savedInstanceState);

		//設定画面のレイアウトを設定
		setContentView(R.layout.preference_activity_layout);


		//購入ボタン設定(プレミアムバージョン購入有無のフラグ取得)
		Boolean flgPaid = getSharedPreferences("belletra.android.jcal.settings", MODE_PRIVATE).getBoolean("paid_app", false);
		//購入ボタン取得
		Button btnPaid = (Button)findViewById(R.id.btn_preference_buy);
		// The purchase flag is read from the same preference file the screen is bound to below. It
		// defaults to false, so a missing key shows the purchase button. A purchase completed while
		// this screen is open switches the button through mPurchaseCallback.
		if (flgPaid) {
			setPaidButton(btnPaid);
		} else {
			//BillingService生成
			final BillingService mBillingService = new BillingService();
			// A BillingService is created only while the app is unpaid, and the click listener
			// below captures this local instance.
			mBillingService.setContext(getBaseContext());
			
			//設定画面の「もっと使い易く」ボタンを押下した際の処理を定義
			btnPaid.setText(R.string.app_no_ad);
			btnPaid.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The product id is the same string as the preference key read above for the
					// paid flag.
					String mProductId = "paid_app";

					// プレミアムバージョン購入要求
					if(!mBillingService.requestPurchase(mProductId)) {
						//購入要求失敗
						Toast.makeText(getBaseContext(), R.string.purchase_failed, Toast.LENGTH_LONG).show();

					}
				}
			});
		}


		//バージョン設定
		TextView tvVer = (TextView)findViewById(R.id.tv_preference_appinfo_version);
		// The label is the app_version text followed by whatever UtilitySystem.getVersionNumber
		// returns for this context.
		tvVer.setText(getString(R.string.app_version) + UtilitySystem.getVersionNumber("", this));

		//他アプリ(メモ)ボタンをクリックした場合はMarketを開く
		Button btnOtherMemo = (Button)findViewById(R.id.btn_preference_other_memo_download);
		btnOtherMemo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//Market起動
				Uri uri = Uri.parse("market://details?id=belletra.android.countmemo");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		//他アプリ(BELLETRA)ボタンをクリックした場合はMarketを開く
		Button btnOtherBelleTra = (Button)findViewById(R.id.btn_preference_other_belletra_download);
		btnOtherBelleTra.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//Market起動
				Uri uri = Uri.parse("market://search?q=pub:QQ TSUBASA");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});


		// Must run before addPreferencesFromResource, so the screen's preferences read and write
		// the same file that holds the paid flag and the custom image path rather than the default
		// preference file.
		getPreferenceManager().setSharedPreferencesName("belletra.android.jcal.settings");

		addPreferencesFromResource(R.xml.setting);

		// Registered on that same file, so the listener receives every key change there, including
		// custom_image_path written by onActivityResult; it is removed in onDestroy.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		//購入完了時はプレミアムバージョンの表示にする
		PurchaseController.regist(mPurchaseCallback);

		// Both summary helpers look preferences up by key and cast them, so they only work after
		// addPreferencesFromResource has created them.
		setCheckboxSummary();

		setListSummary();

	}

	/**
	 * プレミアムバージョン購入済の場合はMarketを開くボタンにする
	 */
	private void setPaidButton(Button btnPaid) {
		btnPaid.setText(R.string.app_premium);
		
		// setOnClickListener replaces the purchase listener set in onCreate, so after a purchase
		// the button opens this app's store page instead of starting another purchase.
		btnPaid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//Market起動
				Uri uri = Uri.parse("market://details?id=belletra.android.jcal");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}

	/**
	 * Destroy
	 * Activity破棄時の処理
	 */
	protected void onDestroy() {
		// Both unregistrations mirror the registrations in onCreate; without them, the preference
		// file and PurchaseController would keep calling into a destroyed activity.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		PurchaseController.unregist(mPurchaseCallback);
		super.onDestroy();
	}

	/**
	 * Resume
	 * Activity再開時の処理
	 */
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 設定変更時に呼び出し
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Summaries are rebuilt on every change, whatever the key, so they also follow values set
		// from code, such as the uncheck in onActivityResult.
		setCheckboxSummary();

		setListSummary();

		//カスタム画像選択
		Boolean flgCustomBg = sharedPreferences.getBoolean("check_custom_bg", true);
		// The key test stops changes to other keys, such as custom_image_path written after a
		// pick, from reopening the picker; only switching this box to checked starts it.
		if (flgCustomBg && key.equals("check_custom_bg")) {
			//外部のギャラリーアプリで画像を選択させる
			selectImageFile();
		}

		//ステータスバー通知
		Boolean flgNotyIcon = sharedPreferences.getBoolean("check_noty_icon", true);
		// Checking posts the notification and schedules the midnight broadcast. Unchecking cancels
		// by R.string.app_name, the same id notyIcon passes to notify, so the two must stay equal.
		if (flgNotyIcon && key.equals("check_noty_icon")) {
			//通知
			notyIcon();
		} else if (!flgNotyIcon && key.equals("check_noty_icon")) {
			//通知をキャンセル
			NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(R.string.app_name);
		}
	}

	/**
	 * 戻るボタンを押下時
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens NipponCal with INTENT_SETTING set to true and finishes this screen; the key
		// event is then still passed on to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, NipponCal.class);
			//カレンダーActivityから設定画面以外のActivityに遷移したことを確認
			intent.putExtra("INTENT_SETTING", true);
			startActivity(intent);

			//設定画面Activity終了
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * チェックボックス設定
	 */
	private void setCheckboxSummary() {
		//祝日 
		CheckBoxPreference checkbox_holiday = (CheckBoxPreference)getPreferenceScreen().findPreference("check_holiday");
		// Each of the five checkboxes gets the same on or off summary from its checked state. A
		// new checkbox key needs its own block, and the cast throws if a key names a different
		// preference type.
		if (checkbox_holiday.isChecked()) {
			checkbox_holiday.setSummary(getResources().getText(R.string.setting_check_on));
		} else {
			checkbox_holiday.setSummary(getResources().getText(R.string.setting_check_off));
		}

		//六曜
		CheckBoxPreference checkbox_rikuyo = (CheckBoxPreference)getPreferenceScreen().findPreference("check_rikuyo");
		if (checkbox_rikuyo.isChecked()) {
			checkbox_rikuyo.setSummary(getResources().getText(R.string.setting_check_on));
		} else {
			checkbox_rikuyo.setSummary(getResources().getText(R.string.setting_check_off));
		}

		//誕生日 
		CheckBoxPreference checkbox_birthday = (CheckBoxPreference)getPreferenceScreen().findPreference("check_birthday");
		if (checkbox_birthday.isChecked()) {
			checkbox_birthday.setSummary(getResources().getText(R.string.setting_check_on));
		} else {
			checkbox_birthday.setSummary(getResources().getText(R.string.setting_check_off));
		}

		//ユーザー背景選択
		CheckBoxPreference checkbox_custom_bg = (CheckBoxPreference)getPreferenceScreen().findPreference("check_custom_bg");
		if (checkbox_custom_bg.isChecked()) {
			checkbox_custom_bg.setSummary(getResources().getText(R.string.setting_check_on));
		} else {
			checkbox_custom_bg.setSummary(getResources().getText(R.string.setting_check_off));
		}
	
		//ステータスバー通知
		CheckBoxPreference checkbox_noty_icon = (CheckBoxPreference)getPreferenceScreen().findPreference("check_noty_icon");
		if (checkbox_noty_icon.isChecked()) {
			checkbox_noty_icon.setSummary(getResources().getText(R.string.setting_check_on));
		} else {
			checkbox_noty_icon.setSummary(getResources().getText(R.string.setting_check_off));
		}
	}

	/**
	 * リストボタン設定
	 */
	private void setListSummary() {
		//週間表示の始まり 
		ListPreference list_week = (ListPreference)findPreference("list_week");
		// The stored value is a Calendar day-of-week number held as a string; for example, "2"
		// gives the Monday label.
		list_week.setSummary(getWeekString(list_week.getValue()));

		//テーマ選択
		ImageListPreference list_theme = (ImageListPreference)findPreference(getString(R.string.setting_theme_key));
		// The theme summary shows the label of the selected entry, not its stored value.
		list_theme.setSummary(list_theme.getEntry());
	}

	/**
	 * 曜日番号に応じた文字列を返す
	 * @param wvalue 曜日番号
	 */
	private String getWeekString(String wvalue) {
		String str = "";

		// A value that is not a decimal integer, or is null, throws NumberFormatException here.
		Integer week = new Integer(wvalue);

		switch(week.intValue()) {
		  case Calendar.SUNDAY:
		    str = (String)getResources().getText(R.string.list_week_name_sun);
			break;
		  case Calendar.MONDAY:
			str = (String)getResources().getText(R.string.list_week_name_mon);
			break;
		  case Calendar.TUESDAY:
			str = (String)getResources().getText(R.string.list_week_name_tue);
			break;
		  case Calendar.WEDNESDAY:
		    str = (String)getResources().getText(R.string.list_week_name_wed);
			break;
		  case Calendar.THURSDAY:
			str = (String)getResources().getText(R.string.list_week_name_thu);
			break;
		  case Calendar.FRIDAY:
			str = (String)getResources().getText(R.string.list_week_name_fri);
			break;
		  case Calendar.SATURDAY:
			str = (String)getResources().getText(R.string.list_week_name_sat);
			break;
		  default:
			  // Numbers outside 1 to 7 fall back to the Sunday label, the same text that
			  // Calendar.SUNDAY gets.
			  str = (String)getResources().getText(R.string.list_week_name_sun);
			  break;
		}

		return str;
	}

	/**
	 * イメージファイル選択(ギャラリーアプリ起動)
	 */
	private void selectImageFile() {
		//ギャラリー起動
        Intent intent = new Intent();

        //Imageタイプのみ
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Any app serving images can answer. onActivityResult does not check request code 1 and
        // treats every result as the picker's.
        startActivityForResult(intent, 1);


	}

	/**
	 * 通知
	 */
	private void notyIcon() {
		// The weekday, year, zero-based month and day of month are read now, before the same
		// Calendar is moved forward to midnight below.
		Calendar cal = Calendar.getInstance();
		int week = cal.get(Calendar.DAY_OF_WEEK);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		// Day runs from 1 to 31, so (week - 1) * 31 + day gives a distinct level from 1 (Sunday,
		// day 1) to 217 (Saturday, day 31); week 3 and day 15 give 2 * 31 + 15 = 77.
		int day = cal.get(Calendar.DATE);
		//曜日と日付からアイコンのレベルを算出
		int iconIndex = (week - 1) * 31 + day;
		
		//日付が替わる毎に実行するBroadcast
		Intent alarmIntent = new Intent(this, ChangeDayReceiver.class);
		// Request code R.string.app_name with FLAG_UPDATE_CURRENT reuses one PendingIntent, so
		// each call replaces the earlier alarm instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(this, R.string.app_name, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		//日付設定
		cal.setTimeInMillis(System.currentTimeMillis());
		// The Calendar is reset to now, moved one day ahead, then cleared to 00:00:00.000; a call
		// at 22:30 sets the alarm for the coming midnight, 1.5 hours later.
		cal.add(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);	

		//BroadCast予約
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake a sleeping device, so delivery can wait until
		// the device wakes.
		am.set(AlarmManager.RTC, cal.getTimeInMillis(), sender);

		// month + 1 turns Calendar's zero-based month into the usual number, and getStringWeek
		// supplies the weekday text in parentheses.
		String sNow = year +
					 getString(R.string.s_year) +
					 (month + 1) +
					 getString(R.string.s_month) +
					 day +
					 getString(R.string.s_day) +
					 " (" +
					 getStringWeek(week) + 
					 ")";

		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		Notification notification = new Notification(R.drawable.noty_status, sNow, System.currentTimeMillis());
		// The level computed above selects which image of the noty_status level drawable is shown.
		notification.iconLevel = iconIndex;
		//ステータスバーのクリア対象外
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		//ステータスバーを選択したときの遷移先
		Intent notyIntent = new Intent(getBaseContext(), Setting.class);
		// Tapping the notification reopens this settings screen.
		PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, notyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(getApplicationContext(), sNow, getString(R.string.app_name), contentIntent);
		// Notifying again with the same id replaces the shown notification rather than adding one.
		notificationManager.notify(R.string.app_name, notification);
	}
	
	/**
	 * 曜日文字列を返す
	 * @param ni 曜日番号
	 * @return 曜日文字列
	 */
	private CharSequence getStringWeek(int ni) {
		String week = "";
		
		// Unlike getWeekString there is no default branch, so a number outside 1 to 7 returns an
		// empty string.
		switch(ni) {
		  case Calendar.SUNDAY:
		    week = getString(R.string.list_week_name_sun);
			break;
		  case Calendar.MONDAY:
			week = getString(R.string.list_week_name_mon);
			break;
		  case Calendar.TUESDAY:
			week = getString(R.string.list_week_name_tue);
			break;
		  case Calendar.WEDNESDAY:
		    week = getString(R.string.list_week_name_wed);
			break;
		  case Calendar.THURSDAY:
			week = getString(R.string.list_week_name_thu);
			break;
		  case Calendar.FRIDAY:
			week = getString(R.string.list_week_name_fri);
			break;
		  case Calendar.SATURDAY:
			week = getString(R.string.list_week_name_sat);
			break;
		}
		
		return week;
	}
	/**
	 * アクティビティから返ってきた時の処理
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK stores a URI; any other result, such as backing out of the picker,
		// unchecks the box.
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
	
			//外部のギャラリーアプリで画像が選ばれた場合
			SharedPreferences sp = getSharedPreferences("belletra.android.jcal.settings", MODE_PRIVATE);
			//カスタム画像のURIを設定
			sp.edit().putString("custom_image_path", uri.toString()).commit();
		} else {
			//画像が選択されていない場合はチェックをはずす
			CheckBoxPreference checkbox_custom_bg = (CheckBoxPreference)getPreferenceScreen().findPreference("check_custom_bg");
			// setChecked writes false to the file and fires onSharedPreferenceChanged, whose check
			// then sees false and does not restart the picker.
			checkbox_custom_bg.setChecked(false);
			checkbox_custom_bg.setSummary(getResources().getText(R.string.setting_check_off));
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
