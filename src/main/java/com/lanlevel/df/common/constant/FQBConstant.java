/*
 * String codes for two version tiers and for the Android and iOS terminal types.
 */
package com.lanlevel.df.common.constant;

/**
 * FQB constant
 */
public class FQBConstant {
	
	public static final String VERSION_KA = "KA";
	public static final String VERSION_STANDARD = "STANDARD";
	public static final String TERMINAL_TYPE_ANDROID = "nami_android";
	public static final String TERMINAL_TYPE__IOS = "nami_ios";

}
