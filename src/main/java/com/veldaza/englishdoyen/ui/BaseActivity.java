/*
 * Base activity whose onCreate runs a fixed sequence of subclass hooks. It also registers each
 * instance in the application's shared activity list and removes it from that list on destroy.
 */
package com.veldaza.englishdoyen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.List;

/**
 * <p>Title:BaseActivity.java </p>
 * <p>Description:Activity基类 </p>
 * 
 */
public abstract class BaseActivity extends Activity {
  protected List<Activity> activities;
  protected ApplicationProxy app;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Order matters here: the layout must be set before findViews looks up controls, and the
    // controls must exist before listeners are attached and the business logic runs.
    setContentView();
    findViews();
    setOnClickListener();
    // The cast requires the running Application to be an ApplicationProxy, or a ClassCastException
    // is thrown.
    app = (ApplicationProxy) this.getApplication();
    activities = app.getActivities();
    activities.add(this); // 将窗口加入到集合，当退出APK时用到 
    dealBusinessLogic();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    activities.remove(this);
  }

  /**
   * 获取根视图
   */
  protected View getDecorView() {
    return getWindow().getDecorView();
  }

  /***
   * 设置view视图
   */
  protected abstract void setContentView();

  /**
   * 找控件实例
   */
  protected abstract void findViews();

  /**
   * 为控件添加点击事件
   */
  protected abstract void setOnClickListener();

  /**
   * 处理相应的逻辑
   */
  protected abstract void dealBusinessLogic();
}
