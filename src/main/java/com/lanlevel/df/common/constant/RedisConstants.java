/*
 * Spring Expression Language prefixes for cache keys; each ends with + so the caller appends the
 * key argument.
 */
package com.lanlevel.df.common.constant;

public class RedisConstants {

	/** Spring Cache Key */
	public static final String REDIS_KEY_PREFIX = "#root.targetClass +'.'+ #root.methodName+':'+";
	public static final String REDIS_KEY_getDictByCodeNo = "'com.lanlevel.df.base.dict.DictServiceImpl.getDictByCodeNo():'+";
}
