/*
 * Shared flag and status values: numeric and string yes/no with display labels, record states from
 * -2 (frozen) to 2 (disabled), and the count SMS_SEND_OVERNUM.
 */
package com.lanlevel.df.common.constant;

/**
 * @Description 状态常量接口类
 */
public interface StatusConstant {

	int YES = 1;
	int NO = 0;
	
	String STATUS_YES = "1";
	String STATUS_NO = "0";
	
	String YES_Str = "启用";
	String NO_Str = "停用";
	/**
	 * 已冻结
	 */
	String FREEZED = "-2";
	
	/**
	 * 已删除
	 */
	String DELETE = "-1";
	/**
	 * 已保存
	 */
	String SAVED = "0";
	/**
	 * 已启用
	 */
	String ENABLE = "1";
	/**
	 * 已禁用
	 */
	String DISABLE = "2";

	int SMS_SEND_OVERNUM= 8;
}
