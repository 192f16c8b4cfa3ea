/*
 * Runs the square screen: a three-page ViewFlipper (message centre, square home, points rules)
 * with a second ViewFlipper of adverts that turns itself over on a timer. onCreate runs three XML
 * version checks on a background thread and, once per process through the static flag, posts the
 * installed version to the server so UpdateManager can offer an update. onStart builds the
 * settings and database objects and fetches system news into the database. onResume refreshes
 * points, title and level, fills the header through initView and schedules the timer, whose task
 * posts DO_UPDATE to myHandler. Swipes caught by onTouch move between pages, and changeView and
 * dotchange then set up the page now shown.
 */
package com.veldaza.englishdoyen.ui.square;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.adapter.SystemNewsAdapter;
import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.tool.ImageTools;
import com.veldaza.englishdoyen.api.util.GetVersion;
import com.veldaza.englishdoyen.api.util.JSONObjectWrapper;
import com.veldaza.englishdoyen.api.util.JsonUtil;
import com.veldaza.englishdoyen.api.util.UpdateManager;
import com.veldaza.englishdoyen.api.util.XMLManager;
import com.veldaza.englishdoyen.bean.EmailBean;
import com.veldaza.englishdoyen.db.DBManager;
import com.veldaza.englishdoyen.db.DBService;
import com.veldaza.englishdoyen.ui.AdvertisingActivity;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnTouchListener so the activity itself handles swipes on the page flipper and on
 * the child views that changeView registers.
 */
public class MainTabSquareActivity extends AdvertisingActivity implements View.OnTouchListener {
	private ScrollView mScrollView;
	private long mExitTime=0;
	/**
	 * Static, so it is shared by every instance in the process; once set to 2, a recreated
	 * activity skips the server version check.
	 */
	public static int flag = 1;
	private static final int DO_UPDATE = 0;
	/**
	 * Shared by onTouch and the advert listeners; the initData listener reads touchUpY and
	 * touchDownY, which only onTouch sets.
	 */
	private float touchDownX, touchUpX, touchDownY, touchUpY;
	private ViewFlipper viewFlipper,advertising;
	private TextView t_Name, t_Score, t_Sign, t_title, t_Level;
	private ImageView i_HeadPhoto;
	private RelativeLayout m_inf;
	private SettingOperation setting;
	private DBService dbs;
	private TimerTask mTimerTask;
	private ListView newsListView;
	private SystemNewsAdapter systemNewsAdapter;
	DBManager mdb;
	private WebView wv;
	private ImageView dot1, dot2, dot3;
	/**
	 * Mirrors the page index that changeView last handled; it starts at 1 to match
	 * setDisplayedChild(1) in initView.
	 */
	private int viewCount = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen_viewflipper);
		Log.e("wang", "onCreate");
		// The three XML checks run one after another on their own thread, so onCreate returns
		// without waiting for them.
		new Thread(new Runnable() {
			@Override
			public void run() {
				check();
			}
		}).start();
		if (flag == 1) {

			getAboutAPKVersion();
			flag = 2;
		}
	}

	/**
	 * Sends the installed version as the "json" form field; the reply is handled in FinalHttp
	 * callbacks, not on this call's return.
	 */
	private void getAboutAPKVersion() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		String json = JsonUtil.getAboutAPKVersion(GetVersion
				.GetSystemVersion(this));
		params.put("json", json);
		System.out.println(">>>>>>>" + params.toString());
		System.out.println(">>>>URL地址>http://www.server.example/YYDR/CheckVersion");
		fh.post("http://www.server.example/YYDR/CheckVersion", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						Toast.makeText(MainTabSquareActivity.this,
								"服务器连接异常,请检查网络后请重试!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String json = (String) t;
						parseAwards(json);
					}

					private void parseAwards(String json) {
						System.out.println("返回的JSON" + json);
						// A reply that contains "same" anywhere means there is no update;
						// otherwise the static update text and download URL are set before
						// UpdateManager is created, and a JSONException leaves the update
						// unoffered.
						if (!json.contains("same")) {
							try {
								JSONObject json_data = new JSONObject(json);
								UpdateManager.updateMsg = json_data
										.getString("context");
								UpdateManager.apkUrl = json_data
										.getString("downloadAddress");
								System.out.println("更新信息:"
										+ json_data.getString("context"));
								System.out.println("更新地址:"
										+ json_data.getString("downloadAddress"));
								UpdateManager um = new UpdateManager(
										MainTabSquareActivity.this);
								um.checkUpdateInfo();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	private void check() {
		checkXMLVersion();
		checkSentenceXMLVersion();
		checkQuestentXMLVersion();

	}

	/**
	 * setContext runs before every check; an "UPDATE" answer triggers the download, and a "NEW"
	 * result from it is logged as success.
	 */
	public void checkXMLVersion() {
		XMLManager.setContext(this);
		if (XMLManager.checkVersion(this).equals("UPDATE")) {
			if (XMLManager.getNewVersion().equals("NEW")) {
				Log.i("xmlVersion", "updatesuccess");
			} else {
				Log.i("xmlVersion", "updatefailed");
			}
		} else {
			Log.i("xmlVersion", "new");
		}

	}

	public void checkSentenceXMLVersion() {
		XMLManager.setContext(this);
		if (XMLManager.checkSentenceVersion(this).equals("UPDATE")) {
			if (XMLManager.getNewSentenceVersion().equals("NEW")) {
				Log.i("xmlVersion", "updatesuccess");
			} else {
				Log.i("xmlVersion", "updatefailed");
			}
		} else {
			Log.i("xmlVersion", "new");
		}
	}

	public void checkQuestentXMLVersion() {
		XMLManager.setContext(this);
		if (XMLManager.checkQuestionVersion(this).equals("UPDATE")) {
			if (XMLManager.getNewQuestionVersion().equals("NEW")) {
				Log.i("xmlVersion", "updatesuccess");
				// Logs the result of a second call to getNewQuestionVersion.
				Log.i("tags", XMLManager.getNewQuestionVersion());
			} else {
				Log.i("xmlVersion", "updatefailed");
			}
		} else {
			Log.i("xmlVersion", "new");
		}
	}

	/**
	 * Needs initData to have run first, since it uses setting, viewFlipper and advertising. A
	 * cancelled java.util.Timer cannot take new tasks and a TimerTask can be scheduled only once,
	 * so a fresh pair is built here; scheduling is left to the caller.
	 */
	public void initView() {
		t_title = (TextView) findViewById(R.id.tv_title);
		t_Name = (TextView) findViewById(R.id.m_name);
		t_Score = (TextView) findViewById(R.id.m_score);
		t_Sign = (TextView) findViewById(R.id.m_sign);
		t_Level = (TextView) findViewById(R.id.m_level);
		i_HeadPhoto = (ImageView) findViewById(R.id.m_photo);
		m_inf = (RelativeLayout) findViewById(R.id.m_inf);
		mScrollView = (ScrollView) findViewById(R.id.scrollView1);
		mScrollView.setOnTouchListener(this);
		m_inf.setOnTouchListener(this);
		// Each call returns the page flipper to the home page, index 1.
		viewFlipper.setDisplayedChild(1);
		t_title.setText("广场中心");
		t_Sign.setText(setting.getSetting("title"));
		t_Level.setText("等级:LV" + setting.getSetting("level"));
		t_Name.setText(setting.getSetting("nickName"));
		t_Score.setText("积分：" + setting.getSetting("points"));
		advertising.setVisibility(ImageTools.advertisingStatus);
		if (mTimer != null) {
			mTimer.cancel();// 换掉上一次的计时器
		}
		mTimer = new Timer(true);
		mTimerTask = new TimerTask() {
			// 定时执行的任务
			@Override
			public void run() {
				myHandler.sendEmptyMessage(DO_UPDATE);
			}
		};
		// A null head photo throws NullPointerException and falls back to the default picture; an
		// empty string leaves the layout's image as it is.
		try {
			if (!setting.getHeadPhoto().equals("")) {
				i_HeadPhoto.setImageBitmap(ImageTools.toRoundBitmap(setting
						.getHeadPhoto()));
			}
		} catch (NullPointerException e) {
			i_HeadPhoto.setImageResource(R.drawable.main_photo);
		}

	}

	/**
	 * Builds the same timer and task pair as initView but leaves any earlier timer running and
	 * schedules nothing.
	 */
	public void getintDate() {
		// 创建计时器
		mTimer = new Timer(true);

		mTimerTask = new TimerTask() {
			// 定时执行的任务
			@Override
			public void run() {
				myHandler.sendEmptyMessage(DO_UPDATE);
			}
		};
	}
	 /**
	  * Created with the activity on the main thread, so messages sent from the timer thread are
	  * handled where views may be changed.
	  */
	 private final Handler myHandler = new Handler() {

         @Override
         public void handleMessage(Message msg) {
                 switch (msg.what) {
                 case DO_UPDATE:
                 	// Adverts only advance while the home page is shown; on pages 0 and 2 the
                 	// ticks are ignored.
                 	if(viewCount == 1){
				    showNext(advertising);
                 	} 
                     break;
                 }
         }
 };
	/**
	 * Hooks a horizontal swipe onto the advert flipper. Only the UP event is consumed, so a DOWN
	 * with no UP still reaches other handlers.
	 */
	public void ViewFlipperTouch() {
		// 实例化ViewFlipper
		advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);
		// 设置OnTouch监听
		advertising.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 按下屏幕时，则记录坐标
					touchDownX = event.getX();

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					touchUpX = event.getX();
					// For example, down at x=300 and up at x=150 gives 300−150=150 > 100, so the
					// next advert is shown; a move of 100 px or less does nothing.
					if (touchUpX - touchDownX > 100) {
						shoPrevious(advertising);
					} else if (touchDownX - touchUpX > 100) {
						showNext(advertising);
					}
					return true;
				}
				return false;
			}
		});
	}

	// 向右下方滑动的方法
	public void shoPrevious(ViewFlipper v) {
		// Does the same as showPrevious, with right-side in and out animations.
		v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
		v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
		v.showPrevious();
	}

	// 向左上滑动的方法
	public void showNext(ViewFlipper v) {
		v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
		v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
		v.showNext();
	}

	/**
	 * Creates new DBService and SettingOperation objects on every call and replaces the advert
	 * touch listener, so repeated calls rebind rather than add listeners.
	 */
	public void initData() {
		dbs = new DBService(this);
		setting = new SettingOperation(this);
		viewFlipper = (ViewFlipper) findViewById(R.id.screen_flipper);
		viewFlipper.setOnTouchListener(this);
		advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);
		advertising.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 按下屏幕时，则记录坐标
					touchDownX = event.getX();

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					touchUpX = event.getX();
					// Any horizontal move above 100 px is taken by the first two branches; the
					// vertical distance plays no part in those.
					if (touchUpX - touchDownX > 100) {
						showPrevious(advertising);
					} else if (touchDownX - touchUpX > 100) {
						showNext(advertising);
					} else if (touchUpX - touchDownX > 150
							&& Math.abs(touchUpY - touchDownY) < 160) {
						showPrevious(advertising);
					} else if (touchDownX - touchUpX > 150
							&& Math.abs(touchUpY - touchDownY) < 160) {
						showNext(advertising);
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A page swipe needs more than 150 px across and under 180 px up or down. For example,
		// down at (400,500) and up at (200,560) gives dx=200 and dy=60, so the next page is shown.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 按下屏幕时，则记录坐标
			touchDownX = event.getX();
			touchDownY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchUpX = event.getX();
			touchUpY = event.getY();
			if (touchUpX - touchDownX > 150
					&& Math.abs(touchUpY - touchDownY) < 180) {
				// At the first or last page the swipe is dropped and false is returned, so the
				// event is not consumed.
				if (viewFlipper.getDisplayedChild() == 0) {
					viewFlipper.stopFlipping();
					return false;
				}
				showPrevious(viewFlipper);
				Log.i("abc", touchUpY - touchDownY + "");
				changeView();
			}
			if (touchDownX - touchUpX > 150
					&& Math.abs(touchUpY - touchDownY) < 180) {
				if (viewFlipper.getDisplayedChild() == 2) {
					viewFlipper.stopFlipping();
					return false;
				}
				showNext(viewFlipper);
				Log.i("abc", touchUpY - touchDownY + "");
				changeView();
			}
			// Every other UP is consumed, whether or not it changed the page.
			return true;
		}
		return false;
	}

	/**
	 * Takes a View so it can serve as a click handler; each of the three handlers only starts its
	 * own activity.
	 */
	public void word_GameClick(View view) {
		Intent myIntent = new Intent();
		myIntent.setClass(this, ExpandableWordActivity.class);
		startActivity(myIntent);
	}

	public void sentence_GameClick(View view) {
		Intent myIntent = new Intent();
		myIntent.setClass(this, ExpandableSentenceActivity.class);
		startActivity(myIntent);
	}

	public void sea_GameClick(View view) {
		Intent myIntent = new Intent();
		myIntent.setClass(this, ExpandableSeaActivity.class);
		startActivity(myIntent);
	}

	/**
	 * Sets up the page the flipper now shows. Page 0 fills the list from the database and then
	 * requests fresh news, which is only saved and appears on a later visit. Page 1 rebuilds the
	 * home views and timer. Page 2 loads the rules page into the WebView.
	 */
	public void changeView() {
		switch (viewFlipper.getDisplayedChild()) {
		case 0:
			viewCount = 0;
			t_title.setText("消息中心");
			initNewsView();
			advertising.setVisibility(View.GONE);
			m_inf.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);
			getAboutSystemNews();
			newsListView.setOnTouchListener(this);
			break;
		case 1:
			viewCount = 1;
			initData();
			initView();
			// The new task from initView runs first after 4000 ms, then every 5000 ms.
			mTimer.schedule(mTimerTask, 4000, 5000);
			advertising.setVisibility(ImageTools.advertisingStatus);
			m_inf.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.VISIBLE);
			break;
		case 2:
			viewCount = 2;
			t_title.setText("积分规则");
			advertising.setVisibility(View.GONE);
			m_inf.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);
			ScrollView sv = (ScrollView) findViewById(R.id.sv1);
			wv = (WebView) findViewById(R.id.wv);
			wv.loadUrl("http://www.server.example/YYDR/rulesOfPointsAndLevel.html");
			wv.setOnTouchListener(this);
			sv.setOnTouchListener(this);
			break;
		}
		// Runs after every page change so the indicator dots match the displayed index.
		dotchange();
		Log.i("stop", viewFlipper.getDisplayedChild() + "");

	}

	/**
	 * All three dots are reset to white first, so exactly one is red afterwards: dot2 for page 0,
	 * dot1 for page 1, dot3 for page 2.
	 */
	public void dotchange() {
		dot1 = (ImageView) findViewById(R.id.imageView1);
		dot2 = (ImageView) findViewById(R.id.imageView2);
		dot3 = (ImageView) findViewById(R.id.imageView3);

		dot1.setImageResource(R.drawable.dot_white);
		Log.i("stop", "中间变白");

		dot2.setImageResource(R.drawable.dot_white);
		dot3.setImageResource(R.drawable.dot_white);
		switch (viewFlipper.getDisplayedChild()) {
		case 0:
			dot2.setImageResource(R.drawable.dot_red);
			Log.i("stop", "左边点变红");
			break;
		case 1:
			dot1.setImageResource(R.drawable.dot_red);
			Log.i("stop", "中间点变红");
			break;
		case 2:
			dot3.setImageResource(R.drawable.dot_red);
			Log.i("stop", "右边点变红");
			break;
		default:
			break;
		}
	}

	// 向右下方滑动的方法
	public void showPrevious(ViewFlipper v) {
		v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
		v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
		v.showPrevious();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// initData must come first, because getAboutSystemNews reads setting and its reply is
		// written through dbs.
		initData();
		getAboutSystemNews();
		Log.e("wang", "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		setting = new SettingOperation(this);
		// The reply arrives asynchronously, so initView below shows the points and level stored
		// earlier; the new values appear on a later initView.
		getAboutMainShow(setting.getUser().getUser("userId"));
		Log.e("userid", setting.getUser().getUser("userId") + "");
		Log.e("userid", setting.getSetting("points") + "");
		initView();
		// Schedules the fresh timer and task that initView has just built.
		mTimer.schedule(mTimerTask, 4000, 5000); // 开始计时 (每隔5秒自动翻页)
		Log.e("wang", "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Stores the returned points, title and level in settings; a reply that is not a JSON object
	 * is logged and the settings are left unchanged.
	 */
	private void getAboutMainShow(String userId) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		String json = JsonUtil.getAboutMainShow(userId);
		params.put("json", json);
		System.out.println(params.toString());
		fh.post("http://www.server.example/YYDR/GetPointsAndLevel", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						System.out.println(t);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						System.out.println(t);
						String json = (String) t;
						parseAward(json);
					}

					private void parseAward(String json) {
						try {
							JSONObject object = new JSONObject(json);
							JSONObjectWrapper w = new JSONObjectWrapper(object);
							setting.setSetting("points", w.getString("points"));
							setting.setSetting("title", w.getString("title"));
							setting.setSetting("level", w.getString("level"));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Sends the user id and the stored messageId; the reply must be a JSON array, which is turned
	 * into emails and saved to the database without touching the list on screen.
	 */
	private void getAboutSystemNews() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		String json = JsonUtil.getAboutSystemNews(setting.getUser().getUser(
				"userId"), setting.getSetting("messageId"));
		params.put("json", json);
		System.out.println(params.toString());
		fh.post("http://www.server.example/YYDR/SystemMessage", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						System.out.println(t);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						System.out.println(t);
						String json = (String) t;
						parseAward(json);
					}

					private void parseAward(String json) {

						try {
							EmailBean email = new EmailBean(
									MainTabSquareActivity.this);
							JSONArray jArray = new JSONArray(json);
							dbs.saveSystemNews(email.JArrayToEmail(jArray));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Builds a new adapter from whatever news the database holds at this moment.
	 */
	public void initNewsView() {
		newsListView = (ListView) findViewById(R.id.newslist);
		systemNewsAdapter = new SystemNewsAdapter(this, dbs.readSystemNews());
		newsListView.setAdapter(systemNewsAdapter);
	}
	
	/**
	 * Back must be pressed twice within 4000 ms to finish. mExitTime starts at 0, so the first
	 * press always shows the toast; a second press 3000 ms later gives 3000, which is not over
	 * 4000, and the activity finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 4000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
