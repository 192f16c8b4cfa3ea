/*
 * Shows three leaderboards as swipeable pages: consecutive-login days, today's growth score and
 * total points. dealBusinessLogic reads the user id and sends three independent POSTs to the same
 * endpoint, which differ only in the type string packed into the json parameter. Each callback
 * parses a JSON array: its first element is the current user's own record and the remaining
 * elements become list rows. Parsed responses are cached in SharedPreferences under a key per
 * board and replayed when a request fails. Page selection flows from onPageSelected through
 * chageStatus to setTab, which swaps the header image and the indicator dots.
 */
package com.veldaza.englishdoyen.ui.ranking;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.adapter.AchieveAdapter;
import com.veldaza.englishdoyen.adapter.HightAwardAdapter;
import com.veldaza.englishdoyen.adapter.InsistAdapter;
import com.veldaza.englishdoyen.api.user.UserOperation;
import com.veldaza.englishdoyen.api.util.JSONObjectWrapper;
import com.veldaza.englishdoyen.api.util.JsonUtil;
import com.veldaza.englishdoyen.api.util.SharedPreferenceUtils;
import com.veldaza.englishdoyen.bean.AchieveBean;
import com.veldaza.englishdoyen.bean.HightAwardBean;
import com.veldaza.englishdoyen.bean.InsistBean;
import com.veldaza.englishdoyen.ui.BaseActivity;
import com.veldaza.englishdoyen.widget.MultiViewGroup;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabRankingActivity extends BaseActivity implements MultiViewGroup.ChangeStatus,ViewPager.OnPageChangeListener{

	/**
	 * Written from the display metrics in dealBusinessLogic. Because they are static, other
	 * classes can see them, and they hold the values of whichever instance set them last.
	 */
	public static int screenWidth;
	public static int scrrenHeight;
	private LinearLayout loadingLayout;
	private ArrayList<InsistBean> insistBeans;
	private ArrayList<AchieveBean> achieveBeans;
	private ArrayList<HightAwardBean> hightAwardBeans;
	private InsistAdapter insistAdapter;
	private AchieveAdapter achieveAdapter;
	private HightAwardAdapter hightAwardAdapter;
	private ImageView iv;	
	private ViewPager mPager;
	private ArrayList<View> views;
	private TextView rank_tv,score_tv,insist_tv;		//声明几个TextView的引用，分别用来更新用户自己的排名、成长值或者积分 ，还有个连续登陆天数
	private ListView hightawardListView,achieveListView,insistListView;		//3个ListView的引用
	private String points;				//声明3个和积分相关的变量
	/**
	 * ranking is written by all three parsers. Each parser sets it from element 0 and reads it
	 * back for its own header text within the same call, so the value left afterwards belongs to
	 * whichever response was parsed last.
	 */
	protected String scoreGrowth,
					 ranking,
					 persistenceDays;
	private String userId;				//声明一个保存用户id的变量
	@Override
	protected void setContentView() {
		setContentView(R.layout.ranking_activity);
	}

	@Override
	protected void findViews() {
		loadingLayout=(LinearLayout) findViewById(R.id.loading);
		iv = (ImageView)findViewById(R.id.iv_ranking_hightaward);
		mPager = (ViewPager) findViewById(R.id.viewPager);
        // Page order is insist, achieve, hightaward, so page 0 is the login-days board; setTab and
        // dotchange use these same indices.
        views=new ArrayList<View>();
        View hightaward=View.inflate(this, R.layout.hightaward_page, null);
        View achieve=View.inflate(this, R.layout.achieve_page, null);
        View insist=View.inflate(this, R.layout.insist_page, null);
        views.add(insist);
        views.add(achieve);
        views.add(hightaward);
        rank_tv=(TextView)hightaward.findViewById(R.id.rank_tv);		//找到并实例化TextView
        score_tv=(TextView)achieve.findViewById(R.id.score_tv);
        insist_tv=(TextView)insist.findViewById(R.id.insist_tv);
        hightawardListView=(ListView)hightaward.findViewById(R.id.hightaward_listview);			//找到并实例化3个ListView
        achieveListView=(ListView)achieve.findViewById(R.id.achieve_listview);
        insistListView=(ListView)insist.findViewById(R.id.insist_listview);
        // The adapter is attached only after all three pages are in views, since getCount returns
        // views.size().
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
		UserOperation user=new UserOperation(MainTabRankingActivity.this);
		// userId must be read before the init calls below, because each request packs it into its
		// json parameter.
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
        initInsist();	
        initAchieve();
        initHightaward();
	}

	/**
	 * 功能：初始化第一个颖果李榜
	 */
	private void initInsist() {
		// Created before the request goes out, so the callback always has a list to append to;
		// calling initInsist again starts a fresh list.
		insistBeans=new ArrayList<InsistBean>();		//实例化接受"颖果力榜"数据的集合
		getAboutRankingeListPersistence(userId);		//获取"颖果力榜"的数据
	}

	/**
	 * 功能：获取颖果力榜数据
	 * 备注：连续登陆，拿到登陆列表，当前用户的连续登陆天数
	 * @param userId 当前用户的ID
	 */
	private void getAboutRankingeListPersistence(String userId) {
		FinalHttp fh=new FinalHttp();				//实例化一个FinalHttp
		AjaxParams params=new AjaxParams();			//实例化一个访问所需的参数
		//把访问所需的参数以json格式封装到json的字符串当中
		String json=JsonUtil.getAboutRankingListPersistence(userId,"GET_Persistence");
		params.put("json", json);					//把json放进参数对象params中
		fh.post("http://www.rankserver.example/YYDR/AboutRankingList", params, new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// On failure the last cached response is replayed. If nothing was cached, the
				// loading view is still hidden and the list stays empty.
				String json=SharedPreferenceUtils.getString("insistJson");
				loadingLayout.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(json)){
					parseInsist(json);
				}
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println(t);
				// Whichever of the three responses arrives first hides the shared loading view.
				loadingLayout.setVisibility(View.GONE);
				String json=(String) t;
				parseInsist(json);
			}
			private void parseInsist(String json){
				try {
					JSONArray insistArray=new JSONArray(json);
					// Saving happens only after the text has parsed as a JSON array, so a response
					// that is not an array never replaces the cached copy.
					SharedPreferenceUtils.saveString("insistJson", json);// 只保存能解析的排名，离线时显示
					int insistCount=insistArray.length();
					for(int i=0;i<insistCount;i++){
						JSONObject object=(JSONObject) insistArray.get(i);
						JSONObjectWrapper w=new JSONObjectWrapper(object);
						// Element 0 is the current user's own record and is kept for the header;
						// only elements 1 onward become rows. An array of length 1 gives an empty
						// list. An empty array leaves persistenceDays and ranking at their earlier
						// values, which are null at first and which string concatenation prints as
						// "null".
						if(i==0){
							//把用户自身的排名保存成变量其他人共享
							persistenceDays=w.getString("persistenceDays");
							ranking=w.getString("ranking");
						}else{
							InsistBean insistBean=new InsistBean();
							// An empty nickname or area is replaced by placeholder text, and all
							// three boards here use the same substitution.
							insistBean.setName(w.getString("nickName").equals("")?"暂无昵称":w.getString("nickName"));
							insistBean.setAddress(w.getString("userArea").equals("")?"未知地点":w.getString("userArea"));
							insistBean.setHeadImageUrl(w.getString("headPhoto"));
							insistBean.setRank(w.getString("ranking"));
							insistBean.setDays("坚持"+w.getString("persistenceDays")+"天");
							insistBeans.add(insistBean);
						}
					}
            Log.i("day", "连续登陆天数:"+persistenceDays+",我的排名:"+ranking);
				// A new adapter is created over the accumulated list each time a parse succeeds.
				insistAdapter=new InsistAdapter(MainTabRankingActivity.this, insistBeans);
				insistListView.setAdapter(insistAdapter);
				insist_tv.setText("我已连续登录："+persistenceDays+"天     我的排名："+ranking);
				} catch (JSONException e) {					
					e.printStackTrace();
				}
			}
			
		});
	}

	/**
	 * 功能：初始化每日成就界面	
	 */
	private void initAchieve() {
		achieveBeans=new ArrayList<AchieveBean>();		//实例化每日成就的集合
		getAboutRankingListDailyAchievement(userId);
	}

	/**
	 * 功能：获取每日成就的排行榜榜单数据
	 * @param userId 当前用户的ID
	 */
	private void getAboutRankingListDailyAchievement(String userId) {
		FinalHttp fh=new FinalHttp();				//实例化一个FinalHttp
		AjaxParams params=new AjaxParams();			//实例化一个访问所需的参数
		//把访问所需的参数以json格式封装到json的字符串当中
		String json=JsonUtil.getAboutRankingListDailyAchievement(userId,"GET_DailyAchievement");
		params.put("json", json);					//把json放进参数对象params中
		fh.post("http://www.rankserver.example/YYDR/AboutRankingList", params, new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				String json=SharedPreferenceUtils.getString("achieveJson");
				loadingLayout.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(json)){
					parseAchieve(json);
				}
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println(t);
				loadingLayout.setVisibility(View.GONE);
				String json=(String) t;
				parseAchieve(json);
			}

			private void parseAchieve(String json){
				try {
					JSONArray achieveArray=new JSONArray(json);		//获取每日成就Array
					SharedPreferenceUtils.saveString("achieveJson", json);// 只保存能解析的排名，离线时显示
					int achieveCount=achieveArray.length();			//获取返回的每日成就数量
					for(int i=0;i<achieveCount;i++){
						JSONObject object=(JSONObject) achieveArray.get(i);	//遍历数组里面的JSONObject
						JSONObjectWrapper w=new JSONObjectWrapper(object);	//通过JSONObjectWrapper解析
						if(i==0){											//先把获取自己的排名、增长信息先保存下
							scoreGrowth=w.getString("scoreGrowth");			//保存自己今日的总成长值
							ranking=w.getString("ranking");					//保存自己的排名
						}else{												//之后再把排行榜前列的用户信息保存起来
							AchieveBean achieveBean=new AchieveBean();		//实例化每日成就的Bean
							achieveBean.setName(w.getString("nickName").equals("")?"暂无昵称":w.getString("nickName"));	//保存排名显示的用户昵称
							achieveBean.setAddress(w.getString("userArea").equals("")?"未知地点":w.getString("userArea"));//保存用户地址
							achieveBean.setRank(w.getString("ranking"));	//保存其实排名
							achieveBean.setHeadImageUrl(w.getString("headPhoto"));
							// The row's achiever value is the scoreGrowth field, the same field
							// that element 0 supplies for the header.
							achieveBean.setAchiever(w.getString("scoreGrowth"));
							achieveBeans.add(achieveBean);
							System.out.println(achieveBean.getAchiever());
						}
					}
					achieveAdapter=new AchieveAdapter(MainTabRankingActivity.this, achieveBeans);
					achieveListView.setAdapter(achieveAdapter);
					// Example: scoreGrowth "35" and ranking "7" from element 0 give 我今天增加了：35
					// 排名：第7名.
					score_tv.setText("我今天增加了："+scoreGrowth+"   排名：第"+ranking+"名");
				} catch (JSONException e) {					
					e.printStackTrace();
				}
			}
			
		});
	}

	/**
	 * 功能：初始化高分榜
	 */
	private void initHightaward() {
		hightAwardBeans=new ArrayList<HightAwardBean>();		//实例化接受"高分榜"数据的集合
		getAboutRankingList(userId);		//获取"高分榜"的数据
	}
	/**
	 * 功能：获取高分榜数据
	 * 参数：用户ID
	 *		 type = "GET_TOL"
	 */
	private void getAboutRankingList(String userId) {
		FinalHttp fh=new FinalHttp();				//实例化一个FinalHttp
		AjaxParams params=new AjaxParams();			//实例化一个访问所需的参数
		//把访问所需的参数以json格式封装到json的字符串当中
		String json=JsonUtil.getAboutRankingList(userId,"GET_TOL");
		params.put("json", json);					//把json放进参数对象params中
		fh.post("http://www.rankserver.example/YYDR/AboutRankingList", params, new AjaxCallBack<Object>(){

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				loadingLayout.setVisibility(View.GONE);
				// The cache key awardJson is distinct from insistJson and achieveJson, so each
				// board replays only its own last response.
				String json=SharedPreferenceUtils.getString("awardJson");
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
					SharedPreferenceUtils.saveString("awardJson", json);// 只保存能解析的排名，离线时显示
					int awardCount=awardArray.length();
					for(int i=0;i<awardCount;i++){
						JSONObject object=(JSONObject) awardArray.get(i);
						JSONObjectWrapper w=new JSONObjectWrapper(object);
						if(i==0){
							//把用户自身的排名保存成变量其他人共享
							points=w.getString("points");
							ranking=w.getString("ranking");
						}else{
							HightAwardBean hightAwardBean=new HightAwardBean();
							hightAwardBean.setName(w.getString("nickName").equals("")?"暂无昵称":w.getString("nickName"));
							hightAwardBean.setAddress(w.getString("userArea").equals("")?"未知地点":w.getString("userArea"));
							// Rows show totalScore, while the user's own header uses the points
							// field of element 0.
							hightAwardBean.setIntegral(w.getString("totalScore"));
							hightAwardBean.setRank(w.getString("ranking"));
							hightAwardBean.setHeadImageUrl(w.getString("headPhoto"));
							hightAwardBeans.add(hightAwardBean);
						}
					}

				hightAwardAdapter=new HightAwardAdapter(MainTabRankingActivity.this, hightAwardBeans);
				hightawardListView.setAdapter(hightAwardAdapter);
				rank_tv.setText("我的积分："+points+"   我的排名：第"+ranking+"名");
				} catch (JSONException e) {					
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Only positions 0 to 2 change the header image. Any other value leaves the image unchanged
	 * but still reaches dotchange, which then leaves all dots white.
	 */
	private void setTab(int pos){
		
		switch(pos){
		case 0:
			iv.setImageResource(R.drawable.ranking1);
			break;
		case 1:
			iv.setImageResource(R.drawable.ranking2);
			break;
		case 2:
			iv.setImageResource(R.drawable.ranking3);
			break;
		}
		dotchange(pos);
	}
	
	/**
	 * Looks the dots up on each call, resets all three to white and then reddens exactly one: page
	 * 0 lights imageView2, page 1 lights imageView1 and page 2 lights imageView3.
	 */
	public void dotchange(int pos){
		ImageView board1 = (ImageView)findViewById(R.id.imageView1);
		ImageView board2 = (ImageView)findViewById(R.id.imageView2);
		ImageView board3 = (ImageView)findViewById(R.id.imageView3);
		
		board1.setImageResource(R.drawable.dot_white);
		board2.setImageResource(R.drawable.dot_white);
		board3.setImageResource(R.drawable.dot_white);
		
		switch(pos){
		case 0:
			board2.setImageResource(R.drawable.dot_red);
			break;
		case 1:
			board1.setImageResource(R.drawable.dot_red);
			Log.i("nimei", "dot1变红");
			break;
		case 2:
			board3.setImageResource(R.drawable.dot_red);
			break;
		}
	}

	@Override
	public void chageStatus(int cur) {
		// Called from onPageSelected; forwards positions 0 to 2 to setTab and ignores any other
		// value.
		switch(cur){
		case 0:
			setTab(0);
			break;
		case 1:
			setTab(1);
			break;
		case 2:
			setTab(2);
			break;
		}
	}
	/**
	 * Serves the pre-inflated pages in views instead of creating new ones, so each page's TextView
	 * and ListView references from findViews stay valid while the page is swiped away and back.
	 */
	class MyPagerAdapter extends PagerAdapter{
	    @Override
	    public int getCount() {
	  return views.size();
	    }
	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	  // instantiateItem returns the page view itself as the key object, so an identity comparison
	  // is enough.
	  return view==object;
	    }
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    	// Removes the page by its position in views rather than by the passed object; both are
	    	// the same view because instantiateItem returns it.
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
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 means the first press
	 * shows the hint.
	 */
	private long mExitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isToast = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with mExitTime 0, a press at 10000 ms gives 10000 > 4000, so the hint shows
            // and mExitTime becomes 10000. A second press at 12500 gives 2500, which is not over
            // 4000, so the activity finishes.
            if ((System.currentTimeMillis() - mExitTime) > 4000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is always reported as handled, so the default back behaviour never runs from
            // here; other keys go to the superclass.
            isToast = true;
        } else {
            isToast = super.onKeyDown(keyCode, event);
        }
 
        return isToast;
    }
    
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the header image and dots in step with swipes; the scroll callbacks above are
		// empty.
		this.chageStatus(position);
		
	}
}
