/*
 * Template codes and token names for outgoing SMS, grouped by product line. The numeric strings
 * fall in ranges: single digits for general templates, 11 to 22 for QYL loan events, 40 to 44 for
 * YKQJ account actions, 1000xx for credit and identity results, 2000xx for YKQI order events and
 * 3000xx for marketing. QYL_REGISTER_CODE shares the value "2" with LOGIN_VAL_CODE. The *_TOKEN
 * strings further down are the aggregated-SMS counterparts of many of these codes, named by the
 * same constant plus a suffix.
 */
package com.lanlevel.df.common.constant;

/**
 * @Description 短信参数常量接口类
 */
public class SMSTempConstant {
	/**
	 * 登录短信模板编码
	 */
	public static final String LOGIN_VAL_CODE = "2";
	/**
	 * 赠送话费立即到账模版
	 */
	public static final String GIVE_MOBLILE_FEE = "3";
	/**
	 * 交易短信模板编码
	 */
	public static final String DEAL_VAL_CODE = "4";
	
	/** QYL */
	public static final String QYL_REGISTER_CODE = "2";  // 注册

	/**
	 * Loan-application results; each success and failure pair uses consecutive codes.
	 */
	public static final String QYL_SUCCESS_APPLY = "11";  // 借款申请成功
	public static final String QYL_FAIL_APPLY = "12";   // 借款申请失败

	public static final String QYL_SUCCESS_LOAN = "13";  // 借款成功
	public static final String QYL_FAIL_LOAN = "14";   // 借款失败
	
	/**
	 * Repayment events run 15 to 18: early repayment, due reminder, overdue reminder, then
	 * repayment success.
	 */
	public static final String QYL_ADVANCE_REPAY = "15";   // 提前还款成功
	public static final String QYL_CUR_REPAY = "16";   // 到期提醒
	public static final String QYL_OVERDUE_REPAY = "17";   // 逾期提醒
	public static final String QYL_SUCCESS_REPAY = "18";  // 还款成功
	
	public static final String QYL_SUCCESS_DELAY = "19";   // 延期成功
	public static final String QYL_FAIL_DELAY = "20";   // 延期申请失败
	
	/**
	 * Pre-processing results close the QYL 11 to 22 block.
	 */
	public static final String QYL_SUCCESS_PRE = "21";   // 预处理成功
	public static final String QYL_FAIL_PRE = "22";   // 预处理失败
	
	
	/** YKQJ */
	public static final String YKQJ_USER_REG = "40";   // 注册
	/**
	 * YKQJ account codes 40 to 44 share their constant names with SMSTokenConstant, whose values
	 * are the user_* token strings.
	 */
	public static final String YKQJ_FIND_PWD = "41";   // 找回密码
	public static final String YKQJ_REAL_NAME = "42";   // 实名
	public static final String YKQJ_MODIFY_PHONE = "43";   // 修改手机号
	public static final String YKQJ_ADD_BANKCARD = "44";
	
	public static final String YKQJ_CREDIT_SUCCEED = "100001";  // 额度审核通过
	public static final String YKQJ_CREDIT_FAILED = "100002";  // 额度审核失败
	public static final String YKQJ_CREDIT_UPDATED = "100003";  // 额度更新
	public static final String YKQJ_FORCE_LOGOUT = "100004";  // 强制下线
	/**
	 * QYL identity results sit inside the 1000xx range, interleaved with YKQJ entries up to
	 * 100008.
	 */
	public static final String QYL_IDENTIFY_SUCCESS = "100005";
	public static final String QYL_IDENTIFY_FAILED = "100006";
	public static final String YKQJ_IDENTIFY_FAILED_TWICE = "100007";
	public static final String QYL_IDENTIFY_FAILED_TWICE = "100008";
	
	
	/** YKQI */
	public static final String YKQI_DELIVERGOODS_SUCCESS = "200001";   // 发货成功
	/**
	 * YKQI order events occupy 200001 to 200006.
	 */
	public static final String YKQI_CANCELL_THIRDPRODUCT = "200002";   // 出款失败取消订单
	public static final String YKQI_CANCELL_OOS = "200003";   // 无货源取消订单
	public static final String YKQI_RETURNPRODUCT_APPLY = "200004";   // 买家申请退换货
	public static final String YKQI_RETURNPRODUCT_SUC = "200005";   // 同意退换货
	public static final String YKQI_RETURNPRODUCT_CANCEL = "200006";   // 取消退换货
	
	
	/** YKQJ 营销 */
	public static final String YKQJ_INVITATION = "300001";   // 邀请好友注册
	/**
	 * Marketing codes start at 300001.
	 */
	public static final String YKQJ_D12_PROMOTION = "300002";   // 双12营销活动推广
	
	
	/** 聚合 TOKEN 短信 */
	public static final String YKQJ_CREDIT_SUCCEED_TOKEN 	= "ykqj_credit_succeed";  // 额度审核通过
	/**
	 * Together with the line above, these tokens mirror codes 100001 to 100004.
	 */
	public static final String YKQJ_CREDIT_FAILED_TOKEN 	= "ykqj_credit_failed";  // 额度审核失败
	public static final String YKQJ_CREDIT_UPDATED_TOKEN 	= "ykqj_credit_updated";  // 额度更新
	public static final String YKQJ_FORCE_LOGOUT_TOKEN 		= "ykqj_force_logout";  // 强制下线
	
	/**
	 * Identity-result tokens mirror codes 100005 to 100008.
	 */
	public static final String QYL_IDENTIFY_SUCCESS_TOKEN 	= "qyl_identify_success";
	public static final String QYL_IDENTIFY_FAILED_TOKEN 	= "qyl_identify_failed";
	public static final String YKQJ_IDENTIFY_FAILED_TWICE_TOKEN 	= "ykqj_identify_failed_twice"; 
	public static final String QYL_IDENTIFY_FAILED_TWICE_TOKEN 	= "qyl_identify_failed_twice"; 
	
	/**
	 * Order-event tokens for the 2000xx codes; their values use a ykqj_order_ prefix although the
	 * constants are named YKQI.
	 */
	public static final String YKQI_DELIVERGOODS_SUCCESS_TOKEN   = "ykqj_order_DeliverGoodsed";   // 发货成功
	public static final String YKQI_CANCELL_THIRDPRODUCT_TOKEN   = "ykqj_order_cancel_thirdProduct";   // 出款失败取消订单
	public static final String YKQI_CANCELL_OOS_TOKEN  			 = "ykqj_order_cancel_noProduct";   // 无货源取消订单
	public static final String YKQI_RETURNPRODUCT_APPLY_TOKEN   = "ykqj_order_ReturnProduct_Apply";   // 买家申请退换货
	public static final String YKQI_RETURNPRODUCT_SUCCESS_TOKEN   = "ykqj_order_ReturnProduct_Suc";   // 同意退换货
	public static final String YKQI_RETURNPRODUCT_CANCEL_TOKEN   = "ykqj_order_ReturnProduct_Cel";   // 取消退换货
	
	
	/** 聚合 TOKEN 短信 -- 营销 */
	public static final String YKQJ_INVITATION_TOKEN   	= "ykqj_invitation";   // 邀请好友注册
	/**
	 * Token for the 300002 promotion code.
	 */
	public static final String YKQJ_D12_PROMOTION_TOKEN = "ykqj_d12_promotion";  // 双12营销活动推广
	
	
}
