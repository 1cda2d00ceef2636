/*
 * Turns a Gregorian date into a lunar month and day and picks the rokuyo from them. RokuYo
 * converts the date to a Japan-time day number and finds the lunation that holds it. It counts
 * lunations since the one holding the winter solstice, and drops one after a leap month found
 * through hasChuki. New moons come from getNewMoonDay, and solstices and 中気 from getSunLongitude.
 * Both shift between dynamical time and UT with getDeltaT. Every day number is a Japan-time date,
 * so the moon and sun results can be compared directly.
 */
package belletra.android.jcal;

/**
 * 旧暦(天保暦の置閏法、日本時間)と六曜
 * 新月(朔)と中気の時刻を太陽と月の運行の級数(Meeus, Astronomical Algorithms 25章・49章)から
 * 求める。1868〜2087年の日付で使う。
 */
public class QReki {

	private static final String[] ROKUYO = { "大安", "赤口", "先勝", "友引", "先負", "仏滅" };

	/** 日本標準時(UT+9時間)の日の差 */
	private static final double JST = 9.0 / 24.0;

	/** ΔT(TT-UT、秒)。1860年から20年ごと */
	private static final double[] DELTA_T = {
		7.9, -5.4, -2.7, 21.2, 24.3, 33.1, 50.5, 63.8, 69.4, 74.0, 80.0, 87.0, 95.0 };

	/** 朔の補正項: 係数, M', M, F, Ω の倍数, E のべき */
	private static final double[][] NEW_MOON_TERMS = {
		{ -0.40720, 1, 0, 0, 0, 0 }, { 0.17241, 0, 1, 0, 0, 1 }, { 0.01608, 2, 0, 0, 0, 0 },
		{ 0.01039, 0, 0, 2, 0, 0 }, { 0.00739, 1, -1, 0, 0, 1 }, { -0.00514, 1, 1, 0, 0, 1 },
		{ 0.00208, 0, 2, 0, 0, 2 }, { -0.00111, 1, 0, -2, 0, 0 }, { -0.00057, 1, 0, 2, 0, 0 },
		{ 0.00056, 2, 1, 0, 0, 1 }, { -0.00042, 3, 0, 0, 0, 0 }, { 0.00042, 0, 1, 2, 0, 1 },
		{ 0.00038, 0, 1, -2, 0, 1 }, { -0.00024, 2, -1, 0, 0, 1 }, { -0.00017, 0, 0, 0, 1, 0 },
		{ -0.00007, 1, 2, 0, 0, 0 }, { 0.00004, 2, 0, -2, 0, 0 }, { 0.00004, 0, 3, 0, 0, 0 },
		{ 0.00003, 1, 1, -2, 0, 0 }, { 0.00003, 2, 0, 2, 0, 0 }, { -0.00003, 1, 1, 2, 0, 0 },
		{ 0.00003, 1, -1, 2, 0, 0 }, { -0.00002, 1, -1, -2, 0, 0 }, { -0.00002, 3, 1, 0, 0, 0 },
		{ 0.00002, 4, 0, 0, 0, 0 } };

	/** 惑星による補正項: 係数, 角の定数, k の係数 */
	private static final double[][] PLANET_TERMS = {
		{ 0.000325, 299.77, 0.107408 }, { 0.000165, 251.88, 0.016321 },
		{ 0.000164, 251.83, 26.651886 }, { 0.000126, 349.42, 36.412478 },
		{ 0.000110, 84.66, 18.206239 }, { 0.000062, 141.74, 53.303771 },
		{ 0.000060, 207.14, 2.453732 }, { 0.000056, 154.84, 7.306860 },
		{ 0.000047, 34.52, 27.261239 }, { 0.000042, 207.19, 0.121824 },
		{ 0.000040, 291.34, 1.844379 }, { 0.000037, 161.72, 24.198154 },
		{ 0.000035, 239.56, 25.513099 }, { 0.000023, 331.55, 3.592518 } };

	/**
	 * 六曜
	 * @param year 年
	 * @param month 月(1〜12)
	 * @param day 日
	 * @return (旧暦の月 + 日) % 6 の六曜。閏月は前の月と同じ月として数える
	 */
	public static String RokuYo(int year, int month, int day) {
		long dn = getDayNumber(year, month, day);
		int k = getLunation(dn);

		// 冬至を含む月が11月。その月からこの月までの月数
		int winterYear = year;
		int k11 = getLunation(getWinterSolsticeDay(winterYear));
		// The date lies in a lunation before this year's solstice month, so the count starts from
		// last year's solstice month.
		if (k11 > k) {
			winterYear--;
			k11 = getLunation(getWinterSolsticeDay(winterYear));
		}
		int months = k - k11;

		// 次の11月まで13か月あれば、中気のない最初の月が閏月
		if (getLunation(getWinterSolsticeDay(winterYear + 1)) - k11 == 13) {
			int leap = k11 + 1;
			while (hasChuki(leap)) {
				leap++;
			}
			// The leap month and every later month lose one, so the leap month repeats the number
			// of the month before it.
			if (k >= leap) {
				months--;
			}
		}
		// months 0 is the solstice month, and (10 + 0) % 12 + 1 gives 11. Two lunations later, (10
		// + 2) % 12 + 1 gives 1.
		int qMonth = (10 + months) % 12 + 1;
		// The new-moon day is day 1. 2024-02-10 is day 1 of month 1, so (1 + 1) % 6 = 2 picks 先勝.
		int qDay = (int) (dn - getNewMoonDay(k)) + 1;
		return ROKUYO[(qMonth + qDay) % 6];
	}

	/** グレゴリオ暦の年月日のユリウス日番号(日本時間の日の番号) */
	private static long getDayNumber(int year, int month, int day) {
		// January and February count as months 10 and 11 of the previous year, so a leap day falls
		// at the end of the shifted year. All divisions here are integer divisions.
		int a = (14 - month) / 12;
		long y = year + 4800 - a;
		int m = month + 12 * a - 3;
		return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
	}

	/** ユリウス日(UT)の時刻を含む日本時間の日の番号 */
	private static long getDayNumber(double jd) {
		// Julian dates begin at noon UT. Adding 0.5 gives the UT calendar day, and JST shifts it
		// to the Japan date before flooring.
		return (long) Math.floor(jd + 0.5 + JST);
	}

	/** 日本時間の日の始まり(0時)のユリウス日(UT) */
	private static double getDayStart(long dn) {
		// Inverse of getDayNumber(double). hasChuki uses it to read the sun's longitude at Japan
		// midnight of a new-moon day.
		return dn - 0.5 - JST;
	}

	/** その日を含む朔望月の番号(0は2000年1月6日の朔) */
	private static int getLunation(long dn) {
		// The mean month length gives a first guess, possibly off by one lunation either way. The
		// loops then move k until getNewMoonDay(k) <= dn < getNewMoonDay(k + 1). Math.floor keeps
		// k correct for dates before the reference new moon.
		int k = (int) Math.floor((dn - 2451550.1) / 29.530588861);
		while (getNewMoonDay(k) > dn) {
			k--;
		}
		while (getNewMoonDay(k + 1) <= dn) {
			k++;
		}
		return k;
	}

	/** 朔望月 k の朔の日(日本時間の日の番号) */
	private static long getNewMoonDay(int k) {
		double t = k / 1236.85;
		// jde starts as a mean new moon in dynamical time, and the loops below add periodic
		// corrections. All angles are in degrees, as the sin helper expects.
		double jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * t * t
				- 0.000000150 * t * t * t + 0.00000000073 * t * t * t * t;
		double e = 1 - 0.002516 * t - 0.0000074 * t * t;
		double sunM = 2.5534 + 29.10535670 * k - 0.0000014 * t * t - 0.00000011 * t * t * t;
		double moonM = 201.5643 + 385.81693528 * k + 0.0107582 * t * t + 0.00001238 * t * t * t
				- 0.000000058 * t * t * t * t;
		double f = 160.7108 + 390.67050284 * k - 0.0016118 * t * t - 0.00000227 * t * t * t
				+ 0.000000011 * t * t * t * t;
		double omega = 124.7746 - 1.56375588 * k + 0.0020672 * t * t + 0.00000215 * t * t * t;
		for (double[] term : NEW_MOON_TERMS) {
			// Each row multiplies moonM, sunM, f and omega by its factors, and scales its sine by
			// e raised to term[5].
			double angle = term[1] * moonM + term[2] * sunM + term[3] * f + term[4] * omega;
			jde += term[0] * Math.pow(e, term[5]) * sin(angle);
		}
		for (int i = 0; i < PLANET_TERMS.length; i++) {
			// Only the first planet term has the extra t² part in its angle.
			double angle = PLANET_TERMS[i][1] + PLANET_TERMS[i][2] * k - (i == 0 ? 0.009173 * t * t : 0);
			jde += PLANET_TERMS[i][0] * sin(angle);
		}
		// jde is dynamical time. Subtracting ΔT, converted from seconds to days, gives UT before
		// the Japan-time day number is taken.
		return getDayNumber(jde - getDeltaT(jde) / 86400);
	}

	/** その年の冬至(太陽黄経270度)の日(日本時間の日の番号) */
	private static long getWinterSolsticeDay(int year) {
		// Starts at 0h UT on December 21. Each of five steps moves by the longitude gap times the
		// days per degree of the sun's yearly motion.
		double jd = getDayNumber(year, 12, 21) - 0.5;
		for (int i = 0; i < 5; i++) {
			// (810 - L) % 360 - 180 is 270 - L wrapped into [-180, 180). At L = 269 it gives 1 and
			// moves about one day forward; at L = 271 it gives -1.
			jd += ((810 - getSunLongitude(jd)) % 360 - 180) / 360 * 365.2422;
		}
		return getDayNumber(jd);
	}

	/** 朔望月 k が中気(太陽黄経30度の倍数)を含むか */
	private static boolean hasChuki(int k) {
		// The 30-degree sector at Japan midnight of this new-moon day and of the next one.
		// Different sectors mean a multiple of 30 degrees was crossed within the month.
		int start = (int) (getSunLongitude(getDayStart(getNewMoonDay(k))) / 30);
		int end = (int) (getSunLongitude(getDayStart(getNewMoonDay(k + 1))) / 30);
		return start != end;
	}

	/** ユリウス日(UT)の太陽の視黄経(度、0〜360) */
	private static double getSunLongitude(double jd) {
		double t = (jd + getDeltaT(jd) / 86400 - 2451545.0) / 36525;
		double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
		double m = 357.52911 + 35999.05029 * t - 0.0001537 * t * t;
		double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * sin(m)
				+ (0.019993 - 0.000101 * t) * sin(2 * m) + 0.000289 * sin(3 * m);
		double omega = 125.04 - 1934.136 * t;
		// Java's % keeps the sign of a negative input, so the next line lifts such a result by
		// 360.
		double lambda = (l0 + c - 0.00569 - 0.00478 * sin(omega)) % 360;
		return lambda < 0 ? lambda + 360 : lambda;
	}

	/** ΔT(秒)。表の間は線形補間、範囲外は端の値 */
	private static double getDeltaT(double jd) {
		double year = 2000 + (jd - 2451545.0) / 365.25;
		// i is the fractional table position, clamped to 0..12, and capping n at 11 keeps n + 1
		// inside the table. For 1990, i = 6.5, so ΔT = 50.5 + (63.8 - 50.5) × 0.5 = 57.15.
		double i = Math.max(0, Math.min(DELTA_T.length - 1, (year - 1860) / 20));
		int n = Math.min((int) i, DELTA_T.length - 2);
		return DELTA_T[n] + (DELTA_T[n + 1] - DELTA_T[n]) * (i - n);
	}

	private static double sin(double degree) {
		return Math.sin(Math.toRadians(degree));
	}
}
