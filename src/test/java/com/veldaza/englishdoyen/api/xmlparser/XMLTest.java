/*
 * Parses the catalogue shipped with the app after a fresh host setup, and checks version 1, the
 * first course's name, its single unit "Unit1" and that unit's first lesson id "word/1/1/1".
 */
package com.veldaza.englishdoyen.api.xmlparser;

import static org.junit.Assert.assertEquals;

import com.veldaza.englishdoyen.Host;
import com.veldaza.englishdoyen.api.util.XMLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XMLTest {

	@Test
	public void theShippedCatalogueIsParsedIntoCoursesUnitsAndLessons() throws Exception {
		Host.setUp();
		XMLManager.setContext(RuntimeEnvironment.getApplication());
		XML.parse(0);
		assertEquals("1", XML.getversion(RuntimeEnvironment.getApplication()));
		assertEquals("小学英语", XML.dir1s.get(0).getName());
		assertEquals(1, XML.getDir2FileCount(0, 0));
		assertEquals("Unit1", XML.getDir2Name(0, 0));
		assertEquals("word/1/1/1", XML.getDir3Id(0, 0, 0));
	}
}
