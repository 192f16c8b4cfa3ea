package com.veldaza.englishdoyen.ui;

import android.app.Activity;
import android.view.View;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.tool.ImageTools;

import java.util.Timer;

/**
 * <p>
 * Title:AdvertisingActivity.java
 * </p>
 * <p>
 * Description: 广告页
 * </p>
 */
public class AdvertisingActivity extends Activity {
  /** 广告轮播的计时器，由各页面创建 */
  protected Timer mTimer;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mTimer != null) {
      // A Timer thread runs until cancelled; without this the rotation keeps firing after the page
      // is destroyed.
      mTimer.cancel();// 停止广告轮播的计时器
    }
  }

  /**
   * @Title: closeAdvertisingClick
   * @Description: 关闭广告页事件
   * @param view
   */
  public void closeAdvertisingClick(View view) {
    // Static flag, so the closed state outlives this page.
    ImageTools.advertisingStatus = View.GONE;
    findViewById(R.id.advertising_flipper).setVisibility(View.GONE);
  }
}
