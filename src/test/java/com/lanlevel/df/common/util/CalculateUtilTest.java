/*
 * Pins the rounding and null rules of CalculateUtil's BigDecimal helpers.
 */
package com.lanlevel.df.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.Test;

public class CalculateUtilTest {

	@Test
	public void divideKeepsTenPlacesAndRefusesZero() {
		// assertEquals on BigDecimal compares scale too, so the quotient must carry exactly ten
		// places, with the last place rounded up from 0.66666666666.
		assertEquals(new BigDecimal("0.6666666667"), CalculateUtil.divide(new BigDecimal(2), new BigDecimal(3)));
		// A zero divisor is caught by value even at scale 2, giving null instead of an
		// ArithmeticException.
		assertNull(CalculateUtil.divide(BigDecimal.ONE, new BigDecimal("0.00")));
		assertNull(CalculateUtil.divide(null, BigDecimal.ONE));
	}

	@Test
	public void addTakesEveryAugendTypeAndNulls() {
		Object[] augends = { 1, 2L, 0.5d, 0.25f, "1.5", new BigDecimal("2"), new StringBuilder("3") };
		String[] values = { "1", "2", "0.5", "0.25", "1.5", "2", "3" };
		for (int i = 0; i < augends.length; i++) {
			BigDecimal value = new BigDecimal(values[i]);
			// compareTo ignores scale, so 0.5 and 0.50 count as equal however each augend type is
			// converted; on the next line a null base counts as zero.
			assertEquals(0, value.add(BigDecimal.TEN).compareTo(CalculateUtil.add(BigDecimal.TEN, augends[i])));
			assertEquals(0, value.compareTo(CalculateUtil.add(null, augends[i])));
		}
		assertEquals(BigDecimal.TEN, CalculateUtil.add(BigDecimal.TEN, null));
		assertNull(CalculateUtil.add(null, null));
	}

	@Test
	public void roundIsHalfUpAndHandlesNull() {
		assertEquals(new BigDecimal("1.01"), CalculateUtil.round(new BigDecimal("1.005"), 2));
		assertEquals(new BigDecimal("2.35"), CalculateUtil.round("2.345", 2));
		// The exact binary value of 2.345d lies just below 2.345, so getting 2.35 shows the double
		// is rounded by its decimal form.
		assertEquals(new BigDecimal("2.35"), CalculateUtil.round(2.345d, 2));
		assertEquals(new BigDecimal("0.15"), CalculateUtil.round(CalculateUtil.multiply(49.5d, 0.003d), 2));
		assertEquals(BigDecimal.ZERO, CalculateUtil.round((BigDecimal) null, 2));
		assertNull(CalculateUtil.round(null, 2, false));
		// With the flag set, null becomes zero at the requested scale, 0.00, which is not equal to
		// BigDecimal.ZERO.
		assertEquals(new BigDecimal("0.00"), CalculateUtil.round(null, 2, true));
	}
}
