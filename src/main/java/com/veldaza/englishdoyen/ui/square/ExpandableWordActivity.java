/*
 * Builds a course picker from three levels of XML data: courses, their units and each unit's
 * lessons. Each course is a list group whose single child lays out every unit as a label followed
 * by a horizontally scrolling row of lesson buttons. A lesson button is grey when its local
 * spreadsheet file is missing. Tapping a missing lesson starts a background download of its zip
 * before opening the function chooser. A timer auto-advances the advertising flipper through a
 * handler on the UI thread, and horizontal swipes flip it by hand.
 */
package com.veldaza.englishdoyen.ui.square;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.square.WordOperation;
import com.veldaza.englishdoyen.api.tool.HttpConnect;
import com.veldaza.englishdoyen.api.tool.ImageTools;
import com.veldaza.englishdoyen.api.util.AsyncImageLoader;
import com.veldaza.englishdoyen.api.xmlparser.Dir1;
import com.veldaza.englishdoyen.api.xmlparser.Dir2;
import com.veldaza.englishdoyen.api.xmlparser.Dir3;
import com.veldaza.englishdoyen.api.xmlparser.XML;
import com.veldaza.englishdoyen.ui.AdvertisingActivity;
import com.veldaza.englishdoyen.ui.ranking.WordRankingActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面二级可扩展列表
 * 
 */
public class ExpandableWordActivity extends AdvertisingActivity {
	private String[] armTypes;
	private String[][] arms;
	private String[] englishUtil;
	private ArrayList<Dir2> listUtil;
	private ArrayList<Dir1> listEgLevel;
	private int[] englishLevelNum;
	private String[] utilName;
	private String[] downloadpath;
	private int[] utilNum;
	private ArrayList<Dir3> listLesson;
	private TextView tvdown;
	private Bitmap bitmap;
	/**
	 * Root for downloaded lessons; each lesson lives at filePath/<course
	 * name>/Unit<n>/lesson<m>.xls, with n and m counted from 1.
	 */
	private final String filePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/YYDR/WORD";
	/**
	 * Runs on the main thread, so the timer thread posts DO_UPDATE here instead of touching the
	 * flipper directly; other message codes, such as the 10 sent by getPic, fall through and are
	 * ignored.
	 */
	private final Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DO_UPDATE:
				// advertising is assigned in ViewFlipperTouch, which onCreate calls before
				// scheduling the timer, so the field is set by the first tick.
				if (viewCount == 1)
					showNext(advertising);
				break;
			}

		}
	};

	/**
	 * Must run before anything reads the arrays: XML needs its context set first, and armTypes and
	 * englishLevelNum are sized here because initData fills them by index. It also creates the
	 * timer and task that onCreate later schedules.
	 */
	public void getEnglishDate() {
		XML.context = this;
		listEgLevel = (ArrayList<Dir1>) XML.getDir1s(0);
		Log.i("size", listEgLevel.size() + "");
		listUtil = (ArrayList<Dir2>) XML.getDir2s(0);
		Log.i("size", listUtil.size() + "");
		listLesson = (ArrayList<Dir3>) XML.getDir3s(0);
		Log.i("size", listLesson.size() + "");
		armTypes = new String[listEgLevel.size()];
		englishLevelNum = new int[listEgLevel.size()];

		initData();

		initPhoto();

		mTimer = new Timer(true);
		mTimerTask = new TimerTask() {
			public void run() {
				myHandler.sendEmptyMessage(DO_UPDATE);
			}
		};
	}

	/**
	 * Collects, through reflection on R.drawable, the ids of every drawable whose name starts with
	 * "dir3_". getChildView uses resId[j] as the icon for lesson j, so a unit can show only as
	 * many lessons as ids were found here.
	 */
	public void initPhoto() {
		Field[] fields = R.drawable.class.getDeclaredFields();

		resId = new BigInteger[10];
		int j = 0;
		// A match past the tenth makes the store throw inside the try; the exception is logged and
		// that id is skipped.
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getName().startsWith("dir3_")) {
				try {
					resId[j] = new BigInteger(fields[i].getInt(R.drawable.class)
							+ "");
					j++;
					Log.i("photo_postion", fields[i].getInt(R.drawable.class)
							+ "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private BigInteger[] resId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.word_choose);

		getEnglishDate();

		ViewFlipperTouch();

		// This local shadows the advertising field and is used only to apply the visibility from
		// ImageTools.
		ViewFlipper advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);
		advertising.setVisibility(ImageTools.advertisingStatus);

		// First auto-flip after 3 seconds, then one every 5 seconds.
		mTimer.schedule(mTimerTask, 3000, 5000);

	}

	/**
	 * The adapter is rebuilt on every resume, so lesson icons recheck their files and turn from
	 * grey to coloured once a download has finished.
	 */
	protected void onResume() {
		super.onResume();

		ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
			int[] logs = new int[] { R.drawable.dir2_2, R.drawable.dir2_1,
					R.drawable.dir2_2, R.drawable.dir2_2 };

			public Object getChild(int groupPosition, int childPosition) {
				return arms[groupPosition][childPosition] != null ? arms[groupPosition][childPosition]
						: null;

			}

			public long getChildId(int groupPosition, int childPosition) {
				return childPosition;
			}

			// Ignores childPosition and convertView, because the one child per group holds the
			// whole course. Each unit adds a "Unit n" label, then a scroll row with one button per
			// lesson, using the count that XML reports for that course and unit.
			public View getChildView(final int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				final int CourseNum = groupPosition;// 第几个Course课程
				LinearLayout dir1 = new LinearLayout(self);
				dir1.setOrientation(LinearLayout.VERTICAL);

				Log.i("ExpandableWordActivity", englishLevelNum[groupPosition]
						+ "");
				for (int i = 0; i < englishLevelNum[groupPosition]; i++) {
					Log.d("len", englishLevelNum[groupPosition] + "");
					final int UnitNum = i;// 第几个Unit单元
					Log.i("i", CourseNum + "");
					LinearLayout dir2 = new LinearLayout(self); // UNIT
					dir2.setOrientation(LinearLayout.VERTICAL);

					TextView tv_dir2 = new TextView(self);
					tv_dir2.setText("Unit" + (i + 1));
					tv_dir2.setTextSize(12);
					tv_dir2.setTextColor(Color.BLACK);

					dir2.addView(tv_dir2);
					dir1.addView(dir2);

					HorizontalScrollView hsv = new HorizontalScrollView(self);
					hsv.setHorizontalScrollBarEnabled(false);// 屏蔽dir2水平滑动条
					LinearLayout hdir3 = new LinearLayout(self);
					hdir3.setOrientation(LinearLayout.HORIZONTAL);
					/*
					 * 根据xml搜索到的文件个数进行排列
					 */
					for (int j = 0; j < XML.getDir2FileCount(CourseNum,
							UnitNum); j++) {
						final int LessonNum = j;// 第几个lesson课程
						LinearLayout vdir3 = new LinearLayout(self);
						vdir3.setOrientation(LinearLayout.VERTICAL);
						vdir3.setGravity(Gravity.CENTER);

						final ImageButton ib_dir3 = new ImageButton(self);
						TextView tv_dir3 = new TextView(self);
						FrameLayout frames = new FrameLayout(self);
						// Each lesson gets its own overlay text view stacked over its button in
						// the frame; the field only keeps the most recent one.
						tvdown = new TextView(self);
						tvdown.setGravity(Gravity.CENTER);

						ib_dir3.setImageResource(resId[j].intValue());
						ib_dir3.setBackgroundDrawable(null);
						final String url = XML.getDir3Id(CourseNum, UnitNum, LessonNum);
						
						Log.d("url", url + ">>>" + LessonNum);
						final String fileName = "lesson" + (j + 1) + ".zip";
						final String fileName1 = "lesson" + (j + 1) + ".xls";
						// Example: course name "A", unit index 0, lesson index 2 gives
						// filePath/A/Unit1/, and the file checked is lesson3.xls there.
						final String filePath1 = filePath + "/"
								+ armTypes[CourseNum] + "/" + "Unit"
								+ (i + 1) + "/";
						
						// The existence check runs when the view is built; the click handler
						// checks again, because the file may appear in between.
						switch (judgeFileExist(filePath1 + fileName1)) {
						case 0:
							// 文件不存在，就显示灰色图片
							ib_dir3.setImageDrawable(toGrayDrawable(resId[j].intValue()));
							break;
						case 1:
							break;
						}

						ib_dir3.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
									Toast.makeText(self, "请插入SD卡下载课程!",
											Toast.LENGTH_SHORT).show();
								} else {
									// Shared static fields tell the next screen which course, unit
									// and lesson was chosen, as 1-based numbers.
									WordOperation.courseName = armTypes[CourseNum];// 课程
									WordOperation.unitNum = UnitNum + 1;// 单元
									WordOperation.lessonNum = LessonNum + 1;// lesson课程
									Log.d("url",
											judgeFileExist(filePath1 + fileName1) + "");
									switch (judgeFileExist(filePath1 + fileName1)) {
									case 0:
										
										// The zip is fetched on a separate thread, and the chooser
										// below is started at once without waiting for the thread
										// to finish.
										new Thread(new Runnable() {
											@Override
											public void run() {
												try {
													HttpConnect.DownloadUrlConnect("http://downloads.example/YYDR/Download",url,fileName,filePath1);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}).start();
										Intent intent1 = new Intent(self,WordFunctionChooseActivity.class);
										intent1.putExtra("fileName",filePath1 + fileName1);
										startActivity(intent1);
										break;
									case 1:
										Intent intent = new Intent(self,WordFunctionChooseActivity.class);
										intent.putExtra("fileName",filePath1+ fileName1);
										startActivity(intent);
										break;
									default:
										break;
									}
								}
							}
						});

						tv_dir3.setGravity(Gravity.CENTER_HORIZONTAL);
						tv_dir3.setText("lesson" + (j + 1));
						tv_dir3.setTextSize(10);
						tv_dir3.setTextColor(Color.BLACK);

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

			// Base styling shared by the group titles; getGroupView later replaces the layout
			// params, padding and text size.
			private TextView getTextView() {
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView textView = new TextView(self);
				textView.setLayoutParams(lp);
				// Center the text vertically
				textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				// Set the text starting position
				textView.setPadding(16, 0, 0, 0);
				textView.setTextSize(10);
				textView.setTextColor(Color.BLACK);
				return textView;
			}

			// Always one child per group: getChildView renders all units of a course inside that
			// single child.
			public int getChildrenCount(int groupPosition) {
				return 1;

			}

			public Object getGroup(int groupPosition) {
				return armTypes[groupPosition];
			}

			// Number of units in the course, shown as the second line of the group header.
			public Object getUtil(int groupPosition) {
				return englishLevelNum[groupPosition];
			}

			public int getGroupCount() {
				return armTypes.length;
			}

			// Ids equal positions, which is what hasStableIds promises as long as the course list
			// does not change while shown.
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				LinearLayout ly = new LinearLayout(self);
				ly.setOrientation(LinearLayout.HORIZONTAL);

				// The iv field is overwritten on every call, but loadImage captures its own final
				// parameter, so each async result reaches the right header image.
				iv = new ImageView(self);
				iv.setAdjustViewBounds(true);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setMinimumHeight(90);
				iv.setMaxHeight(100);
				// Placeholder shown until the course image from the Dir1 entry is loaded.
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

				Log.i("ming", listEgLevel.get(groupPosition).getImgPath());
				loadImage(listEgLevel.get(groupPosition).getImgPath(), iv);

				return ly;
			}

			public boolean hasStableIds() {
				return true;
			}

			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return true;
			}

		};
		ExpandableListView expandableList = (ExpandableListView) findViewById(R.id.expandable_Wordlist);
		expandableList.setAdapter(adapter);

	}

	private float touchDownX, touchUpX;
	private ViewFlipper advertising;

	/**
	 * Turns a horizontal drag of more than 100 pixels into a flip. Example: down at x=300 and up
	 * at x=150 is a drag of 150 to the left, which calls showNext.
	 */
	public void ViewFlipperTouch() {
		advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);
		advertising.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = true;
				// Returning true for ACTION_DOWN keeps this listener receiving the rest of the
				// gesture, including the ACTION_UP that triggers the flip.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownX = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					touchUpX = event.getX();
					if (touchUpX - touchDownX > 100) {
						// 从左向右滑动（左进右出）
						showPrevious(advertising);
					} else if (touchDownX - touchUpX > 100) {
						// 从右向左滑动（右进左出）
						showNext(advertising);
					}
				} else {
					// Any other action, such as a move, returns false.
					return flag = false;
				}
				return flag;
			}
		});

	}

	/**
	 * Animations are set before each flip because showPrevious and showNext use opposite slide
	 * directions.
	 */
	public void showPrevious(ViewFlipper v) {
		/* 设置动画效果 */
		v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
		v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
		v.showPrevious();
	}

	public void showNext(ViewFlipper v) {
		v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
		v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
		v.showNext();
	}

	// 1.课程有或没有（0，1）

	public int judgeFileExist(String fileName) {
		File file = new File(fileName);
		// 若文件存在返回1，否则返回0
		return !file.exists() ? 0 : 1;
	}

	/**
	 * For each course i, it takes the name and unit count from the Dir1 entry and fills arms[i]
	 * with unit names from XML. englishUtil, utilNum, utilName and downloadpath are reallocated on
	 * every pass, so afterwards they hold only the last course's or unit's values.
	 */
	public void initData() {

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
				arms[i][j] = englishUtil[j];
				downloadpath = new String[utilNum[j]];
				// Lesson names and download paths are read from listLesson starting at index 0 for
				// every unit, so the list needs at least utilNum[j] entries.
				for (int k = 0; k < utilNum[j]; k++) {
					utilName[k] = listLesson.get(k).getName();
					downloadpath[k] = listLesson.get(k).getDownloadPath();
					Log.d("path", downloadpath[k]);
					Log.d("name", utilName[k]);
				}
			}
		}
	}

	public void rankingClick(View v) {
		Intent intent = new Intent(this, WordRankingActivity.class);
		startActivity(intent);
	}

	/**
	 * 把彩色图像变为灰色图像
	 */
	private Drawable toGrayDrawable(int id) {
		Drawable drawable = getResources().getDrawable(id);
		drawable.mutate();
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.setSaturation(0);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
				cMatrix);
		drawable.setColorFilter(colorFilter);
		return drawable;
	}

	/**
	 * Decodes the image at picUrl into the bitmap field. Then, once per course, it streams the
	 * same URL again into the app-private file picName in 1 KB chunks, and each pass overwrites
	 * the file.
	 */
	public void getPic(String picUrl, String picName) {
		try {
			// 为了下载一张图片先得到一个URL对象
			URL url = new URL(picUrl);
			// 获得连接
			InputStream is = url.openStream();// 通过输入流获取图片数据
			bitmap = BitmapFactory.decodeStream(is);
			int[] imageCount = new int[listEgLevel.size()];
			// 关闭输入流
			is.close();

			for (int i = 0; i < listEgLevel.size(); i++) {
				myHandler.sendEmptyMessage(10);
				InputStream is2 = url.openStream();
				// 获得图片写入器
				OutputStream os = openFileOutput(picName, MODE_PRIVATE);
				// 通过输入流下载图片内容，通过输出流写入到存储区中
				byte[] buff = new byte[1024];
				int hasRead = 0;
				while ((hasRead = is2.read(buff)) > 0) {
					os.write(buff, 0, hasRead);
				}
				// 关闭输入流
				is2.close();
				// 关闭输出流
				os.close();

			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The loader returns a cached drawable at once when it has one; otherwise the callback sets
	 * the image later.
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

	private ImageView iv;
	private TimerTask mTimerTask;
	private static final int DO_UPDATE = 0;
	private static final String TAG = "ExpandableWordActivity";
	/**
	 * Lets the anonymous adapter and listeners use the activity as their Context.
	 */
	private ExpandableWordActivity self = this;
	/**
	 * The handler auto-flips only while this equals 1.
	 */
	private int viewCount = 1;// 开启轮播的个数
	public static int dir2Num = 0;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
}
