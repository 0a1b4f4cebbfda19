/*
 * Checks SHAHash.hash256 against the standard SHA-256 digest of "abc", written as 64 lowercase hex
 * characters.
 */
package com.lanlevel.df.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SHAHashTest {

	@Test
	public void hash256GivesTheKnownDigest() {
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", SHAHash.hash256("abc"));
	}
}
