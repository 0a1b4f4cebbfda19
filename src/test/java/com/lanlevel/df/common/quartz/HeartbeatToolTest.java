/*
 * Starts a throwaway redis-server process on a free port for each test and checks how
 * HeartbeatTool claims and keeps a shared heartbeat key through RedisManager. A separate Jedis
 * connection reads and changes the key directly. It shows that the holder refreshes the key's
 * expiry and that a key held by another instance is left untouched.
 */
package com.lanlevel.df.common.quartz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanlevel.df.common.cache.RedisManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

import redis.clients.jedis.Jedis;

public class HeartbeatToolTest {

	private static final String KEY = "df:quartz:heartbeat";

	private Process redis;
	private Jedis jedis;
	private Scheduler scheduler;
	private HeartbeatTool tool;

	@Before
	public void start() throws Exception {
		int port;
		// Binding port 0 and then closing the socket yields a port that is very likely still free
		// when redis-server starts.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// The empty --save setting and appendonly no keep the server from writing any data to
		// disk.
		redis = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1",
				"--save", "", "--appendonly", "no").redirectErrorStream(true).start();
		// Makes up to 51 connection attempts 100 ms apart and rethrows the last failure once the
		// server has had about five seconds to start.
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		jedis = new Jedis("127.0.0.1", port);
		scheduler = StdSchedulerFactory.getDefaultScheduler();
		scheduler.start();
		tool = new HeartbeatTool();
		tool.setQuartzKey(KEY);
		tool.setRedisManager(new RedisManager("127.0.0.1", port));
		tool.setMainScheduler(scheduler);
	}

	@After
	public void stop() throws Exception {
		redis.destroy();
		redis.waitFor();
		jedis.close();
		tool.destroy();
		scheduler.shutdown();
	}

	@Test
	public void initialTakesTheKeyAndRefreshesItsExpiry() throws Exception {
		String ip = InetAddress.getLocalHost().getHostAddress();
		tool.initial();
		// The key may appear only after initial returns, so this waits up to about five seconds
		// for it.
		for (int i = 0; i < 50 && jedis.get(KEY) == null; i++) {
			Thread.sleep(100);
		}
		assertEquals(ip, jedis.get(KEY));
		assertSame(tool, HeartbeatTool.getInstance());
		// Lowering the TTL to 10 seconds first lets the next assertions prove that isSetQuartz
		// pushed the expiry back up.
		jedis.expire(KEY, 10);
		assertTrue(tool.isSetQuartz());
		assertTrue(jedis.ttl(KEY) > 10);
	}

	@Test
	public void keyHeldByAnotherInstanceIsLeftAlone() throws Exception {
		tool.initial();
		jedis.set(KEY, "other-instance");
		assertFalse(tool.isSetQuartz());
		assertEquals("other-instance", jedis.get(KEY));
	}
}
