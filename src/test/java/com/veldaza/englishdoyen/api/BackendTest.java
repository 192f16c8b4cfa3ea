package com.veldaza.englishdoyen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veldaza.englishdoyen.Host;
import com.veldaza.englishdoyen.api.setting.ScoreMarketOperation;
import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.setting.UserFeedBackOperation;
import com.veldaza.englishdoyen.api.tool.HttpConnect;
import com.veldaza.englishdoyen.api.user.UserOperation;
import com.veldaza.englishdoyen.api.util.XMLManager;
import com.veldaza.englishdoyen.api.xmlparser.XML;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yydr.YydrServer;

/** The app's own calls to its backend, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Context app;
	private UserOperation user;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		app = RuntimeEnvironment.getApplication();
		user = new UserOperation(app);
	}

	@Test
	public void aNewIdIsRegisteredOnceAndLogsIn() {
		String id = user.getId();
		// getId gives a different id on each call, so the first one is kept and reused.
		assertNotEquals(id, user.getId());
		assertTrue(user.register(id, "secret", "userId").contains("success"));
		// A second registration of the same id fails, even with another password.
		assertTrue(user.register(id, "other", "userId").contains("fail"));
		assertEquals("SUCCESS_LOGIN" + id, user.parseLoginString(user.login(id, "secret", "userId")));
	}

	@Test
	public void loginByEmailOrPhoneNamesTheUserAndAWrongPasswordFails() {
		assertEquals("SUCCESS_LOGIN10001", user.parseLoginString(user.login("lilei@school.example", "123456", "email")));
		assertEquals("SUCCESS_LOGIN10001", user.parseLoginString(user.login("+8613800000001", "123456", "phoneNumber")));
		// A wrong password gives FAILED_LOGIN, unlike an unreachable server, which gives
		// FAILED_WEBSERVICE in the next test.
		assertEquals("FAILED_LOGIN", user.parseLoginString(user.login("10001", "wrong", "userId")));
	}

	@Test
	public void aLoginWithTheServerDownIsAServiceFailure() {
		YydrServer.stop();
		try {
			assertEquals("FAILED_WEBSERVICE", user.parseLoginString(user.login("10001", "123456", "userId")));
		} finally {
			Host.restart();
		}
	}

	@Test
	public void anUpdatedSettingComesBackWithTheOthers() {
		// setUser picks whose settings are used; a result of 1 from parseUpdateSettingString means
		// the update was accepted.
		user.setUser("userId", "10002");
		SettingOperation setting = new SettingOperation(app);
		assertEquals(1, setting.parseUpdateSettingString(setting.updateSetting("school", "第一中学")));
		// obtainAllInf fetches every setting again, so the new school is read back next to the
		// seeded values.
		SettingOperation.obtainAllInf(app);
		assertEquals("第一中学", setting.getSetting("school"));
		assertEquals("韩梅梅", setting.getSetting("nickName"));
		assertEquals("380", setting.getSetting("points"));
		assertEquals("4", setting.getSetting("level"));
	}

	@Test
	public void theMarketListsItsItemsAfterTheAvailablePoints() throws Exception {
		user.setUser("userId", "10001");
		ScoreMarketOperation market = new ScoreMarketOperation();
		String msg = market.ScoreMarket_Get(app);
		// One answer carries both the available points and the item list.
		assertEquals("210", market.getAvailableScore(msg));
		JSONArray items = market.ParseScoreString(msg);
		assertEquals("英汉词典", items.getJSONObject(0).getString("name"));
		assertEquals(300, items.getJSONObject(2).getInt("points"));
	}

	@Test
	public void feedbackIsStored() {
		user.setUser("userId", "10003");
		assertEquals(1, UserFeedBackOperation.send_UserFeekBack(1, "多一些听力课", app));
		// The stored suggestion row keeps the text at index 2.
		assertEquals("多一些听力课", YydrServer.store.suggestions.get(0)[2]);
	}

	@Test
	public void aNewerCatalogueIsFoundAndFetched() {
		XMLManager.setContext(app);
		assertEquals("UPDATE", XMLManager.checkVersion(app));
		assertEquals("NEW", XMLManager.getNewVersion());
		assertEquals("NO_UPDATE", XMLManager.checkVersion(app));
		XML.parse(0);
		assertEquals(2, XML.getDir2FileCount(0, 0));
	}

	@Test
	public void aLessonDownloadsUnpackedAndTheZipIsGone() throws Exception {
		String dir = tmp.getRoot() + "/SENTENCE/日常口语/Unit1/";
		// The zip is downloaded into a folder under the temporary root and unpacked there, leaving
		// the sheet and the sound but not the zip.
		HttpConnect.DownloadUrlConnect("http://downloads.example/YYDR/Download", "sentence/2/1/2", "lesson2.zip", dir);
		assertTrue(new File(dir, "lesson2.xls").exists());
		assertTrue(new File(dir, "s2_1.mp3").exists());
		assertFalse(new File(dir, "lesson2.zip").exists());
	}

	@Test
	public void finalHttpCallsBackOnTheMainThreadWithTheAnswer() throws Exception {
		AtomicReference<Object> answer = new AtomicReference<Object>();
		AjaxParams params = new AjaxParams();
		params.put("json", com.veldaza.englishdoyen.api.util.JsonUtil.getAboutMainShow("10002"));
		new FinalHttp().post("http://www.server.example/YYDR/GetPointsAndLevel", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				answer.set(t);
			}
		});
		// The callback runs through the main looper, so waitFor must turn it until the answer is
		// set.
		Host.waitFor(() -> answer.get() != null);
		assertEquals("{\"points\":380,\"title\":\"大学生\",\"level\":4}", answer.get());
	}
}
