/*
 * Maps a theme number to the resource IDs the calendar screen draws with: two background
 * drawables, the today and cell drawables, and colour IDs for weekday, Sunday, Saturday,
 * other-month and shadow text. The constructor and setThemes both fill all nine fields through one
 * switch. The getters return the raw IDs, which callers must still resolve through Resources.
 * Numbers 0 to 6 select the built-in themes, CUSTOM_THEME selects transparent drawables, and any
 * other number falls back to theme 0.
 */
package belletra.android.jcal;

/**
 * Themes
 * カレンダー画面で使用する背景画像IDと文字色などを保持
 */
public class Themes {
	/**
	 * Every field holds an R.drawable or R.color ID, not a pixel colour or an image.
	 */
	private int cal_bk;
	private int cal_bg;
	private int color_week;
	private int color_sun;
	private int color_sat;
	private int color_other;
	private int cal_today;
	private int cal_cell;
	private int color_shadow;

	//ユーザー指定カスタムテーマ
	public static final int CUSTOM_THEME = 99;

	/**
	 * テーマ設定
	 */
	public Themes(int themes) {
		// Going through setThemes keeps a new object and a later theme switch on one mapping.
		setThemes(themes);
	}

	/**
	 * テーマ(背景画像ID)セット
	 */
	public void setThemes(int themes) {
		// Every branch assigns all nine fields, so switching themes never leaves a value from the
		// previous theme behind.
		switch(themes) {
		  case 0:
			//背景
			cal_bk = R.drawable.cal_themes00_bk;
			cal_bg = R.drawable.cal_themes00_bg;
			
			//文字色(色コードIDを設定)
			color_week = R.color.themes00_week_color;
			color_sun = R.color.themes00_sun_color;
			color_sat = R.color.themes00_sat_color;
			color_other = R.color.themes00_other_color;
			
			//今日
			cal_today = R.drawable.cal_themes00_today;
			cal_cell =R.drawable.cal_themes00_cell;
			
			//文字影
			color_shadow = R.color.alpha;
			break;
		  case 1:
			//背景
			cal_bk = R.drawable.cal_themes01_bk;
			cal_bg = R.drawable.cal_themes01_bg;

			//文字色(色コードIDを設定)
			color_week = R.color.themes01_week_color;
			color_sun = R.color.themes01_sun_color;
			color_sat = R.color.themes01_sat_color;
			color_other = R.color.themes01_other_color;
			
			//今日
			cal_today = R.drawable.cal_themes01_today;
			cal_cell =R.drawable.cal_themes01_cell;

			//文字影
			color_shadow = R.color.alpha;

			break;
		  case 2:
			//背景
			cal_bk = R.drawable.cal_themes02_bk;
			cal_bg = R.drawable.cal_themes02_bg;

			//文字色(色コードIDを設定)
			color_week = R.color.themes02_week_color;
			color_sun = R.color.themes02_sun_color;
			color_sat = R.color.themes02_sat_color;
			color_other = R.color.themes02_other_color;

			//今日
			cal_today = R.drawable.cal_themes02_today;
			cal_cell =R.drawable.cal_themes02_cell;

			//文字影
			color_shadow = R.color.alpha;

		    break;
		  case 3:
			//背景
			cal_bk = R.drawable.cal_themes03_bk;
			cal_bg = R.drawable.cal_themes03_bg;

			//文字色(色コードIDを設定)
			color_week = R.color.themes03_week_color;
			color_sun = R.color.themes03_sun_color;
			color_sat = R.color.themes03_sat_color;
			color_other = R.color.themes03_other_color;
			
			//今日
			cal_today = R.drawable.cal_themes03_today;
			cal_cell =R.drawable.cal_themes03_cell;

			//文字影
			color_shadow = R.color.alpha;
			break;
		  case 4:
			//背景
			cal_bk = R.drawable.cal_themes04_bk;
			cal_bg = R.drawable.cal_themes04_bg;

			//文字色(色コードIDを設定)
			color_week = R.color.themes04_week_color;
			color_sun = R.color.themes04_sun_color;
			color_sat = R.color.themes04_sat_color;
			color_other = R.color.themes04_other_color;
			
			//今日
			cal_today = R.drawable.cal_themes04_today;
			cal_cell =R.drawable.cal_themes04_cell;

			//文字影
			color_shadow = R.color.alpha;
			break;
		  case 5:
			//背景
			cal_bk = R.drawable.cal_themes05_bk;
			cal_bg = R.drawable.cal_themes05_bg;

			//文字色(色コードIDを設定)
			color_week = R.color.themes05_week_color;
			color_sun = R.color.themes05_sun_color;
			color_sat = R.color.themes05_sat_color;
			color_other = R.color.themes05_other_color;
			
			//今日
			cal_today = R.drawable.cal_themes05_today;
			cal_cell = R.drawable.cal_themes05_cell;
			
			//文字影
			color_shadow = R.color.alpha;
			break;
		  case 6:
			//背景
			cal_bk = R.drawable.cal_themes06_bk;
			cal_bg = R.drawable.cal_themes06_bg;

			//文字色(色コードIDを設定)
			color_week = R.color.themes06_week_color;
			color_sun = R.color.themes06_sun_color;
			color_sat = R.color.themes06_sat_color;
			color_other = R.color.themes06_other_color;
			
			//今日
			cal_today = R.drawable.cal_themes06_today;
			cal_cell =R.drawable.cal_themes06_cell;

			//文字影
			color_shadow = R.color.alpha;
			break;
		  // Unlike cases 0 to 6, which all use R.color.alpha for the shadow, the custom theme has
		  // its own shadow colour and uses the transparent image for the cell and both
		  // backgrounds.
		  case CUSTOM_THEME:
			//背景
			//カスタムテーマの場合は、カスタム背景画像を表示するため透過画像を指定
			cal_bk = R.drawable.bg_alpha;
			cal_bg = R.drawable.bg_alpha;

			//文字色(色コードIDを設定)
			color_week = R.color.themes_custom_week_color;
			color_sun = R.color.themes_custom_sun_color;
			color_sat = R.color.themes_custom_sat_color;
			color_other = R.color.themes_custom_other_color;
			
			//今日
			cal_today = R.drawable.cal_themes_custom_today;
			cal_cell = R.drawable.bg_alpha;
			
			//文字影
			color_shadow = R.color.themes_custom_shadow_color;
			break;
		  // Same IDs as case 0, so an unknown theme number draws theme 0.
		  default:
			//背景
			cal_bk = R.drawable.cal_themes00_bk;
			cal_bg = R.drawable.cal_themes00_bg;

			//文字色(色コードIDを設定)
			color_week = R.color.themes00_week_color;
			color_sun = R.color.themes00_sun_color;
			color_sat = R.color.themes00_sat_color;
			color_other = R.color.themes00_other_color;
			
			//今日
			cal_today = R.drawable.cal_themes00_today;
			cal_cell =R.drawable.cal_themes00_cell;

			//文字影
			color_shadow = R.color.alpha;
			break;
		}

	}

	/**
	 * 背景画像(bk)の取得
	 * @return int 背景画像ID
	 */
	public int getIdBk() {
		// For CUSTOM_THEME this equals getIdBg, since both backgrounds are the transparent image.
		return cal_bk;
	}
	/**
	 * 背景画像の取得
	 * @return int 背景画像ID
	 */
	public int getIdBg() {
		return cal_bg;
	}

	/**
	 * 日〜土の文字色取得
	 * @return int 色ID
	 */
	public int getIdWeek() {
		return color_week;
	}

	/**
	 * 日曜日の文字色取得
	 * @return int 色ID
	 */
	public int getIdSun() {
		return color_sun;
	}

	/**
	 * 土曜日の文字色取得
	 * @return int 色ID
	 */
	public int getIdSat() {
		return color_sat;
	}

	/**
	 * 前月・翌月の文字色取得
	 * @return int 色ID
	 */
	public int getIdOther() {
		return color_other;
	}


	/**
	 * 今日を表示する背景画像ID取得
	 * @return int 画像ID
	 */
	public int getIdToday() {
		return cal_today;
	}

	/**
	 * Cell画像ID取得
	 * @return int 画像ID
	 */
	public int getIdCell() {
		return cal_cell;
	}

	/**
	 * 文字影色ID取得
	 * @return int 色ID
	 */
	public int getIdShadow() {
		// Returns R.color.alpha for every built-in theme; only CUSTOM_THEME returns a separate
		// shadow colour.
		return color_shadow;
	}
}
