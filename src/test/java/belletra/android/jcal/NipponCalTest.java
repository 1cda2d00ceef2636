/*
 * Starts the NipponCal activity under Robolectric and checks the month pages of its gallery. The
 * page checks cover titles, week layout, today's cell, holidays, rokuyo labels and birthday
 * buttons. Other tests cover the year wheel, the year dialog, themes, the custom background, and
 * the purchase path that hides the ad. Settings are written to the app's preference file before
 * start(), so the activity reads them when it is created. Cells are found by view id: the title is
 * 1000, the week header is 1 to 7, and dates start at 8.
 */
package belletra.android.jcal;

import static belletra.android.jcal.AppTestSupport.addBirthday;
import static belletra.android.jcal.AppTestSupport.allText;
import static belletra.android.jcal.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import belletra.android.jcal.InAppBilling.CatalogEntry;
import standin.BillingStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NipponCalTest {

	/**
	 * Read once per test instance; every expectation about today builds on these values.
	 */
	private final Calendar now = Calendar.getInstance();
	private final int year = now.get(Calendar.YEAR);
	private final int month = now.get(Calendar.MONTH) + 1;
	private final int day = now.get(Calendar.DAY_OF_MONTH);

	@Before
	public void setUp() {
		// Birthday lookups during start need the contacts provider in place.
		AppTestSupport.registerContacts();
	}

	private NipponCal start() {
		// setup() takes the activity through create, start and resume, so its first page is laid
		// out.
		return Robolectric.buildActivity(NipponCal.class).setup().get();
	}

	private static Gallery gallery(NipponCal cal) {
		return (Gallery) cal.findViewById(R.id.gallery_cal);
	}

	private static ViewGroup page(NipponCal cal) {
		return (ViewGroup) gallery(cal).getSelectedView();
	}

	/** Shows the page of the given month (1-12) as a swipe would. */
	private static ViewGroup showMonth(NipponCal cal, int y, int m) {
		// Each month is one gallery position counted from January of YEAR_MIN, so month m of year
		// y sits at (y - YEAR_MIN) × 12 + m - 1.
		gallery(cal).setSelection((y - NipponCal.YEAR_MIN) * 12 + m - 1);
		// Runs the work the selection posted, before the selected page is read.
		ShadowLooper.idleMainLooper();
		return page(cal);
	}

	private static String title(ViewGroup page) {
		return ((TextView) page.findViewById(1000)).getText().toString();
	}

	/** Today's date cell on a Sunday-first page: row 0 is the header, the 1st sits in its weekday's column. */
	private TextView todayCell(ViewGroup page) {
		Calendar first = (Calendar) now.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Row 1 begins at id 8, and the 1st sits at DAY_OF_WEEK + 7, with Sunday as 1. A month
		// starting on a Wednesday (4) puts the 1st at 11 and the 10th at 4 + 10 + 6 = 20. This
		// holds only while the week starts on Sunday.
		return (TextView) page.findViewById(first.get(Calendar.DAY_OF_WEEK) + day + 6);
	}

	/** The views of the page whose text is the given text, in layout order. */
	private static List<TextView> texts(ViewGroup page, String text) {
		List<TextView> found = new ArrayList<TextView>();
		// Looks only at the page's direct children, not at views nested inside them.
		for (int i = 0; i < page.getChildCount(); i++) {
			View v = page.getChildAt(i);
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
				found.add((TextView) v);
			}
		}
		return found;
	}

	@Test
	public void startsOnTheCurrentMonthPageWithTodayMarked() {
		NipponCal cal = start();
		ViewGroup page = page(cal);
		// December 31 gives the era in force at year end, which in 2019 is 令和 rather than 平成.
		Wareki w = new Wareki(year, 12, 31);
		assertTrue(title(page).startsWith(year + "年(" + w.getStrGengou() + w.getIWarekiYear() + ") " + month + "月("));
		assertEquals("日", ((TextView) page.findViewById(1)).getText().toString());
		assertEquals("土", ((TextView) page.findViewById(7)).getText().toString());
		// Row 1 starts with the 1st or with the tail of the previous month.
		int first = Integer.parseInt(((TextView) page.findViewById(8)).getText().toString());
		// A value above 20 is the tail of the previous month.
		assertTrue(first == 1 || first > 20);
		TextView today = todayCell(page);
		assertEquals(String.valueOf(day), today.getText().toString());
		// The default theme 00 marks today with cal_themes00_today.
		assertEquals(R.drawable.cal_themes00_today, shadowOf(today.getBackground()).getCreatedFromResId());
		assertEquals(String.valueOf(day), ((TextView) cal.findViewById(R.id.tv_today_d)).getText().toString());

		assertEquals("1868年(明治1) 1月(睦月)", title(showMonth(cal, 1868, 1)));
		assertEquals("2087年(令和69) 12月(師走)", title(showMonth(cal, 2087, 12)));
		// 220 years from 1868 to 2087, with twelve pages each.
		assertEquals(2640, gallery(cal).getCount());
	}

	@Test
	public void weekHeaderAndDatesFollowTheWeekStart() {
		// February 2026 starts on a Sunday.
		assertEquals("1", ((TextView) showMonth(start(), 2026, 2).findViewById(8)).getText().toString());
		// "2" makes the week start on Monday.
		prefs().edit().putString("list_week", "2").commit();
		ViewGroup page = showMonth(start(), 2026, 2);
		assertEquals("月", ((TextView) page.findViewById(1)).getText().toString());
		assertEquals("日", ((TextView) page.findViewById(7)).getText().toString());
		// The row now opens on Monday, January 26, and the 1st, a Sunday, moves to the last
		// column, id 14.
		assertEquals("26", ((TextView) page.findViewById(8)).getText().toString());
		assertEquals("1", ((TextView) page.findViewById(14)).getText().toString());
	}

	@Test
	public void todayButtonReturnsToTheCurrentMonth() {
		NipponCal cal = start();
		showMonth(cal, 1990, 5);
		cal.findViewById(R.id.btn_today).performClick();
		ShadowLooper.idleMainLooper();
		// mNowIndex is the gallery position of the current month's page.
		assertEquals(cal.mNowIndex, gallery(cal).getSelectedItemPosition());
	}

	@Test
	public void yearWheelListsTheYearsAndMovesToTheChosenOne() {
		NipponCal cal = start();
		cal.findViewById(R.id.btn_select).performClick();
		WheelDialog dialog = (WheelDialog) ShadowDialog.getLatestDialog();
		NumberPicker wheel = (NumberPicker) dialog.findViewById(R.id.wheel_year);
		String[] years = wheel.getDisplayedValues();
		// One entry per year from 1868 to 2087. The age is this year minus that year, so future
		// years show negative ages.
		assertEquals(220, years.length);
		assertEquals("1868年(明治1)　辰　" + (year - 1868) + "歳", years[0]);
		assertEquals("2087年(令和69)　未　" + (year - 2087) + "歳", years[219]);
		// The wheel value is the year's offset from 1868, and the wheel opens on this year.
		assertEquals(year - 1868, wheel.getValue());

		wheel.setValue(2000 - 1868);
		// iWheelNow is set by hand, because setValue alone does not fire NumberPicker's change
		// listener.
		dialog.iWheelNow = wheel.getValue();
		dialog.iButtonOK.performClick();
		ShadowLooper.idleMainLooper();
		// split on "(" with limit 3 turns "2000年(平成12) 5月(皐月)" into "2000年", "平成12) 5月" and "皐月)".
		// Joining the first two drops the lunar month name.
		assertEquals("2000年(平成12) " + month + "月", title(page(cal)).split("\\(", 3)[0] + "(" + title(page(cal)).split("\\(", 3)[1]);
	}

	@Test
	public void yearButtonShowsTheTwelveMonthsOfTheShownYear() {
		NipponCal cal = start();
		showMonth(cal, 2000, 1);
		cal.findViewById(R.id.btn_year).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof YearDialog);
		// The year dialog puts its title at id 1000 and month m at m × 100 + 1000, so months run
		// from 1100 to 2200.
		assertEquals("2000", ((TextView) dialog.findViewById(1000)).getText().toString());
		for (int m = 1; m <= 12; m++) {
			assertEquals(String.valueOf(m), ((TextView) dialog.findViewById(m * 100 + 1000)).getText().toString());
		}
	}

	@Test
	public void holidaysAndSubstituteHolidaysAreNamedUnderTheirDates() {
		NipponCal cal = start();
		ViewGroup page = showMonth(cal, 2024, 2);
		// Holiday names and the substitute day use theme 00's Sunday colour.
		int sun = cal.getResources().getColor(R.color.themes00_sun_color);
		assertEquals(sun, texts(page, "建国記念の日").get(0).getCurrentTextColor());
		// February 11, 2024 is a Sunday, so February 12 gets exactly one 振替休日 label.
		assertEquals(1, texts(page, "振替休日").size());
		// 2024-02-12, a Monday, is red like the holiday before it.
		assertEquals(sun, texts(page, "12").get(0).getCurrentTextColor());
		// May 5, 2024 is also a Sunday, while June has no holiday.
		assertEquals(1, texts(showMonth(cal, 2024, 5), "振替休日").size());
		assertEquals(0, texts(showMonth(cal, 2024, 6), "振替休日").size());
	}

	@Test
	public void rokuyoLabelsTheDatesWhenSet() {
		// check_rikuyo is set before start so the activity draws the labels.
		prefs().edit().putBoolean("check_rikuyo", true).commit();
		NipponCal cal = start();
		// 2024-02-10 is the first day of the first lunar month: 先勝. 2024-02-11 follows: 友引.
		ViewGroup page = showMonth(cal, 2024, 2);
		int rokuyo = texts(page, "大安").size() + texts(page, "赤口").size() + texts(page, "先勝").size()
				+ texts(page, "友引").size() + texts(page, "先負").size() + texts(page, "仏滅").size();
		// 29 labels for the 29 days of February 2024, so days of the neighbouring months shown on
		// the page carry none.
		assertEquals(29, rokuyo);
		TextView tenth = texts(page, "10").get(0);
		for (TextView label : texts(page, "先勝")) {
			// A label belongs to a date when its RelativeLayout rule aligns its top with that
			// date's cell. The test returns on the first match.
			if (label.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams
					&& ((android.widget.RelativeLayout.LayoutParams) label.getLayoutParams()).getRules()[android.widget.RelativeLayout.ALIGN_TOP] == tenth.getId()) {
				return;
			}
		}
		throw new AssertionError("2024-02-10 is not labelled 先勝");
	}

	@Test
	public void birthdayButtonsOpenTheBirthdayDialog() {
		// Two birthdays on the 5th of this month.
		addBirthday("山田太郎", "1990-" + String.format("%02d", month) + "-05");
		addBirthday("佐藤花子", "1985-" + String.format("%02d", month) + "-05");
		prefs().edit().putBoolean("check_birthday", true).commit();
		NipponCal cal = start();
		Button button = null;
		ViewGroup page = page(cal);
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i) instanceof Button) {
				// Keeps the last Button among the page's children, expected to be the only one,
				// for the 5th.
				button = (Button) page.getChildAt(i);
			}
		}
		// A day with two birthdays uses the btn_birthday_2 background.
		assertEquals(R.drawable.btn_birthday_2, shadowOf(button.getBackground()).getCreatedFromResId());
		button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog);
		String text = allText(dialog.getWindow().getDecorView());
		// Each entry is name(age), then a line with a full-width space and the birth date.
		assertTrue(text, text.contains("山田太郎(" + (year - 1990) + ")\n　1990年" + month + "月5日"));
		assertTrue(text, text.contains("佐藤花子(" + (year - 1985) + ")"));
	}

	@Test
	public void aFirstBirthdayWithoutAYearTurnsBirthdaysOff() {
		// A birthday written as month/day with no year.
		addBirthday("鈴木一郎", month + "/5");
		prefs().edit().putBoolean("check_birthday", true).commit();
		start();
		// Starting shows the no-birthday toast and switches check_birthday off, so later starts
		// skip birthdays.
		assertEquals(cal().getString(R.string.toast_no_birthday), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean("check_birthday", true));
	}

	@Test
	public void chosenThemeAndOwnBackgroundAreShown() throws Exception {
		// Theme "4" selects the cal_themes04 drawables.
		prefs().edit().putString("list_theme", "4").commit();
		NipponCal cal = start();
		assertEquals(R.drawable.cal_themes04_bg, shadowOf(cal.findViewById(R.id.img_background).getBackground()).getCreatedFromResId());
		TextView today = todayCell(page(cal));
		assertEquals(R.drawable.cal_themes04_today, shadowOf(today.getBackground()).getCreatedFromResId());

		File image = File.createTempFile("background", ".png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// A blank 640 × 960 PNG written to a temporary file.
			Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		prefs().edit().putBoolean("check_custom_bg", true).putString("custom_image_path", Uri.fromFile(image).toString()).commit();
		cal = start();
		// The file is decoded into the ImageView, with bg_alpha as its background.
		assertTrue(((ImageView) cal.findViewById(R.id.img_background)).getDrawable() instanceof BitmapDrawable);
		assertEquals(R.drawable.bg_alpha, shadowOf(cal.findViewById(R.id.img_background).getBackground()).getCreatedFromResId());
	}

	@Test
	public void firstLaunchRestoresPurchasesOnceAndPaidHidesTheAd() {
		NipponCal cal = start();
		// A fresh install is unpaid and shows the ad.
		assertEquals(View.VISIBLE, cal.findViewById(R.id.ad_main).getVisibility());
		assertFalse(prefs().getBoolean("paid_app", false));

		// From here on, BillingStore reports the paid product as owned.
		BillingStore.setOwned(CatalogEntry.PAID_APP_ID);
		try {
			start();
			// Without is_first set, this start does not restore purchases, so it stays unpaid.
			assertFalse(prefs().getBoolean("paid_app", false));
			prefs().edit().putBoolean("is_first", true).commit();
			cal = start();
		} finally {
			// Empties the owned list so later tests start unpaid.
			BillingStore.setOwned();
		}
		assertTrue(prefs().getBoolean("paid_app", false));
		assertEquals(View.GONE, cal.findViewById(R.id.ad_main).getVisibility());
		// The ad's placeholder view shrinks to zero height as well.
		assertEquals(0, cal.findViewById(R.id.iv_main_ad_dummy).getLayoutParams().height);
	}

	/**
	 * Returns the application context, used here to look up the toast text.
	 */
	private static android.content.Context cal() {
		return AppTestSupport.context();
	}
}
