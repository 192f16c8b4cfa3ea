/*
 * Application subclass that keeps a static reference to itself and a list of live activities, so
 * the whole app can be shut down at once. It also remembers which main tab was last selected.
 */
package com.veldaza.englishdoyen.ui;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:ApplicationProxy.java </p>
 * <p>Description:程序代理类 </p>
 * 
 */
public class ApplicationProxy extends Application {
  private List<Activity> activities = new ArrayList<Activity>();

  private static ApplicationProxy application;
  private int mMyTabIndex;

  public static ApplicationProxy getApp() {
    return application;
  }

  public List<Activity> getActivities() {
    return activities;
  }

  /**
   * Finishes every registered activity before emptying the list, so that none stays open once it
   * has been dropped from the list.
   */
  public void clearActivities() {
    for (Activity activity : activities)
      activity.finish();
    activities.clear();
  }

  public void exitApp() {
    clearActivities();
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  public void setMyTabIndex(int mMyTabIndex) {
    this.mMyTabIndex = mMyTabIndex;
  }

  public int getMyTabIndex() {
    return mMyTabIndex;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    application = this;
  }
}
