/*
 * Runs a listening quiz over questions loaded from DBService, one question at a time, next to an
 * advert flipper that rotates by itself. onCreate reads its extras, loads the static exam list,
 * builds a QuestionAdapter and jumps to the starting page. The adapter's local field holds the
 * current index, and the static QuestionAdapter.choose holds the choice for that question.
 * Previous and next move local, reload choose and release the shared static player
 * QuestionAdapter.play. submitClick counts correct answers and opens QuestionScoreShow, whose
 * result can jump back to a page. When flags is 1, the navigation buttons are hidden and the
 * chronometer shows the correct answer instead.
 */
package com.veldaza.englishdoyen.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.adapter.QuestionAdapter;
import com.veldaza.englishdoyen.bean.QuestionListeningBean;
import com.veldaza.englishdoyen.db.DBService;
import com.veldaza.englishdoyen.ui.AdvertisingActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionListeningActivity extends AdvertisingActivity {

    private static final int DO_UPDATE = 0;
    private ListView listview;
    private TextView tv;
    /**
     * Public and static, so the list outlives this instance; it is reloaded from the database in
     * each onCreate.
     */
    public static List<QuestionListeningBean> exam;
    private QuestionAdapter mAdapter;
    QuestionListeningActivity context = this;
    private char Answer;
    private char Choose;
    private char achoose;
    private Chronometer time;
    private int right;
    private String CourseName;
    private int flags;
    private String[] answers;
    private String[] rightAnswers;
    private DBService mDBService;
    private int flagNumber;
    private TimerTask mTimerTask;
    private Intent intent;
    private ViewFlipper advertising;
    private float touchDownX, touchDownY, touchUpX;
    private QuestionListeningBean qlexam;
    private String xml, path;
    private ViewFlipper viewFlipper;
    private double score;

    boolean flag = true;
    boolean onclickflag;

    private int initdata;
    /**
     * Compared with the flags extra; the value 1 switches on the wrong-question view.
     */
    private final int wrongExamModel = 1;// 错题数据集模式

    public static Activity wpa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_page_show);
        intent = this.getIntent();
        xml = intent.getStringExtra("xml");
        path = intent.getStringExtra("path");
        initdata = intent.getIntExtra("initdata", 0);
        flagNumber = intent.getIntExtra("flagNumber", 0);
        // The echoose extra is read only when flagNumber is 1; pagePostion then shows this
        // character instead of the choice stored on the question.
        if (flagNumber == 1) {
            achoose = intent.getCharExtra("echoose", 'A');
        }
        mDBService = new DBService(this);
        // The list must hold at least one question: pagePostion and wrongExamModelToast call
        // exam.get(mAdapter.local), so pageNum must also lie inside the list.
        exam = mDBService.QuestionListeningChinesePlay();
        qlexam = mDBService.QuestionPlay();
        initView();
        mAdapter = new QuestionAdapter(context, exam, xml, path, initdata);
        listview.setAdapter(mAdapter);

        int pageNum = intent.getIntExtra("pageNum", 0);
        // flags is still 0 here, so the wrongExamModelToast inside pagePostion does nothing on
        // this first call; wrongExamModel(flags) below applies wrong-question mode once flags is
        // read.
        pagePostion(pageNum);

        // This local shadows the intent field, and both refer to the launching intent.
        Intent intent = this.getIntent();
        flags = intent.getIntExtra("flags", 0);
        int mun = intent.getIntExtra("pageNum", 0);
        Log.d("mun", flags + "  " + mun);
        wrongExamModel(flags);

        getintDate();
        ViewFlipperTouch();

        // getintDate must run first because it creates mTimer and mTimerTask; the first advert
        // switch comes after 3000 ms, then one every 5000 ms.
        mTimer.schedule(mTimerTask, 3000, 5000);
    }


    public void getintDate() {

        mTimer = new Timer(true);
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                // The task runs on the timer's thread, so it only sends a message and leaves the
                // view change to myHandler on the main thread.
                myHandler.sendEmptyMessage(DO_UPDATE);
            }
        };

    }

    public void ViewFlipperTouch() {
        advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);
        advertising.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchUpX = event.getX();
                    // A horizontal move of more than 100 pixels counts as a swipe: to the right
                    // shows the previous advert, to the left the next one, and shorter moves do
                    // nothing.
                    if (touchUpX - touchDownX > 100) {
                        shoPrevious(advertising);
                    } else if (touchDownX - touchUpX > 100) {
                        showNext(advertising);
                    }
                } else {
                    b = false;
                }
                // Returning true for ACTION_DOWN is what lets the ACTION_UP of the same gesture
                // reach this listener.
                return b;
            }
        });
    }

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

    // wrongExam模式
    public void wrongExamModel(int flags) {
        if (flags == wrongExamModel) {
            ImageButton btn_sub = (ImageButton) findViewById(R.id.buttonSub);
            ImageButton btn_pre = (ImageButton) findViewById(R.id.buttonpre);
            ImageButton btn_next = (ImageButton) findViewById(R.id.buttonnext);
            btn_sub.setVisibility(View.INVISIBLE);
            btn_pre.setVisibility(View.INVISIBLE);
            btn_next.setVisibility(View.INVISIBLE);

            btn_sub.setClickable(false);
            btn_pre.setClickable(false);
            btn_next.setClickable(false);
        }
        wrongExamModelToast(flags);
    }

    public void wrongExamModelToast(int flag) {
        if (flag == wrongExamModel) {
            time = (Chronometer) findViewById(R.id.Mychronometers);
            time.setTextColor(Color.WHITE);
            time.setTextSize(14);
            time.stop();
            // Shows the correct answer of the current question; the navigation methods call this
            // after each move, so the text follows the page.
            time.setText("正确答案: " + exam.get(mAdapter.local).getAnswer());
        }
    }

    public void prevClick(View v) {
        // On the first question the index stays at 0 and only a toast is shown.
        if (mAdapter.local > 0) {
            mAdapter.local--;
            // Restores the choice already made on the new question into the shared static choose.
            QuestionAdapter.choose = (exam.get(mAdapter.local)).getChoose();
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetInvalidated();

            // 停止当前播放音频
            if (QuestionAdapter.play != null) {
                QuestionAdapter.play.stop();
                QuestionAdapter.play.release();
                // Setting the field to null makes later null checks skip a released player.
                QuestionAdapter.play = null;
            }

        } else {
            Toast.makeText(this, "已到首页！", Toast.LENGTH_SHORT).show();
        }
        wrongExamModelToast(flags);
    }

    public void nextClick(View v) {
        // With an empty list the limit is -1, so the index never moves and the toast appears.
        if (mAdapter.local < (exam.size() - 1)) {
            mAdapter.local++;
            QuestionAdapter.choose = (exam.get(mAdapter.local)).getChoose();
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetInvalidated();
            // 停止当前播放音频
            if (QuestionAdapter.play != null) {
                QuestionAdapter.play.stop();
                QuestionAdapter.play.release();
                QuestionAdapter.play = null;
            }
        } else {
            Toast.makeText(this, "已到尾页！", Toast.LENGTH_SHORT).show();
        }
        wrongExamModelToast(flags);
    }

    public void pagePostion(int num) {
        mAdapter.local = num;
        // flagNumber 1 uses the character passed in the intent rather than the stored choice.
        if (flagNumber == 1) {
            QuestionAdapter.choose = achoose;
        } else {
            QuestionAdapter.choose = (exam.get(mAdapter.local)).getChoose();
        }
        mAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetInvalidated();
        wrongExamModelToast(flags);
    }

    public void submitClick(View v) {
        if (QuestionAdapter.play != null) {
            QuestionAdapter.play.stop();
            QuestionAdapter.play.release();
            QuestionAdapter.play = null;
        }

        this.getExamsRightAnswer();
        this.getExamsAnswer();

        right = 0; // 正确的题目数
        for (int i = 0; i < exam.size(); i++) {
            // Adds each question's judgeRightOrWrong result to the count of correct answers.
            right = right + (exam.get(i)).judgeRightOrWrong();

        }
        // Multiplying by 1.0 forces floating-point division: 7 right out of 10 gives 70.0, and 2
        // out of 3 gives about 66.67. An empty list gives 0.0/0, which is NaN rather than an
        // exception.
        score = right * 1.0 / exam.size() * 100;
        Intent intent = new Intent(this, QuestionScoreShow.class);
        intent.putExtra("examScore", score);
        intent.putExtra("right", right); // 正确的答案数
        intent.putExtra("answer", getExamsAnswer()); // 作答答案的集合
        intent.putExtra("rightAnswer", getExamsRightAnswer()); // 正确答案的集合
        intent.putExtra("num", exam.size()); // 题目的数量
        intent.putExtra("flag", 3); // 判断从哪个模块进入
        intent.putExtra("xml", xml);
        intent.putExtra("path", path);
        intent.putExtra("close", 1);
        intent.putExtra("pageNum", mAdapter.local);
        // Request code 0; the result is handled in onActivityResult, which only acts on RESULT_OK.
        startActivityForResult(intent, 0);
    }

    public int judgeRightOrWrong() {
        int i = 0;
        try {
            if (Answer == Choose) {
                i = 1;
            }
            return i;
        } catch (NullPointerException e) {
        }
        return i;
    }

    public String[] getExamsRightAnswer() {
        rightAnswers = new String[exam.size()];
        for (int i = 0; i < exam.size(); i++) {
            // Appending "" turns each answer into its string form; the array is rebuilt on every
            // call.
            rightAnswers[i] = ((exam.get(i)).getAnswer() + "");
        }
        return rightAnswers;
    }

    public String[] getExamsAnswer() {
        answers = new String[exam.size()];
        for (int i = 0; i < exam.size(); i++) {
            answers[i] = ((exam.get(i)).getChoose() + "");
        }
        return answers;
    }

    public void initView() {
        intent = getIntent();
        listview = (ListView) findViewById(R.id.list);
        Log.d("size", exam.size() + "");
        tv = (TextView) findViewById(R.id.total_topic);
        tv.setText("共" + exam.size() + "道题");
        tv.setTextColor(Color.WHITE);
        time = (Chronometer) findViewById(R.id.Mychronometers);
        // Setting the base to the current elapsed time makes the chronometer count from when this
        // screen opens.
        time.setBase(SystemClock.elapsedRealtime());
        time.start();

        TextView t = (TextView) findViewById(R.id.textView1);
        t.setText("题海切克闹");
        // 按钮贴图
        RelativeLayout r = (RelativeLayout) findViewById(R.id.main_background_pic);
        r.setBackgroundResource(R.drawable.question_background_main);

        ImageButton btn_sub = (ImageButton) findViewById(R.id.buttonSub);
        ImageButton btn_pre = (ImageButton) findViewById(R.id.buttonpre);
        ImageButton btn_next = (ImageButton) findViewById(R.id.buttonnext);

        btn_sub.setAdjustViewBounds(true);
        btn_pre.setAdjustViewBounds(true);
        btn_next.setAdjustViewBounds(true);

        btn_sub.setImageResource(R.drawable.question_submit);
        btn_pre.setImageResource(R.drawable.question_buttonper);
        btn_next.setImageResource(R.drawable.question_buttonnext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            initdata = data.getIntExtra("initdata", 0);
            int page = data.getIntExtra("page", 0);
            // Only initdata 1 moves to the returned page; any other value leaves the current
            // question showing.
            switch (initdata) {
                case 1:
                    pagePostion(page);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Stops and releases the static player before super handles the back key, so audio
            // does not keep playing after the screen closes.
            if (QuestionAdapter.play != null) {
                QuestionAdapter.play.stop();
                QuestionAdapter.play.release();
                QuestionAdapter.play = null;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private final Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DO_UPDATE:
                    // Advances the advert with the same left-slide animation a left swipe uses.
                    showNext(advertising);
                    break;
            }
        }
    };
}
