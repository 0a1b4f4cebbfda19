/*
 * Checks MaskUtil.maskStr, which takes a one-based start position and a count of characters to
 * star.
 */
package com.lanlevel.df.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MaskUtilTest {

	@Test
	public void masksFromAOneBasedIndex() {
		// Start 4 with count 4 stars positions 4 to 7 of the 11 characters; start 8 reaches the
		// last character; blank or null input gives an empty string.
		assertEquals("138****5678", MaskUtil.maskStr("13812345678", 4, 4));
		assertEquals("1381234****", MaskUtil.maskStr("13812345678", 8, 4));
		assertEquals("", MaskUtil.maskStr(" ", 1, 1));
		assertEquals("", MaskUtil.maskStr(null, 1, 1));
	}

	@Test(expected = IllegalArgumentException.class)
	public void rangePastTheEndIsRefused() {
		// Positions 8 to 12 run one past the end of the 11 characters, so the call throws.
		MaskUtil.maskStr("13812345678", 8, 5);
	}
}
