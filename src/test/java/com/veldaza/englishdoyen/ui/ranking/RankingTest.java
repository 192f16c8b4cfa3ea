/*
 * Checks the ranking tab's three paged boards and the ranking screens of the three lesson lists
 * against the YydrServer data for user 10001. Tests open the boards with boards() and turn to a
 * page with page(), which also waits until that page's list has an adapter. They read the user's
 * own line from the whole window and single rows built straight from the adapter. One test changes
 * server state before opening the boards. Another stops the server after a first load to check
 * that the boards show what they fetched before, then restarts it in finally so later tests find
 * it running.
 */
package com.veldaza.englishdoyen.ui.ranking;

import static com.veldaza.englishdoyen.Host.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.veldaza.englishdoyen.Host;
import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.square.WordOperation;
import com.veldaza.englishdoyen.api.tool.HttpConnect;
import com.veldaza.englishdoyen.api.user.UserOperation;
import com.veldaza.englishdoyen.ui.square.ExpandableSeaActivity;
import com.veldaza.englishdoyen.ui.square.ExpandableSentenceActivity;
import com.veldaza.englishdoyen.ui.square.ExpandableWordActivity;
import com.veldaza.englishdoyen.ui.square.MainTabSquareActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yydr.YydrServer;

/** The three boards of the ranking tab and the rankings of the three lesson lists. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.remember("10001", "123456");
	}

	/**
	 * Indexed by page number: 0 insist board, 1 achievement board, 2 total-points board. page()
	 * uses this index to pick the list to wait for, so the order must match the ViewPager's pages.
	 */
	private static final int[] LISTS = { R.id.insist_listview, R.id.achieve_listview, R.id.hightaward_listview };

	private static MainTabRankingActivity boards() {
		return Robolectric.buildActivity(MainTabRankingActivity.class).setup().get();
	}

	/** Pages to a board and waits for its list. */
	private static void page(MainTabRankingActivity ranking, int page) throws Exception {
		((ViewPager) ranking.findViewById(R.id.viewPager)).setCurrentItem(page);
		// The adapter is set only once the board's data has arrived, so waiting on a non-null
		// adapter is how the test knows the page has loaded.
		Host.waitFor(() -> ((ListView) ranking.findViewById(LISTS[page])).getAdapter() != null);
	}

	/**
	 * Asks the adapter for a row view with a null convertView, so any position can be read even if
	 * the ListView has not laid it out. Then returns the text of view id inside that row.
	 */
	private static String row(Activity screen, int list, int position, int id) {
		ListView rows = (ListView) screen.findViewById(list);
		return text(rows.getAdapter().getView(position, null, rows), id);
	}

	/**
	 * Searches the whole decor view, which reaches the user's own line outside the lists.
	 */
	private static String own(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	@Test
	public void eachBoardShowsTheUsersOwnLineAndTheOthersInOrder() throws Exception {
		MainTabRankingActivity ranking = boards();
		page(ranking, 0);
		assertEquals("我已连续登录：5天     我的排名：1", own(ranking, R.id.insist_tv));
		assertEquals("坚持2天", row(ranking, R.id.insist_listview, 1, R.id.hight_integral_tv));
		page(ranking, 1);
		assertEquals("我今天增加了：20   排名：第2名", own(ranking, R.id.score_tv));
		assertEquals("韩梅梅", row(ranking, R.id.achieve_listview, 0, R.id.hight_name));
		page(ranking, 2);
		assertEquals("我的积分：210   我的排名：第2名", own(ranking, R.id.rank_tv));
		assertEquals("积分：380", row(ranking, R.id.hightaward_listview, 0, R.id.hight_integral_tv));
		assertEquals("暂无昵称", row(ranking, R.id.hightaward_listview, 2, R.id.hight_name));
		assertEquals("未知地点", row(ranking, R.id.hightaward_listview, 2, R.id.hight_addresss));
	}

	@Test
	public void aNewScoreAndTodaysLoginMoveTheUserUp() throws Exception {
		// Logging in again and posting an exercise score of 200 change the expected values below.
		// Login days go 5 to 6, today's gain goes 20 to 220, and total points go 210 to 410. This
		// lifts the user from 2nd to 1st on the second and third boards.
		new UserOperation(RuntimeEnvironment.getApplication()).login("10001", "123456", "userId");
		HttpConnect.UrlConnect("http://api.example/YYDR/AboutExerciseOfWord", WordOperation.setJsonData(200, "10001"));
		MainTabRankingActivity ranking = boards();
		page(ranking, 0);
		assertEquals("我已连续登录：6天     我的排名：1", own(ranking, R.id.insist_tv));
		page(ranking, 1);
		assertEquals("我今天增加了：220   排名：第1名", own(ranking, R.id.score_tv));
		page(ranking, 2);
		assertEquals("我的积分：410   我的排名：第1名", own(ranking, R.id.rank_tv));
	}

	private static int dot(Activity screen, int id) {
		// Returns the drawable resource the dot's image was created from, which tells a red dot
		// from a white one.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pagingTheBoardsMovesTheDots() throws Exception {
		MainTabRankingActivity ranking = boards();
		// Dot views by page: page 0 lights imageView2, page 1 imageView1, page 2 imageView3, which
		// is not their id order. Visiting 1, 2, 0 makes each step change page. For example, on
		// page 2 only imageView3 must be dot_red.
		int[] red = { R.id.imageView2, R.id.imageView1, R.id.imageView3 };
		for (int page : new int[] { 1, 2, 0 }) {
			page(ranking, page);
			for (int dot : red) {
				assertEquals(dot == red[page] ? R.drawable.dot_red : R.drawable.dot_white, dot(ranking, dot));
			}
		}
	}

	@Test
	public void offlineTheBoardsShowTheirLastAnswer() throws Exception {
		// Gives user 10002 a head photo from the seed PNG, Base64-encoded as the store keeps it,
		// so the first online load of the third board includes a picture.
		YydrServer.store.users.get("10002").settings.put("headPhoto",
				Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/backend/seed/picture.png"))));
		// This first load, made while the server is still up, is the answer the offline screen
		// below must fall back on.
		page(boards(), 2);
		YydrServer.stop();
		try {
			MainTabRankingActivity ranking = boards();
			page(ranking, 2);
			assertEquals("我的积分：210   我的排名：第2名", own(ranking, R.id.rank_tv));
			// The loading indicator must be hidden even though no answer came from the server.
			assertEquals(View.GONE, ranking.findViewById(R.id.loading).getVisibility());
			assertEquals("韩梅梅", row(ranking, R.id.hightaward_listview, 0, R.id.hight_name));
			page(ranking, 1);
			assertEquals("我今天增加了：20   排名：第2名", own(ranking, R.id.score_tv));
		} finally {
			// In finally, so the server is running again for later tests even when an assertion
			// above fails.
			Host.restart();
		}
	}

	@Test
	public void eachLessonListOpensTheRankingOfItsKind() throws Exception {
		MainTabSquareActivity square = Robolectric.buildActivity(MainTabSquareActivity.class).setup().get();
		// The catalogue fetch started by the square screen must finish before the lesson buttons
		// are clicked.
		Host.awaitNewerCatalogues();
		// The lesson buttons are the children of the scroll view's single child, in the order
		// word, sentence, question. The lists, rankings, lines and best arrays all follow that
		// order by i.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) square.findViewById(R.id.scrollView1)).getChildAt(0);
		Class<?>[] lists = { ExpandableWordActivity.class, ExpandableSentenceActivity.class, ExpandableSeaActivity.class };
		Class<?>[] rankings = { WordRankingActivity.class, SentenceRankingActivity.class, QuestionRanking.class };
		String[] lines = { "我的分数： 120        排名：2", "我的分数： 60    排名：2", "我的分数： 30    排名：2" };
		String[] best = { "分数:200", "分数:100", "分数:80" };
		for (int i = 0; i < lists.length; i++) {
			buttons.getChildAt(i).performClick();
			Activity list = Host.next(lists[i].asSubclass(Activity.class));
			// Called by reflection because rankingClick is found by name on each list class, with
			// a null view.
			list.getClass().getMethod("rankingClick", View.class).invoke(list, (View) null);
			Activity ranking = Host.next(rankings[i].asSubclass(Activity.class));
			// All three ranking screens use the same list id, so one wait serves each kind.
			Host.waitFor(() -> ((ListView) ranking.findViewById(R.id.wordranking_listview)).getAdapter() != null);
			assertEquals(lines[i], own(ranking, R.id.tv_rank));
			assertEquals(best[i], row(ranking, R.id.wordranking_listview, 0, R.id.hight_addresss));
		}
	}
}
