/*
 * Shows one leaderboard, the question ranking, inside a ViewPager that holds a single page.
 * dealBusinessLogic reads the user id and then posts type GET_QuestionRank to the ranking
 * endpoint. The callback parses a JSON array whose element 0 holds the current user's points and
 * ranking and whose later elements become rows of the list. Parsed responses are cached under
 * questionRankingJson and replayed when the request fails.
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
import com.veldaza.englishdoyen.adapter.QuestionRankingAdapter;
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

public class QuestionRanking extends BaseActivity implements MultiViewGroup.ChangeStatus,ViewPager.OnPageChangeListener{

	/**
	 * Filled from the display metrics in dealBusinessLogic; these statics are separate from the
	 * same-named fields of MainTabRankingActivity.
	 */
	public static int screenWidth;
	public static int scrrenHeight;
	private LinearLayout loadingLayout;
	private ArrayList<SentenceRankingBean> questionRankingBeans;
 	private QuestionRankingAdapter questionRankingAdapter;
	private ImageView iv;	
	private ViewPager mPager;
	private ArrayList<View> views;
	private TextView tv_rank;		//用来显示用户自己的分数和排名
	private ListView sentenceRankingListView;		//排行榜ListView的引用
	private String points;				//声明3个和积分相关的变量
	protected String scoreGrowth,ranking;
	private String userId;				//声明一个保存用户id的变量
	@Override
	protected void setContentView() {
		setContentView(R.layout.ranking1);
	}
	@Override
	protected void findViews() {
		loadingLayout=(LinearLayout) findViewById(R.id.loading);
		iv = (ImageView)findViewById(R.id.iv_ranking_hightaward);
		mPager = (ViewPager) findViewById(R.id.viewPager);
        views=new ArrayList<View>();
        // views holds only this one page, so the pager has a single position, 0.
        View sentenceRanking=View.inflate(this, R.layout.question_ranking, null);
        views.add(sentenceRanking);
        tv_rank=(TextView)sentenceRanking.findViewById(R.id.tv_rank);		//找到并实例化TextView
        sentenceRankingListView=(ListView)sentenceRanking.findViewById(R.id.wordranking_listview);			//找到并实例化ListView
        MyPagerAdapter myPagerAdapter=new MyPagerAdapter();
        mPager.setAdapter(myPagerAdapter);
        mPager.setOnPageChangeListener(this);
	}

	@Override
	protected void setOnClickListener() {
        
	}

	@Override
	protected void dealBusinessLogic() {
		//获取全局保存好的用户ID，在后面发送请求的时候需要用到
		UserOperation user=new UserOperation(QuestionRanking.this);
		// Read before the request is built, because the json parameter carries it.
		userId=user.getUser("userId");
		
		DisplayMetrics metric = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(metric); 
        screenWidth = metric.widthPixels; // 屏幕宽度（像素） 
        scrrenHeight = metric.heightPixels; // 屏幕高度（像素） 
		/**
		 * 当界面初始化的时候对界面需要的数据初始化，初始化的时候即看是否有网络
		 * 如果有网络就获取网络上相对比较及时的数据，如果没有网络就从sharepreferences
		 * 中获取上次从网络中获取的数据	
		 */
        initHightaward();
	}

	/**
	 * 功能：初始化第一个高分榜
	 */
	private void initHightaward() {
		questionRankingBeans=new ArrayList<SentenceRankingBean>();		//实例化接受"高分榜"数据的集合
		getAboutRankingList(userId);		//获取"高分榜"的数据
	}
	/**
	 * 功能：获取高分榜数据
	 * 参数：用户ID
	 *		 type = "GET_QuestionRank"
	 */
	private void getAboutRankingList(String userId) {
		FinalHttp fh=new FinalHttp();				//实例化一个FinalHttp
		AjaxParams params=new AjaxParams();			//实例化一个访问所需的参数
		//把访问所需的参数以json格式封装到json的字符串当中
		String json=JsonUtil.getAboutRankingList(userId,"GET_QuestionRank");
		params.put("json", json);					//把json放进参数对象params中
		fh.post("http://www.rankserver.example/YYDR/AboutRankingList", params, new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				loadingLayout.setVisibility(View.GONE);
				// Replays the last cached response on failure. With no cache, the loading view is
				// hidden and the list stays empty.
				String json=SharedPreferenceUtils.getString("questionRankingJson");
				if(!TextUtils.isEmpty(json)){
					parseAward(json);
				}
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println(t);
				loadingLayout.setVisibility(View.GONE);
				String json=(String) t;
				parseAward(json);
			}
			private void parseAward(String json){
				try {
					JSONArray awardArray=new JSONArray(json);
					// Cached only after the text has parsed as a JSON array, so an unparseable
					// response leaves the previous copy in place.
					SharedPreferenceUtils.saveString("questionRankingJson", json);// 只保存能解析的排名，离线时显示
					int awardCount=awardArray.length();
					for(int i=0;i<awardCount;i++){
						JSONObject object=(JSONObject) awardArray.get(i);
						JSONObjectWrapper w=new JSONObjectWrapper(object);
						// Element 0 feeds only the header text. An empty array leaves points and
						// ranking null, and the concatenation below prints them as "null".
						if(i==0){
							//把用户自身的排名保存成变量其他人共享
							points=w.getString("points");
							ranking=w.getString("ranking");
						}else{
							SentenceRankingBean sentenceRankingBean=new SentenceRankingBean();
							sentenceRankingBean.setName(w.getString("nickName").equals("")?"暂无昵称":w.getString("nickName"));
							// Rows take their score from points, the same field element 0 uses for
							// the header, and they carry no area.
							sentenceRankingBean.setAchiever(w.getString("points"));
							sentenceRankingBean.setRank(w.getString("ranking"));
							sentenceRankingBean.setHeadImageUrl(w.getString("headPhoto"));
							questionRankingBeans.add(sentenceRankingBean);
						}
					}

					questionRankingAdapter=new QuestionRankingAdapter(QuestionRanking.this, questionRankingBeans);
					sentenceRankingListView.setAdapter(questionRankingAdapter);
					// Example: points "120" and ranking "3" give 我的分数： 120    排名：3.
					tv_rank.setText("我的分数： "+points+"    排名："+ranking);
				} catch (JSONException e) {					
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Position 0 hides the header image; no other position changes anything.
	 */
	private void setTab(int pos){
		
		switch(pos){
		case 0:
			iv.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void chageStatus(int cur) {
		// Only position 0 is handled, matching the single page; other values do nothing.
		switch(cur){
		case 0:
			setTab(0);
			break;
		}
	}
	/**
	 * Hands out the pre-inflated page from views, keeping the TextView and ListView found in
	 * findViews bound to what is shown.
	 */
	class MyPagerAdapter extends PagerAdapter{
	    @Override
	    public int getCount() {
	  return views.size();
	    }
	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	  return view==object;
	    }
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    	// Removes by position from views; the view equals the key object because
	    	// instantiateItem returns the view itself.
	    	ViewPager vp=(ViewPager)container;
	    	View view = views.get(position);  
            vp.removeView(view);
	    }
	    @Override
	    public Object instantiateItem(View container, int position) {
	   View view = views.get(position);  
             ViewPager vp=(ViewPager)container;  
             vp.addView(view); 
	   return view;
	    }
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// Within this class, selecting a page is the only path into chageStatus and so into hiding
		// the header image.
		this.chageStatus(position);
		
	}
}
