/*
 * Drives the Setting and NipponCal activities under Robolectric and checks what each preference
 * change leads to: the summaries shown, the activities started, the preferences stored, the
 * ongoing date notification with its midnight alarm, and the premium purchase. Each test builds
 * its activities fresh after setUp has registered contacts. The static helpers today and
 * assertTodayNotifiedAndMidnightAlarmSet serve all three notification tests and compare against
 * the clock as read at assertion time. The purchase test steers BillingStore through its test-only
 * calls and leaves it owning nothing afterwards.
 */
package belletra.android.jcal;

import static belletra.android.jcal.AppTestSupport.context;
import static belletra.android.jcal.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

import belletra.android.jcal.InAppBilling.BillingService;
import standin.BillingStore;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Before
	public void setUp() {
		// Registers the contacts provider that the app's birthday queries read, before any
		// activity here is built.
		AppTestSupport.registerContacts();
	}

	/**
	 * Runs Setting through setup(), so it is created, started, resumed and visible before the test
	 * touches it, with no intent extras.
	 */
	private static Setting open() {
		return Robolectric.buildActivity(Setting.class).setup().get();
	}

	/**
	 * The cast is unchecked, so a key naming some other kind of preference fails right here, and a
	 * missing key gives null that fails on first use.
	 */
	private static CheckBoxPreference box(Setting setting, String key) {
		return (CheckBoxPreference) setting.findPreference(key);
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Covers the whole round trip: the calendar's button starts Setting and finishes itself,
	 * Setting shows its defaults, updates summaries at once, opens store pages, and on Back starts
	 * the calendar again.
	 */
	@Test
	public void settingButtonOpensTheSettingsAndBackReturnsToTheCalendar() {
		NipponCal cal = Robolectric.buildActivity(NipponCal.class).setup().get();
		cal.findViewById(R.id.btn_setting).performClick();
		Intent intent = shadowOf(cal).getNextStartedActivity();
		assertEquals(Setting.class.getName(), intent.getComponent().getClassName());
		// The calendar finishes instead of staying below Setting, which is why Back has to start a
		// new calendar further down.
		assertTrue(cal.isFinishing());

		// Setting is built from the exact intent the calendar started.
		Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
		assertEquals("表示する", box(setting, "check_holiday").getSummary());
		assertEquals("表示しない", box(setting, "check_rikuyo").getSummary());
		assertEquals("標準", setting.findPreference("list_theme").getSummary());
		assertEquals("バージョン 1.0", ((TextView) setting.findViewById(R.id.tv_preference_appinfo_version)).getText().toString());
		// The summary follows the new value at once, without the screen being reopened.
		box(setting, "check_rikuyo").setChecked(true);
		assertEquals("表示する", box(setting, "check_rikuyo").getSummary());
		((ListPreference) setting.findPreference("list_theme")).setValue("4");
		assertEquals("夜", setting.findPreference("list_theme").getSummary());

		setting.findViewById(R.id.btn_preference_other_memo_download).performClick();
		assertEquals("market://details?id=belletra.android.countmemo", shadowOf(setting).getNextStartedActivity().getDataString());
		setting.findViewById(R.id.btn_preference_other_belletra_download).performClick();
		assertEquals("market://search?q=pub:QQ TSUBASA", shadowOf(setting).getNextStartedActivity().getDataString());

		setting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadowOf(setting).getNextStartedActivity();
		assertEquals(NipponCal.class.getName(), back.getComponent().getClassName());
		assertTrue(back.getBooleanExtra("INTENT_SETTING", false));
		assertTrue(setting.isFinishing());

		// The calendar started from Setting takes the theme and the rokuyo chosen there.
		cal = Robolectric.buildActivity(NipponCal.class, back).setup().get();
		// The new calendar reads the stored theme: the value "4" set above gives the
		// cal_themes04_bg background.
		assertEquals(R.drawable.cal_themes04_bg, shadowOf(cal.findViewById(R.id.img_background).getBackground()).getCreatedFromResId());
		// Any one of the six rokuyo names anywhere in the gallery's text shows that the ticked box
		// reached the calendar; (?s) lets .* run across line breaks.
		assertTrue(AppTestSupport.allText(cal.findViewById(R.id.gallery_cal)).matches("(?s).*(大安|赤口|先勝|友引|先負|仏滅).*"));
	}

	@Test
	public void weekStartSummaryNamesTheDayAndFallsBackToSunday() {
		Setting setting = open();
		ListPreference week = (ListPreference) setting.findPreference("list_week");
		assertEquals("日曜日", week.getSummary());
		String[] names = { "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };
		// Each stored value from "1" to "7" is shown as names[i - 1]; "2", for example, gives 月曜日.
		for (int i = 1; i <= 7; i++) {
			week.setValue(String.valueOf(i));
			assertEquals(names[i - 1], week.getSummary());
		}
		// A value outside 1 to 7, here 9, falls back to Sunday's name instead of failing.
		week.setValue("9");
		assertEquals("日曜日", week.getSummary());
	}

	@Test
	public void tickingOwnBackgroundPicksAnImageAndCancellingUnticks() {
		Setting setting = open();
		// Ticking the box starts an image picker for a result rather than only storing the flag.
		box(setting, "check_custom_bg").setChecked(true);
		Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The picked content URI is stored as a string under custom_image_path, and the box stays
		// ticked.
		shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("content://media/external/images/media/7", prefs().getString("custom_image_path", null));
		assertTrue(box(setting, "check_custom_bg").isChecked());

		box(setting, "check_custom_bg").setChecked(false);
		// Unticking starts no picker, so nothing is waiting for a result.
		assertEquals(null, shadowOf(setting).getNextStartedActivityForResult());
		box(setting, "check_custom_bg").setChecked(true);
		pick = shadowOf(setting).getNextStartedActivityForResult().intent;
		// A cancelled pick with no data intent unticks the box and writes false; the default true
		// given to getBoolean makes a missing key fail the check.
		shadowOf(setting).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertFalse(box(setting, "check_custom_bg").isChecked());
		assertFalse(prefs().getBoolean("check_custom_bg", true));
		assertEquals("表示しない", box(setting, "check_custom_bg").getSummary());
	}

	/** The notification's text for now, e.g. 2024年5月15日 (水曜日) with the suffix 曜日. */
	static String today(String suffix) {
		// DAY_OF_WEEK runs from 1 for Sunday to 7, hence the - 1, and MONTH counts from 0, hence
		// the + 1. Only the first character of the weekday name is kept before the suffix: a
		// Wednesday gives (水曜日) with 曜日 and (水) with "".
		Calendar c = Calendar.getInstance();
		String[] names = { "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH)
				+ "日 (" + names[c.get(Calendar.DAY_OF_WEEK) - 1].charAt(0) + suffix + ")";
	}

	/** Asserts the ongoing notification of today and the alarm for the next midnight. */
	static void assertTodayNotifiedAndMidnightAlarmSet(String suffix) {
		// The notification is looked up under the id R.string.app_name.
		Notification notification = notifications().getNotification(R.string.app_name);
		assertEquals(today(suffix), notification.tickerText.toString());
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		Calendar c = Calendar.getInstance();
		// Worked example: Wednesday the 15th gives (4 - 1) * 31 + 15 = 108. Since a day is at most
		// 31, each weekday and day pair gets its own level.
		assertEquals((c.get(Calendar.DAY_OF_WEEK) - 1) * 31 + c.get(Calendar.DAY_OF_MONTH), notification.iconLevel);
		// The expected trigger is the next local midnight: tomorrow with every time field zeroed.
		// peekNextScheduledAlarm gives the earliest alarm that is scheduled.
		c.add(Calendar.DATE, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		assertEquals(c.getTimeInMillis(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void tickingTheDateNotificationPostsItAndUntickingCancelsIt() {
		Setting setting = open();
		box(setting, "check_noty_icon").setChecked(true);
		assertTodayNotifiedAndMidnightAlarmSet("曜日");
		box(setting, "check_noty_icon").setChecked(false);
		// Unticking removes the notification that ticking posted.
		assertEquals(0, notifications().size());
	}

	@Test
	public void calendarRefreshesTheNotificationOnFocusUnlessOpenedFromSetting() {
		// Stored before the calendar is built, so it starts with the notification option already
		// on.
		prefs().edit().putBoolean("check_noty_icon", true).commit();
		// When the calendar is opened from Setting with INTENT_SETTING true, gaining focus posts
		// nothing.
		Robolectric.buildActivity(NipponCal.class, new Intent(context(), NipponCal.class).putExtra("INTENT_SETTING", true)).setup().get().onWindowFocusChanged(true);
		assertEquals(0, notifications().size());
		Robolectric.buildActivity(NipponCal.class).setup().get().onWindowFocusChanged(true);
		// The calendar writes the short weekday.
		assertTodayNotifiedAndMidnightAlarmSet("");
	}

	@Test
	public void midnightAlarmPostsTheNewDayAndSetsTheNextAlarmWhileOn() throws Exception {
		Setting setting = open();
		box(setting, "check_noty_icon").setChecked(true);
		((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// The notification posted by ticking is cleared first, so the one checked afterwards can
		// only come from the alarm. Idling the main looper lets the fired alarm's work run before
		// the check.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		assertTodayNotifiedAndMidnightAlarmSet("曜日");

		box(setting, "check_noty_icon").setChecked(false);
		// Once the box is unticked, a fired alarm posts nothing and schedules no further alarm, so
		// the chain of midnight alarms ends.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		assertEquals(0, notifications().size());
		assertEquals(null, alarms().peekNextScheduledAlarm());
	}

	@Test
	public void buyingPremiumAsksTheStoreAndShowsThePremiumStateWhenBought() {
		// BillingService returns false for this product id, whereas BillingStore's own
		// requestPurchase always returns true.
		assertFalse(new BillingService().requestPurchase("no_such_product"));
		Setting setting = open();
		Button buy = (Button) setting.findViewById(R.id.btn_preference_buy);
		assertEquals(setting.getString(R.string.app_no_ad), buy.getText().toString());
		// BillingStore answers cancelled by default, so this click leaves paid_app false and the
		// label unchanged.
		buy.performClick();
		assertFalse(prefs().getBoolean("paid_app", false));
		assertEquals(setting.getString(R.string.app_no_ad), buy.getText().toString());

		// Only the next request ends bought. setOwned with no ids in the finally block clears the
		// owned products even if the click throws, so no later test starts out paid.
		BillingStore.completeNextPurchase();
		try {
			buy.performClick();
		} finally {
			BillingStore.setOwned();
		}
		assertTrue(prefs().getBoolean("paid_app", false));
		assertEquals(setting.getString(R.string.app_premium), buy.getText().toString());
		// Once paid, the same button opens the app's own store page instead of buying again.
		buy.performClick();
		assertEquals("market://details?id=belletra.android.jcal", shadowOf(setting).getNextStartedActivity().getDataString());
	}
}
