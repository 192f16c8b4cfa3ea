/*
 * Shows a sentence ranking: a one-page ViewPager whose page holds a header with the current user's
 * score and rank, above a list of ranked users. findViews inflates that page and gives it to the
 * pager; dealBusinessLogic then reads the stored user id and screen size and posts a request
 * tagged GET_SentenceRank. On success the reply text is parsed. On failure the last parsable reply
 * is read back from shared preferences and parsed the same way. In the reply array, element 0
 * fills the header and every later element becomes one list row.
 */
package com.veldaza.englishdoyen.ui.ranking;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.adapter.SentenceRankingAdapter;
import com.veldaza.englishdoyen.api.user.UserOperation;
import com.veldaza.englishdoyen.api.util.JSONObjectWrapper;
import com.veldaza.englishdoyen.api.util.JsonUtil;
import com.veldaza.englishdoyen.api.util.SharedPreferenceUtils;
import com.veldaza.englishdoyen.bean.SentenceRankingBean;
import com.veldaza.englishdoyen.ui.BaseActivity;
import com.veldaza.englishdoyen.widget.MultiViewGroup;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so that selecting pager page 0 hides the award image.
 */
public class SentenceRankingActivity extends BaseActivity implements MultiViewGroup.ChangeStatus,
        ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private ImageView iv;
    protected String ranking;
    protected String scoreGrowth;
    private LinearLayout loadingLayout;
    /**
     * Set from the default display's metrics in dealBusinessLogic; being static, each run
     * overwrites the value for every reader.
     */
    public static int screenWidth;
    public static int scrrenHeight;

    /**
     * Pages served by MyPagerAdapter; findViews adds exactly one, the sentence ranking page.
     */
    private ArrayList<View> views;

    private ListView sentenceRankingListView;

    private SentenceRankingAdapter sentenceRankingAdapter;

    /**
     * Created empty in initHightaward, before the request starts; parseAward appends one bean per
     * array element after the first.
     */
    private ArrayList<SentenceRankingBean> sentenceRankingBeans;
    private String userId;

    private TextView tv_rank;
    /**
     * Current user's score from element 0 of the reply; null until a reply has been parsed.
     */
    private String points;

    @Override
    protected void setContentView() {
        setContentView(R.layout.ranking1);
    }

    @Override
    protected void findViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        iv = (ImageView) findViewById(R.id.iv_ranking_hightaward);
        mPager = (ViewPager) findViewById(R.id.viewPager);

        views = new ArrayList<View>();

        // Inflated without a parent because MyPagerAdapter attaches it when the page is
        // instantiated; tv_rank and the list are looked up inside this view, not in the activity
        // layout.
        View sentenceRankingView = View.inflate(SentenceRankingActivity.this, R.layout.sentence_ranking, null);
        views.add(sentenceRankingView);

        tv_rank = (TextView) sentenceRankingView.findViewById(R.id.tv_rank);

        sentenceRankingListView = (ListView) sentenceRankingView.findViewById(R.id.wordranking_listview);

        mPager.setAdapter(new MyPagerAdapter());
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void dealBusinessLogic() {

        // JsonUtil puts this id into the request body; it must be set before initHightaward, which
        // starts the request.
        userId = new UserOperation(SentenceRankingActivity.this).getUser("userId");
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        scrrenHeight = metric.heightPixels;
        // The response callbacks write to loadingLayout, tv_rank and the list view, so findViews
        // must have run before this.
        initHightaward();

    }

    @Override
    protected void setOnClickListener() {
    }

    private void initHightaward() {
        sentenceRankingBeans = new ArrayList<SentenceRankingBean>();

        getAboutRankingList(userId);
    }

    /**
     * Each page object is the View itself, so isViewFromObject is an identity check and
     * destroyItem removes the same view that instantiateItem added.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * Uses the View-container overload; the cast requires the container to be a ViewPager.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View view = views.get(position);
            ((ViewPager) container).addView(view);
            return view;
        }
    }

    /**
     * Sends a single form field named json, built by JsonUtil from the user id and the
     * GET_SentenceRank tag; both callbacks update views, so they are expected on the UI thread.
     */
    private void getAboutRankingList(String userId) {

        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();

        String json = JsonUtil.getAboutRankingList(userId, "GET_SentenceRank");

        params.put("json", json);

        fh.post("http://www.api-host.example/YYDR/AboutRankingList", params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Hidden before the cache is checked, so the loading indicator goes away even when
                // nothing is cached.
                loadingLayout.setVisibility(View.GONE);

                // fall back to the last cached response
                String json = SharedPreferenceUtils.getString("sentenceRankingJson");

                // With no cached reply the header and list are left as they are.
                if (!TextUtils.isEmpty(json)) {
                    parseAward(json);
                }
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                System.out.println(t);
                loadingLayout.setVisibility(View.GONE);

                String json = (String) t;


                parseAward(json);
            }

            // Shared by both callbacks. Text that is not a JSON array throws JSONException before
            // the cache write and before any view changes, and the error is only printed. Example:
            // [{"points":"80","ranking":"3"},{"nickName":"","points":"95","ranking":"1","headPhoto":"x"}]
            // gives a header with score 80 and rank 3, plus one row with the placeholder name,
            // score 95 and rank 1.
            private void parseAward(String json) {
                try {
                    JSONArray array = new JSONArray(json);
                    SharedPreferenceUtils.saveString("sentenceRankingJson", json);// 只保存能解析的排名，离线时显示

                    int length = array.length();

                    for (int i = 0; i < length; i++) {
                        JSONObject object = (JSONObject) array.get(i);

                        JSONObjectWrapper w = new JSONObjectWrapper(object);

                        // the first entry holds the current user's own score
                        if (i == 0) {
                            points = w.getString("points");
                            ranking = w.getString("ranking");

                        } else {
                            SentenceRankingBean sentenceRankingBean = new SentenceRankingBean();

                            // An empty nickname is shown as a fixed placeholder label; any other
                            // value is used as given.
                            sentenceRankingBean.setName(w.getString("nickName").equals("") ? "暂无昵称"
                                    : w.getString("nickName"));
                            sentenceRankingBean.setAchiever(w.getString("points"));
                            sentenceRankingBean.setRank(w.getString("ranking"));
                            sentenceRankingBean.setHeadImageUrl(w.getString("headPhoto"));

                            sentenceRankingBeans.add(sentenceRankingBean);
                        }
                    }

                    // Rebuilt over the whole bean list after every parse rather than notifying an
                    // existing adapter.
                    sentenceRankingAdapter = new SentenceRankingAdapter(SentenceRankingActivity.this, sentenceRankingBeans);
                    sentenceRankingListView.setAdapter(sentenceRankingAdapter);

                    // For an empty array the loop never sets points or ranking, so earlier values,
                    // or null on the first parse, are concatenated into the text.
                    tv_rank.setText("我的分数： " + points + "    排名：" + ranking);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Only position 0 is handled, and it hides the award image; every other position does nothing.
     */
    private void setTab(int pos) {
        switch (pos) {
            case 0:
                iv.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void chageStatus(int cur) {
        switch (cur) {
            case 0:
                setTab(0);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Forwards the selected index to chageStatus, which for page 0 hides the award image through
     * setTab.
     */
    @Override
    public void onPageSelected(int pos) {
        chageStatus(pos);

    }
}
