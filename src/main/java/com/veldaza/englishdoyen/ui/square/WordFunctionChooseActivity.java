/*
 * Lets the user pick one of four word-quiz modes, then builds the quiz database from a spreadsheet
 * and opens the matching quiz activity. A click records the target intent, swaps the mode image
 * and shows a progress bar through myHandler. Two seconds later a worker thread reads the file
 * named by the "fileName" extra into DBService. Success hides the bar and starts the quiz on the
 * UI thread, while failure hides it and shows an error toast. Pending work on myHandler is dropped
 * on each new click and on destroy.
 */
package com.veldaza.englishdoyen.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.db.DBService;
import com.veldaza.englishdoyen.db.ExcelReader;

public class WordFunctionChooseActivity extends Activity {
    private String fileName;
    private DBService dbs;
    /**
     * Starts as the launching intent and is replaced by the target of the chosen mode; the worker
     * reads it when loading finishes.
     */
    private Intent intent;
    /**
     * Message codes: 1 to 4 select a mode image, and 6 and 7 show and hide the progress bar.
     * NOCHOOSE has no case in the handler, so it does nothing.
     */
    private static final int NOCHOOSE = 5;
    private static final int CHOOSE1 = 1;
    private static final int CHOOSE2 = 2;
    private static final int CHOOSE3 = 3;
    private static final int CHOOSE4 = 4;
    private static final int CHANGEVIEW1 = 6;
    private static final int CHANGEVIEW2 = 7;
    private Boolean bl = false;
    /**
     * Looked up by defendANR and used by changeView, so changeView needs defendANR to have run
     * first.
     */
    private ProgressBar pb;

    private final Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHOOSE1:
                    changeImageView(1);//切换到模式1图片
                    break;
                case CHOOSE2:
                    changeImageView(2);//切换到模式2图片
                    break;
                case CHOOSE3:
                    changeImageView(3);//切换到模式3图片
                    break;
                case CHOOSE4:
                    changeImageView(4);//切换到模式4图片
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_function_choose);
        // The database helper that the worker thread fills in onClick.
        dbs=new DBService(this);
        //接收数据
        intent = getIntent();
        // Names the spreadsheet that every mode loads from.
        fileName=intent.getStringExtra("fileName");
        //防ANR
        defendANR();
    }


    public void onClick(View v) {
        //只保留最后一次选择：取消还未开始的加载
        myHandler.removeCallbacksAndMessages(null);
        // The removal above cancels only work still waiting on the handler; a load already running
        // on its thread goes on.
        int id = v.getId();
        switch (id) {
            case R.id.button1:
                intent = new Intent(WordFunctionChooseActivity.this, WordPlayActivity.class);
                // Modes 1 and 2 share one activity and are told apart by the "type" extra.
                intent.putExtra("type", 1);
                myHandler.sendEmptyMessage(CHOOSE1);
                break;
            case R.id.button2:
                intent = new Intent(WordFunctionChooseActivity.this, WordPlayActivity.class);
                intent.putExtra("type", 2);
                myHandler.sendEmptyMessage(CHOOSE2);
                break;
            case R.id.button3:
                intent = new Intent(WordFunctionChooseActivity.this, WordPlayVoiceActivity.class);
                myHandler.sendEmptyMessage(CHOOSE3);
                break;
            case R.id.button4:
                intent = new Intent(WordFunctionChooseActivity.this, WordPlayVoiceEnglishActivity.class);
                myHandler.sendEmptyMessage(CHOOSE4);
                break;
            default:
                // For an unknown view the intent is not replaced, and the load below still runs.
                myHandler.sendEmptyMessage(NOCHOOSE);
                break;
        }
        //显示正在加载中
        Toast.makeText(this, "正在为您加载请稍候！", Toast.LENGTH_SHORT).show();

        // 显示进度条
        myHandler.sendEmptyMessage(CHANGEVIEW1);
        //延迟加载数据后跳转，数据在子线程中生成，不阻塞界面
        myHandler.postDelayed(new Runnable() {
            public void run() {
                // The delay runs on the main thread, then the spreadsheet read and database build
                // run on a new thread so the UI is not blocked.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            //生成数据到指定分类数据库中
                            dbs.produceDB(ExcelReader.readexcel(fileName));
                            // The handler and runOnUiThread move both view changes back to the UI
                            // thread.
                            myHandler.sendEmptyMessage(CHANGEVIEW2);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if(intent!=null)
                                    {
                                        // Starting the next activity and finishing this one takes
                                        // the chooser off the back stack.
                                        startActivity(intent);
                                        finish();
                                    }else
                                    {
                                        finish();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any failure the bar is hidden and the user stays here to pick
                            // again.
                            myHandler.sendEmptyMessage(CHANGEVIEW2);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(WordFunctionChooseActivity.this, "加载失败，请开启网络获取资源！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();

            }
        }, 2000);


    }

    @Override
    protected void onDestroy() {
        // Cleanup runs after the superclass call; any message still queued is removed.
        super.onDestroy();
        //离开时取消还未开始的加载
        myHandler.removeCallbacksAndMessages(null);
    }

    //显示或隐藏进度条
    public void changeView(int type) {
        // 1 shows the bar; any other value hides it.
        if (type == 1) {
            //显示
            pb.setVisibility(View.VISIBLE);
        } else {
            // 隐藏
            pb.setVisibility(View.INVISIBLE);
        }
    }

    //改变单词选择模式图片
    public void changeImageView(int type) {
        ImageView iv = (ImageView) findViewById(R.id.imageView1);
        // Resets to the neutral image first, so types outside 1..4 leave that image in place.
        iv.setImageDrawable(getResources().getDrawable(R.drawable.model_choose));
        switch (type) {
            case 1:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.model_choose1));
                break;
            case 2:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.model_choose2));
                break;
            case 3:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.model_choose3));
                break;
            case 4:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.model_choose4));
                break;
            default:
                break;
        }
    }
    //防止ANR
    public void defendANR() {
        // Must run after setContentView, because the bar is looked up in this layout.
        pb = (ProgressBar) findViewById(R.id.ProgressBar);
        pb.setVisibility(View.INVISIBLE);
    }
}
