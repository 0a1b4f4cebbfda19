/*
 * Returns a fresh random UUID in its 36-character hyphenated text form.
 */
package com.lanlevel.df.common.util;

import java.util.UUID;

/**
 * uuid生成工具类
 */
public class UUIDGenerator {

	/**
	 * 原始格式的随机uuid，带"-"
	 */
	public static String getOriginal() {
		return UUID.randomUUID().toString();
	}
}
