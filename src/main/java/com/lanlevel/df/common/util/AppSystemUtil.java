/*
 * Issues random tokens held in an expiring cache set to 30 minutes (1,800,000 ms). genToken purges
 * expired entries before adding one, and verifyToken accepts any token the cache still returns.
 */
package com.lanlevel.df.common.util;

import com.lanlevel.df.common.cache.ExpiredCache;

/**
 * 通过token认证用户身份
 * 
 *
 */
public class AppSystemUtil {
	/** token有效期 30分钟 */
	private static final long TOKEN_VALID_TIME = 30 * 60 * 1000L;

	private static final ExpiredCache tokenCache = new ExpiredCache(TOKEN_VALID_TIME, ExpiredCache.SPAN_TYPE);
	/**
	 * 生成请求token
	 * */
	public static synchronized String genToken(){
		tokenCache.cleanExpired();
		String token = UUIDGenerator.getOriginal();
		tokenCache.put(token, token);
		return token;
	}
	/**
	 * 验证token正确性
	 * */
	public static synchronized boolean verifyToken(String token){
		return tokenCache.get(token) != null;
	}
}
