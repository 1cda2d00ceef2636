/*
 * Drives the home-screen widget under Robolectric. Each test adds birthday rows to the contacts
 * provider, sends an update broadcast for one widget id, and reads the rendered view. The checks
 * cover the weekday, the date, the birthday icon, and the click that opens NipponCal. All dates
 * come from the clock read when the test instance is created.
 */
package belletra.android.jcal;

import static belletra.android.jcal.AppTestSupport.addBirthday;
import static belletra.android.jcal.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AndroidWidgetProviderTest {

	private final Calendar now = Calendar.getInstance();
	/**
	 * Zero-padded month and day, the MM-DD tail of an Event.START_DATE such as 1990-05-07.
	 */
	private final String monthDay = String.format("%02d-%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
	private ShadowAppWidgetManager widgets;
	private int id;

	@Before
	public void setUp() {
		// Registered before any update runs, so the widget's contact queries reach the test
		// provider.
		AppTestSupport.registerContacts();
		widgets = shadowOf(AppWidgetManager.getInstance(context()));
		id = widgets.createWidget(AndroidWidgetProvider.class, R.layout.widget);
	}

	/** Sends the widget update broadcast, as the home screen does, and returns the widget's view. */
	private View update() {
		// The explicit class delivers the broadcast straight to the provider, and the id array
		// limits the update to the widget created in setUp.
		context().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setClass(context(), AndroidWidgetProvider.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		// Broadcasts are delivered on the main looper. Idling it runs the update before the view
		// is read.
		ShadowLooper.idleMainLooper();
		return widgets.getViewFor(id);
	}

	@Test
	public void widgetShowsTodayAndOpensTheCalendar() {
		addBirthday("山田太郎", "1990-" + monthDay);
		// A date with a time after it can't be read; the widget still updates.
		addBirthday("田中次郎", "1991-" + monthDay + "T00:00:00");
		View widget = update();
		// Calendar.SUNDAY is 1, so DAY_OF_WEEK - 1 indexes this Sunday-first array.
		String[] names = { "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };
		assertEquals(names[now.get(Calendar.DAY_OF_WEEK) - 1], ((TextView) widget.findViewById(R.id.tv_widget_today_m)).getText().toString());
		assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), ((TextView) widget.findViewById(R.id.tv_widget_today_d)).getText().toString());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.iv_widget_birthday).getVisibility());

		widget.findViewById(R.id.tv_widget_today_d).performClick();
		Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NipponCal.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void birthdayIconNeedsTodaysMonthAndDayInAYearNotAfterThisOne() {
		// A birth year after the current one does not count, even with today's month and day.
		addBirthday("来年生まれ", (now.get(Calendar.YEAR) + 1) + "-" + monthDay);
		assertEquals(View.GONE, update().findViewById(R.id.iv_widget_birthday).getVisibility());
		addBirthday("今年生まれ", now.get(Calendar.YEAR) + "-" + monthDay);
		assertEquals(View.VISIBLE, update().findViewById(R.id.iv_widget_birthday).getVisibility());
	}

	@Test
	public void birthdayIconIsHiddenWithoutABirthdayToday() {
		Calendar tomorrow = (Calendar) now.clone();
		// add rolls over month and year ends, so on the last day of a month this becomes the 1st
		// of the next.
		tomorrow.add(Calendar.DATE, 1);
		addBirthday("明日生まれ", String.format("1980-%02d-%02d", tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)));
		assertEquals(View.GONE, update().findViewById(R.id.iv_widget_birthday).getVisibility());
	}
}
