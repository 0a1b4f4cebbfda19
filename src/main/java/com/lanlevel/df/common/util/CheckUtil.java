/*
 * Argument guard that turns a null, empty or whitespace-only string into a SysException whose
 * message starts with the field name.
 */
package com.lanlevel.df.common.util;

import com.lanlevel.df.common.exception.SysException;

import org.apache.commons.lang3.StringUtils;

/**
 * 参数校验工具类
 */
public class CheckUtil {

	/**
	 * 值为null或空白时抛出异常，异常信息带字段名
	 */
	public static void isEmpty(String value, String name) {
		if (StringUtils.isBlank(value)) {
			throw new SysException(name + "不能为空");
		}
	}
}
