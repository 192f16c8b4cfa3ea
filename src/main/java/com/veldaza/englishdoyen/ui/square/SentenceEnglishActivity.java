/*
 * Runs a spoken sentence test: questions come from DBService.SentenceVoiceEnglishPlay, the
 * adapter's local field marks the current one, and prevClick and nextClick move it. Holding the
 * speak button records through RecorderUtil under a popup animation; releasing it closes the
 * recording and opens Submit_sentence for a result. A status of 1 uploads temp.amr on a worker
 * thread via Post.post, and handler shows a scoring notice (message 1), then the first recognised
 * utterance beside the correct answer (message 2). After message 2 the listening button plays the
 * question's mp3.
 */
package com.veldaza.englishdoyen.ui.square;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.adapter.SentenceVoiceAdapter;
import com.veldaza.englishdoyen.api.util.RecorderUtil;
import com.veldaza.englishdoyen.bean.SenToEngBean;
import com.veldaza.englishdoyen.db.DBService;
import com.veldaza.englishdoyen.ui.AdvertisingActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both listeners serve only the speak button: the long click starts recording and the touch
 * listener ends it on release.
 */
public class SentenceEnglishActivity extends AdvertisingActivity implements
		View.OnLongClickListener, android.view.View.OnTouchListener {
	private ListView lv;
	boolean onclickflag;
	private RecorderUtil recorder;
	private ImageButton listening;
	private String recorder_path;
	/**
	 * Shared with mAdapter; every lookup uses mAdapter.local as the index, so local must stay
	 * within 0 to size minus 1.
	 */
	private List<SenToEngBean> exam;
	private SentenceVoiceAdapter mAdapter;
	private Button bu;
	private int right;
	private String right_answer; // 正确答案
	private TextView textnitice;
	private ListView listview;
	private TextView numTotal;

	private String paths;
	private String mp3Path;
	private Button playback;
	private MediaRecorder mediaRecorder;
	private File file;
	private File path;
	private String pathTemp;
	private TextView tvResult;
	private ImageButton speak;
	private ImageButton submit;
	private TextView notice;
	private MediaPlayer player;
	boolean flag = true;
	private Button microphone;
	private DBService mDBService;
	private ImageView igbackground;
	private final static int REQUEST_CODE = 1234;
	SentenceEnglishActivity context = this;
	private PopupWindow popup;
	private Intent intent;
	private double score;
	/**
	 * True only between a long press that began recording and the next release, so a short tap
	 * never closes a recording or opens the submit page.
	 */
	private boolean isLongClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sentent_page_show);
		initView();

		// exam is filled in initView, so initView must run before this line and before the adapter
		// is built.
		Log.d("exam", exam.size() + "");
		mp3Path = getIntent().getStringExtra("mp3Path");
		// Root of external storage; onActivityResult uploads temp.amr from this folder.
		pathTemp = Environment.getExternalStorageDirectory().toString();
		mAdapter = new SentenceVoiceAdapter(this, exam);

		listview.setAdapter(mAdapter);
	}

	public void initView() {
		listview = (ListView) findViewById(R.id.lists);
		tvResult = (TextView) findViewById(R.id.textViewanswer);
		notice = (TextView) findViewById(R.id.notice);
		notice.setVisibility(View.INVISIBLE);
		textnitice = (TextView) findViewById(R.id.textnitice);
		mDBService = new DBService(this);
		exam = mDBService.SentenceVoiceEnglishPlay();
		numTotal = (TextView) findViewById(R.id.total_topic);
		numTotal.setText("共有" + exam.size() + "道题");
		numTotal.setTextColor(Color.BLACK);

		Chronometer time = (Chronometer) this
				.findViewById(R.id.Mychronometermy);
		// Basing the timer on the current elapsed time makes it count from zero when the page
		// opens.
		time.setBase(SystemClock.elapsedRealtime());
		time.start();

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.bg_englishs);
		relativeLayout.setBackgroundResource(R.drawable.sentence_background);

		ImageButton button = (ImageButton) this.findViewById(R.id.buttonSubs);
		ImageButton buttonPre = (ImageButton) this
				.findViewById(R.id.buttonpres);
		ImageButton buttonNext = (ImageButton) this
				.findViewById(R.id.buttonnexts);
		speak = (ImageButton) findViewById(R.id.speakButtons);
		listening = (ImageButton) findViewById(R.id.listenButtons);

		speak.setOnLongClickListener(this);
		speak.setOnTouchListener(this);

		button.setAdjustViewBounds(true);
		buttonPre.setAdjustViewBounds(true);
		buttonNext.setAdjustViewBounds(true);

		button.setImageResource(R.drawable.sentence_button);
		buttonPre.setImageResource(R.drawable.sentence_next);
		buttonNext.setImageResource(R.drawable.sentence_pre);

	}

	// 录音点击上一题
	public void prevClick(View v) {
		// At index 0 there is no earlier question, so only a toast is shown.
		if (mAdapter.local > 0) {

			mAdapter.local--;
			right_answer = exam.get(mAdapter.local).getRight_answer();
			mAdapter.notifyDataSetChanged();
			mAdapter.notifyDataSetInvalidated();
			speak.setVisibility(View.VISIBLE);
			tvResult.setVisibility(View.INVISIBLE);
			listening.setVisibility(View.INVISIBLE);
			textnitice.setVisibility(View.VISIBLE);
			notice.setVisibility(View.INVISIBLE);
			// A zero height collapses the notice so it takes no room.
			notice.getLayoutParams().height = 0;
			// Releasing and clearing the player stops the previous question's audio; the listening
			// button then builds a new MediaPlayer.
			if (null != player) {
				player.pause();
				player.stop();
				player.release();
				player = null;
			}
		} else {
			Toast.makeText(this, "已到首页！", Toast.LENGTH_SHORT).show();
		}
	}

	// 录音点击下一题
	public void nextClick(View v) {

		// With 10 questions local stops at 9; with an empty list the bound is -1 and local never
		// moves.
		if (mAdapter.local < exam.size() - 1) {

			mAdapter.local++;
			right_answer = exam.get(mAdapter.local).getRight_answer();
			Log.d("right", right_answer);
			mAdapter.notifyDataSetChanged();
			mAdapter.notifyDataSetInvalidated();
			speak.setVisibility(View.VISIBLE);
			textnitice.setVisibility(View.VISIBLE);
			listening.setVisibility(View.INVISIBLE);
			tvResult.setVisibility(View.INVISIBLE);
			notice.setVisibility(View.VISIBLE);
			notice.getLayoutParams().height = 0;

			speak.setOnLongClickListener(this);
			speak.setOnTouchListener(this);
			if (null != player) {
				player.pause();
				player.stop();
				player.release();
				player = null;
			}
		} else {
			Toast.makeText(this, "已到尾页！", Toast.LENGTH_SHORT).show();
		}

	}

	private boolean islive = true;

	// 录音提交图标的点击事件
	public void submitClick(View v) {
	}

	// handle接收消息
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Hides the answer and record controls while the recording is scored.
			case 1:
				tvResult.setVisibility(View.GONE);
				textnitice.setVisibility(View.GONE);
				speak.setVisibility(View.GONE);
				notice.setVisibility(View.VISIBLE);
				notice.setText("打分计算中...");
				break;
			case 2:
				String results = null;

				try {
					// 获取到后台传递过来的值
					results = msg.getData().get("text").toString();
					// 获取后台传过来的json的信息
					Log.i("op", results);
					// Only the first hypotheses entry is shown; if it is missing, the array is
					// empty or parsing fails, results keeps the raw response text.
					JSONObject json = new JSONObject(results);
					// 取"hypotheses"中的识别结果
					JSONArray jsonArray = json.getJSONArray("hypotheses");
					// 对表里面的每个值进行遍历
					for (int i = 0; i < jsonArray.length(); i++) {
						String name = jsonArray.optJSONObject(i).getString(
								"utterance");
						Log.i("www", name);
					}

					if (!jsonArray.isNull(0)) {
						results = jsonArray.optJSONObject(0).getString(
								"utterance");
					}

					Log.i("wang", results);

				} catch (JSONException e) {
					((TextView) findViewById(R.id.textViewanswer))
							.setText("解析json错误!");
					e.printStackTrace();
				}

				// 源数据对应的正确答案
				right_answer = exam.get(mAdapter.local).getRight_answer();
				Log.e("string", "正确答案=" + right_answer);

				listening.setVisibility(android.view.View.VISIBLE);
				tvResult.setVisibility(android.view.View.VISIBLE);
				notice.setText("Google返回---" + results);
				tvResult.setText(right_answer);

				// A new listener is set on each result; it reads local when tapped, so it plays
				// the question shown at that moment.
				listening.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// One MediaPlayer is reused across taps and reset before each new source.
						if (player == null) {
							player = new MediaPlayer();
						} else {
							player.reset();
						}
						try {
							// No separator is added between mp3Path and the file name, so mp3Path
							// has to end with one.
							player.setDataSource(mp3Path
									+ exam.get(mAdapter.local).getMp3Name()
									+ ".mp3");
							player.prepare();
							player.start();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.speakButtons:
			// 开始录音
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				recorder = new RecorderUtil();
				recorder.record();
				// 加载布局界面
				View root = getLayoutInflater().inflate(
						R.layout.recorder_popup, null);
				// 布局的动画
				ImageView rocketImage = (ImageView) root
						.findViewById(R.id.imageView_my);
				rocketImage.setBackgroundResource(R.drawable.reocrder_animation);
				AnimationDrawable rocketAnimation = (AnimationDrawable) rocketImage
						.getBackground();
				rocketAnimation.start();

				// The popup is 280 by 360 pixels, centred on screen and shifted 65 pixels down.
				popup = new PopupWindow(root, 280, 360);
				popup.showAtLocation((View) findViewById(R.id.speakButtons),
						Gravity.CENTER, 0, 65);

				isLongClick = true;

			} else {
				Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
				break;
			}

		// A successful start falls through to this break.
		default:
			break;
		}

		// Returning true consumes the long click for every view id.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			Log.d("UP", isLongClick + "");
			// Needs a recorder and an active long press; a release after a short tap goes to the
			// break and returns false.
			if (recorder != null & isLongClick) {
				recorder.closeRecord();
				isLongClick = false;
				Toast.makeText(context, "录音成功", Toast.LENGTH_SHORT).show();
				intent = new Intent(this, Submit_sentence.class);
				// onActivityResult does not check request code 1; it acts only on the status
				// extra.
				startActivityForResult(intent, 1);
				popup.dismiss();
			} else {
				break;
			}

		}
		// Returning false lets the button keep handling the touch, which the long-click detection
		// depends on.
		return false;
	}

	// 接收返回类型的方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing result Intent counts as status 0, so backing out of the submit page uploads
		// nothing.
		int num = data != null ? data.getIntExtra("status", 0) : 0;
		Log.d("tag", num + "");
		switch (num) {
		case 1:

			new Thread(new Runnable() {
				@Override
				public void run() {
					String resultUrl = null;
					try {

						// Message 1 goes out before the upload, so the scoring notice shows during
						// the network call; handler delivers it on the UI thread.
						sendMessage(1, "");
						resultUrl = pathTemp + "/" + "temp.amr";

						// The returned text is parsed in handler as JSON holding a hypotheses
						// array.
						String resultString = Post.post(resultUrl, 2);
						sendMessage(2, resultString);

					} catch (ClientProtocolException e) {
						e.printStackTrace();
						// Toast只能在主线程显示
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, "网络连接异常，请检查网络连接!",
										Toast.LENGTH_SHORT).show();
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
						// 上传失败：提示，并让用户可以重新录音
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, "网络连接异常，请检查网络连接!",
										Toast.LENGTH_SHORT).show();
								speak.setVisibility(View.VISIBLE);
								textnitice.setVisibility(View.VISIBLE);
								notice.setVisibility(View.INVISIBLE);
							}
						});
					}
				}
			}).start();

			break;
		default:
			break;
		}
	}

	/**
	 * Wraps the string under the text key that handler case 2 reads; it can be called from the
	 * worker thread because handler runs messages on the UI thread.
	 */
	public void sendMessage(int what, String resultString) {
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putString("text", resultString);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

}
