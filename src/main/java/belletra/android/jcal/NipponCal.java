/*
 * Shows a Japanese month calendar as a swipeable gallery with one page per month from 1868 through
 * 2087, and the inner adapter builds each page when it is needed. onCreate reads the settings
 * preferences, loads contact birthdays, builds the year-picker labels and wires the buttons, then
 * setCalendar installs the adapter at the current month. The selection listener keeps iYear and
 * mPosition matched to the visible page. getPositionYear and getPositionMonth turn a page position
 * into a year and a 1-based month. Preference flags switch optional layers on each page (rokuyo
 * labels, national holidays, birthday buttons), and a daily status notification with a midnight
 * alarm is posted when the window gains focus.
 */
package belletra.android.jcal;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import daidai.android.mycorelib.AdManager;
import daidai.android.mycorelib.Anime;
import daidai.wheel.widget.WheelView;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import belletra.android.jcal.InAppBilling.BillingService;

public class NipponCal extends Activity {

	public final static String TAG = "NipponCal";
	
	/**
	 * Used for the small label overlays, which size themselves to their text.
	 */
	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

	public static int YEAR_MIN = 1868;
	/**
	 * The last year is inclusive, so the range 1868..2087 holds 220 years.
	 */
	public static int YEAR_MAX = YEAR_MIN + 219;
	/**
	 * One weekday header row plus six date rows. Six weeks always fit: a 31-day month that starts
	 * in the last column ends in cell 6 + 31 = 37 of the 42 date cells.
	 */
	public static int CAL_ROW = 7;
	public static int CAL_COL = 7;
	/**
	 * Cell width in 320-wide design pixels, scaled through fitDisplaySize.
	 */
	public static int CELL_W = 40;

	/**
	 * Text sizes go straight to TextView.setTextSize, which reads them as scaled pixels, so they
	 * do not follow display width. TEXT_TITLE_HEIGHT is a layout height in design pixels and does
	 * pass through fitDisplaySize.
	 */
	public static int TEXT_TITLE_SIZE = 22;
	public static int TEXT_TITLE_HEIGHT = 54;
	public static int TEXT_WEEK_SIZE = 14;
	public static int TEXT_THIS_SIZE = 22;
	public static int TEXT_OTHER_SIZE = 18;

	/**
	 * Set at the start of onCreate. fitDisplaySize and every cell height read these values, so
	 * they stay zero until then.
	 */
	public static int displayWidth;
	public static int displayHeight;
	
	/**
	 * 49 cells, given view ids 1..49 in getView.
	 */
	public static int CAL_CELLs = CAL_COL * CAL_ROW;

	/**
	 * Read once when the activity is constructed, so "today" is fixed for the life of this
	 * instance: the highlight and mNowIndex do not roll over at midnight.
	 */
	private final Calendar c = Calendar.getInstance();
	public final int mYear = c.get(Calendar.YEAR);
	public final int mMonth = c.get(Calendar.MONTH);
	public final int mDay = c.get(Calendar.DAY_OF_MONTH);
	/**
	 * Year of the selected page; starts at the current year and is updated by the selection
	 * listener.
	 */
	private int iYear = c.get(Calendar.YEAR);

	public final int MONTH_OF_YEAR = 12;
	/**
	 * 220 years × 12 = 2640 pages, which is the gallery's item count.
	 */
	public final int mMaxIndex = (YEAR_MAX - YEAR_MIN + 1) * MONTH_OF_YEAR;
	/**
	 * Page index of the current month; for June 2024 (mMonth 5) it is 156 * 12 + 5 = 1877.
	 */
	public final int mNowIndex = (mYear - YEAR_MIN) * MONTH_OF_YEAR + mMonth;
	public int mPosition;

	private Themes theme;

	private ExtendGallery gallery;
	private ImageView imgBack;

	/**
	 * Compared through getWeekNum with Calendar.SUNDAY and Calendar.SATURDAY, so the column
	 * arithmetic treats it as Calendar's 1 (Sunday) .. 7 (Saturday) numbering.
	 */
	private int firstDayOfWeek;

	private boolean flgRikuyo;
	private boolean flgHoliday;
	private boolean flgBirthday;
	private boolean flgCustomBg;
	private boolean flgNotyIcon;
	private String strCustomImagePath;
	private boolean isFromSetting;
	private int themeNumber;
	private YearDialog yearDialog;

	/**
	 * Loaded once in onCreate; the adapter scans the whole list again for every page it builds.
	 */
	public List<BContact> allBirthday; // 一年の全員
	/**
	 * Index i holds the label for year YEAR_MIN + i, matching the wheel index.
	 */
	public String[] yearItems;

	/**
	 * Kept so that recycleCustomBmp can release the previous image before a new decode.
	 */
	private Bitmap customBitmap; // 背景画像用保持

	/**
	 * Indexed by month - 1. February's 0 is never read, because getDaysOfYearMonth answers month 2
	 * with the leap-year rule.
	 */
	public int[] daysOfMonth = { 
			31, 0, 31, 30, 31, 
			30, 31, 31, 30, 31, 
			30, 31 };

	/**
	 * The path stays empty unless the custom background flag is on, and isFromSetting stays false
	 * unless the launch intent says otherwise.
	 */
	public NipponCal() {
		strCustomImagePath = "";
		isFromSetting = false;
		customBitmap = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android rejects the feature
		// request once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// The display size is stored first because fitDisplaySize and the page layout depend on
		// it.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();

		// Every setting comes from this private preferences file. The defaults below apply until
		// Setting has written values.
		SharedPreferences sharedPreferences = getSharedPreferences("belletra.android.jcal.settings", MODE_PRIVATE);

		flgHoliday = sharedPreferences.getBoolean("check_holiday", true);
		flgRikuyo = sharedPreferences.getBoolean("check_rikuyo", false);
		flgBirthday = sharedPreferences.getBoolean("check_birthday", false);
		flgCustomBg = sharedPreferences.getBoolean("check_custom_bg", false);
		flgNotyIcon = sharedPreferences.getBoolean("check_noty_icon", false);

		if (flgCustomBg)
			strCustomImagePath = sharedPreferences.getString("custom_image_path","");

		// The week-start and theme settings are stored as strings and parsed here. A non-numeric
		// value would throw NumberFormatException.
		firstDayOfWeek = new Integer(sharedPreferences.getString("list_week",getResources().getString(R.string.list_week_value_sun)));
		themeNumber = new Integer(sharedPreferences.getString(getString(R.string.setting_theme_key),getString(R.string.list_item_theme_value_00)));
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// True when the launch came through Setting; onWindowFocusChanged then skips the
			// notification.
			isFromSetting = extras.getBoolean("INTENT_SETTING");
		}

		// is_first is cleared and committed before restoreTransactions, so the restore is
		// requested on the first launch only, whether or not it succeeds.
		boolean isFirst = sharedPreferences.getBoolean("is_first", true);
		if (isFirst) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("is_first", false);
			editor.commit();

			BillingService mBillingService = new BillingService();
			mBillingService.setContext(this);
			mBillingService.restoreTransactions();
		}

		Boolean flgPaid = sharedPreferences.getBoolean("paid_app", false);
		// For a paid install, the ad placeholder collapses to zero height and the ad view is
		// hidden and closed, giving its space to the calendar.
		if (flgPaid) {
			ImageView ivDummy = (ImageView) findViewById(R.id.iv_main_ad_dummy);
			ivDummy.getLayoutParams().height = 0;
			AdManager ad = (AdManager) findViewById(R.id.ad_main);
			ad.setVisibility(View.GONE);
			ad.closeAllAd();
		}

		/*
		 * Start setting data
		 */
		allBirthday = upcomingBirthday(getBaseContext());

		// Example: with mYear 2024, the entry for 2000 reads year 2000, its era label, its zodiac
		// sign and an age of 24. The era comes from December 31, so the era in force at year end
		// names the year. Years after mYear get a negative age.
		yearItems = new String[YEAR_MAX - YEAR_MIN + 1];
		for (int i = 0; i < yearItems.length; i++) {
			int year = YEAR_MIN + i;
			Wareki w = new Wareki(year, 12, 31);
			String WarekiYear = new StringBuilder().append(w.getStrGengou())
					.append(w.getIWarekiYear()).toString();

			yearItems[i] = new StringBuilder().append(year).append("年")
					.append("(").append(WarekiYear).append(")").append("　")
					.append(get12Toshi(year)).append("　").append(mYear - year)
					.append("歳").toString();
			}

		// A custom background forces CUSTOM_THEME whatever theme number is stored.
		if (flgCustomBg) {
			theme = new Themes(Themes.CUSTOM_THEME);
		} else {
			theme = new Themes(themeNumber);
		}

		imgBack = (ImageView) findViewById(R.id.img_background);

		TextView tvTodayM = (TextView) findViewById(R.id.tv_today_m);
		// Today's full weekday name and day number come from the calendar captured at
		// construction.
		tvTodayM.setText(getFullStringWeek(c.get(Calendar.DAY_OF_WEEK)));
		TextView tvTodayD = (TextView) findViewById(R.id.tv_today_d);
		tvTodayD.setText(Html.fromHtml(new StringBuilder().append(mDay)
				.toString()));

		ImageButton btnSelect = (ImageButton) findViewById(R.id.btn_select);
		btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// WheelView.TEXT_SIZE is static, so it is set before the dialog builds its wheel.
				// The wheel starts at the page's year minus YEAR_MIN.
				WheelView.TEXT_SIZE = (int)fitDisplaySize(16);
				final WheelDialog dialog = new WheelDialog(NipponCal.this, getString(R.string.dialog_btn_title), getPositionYear(mPosition)
						- YEAR_MIN, yearItems);

				dialog.iButtonOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The wheel index is the year offset from YEAR_MIN, the same index as
						// yearItems. This keeps the month of page mPosition and moves to the
						// chosen year.
						gallery.setSelection(dialog.iWheelNow * MONTH_OF_YEAR
								+ getPositionMonth(mPosition) - 1);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		ImageButton btnToday = (ImageButton) findViewById(R.id.btn_today);
		btnToday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilds the adapter and jumps to the current month's page.
				setCalendar(mNowIndex);
			}
		});

		ImageButton btnYear = (ImageButton) findViewById(R.id.btn_year);
		btnYear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Creates a dialog only when none is showing, so repeated taps cannot stack
				// dialogs. It opens on the year of the visible page.
				if (yearDialog == null || !yearDialog.isShowing()) {
					yearDialog = new YearDialog(NipponCal.this, iYear, theme);
					yearDialog.show();
				}
			}
		});

		ImageButton btnSetting = (ImageButton) findViewById(R.id.btn_setting);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity finishes after starting Setting. Preferences are read again only
				// by the onCreate of a new instance.
				Intent intent = new Intent(NipponCal.this, Setting.class);
				intent.putExtra("main", 0);
				startActivity(intent);
				finish();
			}
		});

		setCalendar(mNowIndex);
		// The theme background is set behind imgBack's image; setCustomBg then places the decoded
		// bitmap over it when the decode succeeds.
		imgBack.setBackgroundResource(theme.getIdBg());
		setCustomBg();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs every time the window gains focus, so the notification is re-posted and the
		// midnight alarm rescheduled each time the activity returns to the front.
		if (hasFocus) {
			if (flgNotyIcon && !isFromSetting) {
				notyIcon();
			}
		}
	}

	/**
	 * Maps year % 12 onto the twelve-year animal cycle. For example, 2016 % 12 = 0 gives monkey
	 * and 2020 % 12 = 4 gives rat. Years here are at least 1868, so the remainder is never
	 * negative.
	 */
	private String get12Toshi(int year) {
		int toshi = year % 12;
		String t = "";

		switch (toshi) {
		case 0: t = getString(R.string.s_monkey); break; 
		case 1: t = getString(R.string.s_rooster); break; 
		case 2: t = getString(R.string.s_dog); break; 
		case 3: t = getString(R.string.s_pig); break; 
		case 4: t = getString(R.string.s_rat); break; 
		case 5: t = getString(R.string.s_ox); break; 
		case 6: t = getString(R.string.s_tiger); break; 
		case 7: t = getString(R.string.s_rabbit); break; 
		case 8: t = getString(R.string.s_dragon); break; 
		case 9: t = getString(R.string.s_snake); break; 
		case 10: t = getString(R.string.s_horse); break; 
		case 11: t = getString(R.string.s_goat); break; 
		default:
			break;
		}

		return t;
	}

	/*
	 * 
	 * Start calendar methods
	 * 
	 */
	private void setCalendar(int nowIndex) {
		// Each call installs a fresh adapter, so every page is rebuilt (for example, by the today
		// button) before the gallery jumps to nowIndex.
		gallery = (ExtendGallery) findViewById(R.id.gallery_cal);
		CalAdapter adapter = new CalAdapter(this);
		gallery.setAdapter(adapter);
		gallery.setSelection(nowIndex);

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		};

		AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position,
					long id) {
				// iYear and mPosition hold the page shown; the year and wheel buttons read them.
				// getView also builds the neighbour pages, so it can't set them.
				iYear = getPositionYear(position);
				mPosition = position;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		};

		gallery.setOnItemClickListener(listener);
		gallery.setOnItemSelectedListener(selectedListener);
	}

	private void setCustomBg() {
		// Decodes in two passes: first only the image size, then a sampled-down bitmap, so the
		// full-resolution image is not held in memory.
		if (flgCustomBg) {
			ContentResolver cr = getContentResolver();
			Uri uri = Uri.parse(strCustomImagePath);
			try {
				/* 縮小してロードする */
				// Factory生成
				BitmapFactory.Options options;
				options = new BitmapFactory.Options();

				// 画像サイズのみを取得
				options.inJustDecodeBounds = true;
				// The second options object keeps its defaults apart from inSampleSize, so it
				// really decodes pixels.
				BitmapFactory.Options options2 = new BitmapFactory.Options();

				// The previous bitmap is released before decoding the new one.
				recycleCustomBmp();

				try {
					try (InputStream in = cr.openInputStream(uri)) {
						// With inJustDecodeBounds set, decodeStream returns null and only fills
						// outWidth and outHeight, so customBitmap is null at this point.
						customBitmap = BitmapFactory.decodeStream(in, null, options);
					}

					// 画像取得
					// Integer division picks the smaller of the width and height ratios. A
					// 3000x4000 image on a 480x800 display gives ratios 6 and 5, so the sample
					// size is 5. BitmapFactory treats sample sizes below 1 as 1, which covers
					// images smaller than the display.
					if (options.outWidth / displayWidth > options.outHeight / displayHeight) {
						options2.inSampleSize = options.outHeight / displayHeight;
					} else {
						options2.inSampleSize = options.outWidth / displayWidth;
					}

					try (InputStream in = cr.openInputStream(uri)) {
						customBitmap = BitmapFactory.decodeStream(in, null, options2);
					}

				} catch (OutOfMemoryError e) {
					// GCを呼び出す
					System.gc();

					// Retries the scaled decode; options only reads the size.
					try (InputStream in = cr.openInputStream(uri)) {
						customBitmap = BitmapFactory.decodeStream(in, null, options2);
					}
				}

			} catch (IOException e) {
				// 読み取り失敗時の処理
				e.printStackTrace();
			}

			// Only a successful decode replaces the image; otherwise the theme background set in
			// onCreate stays visible.
			if (customBitmap != null)
				imgBack.setImageBitmap(customBitmap);
		}
	}

	private void recycleCustomBmp() {
		if (customBitmap != null && !customBitmap.isRecycled()) {
			customBitmap.recycle();
		}
	}

	/**
	 * One page per month. Items and ids are just the position, and getView builds a new page on
	 * each call without reusing convertView.
	 */
	class CalAdapter extends BaseAdapter {

		private Context mContext;

		public CalAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mMaxIndex;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// create a calendar page for the month at the given position
		public View getView(int position, View convertView, ViewGroup parent) {

			// firstDayOfMonth is Calendar's 1..7 weekday of the 1st; month here is 1-based.
			int firstDayOfMonth = getFirstDayWeek(getPositionYear(position),
					getPositionMonth(position));
			int year = getPositionYear(position);
			int month = getPositionMonth(position);
			int dayOfMonth = getDaysOfYearMonth(year, month);

			// The era label again uses December 31, matching the year picker labels.
			Wareki w = new Wareki(year, 12, 31);
			String WarekiYear = new StringBuilder().append(w.getStrGengou())
					.append(w.getIWarekiYear()).toString();

			RelativeLayout calLayout = new RelativeLayout(mContext);
			// Page width is 308 design pixels: a 14-pixel spacer plus the 280-pixel title. Height
			// is seven rows of displayWidth / 8 plus the title. On a 480-wide display that is 420
			// + 81 = 501 pixels.
			calLayout.setLayoutParams(new Gallery.LayoutParams(
					(int) fitDisplaySize(308), 
					displayWidth * CAL_ROW / (CAL_ROW + 1)
							+ (int) fitDisplaySize(TEXT_TITLE_HEIGHT)));

			ImageView nullImage = new ImageView(mContext);
			// The spacer and title ids 2000 and 1000 stay clear of the cell ids 1..49.
			nullImage.setId(2000);
			calLayout.addView(nullImage, new RelativeLayout.LayoutParams(
					(int) fitDisplaySize(14), 
					(int) fitDisplaySize(TEXT_TITLE_HEIGHT)));

			TextView calTitle = new TextView(mContext);
			calTitle.setId(1000);
			calTitle.setTextColor(getResources().getColor(theme.getIdWeek()));
			calTitle.setShadowLayer(1, 1, 1, getResources().getColor(
					theme.getIdShadow()));
			// Title shows the Gregorian year, the era in small secondary-colored type, the month
			// number and the month name from the 0-based getStringMonth.
			calTitle.setText(Html.fromHtml(new StringBuilder()
					.append(year)
					.append(getString(R.string.s_year))
					.append("<small><font color=")
					.append(getResources().getColor(theme.getIdOther()))
					.append(">")
					.append("(").append(WarekiYear).append(")")
					.append("</font></small>")
					.append(" ")
					.append(month)
					.append(getString(R.string.s_month))
					.append("<small><font color=")
					.append(getResources().getColor(theme.getIdOther()))
					.append(">")
					.append("(")
					.append(getStringMonth(month - 1))
					.append(")")
					.append("</font></small>").toString()));

			calTitle.setBackgroundResource(theme.getIdCell());
			calTitle.setGravity(Gravity.CENTER_VERTICAL);
			calTitle.setPadding((int) fitDisplaySize(8), 0, 0, 0);
			calTitle.setTextSize(TEXT_TITLE_SIZE);
			Anime.fadeInAnime(calTitle, 400, 1f, 1f);

			RelativeLayout.LayoutParams pTitle = new RelativeLayout.LayoutParams(
					(int) fitDisplaySize(280), 
					(int) fitDisplaySize(TEXT_TITLE_HEIGHT));
			pTitle.addRule(RelativeLayout.RIGHT_OF, nullImage.getId());

			calLayout.addView(calTitle, pTitle);

			TextView[] tvCals = new TextView[CAL_CELLs];

			for (int rows = 0; rows < CAL_ROW; rows++) {
				for (int cols = 0; cols < CAL_COL; cols++) {
					// Cells are numbered row by row, 0..48. Ids start at 1 because RelativeLayout
					// treats a rule whose anchor is 0 as unset.
					int tvIndex = (CAL_COL * rows) + cols;

					tvCals[tvIndex] = new TextView(mContext);
					tvCals[tvIndex].setId(tvIndex + 1);
					tvCals[tvIndex].setGravity(Gravity.CENTER);

					RelativeLayout.LayoutParams p = 
						new RelativeLayout.LayoutParams(
								(int) fitDisplaySize(CELL_W), 
								displayWidth / (CAL_ROW + 1));

					// Each row hangs below the first cell of the row above, whose id is 7 * (rows
					// - 1) + 1; row 0 hangs below the title.
					if (rows != 0)
						p.addRule(RelativeLayout.BELOW, (CAL_COL * (rows - 1)) + 1);
					else
						p.addRule(RelativeLayout.BELOW, calTitle.getId());

					// The previous cell in the row has id tvIndex. Column 0 lines up with the
					// title's left edge.
					if (cols != 0)
						p.addRule(RelativeLayout.RIGHT_OF, tvIndex);
					else
						p.addRule(RelativeLayout.ALIGN_LEFT, calTitle.getId());

					calLayout.addView(tvCals[tvIndex], p);

					if (rows == 0) {
						// Header names start at firstDayOfWeek and wrap through getWeekNum. With a
						// Monday start (2), column 6 gives 8, which wraps to 1, Sunday. Sunday and
						// Saturday get their own theme colors.
						tvCals[tvIndex].setText(getStringWeek(getWeekNum(firstDayOfWeek + cols)));
						if (getWeekNum(firstDayOfWeek + cols) == Calendar.SUNDAY) {
							tvCals[tvIndex].setTextColor(getResources().getColor(theme.getIdSun()));
							tvCals[tvIndex].setShadowLayer(1, 1, 1, 
									getResources().getColor(theme.getIdShadow()));
						} else if (getWeekNum(firstDayOfWeek + cols) == Calendar.SATURDAY) {
							tvCals[tvIndex].setTextColor(getResources().getColor(theme.getIdSat()));
							tvCals[tvIndex].setShadowLayer(1, 1, 1, 
									getResources().getColor(theme.getIdShadow()));
						} else {
							tvCals[tvIndex].setTextColor(getResources().getColor(theme.getIdWeek()));
							tvCals[tvIndex].setShadowLayer(1, 1, 1, 
									getResources().getColor(theme.getIdShadow()));
						}
						tvCals[tvIndex].setBackgroundResource(R.drawable.bg_alpha);
						tvCals[tvIndex].setTextSize(TEXT_WEEK_SIZE);

					} else {
						// Example with a Sunday start (1) and a month starting on Wednesday (4):
						// cell 7 gets 7 - 4 - 6 + 1 = -2, a previous-month day, and cell 10 gets
						// 1. When the week start is later than the 1st's weekday, the extra -7
						// shifts day 1 out of the header row. For a Monday start and a Sunday 1st,
						// day 1 lands in cell 13 instead of 6.
						int day;
						if (firstDayOfWeek > firstDayOfMonth)
							day = (tvIndex - firstDayOfMonth) - 6 + firstDayOfWeek - 7;
						else
							day = (tvIndex - firstDayOfMonth) - 6 + firstDayOfWeek;

						if (day > 0 && day <= dayOfMonth) {
							// mMonth is 0-based, hence month - 1.
							if (year == mYear && month - 1 == mMonth && day == mDay) {
								tvCals[tvIndex].setText(new StringBuilder().append(day).toString());
								tvCals[tvIndex].setBackgroundResource(theme.getIdToday());

							} else {
								tvCals[tvIndex].setText(new StringBuilder().append(day).toString());
								tvCals[tvIndex].setBackgroundResource(theme.getIdCell());
							}

							if (getWeekNum(firstDayOfWeek + cols) == Calendar.SUNDAY) {
								tvCals[tvIndex].setTextColor(getResources().getColor(theme.getIdSun()));
								tvCals[tvIndex].setShadowLayer(1, 1, 1, 
										getResources().getColor(theme.getIdShadow()));
							} else if (getWeekNum(firstDayOfWeek + cols) == Calendar.SATURDAY) {
								tvCals[tvIndex].setTextColor(getResources().getColor(theme.getIdSat()));
								tvCals[tvIndex].setShadowLayer(1, 1, 1, 
										getResources().getColor(theme.getIdShadow()));
							} else {
								tvCals[tvIndex].setTextColor(getResources().getColor(theme.getIdWeek()));
								tvCals[tvIndex].setShadowLayer(1, 1, 1, 
										getResources().getColor(theme.getIdShadow()));
							}

							tvCals[tvIndex].setTextSize(TEXT_THIS_SIZE);
							
							if (flgRikuyo) {
								try {
									int index;
									// Inverting the day formula returns this cell's index, so the
									// rokuyo label is pinned to the top-right corner of the cell
									// with id index + 1.
									if (firstDayOfWeek > firstDayOfMonth)
										index = (firstDayOfMonth + day) + 6 - firstDayOfWeek + 7;
									else
										index = (firstDayOfMonth + day) + 6 - firstDayOfWeek;

									TextView tvRikuYo = new TextView(mContext);
									RelativeLayout.LayoutParams pRikuYo = 
										new RelativeLayout.LayoutParams(
												WC, 
												WC);

									pRikuYo.addRule(RelativeLayout.ALIGN_TOP, index + 1);
									pRikuYo.addRule(RelativeLayout.ALIGN_RIGHT, index + 1);
									pRikuYo.setMargins(
											0, 
											0, 
											(int) fitDisplaySize(3), 
											0);

									tvRikuYo.setText(QReki.RokuYo(year, month, day));

									tvRikuYo.setTextSize(8);
									tvRikuYo.setGravity(Gravity.CENTER);
									tvRikuYo.setTextColor(getResources().getColor(theme.getIdOther()));
									tvRikuYo.setShadowLayer(1, 1, 1,
											getResources().getColor(theme.getIdShadow()));
									calLayout.addView(tvRikuYo, pRikuYo);

								} catch (ArrayIndexOutOfBoundsException e) {
								}
							}
							
						} else {
							// Leading cells count back from the end of the previous month, found
							// through position - 1. At position 0 that is December 1867. Example:
							// with a 31-day previous month, day -2 shows 29.
							if (day <= 0) {
								int daysOfPrevMonth = getDaysOfYearMonth(
										getPositionYear(position - 1), 
										getPositionMonth(position - 1));
								
								tvCals[tvIndex].setText("" + (daysOfPrevMonth + day));
								
							} else {
								// Trailing cells restart at 1; day 33 in a 31-day month shows 2.
								tvCals[tvIndex].setText("" + (day - dayOfMonth));
							}
							
							tvCals[tvIndex].setTextColor(
									getResources().getColor(theme.getIdOther()));
							tvCals[tvIndex].setShadowLayer(1, 1, 1,
									getResources().getColor(theme.getIdShadow()));
							tvCals[tvIndex].setTextSize(TEXT_OTHER_SIZE);
							tvCals[tvIndex].setBackgroundResource(theme.getIdCell());
						}
					}
				}
			}

			// Holiday cells are recolored to the Sunday color and get a small label along their
			// bottom edge.
			if (flgHoliday) {
				Holiday.HolidayBundle[] hOfMonth = null;

				// 法定祝日設定
				switch (month) {
				case 1:
					hOfMonth = new Holiday.HolidayBundle[2];
					hOfMonth[0] = Holiday.HolidayType.NEWYEAR_DAY.getBundle(year);
					hOfMonth[1] = Holiday.HolidayType.COMING_OF_AGE_DAY.getBundle(year);
					break;

				case 2:
					hOfMonth = new Holiday.HolidayBundle[1];
					hOfMonth[0] = Holiday.HolidayType.NATIONAL_FOUNDATION_DAY.getBundle(year);
					break;

				case 3:
					hOfMonth = new Holiday.HolidayBundle[1];
					hOfMonth[0] = Holiday.HolidayType.SPRING_EQUINOX_DAY.getBundle(year);
					break;

				case 4:
					hOfMonth = new Holiday.HolidayBundle[1];
					hOfMonth[0] = Holiday.HolidayType.SHOUWA_DAY.getBundle(year);
					break;

				case 5:
					hOfMonth = new Holiday.HolidayBundle[3];
					hOfMonth[0] = Holiday.HolidayType.KENPOUKINEN_DAY.getBundle(year);
					hOfMonth[1] = Holiday.HolidayType.MIDORI_DAY.getBundle(year);
					hOfMonth[2] = Holiday.HolidayType.KODOMO_DAY.getBundle(year);
					break;

				case 7:
					hOfMonth = new Holiday.HolidayBundle[1];
					hOfMonth[0] = Holiday.HolidayType.SEA_DAY.getBundle(year);
					break;

				case 9:
					hOfMonth = new Holiday.HolidayBundle[2];
					hOfMonth[0] = Holiday.HolidayType.RESPECT_FOR_AGE_DAY.getBundle(year);
					hOfMonth[1] = Holiday.HolidayType.AUTUMN_EQUINOX_DAY.getBundle(year);
					break;

				case 10:
					hOfMonth = new Holiday.HolidayBundle[1];
					hOfMonth[0] = Holiday.HolidayType.HEALTH_SPORTS_DAY.getBundle(year);
					break;

				case 11:
					hOfMonth = new Holiday.HolidayBundle[2];
					hOfMonth[0] = Holiday.HolidayType.CULTURE_DAY.getBundle(year);
					hOfMonth[1] = Holiday.HolidayType.LABOR_THANKS_DAY.getBundle(year);
					break;

				case 12:
					hOfMonth = new Holiday.HolidayBundle[1];
					hOfMonth[0] = Holiday.HolidayType.TENNO_BIRTHDAY.getBundle(year);
					break;

				default:
					break;
				}

				if (hOfMonth != null) {
					for (int i = 0; i < hOfMonth.length; i++) {
						int holiday = hOfMonth[i].getDay();
						// A change day of -1 means this holiday has no substitute day.
						int changeHoliday = hOfMonth[i].getChangeDay();

						int index;
						// Same inverse of the day formula used for rokuyo, from the day number
						// back to the cell index.
						if (firstDayOfWeek > firstDayOfMonth)
							index = (firstDayOfMonth + holiday) + 6 - firstDayOfWeek + 7;
						else
							index = (firstDayOfMonth + holiday) + 6 - firstDayOfWeek;

						tvCals[index].setTextColor(
								getResources().getColor(theme.getIdSun()));
						tvCals[index].setShadowLayer(1, 1, 1,
								getResources().getColor(theme.getIdShadow()));

						TextView tvHoliday = new TextView(mContext);
						RelativeLayout.LayoutParams pHoliday = 
							new RelativeLayout.LayoutParams(
									WC, 
									WC);

						pHoliday.addRule(RelativeLayout.ALIGN_BOTTOM, index + 1);
						pHoliday.addRule(RelativeLayout.ALIGN_LEFT, index + 1);
						pHoliday.addRule(RelativeLayout.ALIGN_RIGHT, index + 1);

						tvHoliday.setText(hOfMonth[i].getDescription());
						tvHoliday.setTextSize(8);
						tvHoliday.setGravity(Gravity.CENTER);
						tvHoliday.setTextColor(
								getResources().getColor(theme.getIdSun()));
						tvHoliday.setShadowLayer(1, 1, 1,
								getResources().getColor(theme.getIdShadow()));
						calLayout.addView(tvHoliday, pHoliday);

						// The substitute day gets the same Sunday coloring with a fixed
						// substitute-holiday label.
						if (changeHoliday != -1) {
							if (firstDayOfWeek > firstDayOfMonth)
								index = (firstDayOfMonth + changeHoliday) + 6 - firstDayOfWeek + 7;
							else
								index = (firstDayOfMonth + changeHoliday) + 6 - firstDayOfWeek;

							tvCals[index].setTextColor(
									getResources().getColor(theme.getIdSun()));
							tvCals[index].setShadowLayer(1, 1, 1,
									getResources().getColor(theme.getIdShadow()));
							TextView tvChangeHoliday = new TextView(mContext);
							RelativeLayout.LayoutParams pChangeHoliday = 
								new RelativeLayout.LayoutParams(
										WC, 
										WC);

							pChangeHoliday.addRule(RelativeLayout.ALIGN_BOTTOM, index + 1);
							pChangeHoliday.addRule(RelativeLayout.ALIGN_LEFT, index + 1);
							pChangeHoliday.addRule(RelativeLayout.ALIGN_RIGHT, index + 1);

							tvChangeHoliday.setText("振替休日");

							tvChangeHoliday.setTextSize(8);
							tvChangeHoliday.setGravity(Gravity.CENTER);
							tvChangeHoliday.setTextColor(
									getResources().getColor(theme.getIdSun()));
							tvChangeHoliday.setShadowLayer(1, 1, 1,
									getResources().getColor(theme.getIdShadow()));
							calLayout.addView(tvChangeHoliday, pChangeHoliday);
						}
					}
				}
			}

			if (flgBirthday) {
				// 表示するBirthdayリスト
				ArrayList<BContact> showBirthList = new ArrayList<BContact>();

				// Only the first entry is checked. If its year, month and day are all -1, the page
				// shows a toast, turns the birthday preference off on disk and in the field, and
				// stops the scan, so later pages skip birthdays entirely.
				boolean isFormat = true;
				for (int i = 0; i < allBirthday.size(); i++) {
					if (isFormat) {
						if (allBirthday.get(i).birthday_y == -1
								&& allBirthday.get(i).birthday_m == -1
								&& allBirthday.get(i).birthday_d == -1) {
							Toast.makeText(getBaseContext(),
									getString(R.string.toast_no_birthday),
									Toast.LENGTH_LONG).show();
							getSharedPreferences("belletra.android.jcal.settings", MODE_PRIVATE)
								.edit()
								.putBoolean("check_birthday", false)
								.commit();
							flgBirthday =false;
							break;

						} else {
							isFormat = false;
						}
					}

					// Keeps people born in this page's month and no later than the page's year.
					if (allBirthday.get(i).birthday_y <= year && allBirthday.get(i).birthday_m == month) {
						showBirthList.add(allBirthday.get(i));
					}
				}

				Map<Integer, ArrayList<BContact>> map = new HashMap<Integer, ArrayList<BContact>>();
				// Pulls runs of consecutive same-day entries off the front of the list; the map
				// then merges runs for the same day that were apart. Example: days [5, 5, 12, 5]
				// give runs {5, 5}, {12}, {5}, ending with day 5 → 3 people and day 12 → 1.
				while (showBirthList.size() > 0) {
					ArrayList<BContact> tmpList = new ArrayList<BContact>();
					tmpList.add(showBirthList.get(0));
					showBirthList.remove(0);
					int showListSize = showBirthList.size();
					for (int i = 0; i < showListSize; i++) {
						if (tmpList.get(0).birthday_d == showBirthList.get(0).birthday_d) {
							tmpList.add(showBirthList.get(0));
							showBirthList.remove(0);
						} else {
							break;
						}
					}

					// 同じ日の誕生日が離れて並んでいても一つにまとめる
					if (map.containsKey(tmpList.get(0).birthday_d)) {
						map.get(tmpList.get(0).birthday_d).addAll(tmpList);
					} else {
						map.put(tmpList.get(0).birthday_d, tmpList);
					}
				}

				int index;
				// Each day gets one button anchored to its own cell, so the HashMap's iteration
				// order does not matter.
				Iterator<Map.Entry<Integer, ArrayList<BContact>>> iter = map.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, ArrayList<BContact>> entry = iter.next();

					int oneDay = entry.getKey();
					ArrayList<BContact> oneDayList = entry.getValue();

					if (firstDayOfWeek > firstDayOfMonth)
						index = (firstDayOfMonth + oneDay) + 6 - firstDayOfWeek + 7;
					else
						index = (firstDayOfMonth + oneDay) + 6 - firstDayOfWeek;

					Button btnBirthday = new Button(mContext);
					RelativeLayout.LayoutParams pBirthday = 
						new RelativeLayout.LayoutParams(
								(int) fitDisplaySize(CELL_W * 2 / 3), 
								(int) fitDisplaySize(CELL_W * 2 / 3));

					// A square of two thirds of the cell width, in the cell's top-left corner.
					pBirthday.addRule(RelativeLayout.ALIGN_LEFT, index + 1);
					pBirthday.addRule(RelativeLayout.ALIGN_TOP, index + 1);

					String birthdayDialogText = "";
					int btnNum = 0;
					// Each listed person adds a line with the name and the age reached in the
					// page's year, then the birth date; btnNum counts them.
					for (int bc = 0; bc < oneDayList.size(); bc++) {
						if (oneDayList.get(bc).birthday_y <= year) {
							if (!birthdayDialogText.equals("")) {
								birthdayDialogText = new StringBuilder().append(birthdayDialogText).append("\n").toString();
							}

							btnNum++;
							birthdayDialogText = 
								new StringBuilder()
									.append(birthdayDialogText).append("　")
									.append(oneDayList.get(bc).name)
									.append("(").append(year - oneDayList.get(bc).birthday_y)
									.append(")").append("\n").append("　")
									.append(oneDayList.get(bc).birthday_y)
									.append(getString(R.string.s_year))
									.append(oneDayList.get(bc).birthday_m)
									.append(getString(R.string.s_month))
									.append(oneDayList.get(bc).birthday_d)
									.append(getString(R.string.s_day))
									.append("\n")
									.toString();
						}
					}

					final String dialogText = birthdayDialogText;
					// The drawable shows how many birthdays fall on that day.
					btnBirthday.setBackgroundResource(getBirthdayBtn(btnNum));
					btnBirthday.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new CustomDialog(mContext, getString(R.string.dialog_birthday_title), dialogText).show();
						}
					});

					calLayout.addView(btnBirthday, pBirthday);
				}
			}

			return calLayout;
		}

		/**
		 * Counts 1 to 3 have their own images; any other count uses the shared "others" image.
		 */
		private int getBirthdayBtn(int num) {
			int i;
			switch( num ){
				case 1:
					i = R.drawable.btn_birthday_1;
					break;
				case 2:
					i = R.drawable.btn_birthday_2;
					break;
				case 3:
					i = R.drawable.btn_birthday_3;
					break;
				default:
					i = R.drawable.btn_birthday_others;
			}

			return i;
		}

		/*
		 * 月の日数を返す
		 * 
		 * @param int year,int month
		 */
		private int getDaysOfYearMonth(int year, int month) {
			// Gregorian rule: 1900 is not a leap year, 2000 and 2024 are.
			boolean b = false;
			if ((year % 100 != 0 && year % 4 == 0) || year % 400 == 0)
				b = true;

			if (month == 2)
				return b ? 29 : 28;
			else
				return daysOfMonth[month - 1];
		}
	}

	private int getPositionMonth(int position) {
		// mMonth + position - mNowIndex equals position - (mYear - 1868) * 12, which is negative
		// for pages before the current year. Java's % keeps the sign, so the loop lifts m into
		// 1..12. Example with mYear 2024: position 1 gives -1871 % 12 = -11, plus 1 is -10, plus
		// 12 is 2, February.
		int m = (mMonth + position - mNowIndex) % MONTH_OF_YEAR + 1;
		if (m <= 0) {
			while (m <= 0) {
				m += MONTH_OF_YEAR;
			}

			return m;

		} else {
			return m;
		}
	}

	private int getPositionYear(int position) {
		// This simplifies to 1868 * 12 + position, so the year is 1868 + position / 12. Position
		// -1 gives 22415 / 12 = 1867.
		int now = (mYear * MONTH_OF_YEAR) + mMonth + (position - mNowIndex);
		return now / MONTH_OF_YEAR;
	}

	private int getFirstDayWeek(int year, int month) {
		// Converts the 1-based month to GregorianCalendar's 0-based month and returns Calendar's
		// 1..7 weekday.
		return new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK);
	}

	private int getWeekNum(int i) {
		// Wraps 8..14 back to 1..7. Callers pass at most firstDayOfWeek + 6.
		while( i > 7 ) {
			i -= 7;
		}
		
		return i;
	}

	/**
	 * Short weekday name in Calendar numbering (1 Sunday .. 7 Saturday); any other value gives an
	 * empty string.
	 */
	private CharSequence getStringWeek(int i) {
		String week = "";
		switch (i) {
		case 1: week = getString(R.string.s_sun); break;
		case 2: week = getString(R.string.s_mon); break;
		case 3: week = getString(R.string.s_tue); break;
		case 4: week = getString(R.string.s_wed); break;
		case 5: week = getString(R.string.s_thu); break;
		case 6: week = getString(R.string.s_fri); break;
		case 7: week = getString(R.string.s_sat); break;
		default:
			break;
		}

		return week;
	}

	/**
	 * Full weekday name, same numbering, used for today's header.
	 */
	private CharSequence getFullStringWeek(int i) {
		String week = "";
		switch (i) {
		case 1: week = getString(R.string.list_week_name_sun); break;
		case 2: week = getString(R.string.list_week_name_mon); break;
		case 3: week = getString(R.string.list_week_name_tue); break;
		case 4: week = getString(R.string.list_week_name_wed); break;
		case 5: week = getString(R.string.list_week_name_thu); break;
		case 6: week = getString(R.string.list_week_name_fri); break;
		case 7: week = getString(R.string.list_week_name_sat); break;
		default:
			break;
		}

		return week;
	}

	/**
	 * Takes a 0-based month, so callers pass month - 1.
	 */
	private CharSequence getStringMonth(int i) {
		String month = "";

		switch (i) {
		case 0: month = getString(R.string.s_jan); break; 
		case 1: month = getString(R.string.s_feb); break; 
		case 2: month = getString(R.string.s_mar); break; 
		case 3: month = getString(R.string.s_apr); break; 
		case 4: month = getString(R.string.s_may); break; 
		case 5: month = getString(R.string.s_jun); break; 
		case 6: month = getString(R.string.s_jul); break; 
		case 7: month = getString(R.string.s_aug); break; 
		case 8: month = getString(R.string.s_sep); break; 
		case 9: month = getString(R.string.s_oct); break; 
		case 10: month = getString(R.string.s_nov); break; 
		case 11: month = getString(R.string.s_dec); break; 
		default:
			break;
		}

		return month;
	}

	/**
	 * Scales a size from a 320-pixel-wide design to the real width; 40 on a 480-wide display
	 * becomes 60. displayWidth must be set first.
	 */
	private static float fitDisplaySize(float i) {
		// デザイン時の画面サイズが 320 幅の場合、
		float size_320_width = displayWidth;
		// 引数のサイズ×size_320_width / 320.0fの値を返す
		return i * size_320_width / 320.0f;
	}

	/**
	 * Upper bound on the birthday rows read from the contacts query.
	 */
	private static final int UPCOMING_COUNT = 999;

	public List<BContact> upcomingBirthday(Context ctx) {

		// The formatted today and yesterday strings only go to the log. The returned list is the
		// overload's result for the full year, capped at UPCOMING_COUNT rows.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		Date date = calendar.getTime();

		String today = new SimpleDateFormat("MM-dd").format(new Date());
		String yestday = new SimpleDateFormat("MM-dd").format(date);

		Log.e("", "today:" + today + ",yestday:" + yestday);

		return upcomingBirthday(ctx, "01-01", "12-31", UPCOMING_COUNT);
	}

	public List<BContact> upcomingBirthday(Context ctx, String fromDate, String toDate, int rows) {
		Cursor c = getContactsBirthdays();
		List<BContact> result = new ArrayList<BContact>();
		// Reads rows in provider order, because no sort order is given, stopping at rows entries.
		// Each BContact gets name, contact id and event date in projection order. The cursor is
		// closed before returning.
		for (int i = 0; c.moveToNext() && i < rows; i++) {
			BContact contact = new BContact(c.getString(0), c.getString(1), c.getString(2));
			result.add(contact);
		}

		c.close();
		return result;
	}

	private Cursor getContactsBirthdays() {
		Uri uri = ContactsContract.Data.CONTENT_URI;
		String[] projection = new String[] { ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID, ContactsContract.CommonDataKinds.Event.START_DATE };

		// MIMETYPE is bound through selectionArgs; the birthday event type is written into the
		// clause as its integer constant.
		String where = ContactsContract.Data.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Event.TYPE + "=" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;

		String[] selectionArgs = new String[] { ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE };

		String sortOrder = null;

		// managedQuery ties the cursor to this activity's lifecycle.
		return managedQuery(uri, projection, where, selectionArgs, sortOrder);

	}

	private void notyIcon() {
		Calendar cal = Calendar.getInstance();

		int week = cal.get(Calendar.DAY_OF_WEEK);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// One icon level per weekday-and-date pair: Wednesday (4) the 15th gives 3 * 31 + 15 =
		// 108.
		int iconIndex = (week - 1) * 31 + day;

		Intent alarmIntent = new Intent(this, ChangeDayReceiver.class);
		// A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent each time,
		// so am.set replaces any earlier alarm for it instead of adding another.
		PendingIntent sender = PendingIntent.getBroadcast(this,R.string.app_name, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);

		// Targets the next local midnight. RTC does not wake the device, so the broadcast arrives
		// at the first wake after that time.
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC, cal.getTimeInMillis(), sender);

		
		// Calendar.MONTH is 0-based, hence month + 1 in the displayed date.
		String sNow = new StringBuilder()
				.append(year).append(getString(R.string.s_year))
				.append(month+1).append(getString(R.string.s_month))
				.append(day).append(getString(R.string.s_day))
				.append(" (").append(getStringWeek(week)).append(")").toString();

		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.noty_status,sNow,System.currentTimeMillis());

		notification.iconLevel = iconIndex;
		// An ongoing notification is not removed by the user's clear-all action.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		Intent notyIntent = new Intent(getBaseContext(), NipponCal.class);
		PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, notyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(getApplicationContext(),sNow, getString(R.string.app_name), contentIntent);
		// A fixed id means each call replaces the previous notification instead of adding one.
		notificationManager.notify(R.string.app_name, notification);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
