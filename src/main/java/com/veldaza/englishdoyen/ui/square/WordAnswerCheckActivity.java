/*
 * Shows the user's answers to a word quiz as a numbered grid, with a rotating advertising banner
 * above it. onCreate reads the quiz results from the launching intent, fills the grid and starts
 * the banner timer. Tapping a cell returns the chosen question index as the activity result and
 * closes this screen. Submitting opens ScoreShowActivity for a result; its reply either closes
 * this screen or switches the grid into a review mode that marks each answer right or wrong and
 * reopens a question on tap. The flag extra chooses which of the four quiz activities each path
 * works with.
 */
package com.veldaza.englishdoyen.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.ViewFlipper;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.tool.ImageTools;
import com.veldaza.englishdoyen.ui.AdvertisingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WordAnswerCheckActivity extends AdvertisingActivity{
    private GridView datalist;  //gridview控件
    /**
     * Total score, truncated to an int from the double the caller sends; for example 87.5 becomes
     * 87.
     */
    private int examScore;  //用户考试总分
    private String [] answer;  //用户答案
    private String [] rightAnswer;  //正确答案
    /**
     * Question numbers 1..n. Its length is the question count and bounds every loop over answer
     * and rightAnswer, so those arrays need at least that many entries.
     */
    private int [] num;  //题号
    private int right;
    private List<Map<String, Object>> list=new ArrayList<>();
    private SimpleAdapter simpleAdapter = null;
    /**
     * Quiz kind from the caller: 1 and 2 go to WordPlayActivity with that type, 3 to
     * WordPlayVoiceActivity and 4 to WordPlayVoiceEnglishActivity.
     */
    private int flag;
    private int typeNum;
    /**
     * Question index handed back when the user leaves through backClick or the back key.
     */
    private int pageNum;
    private int type;
    //广告计时器
    private TimerTask mTimerTask;
    /**
     * Message codes for myHandler: DO_UPDATE advances the banner, CHANGEVIEW1 shows the progress
     * bar and CHANGEVIEW2 hides it.
     */
    private static final int DO_UPDATE = 0;
    private static final int CHANGEVIEW1 = 6;
    private static final int CHANGEVIEW2 = 7;
    /**
     * Static, so one reference is shared by every instance of this activity; defendANR sets it and
     * changeView uses it.
     */
    private static ProgressBar pb;
    //广告图片
    private ViewFlipper advertising;
    /**
     * Horizontal touch positions used to detect a swipe on the banner.
     */
    private float touchDownX;
    private float touchDownY;
    private float touchUpX;

    /**
     * Creates mTimer as a daemon timer and a task that posts DO_UPDATE to myHandler on each run.
     * The task runs on the timer's thread, so the banner itself is changed by the handler.
     * onCreate schedules the task only after this call.
     */
    public void getintDate() {
        mTimer = new Timer(true);
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(DO_UPDATE);
            }
        };
    }

    /**
     * Handles messages on the thread that created the activity, so banner and progress bar changes
     * made here happen on the UI thread.
     */
    private final Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DO_UPDATE:
                    showNext(advertising);
                    break;
                    case CHANGEVIEW1:
                    changeView(1);//显示进度条
                        break;
                        case CHANGEVIEW2:
                    changeView(2);//隐藏进度条
                        break;
            }
        }
    };

    /**
     * Finds the banner and treats a horizontal move of more than 100 pixels between press and
     * release as a swipe. Dragging right shows the previous image and dragging left the next. For
     * example, down at x=300 and up at x=150 gives 150 > 100, so showNext runs. Smaller moves
     * change nothing.
     */
    public void ViewFlipperTouch() {
        advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);
        advertising.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The press falls through to the final return true, so the view keeps receiving
                // the matching release.
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    touchDownX=event.getX();
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    touchUpX=event.getX();
                    if (touchUpX-touchDownX > 100){
                        shoPrevious(advertising);
                    }else if (touchDownX-touchUpX > 100){
                        showNext(advertising);
                    }
                    return true;
                }else{
                    // Moves and other actions are not consumed.
                    return false;
                }
                return true;
            }
        });
    }

    public void shoPrevious(ViewFlipper v) {
        // The animations are set before stepping back so that they play on this step.
        v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));//为ViewFlipper设置切换动画效果
        v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
        v.showPrevious();//调用VewFlipper的showPrevious()函数切换到上一张图片
    }

    public void showNext(ViewFlipper v) {//调用VewFlipper的showNext()函数切换到下一张图片
        v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));//为ViewFlipper设置切换动画效果
        v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
        v.showNext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_answer_check);

        // Must follow setContentView, because it looks up the progress bar in this layout.
        defendANR();

        //广告
        getintDate();
        ViewFlipperTouch();
        // The first banner step comes after 3 seconds, then one every 5 seconds.
        mTimer.schedule(mTimerTask, 3000, 5000);
        ViewFlipper advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);//广告

        //按广告状态设置是否显示广告
        advertising.setVisibility(ImageTools.advertisingStatus);

        datalist=(GridView)findViewById(R.id.wordgridview);
        // Must run before the loops below, because it sizes num from the "num" extra. With no
        // extra, num is empty and the grid stays empty.
        getIntentData();
        //遍历题号
        for(int i=0;i<num.length;i++){
            // Turns indexes into 1-based numbers; for example, a 3-question quiz gets {1, 2, 3}.
            num[i]=i+1;
        }
        for(int i=0;i<num.length;i++){
            Map<String,Object> map=new HashMap<>();
            // Each cell shows the label "第n题" and the user's answer for question n.
            map.put("num","第"+num[i]+"题");
            map.put("answer", answer[i]);
            System.out.println("答案:"+answer[i]);
            list.add(map);
        }
        //用户答案
        simpleAdapter=new SimpleAdapter(this,list,R.layout.word_gridview,new String[]{"num","answer"},new int[]{R.id.tv_num,R.id.tv_answer});
        datalist.setAdapter(simpleAdapter);

        datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Picks the quiz activity for flag and returns it with the tapped index as pageNum
                // and initdata 0, so the caller can jump to that question. For any other flag the
                // intent names no class.
                switch (flag)
                {
                    case 1:
                        intent.setClass(WordAnswerCheckActivity.this, WordPlayActivity.class);
                        intent.putExtra("type", 1);
                        break;
                    case 2:
                        intent.setClass(WordAnswerCheckActivity.this, WordPlayActivity.class);
                        intent.putExtra("type", 2);
                        break;
                    case 3:
                        intent.setClass(WordAnswerCheckActivity.this, WordPlayVoiceActivity.class);
                        break;
                    case 4:
                        intent.setClass(WordAnswerCheckActivity.this, WordPlayVoiceEnglishActivity.class);
                        break;
                    default:
                        break;
                }
                intent.putExtra("pageNum", position);
                intent.putExtra("initdata",0);
                // The result is set before finish so that it reaches the activity that started
                // this one.
                WordAnswerCheckActivity.this.setResult(Activity.RESULT_OK,intent);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();

            }
        });
    }

    /**
     * Leaves without choosing a question and hands back the pageNum that came in.
     */
    public void backClick(View v){
        Intent intent = new Intent();
        intent.putExtra("pageNum", pageNum);
        intent.putExtra("initdata",0);
        setResult(Activity.RESULT_OK,intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
    }

    public void submitClick(View v){
        ///跳转
        Intent intent = new Intent(WordAnswerCheckActivity.this, ScoreShowActivity.class);
        //传值
        intent.putExtra("examScore",examScore);
        // Sends the score, question count, right count, both answer arrays and type; the reply
        // arrives in onActivityResult under request code 0.
        intent.putExtra("num", num.length);
        intent.putExtra("right", right);
        intent.putExtra("answer", answer);
        intent.putExtra("rightAnswer", rightAnswer);
        intent.putExtra("type",type);
        startActivityForResult(intent,0);
        Log.i("answercheck", examScore + "");
        // Then closes the quiz screen for this flag through that activity's static reference;
        // flags outside 1..4 close nothing.
        switch (flag){
            case 1:
                WordPlayActivity.wpa.finish();
                break;
            case 2:
                WordPlayActivity.wpa.finish();
                break;
            case 3:
                WordPlayVoiceActivity.wpva.finish();
                break;
            case 4:
                WordPlayVoiceEnglishActivity.wpvea.finish();
                break;
            default:
                break;
        }

    }
    public void getIntentData(){
        //获取跳转传来的值
        Intent intent = getIntent();
        // Reads all quiz state from the launching intent. Missing int extras become 0, and a
        // missing answer array stays null.
        examScore = (int)intent.getDoubleExtra("examScore",0);
        //用户答案
        answer = intent.getStringArrayExtra("answer");
        //正确答案
        rightAnswer=intent.getStringArrayExtra("rightAnswer");
        num=new int[intent.getIntExtra("num",0)];
        flag=intent.getIntExtra("flag", 0);
        right=intent.getIntExtra("right",0);
        pageNum=intent.getIntExtra("pageNum",0);
        type=intent.getIntExtra("type", 0);
    }

    public void putSubmitData(){

    }
    /**
     * Returns "T" when the two answers match ignoring case and "W" otherwise; the review grid's
     * binder turns these into right and wrong icons.
     */
    public String judgeAnswer(String human,String computer){
        //判断对错并返回相应的类型
        String judge="W";
        if((human.equalsIgnoreCase(computer))){
            System.out.println(">>错误");
            judge="T";
        }
        return judge;
    }
    //处理成绩页面返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Status 0 from the score screen switches to review mode, 1 closes this screen, and other
        // values leave it as it is.
        int status = data.getIntExtra("status", 0);
        typeNum = data.getIntExtra("type", 0);
        switch (status)
        {
            case 0:
                wrongExamModel();
                break;
            case 1:
                System.out.println("返回1");
                finish();
                break;
            default:
                break;
        }
    }
    //进入错题模式
    public void wrongExamModel(){
        //隐藏提交和回退按钮，然后显示每题的对错
        Button btn_submit=(Button)findViewById(R.id.btn_submit);
        // Review mode hides both buttons, so the user can only inspect and reopen questions.
        Button btn_back=(Button)findViewById(R.id.btn_back);
        btn_submit.setVisibility(View.INVISIBLE);
        btn_back.setVisibility(View.INVISIBLE);
        // Hides the progress bar again.
        defendANR();
        List<Map<String,Object>> list1=new ArrayList<>();
        for(int i=0;i<num.length;i++){
            Map<String,Object> map=new HashMap<>();
            map.put("num","第"+(i+1)+"题");
            // The user's answer is lowercased and trimmed, the right one only trimmed. The
            // case-insensitive compare makes the lowercasing immaterial; for example, " Apple "
            // and "apple" give "T".
            map.put("picture", judgeAnswer(answer[i].toLowerCase().trim(), rightAnswer[i].trim()));
            System.out.println("用户答案："+answer[i]);
            list1.add(map);
        }
        simpleAdapter=new SimpleAdapter(this,list1,R.layout.word_gridview1,new String[]{"num","picture"},new int[]{R.id.tv_num,R.id.iv_rw});
        // For the ImageView the binder sets the wrong icon for "W" and the right icon for anything
        // else, then returns true. For the text view it returns false, so the adapter fills in the
        // label itself.
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                boolean result=false;
                if(view instanceof ImageView){
                    ImageView iv=(ImageView)view;
                    //判断答案
                    if(data.toString().equals("W")){
                        iv.setImageResource(R.drawable.choose_wrong);
                    }else{
                        iv.setImageResource(R.drawable.choose_right);
                    }
                    result=true;
                }
                return result;
            }
        });
        datalist.setAdapter(simpleAdapter);
        // Reopens the tapped question in review (flag and flagNumber 1) on top of this screen,
        // instead of returning a result.
        datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                switch (flag)
                {
                    case 1:
                        intent.setClass(WordAnswerCheckActivity.this, WordPlayActivity.class);
                        System.out.println(">>>错题模式"+type);
                        // For flags 1 to 3 only the first character of the user's answer is
                        // passed, as a char extra; flag 4 passes the whole string.
                        intent.putExtra("Achoose",answer[position].charAt(0));
                        intent.putExtra("type", 1);
                        intent.putExtra("flagNumber",1);
                        break;
                    case 2:
                        intent.setClass(WordAnswerCheckActivity.this, WordPlayActivity.class);
                        System.out.println(">>>错题模式??"+type);
                        intent.putExtra("Achoose",answer[position].charAt(0));
                        intent.putExtra("type", 2);
                        intent.putExtra("flagNumber",1);
                        break;
                    case 3:
                        intent.setClass(WordAnswerCheckActivity.this, WordPlayVoiceActivity.class);
                        intent.putExtra("flagNumber",1);
                        intent.putExtra("Achoose",answer[position].charAt(0));
                        break;
                    case 4:
                        intent.setClass(WordAnswerCheckActivity.this, WordPlayVoiceEnglishActivity.class);
                        intent.putExtra("flagNumber",1);
                        intent.putExtra("Achoose",answer[position]);
                        break;
                }
                intent.putExtra("pageNum", position);
                intent.putExtra("flag",1);
                startActivity(intent);
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as backClick, then still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("单词返回键");
            Intent intent = new Intent();
            intent.putExtra("pageNum", pageNum);
            intent.putExtra("initdata",0);
            setResult(Activity.RESULT_OK,intent);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void defendANR() {
        // Looks up the progress bar and starts it hidden.
        pb = (ProgressBar) findViewById(R.id.ProgressBar);
        pb.setVisibility(View.INVISIBLE);
    }

    public void changeView(int type) {
        // 1 shows the bar; any other value hides it.
        if (type == 1) {
            //显示进度条
            pb.setVisibility(View.VISIBLE);
        } else {
            //隐藏进度条
            pb.setVisibility(View.INVISIBLE);
        }
    }

}
