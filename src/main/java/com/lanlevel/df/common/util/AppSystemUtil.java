package com.lanlevel.df.common.util;

/**
 * 通过token认证用户身份
 * 
 *
 */
public class AppSystemUtil {
	/**
	 * 生成请求token
	 * */
	public static String genToken(){
		return null;
	}
	/**
	 * 验证token正确性
	 * */
	public static boolean verifyToken(String token){
		return false;
	}
}
