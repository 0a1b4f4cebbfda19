/*
 * AES in CBC mode with PKCS5 padding on UTF-8 text, with the ciphertext carried as MIME Base64.
 * encrypt and dencrypt check their arguments with Assert, which throws IllegalArgumentException,
 * then build the cipher from the same 16-character key. Any crypto failure is logged and turned
 * into a null return, so callers must test for null.
 */
package com.lanlevel.df.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

import java.util.Base64;

/**
 * 标准的AES加解密CBC模式
 *
 */
public class AESUtils {
	
	private final static Logger logger = LoggerFactory.getLogger(AESUtils.class);

	private AESUtils() {

	}

	private final static String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private final static int LENGTH_OF_KEY = 16;
	
	private static final String ALGORITHM = "AES";
	


	
    public static String encrypt(String key, String data){
		logger.info("encrypt");
		Assert.isTrue(StringUtils.isNotBlank(key), "key is empty");
		// The length is counted in chars. The key's UTF-8 bytes form both the AES key and the IV,
		// so 16 one-byte characters give a 128-bit key.
		Assert.isTrue(key.length() == LENGTH_OF_KEY, "key's lenght must be 16");
		Assert.isTrue(StringUtils.isNotBlank(data), "data is empty");
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			IvParameterSpec ips = new IvParameterSpec(key.getBytes("UTF-8"));
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM);
	        cipher.init(Cipher.ENCRYPT_MODE, keySpec,ips);
			byte[] result = cipher.doFinal(data.getBytes("UTF-8"));
			// The MIME encoder breaks its output into lines of 76 characters, so long ciphertexts
			// come back on several lines.
			return Base64.getMimeEncoder().encodeToString(result);
		} catch (Exception e) {
			logger.error("AES encrypt Exception ",e);
		}
		return null;
	}
	
	   
	 /**
	  * 解密
	  */
    public static String dencrypt(String key, String encryptedData){
    	logger.info("decrypt: {}",encryptedData);
    	Assert.isTrue(StringUtils.isNotBlank(key),"key is empty");
		Assert.isTrue(key.length() == LENGTH_OF_KEY, "key's lenght must be 16");
		Assert.isTrue(StringUtils.isNotBlank(encryptedData), "encryptedData is empty");
		try {
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			IvParameterSpec ips = new IvParameterSpec(key.getBytes("UTF-8"));
			cipher.init(Cipher.DECRYPT_MODE, keySpec,ips);
			// The MIME decoder skips those line breaks and any other characters outside the Base64
			// alphabet.
			byte[] result = Base64.getMimeDecoder().decode(encryptedData);
			// Decryption needs the same key, because the IV is derived from it too. A wrong key
			// usually fails the padding check here and yields null.
			return new String(cipher.doFinal(result),"UTF-8");
		} catch (Exception e) {
			logger.error("AES encrypt Exception ",e);
		}
		return null;
	}

}
