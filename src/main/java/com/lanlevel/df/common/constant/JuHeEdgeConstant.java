/*
 * The two string values of the mobile charge on/off switch.
 */
package com.lanlevel.df.common.constant;

public class JuHeEdgeConstant {

	/** 充值开关打开 */
	public static final String CHARGE_MOBILE_SWITCH_ON = "on";

	/** 充值开关关闭 */
	public static final String CHARGE_MOBILE_SWITCH_OFF = "off";

}
