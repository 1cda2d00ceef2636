/*
 * Builds a dialog that draws a whole year as a 4 by 3 grid of month cells, each overlaid with a
 * row of weekday labels and a 6 by 7 grid of day numbers, coloured from the given theme. The
 * constructor fills the fixed month lengths and stores the year and theme. onCreate reads the
 * display size into static fields, then places every view in one RelativeLayout through ID-based
 * rules, sized by getSizeW and getSizeH as fractions of that size. getDaysOfYearMonth and
 * getFirstDayWeek tell each month how many day cells get numbers and where numbering starts.
 */
package belletra.android.jcal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 年間カレンダー表示ダイアログ
 *
 */
public class YearDialog extends Dialog {
	/**
	 * Static, so the size is shared by every instance; it is written in onCreate, and getSizeW and
	 * getSizeH read it, so they only give real sizes after that point.
	 */
	public static int displayWidth;		//ﾃﾞｨｽﾌﾟﾚｲ幅
	public static int displayHeight;	//ﾃﾞｨｽﾌﾟﾚｲ高さ
	public int iYear;					//表示している年
	private RelativeLayout mainLayout;	//ﾚｲｱｳﾄ
	private TextView[] tvMonth;			//月(TextView)
	private final int FP = RelativeLayout.LayoutParams.FILL_PARENT;
	private final int WC = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private final int M_ROW = 4;		//月を表示する行
	private final int M_COL = 3;		//月を表示する列
	private final int D_ROW = 6;		//日を表示する行
	private final int D_COL = 7;		//日を表示する列
	/**
	 * Indexed by month minus one; index 1 stays 0 because February is answered by the leap-year
	 * rule in getDaysOfYearMonth before this array is read.
	 */
	public int[] daysOfMonth = new int[12];	//月の日数(2月は閏年判定で別途算出)
	private Themes theme;					//ﾃｰﾏ
	/**
	 * コンストラクタ
	 * @param context
	 * @param _iYear 表示されている年
	 * @param _theme ﾃｰﾏ
	 */
	public YearDialog(Context context, int _iYear, Themes _theme) {
		super(context, R.style.ThemeSelectDialog);
		//各月の日数を設定
		daysOfMonth[0] = 31;	//1
		daysOfMonth[2] = 31;	//3
		daysOfMonth[3] = 30;	//4
		daysOfMonth[4] = 31;	//5
		daysOfMonth[5] = 30;	//6
		daysOfMonth[6] = 31;	//7
		daysOfMonth[7] = 31;	//8
		daysOfMonth[8] = 30;	//9
		daysOfMonth[9] = 31;	//10
		daysOfMonth[10] = 30;	//11
		daysOfMonth[11] = 31;	//12
		iYear = _iYear;
		theme = _theme;
	}
	/**
	 * 画面構築
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//解像度取得
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Pixel size of the default display; every cell size below is a fraction of these two
		// values.
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		Log.e("", "displayWidth:" + displayWidth + ",displayHeight:" + displayHeight);
		//ﾚｲｱｳﾄ作成
		mainLayout = new RelativeLayout(getContext());
		mainLayout.layout(0, 0, displayWidth, displayHeight);
		//年(TextView)の生成
		TextView tvTitle = new TextView(getContext());
		// ID 1000 is the title; month cells use 1100 to 2200 and their inner labels sit just above
		// each month ID, so the ranges never overlap.
		tvTitle.setId(1000);
		tvTitle.setText("" + iYear);
		// setTextSize takes sp units, so a 480 pixel wide display gives 480 / 24 = 20 sp.
		tvTitle.setTextSize(displayWidth / 24);
		//色・影
		tvTitle.setTextColor(getContext().getResources().getColor(theme.getIdWeek()));
		tvTitle.setShadowLayer(1, 1, 1, getContext().getResources().getColor(theme.getIdShadow()));
		tvTitle.setGravity(Gravity.CENTER);
		//背景は半透明(ﾘｿｰｽ)
		tvTitle.setBackgroundResource(R.drawable.bg_alpha);
		// The title spans all 48 width units and 4 of the 64 height units.
		RelativeLayout.LayoutParams pTitle  = new RelativeLayout.LayoutParams( getSizeW(48), getSizeH(4) );
		//レイアウトに追加
		mainLayout.addView(tvTitle, pTitle);
		//枠線の色(各ﾃｰﾏのその他の色から取得)
		String sColor = Integer.toHexString(getContext().getResources().getColor(theme.getIdOther()));
		//アルファ値の変更
		sColor = sColor.replaceFirst("^ff","80");
		//色の取り出し
		int alpha = Integer.parseInt(sColor.substring(0, 2), 16);
		int red = Integer.parseInt(sColor.substring(2, 4), 16);
		int green = Integer.parseInt(sColor.substring(4, 6), 16);
		int blue = Integer.parseInt(sColor.substring(6, 8), 16);
		// For example an other-colour of 0xff3366cc gives "ff3366cc", becomes "803366cc" after the
		// alpha swap, and is rebuilt as argb(128, 0x33, 0x66, 0xcc), a half-transparent version; a
		// colour whose alpha is not ff keeps its alpha.
		int monthTextColor = Color.argb(alpha, red, green, blue);
		//月(TextVeiw)の生成
		tvMonth = new TextView[12];
		//月のループ
		for(int mRow=0; mRow < M_ROW; mRow++) {
			for(int mCol=0; mCol < M_COL; mCol++) {
				// Row-major order: row 1, column 2 gives viewIndex 5 and month 6.
				int viewIndex = mRow * M_COL + mCol;
				int iMonth = viewIndex+1;
				int dayOfMonth = getDaysOfYearMonth(iYear,iMonth);
				int firstDayOfMonth = getFirstDayWeek(iYear,iMonth);
				//月
				tvMonth[viewIndex] = new TextView(getContext());
				// Month 1 gets ID 1100, month 12 gets 2200; the +100 step leaves room for the 7
				// weekday and 42 day IDs of each month.
				tvMonth[viewIndex].setId((viewIndex + 1) * 100 + 1000);
				int marginsTop=0;
				int marginsLeft=0;
				// Across a row the width units add up to 1 + 14 + 2 + 14 + 2 + 14 = 47 of 48.
				RelativeLayout.LayoutParams pMonth = new RelativeLayout.LayoutParams( getSizeW(14), getSizeH(12) );
				if(mRow != 0) {
					// Rows below the first sit under the month three cells back, the one directly
					// above; down the screen that gives 4 + 4 × 12 + 3 × 2 = 58 of 64 height
					// units.
					pMonth.addRule(RelativeLayout.BELOW, tvMonth[viewIndex - M_COL].getId());
					marginsTop = getSizeH(2);
				} else {
					pMonth.addRule(RelativeLayout.BELOW, tvTitle.getId());
				}
				if(mCol != 0) {
					pMonth.addRule(RelativeLayout.RIGHT_OF, tvMonth[viewIndex - 1].getId() );
					marginsLeft = getSizeW(2);
				} else {
					marginsLeft = getSizeW(1);
				}
				pMonth.setMargins(marginsLeft, marginsTop, 0, 0);
				//レイアウトに追加
				mainLayout.addView(tvMonth[viewIndex], pMonth);
				tvMonth[viewIndex].setText( iMonth + "" );
				tvMonth[viewIndex].setTextSize(displayWidth / 8);
				tvMonth[viewIndex].setTypeface(Typeface.DEFAULT_BOLD);
				//月は枠線の色(他色から生成)
				tvMonth[viewIndex].setTextColor(monthTextColor);
				tvMonth[viewIndex].setGravity(Gravity.CENTER);
				//背景は半透明(ﾘｿｰｽ)
				tvMonth[viewIndex].setBackgroundResource(R.drawable.bg_alpha);
				//週（曜日）
				TextView[] tvWeek = new TextView[D_COL];
				for(int dCol=0; dCol < D_COL; dCol++) {
					int wViewIndex = dCol;
					tvWeek[wViewIndex] = new TextView(getContext());
					// Weekday labels take IDs monthId + 1 to monthId + 7.
					tvWeek[wViewIndex].setId(tvMonth[viewIndex].getId() + wViewIndex + 1);
					//週用ﾊﾟﾗﾒｰﾀ
					RelativeLayout.LayoutParams pWeek = new RelativeLayout.LayoutParams( getSizeW(2), getSizeH(1) );
					if(dCol != 0) {
						// Because weekday IDs are consecutive, this ID minus one is the label in
						// the previous column.
						pWeek.addRule(RelativeLayout.RIGHT_OF, tvWeek[wViewIndex].getId()-1);
					} else {
						pWeek.addRule(RelativeLayout.ALIGN_LEFT, tvMonth[viewIndex].getId());
					}
					// Aligning to the month cell's top lays the weekday row over the large month
					// number instead of below it.
					pWeek.addRule(RelativeLayout.ALIGN_TOP, tvMonth[viewIndex].getId());
					//レイアウトに追加
					mainLayout.addView(tvWeek[wViewIndex], pWeek);
					// Column 0 maps to 1, Calendar.SUNDAY, and column 6 to 7, Calendar.SATURDAY,
					// which matches the order in getStringWeek.
					tvWeek[wViewIndex].setText(getStringWeek(getWeekNum(dCol+1)));
					if(getWeekNum(dCol+1) == Calendar.SUNDAY) {
						//日曜
						tvWeek[wViewIndex].setTextColor(getContext().getResources().getColor(theme.getIdSun()));
						tvWeek[wViewIndex].setShadowLayer(1, 1, 1, getContext().getResources().getColor(theme.getIdShadow()));
					} else if(getWeekNum(dCol+1) == Calendar.SATURDAY) {
						//土曜
						tvWeek[wViewIndex].setTextColor(getContext().getResources().getColor(theme.getIdSat()));
						tvWeek[wViewIndex].setShadowLayer(1, 1, 1, getContext().getResources().getColor(theme.getIdShadow()));
					} else {
						//平日
						tvWeek[wViewIndex].setTextColor(getContext().getResources().getColor(theme.getIdWeek()));
						tvWeek[wViewIndex].setShadowLayer(1, 1, 1, getContext().getResources().getColor(theme.getIdShadow()));
					}
					tvWeek[wViewIndex].setGravity(Gravity.CENTER);
					tvWeek[wViewIndex].setTextSize(6);
					//背景は半透明(ﾘｿｰｽ)
					tvWeek[wViewIndex].setBackgroundResource(R.drawable.bg_alpha);
				}
				//日
				TextView[] tvDay = new TextView[D_ROW*D_COL];
				for(int dRow=0; dRow < D_ROW; dRow++) {
					for(int dCol=0; dCol < D_COL; dCol++) {
						int dViewIndex = (dRow * D_COL) + dCol;
						tvDay[dViewIndex] = new TextView(getContext());
						// Day cells take IDs monthId + 8 to monthId + 49, after the weekday IDs
						// and below the next month's ID.
						tvDay[dViewIndex].setId(tvMonth[viewIndex].getId() + dViewIndex + D_COL + 1);
						//日用ﾊﾟﾗﾒｰﾀ
						RelativeLayout.LayoutParams pDay = new RelativeLayout.LayoutParams( getSizeW(2), getSizeH(2));
						//月セルに対して
						if(dRow != 0) {
							pDay.addRule(RelativeLayout.BELOW, tvDay[dViewIndex - D_COL].getId());
						} else {
							// In row 0 dViewIndex equals dCol, so each first-row day sits under
							// the weekday label of its own column.
							pDay.addRule(RelativeLayout.BELOW, tvWeek[dViewIndex].getId());
						}
						if(dCol != 0) {
							pDay.addRule(RelativeLayout.RIGHT_OF, tvDay[dViewIndex].getId()-1);
						} else {
							pDay.addRule(RelativeLayout.ALIGN_LEFT, tvMonth[viewIndex].getId());
						}
						//レイアウトに追加
						mainLayout.addView(tvDay[dViewIndex], pDay);
						// Day 1 lands in the column of the month's first weekday: if the 1st is a
						// Wednesday (DAY_OF_WEEK 4), index 3 gives 3 − 4 + 2 = 1, and index 0
						// gives −2, which is left blank.
						int textDay = dViewIndex - firstDayOfMonth +2;
						// Cells before day 1 or past the month's length stay without text but
						// still get the cell frame below, so the 6 by 7 grid is always fully
						// drawn.
						if(textDay > 0 && textDay <= dayOfMonth) {
							tvDay[dViewIndex].setText(textDay + "");
							tvDay[dViewIndex].setTextSize(displayWidth /60);
							tvDay[dViewIndex].setTypeface(Typeface.DEFAULT_BOLD);
							//各曜日の色に
							if(getWeekNum(dCol + 1) == Calendar.SUNDAY) {
								//日曜
								tvDay[dViewIndex].setTextColor(getContext().getResources().getColor(theme.getIdSun()));
								tvDay[dViewIndex].setShadowLayer(1, 1, 1, getContext().getResources().getColor(theme.getIdShadow()));
							} else if(getWeekNum(dCol + 1) == Calendar.SATURDAY) {
								//土曜
								tvDay[dViewIndex].setTextColor(getContext().getResources().getColor(theme.getIdSat()));
								tvDay[dViewIndex].setShadowLayer(1, 1, 1, getContext().getResources().getColor(theme.getIdShadow()));
							} else {
								//平日
								tvDay[dViewIndex].setTextColor(getContext().getResources().getColor(theme.getIdWeek()));
								tvDay[dViewIndex].setShadowLayer(1, 1, 1, getContext().getResources().getColor(theme.getIdShadow()));
							}
						}
						//枠をつける
						tvDay[dViewIndex].setBackgroundResource(theme.getIdCell());
						tvDay[dViewIndex].setGravity(Gravity.CENTER);
					}
				}
			}
		}
		//ﾚｲｱｳﾄの背景(ﾃｰﾏ別)
		mainLayout.setBackgroundResource(theme.getIdBg());
		//Viewをﾀﾞｲｱﾛｸﾞに追加
		addContentView(mainLayout,new ViewGroup.LayoutParams(FP,FP));
	}
	/**
	 * 16進数に変換
	 * @param str
	 * @return
	 */
	public String toHex(String str) {
		// Reads the string's bytes in the platform charset as one unsigned number and prints it in
		// lowercase hex, so leading zero bytes vanish; "A" gives "41".
		return String.format("%x", new BigInteger(1,str.getBytes()));
    }
	/**
	 * ﾃﾞｨｽﾌﾟﾚｲの幅を指定の割合で取得
	 * @param i 分子(48分割の指定値)
	 * @return 結果
	 */
	private int getSizeW(int i) {
		// Integer division truncates: on a 480 pixel width getSizeW(14) is 140 and getSizeW(1) is
		// 10.
		return (displayWidth * i) / 48;
	}
	/**
	 * ﾃﾞｨｽﾌﾟﾚｲの高さを指定の割合で取得
	 * @param i 分子(64分割の指定値)
	 * @return 結果
	 */
	private int getSizeH(int i) {
		return (displayHeight * i) / 64;
	}
	/**
	 * 7日の倍数分を除く
	 * @param i 計算元(Calender系の各曜日値)
	 * @return
	 */
	private int getWeekNum(int i) {
		// Subtracts 7 until the value is at most 7, so 8 gives 1; the callers here pass 1 to 7,
		// which come back unchanged.
		while(i>7) {
			i -= 7;
		}
		return i;
	}
	/**
	 * 曜日から文字列を取得
	 * @param iWeek
	 * @return
	 */
	private CharSequence getStringWeek(int iWeek) {
		// Values 1 to 7 follow Calendar.SUNDAY to Calendar.SATURDAY; any other value returns an
		// empty string.
		String sText = "";
		switch(iWeek) {
			case 1:sText = getContext().getString(R.string.s_sun);break;
			case 2:sText = getContext().getString(R.string.s_mon);break;
			case 3:sText = getContext().getString(R.string.s_tue);break;
			case 4:sText = getContext().getString(R.string.s_wed);break;
			case 5:sText = getContext().getString(R.string.s_thu);break;
			case 6:sText = getContext().getString(R.string.s_fri);break;
			case 7:sText = getContext().getString(R.string.s_sat);break;
			default:break;
		}
		return sText;
    }
	/**
	 * 年月から日数を求める
	 * @param _iYear 年
	 * @param _iMonth 月
	 * @return 日数
	 */
	private int getDaysOfYearMonth(int _iYear, int _iMonth) {
		boolean flag=false;
		//閏年の場合
		if( (_iYear % 100 !=0 && _iYear % 4 ==0) || (_iYear % 400 == 0) ) {
			flag=true;
		}
		if(_iMonth == 2) {
			return flag ? 29 : 28;
		} else {
			// Valid only for months 1 to 12; month 2 never reaches here.
			return daysOfMonth[_iMonth-1];
		}
	}
	/**
	 * 年月から1日の曜日を求める
	 * @param _iYear
	 * @param _iMonth
	 * @return 月1日の曜日
	 */
	private int getFirstDayWeek(int _iYear, int _iMonth) {
		// GregorianCalendar months start at 0, hence the minus one; the result is 1 for Sunday
		// through 7 for Saturday.
		Calendar cal = new GregorianCalendar(_iYear,_iMonth-1,1);
		return cal.get(Calendar.DAY_OF_WEEK);
	}
}
