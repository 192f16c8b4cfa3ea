/*
 * Logs a user in, either from typed credentials or from ones stored locally, doing the network
 * work on a background Looper thread and acting on the result on the main thread. The UI thread
 * posts a command string, "START_LOGIN" or "START_GET_ID", to mThreadHandler. LoginHandler runs
 * the matching static method on the worker thread, and that method sends a status string through
 * mHandler to MainHandler. MainHandler then either shows a toast and hides the progress bar, or
 * opens the next screen and finishes this one. The threads share state through static fields such
 * as userId, password, intent and sp.
 */
package com.veldaza.englishdoyen.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.tool.NetWorkCheck;
import com.veldaza.englishdoyen.api.user.UserOperation;
import com.veldaza.englishdoyen.ui.MainTabScreenActivity;

import java.lang.ref.WeakReference;

/**
 * 登录界面，提供两种登录方式
 * 第一种：用户输入账号密码
 * 第二种：判断用户选择了“记住我”，直接登录
 * 登录完成后，同步后台该用户设置，然后进行下一个页面
 */
public class LoginActivity extends Activity {

    /**
     * Input fields for the account and the password; they are read only when the login button is
     * clicked.
     */
    private static EditText i_user;
    private static EditText i_password;
    @SuppressLint("HandlerLeak")
    private static Handler mHandler;

    /**
     * First created on the main thread in initData, then replaced by LoginThread with a handler
     * bound to the worker Looper. Messages sent before that replacement are handled on the main
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mThreadHandler;
    private Thread thread;

    /**
     * Replaced in both onCreate and onStart, and used from both the UI thread and the worker
     * thread.
     */
    private static UserOperation user;
    public AlertDialog dialog;
    // 旋转进度条
    private static ProgressBar pb;

    /**
     * Written on the UI thread before a command is posted, and also by b_in_OnClick on the worker
     * thread. MainHandler saves password after a successful login.
     */
    private static String userId;
    private static String password;

    /**
     * Reused for each send: toMain carries a status string to MainHandler, and toThread carries a
     * command to LoginHandler.
     */
    private static Message toMain;
    private static Message toThread;
    // 界面跳转意图
    private static Intent intent;
    // 用户个性化信息存储
    private static SharedPreferences sp;

    /**
     * oncreate主函数，初始化数据和界面
     * 如果有记住账号或者记住密码，那么自动登录
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = new UserOperation(this);

        setContentView(R.layout.user_login);
        // 获取旋转进度条
        defendANR();
        // 初始化账户
        if (isAutoLogin()) {
            // This Handler is bound to the main Looper, so autoLogin runs on the UI thread after
            // 1000 ms. By then initData has created the handlers it needs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 延迟1秒后自动登录
                    autoLogin();
                }
            }, 1000);
        } else {
            // No remembered choice, so the bar stays hidden until a click. defendANR must run
            // before any changeView call, because changeView uses pb.
            changeView(2);
        }

        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();

        user = new UserOperation(this);

        // onStart runs after onCreate, so the bar is hidden here even on the auto-login path,
        // until autoLogin shows it again.
        changeView(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 结束登录线程的Looper
        if (mThreadHandler.getLooper() != Looper.getMainLooper()) {
            // Only the worker Looper is quit. If LoginThread has not yet replaced mThreadHandler,
            // its Looper is the main one, which Android does not allow to quit.
            mThreadHandler.getLooper().quit();
        }
    }

    // 初始化布局
    public void initView() {
        i_user = (EditText) findViewById(R.id.i_username);
        i_password = (EditText) findViewById(R.id.i_password);
    }

    // 初始化数据
    public void initData() {
        // mThreadHandler must exist before thread.start, because run() overwrites it. mHandler and
        // intent are read later by the worker thread and by MainHandler.
        mHandler = new MainHandler(this);
        mThreadHandler = new LoginHandler(this);
        thread = new LoginThread(this);
        intent = new Intent();
        thread.start();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkBox1:
                // Toggles remindme between 0 and 1 in sp, which isAutoLogin assigned in onCreate;
                // commit writes synchronously.
                if (sp.getInt("remindme", 0) == 0) {
                    sp.edit().putInt("remindme", 1).commit();
                } else {
                    sp.edit().putInt("remindme", 0).commit();
                }
                break;
            case R.id.b_login:
                // Shows the bar, copies the typed text into the static fields, then always sends
                // START_LOGIN.
                changeView(1);
                // 获得用户输入的信息
                userId = i_user.getText().toString();
                password = i_password.getText().toString();
                Log.i("点击了我！", "b_login");
                // 发送消息给子线程
                sendUserLoginInf();
                changeView(1);
                break;
            case R.id.b_in:
                // Uses the stored account instead of the typed one; checkUserInfFile picks the
                // command.
                changeView(1);
                // 获得用户本地文件信息
                userId = user.getUser("userId");
                password = user.getUser("password");
                Log.i("点击了我！", "b_in");
                // 发送消息给子线程
                checkUserInfFile();
                changeView(1);
                break;
            default:
                break;
        }
    }

    public void forgetPasswordClick(View v) {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        startActivity(intent);
    }

    // 当用户点击登录按钮（子线程消息触发，对应线程处理）
    public static void b_in_OnClick(final WeakReference<Activity> mActivity) {
        // 首先判断是否有网络
        toMain = mHandler.obtainMessage(0);
        // A judge result of 1 counts as connected; any other value ends with NETWORK_FAILED. On
        // success the id is appended to the status: an id of 42 gives "SUCCESS_GET_ID42", which
        // MainHandler splits again.
        if (NetWorkCheck.judge(mActivity.get()) == 1) {
            // 成功连接外网
            // 尝试将WebService连接
            userId = user.getId();

            // A null or empty id becomes FAILED_WEBSERVICE_GET rather than NETWORK_FAILED, so
            // MainHandler keeps the user on this screen.
            if (userId != null && userId.length() > 0) {
                toMain.obj = "SUCCESS_GET_ID" + userId;
            } else {
                toMain.obj = "FAILED_WEBSERVICE_GET";
            }
        } else {
            toMain.obj = "NETWORK_FAILED";
        }
        mHandler.sendMessage(toMain);
    }

    // 当用户点击登录按钮（子线程消息触发，对应线程处理）
    public static void b_readinf_OnClick(final WeakReference<Activity> mActivity) {
        // 首先判断是否有网络
        toMain = mHandler.obtainMessage(0);
        if (NetWorkCheck.judge(mActivity.get()) == 1) {
            // 成功连接外网
            // 尝试将WebService连接

            Log.i("DEBUG", String.valueOf(userId));
            // Uses the static userId and password set by the UI thread. A null login type stops
            // before any login call.
            String loginType = user.PasrseLoginType(userId);
            // 账号解析失败
            if (loginType == null) {
                toMain.obj = "LOGINTYPE_WRONG";
            } else {
                // For an email account the address is saved as a setting before the login call,
                // whatever its result.
                if (loginType.equals("email")) {
                    SettingOperation setting = new SettingOperation(mActivity.get());
                    setting.setSetting("email", userId);
                }
                // 进行调用WebService进行方法
                String status = user.login(userId, password, loginType);
                // Whatever parseLoginString returns is sent as the status. MainHandler acts only
                // on the strings it checks and does nothing for any other.
                toMain.obj = user.parseLoginString(status);
            }

        } else {
            toMain.obj = "NETWORK_FAILED";
        }
        mHandler.sendMessage(toMain);
    }

    // 发送消息给线程进行登录操作
    public void checkUserInfFile() {
        toThread = mThreadHandler.obtainMessage();
        // An empty stored userId means no account is known yet, so the worker first fetches an id
        // (START_GET_ID) instead of logging in.
        if (!user.getUser("userId").equals("")) {
            toThread.obj = "START_LOGIN";
        } else {
            toThread.obj = "START_GET_ID";
        }
        mThreadHandler.sendMessage(toThread);
    }

    // 发送消息给线程进行登录操作
    public void sendUserLoginInf() {
        toThread = mThreadHandler.obtainMessage();
        toThread.obj = "START_LOGIN";
        mThreadHandler.sendMessage(toThread);
    }

    // 当提交数据时改变进度条
    public void changeView(int temp) {
        // 1 shows the spinning bar; any other value hides it.
        if (temp == 1) {
            pb.setVisibility(android.view.View.VISIBLE);
        } else {
            pb.setVisibility(android.view.View.INVISIBLE);
        }
    }

    // 获取旋转进度条控件
    public void defendANR() {
        pb = (ProgressBar) findViewById(R.id.ProgressBar);
    }

    // 自动登录
    public void autoLogin() {
        // 获得用户本地文件信息
        userId = user.getUser("userId");
        password = user.getUser("password");
        // 解析字符串以供后台判断
        String loginType = user.PasrseLoginType(userId);
        // If the stored id gives no login type, nothing is sent and the bar stays hidden from
        // onStart.
        if (loginType != null) {
            Log.i("自动登录！", "b_auto_in");
            // 发送消息给子线程
            checkUserInfFile();
            changeView(1);
        }
    }

    /**
     * 方法说明：判断用户是否选择了“记住我”
     */
    public boolean isAutoLogin() {
        // Also assigns sp, which onClick needs for the remember-me checkbox. Any flag value other
        // than 0 counts as set.
        sp = getSharedPreferences("com.login", Context.MODE_PRIVATE);
        int flag = sp.getInt("remindme", 0);
        if (flag == 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 以下开始进行多线程操作，主界面主任务进行UI 线程处理Login处理登陆与个性化信息下载
     */
    public static class LoginHandler extends Handler {
        /**
         * A weak reference, so the handler does not hold the activity; get() returns null once the
         * activity has been collected.
         */
        public final WeakReference<Activity> mActivity;

        public LoginHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the worker Looper once LoginThread has started. After START_LOGIN,
            // obtainAllInf runs whatever the login outcome.
            String cmd = msg.obj.toString();
            if (cmd.equals("START_GET_ID")) {
                // 获得用户id,用于判断是否在线版学习
                b_in_OnClick(mActivity);
            } else if (cmd.equals("START_LOGIN")) {
                //  登录，成功后进行个性化信息同步
                b_readinf_OnClick(mActivity);
                SettingOperation.obtainAllInf(mActivity.get());
            }
        }
    }

    /**
     * Owns the worker Looper: it prepares it, publishes a handler on it through mThreadHandler,
     * then loops until onDestroy quits it.
     */
    public static class LoginThread extends Thread {
        public final WeakReference<Activity> mActivity;

        public LoginThread(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            // 初始化Looper
            Looper.prepare();
            mThreadHandler = new LoginHandler(mActivity.get());
            // 启动Looper
            Looper.loop();
        }
    }

    /**
     * Runs on the main thread, where the toasts and screen changes take place.
     */
    private static class MainHandler extends Handler {
        public final WeakReference<Activity> mActivity;

        public MainHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The checks are ordered, and some use contains while others use equals.
            // "FAILED_WEBSERVICE" must match exactly, so that "FAILED_WEBSERVICE_GET" falls
            // through to its own branch.
            String rescode = (String) msg.obj;
            Log.i("DEBUG", rescode);
            // 分别对用户登录信息的各种情况进行判断//ID登入，id不为空
            if (rescode.contains("SUCCESS_GET_ID")) {
                // 分割字符串得到用户id
                rescode = rescode.replace("SUCCESS_GET_ID", "");

                // For example, "SUCCESS_GET_ID42" becomes "42", which is passed to
                // InputPasswordActivity as the userId extra.
                intent.setClass(mActivity.get(), InputPasswordActivity.class);
                intent.putExtra("userId", rescode);
                mActivity.get().startActivity(intent);
                mActivity.get().finish();

            }
            // //根据一系列判断跳转不同界面 {登陆成功，获取全部信息，进入主界面}
            else if (rescode.contains("SUCCESS_LOGIN")) {
                // 分割字符串得到用户id
                rescode = rescode.replace("SUCCESS_LOGIN", "");
                // 记录用户登录信息
                user.setUser("userId", rescode);
                // Stores the id taken from the status and the static password, then sets remindme
                // to 1 so the next start logs in automatically.
                user.setUser("password", password);
                // 进行匹配个人信息操作
                SettingOperation.obtainAllInf(mActivity.get());
                intent.setClass(mActivity.get(), MainTabScreenActivity.class);

                intent.putExtra("userId", rescode);
                sp = mActivity.get().getSharedPreferences("com.login", Context.MODE_PRIVATE);
                sp.edit().putInt("remindme", 1).commit();
                mActivity.get().startActivity(intent);
                mActivity.get().finish();
            } else if (rescode.contains("FAILED_LOGIN")) {
                ((LoginActivity) mActivity.get()).changeView(2);
                Toast.makeText(mActivity.get(), "登录失败，密码错误!", Toast.LENGTH_SHORT).show();

            } else if (rescode.equals("FAILED_WEBSERVICE")) {
                ((LoginActivity) mActivity.get()).changeView(2);
                // A service failure still moves on to MainTabScreenActivity, as NETWORK_FAILED
                // does below. FAILED_LOGIN, FAILED_WEBSERVICE_GET and LOGINTYPE_WRONG keep the
                // user here.
                Toast.makeText(mActivity.get(), "登录失败，服务器异常!", Toast.LENGTH_SHORT).show();
                intent.setClass(mActivity.get(), MainTabScreenActivity.class);

                mActivity.get().startActivity(intent);
                mActivity.get().finish();
            } else if (rescode.contains("FAILED_WEBSERVICE_GET")) {
                ((LoginActivity) mActivity.get()).changeView(2);
                Toast.makeText(mActivity.get(), "网络连接异常，将进入离线版学习!", Toast.LENGTH_SHORT).show();
            } else if (rescode.contains("LOGINTYPE_WRONG")) {
                ((LoginActivity) mActivity.get()).changeView(2);
                Toast.makeText(mActivity.get(), "请输入正确格式的用户名!", Toast.LENGTH_SHORT).show();
            } else if (rescode.equals("NETWORK_FAILED")) {
                ((LoginActivity) mActivity.get()).changeView(2);
                // With no network the shared intent is reused for MainTabScreenActivity without
                // adding a userId extra in this branch.
                Toast.makeText(mActivity.get(), "无网络连接，将进入离线版学习!", Toast.LENGTH_SHORT).show();
                intent.setClass(mActivity.get(), MainTabScreenActivity.class);

                mActivity.get().startActivity(intent);
                mActivity.get().finish();
            }

        }
    }
}
