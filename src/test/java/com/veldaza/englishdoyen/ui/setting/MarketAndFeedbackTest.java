/*
 * Exercises the points market and the feedback form as user 10002, whose settings
 * SettingOperation.obtainAllInf loads in setUp before any screen is built. Market tests go through
 * exchange(), which taps a grid item, fills in the dialog and submits it. Results are checked
 * through the latest toast and through the YydrServer store's item counts and each user's spent
 * points. The feedback test checks that an empty form is refused, that the two choice buttons
 * switch each other's background, and what the server stored.
 */
package com.veldaza.englishdoyen.ui.setting;

import static com.veldaza.englishdoyen.Host.click;
import static com.veldaza.englishdoyen.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.veldaza.englishdoyen.Host;
import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.SettingOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import yydr.YydrServer;

/** The points market and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class MarketAndFeedbackTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.remember("10002", "654321");
		SettingOperation.obtainAllInf(RuntimeEnvironment.getApplication());
	}

	private ScoreMarketDialog exchange(ScoreMarketActivity market, int item, String email, String phone)
			throws Exception {
		GridView items = (GridView) market.findViewById(R.id.scoremarketlist);
		// The tapped position is passed as both position and id. One test removes store item 0 so
		// that the two no longer match the store's ids.
		items.performItemClick(null, item, item);
		// Host.next hands back the exchange dialog the tap opened, so its fields can be filled in.
		ScoreMarketDialog dialog = Host.next(ScoreMarketDialog.class);
		((EditText) dialog.findViewById(R.id.et_email)).setText(email);
		((EditText) dialog.findViewById(R.id.et_phoneNumber)).setText(phone);
		click(dialog, "提交");
		return dialog;
	}

	@Test
	public void theMarketListsItsItemsAndThePointsAndAnExchangeSpendsThem() throws Exception {
		ScoreMarketActivity market = Robolectric.buildActivity(ScoreMarketActivity.class).setup().get();
		// Total and available are both 380 because this user has spent nothing yet.
		assertEquals("总积分:  380     可用积分：380", text(market.getWindow().getDecorView(), R.id.score));
		GridView items = (GridView) market.findViewById(R.id.scoremarketlist);
		assertEquals(3, items.getAdapter().getCount());
		assertEquals("耳机", text(items.getAdapter().getView(2, null, items), R.id.goodname));
		assertEquals("仅剩:1个", text(items.getAdapter().getView(2, null, items), R.id.goodnum));
		assertNotNull(((BitmapDrawable) ((ImageView) items.getAdapter().getView(2, null, items)
				.findViewById(R.id.goodpicture)).getDrawable()).getBitmap());

		exchange(market, 2, "lilei@school.example", "13800000002");
		// The exchange answer arrives later, so the test waits for the toast instead of checking
		// it at once.
		Host.waitFor(() -> "兑换成功，请注意查阅邮箱！".equals(ShadowToast.getTextOfLatestToast()));
		// The item at index 2 goes from 1 left to 0, and 300 points are charged to 10002 alone:
		// 10001's spent count stays 0.
		assertEquals(0, YydrServer.store.items.get(2).number);
		assertEquals(300, YydrServer.store.users.get("10002").spent);
		assertEquals(0, YydrServer.store.users.get("10001").spent);

		// Same item again: 380 − 300 leaves 80 available, less than the 300 it costs, so the
		// exchange is refused and spent stays 300.
		exchange(market, 2, "hmm@school.example", "13800000002");
		Host.waitFor(() -> "兑换失败，可利用积分不足哦！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(300, YydrServer.store.users.get("10002").spent);
	}

	@Test
	public void anExchangeSpendsTheTappedItemWhateverItsId() throws Exception {
		// Removing item 0 shifts the list, so grid position 0 now shows the item stored at index 0
		// after the removal. Its count must reach 9 and 50 points must be spent, proving the
		// exchange follows the tapped item.
		YydrServer.store.items.remove(0);
		ScoreMarketActivity market = Robolectric.buildActivity(ScoreMarketActivity.class).setup().get();
		exchange(market, 0, "lilei@school.example", "13800000002");
		Host.waitFor(() -> "兑换成功，请注意查阅邮箱！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(9, YydrServer.store.items.get(0).number);
		assertEquals(50, YydrServer.store.users.get("10002").spent);
	}

	@Test
	public void anEmptyMarketStillShowsThePoints() throws Exception {
		// With no items the screen must stay open and still show the points, with an empty
		// adapter.
		YydrServer.store.items.clear();
		ScoreMarketActivity market = Robolectric.buildActivity(ScoreMarketActivity.class).setup().get();
		assertFalse(market.isFinishing());
		assertEquals("总积分:  380     可用积分：380", text(market.getWindow().getDecorView(), R.id.score));
		assertEquals(0, ((GridView) market.findViewById(R.id.scoremarketlist)).getAdapter().getCount());
	}

	@Test
	public void anExchangeNeedsAnEmailAndAPhoneNumber() throws Exception {
		ScoreMarketActivity market = Robolectric.buildActivity(ScoreMarketActivity.class).setup().get();
		// An address with no dot in its domain, and then a seven-digit phone number, are each
		// refused at once with a format toast. Item 0's count stays 5.
		exchange(market, 0, "hmm@school", "13800000002");
		assertEquals("输入格式错误！", ShadowToast.getTextOfLatestToast());
		exchange(market, 0, "hmm@school.example", "1380000");
		assertEquals("输入格式错误！", ShadowToast.getTextOfLatestToast());
		assertEquals(5, YydrServer.store.items.get(0).number);
	}

	@Test
	public void anItemDearerThanThePointsIsNotOffered() throws Exception {
		// Switches to user 10003. Tapping item 1, which costs more than that user's points,
		// answers with the shortage toast on the tap itself.
		Host.remember("10003", "abcdef");
		ScoreMarketActivity market = Robolectric.buildActivity(ScoreMarketActivity.class).setup().get();
		((GridView) market.findViewById(R.id.scoremarketlist)).performItemClick(null, 1, 1);
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackTogglesItsChoiceRefusesAnEmptyFormAndStoresAFilledOne() throws Exception {
		UserFeedBackActivity feedback = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
		// Submitting with no choice and no text is refused.
		click(feedback, "提交");
		assertEquals("请至少完成1项再提交！", ShadowToast.getTextOfLatestToast());

		feedback.findViewById(R.id.feedback_love).performClick();
		// The background is checked by resource id; it switches to the _down drawable once
		// pressed, which the test waits for.
		Host.waitFor(() -> shadowOf(feedback.findViewById(R.id.feedback_love).getBackground())
				.getCreatedFromResId() == R.drawable.feedback_love_down);
		// Pressing the other button must give it the _down background and return the first to its
		// plain one, so only one choice is shown pressed.
		feedback.findViewById(R.id.feedback_nolove).performClick();
		Host.waitFor(() -> shadowOf(feedback.findViewById(R.id.feedback_nolove).getBackground())
				.getCreatedFromResId() == R.drawable.feedback_nolove_down
				&& shadowOf(feedback.findViewById(R.id.feedback_love).getBackground())
						.getCreatedFromResId() == R.drawable.feedback_love);

		((EditText) feedback.findViewById(R.id.editText1)).setText("希望增加更多课程");
		click(feedback, "提交");
		assertEquals("提交成功，感谢您的建议！", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		// The stored suggestion holds the user id, then the choice ("2" with the second button
		// pressed last), then the text.
		String[] stored = YydrServer.store.suggestions.get(0);
		assertEquals("10002", stored[0]);
		assertEquals("2", stored[1]);
		assertEquals("希望增加更多课程", stored[2]);
	}
}
