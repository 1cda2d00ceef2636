package belletra.android.jcal;

/**
 * 和暦
 * 年月日(月は1〜12)の元号と元号での年を保持
 */
public class Wareki {
	/** 元号と開始日(年, 月, 日)。新しい元号から順に並べる */
	private static final String[] GENGOU = { "令和", "平成", "昭和", "大正", "明治" };
	private static final int[][] START = {
		{ 2019, 5, 1 }, { 1989, 1, 8 }, { 1926, 12, 25 }, { 1912, 7, 30 }, { 1868, 1, 1 } };

	private String strGengou;
	private int iWarekiYear;

	public Wareki(int year, int month, int day) {
		int ymd = year * 10000 + month * 100 + day;
		int i = 0;
		// Dates before 1868 stay in 明治, the oldest era the calendar shows.
		while (i < START.length - 1
				&& ymd < START[i][0] * 10000 + START[i][1] * 100 + START[i][2]) {
			i++;
		}
		strGengou = GENGOU[i];
		iWarekiYear = year - START[i][0] + 1;
	}

	/** 元号 */
	public String getStrGengou() {
		return strGengou;
	}

	/** 元号での年(元年は1) */
	public int getIWarekiYear() {
		return iWarekiYear;
	}
}
