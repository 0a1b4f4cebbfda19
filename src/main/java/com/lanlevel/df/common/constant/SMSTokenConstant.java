package com.lanlevel.df.common.constant;

/**
 * @Description 短信参数常量接口类
 */
public class SMSTokenConstant {

	/** 聚合 TOKEN 短信 -- user_user */
	public static final String USER_USER 			= "user_user"; 

	/**
	 * These are token names, not the numeric template codes in SMSTempConstant.
	 */
	public static final String CRED_JUHE 			= "cred_juhe";  // 信用 聚合 发短信
	public static final String TXN_APPLY 			= "txn_apply";  // 交易
	public static final String CASH_APPLY 			= "cash_apply";  // 兑现
	
	public static final String QYL_USER_USER 		= "qyl_user_user";
	public static final String QYL_CASH_APPLY 		= "qyl_cash_apply";  // 兑现
	
	/**
	 * Same names as the YKQJ codes in SMSTempConstant but different values; the import decides
	 * which one a caller gets.
	 */
	public static final String YKQJ_USER_REG 		= "user_register";  // 注册
	public static final String YKQJ_FIND_PWD 		= "user_find_pwd";  // 忘记密码
	public static final String YKQJ_REAL_NAME 		= "user_real_name";  // 实名
	public static final String YKQJ_MODIFY_PHONE 	= "user_modify_phone";  // 修改手机号
	public static final String YKQJ_ADD_BANKCARD 	= "user_add_bankCard"; // 绑银行卡
	
}
