/*
 * Keeps a claim on one Redis key for this host so that a single instance is recorded as owner of
 * the scheduled jobs. After the setters supply the key, the RedisManager and the Quartz Scheduler,
 * initial() records the local IPv4 address, publishes this object for getInstance() and starts a
 * background thread. While isStart holds, that thread calls isSetQuartz() about every 241 seconds
 * if the scheduler is running, and only polls each second if it is shut down. destroy() clears the
 * flag, and the loop ends after its current sleep.
 */
package com.lanlevel.df.common.quartz;

import com.lanlevel.df.common.cache.RedisManager;

import java.net.Inet4Address;

import org.apache.commons.lang3.StringUtils;
import org.quartz.Scheduler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定时任务和redis 保持心跳连接，确保一个系统实例有效
 *
 *
 */
public class HeartbeatTool {
	
	private static Logger logger=LoggerFactory.getLogger(HeartbeatTool.class);
	
	private String ip;
	
	private String quartzKey;
	
	private RedisManager redisManager;
	
	private Scheduler mainScheduler;

	/**
	 * Declared volatile so the value cleared by destroy() on another thread is seen by the running
	 * loop.
	 */
	private volatile Boolean isStart=false;
	
	private static HeartbeatTool heartbeatTool;

	public String getQuartzKey() {
		return quartzKey;
	}

	public void setQuartzKey(String quartzKey) {
		this.quartzKey = quartzKey;
	}

	public RedisManager getRedisManager() {
		return redisManager;
	}

	public void setRedisManager(RedisManager redisManager) {
		this.redisManager = redisManager;
	}

	public Scheduler getMainScheduler() {
		return mainScheduler;
	}

	public void setMainScheduler(Scheduler mainScheduler) {
		this.mainScheduler = mainScheduler;
	}




	


	public synchronized void initial() {
		try {
			logger.info("====初始化心跳连接...");
			ip = Inet4Address.getLocalHost().getHostAddress();
			Thread thread = new Thread(new HeartbeatThread());
			// Set before start() so the loop condition is already true on its first check; if
			// getLocalHost fails, the flag, the instance and the thread are all left unset.
			isStart=true;
			heartbeatTool = this;
			thread.start();
		} catch (Exception e) {
			logger.error("=====初始化心跳连接异常");
			logger.error(e.getMessage(),e);
		}
	 
	}

	
	/**
	 * Returns null until initial() has succeeded once.
	 */
	public static HeartbeatTool getInstance(){
		return heartbeatTool;
	}




	class HeartbeatThread implements Runnable {

		@Override
		public void run() {
			try {
				// Any exception, including a null mainScheduler, leaves this loop and ends the
				// thread for good, and nothing restarts it.
				while (isStart) {
					if (!mainScheduler.isShutdown()) {
						isSetQuartz();
						Thread.sleep(240000);// 默认每4分种检测一次
					}
					Thread.sleep(1000);// 每秒检查一次运行状态
				}
			} catch (Exception e) {
				logger.error("=====定时任务 和redis 保持心跳连接异常 ");
				logger.error(e.getMessage(), e);
			}
		}

	}

	/**
	 * Returns true when the key was empty and setnx reported success, or when the stored value
	 * equals this host's IP. Another host's value, a failed setnx or a Redis exception give false.
	 * The heartbeat thread ignores the result.
	 */
	public Boolean isSetQuartz() {
		try {
			String value = redisManager.get(quartzKey);
			if (StringUtils.isEmpty(value)) {
				if(redisManager.setnx(quartzKey, ip, 300)){
					return true;
				}
			} else if (ip.equals(value)) {
				redisManager.setnx(quartzKey, ip, 300);
				return true;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	public synchronized void destroy() {
		logger.info("====初始化心跳连接销毁...");
		isStart = false;
	}

}
