/*
 * Checks that an id is all digits in the shape the pattern fixes, and that two ids taken in a row
 * differ.
 */
package com.lanlevel.df.common.util;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDGeneratorTest {

	@Test
	public void idIsDigitsAndUnique() {
		String id = IDGenerator.getId();
		assertTrue(id, id.matches("\\d{6}\\d+[1-9]\\d{3}"));
		assertNotEquals(id, IDGenerator.getId());
	}
}
