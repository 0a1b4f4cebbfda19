/*
 * String codes naming the kind of change a business operation makes.
 */
package com.lanlevel.df.common.constant;

/**
 * @Description 业务类型常量接口类
 */
public interface BizTypeConstant {

	String ADD = "add";
	String EDIT = "edit";
	String ENABLE = "enable";
	String DISABLE = "disable";
	String DELETE = "delete";
}
