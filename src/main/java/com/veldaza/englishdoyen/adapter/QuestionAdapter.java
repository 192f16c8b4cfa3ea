/*
 * Shows one multiple-choice question at a time, chosen by the index local. In listening form (xml
 * equal to "1") an image plays an mp3 named after the item content; otherwise the content is
 * printed as the question text. Option rows get onClickA listeners, which set the static letter
 * choose, write it to the question captured by that listener and redraw the markers through
 * onChooseClick. The adapter's own onClick handles the listening image by toggling one static
 * MediaPlayer: the first tap starts playback and the next stops and releases it. Because choose
 * and play are static, every instance shares them.
 */
package com.veldaza.englishdoyen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.bean.QuestionListeningBean;
import com.veldaza.englishdoyen.ui.square.QuestionListeningActivity;

import java.util.List;

public class QuestionAdapter extends ArrayWapperAdapter<QuestionListeningBean> implements
		View.OnClickListener {

	private boolean isPaused = false;
	public String xml;
	public int local = 0;
	/**
	 * Null when nothing is playing; onClick uses that to choose between starting and stopping.
	 */
	public static MediaPlayer play;

	private ViewHolder holder;
	public char chooses;
	/**
	 * Static, so every instance reads and writes the same selected letter.
	 */
	public static char choose;
	public String mp3Name;
	private Context context;
	private String path;

	private List<QuestionListeningBean> list;

	public int initdata;
	public static int[] count;

	public final class ViewHolder {
		public ImageView listening; // 句子

		public TextView Num;

		public TextView textViewA; // 四种答案
		public TextView textViewB;
		public TextView textViewC;
		public TextView textViewD;

		public ImageView btA;
		public ImageView btB;
		public ImageView btC;
		public ImageView btD;

		public LinearLayout ly_a;
		public LinearLayout ly_b;
		public LinearLayout ly_c;
		public LinearLayout ly_d;
	}

	public QuestionAdapter(Context context, List<QuestionListeningBean> list,
			String xml, String path, int initdata) {

		super(context, list);
		this.context = context;
		this.list = list;
		this.xml = xml;
		this.path = path;
		this.initdata = initdata;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public View getView(int id, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(R.layout.question_row, null);
			holder = new ViewHolder();

			holder.Num = (TextView) convertView
					.findViewById(R.id.textViewContent);
			holder.listening = (ImageView) convertView
					.findViewById(R.id.ivcontent);
			Log.e("TAG", initdata + "");
			// A value of 10 hides the listening image on inflation; the branches below set its
			// visibility again on every bind.
			if (initdata == 10) {
				holder.listening.setVisibility(View.INVISIBLE);
			} else {
				holder.listening.setVisibility(View.VISIBLE);
			}
			holder.textViewA = (TextView) convertView
					.findViewById(R.id.questionA);
			holder.textViewB = (TextView) convertView
					.findViewById(R.id.questionB);
			holder.textViewC = (TextView) convertView
					.findViewById(R.id.questionC);
			holder.textViewD = (TextView) convertView
					.findViewById(R.id.questionD);
			holder.btA = (ImageView) convertView
					.findViewById(R.id.quentionButtonA);
			holder.btB = (ImageView) convertView
					.findViewById(R.id.quentionButtonB);
			holder.btC = (ImageView) convertView
					.findViewById(R.id.quentionButtonC);
			holder.btD = (ImageView) convertView
					.findViewById(R.id.quentionButtonD);

			holder.ly_a = (LinearLayout) convertView
					.findViewById(R.id.Questionchoose_A);
			holder.ly_b = (LinearLayout) convertView
					.findViewById(R.id.Questionchoose_B);
			holder.ly_c = (LinearLayout) convertView
					.findViewById(R.id.Questionchoose_C);
			holder.ly_d = (LinearLayout) convertView
					.findViewById(R.id.Questionchoose_D);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}


		// New listeners are made on every bind because each one captures the item at local when it
		// is constructed.
		holder.ly_a.setOnClickListener(new onClickA(id));
		holder.ly_b.setOnClickListener(new onClickA(id));
		holder.ly_c.setOnClickListener(new onClickA(id));
		holder.ly_d.setOnClickListener(new onClickA(id));

		QuestionListeningBean exam = getItem(local);

		if (xml.equals("1")) {
			holder.Num.setText((exam.getNum() + "." + "Question"));
			// Only row position 0 shows the play image; with getCount fixed at one, that is the
			// only row.
			if (id == 0) {
				holder.listening.setVisibility(View.VISIBLE);
			} else {
				holder.listening.setVisibility(View.GONE);

			}
			holder.listening.setOnClickListener(this);
			holder.textViewA.setText(exam.getA());
			holder.textViewB.setText(exam.getB());
			holder.textViewC.setText(exam.getC());
			holder.textViewD.setText(exam.getD());

			onChooseClick();
		} else {
			holder.listening.setVisibility(View.GONE);
			holder.Num.setText(exam.getNum() + "." + exam.getContent());
			holder.textViewA.setText(exam.getA());
			holder.textViewB.setText(exam.getB());
			holder.textViewC.setText(exam.getC());
			holder.textViewD.setText(exam.getD());

			onChooseClick();
		}

		// Colours are set after both branches so every bound row uses white text.
		holder.Num.setTextColor(Color.WHITE);
		holder.textViewA.setTextColor(Color.WHITE);
		holder.textViewB.setTextColor(Color.WHITE);
		holder.textViewC.setTextColor(Color.WHITE);
		holder.textViewD.setTextColor(Color.WHITE);

		
		return convertView;
	}

	public class onClickA implements View.OnClickListener {

		/**
		 * Initialised when the listener is constructed, so it holds the item that was at local
		 * during that getView call.
		 */
		QuestionListeningBean exam = getItem(local);

		private int id = 0;

		public onClickA(int id) {

			this.id = id;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.Questionchoose_A:
				choose = 'A';
				break;
			case R.id.Questionchoose_B:
				choose = 'B';
				break;
			case R.id.Questionchoose_C:
				choose = 'C';
				break;
			case R.id.Questionchoose_D:
				choose = 'D';
				break;

			}

			// Writes to the captured question, not to QuestionListeningActivity.exam as the
			// adapter's own onClick does.
			exam.setChoose(choose);
			onChooseClick();
		}
	}

	/**
	 * Sets all four markers to the unselected drawable, then swaps in the selected one for the
	 * current letter; a char outside 'A' to 'D' leaves all four unselected.
	 */
	public void onChooseClick() {

		holder.btA.setImageResource(R.drawable.qu_choosea2);
		holder.btB.setImageResource(R.drawable.qu_chooseb2);
		holder.btC.setImageResource(R.drawable.qu_choosec2);
		holder.btD.setImageResource(R.drawable.qu_choosed2);

		switch (choose) {
		case 'A':
			holder.btA.setImageResource(R.drawable.qu_choosea1);
			break;
		case 'B':
			holder.btB.setImageResource(R.drawable.qu_chooseb1);
			break;
		case 'C':
			holder.btC.setImageResource(R.drawable.qu_choosec1);
			break;
		case 'D':
			holder.btD.setImageResource(R.drawable.qu_choosed1);
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 句子
		case R.id.ivcontent:

			QuestionListeningBean se = list.get(local);

			// Plain concatenation, so path must already end with a separator; e.g. path "audio/"
			// and content "12" give "audio/12.mp3".
			mp3Name = path + se.getContent().toString() + ".mp3";

			Log.d("file", mp3Name);
			if (play == null) {
				play = new MediaPlayer();
				try {

					play.setDataSource(mp3Name);
					// prepare() loads the file synchronously, so start() begins with the data
					// ready.
					play.prepare();
					play.start();
				} catch (Exception e) {
					e.printStackTrace();
					play.release();// 没准备好的播放器不留着
					play = null;
				}
			} else {
				// A tap while a player exists stops and frees it, so the following tap builds a
				// new player and plays from the start.
				play.stop();
				play.release();
				play = null;
			}
			break;
		case R.id.Questionchoose_A:
			choose = 'A';
			break;
		case R.id.Questionchoose_B:
			choose = 'B';
			break;
		case R.id.Questionchoose_C:
			choose = 'C';
			break;
		case R.id.Questionchoose_D:
			choose = 'D';
			break;
		}

		// Runs for every click handled here, including the play image, so the activity's question
		// gets whatever letter choose currently holds.
		QuestionListeningActivity.exam.get(local).setChoose(choose);
		onChooseClick();
	}

}
