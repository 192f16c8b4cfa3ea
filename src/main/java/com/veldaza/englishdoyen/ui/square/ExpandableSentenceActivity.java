/*
 * Shows a course catalogue as an expandable list. Each course is a group whose single child lays
 * out every unit as a horizontally scrolling row of lesson covers. onCreate hides the progress
 * bar, parses the catalogue into arrays that the adapter reads, wires swipe gestures on the
 * advertising flipper, and schedules a timer that advances it. Tapping a lesson checks for its
 * spreadsheet on external storage. If it is there, the sentences are loaded into the database and
 * the sentence screen opens at once; if not, the lesson is downloaded on a worker thread and
 * loaded afterwards. myHandler's message codes carry progress-bar and navigation changes back to
 * the main thread.
 */
package com.veldaza.englishdoyen.ui.square;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.square.WordOperation;
import com.veldaza.englishdoyen.api.tool.HttpConnect;
import com.veldaza.englishdoyen.api.util.AsyncImageLoader;
import com.veldaza.englishdoyen.api.xmlparser.Dir1;
import com.veldaza.englishdoyen.api.xmlparser.Dir2;
import com.veldaza.englishdoyen.api.xmlparser.Dir3;
import com.veldaza.englishdoyen.api.xmlparser.XML;
import com.veldaza.englishdoyen.db.DBService;
import com.veldaza.englishdoyen.db.ExcelReader_Sentence;
import com.veldaza.englishdoyen.ui.AdvertisingActivity;
import com.veldaza.englishdoyen.ui.ranking.SentenceRankingActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

// ================ 显示课程和单元信息里面的LESSON封面，点击lesson进入词句版块 ========
// 以目录（课程）、单元形式进行课程列表的显示。
@SuppressLint("ResourceAsColor")
public class ExpandableSentenceActivity extends AdvertisingActivity {
	/**
	 * Cleared while a download runs and set again once it has been joined; a tap that finds it
	 * false skips the download and goes straight to the delayed database load.
	 */
	boolean runFlag = true; // 下载标识

	private ExpandableSentenceActivity self = this;
	private String[] armTypes;
	private String[] utilName;
	private ArrayList<Dir2> listUtil;// 存储文件信息
	private ArrayList<Dir1> listEgLevel;
	private ArrayList<Dir3> listLesson;

	/**
	 * One row per course, holding the unit names from XML.getDir2Name; getChild reads from it.
	 */
	private String[][] arms;// 存储父节点每个元素的子元素
	/**
	 * Unit count per course, taken from Dir1.getFileCount; it bounds the unit loop in getChildView
	 * and fills the group's unit-count caption.
	 */
	private int[] englishLevelNum;// 存储父节点中每个元素的子集合元素数量
	private int[] utilNum;
	private String[] englishUtil;
	private String[] downloadpath;
	/**
	 * Ids of drawables whose names start with "dir3_", in reflection order; lesson j of every unit
	 * uses entry j as its cover.
	 */
	private BigInteger[] resId;

	/**
	 * DO_UPDATE advances the advertisement only while this equals 1, and the shown code never
	 * changes it.
	 */
	private int viewCount = 1;
	private ViewFlipper advertising;
	private ViewFlipper viewFlipper;
	private TimerTask mTimerTask;

	/**
	 * DO_UPDATE advances the advertisement. CHECKVIEW1 shows the progress bar, CHECKVIEW2 hides it
	 * and starts intent1, CHANGEVIEW3 hides it and shows the network-error toast, and CHANGEVIEW4
	 * only hides it.
	 */
	private static final int DO_UPDATE = 0;
	private static final int CHECKVIEW1 = 1;
	private static final int CHECKVIEW2 = 2;
	private static final int CHANGEVIEW3 = 3;
	private static final int CHANGEVIEW4 = 4;

	private ProgressBar pb;
	private ProgressBar pub;

	/**
	 * Built inside the delayed load that follows a download, then started when CHECKVIEW2 arrives.
	 */
	Intent intent1;

	// 用于设置文件存放目录
	private final String filePath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/YYDR/SENTENCE";

	/**
	 * Receives a lesson's spreadsheet rows through produceSentenceDB before the sentence screen
	 * opens.
	 */
	DBService dbs = new DBService(this);

	// 利用handler更改界面需要修改值操作
	private final Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler binds to the looper of the thread that builds the activity,
			// so timer and worker threads change views only by sending these codes.
			switch (msg.what) {

			case DO_UPDATE:
				if (viewCount == 1) {
					showNext(advertising);
				}
				break;
			case CHECKVIEW1:
				pub.setVisibility(View.VISIBLE);
				break;
			case CHECKVIEW2:
				pub.setVisibility(View.INVISIBLE);
				// intent1 is assigned just before CHECKVIEW2 is sent, so it is set by the time
				// this runs.
				startActivity(intent1);

				break;
			case CHANGEVIEW3:
				pub.setVisibility(View.INVISIBLE);
				Toast.makeText(self, "网络异常,请开启网络连接!", Toast.LENGTH_LONG).show();
				break;
			case CHANGEVIEW4:
				pub.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	// 解析课程目录
	public void getEnglishDate() {
		XML.context = this;
		listEgLevel = (ArrayList<Dir1>) XML.getDir1s(1);
		listUtil = (ArrayList<Dir2>) XML.getDir2s(1);
		listLesson = (ArrayList<Dir3>) XML.getDir3s(1);
		armTypes = new String[listEgLevel.size()];
		englishLevelNum = new int[listEgLevel.size()];
		initData();
		initPhoto();
		// Timer(true) makes a daemon timer thread. The task only posts DO_UPDATE and leaves the
		// flipper change to the handler; onCreate does the scheduling.
		mTimer = new Timer(true);
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				myHandler.sendEmptyMessage(DO_UPDATE);

			}
		};

	}

	// 查看各个文件的相关信息
	public void initData() {
		XML.context = this;
		listEgLevel = (ArrayList<Dir1>) XML.getDir1s(1);
		listUtil = (ArrayList<Dir2>) XML.getDir2s(1);
		listLesson = (ArrayList<Dir3>) XML.getDir3s(1);
		armTypes = new String[listEgLevel.size()];
		englishLevelNum = new int[listEgLevel.size()];
		// One row per course, sized by its unit count; for example, courses with 3 and 4 units
		// give rows of length 3 and 4.
		arms = new String[listEgLevel.size()][];// 每个课程一行
		for (int i = 0; i < listEgLevel.size(); i++) {
			armTypes[i] = listEgLevel.get(i).getName();
			englishLevelNum[i] = listEgLevel.get(i).getFileCount();
			utilNum = new int[englishLevelNum[i]];
			Log.d("ji", armTypes[i]);
			englishUtil = new String[englishLevelNum[i]];
			arms[i] = new String[englishLevelNum[i]];
			for (int j = 0; j < englishLevelNum[i]; j++) {
				// Unit j of course i: its name becomes arms[i][j], and its lesson count sizes
				// utilName and downloadpath.
				englishUtil[j] = XML.getDir2Name(i, j);// 第i个课程的第j个单元
				utilNum[j] = XML.getDir2FileCount(i, j);
				utilName = new String[utilNum[j]];
				arms[i][j] = englishUtil[j];
				downloadpath = new String[utilNum[j]];
				for (int k = 0; k < utilNum[j]; k++) {
					utilName[k] = listLesson.get(k).getName();
					downloadpath[k] = listLesson.get(k).getDownloadPath();
				}
			}

		}

	}

	// 动态获取lesson封面图片资源
	public void initPhoto() {
		// Reflection over the generated drawable class picks out the "dir3_" fields. getInt on a
		// static field ignores its argument, so R.drawable.class only satisfies the signature.
		Field[] fields = R.drawable.class.getDeclaredFields();
		resId = new BigInteger[10];
		// j counts stored ids, so matches are packed from index 0 without gaps.
		int j = 0;
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getName().startsWith("dir3_")) {
				try {
					resId[j] = new BigInteger(String.valueOf(fields[i]
							.getInt(R.drawable.class)));
					j++;
					Log.i("photo_postion", String.valueOf(fields[i]
							.getInt(R.drawable.class)));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter is set on each resume, so the list redraws and every cover's gray or
		// colour state is recomputed from the files now on storage.
		final ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
			int[] logs = { R.drawable.dir2_2, R.drawable.dir2_1,
					R.drawable.dir2_2, R.drawable.dir2_2 };

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				// Returns the unit name at that course and unit position.
				return arms[groupPosition][childPosition] != null ? arms[groupPosition][childPosition]
						: null;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return childPosition;
			}

			// Common base for the group captions; getGroupView overrides size, colour and layout
			// params afterwards.
			private TextView getTextView() {
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				TextView textView = new TextView(self);
				textView.setLayoutParams(lp);
				textView.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
				textView.setPadding(16, 0, 0, 0);
				textView.setTextSize(10);
				textView.setTextColor(Color.BLACK);
				return textView;
			}

			//设置显示的课程封面
			@SuppressWarnings("deprecation")
			@SuppressLint("ResourceAsColor")
			@Override
			public View getChildView(final int groupPosition,
					final int childPosition, boolean isLastChild,
					View convertView, ViewGroup parent) {
				// A fresh view tree is built on every call rather than reusing convertView. Each
				// unit adds a "UnitN" label followed by a scrolling row of lesson covers.
				LinearLayout dir1 = new LinearLayout(self);
				dir1.setOrientation(LinearLayout.VERTICAL);
				dir1.setBackgroundColor(Color.parseColor("#D9FFFF"));

				// 设置每个单元
				for (int i = 0; i < englishLevelNum[groupPosition]; i++) {

					//$#@!---------------课程编号
					final	int CourseNum = groupPosition;
					//$#@!---------------章节编号
					final	int UnitNum =i;
					LinearLayout dir2 = new LinearLayout(self);
					dir2.setOrientation(LinearLayout.VERTICAL);

					TextView tv_dir2 = new TextView(self);
					tv_dir2.setText("Unit"+(i+1));
					tv_dir2.setTextSize(12);
					tv_dir2.setTextColor(Color.BLACK);

					dir2.addView(tv_dir2);
					dir1.addView(dir2);

					HorizontalScrollView hsv = new HorizontalScrollView(self);
					hsv.setHorizontalScrollBarEnabled(false);

					LinearLayout hdir3 = new LinearLayout(self);
					hdir3.setOrientation(LinearLayout.HORIZONTAL);
					Log.d("numss", String.valueOf(listUtil.get(i)
							.getFileCount()));
					// The lesson count comes from XML for this course and unit, so rows can differ
					// in length.
					for (int j = 0; j < XML.getDir2FileCount(CourseNum,UnitNum); j++) {
						//$#@!----------------课时Lesson编号
						final int LessonNum =j;
						LinearLayout vdir3 = new LinearLayout(self);
						vdir3.setOrientation(LinearLayout.VERTICAL);
						vdir3.setGravity(Gravity.CENTER);
						//$#@!---------------最外层封面 FrameLayout
						FrameLayout frames = new FrameLayout(self);

						//$#@!用于显示课程
						TextView tvdown = new TextView (self);
						tvdown.setGravity(Gravity.CENTER);
						//$#@!动态加载的封面
						ImageButton ib_dir3 = new ImageButton(self);
						//$#@!底部字
						TextView tv_dir3 = new TextView(self);

						//$#@!-------------为lesson---封面加载大图标！！！！
						// 未下载的lesson图标改为灰色
		                ib_dir3.setImageResource(resId[j].intValue());
	                    ib_dir3.setBackgroundDrawable(null);
						// This lesson id is handed to HttpConnect.DownloadUrlConnect as the item
						// to fetch.
						final String url = XML.getDir3Id(CourseNum,UnitNum,LessonNum);
						final String fileName = "lesson"+(j+1)+".zip";
						final String fileName1 = "lesson"+(j+1)+".xls";
						// For example, course "Book1" with i = 0 gives filePath + "/Book1/Unit1/".
						// Lesson j = 2 then expects lesson3.xls there, while the download is saved
						// under the name lesson3.zip.
						final String filePath1 = filePath + "/" + armTypes[CourseNum] + "/" + 	"Unit"+(i+1) + "/" ;
						System.out.println("地址:"+filePath1);

						// 0 means the .xls is absent, so the cover is replaced by a desaturated
						// copy and undownloaded lessons appear gray.
						switch (judgeFileExist(filePath1 + fileName1)) {
						case 0:
	                        ib_dir3.setImageDrawable(toGrayDrawable(resId[j].intValue()));
	                        break;
						default:
							break;
						}
						//$#@!--------lesson封面设置点击事件!!!
						ib_dir3.setOnClickListener(new View.OnClickListener(){
							@Override
							//$#@!--------Lesson点击时的效果
							public void onClick(View v) {

								myHandler.sendEmptyMessage(CHECKVIEW1);
								// Course, unit and lesson are stored in WordOperation's static
								// fields before either branch runs; unit and lesson are one-based,
								// so UnitNum 0 becomes 1.
								WordOperation.courseName = armTypes[CourseNum];
								WordOperation.unitNum = UnitNum+1;
								WordOperation.lessonNum = LessonNum+1;
								// 判断是否已经下载过此文件
								switch (judgeFileExist(filePath1+fileName1)) {// 1 文件存在 0 文件不存在
									case 1:
									myHandler.sendEmptyMessage(CHECKVIEW1);
									// File present: the spreadsheet is parsed and written to the
									// database on the main thread. The sentence screen then opens
									// with the unit folder as "mp3Path" and type 1.
									dbs.produceSentenceDB(ExcelReader_Sentence
											.readerExcel(filePath1+fileName1));

									Intent intent = new Intent(self,
											SentenceChineseActivity.class);
									intent.putExtra("mp3Path", filePath1);
									intent.putExtra("type", 1);
									startActivity(intent);
									myHandler.sendEmptyMessage(CHANGEVIEW4);
									break;
									case 0:
										// 设置URL进行下载
										// 在子线程中等待下载完成再建表，不阻塞界面
										new Thread() {
											// The outer thread waits on the inner download thread
											// with join, so the wait never blocks the main thread.
											public void run() {
												// If another download holds runFlag, this download
												// is skipped, but the delayed load below still runs.
												if (runFlag) {
												try {
													class ThreadTest extends Thread {
														public void run() {
															try {
																// Cleared before the request starts, so taps made
																// during the download skip their own download.
																runFlag = false;
																myHandler
																		.sendEmptyMessage(CHECKVIEW1);
																HttpConnect.DownloadUrlConnect(
																		"http://downloads.example/YYDR/Download",
																		url, fileName, filePath1);
															} catch (Exception e) {
																e.printStackTrace();
																// A toast must be shown from the main thread, hence
																// runOnUiThread from this worker.
																runOnUiThread(new Runnable() {
																	public void run() {
																		Toast.makeText(self, "网络下载超时！", Toast.LENGTH_SHORT).show();
																	}
																});
															}

														}
													}
													ThreadTest th = new ThreadTest();
													th.start();
													// Blocks until the download returns or throws; an
													// interrupt ends the outer thread before the load is
													// posted.
													th.join();
													System.out.println(">>>>>>下载完成");
													// Set only after join returns, so a failed download
													// also lets later taps download again.
													runFlag = true;
												}catch (InterruptedException e) {
													e.printStackTrace();
													return;
												}
												}
													// The load is posted to the main-thread handler to
													// run 4000 ms after the download ends. Any exception
													// while reading or inserting closes dbs and sends
													// CHANGEVIEW3.
													myHandler.postDelayed(new Runnable() {
														public void run() {
															try {
																System.out.println(">>>>>>开始插入");
																dbs.produceSentenceDB(ExcelReader_Sentence
																		.readerExcel(filePath1+fileName1));
																System.out.println(">>>>>>插入完成");
																intent1 = new Intent(self,
																		SentenceChineseActivity.class);
																intent1.putExtra("type",1);
																intent1.putExtra("mp3Path", filePath1);
																// Hands intent1 to the handler, which hides the bar
																// and starts the sentence screen.
																myHandler.sendEmptyMessage(CHECKVIEW2);
															} catch (Exception e) {
																dbs.close();
																e.printStackTrace();
																myHandler.sendEmptyMessage(CHANGEVIEW3);
															}
														}
													}, 4000);
											}
										}.start();
										break;
								}
							}
						});

						tv_dir3.setGravity(Gravity.CENTER_HORIZONTAL);
						//$#@!---------Lesson编号显示入口
						
						tv_dir3.setText("Lesson"+(j+1));

						tv_dir3.setTextSize(10);
						tv_dir3.setTextColor(Color.BLACK);

						// The cover goes first and the empty tvdown is stacked over it in the
						// FrameLayout; the Lesson caption sits below the frame.
						frames.addView(ib_dir3);
						frames.addView(tvdown);
						vdir3.addView(frames);
						vdir3.addView(tv_dir3);
						hdir3.addView(vdir3);
					}
					hsv.addView(hdir3);

					dir1.addView(hsv);
				}

				return dir1;
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				// Every course has exactly one child: the single view that holds all its units.
				return 1;
			}

			@Override
			public Object getGroup(int groupPosition) {
				return armTypes[groupPosition];
			}

			// Unit count for the group's "N units" caption.
			public Object getUtil(int groupPosition) {
				return englishLevelNum[groupPosition];
			}

			@Override
			public int getGroupCount() {
				return armTypes.length;
			}

			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			@SuppressWarnings("deprecation")
			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				// The dir2_0 placeholder is shown until loadImage supplies the course image from
				// its path.
				LinearLayout ly = new LinearLayout(self);
				ly.setOrientation(LinearLayout.HORIZONTAL);
				ImageView iv = new ImageView(self);
				iv.setAdjustViewBounds(true);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setMinimumHeight(90);
				iv.setMaxHeight(100);
				iv.setImageResource(R.drawable.dir2_0);
				ly.addView(iv);

				LinearLayout lyinner = new LinearLayout(self);
				lyinner.setOrientation(LinearLayout.VERTICAL);

				TextView textView = getTextView();
				textView.setText(getGroup(groupPosition).toString());
				textView.setTextSize(16);

				textView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setPadding(10, 0, 0, 0);

				TextView textViewUtil = getTextView();
				textViewUtil.setText("共" + getUtil(groupPosition).toString()+ "个单元");
				textViewUtil.setTextSize(16);
				textViewUtil.setTextColor(Color.parseColor("#99999999"));
				textViewUtil.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				textViewUtil.setPadding(10, 0, 0, 0);

				lyinner.addView(textView);
				lyinner.addView(textViewUtil);

				ly.addView(lyinner);

				loadImage(listEgLevel.get(groupPosition).getImgPath(), iv);
				return ly;
			}

			@Override
			public boolean hasStableIds() {
				// Ids are positions, which stay valid because the arrays are filled once, in
				// onCreate.
				return true;
			}

			@Override
			public boolean isChildSelectable(int groupPosition,
					int childPosition) {
				return true;
			}

		};
		ExpandableListView expandableList = (ExpandableListView) findViewById(R.id.expandable_Sentencelist);

		expandableList.setAdapter(adapter);
	}

	/**
	 * Looks up the progress bar and hides it. onCreate calls this first, so pub exists before any
	 * handler message touches it.
	 */
	public void defendANR(){
		pub = (ProgressBar) findViewById(R.id.ProgressBarss_sentent);
		pub.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: mTimer and mTimerTask are created in getEnglishDate, so scheduling
		// must come after it.
		setContentView(R.layout.sentence_choose);
		defendANR();
		getEnglishDate();
		ViewFlipperTouch();

		// First advance after 3000 ms, then every 5000 ms.
		mTimer.schedule(mTimerTask, 3000, 5000);
	}

	private float touchDownX;
	private float touchDownY;
	private float touchUpX;

	public void ViewFlipperTouch() {
		advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);
		advertising.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true on ACTION_DOWN keeps this listener receiving the gesture's
				// ACTION_UP.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					touchDownX = event.getX();
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					touchUpX = event.getX();

					// Only horizontal moves over 100 px count. For example, down at 300 and up at
					// 150 is a 150 px leftward swipe, so showNext runs; a rightward swipe of the
					// same size shows the previous ad, and anything shorter does nothing.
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

	/**
	 * Backward moves use the right_in and right_out animations; showNext uses the left pair.
	 */
	public void shoPrevious(ViewFlipper v) {

		v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
		v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
		v.showPrevious();
	}

	public void showNext(ViewFlipper v) {

		v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
		v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
		v.showNext();
	}

	/**
	 * Returns 1 if anything exists at the path and 0 otherwise; callers switch on exactly these
	 * two values.
	 */
	public int judgeFileExist(String fileName) {
		System.out.println("地址+" + new File(fileName));
		if (!new File(fileName).exists()) {
			System.out.println("没有下载" + fileName);
			return 0;
		} else {
			System.out.println("已经下载" + fileName);
			return 1;
		}

	}

	// 排行榜
	public void rankingClick(View v) {
		Intent intent = new Intent(this, SentenceRankingActivity.class);
		startActivity(intent);
	}

	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	/**
	 * A non-null return is shown at once; the callback sets whatever drawable the loader later
	 * delivers.
	 */
	private void loadImage(String url, final ImageView iv) {
		Drawable cacheImage = asyncImageLoader.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable) {
						iv.setImageDrawable(imageDrawable);
					}
				});

		if (cacheImage != null) {
			iv.setImageDrawable(cacheImage);
		}
	}

	/**
	 * mutate gives this drawable its own state, so the filter does not tint other uses of the
	 * resource. A saturation of 0 turns the colour matrix into grayscale.
	 */
	private Drawable toGrayDrawable(int id) {
		Drawable drawable = this.getResources().getDrawable(id);
		drawable.mutate();
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.setSaturation(0);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cMatrix);
		drawable.setColorFilter(colorFilter);

		return drawable;
	}
}
