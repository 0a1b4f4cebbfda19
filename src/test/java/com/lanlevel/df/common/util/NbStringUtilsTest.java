/*
 * Pins the splitting, voucher and padding rules of NbStringUtils.
 */
package com.lanlevel.df.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class NbStringUtilsTest {

	@Test
	public void splitTrimsAndKeepsInnerEmptyTokens() {
		// Tokens are trimmed, the empty token between two commas is kept, and the trailing empty
		// token is dropped.
		assertEquals(Arrays.asList("a", "b", "", "c"), NbStringUtils.splitString(" a, b,,c,", ","));
		assertNull(NbStringUtils.splitString(null, ","));
	}

	@Test
	public void vorcherEndsWithTheDigitSumCheckDigit() {
		// "3045" + "234567": digit sum 39, check digit 9
		assertEquals("30452345679", NbStringUtils.createVorcher(1234567, "20261216013045"));
		// shorter sequences pad on the left, so 123 and 1230 stay apart
		assertEquals("30450001238", NbStringUtils.createVorcher(123, "20261216013045"));
		assertEquals("30450012308", NbStringUtils.createVorcher(1230, "20261216013045"));
		assertNull(NbStringUtils.createVorcher(null, "20261216013045"));
		// A time string of only four characters gives null, as does a null sequence.
		assertNull(NbStringUtils.createVorcher(1, "2026"));
	}

	@Test
	public void chunksAndPadding() {
		assertEquals(Arrays.asList("abc", "def", "g"), NbStringUtils.splitString("abcdefg", 3));
		assertEquals(Arrays.asList("abc"), NbStringUtils.splitString("abc", 3));
		// The last argument is how many pad characters are added, not a target length: -1 pads on
		// the left, 1 on the right, and 0 leaves the text alone.
		assertEquals("0007", NbStringUtils.paddingString("7", -1, "0", 3));
		assertEquals("7000", NbStringUtils.paddingString("7", 1, "0", 3));
		assertEquals("7", NbStringUtils.paddingString("7", 0, "0", 3));
	}
}
