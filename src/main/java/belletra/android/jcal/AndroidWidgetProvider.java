/*
 * Drives a home-screen widget that shows today's weekday and day of month, opens NipponCal when
 * either is tapped, and shows a birthday icon when a contact's birthday is today. Broadcasts reach
 * onReceive, whose super call dispatches onUpdate. onUpdate rebuilds the shared static RemoteViews
 * once per widget id, then fills in the date and the icon. onReceive then pushes that same
 * RemoteViews to every widget of this provider. Birthdays come from the contacts provider through
 * two date-range queries that together cover one year starting today.
 */
package belletra.android.jcal;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AndroidWidgetProvider extends AppWidgetProvider {
	/**
	 * Read once when the provider instance is built; mYear, mMonth and mDay below are taken from
	 * it at that moment.
	 */
	private final Calendar c = Calendar.getInstance();

	private static final String CLICK_NAME_ACTION = "belletra.android.jcal.action.widget.click";

	private static final int UPCOMING_COUNT = 999;

	/**
	 * Shared by all instances and static methods: updateAppWidget replaces it, onUpdate edits it
	 * and onReceive sends it to every widget.
	 */
	private static RemoteViews rv;

	public List<BContact> allBirthday;

	public static int isChange = 0;

	public Context con;

	public final int mYear = c.get(Calendar.YEAR);
	public final int mMonth = c.get(Calendar.MONTH);
	public final int mDay = c.get(Calendar.DAY_OF_MONTH);

	// 今日から１年間の間に誕生日が来る連絡先を検索します。
	// _warnig_ 元旦、及び大晦日付近でうまく検索できない恐れあり
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		final int N = appWidgetIds.length;

		// Perform this loop procedure for each App Widget that belongs to this
		// provider
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
		allBirthday = upcomingBirthday(context);

		// Must be set before getStringWeek runs below, since that method reads its strings through
		// con.
		con = context;

		rv.setTextViewText(R.id.tv_widget_today_m,
				getStringWeek(c.get(Calendar.DAY_OF_WEEK)));
		rv.setTextViewText(R.id.tv_widget_today_d, mDay + "");
		// 今日が誕生日の連絡先があれば誕生日アイコンを表示
		if (allBirthday != null) {
			if (allBirthday.size() > 0) {

				for (int i = 0; i < allBirthday.size(); i++) {
					// Calendar.MONTH counts from 0, so mMonth + 1 matches the 1-based month parsed
					// by BContact; entries that failed to parse carry -1 and never match. The icon
					// ends VISIBLE if any entry falls on today and GONE otherwise.
					if (allBirthday.get(i).birthday_y <= mYear
							&& allBirthday.get(i).birthday_m == mMonth + 1
							&& allBirthday.get(i).birthday_d == mDay) {
						rv.setViewVisibility(R.id.iv_widget_birthday,
								View.VISIBLE);
						break;
					}
					rv.setViewVisibility(R.id.iv_widget_birthday, View.GONE);
				}
			} else {
				rv.setViewVisibility(R.id.iv_widget_birthday, View.GONE);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Dispatches standard widget broadcasts such as updates to onUpdate, which edits rv before
		// it is sent below.
		super.onReceive(context, intent);

		// Covers broadcasts that arrive before updateAppWidget has created any views.
		if (rv == null) {
			rv = new RemoteViews(context.getPackageName(), R.layout.widget);
		}

		intent.getAction().equals(CLICK_NAME_ACTION);

		// you must update all, because I don't know what are were clicked.
		AppWidgetManager appWidgetManger = AppWidgetManager.getInstance(context);
		int[] appIds = appWidgetManger
				.getAppWidgetIds(new ComponentName(context,
						AndroidWidgetProvider.class));
		appWidgetManger.updateAppWidget(appIds, rv);
	}

	public static void updateAppWidget(Context context,
			AppWidgetManager appWidgeManger, int appWidgetId) {
		// Each call discards the previous views, so only the last widget id's views keep these
		// click intents and the later edits from onUpdate.
		rv = new RemoteViews(context.getPackageName(), R.layout.widget);

		// 今日ボタンにカレンダーを呼び出す処理を記述
		Intent defineIntent = new Intent(context, NipponCal.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				defineIntent, 0);
		rv.setOnClickPendingIntent(R.id.tv_widget_today_m, pendingIntent);
		rv.setOnClickPendingIntent(R.id.tv_widget_today_d, pendingIntent);

		// update, this method must call at the end of this method.
		appWidgeManger.updateAppWidget(appWidgetId, rv);
	}

	// --------------------------------------------------------------------------------------------------------------------
	/**
	 * 連絡先の誕生日を今日から12月31日まで、続けて1月1日から昨日までの順に検索します。
	 * @param ctx
	 * @return 誕生日順の連絡先（最大UPCOMING_COUNT件）
	 */
	public static List<BContact> upcomingBirthday(Context ctx) {

		GregorianCalendar calendar = new GregorianCalendar();
		// Calendar arithmetic rolls over month and year boundaries, e.g. on March 1 yesterday
		// becomes 02-28 or 02-29.
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		Date date = calendar.getTime();

		// 1年に満たない場合は年またぎの検索
		String today = new SimpleDateFormat("MM-dd").format(new Date());
		String yestday = new SimpleDateFormat("MM-dd").format(date);
		// On 03-15 this query covers 03-15 to 12-31 and the second covers 01-01 to 03-14;
		// zero-padded MM-dd strings sort in date order.
		List<BContact> firstPart = upcomingBirthday(ctx, today, "12-31",
				UPCOMING_COUNT);
		// The second query asks only for the remaining quota, keeping the total at or under
		// UPCOMING_COUNT. On January 1 the first query already spans the whole year.
		if (firstPart.size() < UPCOMING_COUNT && !today.equals("01-01")) {
			firstPart.addAll(upcomingBirthday(ctx, "01-01", yestday,
					UPCOMING_COUNT - firstPart.size()));
		}
		return firstPart;

	}

	/**
	 * fromDate,toDate の範囲で誕生日で絞り込むクエリ。結果をList<BContact>に変換して返す.
	 */
	public static List<BContact> upcomingBirthday(Context ctx, String fromDate,
			String toDate, int rows) {
		// The filter keeps birthday events and uses SQLite's 1-based substr from the sixth
		// character, so for a value like 1990-03-15 it compares and sorts on 03-15, ignoring the
		// year.
		Uri dataUri = ContactsContract.Data.CONTENT_URI;
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Event.CONTACT_ID,
				ContactsContract.CommonDataKinds.Event.START_DATE };

		/*
		 * mimetype = "vnd.android.cursor.item/contact_event" and
		 * Event.TYPE=3 and substr(START_DATE,6) between "MM-dd" and
		 * "MM-dd" order by substr(START_DATE,6)
		 */
		Cursor c = ctx.getContentResolver().query(
				dataUri,
				projection,
				ContactsContract.CommonDataKinds.Event.MIMETYPE
						+ "= ? AND "
						+ ContactsContract.CommonDataKinds.Event.TYPE
						+ "="
						+ ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY
						+ " AND substr("
						+ ContactsContract.CommonDataKinds.Event.START_DATE
						+ ",6) >= ? AND substr("
						+ ContactsContract.CommonDataKinds.Event.START_DATE
						+ ",6) <= ?",
				new String[] {
						ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
						fromDate, toDate },
				"substr(" + ContactsContract.CommonDataKinds.Event.START_DATE
						+ ",6)");

		List<BContact> result = new ArrayList<BContact>();

		try {
			// Stops at the cursor's end or after rows entries, whichever comes first; rows of 0 or
			// less gives an empty list.
			for (int i = 0; c.moveToNext() && i < rows; i++) {
				result.add(new BContact(c.getString(0), c.getString(1), c
						.getString(2)));
			}
		} finally {
			// Releases the cursor even if building a BContact throws.
			c.close();
		}
		return result;
	}

	// for names of a week
	private CharSequence getStringWeek(final int mConDayOfWeek) {

		String week = "";
		// Any value outside Calendar.SUNDAY to SATURDAY returns an empty string.
		switch (mConDayOfWeek) {
		case Calendar.SUNDAY:
			week = con.getString(R.string.list_week_name_sun);
			break;
		case Calendar.MONDAY:
			week = con.getString(R.string.list_week_name_mon);
			break;
		case Calendar.TUESDAY:
			week = con.getString(R.string.list_week_name_tue);
			break;
		case Calendar.WEDNESDAY:
			week = con.getString(R.string.list_week_name_wed);
			break;
		case Calendar.THURSDAY:
			week = con.getString(R.string.list_week_name_thu);
			break;
		case Calendar.FRIDAY:
			week = con.getString(R.string.list_week_name_fri);
			break;
		case Calendar.SATURDAY:
			week = con.getString(R.string.list_week_name_sat);
			break;
		}

		return week;
	}

}
