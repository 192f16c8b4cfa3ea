/*
 * Reads a string field, an int field and an absent field from parsed JSON text; the absent field
 * must come back as an empty string and not throw.
 */
package com.veldaza.englishdoyen.api.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JSONObjectWrapperTest {

	@Test
	public void aWrapperParsedFromTextReadsItsFieldsAndAMissingOneAsEmpty() throws Exception {
		JSONObjectWrapper w = new JSONObjectWrapper("{\"points\":\"380\",\"level\":4}");
		assertEquals("380", w.getString("points"));
		assertEquals(4, w.getInt("level"));
		assertEquals("", w.getString("title"));
	}
}
