/*
 * Checks that AESUtils decrypts Chinese text back with the same key, and how it treats wrong or
 * blank input: decrypting with another key returns null, while a blank key or empty data throws
 * IllegalArgumentException.
 */
package com.lanlevel.df.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AESUtilsTest {

	private static final String KEY = "1234567890abcdef";

	@Test
	public void roundTripKeepsChineseText() {
		String encrypted = AESUtils.encrypt(KEY, "加密 text 123");
		assertEquals("加密 text 123", AESUtils.dencrypt(KEY, encrypted));
	}

	@Test
	public void wrongKeyGivesNull() {
		assertNull(AESUtils.dencrypt("fedcba0987654321", AESUtils.encrypt(KEY, "secret")));
	}

	@Test(expected = IllegalArgumentException.class)
	public void blankKeyIsRefused() {
		AESUtils.encrypt(" ", "data");
	}

	@Test(expected = IllegalArgumentException.class)
	public void blankDataIsRefused() {
		AESUtils.dencrypt(KEY, "");
	}
}
