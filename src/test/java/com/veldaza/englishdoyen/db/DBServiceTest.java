/*
 * Opens the bundled database, adds one question row for a course and closes it. Then CheckDate
 * must report that course as having questions and a course with none as not.
 */
package com.veldaza.englishdoyen.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldaza.englishdoyen.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

	@Test
	public void checkDateFindsOnlyACourseThatHasQuestions() throws Exception {
		Host.setUp();
		DBService dbs = new DBService(RuntimeEnvironment.getApplication());
		dbs.initDB();
		dbs.db.execSQL("INSERT INTO question (Num, CourseName) VALUES ('1', '听力')");
		dbs.close();
		assertTrue(dbs.CheckDate("听力"));
		assertFalse(dbs.CheckDate("阅读"));
	}
}
