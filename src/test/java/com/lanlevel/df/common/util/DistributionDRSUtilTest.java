/*
 * Runs DistributionDRSUtil against an in-process ZooKeeper from Curator's TestingServer, reached
 * through a NamiZkClient built fresh for each test. The named counters live under a node for each
 * day. The tests cover counting and reset, the switch to a new day, and what happens when no
 * server answers.
 */
package com.lanlevel.df.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lanlevel.df.common.exception.SysException;
import com.lanlevel.df.common.zkclient.NamiZkClient;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.curator.test.TestingServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DistributionDRSUtilTest {

	private TestingServer server;
	private NamiZkClient client;
	private DistributionDRSUtil drs;

	@Before
	public void start() throws Exception {
		server = new TestingServer();
		client = new NamiZkClient();
		client.setZkAddress(server.getConnectString());
		client.initClient();
		drs = new DistributionDRSUtil();
		drs.setNamiZkClient(client);
	}

	@After
	public void stop() throws Exception {
		client.closeNamiZKClient();
		server.close();
	}

	@Test
	public void sequenceCountsUpAndResets() {
		// A name never seen before reads as 0, and increaseDRS returns the value after adding one.
		assertEquals(Integer.valueOf(0), drs.getDRS("order"));
		assertEquals(Integer.valueOf(1), drs.increaseDRS("order"));
		assertEquals(Integer.valueOf(2), drs.increaseDRS("order"));
		// increaseAndGetDRS pads the new value to five digits, so 3 becomes 00003.
		assertEquals("00003", drs.increaseAndGetDRS("order"));
		assertEquals(Integer.valueOf(3), drs.getDRS("order"));
		assertNotNull(drs.getNodeUpdateTime("order"));
		assertNull(drs.getNodeUpdateTime("unknown"));
		assertEquals(Integer.valueOf(0), drs.resetDRS("order"));
		assertEquals(Integer.valueOf(0), drs.getDRS("order"));
	}

	@Test
	public void firstIncreaseOfTheDayRemovesYesterday() {
		// Builds the node path the counter had one day earlier, 86400000 ms back, and seeds it
		// with 41.
		String yesterday = "/nami/common/pay/"
				+ new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));
		client.createNode(yesterday, 41);
		// Today's count starts from 1 whatever yesterday's value was, and this first increase
		// deletes the old node.
		assertEquals(Integer.valueOf(1), drs.increaseDRS("pay"));
		assertFalse(client.existsNode(yesterday));
	}

	@Test
	public void unreachableServerGivesNoNumber() throws Exception {
		client.closeNamiZKClient();
		client = new NamiZkClient();
		// Taking a free port and then closing it leaves an address where nothing listens.
		try (ServerSocket socket = new ServerSocket(0)) {
			client.setZkAddress("127.0.0.1:" + socket.getLocalPort());
		}
		// A one-second connection time and no retries make the failure come quickly.
		client.setConnectionTime(1000);
		client.setMaxRetries(0);
		client.initClient();
		drs.setNamiZkClient(client);
		try {
			// Both increase forms must throw SysException rather than return a number.
			drs.increaseDRS("order");
			fail();
		} catch (SysException e) {
		}
		try {
			drs.increaseAndGetDRS("order");
			fail();
		} catch (SysException e) {
		}
	}
}
