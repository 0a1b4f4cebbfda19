/*
 * Thin Jedis wrapper in which each call borrows a connection from one pool, and the
 * try-with-resources block hands it back even when the command throws.
 */
package com.lanlevel.df.common.cache;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 *  describe: redis 操作
 */
public class RedisManager {

	private JedisPool jedisPool;
	
	public RedisManager(String host,int port){
		this.jedisPool=new JedisPool(host,port);
	}
	
	public String get(String key){
		try(Jedis jedis=jedisPool.getResource()){
			return jedis.get(key);
		}
	}
	
	/**
	 *  describe: key不存在时设值，返回是否设值成功；无论成功与否都(重新)设置过期秒数
	 */
	public boolean setnx(String key,String value,int seconds){
		try(Jedis jedis=jedisPool.getResource()){
			// SETNX answers 1 only when this call stored the value; when another holder owns the
			// key, the expire below still extends that holder's expiry.
			boolean set=jedis.setnx(key, value)==1;
			jedis.expire(key, seconds);
			return set;
		}
	}
	
}
