/*
 * Exercises ExpiredCache in two modes. In the span mode, limited in milliseconds, an entry expires
 * once it is older than the span; in the fixed-instant mode every entry expires after that moment.
 * setValidTimeSpan changes the limit in either mode, and the tests use it to move the limit after
 * entries are stored. A size cap evicts the oldest entry.
 */
package com.lanlevel.df.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExpiredCacheTest {

	@Test
	public void spanExpiresEntriesOlderThanTheSpan() throws Exception {
		ExpiredCache cache = new ExpiredCache(100);
		cache.put("k", "v");
		assertEquals("v", cache.get("k"));
		// 150 ms passes the 100 ms span with a margin for timer granularity.
		Thread.sleep(150);
		assertNull(cache.get("k"));
	}

	@Test
	public void fixedPointExpiresEveryEntryAfterIt() {
		ExpiredCache cache = new ExpiredCache(System.currentTimeMillis() + 60000, ExpiredCache.EXPIRE_TYPE);
		cache.put("k", "v");
		assertEquals("v", cache.get("k"));
		// Moving the instant into the past expires the entry that is already stored.
		cache.setValidTimeSpan(System.currentTimeMillis() - 1);
		assertNull(cache.get("k"));
	}

	@Test
	public void sizeCapEvictsTheOldestEntry() throws Exception {
		// A cap of two entries; the short sleeps give each entry its own store time, so which
		// entry is oldest is clear.
		ExpiredCache cache = new ExpiredCache(60000, ExpiredCache.SPAN_TYPE, 2);
		cache.put("a", 1);
		Thread.sleep(5);
		cache.put("b", 2);
		Thread.sleep(5);
		cache.put("c", 3);
		assertNull(cache.get("a"));
		assertEquals(2, cache.get("b"));
		assertEquals(3, cache.get("c"));
	}

	@Test
	public void cleanExpiredRemovesOnlyExpiredEntries() throws Exception {
		ExpiredCache span = new ExpiredCache(100);
		span.put("old", 1);
		Thread.sleep(150);
		span.put("new", 2);
		span.cleanExpired();
		// a longer span afterwards would revive "old" had it not been removed
		span.setValidTimeSpan(60000);
		assertNull(span.get("old"));
		assertEquals(2, span.get("new"));

		ExpiredCache point = new ExpiredCache(System.currentTimeMillis() - 1, ExpiredCache.EXPIRE_TYPE);
		point.put("k", "v");
		point.cleanExpired();
		// The same check for the fixed-instant mode: moving the instant forward must not bring
		// back the removed entry.
		point.setValidTimeSpan(System.currentTimeMillis() + 60000);
		assertNull(point.get("k"));
	}
}
