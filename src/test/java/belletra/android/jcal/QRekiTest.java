package belletra.android.jcal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QRekiTest {

	@Test
	public void knownDates() {
		// 旧暦 11/20 and 12/2.
		assertEquals("赤口", QReki.RokuYo(2024, 1, 1));
		assertEquals("先勝", QReki.RokuYo(2025, 1, 1));
		// The first day of each lunar month of 2024: 1/1 on 2024-02-10 ... 12/1 on 2024-12-31.
		int[][] firstDays = { { 2, 10 }, { 3, 10 }, { 4, 9 }, { 5, 8 }, { 6, 6 }, { 7, 6 },
				{ 8, 4 }, { 9, 3 }, { 10, 3 }, { 11, 1 }, { 12, 1 }, { 12, 31 } };
		String[] names = { "先勝", "友引", "先負", "仏滅", "大安", "赤口" };
		for (int m = 0; m < 12; m++) {
			assertEquals(names[m % 6], QReki.RokuYo(2024, firstDays[m][0], firstDays[m][1]));
		}
	}

	@Test
	public void leapMonthCountsAsTheMonthItRepeats() {
		// 2023: 2/1 on 2023-02-20, 閏2/1 on 2023-03-22, 3/1 on 2023-04-20.
		assertEquals("友引", QReki.RokuYo(2023, 2, 20));
		assertEquals("友引", QReki.RokuYo(2023, 3, 22));
		assertEquals("先負", QReki.RokuYo(2023, 4, 20));
		// 2033: the winter solstice falls in 11/1 of 2033-11-22, so 2033-12-22 starts 閏11.
		assertEquals("大安", QReki.RokuYo(2033, 12, 22));
		assertEquals("赤口", QReki.RokuYo(2034, 1, 20));
	}

	@Test
	public void newMoonCloseToMidnightJst() {
		// New moon at 23:58 JST on 2017-02-26: that day is 2/1, the day before 1/29.
		assertEquals("大安", QReki.RokuYo(2017, 2, 25));
		assertEquals("友引", QReki.RokuYo(2017, 2, 26));
		// New moon at 00:08 JST on 1909-09-15: 1909-09-14 is still 7/30.
		assertEquals("赤口", QReki.RokuYo(1909, 9, 14));
		assertEquals("友引", QReki.RokuYo(1909, 9, 15));
	}

	@Test
	public void datesNearTheEndsOfTheRange() {
		// Both are 旧暦 12/7: 12/1 fell on 1867-12-26 and on 2087-12-25.
		assertEquals("赤口", QReki.RokuYo(1868, 1, 1));
		assertEquals("赤口", QReki.RokuYo(2087, 12, 31));
	}
}
