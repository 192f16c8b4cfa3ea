/*
 * Single-page adapter for a four-option word question. It reports one row and binds whichever
 * question sits at index local, so callers change the page by setting local rather than through
 * position. The adapter is itself the click listener for the four option rows and the example
 * button. A click records a letter in choose, copies it onto the matching entry of
 * WordPlayActivity.exam and redraws the option marks.
 */
package com.veldaza.englishdoyen.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.bean.ExamBean;
import com.veldaza.englishdoyen.ui.square.WordPlayActivity;

import java.util.List;

public class PageAdapter extends ArrayWapperAdapter<ExamBean> implements View.OnClickListener {
	private String DEBUG_TAG = "PageAdapter";
	/**
	 * Holder of the most recently inflated or recycled row; onChooseClick and onClick draw into
	 * it, so getView must run before either one.
	 */
	private ViewHolder holder;
	public int local = 0;// 当前页面所在题目的序号
	/**
	 * Selected option letter, 'A' to 'D'; its default zero char matches no case, so no option is
	 * highlighted.
	 */
	public char choose;

	public PageAdapter(Context context, List<ExamBean> exam) {
		super(context, exam);// 调用基类的构造函数初始化基类
	}
	
	@Override
	public int getCount() {
		return 1;// 用getItem(int positon)来替换position
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(DEBUG_TAG, "调用了getView()！");
		if (convertView == null) {
			convertView = inflate(R.layout.main_square_word, null);

			holder = new ViewHolder();

			holder.tContent = (TextView) convertView
					.findViewById(R.id.content);
			holder.tv_example = (TextView) convertView
					.findViewById(R.id.tv_example);

			holder.t1 = (TextView) convertView.findViewById(R.id.t1);
			holder.t2 = (TextView) convertView.findViewById(R.id.t2);
			holder.t3 = (TextView) convertView.findViewById(R.id.t3);
			holder.t4 = (TextView) convertView.findViewById(R.id.t4);

			holder.r1 = (ImageView) convertView.findViewById(R.id.sel_a);
			holder.r2 = (ImageView) convertView.findViewById(R.id.sel_b);
			holder.r3 = (ImageView) convertView.findViewById(R.id.sel_c);
			holder.r4 = (ImageView) convertView.findViewById(R.id.sel_d);

			holder.l1 = (LinearLayout) convertView.findViewById(R.id.l_a);
			holder.l2 = (LinearLayout) convertView.findViewById(R.id.l_b);
			holder.l3 = (LinearLayout) convertView.findViewById(R.id.l_c);
			holder.l4 = (LinearLayout) convertView.findViewById(R.id.l_d);

			holder.btn1 = (ImageButton) convertView
					.findViewById(R.id.exampleButton);
			
			holder.btn1.setOnClickListener(this);
			holder.l1.setOnClickListener(this);
			holder.l2.setOnClickListener(this);
			holder.l3.setOnClickListener(this);
			holder.l4.setOnClickListener(this);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The option marks are redrawn from choose on every bind, so a reused row never keeps a
		// stale highlight.
		onChooseClick();
		ExamBean item = getItem(local);
		holder.tContent.setText(item.geteNum() + ". " + item.geteContent());
		// The example sentence is cleared on each bind and filled only when the example button is
		// clicked.
		holder.tv_example.setText("");
		holder.t1.setText(item.geteSelA());
		holder.t2.setText(item.geteSelB());
		holder.t3.setText(item.geteSelC());
		holder.t4.setText(item.geteSelD());
		
		return convertView;
	}
	
	/**
	 * Resets all four marks to their unselected images, then swaps in the selected image for the
	 * letter in choose; e.g. choose 'C' leaves A, B and D unselected and shows word_c2 on the
	 * third mark.
	 */
	public void onChooseClick() {
		holder.r1.setImageResource(R.drawable.qu_choosea2);
		holder.r2.setImageResource(R.drawable.qu_chooseb2);
		holder.r3.setImageResource(R.drawable.qu_choosec2);
		holder.r4.setImageResource(R.drawable.qu_choosed2);

		switch (choose) {
		case 'A':
			holder.r1.setImageResource(R.drawable.word_a2);
			break;
		case 'B':
			holder.r2.setImageResource(R.drawable.word_b2);
			break;
		case 'C':
			holder.r3.setImageResource(R.drawable.word_c2);
			break;
		case 'D':
			holder.r4.setImageResource(R.drawable.word_d2);
			break;
		default:
			break;
		}
	}

	public final class ViewHolder {
		public ImageButton btn1;
		public LinearLayout l1;
		public LinearLayout l2;
		public LinearLayout l3;
		public LinearLayout l4;
		public TextView t1;
		public TextView t2;
		public TextView t3;
		public TextView t4;
		public TextView tContent;
		public TextView tv_example;
		public ImageView r1;
		public ImageView r2;
		public ImageView r3;
		public ImageView r4;
	}

	@Override
	public void onClick(View v) {
		ExamBean item = getItem(local);
		switch (v.getId()) {
		case R.id.l_a:
			choose = 'A';
			break;
		case R.id.l_b:
			choose = 'B';
			break;
		case R.id.l_c:
			choose = 'C';
			break;
		case R.id.l_d:
			choose = 'D';
			break;
		case R.id.exampleButton:
			holder.tv_example.setText(item.geteInstance());
			break;
		}
		
		// Runs for every handled click, including the example button, which writes back the
		// unchanged choose. The stored answer goes to index local, so local must be a valid index
		// into WordPlayActivity.exam.
		WordPlayActivity.exam.get(local).seteChoose(choose);
		onChooseClick();
	}
}
