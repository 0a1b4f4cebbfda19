/*
 * Checks that AppSystemUtil verifies only the tokens it issued itself. Two fresh tokens differ and
 * both verify, while a random UUID, a blank string and null are each rejected with false rather
 * than an exception.
 */
package com.lanlevel.df.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppSystemUtilTest {

	@Test
	public void issuedTokensVerifyAndOthersDoNot() {
		String first = AppSystemUtil.genToken();
		String second = AppSystemUtil.genToken();
		assertNotEquals(first, second);
		assertTrue(AppSystemUtil.verifyToken(first));
		assertTrue(AppSystemUtil.verifyToken(second));
		assertFalse(AppSystemUtil.verifyToken(UUIDGenerator.getOriginal()));
		assertFalse(AppSystemUtil.verifyToken(" "));
		assertFalse(AppSystemUtil.verifyToken(null));
	}
}
