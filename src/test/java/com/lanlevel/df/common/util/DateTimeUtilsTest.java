/*
 * Pins DateTimeUtils' calendar arithmetic and its text formats, using fixed dates parsed through
 * str2Date.
 */
package com.lanlevel.df.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class DateTimeUtilsTest {

	private static Date day(String date) throws Exception {
		return DateTimeUtils.str2Date(date, DateTimeUtils.DATE_FORMAT_SHORT);
	}

	@Test
	public void getMonthsCountsAStartedMonth() throws Exception {
		// getMonths counts whole calendar months and adds one when the later date's day of month
		// is past the earlier one's, in either argument order. Equal days three months apart give
		// 3, a later day in the same month gives 1, and eleven months with a later day give 12.
		assertEquals(0, DateTimeUtils.getMonths(day("2016-04-20"), day("2016-04-20")));
		assertEquals(1, DateTimeUtils.getMonths(day("2016-04-20"), day("2016-04-25")));
		assertEquals(3, DateTimeUtils.getMonths(day("2016-01-20"), day("2016-04-20")));
		assertEquals(4, DateTimeUtils.getMonths(day("2016-04-25"), day("2016-01-20")));
		assertEquals(11, DateTimeUtils.getMonths(day("2015-05-20"), day("2016-04-20")));
		assertEquals(12, DateTimeUtils.getMonths(day("2015-05-10"), day("2016-04-20")));
		assertEquals(12, DateTimeUtils.getMonths(day("2016-04-20"), day("2015-05-10")));
	}

	@Test
	public void offsetAndCompareGoByDay() throws Exception {
		Date late = DateTimeUtils.str2Date("2016-02-27 23:59:00", DateTimeUtils.DATE_FORMAT_LONG);
		// The two moments are only 48 hours and a minute apart across a leap day, yet the result
		// is 3, so days are counted by calendar date rather than elapsed time, and the sign is
		// dropped.
		assertEquals(3, DateTimeUtils.getOffsetDays(late, day("2016-03-01")));
		assertEquals(3, DateTimeUtils.getOffsetDays(day("2016-03-01"), late));
		// compareDate goes by day only, so a late time on a date equals that date.
		assertEquals(0, DateTimeUtils.compareDate(late, day("2016-02-27")));
		assertTrue(DateTimeUtils.compareDate(late, day("2016-03-01")) < 0);
	}

	@Test
	public void formatsConvertBothWaysAndBlankGivesNull() throws Exception {
		// formatLongStr and formatTimeStr convert between the 14-digit compact form and the dashed
		// form with seconds, each the inverse of the other.
		assertEquals("2016-12-16 01:30:45", DateTimeUtils.formatLongStr("20161216013045"));
		assertEquals("20161216013045", DateTimeUtils.formatTimeStr("2016-12-16 01:30:45"));
		assertNull(DateTimeUtils.formatTimeStr(" "));
		assertNull(DateTimeUtils.str2Date("", DateTimeUtils.DATE_FORMAT_SHORT));
	}
}
