/*
 * Tests NamiZkClient against an in-process ZooKeeper from Curator's TestingServer, which start
 * creates fresh for every test. Watch tests register a listener that only appends each NamiZKEvent
 * to a blocking queue, then read events back through next, so assertions wait for events that
 * arrive later. The tests cover node lifecycle, charset round trips, missing-node errors, data and
 * child watches, and connection loss.
 */
package com.lanlevel.df.common.zkclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.curator.test.TestingServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NamiZkClientTest {

	private TestingServer server;
	private NamiZkClient client;
	private final BlockingQueue<NamiZKEvent> events = new LinkedBlockingQueue<NamiZKEvent>();
	/**
	 * Every event delivered to this listener is queued in arrival order, and one queue is shared
	 * by all watches in a test.
	 */
	private final NamiZKListener listener = events::add;

	@Before
	public void start() throws Exception {
		server = new TestingServer();
		client = new NamiZkClient();
		client.setZkAddress(server.getConnectString());
	}

	@After
	public void stop() throws Exception {
		client.closeNamiZKClient();
		server.close();
	}

	/** The next event of that type, skipping others; null if none comes in time. */
	private NamiZKEvent next(NamiZKEventType type) throws InterruptedException {
		NamiZKEvent event;
		do {
			// Each poll waits up to ten seconds, and a skipped event restarts the wait, so the
			// total wait can exceed ten seconds.
			event = events.poll(10, TimeUnit.SECONDS);
		} while (event != null && event.getEventType() != type);
		return event;
	}

	@Test
	public void nodesAreCreatedReadChangedListedAndDeleted() throws Exception {
		// Neither /t nor /t/a exists yet, so this call must create the missing parents, as the
		// existsNode check below confirms.
		client.createNode("/t/a/b", Collections.singletonMap("v", 1));
		assertEquals(1, client.getNodeData("/t/a/b", Map.class).get("v"));
		client.setNodeData("/t/a/b", "changed");
		assertEquals("changed", client.getNodeData("/t/a/b", String.class));
		assertTrue(client.existsNode("/t/a"));
		assertEquals(Arrays.asList("b"), client.getChildNode("/t/a"));
		assertNotNull(client.getNodeStat("/t/a/b"));
		try {
			// A non-recursive delete of a node that has a child must throw NamiZKException and
			// leave the child in place.
			client.deleteNode("/t/a");
			fail();
		} catch (NamiZKException e) {
			assertTrue(client.existsNode("/t/a/b"));
		}
		client.deleteNode("/t/a", true);
		assertFalse(client.existsNode("/t/a"));
		// getNodeStat returns null for a missing node, while getNodeData on a missing node throws.
		assertNull(client.getNodeStat("/t/a/b"));
	}

	@Test
	public void dataIsWrittenInTheDataCharSet() {
		// The charset is set before any write, so both createNode and setNodeData encode with GBK
		// and reads decode with it.
		client.setDataCharSet("GBK");
		client.createNode("/gbk", "中文");
		assertEquals("中文", client.getNodeData("/gbk", String.class));
		client.setNodeData("/gbk", "数据");
		assertEquals("数据", client.getNodeData("/gbk", String.class));
	}

	@Test(expected = NamiZKException.class)
	public void missingNodeDataIsAnError() {
		client.getNodeData("/missing", String.class);
	}

	@Test
	public void dataWatchTellsOfTheNewData() throws Exception {
		client.createNode("/w", "old");
		client.watchNodeData("/w", listener);
		client.setNodeData("/w", "new");
		assertEquals("new", next(NamiZKEventType.DATA_UPDATED).getDataObj(String.class));
	}

	@Test
	public void childWatchTellsOfAnAddedChildWithItsDataUntilRemoved() throws Exception {
		client.createNode("/p", null);
		client.watchNodeChange("/p", listener);
		// Waiting for INITIALIZED before adding c1 means the watch is already running when the
		// child appears.
		assertNotNull(next(NamiZKEventType.INITIALIZED));
		client.createNode("/p/c1", "data1");
		assertEquals("data1", next(NamiZKEventType.CHILD_ADDED).getDataObj(String.class));

		client.removeWatch(listener);
		client.createNode("/p/c2", "data2");
		// A one-second quiet poll shows that no event arrived after removeWatch.
		assertNull(events.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void childWatchTellsOfConnectionSuspendedAndReconnected() throws Exception {
		client.createNode("/p", null);
		client.watchNodeChange("/p", listener);
		assertNotNull(next(NamiZKEventType.INITIALIZED));
		// Stopping and then restarting the same server must move the listener through
		// CONNECTION_SUSPENDED and then CONNECTION_RECONNECTED.
		server.stop();
		assertNotNull(next(NamiZKEventType.CONNECTION_SUSPENDED));
		server.restart();
		assertNotNull(next(NamiZKEventType.CONNECTION_RECONNECTED));
	}
}
