/*
 * Pairs a cached value with the moment it was stored, so its expiry can be judged from its age;
 * both are fixed at construction and only read afterwards.
 */
package com.lanlevel.df.common.cache;

import java.io.Serializable;

/**
 *  describe: 缓存对象，记录存入时间
 */
public class CachedObj implements Serializable{

	private static final long serialVersionUID = -6209487167345212458L;

	private Object obj;
	private long createTimeStmp;			// 存入时间 毫秒
	
	public CachedObj(Object obj){
		this.obj=obj;
		this.createTimeStmp=System.currentTimeMillis();
	}

	public Object getObj() {
		return obj;
	}

	public long getCreateTimeStmp() {
		return createTimeStmp;
	}
	
}
