/*
 * Lets the user pick one of two question modes, then builds the question database from a
 * spreadsheet file and opens the listening quiz. onCreate reads the fileName, xml and path extras
 * and hides the progress bar. onClick prepares an intent carrying type 1 or 2 plus path and xml,
 * and swaps the header image through myHandler. It then shows the progress bar and, after a
 * 3-second delay, runs the database import on a background thread. On success it hides the bar,
 * starts the quiz and finishes; on failure it hides the bar and shows a toast, and the screen
 * stays open.
 */
package com.veldaza.englishdoyen.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.db.DBService;
import com.veldaza.englishdoyen.db.ExcelReader_Question;

public class QuestionChoose extends Activity {
    private DBService dbs;
    private String fileName;
    private Intent intent;
    private String xml, mp3Path;
    private String path;
    private final static int CHANGEVIEW1 = 6;
    private final static int CHANGEVIEW2 = 7;
    private final static int CHOOSE1 = 1;
    private final static int CHOOSE2 = 2;
    private final static int NOCHOOSE = 5;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sentence_function_choose);
        dbs = new DBService(this);
        intent = this.getIntent();
        fileName = intent.getStringExtra("fileName");
        xml = intent.getStringExtra("xml");
        Log.d("fileName", fileName);
        Log.i("xml", "选择=" + xml);
        path = intent.getStringExtra("path");
        // Looks up and hides the progress bar; pb must be set before any CHANGEVIEW message
        // reaches changeView, which dereferences it.
        defendANR();
    }

    public void onClick(View v) {
        // 只保留最后一次选择：取消还未开始的加载
        myHandler.removeCallbacksAndMessages(null);
        switch (v.getId()) {
            case R.id.buttonChinese:
                intent = new Intent(this, QuestionListeningActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("path", path);
                intent.putExtra("xml", xml);
                Log.d("xml", "选择=" + xml);
                // CHOOSE1 is 1, so myHandler calls changeImageView(1), which matches the CHOOSE1
                // case and shows the first highlighted image.
                myHandler.sendEmptyMessage(CHOOSE1);
                break;
            case R.id.buttonEnglish:
                intent = new Intent(this, QuestionListeningActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("xml", xml);
                intent.putExtra("path", path);
                myHandler.sendEmptyMessage(CHOOSE2);
                break;
            default:
                // NOCHOOSE (5) has no case in myHandler, so this message changes nothing on
                // screen; the delayed load below still runs.
                myHandler.sendEmptyMessage(NOCHOOSE);
                break;
        }
        Toast.makeText(this, "正在为您加载请稍候！", Toast.LENGTH_SHORT).show();
        // 显示进度条，3秒后在子线程加载题库数据库并跳转，失败则提示
        myHandler.sendEmptyMessage(CHANGEVIEW1);
        // Posting through myHandler lets removeCallbacksAndMessages cancel the load during the
        // 3000 ms wait; once the thread has started it can no longer be cancelled.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reading the spreadsheet and filling the database happen on a worker
                            // thread so they do not block the main thread.
                            dbs.produceQuestionDB(ExcelReader_Question.readerExcel(fileName));
                            // Hides the progress bar before the quiz screen is started.
                            myHandler.sendEmptyMessage(CHANGEVIEW2);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (intent != null) {
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        finish();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Hides the progress bar and keeps this screen open, so the user can
                            // choose again.
                            myHandler.sendEmptyMessage(CHANGEVIEW2);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(QuestionChoose.this, "加载失败，请查看网络连接后重试！",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();

            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开时取消还未开始的加载
        myHandler.removeCallbacksAndMessages(null);
    }

    // 改变进度条
    public void changeView(int cho) {
        // Only 1 shows the bar; myHandler passes 1 for CHANGEVIEW1 and 2 for CHANGEVIEW2, which
        // hides it.
        if (cho == 1) {
            pb.setVisibility(View.VISIBLE);
        } else {
            pb.setVisibility(View.INVISIBLE);
        }
    }

    public void changeImageView(int cho) {
        ImageView iv = (ImageView) findViewById(R.id.imageView_choose);
        // Resets to the default image first, so any value other than CHOOSE1 or CHOOSE2 leaves the
        // default showing.
        iv.setImageDrawable(getResources().getDrawable(R.drawable.sentence_main));
        switch (cho) {
            case CHOOSE1:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.sentence_choose1));
                break;
            case CHOOSE2:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.sentence_choose2));
                break;
            default:
                break;
        }
    }

    public void defendANR() {
        pb = (ProgressBar) findViewById(R.id.ProgressBar);
        pb.setVisibility(View.INVISIBLE);
    }

    /**
     * Created without a Looper argument while the activity is constructed, so it runs on the main
     * thread and may touch views even when messages come from the worker thread.
     */
    private final Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGEVIEW1:
                    changeView(1);
                    break;
                case CHANGEVIEW2:
                    changeView(2);
                    break;
                case CHOOSE1:
                    changeImageView(1);
                    break;
                case CHOOSE2:
                    changeImageView(2);
                    break;
            }
        }
    };
}
