/*
 * Shows three intro pages in a swipeable pager and opens the login screen when the image on the
 * last page is tapped. onCreate inflates each page once into views, wires the tap on the third
 * page, then gives the list to an inline adapter that adds and removes those same View objects as
 * the pager asks for each position. The page count is the list size, so the list is filled before
 * the adapter is set.
 */
package com.veldaza.englishdoyen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veldaza.englishdoyen.ui.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次使用时的介绍页，最后一页进入登录界面
 */
public class Viewpage extends Activity {
	/**
	 * Pages in display order; the adapter reuses these instances instead of inflating again.
	 */
	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);
		views.add(View.inflate(this, R.layout.view1, null));
		views.add(View.inflate(this, R.layout.view2, null));
		views.add(View.inflate(this, R.layout.view3, null));
		// Index 2 is the last of the three pages, so only that page leads on to login.
		views.get(2).findViewById(R.id.iv_onstart_3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Viewpage.this, LoginActivity.class));
				// Finishing removes the intro from the back stack, so Back from login does not
				// return here.
				finish();
			}
		});
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The key object for each page is the page View itself, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				// Returning the view makes it the key that isViewFromObject compares.
				return views.get(position);
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}
		});
	}
}
