package com.lanlevel.df.common.constant;

/**
 * 代码库类型
 *
 */
public class CodeLibaryCategory {
	//工资类型：SALARY
	public static final String SALARY = "SALARY";
}
