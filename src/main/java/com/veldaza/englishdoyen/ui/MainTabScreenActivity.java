/*
 * Hosts the three main screens as tabs of a TabHost and switches between them from a row of radio
 * buttons. onCreate builds the launch intents, finds the radio buttons and adds one tab per
 * intent. It then opens the email binding screen when no email is set and binding hasn't been
 * recorded. Checking a radio button switches to its tab, stores a 1-based tab number in the
 * application, marks the button selected and swaps the bar background. Other helpers ask
 * XMLManager whether the word, sentence and question data need updating.
 */
package com.veldaza.englishdoyen.ui;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.util.XMLManager;
import com.veldaza.englishdoyen.ui.ranking.MainTabRankingActivity;
import com.veldaza.englishdoyen.ui.setting.MainTabPersonActivity;
import com.veldaza.englishdoyen.ui.square.MainTabSquareActivity;
import com.veldaza.englishdoyen.ui.user.BindEmailActivity;

/**
 * <p>Title:MainTabScreenActivity.java </p>
 * <p>Description: 程序主界面入口Activity</p>
 * 
 */
public class MainTabScreenActivity extends TabActivity implements
    CompoundButton.OnCheckedChangeListener {
  /**
   * These tab tags are used both when adding tabs and when switching. The square tab uses "tab0",
   * the ranking tab "tab1" and the person tab "tab2".
   */
  public static final String TAB_RANKING = "tab1";
  public static final String TAB_PERSON = "tab2";
  public static final String TAB_SQUARE = "tab0";
  public static final int TAB_NUM = 3;
  protected ApplicationProxy mMyApp;
  private TabHost mTabHost;
  private Intent mExerciseIntent;
  private Intent mRankingIntent;
  private Intent mManagerIntent;
  private RadioButton[] mRadioButtons;
  private ProgressDialog mProDialog;
  private RadioGroup radioGroup;
  private SharedPreferences sp;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tab);
    mTabHost = this.getTabHost();
    mMyApp = (ApplicationProxy) getApplication();
    // setupIntent must run before initView, because each tab's content is one of these intents.
    setupIntent();
    initRadios();
    initView();
    // 自动绑定邮箱提示
    if (isToastBind()) {
      autoToast();
    }
  }

  /**
   * @Title: setupIntent
   * @Description: 初始化
   * @return void
   */
  private void setupIntent() {
    mExerciseIntent = new Intent(this, MainTabSquareActivity.class);
    mExerciseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    mRankingIntent = new Intent(this, MainTabRankingActivity.class);
    mRankingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mManagerIntent = new Intent(this, MainTabPersonActivity.class);
    mManagerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  /**
   * @Title: initRadios
   * @Description: 初始化tab单选按钮
   * @return void
   */
  private void initRadios() {
    radioGroup = (RadioGroup) findViewById(R.id.main_radio);
    mRadioButtons = new RadioButton[TAB_NUM];
    for (int i = 0; i < TAB_NUM; i++) {
      String temp = "radio_button" + i;
      // Buttons are found by tag, so the layout must tag them "radio_button0" to "radio_button2".
      // A missing tag gives null, and the listener call then throws.
      mRadioButtons[i] = (RadioButton) radioGroup.findViewWithTag(temp);
      mRadioButtons[i].setOnCheckedChangeListener(this);
    }
  }

  /**
   * @Title: setSelectedTab
   * @Description: 设置选中的tab
   * @param tab
   */
  private void setSelectedTab(int tab) {
    // Marks only the button at index tab as selected and clears all the others. For example, tab 1
    // leaves buttons 0 and 2 unselected.
    int len = mRadioButtons.length;
    for (int i = 0; i < len; i++) {
      if (i == tab) {
        mRadioButtons[i].setSelected(true);
      }
      else {
        mRadioButtons[i].setSelected(false);
      }
    }
  }

  /**
   * @Title: onCheckedChanged
   * @Description: 为tab做切换
   * @param buttonView
   * @param isChecked
   * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton,
   * boolean)
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // Unchecking is ignored, because a RadioGroup unchecks the old button when another one is
      // checked. Only the newly checked button switches tabs.
      if (isChecked) {
        if (mTabHost != null) {
          if (buttonView == mRadioButtons[0]) {
            mTabHost.setCurrentTabByTag(TAB_SQUARE);
            if (mMyApp == null) {
              mMyApp = (ApplicationProxy) getApplication();
            }
            // The stored index is one higher than the button index: button 0 stores 1, button 1
            // stores 2 and button 2 stores 3.
            mMyApp.setMyTabIndex(1);
            setSelectedTab(0);
            radioGroup.setBackgroundResource(R.drawable.maintab1);
          }
          else if (buttonView == mRadioButtons[1]) {
            mTabHost.setCurrentTabByTag(TAB_RANKING);
            if (mMyApp == null) {
              mMyApp = (ApplicationProxy) getApplication();
            }
            mMyApp.setMyTabIndex(2);
            setSelectedTab(1);
            radioGroup.setBackgroundResource(R.drawable.maintab3);
          }
          else if (buttonView == mRadioButtons[2]) {
            mTabHost.setCurrentTabByTag(TAB_PERSON);
            if (mMyApp == null) {
              mMyApp = (ApplicationProxy) getApplication();
            }
            mMyApp.setMyTabIndex(3);
            setSelectedTab(2);
            radioGroup.setBackgroundResource(R.drawable.maintab4);
          }
        }
      }
  }

  /**
   * @Title: check
   * @Description: 检查各XML数据的版本更新
   */
  @SuppressWarnings("unused")
  private void check() {
    // Runs the word, sentence and question version checks in that order, and each check only logs
    // its outcome.
    checkXMLVersion();
    checkSentenceXMLVersion();
    checkQuestentXMLVersion();
  }

  public void checkXMLVersion() {
    XMLManager.setContext(this);
    // An "UPDATE" answer triggers fetching the new version, which reports "NEW" on success. Any
    // other answer from checkVersion is logged as already current.
    if (XMLManager.checkVersion(this).equals("UPDATE")) {
      if (XMLManager.getNewVersion().equals("NEW")) {
        Log.i("xmlVersion", "updatesuccess");
      }
      else {
        Log.i("xmlVersion", "updatefailed");
      }
    }
    else {
      Log.i("xmlVersion", "new");
    }
  }

  public void checkSentenceXMLVersion() {
    XMLManager.setContext(this);
    // checkSentenceVersion is called once for this log line and again for the test below.
    Log.d("tags", XMLManager.checkSentenceVersion(this));
    if (XMLManager.checkSentenceVersion(this).equals("UPDATE")) {
      if (XMLManager.getNewSentenceVersion().equals("NEW")) {
        Log.i("xmlVersion", "updatesuccess");
      }
      else {
        Log.i("xmlVersion", "updatefailed");
      }
    }
    else {
      Log.i("xmlVersion", "new");
    }
  }

  public void checkQuestentXMLVersion() {
    XMLManager.setContext(this);
    if (XMLManager.checkQuestionVersion(this).equals("UPDATE")) {
      if (XMLManager.getNewQuestionVersion().equals("NEW")) {
        Log.i("xmlVersion", "updatesuccess");
        Log.i("tags", XMLManager.getNewQuestionVersion());
      }
      else {
        Log.i("xmlVersion", "updatefailed");
      }
    }
    else {
      Log.i("xmlVersion", "new");
    }
  }

  /**
   * Each tab gets its own tag and intent but the same label and icon. The visible selection comes
   * from the radio buttons.
   */
  public void initView() {
    TabHost.TabSpec squareTabSpec = mTabHost
        .newTabSpec(TAB_SQUARE)
        .setContent(mExerciseIntent)
        .setIndicator(this.getString(R.string.person),
            this.getResources().getDrawable(R.drawable.ic_launcher));
    mTabHost.addTab(squareTabSpec);
    TabHost.TabSpec rankingTabSpec = mTabHost
        .newTabSpec(TAB_RANKING)
        .setContent(mRankingIntent)
        .setIndicator(this.getString(R.string.person),
            this.getResources().getDrawable(R.drawable.ic_launcher));
    mTabHost.addTab(rankingTabSpec);
    TabHost.TabSpec personTabSpec = mTabHost
        .newTabSpec(TAB_PERSON)
        .setContent(mManagerIntent)
        .setIndicator(this.getString(R.string.person),
            this.getResources().getDrawable(R.drawable.ic_launcher));
    mTabHost.addTab(personTabSpec);
    // The listener only prints the new tab tag, and the switching itself happens in
    // onCheckedChanged.
    mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
      @Override
      public void onTabChanged(String tabId) {
        System.out.println("tabId_____" + tabId);
      }
    });

  }

  public void dismiss() {
    // Does nothing when no dialog has been assigned.
    if (mProDialog != null) {
      mProDialog.dismiss();
    }
  }

  public boolean isToastBind() {
    boolean falg = false;
    // Returns true only when the stored email setting is empty and the "com.login" preferences
    // hold bindEmail 0. A missing key also reads as 0.
    if (SettingOperation.getSetting("email", MainTabScreenActivity.this).equals("")) {
      sp = getSharedPreferences("com.login", MODE_PRIVATE);
      int bindEmail = sp.getInt("bindEmail", 0);
      if (bindEmail == 0) {
        falg = true;
      }
    }
    return falg;
  }

  public void autoToast() {
    Intent intent = new Intent(MainTabScreenActivity.this,
        BindEmailActivity.class);
    startActivity(intent);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
