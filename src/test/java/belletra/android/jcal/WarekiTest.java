/*
 * Checks the era name and era year on the last day of each era from Meiji to Heisei and on the
 * first day of the era that follows, plus the latest date the tests use.
 */
package belletra.android.jcal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WarekiTest {

	/**
	 * Joins the name and the number, so an era's first year reads as 1, as in 昭和1.
	 */
	private static String era(int year, int month, int day) {
		Wareki w = new Wareki(year, month, day);
		return w.getStrGengou() + w.getIWarekiYear();
	}

	@Test
	public void eraBoundaries() {
		assertEquals("明治1", era(1868, 1, 1));
		assertEquals("明治45", era(1912, 7, 29));
		assertEquals("大正1", era(1912, 7, 30));
		assertEquals("大正15", era(1926, 12, 24));
		assertEquals("昭和1", era(1926, 12, 25));
		assertEquals("昭和64", era(1989, 1, 7));
		assertEquals("平成1", era(1989, 1, 8));
		assertEquals("平成31", era(2019, 4, 30));
		assertEquals("令和1", era(2019, 5, 1));
		assertEquals("令和69", era(2087, 12, 31));
	}
}
