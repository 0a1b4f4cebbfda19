/*
 * Shared response constants: "0" marks a normal result and "1" an error, with matching success,
 * error and missing-parameter messages.
 */
package com.lanlevel.df.common.util;

public class ResultConstant {
	
	/** 正常返回代码*/
	public static final String NOMAL_CODE = "0";
	/** 错误返回代码*/
	public static final String ERROR_CODE = "1";
	/** 操作成功*/
	public static final String SUCCESS_MSG = "操作成功";
	/**服务器内部错误*/
	public static final String ERROR_MSG = "服务器内部错误";
	/**缺失必要的输入参数*/
	public static final String MISS_PARAMETER_MSG = "缺失必要的输入参数";
}
