/*
 * Shows the points-exchange catalogue in a grid. onCreate starts a thread that fetches the
 * catalogue through ScoreMarketOperation, fills five parallel arrays (id, name, stock, cost,
 * picture address) and reads the available points. Meanwhile it sets the head photo and the
 * adapter. It then joins the thread and builds one map per item, downloading each picture
 * synchronously with getBitmap. Tapping an item opens ScoreMarketDialog with the item id, but only
 * when the available points cover that item's cost.
 */
package com.veldaza.englishdoyen.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TextView;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.ScoreMarketOperation;
import com.veldaza.englishdoyen.api.setting.SettingOperation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 积分商城信息初始化界面
 *
 */
public class ScoreMarketActivity extends Activity {
	private GridView datalist;
	private String[] name;
	/**
	 * Item Ids; index i in num, name, gpoint, picture and numbers always describes the same item.
	 */
	private int[] num;
	private int[] gpoint;
	private String[] picture = new String[]{};//商品图片的网址
	private int[] numbers;
	private TextView inf;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private SimpleAdapter simpleAdapter = null;
	private TextView nickName;
	private ImageView iv_image;
	private Bitmap mBitmap;
	private SettingOperation setting;
	/**
	 * Kept as the string from the response and parsed base 10 on each item tap.
	 */
	private String availablePoints="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题栏
		setContentView(R.layout.score_market_main);
		setting = new SettingOperation(this);
		datalist = (GridView) findViewById(R.id.scoremarketlist);
		nickName = (TextView) findViewById(R.id.nickName);	
		inf = (TextView) findViewById(R.id.score);
		iv_image = (ImageView) findViewById(R.id.m_photo);
		Thread thread = new Thread() {
			public void run() {
				try {
					ScoreMarketOperation smo = new ScoreMarketOperation();
					String msg = smo.ScoreMarket_Get(ScoreMarketActivity.this);
					JSONArray jArray = smo.ParseScoreString(msg);
					availablePoints = smo.getAvailableScore(msg);
					// All five arrays are sized to the JSON array length so their indexes line up.
					num = new int[jArray.length()];
					name = new String[jArray.length()];
					gpoint = new int[jArray.length()];
					picture = new String[jArray.length()];
					numbers = new int[jArray.length()];
					for (int i = 0; i < jArray.length(); i++) {
						// If one field is missing, the fields of that item after it keep their
						// defaults (0 or null) and the loop goes on to the next item.
						try {
							num[i] = jArray.getJSONObject(i).getInt("Id");
							name[i] = jArray.getJSONObject(i).getString("name");
							numbers[i] = jArray.getJSONObject(i).getInt("number");
							gpoint[i] = jArray.getJSONObject(i).getInt("points");
							picture[i] = jArray.getJSONObject(i).getString("picture");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The nickname and total points come from local settings; the available points
					// come from the response just parsed.
					nickName.setText(setting.getSetting("nickName"));
					inf.setText("总积分:  " + setting.getSetting("points")+	"     可用积分："+availablePoints);
				} catch (Exception e) {
					// If the fetch fails before the arrays are created, name stays null, so the
					// loop after join throws and the outer catch shows the connection toast.
					finish();
				}
			}
		};	
		thread.start();
		try{
			// A null head photo makes equals throw, and the catch below shows the app icon
			// instead.
			if(!setting.getHeadPhoto().equals("")){
				iv_image.setImageBitmap(setting.getHeadPhoto());
			}
		}catch(NullPointerException e){
			iv_image.setImageResource(R.drawable.appicon);
		}	
		// Keys bind name to goodname, gpoint to goodpoints, picture to goodpicture and numbers to
		// goodnum; "num" is stored in each map but not shown.
		simpleAdapter = new android.widget.SimpleAdapter(this, list,
				R.layout.score_market_list, new String[] { "name", "gpoint", "picture", "numbers" },
				new int[] { R.id.goodname, R.id.goodpoints, R.id.goodpicture ,R.id.goodnum});
		// SimpleAdapter does not bind a Bitmap to an ImageView by itself; returning true marks the
		// view as handled, and false leaves strings to the default binding.
		simpleAdapter.setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
                String textRepresentation)  {
				// 判断是否为我们要处理的对象
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView iv = (ImageView) view;
					iv.setImageBitmap((Bitmap) data);
					return true;
				} else {
					return false;
				}

			}
		});
		try {
			// Waits for the fetch thread so the arrays are filled before they are read.
			thread.join();
			for (int i = 0; i < name.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Example: a stock of 3 and a cost of 50 give the labels "仅剩:3个" and "积分:50".
				map.put("numbers", "仅剩:"+ numbers[i] + "个");
				map.put("num", num[i]+"");
				map.put("name", name[i]);
				map.put("gpoint", "积分:" + gpoint[i]);	
				// Images are downloaded one after another before the grid appears; a failed
				// download puts null, and the binder then leaves that image view unset.
				map.put("picture", getBitmap(picture[i]));
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "对不起，暂时无法连接到服务器！", Toast.LENGTH_SHORT).show();
			finish();
			return ;
		}
		datalist.setAdapter(simpleAdapter);
		datalist.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("awardId", num[position]);
				// Example: with availablePoints "120", an item costing 100 opens the dialog, while
				// one costing 150 shows the insufficient-points toast.
				if (Integer.parseInt(availablePoints,10)>=gpoint[position]) {
					intent.setClass(ScoreMarketActivity.this,ScoreMarketDialog.class);
					ScoreMarketActivity.this.startActivity(intent);
				}else{
					Toast.makeText(ScoreMarketActivity.this, "积分不足", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 主要任务是完成对网络的访问,并返回一个Bitmap对象
	public Bitmap getBitmap(final String imageUrl) {
		
		// mBitmap is reset to null on each call, so a failed download returns null rather than the
		// previous item's image.
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				mBitmap = null;
				try {
					URL url = new URL(imageUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					InputStream is = conn.getInputStream();
					mBitmap = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();

				} catch (MalformedURLException ex) {
					ex.printStackTrace();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		});
		thread.start();
		try {
			// join makes the call synchronous; if interrupted, it returns whatever mBitmap holds
			// at that moment.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return mBitmap;
	}
}
