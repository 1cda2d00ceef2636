/*
 * Checks HolidayType.getBundle against known dates. The cases cover fixed days, both sides of each
 * nth-Monday switch, the equinox formula in each of its year ranges, year-dependent names, and the
 * substitute-day search.
 */
package belletra.android.jcal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import belletra.android.jcal.Holiday.HolidayBundle;
import belletra.android.jcal.Holiday.HolidayType;

public class HolidayTest {

	/**
	 * Builds a fresh bundle for the year and keeps only its day.
	 */
	private static int day(HolidayType type, int year) {
		return type.getBundle(year).getDay();
	}

	@Test
	public void fixedAndMondayRuleDatesAcrossTheirSwitches() {
		assertEquals(1, day(HolidayType.NEWYEAR_DAY, 2024));
		assertEquals(11, day(HolidayType.NATIONAL_FOUNDATION_DAY, 2024));
		assertEquals(15, day(HolidayType.COMING_OF_AGE_DAY, 1999));
		// January 1, 2000 is a Saturday (7), so (2 - 7 + 7) % 7 + 1 + 7 = 10 is the second Monday.
		assertEquals(10, day(HolidayType.COMING_OF_AGE_DAY, 2000));
		assertEquals(8, day(HolidayType.COMING_OF_AGE_DAY, 2024));
		assertEquals(20, day(HolidayType.SEA_DAY, 2002));
		// July 1, 2003 is a Tuesday (3), so the third Monday is (2 - 3 + 7) % 7 + 1 + 14 = 21.
		assertEquals(21, day(HolidayType.SEA_DAY, 2003));
		assertEquals(15, day(HolidayType.RESPECT_FOR_AGE_DAY, 2002));
		// Both sides of the 2003 switch give 15, because September 1, 2003 is a Monday and the
		// third Monday is also the 15th.
		assertEquals(15, day(HolidayType.RESPECT_FOR_AGE_DAY, 2003));
		assertEquals(16, day(HolidayType.RESPECT_FOR_AGE_DAY, 2024));
		assertEquals(10, day(HolidayType.HEALTH_SPORTS_DAY, 1999));
		assertEquals(9, day(HolidayType.HEALTH_SPORTS_DAY, 2000));
		assertEquals(23, day(HolidayType.LABOR_THANKS_DAY, 2024));
		assertEquals(23, day(HolidayType.TENNO_BIRTHDAY, 2024));
	}

	@Test
	public void equinoxDatesInEachFormulaPeriod() {
		assertEquals(20, day(HolidayType.SPRING_EQUINOX_DAY, 2024));
		assertEquals(21, day(HolidayType.SPRING_EQUINOX_DAY, 2023));
		assertEquals(20, day(HolidayType.SPRING_EQUINOX_DAY, 1960));
		assertEquals(21, day(HolidayType.SPRING_EQUINOX_DAY, 1979));
		assertEquals(22, day(HolidayType.AUTUMN_EQUINOX_DAY, 2024));
		assertEquals(24, day(HolidayType.AUTUMN_EQUINOX_DAY, 1979));
		// 1979 and 1980 fall on either side of the change of constants. For 1979, 23.2588 -
		// 0.242194 + 1 = 24.02; for 1980, q = 0 leaves 23.2488.
		assertEquals(23, day(HolidayType.AUTUMN_EQUINOX_DAY, 1980));
		// 1899 uses the oldest constants. With q = (1899 - 1983) / 4 = -21, 19.8277 - 0.242194 ×
		// 81 + 21 = 21.21, truncated to 21.
		assertEquals(21, day(HolidayType.SPRING_EQUINOX_DAY, 1899));
		assertEquals(23, day(HolidayType.AUTUMN_EQUINOX_DAY, 1899));
	}

	@Test
	public void namesThatChangeByYear() {
		assertEquals("天皇誕生日", HolidayType.SHOUWA_DAY.getBundle(1988).getDescription());
		assertEquals("みどりの日", HolidayType.SHOUWA_DAY.getBundle(1989).getDescription());
		assertEquals("みどりの日", HolidayType.SHOUWA_DAY.getBundle(2006).getDescription());
		assertEquals("昭和の日", HolidayType.SHOUWA_DAY.getBundle(2007).getDescription());
		assertEquals("国民の休日", HolidayType.MIDORI_DAY.getBundle(2006).getDescription());
		assertEquals("みどりの日", HolidayType.MIDORI_DAY.getBundle(2007).getDescription());
		assertEquals("憲法記念日", HolidayType.KENPOUKINEN_DAY.getBundle(2024).getDescription());
	}

	@Test
	public void substituteHolidayFollowsASundayHolidayFrom1973() {
		// 2024-02-11 and 2024-09-22 are Sundays.
		assertEquals(12, HolidayType.NATIONAL_FOUNDATION_DAY.getBundle(2024).getChangeDay());
		// September 23, 2024 is not a holiday, because respect-for-age day is on the 16th, so it
		// is the first free day.
		assertEquals(23, HolidayType.AUTUMN_EQUINOX_DAY.getBundle(2024).getChangeDay());
		// 2020-05-03 is a Sunday: May 4 and 5 are holidays, so May 6.
		assertEquals(6, HolidayType.KENPOUKINEN_DAY.getBundle(2020).getChangeDay());
		// 2024-05-05 is a Sunday.
		assertEquals(6, HolidayType.KODOMO_DAY.getBundle(2024).getChangeDay());
		// 1967-01-01 was a Sunday before the rule, 1978-01-01 one after it.
		assertEquals(-1, HolidayType.NEWYEAR_DAY.getBundle(1967).getChangeDay());
		// January 2, 1978 is free because the coming-of-age day stays on the 15th before 2000.
		assertEquals(2, HolidayType.NEWYEAR_DAY.getBundle(1978).getChangeDay());
		// 2024-01-01 is a Monday.
		HolidayBundle monday = HolidayType.NEWYEAR_DAY.getBundle(2024);
		assertEquals(-1, monday.getChangeDay());
	}
}
