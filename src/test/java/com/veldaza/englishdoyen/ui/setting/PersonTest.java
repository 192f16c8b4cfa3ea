/*
 * Checks the person tab and the personal-info screens for user 10001. The first test follows every
 * entry of the person tab to the screen or intent it starts. The editor tests change each field,
 * save it, and check the toast, the server store and the info screen after it restarts. A
 * held-back Update answer shows that saving does not block the click. The photo tests feed fake
 * camera and album results back into the info screen and check that the shown and stored head
 * photo are shrunk.
 */
package com.veldaza.englishdoyen.ui.setting;

import static com.veldaza.englishdoyen.Host.click;
import static com.veldaza.englishdoyen.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.veldaza.englishdoyen.Host;
import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.tool.ImageTools;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import yydr.YydrServer;

/** The person tab and the personal info. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.remember("10001", "123456");
		SettingOperation.obtainAllInf(RuntimeEnvironment.getApplication());
	}

	@Test
	public void thePersonTabShowsTheUserAndOpensItsScreens() throws Exception {
		MainTabPersonActivity person = Robolectric.buildActivity(MainTabPersonActivity.class).setup().get();
		assertEquals("李雷", text(person.getWindow().getDecorView(), R.id.textView1));
		assertEquals("达人号:  10001", text(person.getWindow().getDecorView(), R.id.textView2));

		click(person, "使用帮助");
		WebViewShow help = Host.next(WebViewShow.class);
		assertEquals("使用帮助", text(help.getWindow().getDecorView(), R.id.title));
		assertEquals("http://www.vendor.example/YYDR/functionIntroduction.html",
				shadowOf((WebView) help.findViewById(R.id.wv)).getLastLoadedUrl());
		click(person, "分享给好友");
		// Sharing goes through a chooser, whose wrapped intent must be ACTION_SEND.
		assertEquals(Intent.ACTION_SEND, ((Intent) Host.nextIntent(Intent.ACTION_CHOOSER)
				.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		click(person, "给个好评");
		assertEquals("market://details?id=com.veldaza.englishdoyen", Host.nextIntent(Intent.ACTION_VIEW).getDataString());
		String[] buttons = { "个人资料", "积分商城", "设置", "用户反馈" };
		Class<?>[] screens = { PersonInfActivity.class, ScoreMarketActivity.class, PersonSettingActivity.class,
				UserFeedBackActivity.class };
		// These four entries are checked only by the class name in the intent each one starts; the
		// target screens are not built.
		for (int i = 0; i < buttons.length; i++) {
			click(person, buttons[i]);
			Host.nextIntent(screens[i].getName());
		}
	}

	@Test
	public void eachEditorSavesOnTheServerAndTheInfoShowsIt() throws Exception {
		ActivityController<PersonInfActivity> controller = Robolectric.buildActivity(PersonInfActivity.class).setup();
		PersonInfActivity info = controller.get();
		// Parallel arrays by i: row label, editor class, its input id, the field shown on the info
		// screen, the server settings key and the new value. For example, i = 2 opens the city
		// editor and must show "天津" in R.id.local and store it under "area".
		String[] rows = { "昵称", "学校", "地区", "生日" };
		Class<?>[] editors = { PersonInfNickNameActivity.class, PersonInfSchoolActivity.class,
				PersonInfCityActivity.class, PersonInfBirthdayActivity.class };
		int[] fields = { R.id.et_nickname, R.id.et_school, R.id.et_city, R.id.et_birthday };
		int[] shown = { R.id.nickname, R.id.school, R.id.local, R.id.birthday };
		String[] keys = { "nickName", "school", "area", "birthday" };
		String[] values = { "小李", "第二中学", "天津", "2008-05-01" };
		for (int i = 0; i < rows.length; i++) {
			click(info, rows[i]);
			Activity editor = Host.next(editors[i].asSubclass(Activity.class));
			((EditText) editor.findViewById(fields[i])).setText(values[i]);
			click(editor, "保存");
			// Saving ends asynchronously, so the test waits for the editor to finish before
			// checking the toast.
			Host.waitFor(editor::isFinishing);
			assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
			// The info screen is expected to show the new value only after this full
			// stop-and-restart cycle.
			controller.pause().stop().restart().start().resume();
			assertEquals(values[i], text(info.getWindow().getDecorView(), shown[i]));
			assertEquals(values[i], YydrServer.store.users.get("10001").settings.get(keys[i]));
		}
	}

	@Test
	public void eachEditorWaitsForTheServerOffTheMainThread() throws Exception {
		Class<?>[] editors = { PersonInfNickNameActivity.class, PersonInfSchoolActivity.class,
				PersonInfCityActivity.class, PersonInfBirthdayActivity.class };
		for (Class<?> type : editors) {
			// As used here, Host.slow holds back the server's "Update" answer until the latch is
			// counted down.
			CountDownLatch update = Host.slow("Update");
			Activity editor = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
			// The save click must return while the answer is still held, so the wait happens off
			// the main thread. The editor may finish only after countDown.
			Host.returnsAtOnce(() -> click(editor, "保存"));
			update.countDown();
			Host.waitFor(editor::isFinishing);
			assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aCameraPhotoIsShrunkSentAndShown() throws Exception {
		PersonInfActivity info = Robolectric.buildActivity(PersonInfActivity.class).setup().get();
		click(info, "头像");
		info.takephotoClick(null);
		// The camera intent's EXTRA_OUTPUT gives the file location. The test writes a 640×480
		// bitmap named "temp" into that directory in place of a camera.
		Intent camera = Host.nextIntent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap taken = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		ImageTools.savePhotoToSDCard(taken, new File(output.getPath()).getParent(), "temp");
		// The result carries an empty intent because the photo is read from the output file, not
		// from the returned data.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());

		Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.headphoto)).getDrawable()).getBitmap();
		// The 640-pixel-wide picture must come out 50 pixels wide on screen.
		assertEquals(50, shown.getWidth());
		assertTrue(YydrServer.store.users.get("10001").settings.get("headPhoto").length() > 0);
		// The photo read back through SettingOperation must be the shrunk 50-pixel one too.
		assertEquals(50, new SettingOperation(info).getHeadPhoto().getWidth());
	}

	@Test
	public void anAlbumPhotoIsShrunkSentAndShown() throws Exception {
		PersonInfActivity info = Robolectric.buildActivity(PersonInfActivity.class).setup().get();
		click(info, "头像");
		info.photomapClick(null);
		Intent album = Host.nextIntent(Intent.ACTION_GET_CONTENT);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		// A 300×300 bitmap is saved under the name "album", which the test expects to land at
		// album.png in the cache directory. Its file URI is returned as the album choice.
		ImageTools.savePhotoToSDCard(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888), picture.getParent(), "album");
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.headphoto)).getDrawable()).getBitmap();
		// The square picture is checked by height: 300 must shrink to 50.
		assertEquals(50, shown.getHeight());
		assertTrue(YydrServer.store.users.get("10001").settings.get("headPhoto").length() > 0);
	}
}
