/*
 * Keeps key/value pairs in a HashMap and expires them lazily: get drops an expired entry and
 * returns null, and cleanExpired sweeps every expired entry at once. Expiry follows expiredType,
 * either a per-entry lifetime measured from creation or one fixed instant after which every entry
 * is stale. A positive size caps the entry count by evicting the oldest-created entry when a new
 * key is inserted into a full cache.
 */
package com.lanlevel.df.common.cache;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *  describe: 无侵入式 定时 缓存管理
 */
public class ExpiredCache implements Serializable{

	private static final long serialVersionUID = 2741162995813238271L;

	/**
	 * Zero or below means unbounded; the two shorter constructors set -1.
	 */
	private int size;		//缓存容量
	/**
	 * Milliseconds of lifetime under SPAN_TYPE, an epoch-millisecond instant under EXPIRE_TYPE.
	 */
	private long validTimeSpan;				// 时间戳 or 时间点
	private int expiredType;				// 规则 - 时间戳 - 时间点
	
	public static final int SPAN_TYPE=0;
	public static final int EXPIRE_TYPE=1;
	
	private Map<Object, CachedObj> caches = new HashMap<Object, CachedObj>();
	
	public ExpiredCache(long millTimeSpan){
		this.validTimeSpan=millTimeSpan;
		this.expiredType=SPAN_TYPE;
		this.size=-1;
	}
	
	/**
	 * A type other than SPAN_TYPE or EXPIRE_TYPE makes get and cleanExpired never expire anything.
	 */
	public ExpiredCache(long millTimeSpan,int type){
		this.validTimeSpan=millTimeSpan;
		this.expiredType=type;
		this.size=-1;
	}
	
	public ExpiredCache(long millTimeSpan,int type,int size){
		this.validTimeSpan=millTimeSpan;
		this.expiredType=type;		
		this.size=size;
	}
	
	/**存入 - Hash*/
	public void put(Object key, Object val) {
		if (size <= 0) {
			caches.put(key, new CachedObj(val));
		} else {
			// Replacing a cached key needs no room, so nothing is evicted for it.
			if (caches.size() < size || caches.containsKey(key)) {
				caches.put(key, new CachedObj(val));
			} else {
				// Full with a new key: find the oldest creation time and evict that entry. E.g.
				// size 2 holding a(t=100) and b(t=50): putting c evicts b.
				Iterator<Object> it = caches.keySet().iterator();
				long earliestCreateTime = 0;
				Object removeKey = null;
				while (it.hasNext()) {
					Object k = it.next();
					CachedObj obj = caches.get(k);
					if (earliestCreateTime == 0) {
						earliestCreateTime = obj.getCreateTimeStmp();
						removeKey = k;
					} else if (obj.getCreateTimeStmp() < earliestCreateTime) {
						earliestCreateTime = obj.getCreateTimeStmp();
						removeKey = k;
					}
				}
				if (removeKey != null) {
					caches.remove(removeKey);
				}
				caches.put(key, new CachedObj(val));
			}
		}
	}

	/**取出 - Hash*/
	public Object get(Object key) {
		CachedObj obj=caches.get(key);
		if(obj==null){
			return null;
		}
		// E.g. span 1000, created at 5000: a read at 6001 gives 1001 > 1000, so the entry is
		// removed and null returned; at 6000 it is still returned.
		if(expiredType==SPAN_TYPE && (System.currentTimeMillis()-obj.getCreateTimeStmp())>validTimeSpan){
			caches.remove(key);
			return null;
		}else if(expiredType==EXPIRE_TYPE && System.currentTimeMillis() > validTimeSpan){
			caches.remove(key);
			return null;			
		}else{
			return obj.getObj();
		}
	}
	
	/**
	 *  describe: 清楚过期
	 */
	public void cleanExpired(){
		Iterator<Object> it= caches.keySet().iterator();
		if(it!=null){
			while(it.hasNext()){
				Object k=it.next();
				CachedObj obj=caches.get(k);
				if(expiredType==SPAN_TYPE && (System.currentTimeMillis()-obj.getCreateTimeStmp())>validTimeSpan){
					// Removing through the iterator avoids the ConcurrentModificationException
					// that caches.remove would raise mid-iteration.
					it.remove();
				}else if(expiredType==EXPIRE_TYPE && System.currentTimeMillis() > validTimeSpan){
					it.remove();			
				}
			}
		}		
	}
	
	public void clear(){
		caches.clear();
	}

	public long getValidTimeSpan() {
		return validTimeSpan;
	}

	public void setValidTimeSpan(long validTimeSpan) {
		this.validTimeSpan = validTimeSpan;
	}

	public int getExpiredType() {
		return expiredType;
	}

	public void setExpiredType(int expiredType) {
		this.expiredType = expiredType;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
	
}
