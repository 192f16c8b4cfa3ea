/*
 * An activity that lists courses as an expandable list, with an advertising flipper that advances
 * on a timer or on a swipe. onCreate binds the progress bar, loads the course and unit names from
 * XML into arrays, and collects the lesson icon ids; it then schedules the timer. onResume builds
 * a new adapter each time. Each course has one child view that holds every unit and its lesson
 * buttons. Tapping a lesson whose .xls file is on external storage loads it into DBService and
 * opens QuestionListeningActivity. Otherwise the lesson is downloaded on a background thread, and
 * the database build and screen change come back to the UI thread through myHandler messages.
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
import android.view.KeyEvent;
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
import com.veldaza.englishdoyen.db.ExcelReader_Question;
import com.veldaza.englishdoyen.ui.AdvertisingActivity;
import com.veldaza.englishdoyen.ui.ranking.QuestionRanking;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ResourceAsColor")
public class ExpandableSeaActivity extends AdvertisingActivity {
	/**
	 * Dir1 entries from XML.getDir1s(2); the index into this list is the group position used
	 * throughout the adapter.
	 */
	private ArrayList<Dir1> listEgLevel;
	private ArrayList<Dir2> listUtil;
	private ArrayList<Dir3> listLesson;
	/**
	 * One name per Dir1 entry. getGroupCount returns this length, and the name is also the course
	 * folder in each lesson path.
	 */
	private String[] armTypes;
	/**
	 * Unit count per course. It sets how many unit rows getChildView builds and the number shown
	 * in the group header.
	 */
	private int[] englishLevelNum;
	private String[] englishUtil;
	private int[] utilNum;
	/**
	 * Jagged array: arms[i] has englishLevelNum[i] entries, and arms[i][j] holds the name of unit
	 * j of course i.
	 */
	private String[][] arms;
	private String[] downloadpath;
	private String[] utilName;
	/**
	 * Drawable ids whose field names start with "dir3_", indexed by lesson position j when lesson
	 * icons are built.
	 */
	private BigInteger[] resId;
	/**
	 * Cleared while a download runs and set again after it joins; a tap seen while it is false
	 * skips the download and goes straight to the delayed database build.
	 */
	boolean runFlag = true;
	private ExpandableSeaActivity self = this;
	/**
	 * Message codes for myHandler: 0 flips the ad, 1 shows the spinner, 2 starts intent1, and 3
	 * hides the spinner and shows a network toast. Codes 4 and 5 do nothing.
	 */
	private static final int DO_UPDATE = 0;
	private static final int CHANGEVIEW1 = 1;
	private static final int CHANGEVIEW2 = 2;
	private static final int CHANGEVIEW3 = 3;
	private static final int CHANGEVIEW4 = 4;
	private static final int CHANGEVIEW5 = 5;
	private ProgressBar pb;
	private ProgressBar pub;
	int st;
	private TimerTask mTimerTask;
	private int viewCount = 1;
	private ViewFlipper advertising;
	private float touchDownX;
	private float touchUpX;
	private float touchDownY;
	private static int stnum;
	/**
	 * Root for lesson files, laid out as filePath/<course name>/<unit name>/lessonN.xls.
	 */
	private final String filePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/YYDR/QUESTION";
	DBService dbs = new DBService(this);
	/**
	 * Built by the delayed runnable in a lesson click and started when CHANGEVIEW2 arrives, so it
	 * must be set before that message is sent.
	 */
	private Intent intent1;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there; timer and
	 * download threads post here instead of touching views themselves.
	 */
	private final Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DO_UPDATE:
				if (viewCount == 1) {
					showNext(advertising);
				}
				break;
			case CHANGEVIEW1:
				pub.setVisibility(View.VISIBLE);
				break;
			case CHANGEVIEW2:
				startActivity(intent1);
				pub.setVisibility(View.INVISIBLE);
				break;
			case CHANGEVIEW3:
				pub.setVisibility(View.INVISIBLE);
				Toast.makeText(self, "网络异常,请开启网络连接!", Toast.LENGTH_LONG).show();
				break;
			case CHANGEVIEW4:
				break;
			case CHANGEVIEW5:
				break;
			}
		}
	};

	/**
	 * Shows the spinner for CHANGEVIEW1 and hides it for any other value; it touches a view
	 * directly, so it belongs on the UI thread.
	 */
	public void changeView(int view) {
		switch (view) {
		case CHANGEVIEW1:
			pub.setVisibility(View.VISIBLE);
			break;
		default:
			pub.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Builds the data and the timer task but does not schedule it; onCreate calls schedule
	 * afterwards, so this must run first or mTimerTask would be unset.
	 */
	public void getEnglishDate() {
		initData();
		initPhoto();
		mTimer = new Timer(true);
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, so it posts DO_UPDATE rather than calling
				// showNext directly.
				myHandler.sendEmptyMessage(DO_UPDATE);
			}
		};
	}

	public void initData() {
		XML.context = this;
		listEgLevel = (ArrayList<Dir1>) XML.getDir1s(2);
		listUtil = (ArrayList<Dir2>) XML.getDir2s(2);
		for (int j = 0; j < listUtil.size(); j++) {
			System.out.println(listUtil.get(j).getFileCount() + ">>" + j);
		}
		listLesson = (ArrayList<Dir3>) XML.getDir3s(2);
		// Every array is sized by the course count. Example: three courses with 4, 2 and 5 units
		// give armTypes of length 3, englishLevelNum {4, 2, 5}, and arms rows of lengths 4, 2 and
		// 5.
		armTypes = new String[listEgLevel.size()];
		englishLevelNum = new int[listEgLevel.size()];
		arms = new String[listEgLevel.size()][];// 每个课程一行
		for (int i = 0; i < listEgLevel.size(); i++) {
			armTypes[i] = listEgLevel.get(i).getName();
			englishLevelNum[i] = listEgLevel.get(i).getFileCount();
			utilNum = new int[englishLevelNum[i]];
			Log.d("ji", armTypes[i]);
			englishUtil = new String[englishLevelNum[i]];
			arms[i] = new String[englishLevelNum[i]];
			for (int j = 0; j < englishLevelNum[i]; j++) {
				englishUtil[j] = XML.getDir2Name(i, j);// 第i个课程的第j个单元
				utilNum[j] = XML.getDir2FileCount(i, j);
				utilName = new String[utilNum[j]];
				// arms[i][j] is the per-unit value the adapter reads later. englishUtil, utilNum,
				// utilName and downloadpath are re-created on each pass of these loops.
				arms[i][j] = englishUtil[j];
				downloadpath = new String[utilNum[j]];
				for (int k = 0; k < utilNum[j]; k++) {
					utilName[k] = listLesson.get(k).getName();
					downloadpath[k] = listLesson.get(k).getDownloadPath();
				}
			}

		}
	}

	/**
	 * Scans R.drawable's static fields by reflection and stores, in the order getDeclaredFields
	 * returns them, the ids of names starting with "dir3_". j counts only stored entries, so a
	 * field whose getInt throws is logged and skipped without leaving a gap.
	 */
	public void initPhoto() {
		Field f[] = R.drawable.class.getDeclaredFields();
		resId = new BigInteger[10];
		int j = 0;
		for (int i = 0; i < f.length; i++) {
			if (f[i].getName().startsWith("dir3_")) {
				try {
					resId[j] = new BigInteger(""
							+ f[i].getInt(R.drawable.class));
					j++;
					Log.i("photo_postion",
							"" + f[i].getInt(R.drawable.class) + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Binds pub and hides it. It must run before onResume or any handler message, since both use
	 * pub.
	 */
	public void defendANR() {
		pub = (ProgressBar) this.findViewById(R.id.ProgressBarss);
		pub.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede defendANR and ViewFlipperTouch, whose findViewById calls need this layout.
		setContentView(R.layout.question_choose);
		defendANR();
		getEnglishDate();
		ViewFlipperTouch();
		// The first DO_UPDATE is sent after 3000 ms and then every 5000 ms, e.g. at 3 s, 8 s, 13
		// s.
		mTimer.schedule(mTimerTask, 3000, 5 * 1000);// 每隔5s执行一次
	}

	/**
	 * Detects horizontal swipes on the flipper. Returning true on ACTION_DOWN keeps the gesture's
	 * ACTION_UP coming here. Example: down at x=300, up at 450 gives 150 > 100 and shows the
	 * previous ad; down at 400, up at 250 shows the next; a move of 100 or less does nothing.
	 */
	public void ViewFlipperTouch() {
		advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);
		advertising.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean back = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownX = event.getX();
					back = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					touchUpX = event.getX();
					if (touchUpX - touchDownX > 100) {
						shoPrevious(advertising);
					} else if (touchDownX - touchUpX > 100) {
						showNext(advertising);
					}
					back = true;
				}
				return back;
			}
		});
	}

	/**
	 * The animations are set on every call because both directions share one flipper;
	 * right_in/right_out go back, and showNext uses left_in/left_out to go forward.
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
	 * 判断文件是否存在
	 * 
	 * @param file
	 * @return int 值为0则不存在，不为0则存在
	 */
	public int judgeFileExist(String file) {
		File downLoadFile = new File(file);
		if (!downLoadFile.exists()) {
			return 0;
		}
		return 1;

	}

	/**
	 * Has the single View-argument signature that a layout onClick attribute calls; it opens
	 * QuestionRanking.
	 */
	public void rankingClick(View v) {

		Intent intent = new Intent(this, QuestionRanking.class);
		this.startActivity(intent);
	}

	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	/**
	 * If the loader returns a cached drawable it is set at once; otherwise the ImageView is
	 * updated later by the callback.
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

	@Override
	protected void onResume() {
		super.onResume();
		// Clears a spinner left visible by a lesson tap when returning from the question screen.
		pub.setVisibility(View.INVISIBLE);
		// Rebuilt on every resume, so the gray or full-colour state of the lesson icons reflects
		// files downloaded since the last build.
		ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
			private TextView tv_dir2;
			private String utilnameText;
			private TextView tvdown;
			int[] logs = { R.drawable.dir2_2, R.drawable.dir2_1,
					R.drawable.dir2_2, R.drawable.dir2_2 };
			
			// 2级列表处理，子列表，存在则显示，若不存在则空

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return arms[groupPosition][childPosition] != null ? arms[groupPosition][childPosition]
						: null;

			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return childPosition;
			}

			// Base row text view, 30 px high with 16 px left padding; getGroupView replaces its
			// layout params and size.
			private TextView getTextView() {
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, 30);
				TextView textView = new TextView(self);
				textView.setLayoutParams(lp);
				textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				textView.setPadding(16, 0, 0, 0);
				textView.setTextSize(10);
				textView.setTextColor(Color.BLACK);
				return textView;
			}

			// mutate() gives this drawable its own state, so the saturation-0 (grayscale) filter
			// does not tint other uses of the same resource.
			private Drawable toGrayDrawable(int resID) {
				Drawable drawable = getResources().getDrawable(resID);
				drawable.mutate();
				ColorMatrix cMatrix = new ColorMatrix();
				cMatrix.setSaturation(0);
				ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
						cMatrix);
				drawable.setColorFilter(colorFilter);
				return drawable;
			}

			@Override
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {

				// Ignores convertView and builds the whole panel on each call: for group i, one
				// row per unit k from 0 to englishLevelNum[i]-1. Each row is the unit name above a
				// horizontally scrolling strip of lesson buttons.
				LinearLayout dir1 = new LinearLayout(self);
				dir1.setOrientation(LinearLayout.VERTICAL);
				dir1.setBackgroundColor(Color.parseColor("#D9FFFF"));
				for (int k = 0; k < englishLevelNum[groupPosition]; k++) {

					Log.d("name", englishLevelNum[groupPosition] + "");
					int CourseNum = groupPosition;
					int UnitNum = k;
					Log.d("st", UnitNum + "单元");
					LinearLayout dir2;
					HorizontalScrollView hsv;
					utilnameText = XML.getDir2Name(CourseNum, UnitNum);
					dir2 = new LinearLayout(self);
					dir2.setOrientation(LinearLayout.VERTICAL);
					tv_dir2 = new TextView(self);
					tv_dir2.setText(utilnameText);
					Log.d("wangs", utilnameText);
					tv_dir2.setTextSize(12);
					tv_dir2.setTextColor(Color.BLACK);
					dir2.addView(tv_dir2);
					dir1.addView(dir2);
					hsv = new HorizontalScrollView(self);
					hsv.setHorizontalScrollBarEnabled(false);
					LinearLayout hdir3 = new LinearLayout(self);
					hdir3.setOrientation(LinearLayout.HORIZONTAL);

					Log.d("num", listUtil.get(k).getFileCount() + "");

					for (int j = 0; j < XML.getDir2FileCount(CourseNum,
							UnitNum); j++) {
						final int LessonNum = j;
						LinearLayout vdir3 = new LinearLayout(self);
						vdir3.setOrientation(LinearLayout.VERTICAL);
						vdir3.setGravity(Gravity.CENTER);
						FrameLayout frames = new FrameLayout(self);
						tvdown = new TextView(self);
						tvdown.setGravity(Gravity.CENTER);
						ImageButton ib_dir3 = new ImageButton(self);
						
						TextView tv_dir3 = new TextView(self);
						// Lesson j takes resId[j], the (j+1)th dir3_ drawable found by initPhoto.
						ib_dir3.setImageResource(resId[j].intValue());
						ib_dir3.setBackgroundDrawable(null);
						final String url = XML.getDir3Id(CourseNum, UnitNum,
								LessonNum);
						Log.i("url", url);
						Log.i("urls", LessonNum + " "
								+ listUtil.get(k).getFileCount());

						// Names are 1-based: j=0 downloads lesson1.zip and expects lesson1.xls in
						// filePath1, e.g. filePath/<course>/<unit>/lesson1.xls.
						final String fileName = "lesson" + (j + 1) + ".zip";
						final String fileName1 = "lesson" + (j + 1) + ".xls";
						final String filePath1 = filePath + "/"
								+ armTypes[CourseNum] + "/" + utilnameText
								+ "/";
						// Existence at build time only chooses the icon colour; the tap handler
						// checks the file again.
						switch (judgeFileExist(filePath1 + fileName1)) {
						case 1:
							
							break;
						case 0:
							// 未下载的课程显示为灰色
							ib_dir3.setImageDrawable(toGrayDrawable(resId[j] .intValue()));
							break;
						}
						ib_dir3.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
								// The spinner is shown via the handler, and WordOperation gets the
								// course name and the 1-based unit and lesson numbers before the
								// next screen opens.
								myHandler.sendEmptyMessage(CHANGEVIEW1);
								WordOperation.courseName = armTypes[CourseNum];
								WordOperation.unitNum = UnitNum + 1;
								WordOperation.lessonNum = LessonNum + 1;
								
								Log.i("id",judgeFileExist(filePath1 + fileName1)+ "");
								switch (judgeFileExist(filePath1 + fileName1)) {
								case 1:
									dbs.produceQuestionDB(ExcelReader_Question .readerExcel(filePath1 + fileName1));
									Intent intent = new Intent(self,QuestionListeningActivity.class);
									
									// Paths containing "listening" pass xml "1" plus the folder
									// path; any other path passes xml "0".
									if(filePath1.contains("listening")){
										intent.putExtra("xml", "1");
										intent.putExtra("path", filePath1);
										
									}else{
										intent.putExtra("xml", "0");
									}
									intent.putExtra("fileName", filePath1	+ fileName1);
									intent.putExtra("mp3Name", filePath1);
									startActivity(intent);
									break;
								case 0:
									// 在子线程中等待下载完成再建表，不阻塞界面
									new Thread() {
										public void run() {
											try {
												if (runFlag) {
													class ThreadTest extends Thread {
														public void run() {
															try {
																runFlag = false;
																HttpConnect .DownloadUrlConnect ( "http://www.appserver.example/YYDR/Download",url, fileName, filePath1);
														
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													}
													ThreadTest th = new ThreadTest();
													th.start();
													th.join();
													runFlag = true;
												}
											} catch (InterruptedException e) {
												e.printStackTrace();
												// If interrupted, nothing is posted and the database
												// build is skipped.
												return;
											}									
											// Runs on the main thread 3000 ms after the download
											// thread returns. It reads the .xls into the database
											// and then sends CHANGEVIEW2 to open the screen.
											myHandler.postDelayed(new Runnable() {
												public void run() {
													try {
														dbs.produceQuestionDB(ExcelReader_Question.readerExcel( filePath1 + fileName1));
														intent1 = new Intent(self, QuestionListeningActivity.class);
		                                                 if(filePath1 .contains("listening")){
		                                                	 intent1.putExtra("xml", "1");
		                                                	 intent1.putExtra("path", filePath1);
                                                	 
		                                                 }else{
		                                                	 intent1.putExtra("xml", "0");
		                                                 }
														intent1.putExtra("fileName",filePath1 + fileName1);
														myHandler.sendEmptyMessage(CHANGEVIEW2);

													} catch (Exception e) {
														dbs.close();
														e.printStackTrace();
														myHandler.sendEmptyMessage(CHANGEVIEW3);
												
													}
												}
											}, 3000);
										}
									}.start();
									break;
								}
							}
						});

						// The label under each button uses the same 1-based number as the file
						// name, e.g. "Lesson1".
						tv_dir3.setGravity(Gravity.CENTER_HORIZONTAL);
						tv_dir3.setText("Lesson" + (j + 1));
						tv_dir3.setTextSize(10);
						tv_dir3.setTextColor(Color.BLACK);
						// The FrameLayout stacks tvdown over the lesson button.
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

				// 返回1表示当前父项有一个子项，可以进行展开，展开后就显示一个子项的内容
				return 1;
			}

			// 1级列表处理，得到父组件
			@Override
			public Object getGroup(int groupPosition) {
				return armTypes[groupPosition];
			}

			// Not part of the adapter interface; getGroupView uses it for the unit count in the
			// "共N个单元" line.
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

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {

				LinearLayout ly = new LinearLayout(self);
				ly.setOrientation(LinearLayout.HORIZONTAL);

				ImageView iv = new ImageView(self);
				iv.setAdjustViewBounds(true);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setMinimumHeight(90);
				iv.setMaxHeight(100);
				// Placeholder image until loadImage sets the course image from its path.
				iv.setImageResource(R.drawable.dir2_0);
				ly.addView(iv);

				LinearLayout lyinner = new LinearLayout(self);
				lyinner.setOrientation(LinearLayout.VERTICAL);

				TextView textView = getTextView();
				textView.setText(getGroup(groupPosition).toString());
				textView.setTextSize(16);
				textView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setPadding(10, 0, 0, 0);

				TextView textViewUtil = getTextView();
				textViewUtil.setText("共" + getUtil(groupPosition).toString()
						+ "个单元");
				textViewUtil.setTextSize(16);
				textViewUtil.setTextColor(Color.parseColor("#99999999"));
				textViewUtil.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textViewUtil.setPadding(10, 0, 0, 0);

				lyinner.addView(textView);
				lyinner.addView(textViewUtil);

				ly.addView(lyinner);
				int i = 0;
				 Log.i("ming",listEgLevel.get(groupPosition).getImgPath()+ i++);
				loadImage(listEgLevel.get(groupPosition).getImgPath(), iv);
				return ly;
			}

			@Override
			public boolean hasStableIds() {
				// Ids are the positions themselves, which stay fixed because the arrays are built
				// once in onCreate.
				return true;
			}

			@Override
			public boolean isChildSelectable(int groupPosition,
					int childPosition) {
				return true;
			}
		};
		
		ExpandableListView expandableList = (ExpandableListView) findViewById(R.id.expandable_Questionlist);
		expandableList.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getRepeatCount() == 0 acts only on the first press, so a held Back key finishes the
		// activity once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
