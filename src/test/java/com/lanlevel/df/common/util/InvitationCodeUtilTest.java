/*
 * Checks the shape of an invitation code: three capital letters, then a non-zero digit and five
 * more digits.
 */
package com.lanlevel.df.common.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InvitationCodeUtilTest {

	@Test
	public void codeIsThreeCapitalsAndSixDigits() {
		String code = InvitationCodeUtil.generateInvitationCode();
		assertTrue(code, code.matches("[A-Z]{3}[1-9]\\d{5}"));
	}

	@Test
	public void lettersReachZ() {
		StringBuilder letters = new StringBuilder();
		// 3000 codes give 9000 letters; with 26 equally likely letters, the odds of never drawing
		// Z are about (25/26)^9000, effectively zero.
		for (int i = 0; i < 3000; i++) {
			letters.append(InvitationCodeUtil.generateInvitationCode(), 0, 3);
		}
		assertTrue(letters.indexOf("Z") >= 0);
	}
}
