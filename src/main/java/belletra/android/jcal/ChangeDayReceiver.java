/*
 * Shows an ongoing status-bar notification with today's date and weekday when the check_noty_icon
 * preference is on, and schedules itself again for the next midnight. onReceive checks the
 * preference and calls notyIcon, which arms the next alarm and posts the notification. onReceive
 * then turns the screen on briefly with a timed wake lock. The alarm is armed only inside
 * notyIcon, so with the preference off the daily chain ends at that broadcast.
 */
package belletra.android.jcal;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import java.util.Calendar;

public class ChangeDayReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context ctx, final Intent intent) {

        final SharedPreferences pref = ctx.getSharedPreferences("belletra.android.jcal.settings",
                Context.MODE_PRIVATE);
        // A missing preference counts as off.
        final boolean flgNotyIcon = pref.getBoolean("check_noty_icon", false);

        if(flgNotyIcon){

        	notyIcon(ctx);
        	final PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            final WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
            // The timeout releases the lock by itself after 20000 ms, so no release call follows.
            wl.acquire(20000);

        }

	}

	private void notyIcon(final Context context){

		final Calendar cal = Calendar.getInstance();

		// icon image
		int week = cal.get(Calendar.DAY_OF_WEEK);

       	final int year = cal.get(Calendar.YEAR);
    	// Calendar.MONTH counts from 0, so the displayed text uses month + 1.
    	final int month = cal.get(Calendar.MONTH);
    	final int day = cal.get(Calendar.DAY_OF_MONTH);

       	// Packs weekday and day of month into one icon level, e.g. Wednesday (4) the 10th gives 3
       	// * 31 + 10 = 103; values run from 1 to 217.
       	final int iconIndex = (week - 1) * 31 + day;

       	// loop schedule
		final Intent alarmIntent = new Intent(context, ChangeDayReceiver.class);
	   	// A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent each day, so
	   	// scheduling again replaces the pending alarm rather than adding one.
	   	final PendingIntent sender = PendingIntent.getBroadcast(context, R.string.app_name, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	   	cal.setTimeInMillis(System.currentTimeMillis());
	   	// After resetting to now, moves to the start of the next day, e.g. any time on 03-15
	   	// schedules 03-16 00:00:00.000.
	   	cal.add(Calendar.DATE, 1);// be schedule at time for next day
	   	cal.set(Calendar.HOUR_OF_DAY, 0);
	   	cal.set(Calendar.MINUTE, 0);
	   	cal.set(Calendar.SECOND, 0);
	   	cal.set(Calendar.MILLISECOND, 0);

	   	// set alarm
    	final AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	   	// RTC alarms go by wall-clock time and do not wake a sleeping device.
	   	am.set(AlarmManager.RTC, cal.getTimeInMillis(), sender);

       	// ステータスバーに表示する日付と曜日
    	final String sNow = "" + year + context.getString(R.string.s_year)  + (month+1) + context.getString(R.string.s_month) + day + context.getString(R.string.s_day) + " (" + getStringWeek(context, week) + ")";

       	// マネージャーにノーティフィケーションを依頼
    	final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

       	// ノーティフィケーションのインスタンスを作成
       	final Notification notification = new Notification(
       			// ステータスバーのアイコン
       			R.drawable.noty_status,
       			// ステータスバーに表示する日付
       			sNow,
       			// 通知イベントの時刻をシステム時刻から取得
       			System.currentTimeMillis());

       	// アイコン画像を曜日と日付で切り替える
       	notification.iconLevel = iconIndex;

       	// Assigning leaves FLAG_ONGOING_EVENT as the only flag, keeping the notification through
       	// the user's clear-all; notify below uses the fixed app_name id, so each day's post
       	// replaces the previous one.
       	notification.flags = Notification.FLAG_ONGOING_EVENT;

       	// カレンダー画面を開くインテント
       	final Intent notyIntent = new Intent(context, NipponCal.class);
       	final PendingIntent contentIntent = PendingIntent.getActivity(
       			context,
       			0,
       			notyIntent,
       			PendingIntent.FLAG_UPDATE_CURRENT);

       	// Notificationのインスタンスに各種設定
       	notification.setLatestEventInfo(
       			context.getApplicationContext(),
    			// 通知のタイトル
       			sNow,
       			// 通知の本文
       			context.getString(R.string.app_name),
       			// 通知をクリックした時に起動するインテント
       			contentIntent);

       	// ノーティフィケーションを設置
       	notificationManager.notify(R.string.app_name, notification);
	}

    private CharSequence getStringWeek(final Context context, final int week) {
    	String result = "";
    	switch (week) {
		case Calendar.SUNDAY:
			result = context.getString(R.string.list_week_name_sun);
			break;
			
		case Calendar.MONDAY:
			result = context.getString(R.string.list_week_name_mon);
			break;
			
		case Calendar.TUESDAY:
			result = context.getString(R.string.list_week_name_tue);
			break;
			
		case Calendar.WEDNESDAY:
			result = context.getString(R.string.list_week_name_wed);
			break;
			
		case Calendar.THURSDAY:
			result = context.getString(R.string.list_week_name_thu);
			break;
			
		case Calendar.FRIDAY:
			result = context.getString(R.string.list_week_name_fri);
			break;
			
		case Calendar.SATURDAY:
			result = context.getString(R.string.list_week_name_sat);
			break;
		}

		return result;
	}

}
