package com.lanlevel.df.common.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InvitationCodeUtilTest {

	@Test
	public void codeIsThreeCapitalsAndSixDigits() {
		String code = InvitationCodeUtil.generateInvitationCode();
		assertTrue(code, code.matches("[A-Z]{3}[1-9]\\d{5}"));
	}
}
