package com.veldaza.englishdoyen.ui;

import android.app.Activity;
import android.view.View;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.tool.ImageTools;

/**
 * <p>
 * Title:AdvertisingActivity.java
 * </p>
 * <p>
 * Description: 广告页
 * </p>
 */
public class AdvertisingActivity extends Activity {
  /**
   * @Title: closeAdvertisingClick
   * @Description: 关闭广告页事件
   * @param view
   */
  public void closeAdvertisingClick(View view) {
    ImageTools.advertisingStatus = View.GONE;
    findViewById(R.id.advertising_flipper).setVisibility(View.GONE);
  }
}
