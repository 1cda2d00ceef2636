/*
 * Works out Japan's national holidays for a given year. Each HolidayType constant knows its month,
 * and getBundle returns a HolidayBundle holding that year's day, substitute day and name. A day
 * comes from a fixed date, from an nth-Monday rule that applies from a certain year, or from an
 * equinox formula. The substitute day is found by asking every constant of the same month for its
 * day. Because getDay never calls getChangeDay, that search does not recurse.
 */
package belletra.android.jcal;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 国民の祝日
 */
public class Holiday {

	/**
	 * ある年の祝日の日、振替休日、名前
	 */
	public static class HolidayBundle {
		private final int day;
		private final int changeDay;
		private final String description;

		HolidayBundle(int day, int changeDay, String description) {
			this.day = day;
			this.changeDay = changeDay;
			this.description = description;
		}

		/** 祝日の日 */
		public int getDay() {
			return day;
		}

		/** 同じ月の振替休日の日、なければ-1 */
		public int getChangeDay() {
			return changeDay;
		}

		/** 祝日の名前 */
		public String getDescription() {
			return description;
		}
	}

	public enum HolidayType {
		NEWYEAR_DAY(1, "元日"),
		COMING_OF_AGE_DAY(1, "成人の日"),
		NATIONAL_FOUNDATION_DAY(2, "建国記念の日"),
		SPRING_EQUINOX_DAY(3, "春分の日"),
		SHOUWA_DAY(4, "昭和の日"),
		KENPOUKINEN_DAY(5, "憲法記念日"),
		MIDORI_DAY(5, "みどりの日"),
		KODOMO_DAY(5, "こどもの日"),
		SEA_DAY(7, "海の日"),
		RESPECT_FOR_AGE_DAY(9, "敬老の日"),
		AUTUMN_EQUINOX_DAY(9, "秋分の日"),
		HEALTH_SPORTS_DAY(10, "体育の日"),
		CULTURE_DAY(11, "文化の日"),
		LABOR_THANKS_DAY(11, "勤労感謝の日"),
		TENNO_BIRTHDAY(12, "天皇誕生日");

		/** 月(1〜12) */
		private final int month;
		private final String description;

		HolidayType(int month, String description) {
			this.month = month;
			this.description = description;
		}

		/**
		 * The day is worked out first because the substitute-day search starts from its weekday.
		 */
		public HolidayBundle getBundle(int year) {
			int day = getDay(year);
			return new HolidayBundle(day, getChangeDay(year, day), getDescription(year));
		}

		private int getDay(int year) {
			// Only NEWYEAR_DAY falls through to default, which gives January 1.
			switch (this) {
			case COMING_OF_AGE_DAY:
				return year < 2000 ? 15 : getMonday(year, 2);
			case NATIONAL_FOUNDATION_DAY:
				return 11;
			case SPRING_EQUINOX_DAY:
				return getEquinoxDay(year, 20.8431, 20.8357, 19.8277);
			case SHOUWA_DAY:
				return 29;
			case KENPOUKINEN_DAY:
			case CULTURE_DAY:
				return 3;
			case MIDORI_DAY:
				return 4;
			case KODOMO_DAY:
				return 5;
			case SEA_DAY:
				return year < 2003 ? 20 : getMonday(year, 3);
			case RESPECT_FOR_AGE_DAY:
				return year < 2003 ? 15 : getMonday(year, 3);
			case AUTUMN_EQUINOX_DAY:
				return getEquinoxDay(year, 23.2488, 23.2588, 22.2747);
			case HEALTH_SPORTS_DAY:
				return year < 2000 ? 10 : getMonday(year, 2);
			case LABOR_THANKS_DAY:
			case TENNO_BIRTHDAY:
				return 23;
			default:
				return 1;
			}
		}

		private String getDescription(int year) {
			// The checks run oldest first, so a year before 1989 gets 天皇誕生日 before the year < 2007
			// test can give みどりの日.
			if (this == SHOUWA_DAY && year < 1989) {
				return "天皇誕生日";
			}
			if (this == SHOUWA_DAY && year < 2007) {
				return "みどりの日";
			}
			if (this == MIDORI_DAY && year < 2007) {
				return "国民の休日";
			}
			return description;
		}

		/**
		 * 1973年以降、日曜日の祝日の後で祝日でない最初の日。ほかは-1
		 */
		private int getChangeDay(int year, int day) {
			if (year < 1973 || getWeek(year, day) != Calendar.SUNDAY) {
				return -1;
			}
			int changeDay = day + 1;
			// isHoliday looks only at constants of this month, so a run of holidays in the same
			// month is stepped over. For 2020-05-03, May 4 and May 5 are skipped and the result is
			// 6.
			while (isHoliday(year, changeDay)) {
				changeDay++;
			}
			return changeDay;
		}

		private boolean isHoliday(int year, int day) {
			for (HolidayType type : values()) {
				if (type.month == month && type.getDay(year) == day) {
					return true;
				}
			}
			return false;
		}

		/** 第n月曜日の日 */
		private int getMonday(int year, int n) {
			// The first term is the days from the 1st to the first Monday. January 2024 begins on
			// a Monday (2), so the second Monday is (2 - 2 + 7) % 7 + 1 + 7 = 8.
			return (Calendar.MONDAY - getWeek(year, 1) + 7) % 7 + 1 + (n - 1) * 7;
		}

		private int getWeek(int year, int day) {
			// Calendar months are 0-based, hence month - 1.
			return new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK);
		}

		/**
		 * 春分・秋分の日。cは1980〜2099年、1900〜1979年、1851〜1899年の定数
		 */
		private static int getEquinoxDay(int year, double c1980, double c1900, double c1851) {
			// For spring 2024, c = 20.8431 and q = 11, so 20.8431 + 0.242194 × 44 - 11 = 20.4996,
			// truncated to 20. Before 1980, q counts from 1983 and Java division truncates toward
			// zero. For 1979 that gives q = -1 and 20.8357 - 0.242194 + 1 = 21.59, so 21.
			double c = year >= 1980 ? c1980 : year >= 1900 ? c1900 : c1851;
			int q = year >= 1980 ? (year - 1980) / 4 : (year - 1983) / 4;
			return (int) (c + 0.242194 * (year - 1980) - q);
		}
	}
}
