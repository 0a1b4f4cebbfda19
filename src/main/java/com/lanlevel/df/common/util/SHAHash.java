/*
 * hash256 returns the SHA-256 digest of the text's UTF-8 bytes as 64 lowercase hex characters.
 */
package com.lanlevel.df.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SHA散列
 */
public class SHAHash {
	private static final Logger logger = LoggerFactory.getLogger(SHAHash.class);

	public static String hash256(String plainText) {
		byte[] digest = null;
		String cipherText = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			// A null plainText throws NullPointerException here, which the catch below does not
			// handle.
			md.update(plainText.getBytes("UTF-8"));
			digest = md.digest();
			cipherText = Hex.encodeHexString(digest);
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Every Java platform must provide SHA-256 and UTF-8; if either is missing, the method
			// returns null.
			logger.error("SHA256 hash 失败", e);
		}
		return cipherText;
	}
}
