/*
 * Shows one multiple-choice sentence question at a time: the count is fixed at 1, and the question
 * shown is picked by the public field local rather than by the list position. Tapping one of the
 * four option rows stores its letter in choose, copies it into SentenceChineseActivity.exam at
 * index local, and redraws the option images. Tapping the listen button builds an mp3 path from
 * the constructor's prefix and the item's mp3 name, then plays it through a MediaPlayer that is
 * static and so shared by every instance. The holder field keeps the last bound row so that click
 * handling can repaint it.
 */
package com.veldaza.englishdoyen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.bean.EngToSen;
import com.veldaza.englishdoyen.ui.square.SentenceChineseActivity;

import java.util.List;

public class SentenceChineseAdapter extends ArrayWapperAdapter<EngToSen> implements
		View.OnClickListener {

	private Context context;
	private String path;
	/**
	 * Created on the first play and reset before each later play, so one player is reused for
	 * every clip.
	 */
	public static MediaPlayer play;

	/**
	 * Holds '\0' until an option is tapped; that value matches no case in onChooseClick, so all
	 * four options then show their unselected images.
	 */
	public char choose;

	/**
	 * Set by getView and used by onChooseClick, so getView must have run before any click reaches
	 * onClick.
	 */
	private ViewHolder holder;
	private String mp3Path;
	/**
	 * 控制当前页数
	 */
	public int local = 0;
	
	private List<EngToSen> list;

	public SentenceChineseAdapter(Context context, List<EngToSen> list,String path) {
		super(context, list);
		this.context = context;
		this.list = list;
		this.mp3Path = path;
	}

	//返回当前一个
	@Override
	public int getCount() {
		// Because the count is 1, the list asks only for position 0; what that row shows comes
		// from local.
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflate(R.layout.sentencech_row, null);

			holder = new ViewHolder();
			holder.Num = (TextView) convertView.findViewById(R.id.textViewNum);
			holder.btListener = (ImageButton) convertView
					.findViewById(R.id.imageButtonlistener);
			holder.textViewA = (TextView) convertView
					.findViewById(R.id.textViewA);
			holder.textViewB = (TextView) convertView
					.findViewById(R.id.TextViewB);
			holder.textViewC = (TextView) convertView
					.findViewById(R.id.TextViewC);
			holder.textViewD = (TextView) convertView
					.findViewById(R.id.TextViewD);

			// 图片
			holder.btA = (ImageView) convertView
					.findViewById(R.id.imageButtonA);
			holder.btB = (ImageView) convertView
					.findViewById(R.id.ImageButtonB);
			holder.btC = (ImageView) convertView
					.findViewById(R.id.ImageButtonC);
			holder.btD = (ImageView) convertView
					.findViewById(R.id.ImageButtonD);

			holder.ly_a = (LinearLayout) convertView
					.findViewById(R.id.choose_A);

			holder.ly_b = (LinearLayout) convertView
					.findViewById(R.id.choose_B);
			holder.ly_c = (LinearLayout) convertView
					.findViewById(R.id.choose_C);
			holder.ly_d = (LinearLayout) convertView
					.findViewById(R.id.choose_D);

			// 设置点击事件
			holder.btListener.setOnClickListener(this);
			holder.ly_a.setOnClickListener(this);
			holder.ly_b.setOnClickListener(this);
			holder.ly_c.setOnClickListener(this);
			holder.ly_d.setOnClickListener(this);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 刷新选项图片
		onChooseClick();

		// Reads local, not position, so changing local and redrawing moves to another question.
		EngToSen exam = getItem(local);

		holder.Num.setText(exam.getNum() + ".");
		holder.textViewA.setText(exam.getA());
		holder.textViewB.setText(exam.getB());
		holder.textViewC.setText(exam.getC());
		holder.textViewD.setText(exam.getD());

		holder.Num.setTextColor(Color.WHITE);
		holder.textViewA.setTextColor(Color.WHITE);
		holder.textViewB.setTextColor(Color.WHITE);
		holder.textViewC.setTextColor(Color.WHITE);
		holder.textViewD.setTextColor(Color.WHITE);

		return convertView;
	}

	// 设置选中
	public void onChooseClick() {
		// All four options are reset to their unselected images first, so at most one highlight
		// remains after the switch.
		holder.btA.setImageResource(R.drawable.qu_choosea2);
		holder.btB.setImageResource(R.drawable.qu_chooseb2);
		holder.btC.setImageResource(R.drawable.qu_choosec2);
		holder.btD.setImageResource(R.drawable.qu_choosed2);

		switch (choose) {
		case 'A':
			holder.btA.setImageResource(R.drawable.choicea1);
			break;
		case 'B':
			holder.btB.setImageResource(R.drawable.choiceb1);
			break;
		case 'C':
			holder.btC.setImageResource(R.drawable.choicec1);
			break;
		case 'D':
			holder.btD.setImageResource(R.drawable.choiced1);
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageButtonlistener: 
			// The prefix is joined directly to the name: prefix "dir/" and mp3 name "s12" give
			// "dir/s12.mp3", so the prefix must end with a separator.
			path = mp3Path+list.get(local).getMp3Name().toString()+ ".mp3";
			Log.d("mp",path);
			if (play == null)
				play = new MediaPlayer();
			else{
				// reset returns the player to its idle state, which setDataSource needs when the
				// player already holds an earlier clip.
				play.reset();
			}
			// Any failure, such as a missing file, is only printed; no sound plays and the code
			// below still runs.
			try {
				play.setDataSource(path);
				play.prepare();
				play.start();

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.choose_A:
			choose = 'A';
			break;
		case R.id.choose_B:
			choose = 'B';
			break;
			
		case R.id.choose_C:
			choose = 'C';
			break;
			
		case R.id.choose_D:
			choose = 'D';
			break;

		}
		// Runs for every click, the listen button included, where it stores the current choose
		// value again unchanged.
		SentenceChineseActivity.exam.get(local).setChoose(choose);
		
		onChooseClick();
	}

	/*
	 * 控制ListView 的控件和数据
	 */
	public final class ViewHolder {
		public TextView Num;
		public ImageButton btListener;
		public TextView textViewA, textViewB, textViewC, textViewD;
		public ImageView btA, btB, btC, btD;

		public LinearLayout ly_a, ly_b, ly_c, ly_d;

	}

}
