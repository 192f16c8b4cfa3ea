/*
 * Shows one multiple-choice exam item at a time, picked from a list of ExamBean by the public
 * index local rather than by adapter position. getView fills in the number, hint and four options,
 * and sends every button and option-row click to onClick on this same adapter. A click on an
 * option row stores the letter in choose and copies it into the matching item of
 * WordPlayVoiceActivity.exam. onChooseClick then redraws the four marker images so only the chosen
 * letter is highlighted. A static text-to-speech engine reads the item's content aloud on demand.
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
import com.veldaza.englishdoyen.api.util.TToSpeech;
import com.veldaza.englishdoyen.bean.ExamBean;
import com.veldaza.englishdoyen.ui.square.WordPlayVoiceActivity;

import java.util.List;

public class PageVoiceAdapter extends ArrayWapperAdapter<ExamBean> implements View.OnClickListener{
	/**
	 * Static, so building a new adapter can shut down the engine left by the previous one before
	 * starting its own; this field keeps one engine alive at a time.
	 */
	private static TToSpeech textTospeech;
	/**
	 * Holder of the most recently bound row; onClick and onChooseClick work on it, so getView must
	 * run before any click reaches them.
	 */
	private ViewHolder holder;
	private String DEBUG_TAG = "PageAdapter";
	/**
	 * Index into the list of the item to show; getCount pins the list view to one row, so this
	 * field alone decides which item appears.
	 */
	public int local=0;
	 /**
	  * Zero hides the hint until the remind button is pressed; any other value shows it as soon as
	  * the item is bound.
	  */
	 public int wrongExamModel=0;
	 /**
	  * Selected letter, 'A' to 'D'; the default char zero matches no case in onChooseClick, so no
	  * marker is highlighted.
	  */
	 public char choose;
	public PageVoiceAdapter(Context context, List<ExamBean> list) {
		super(context, list);
		if (textTospeech != null) {
			textTospeech.shutdown();// 释放上一个界面的语音引擎
		}
		// Initialised right away so a listen click can speak without further setup.
		textTospeech = new TToSpeech(context);
		textTospeech.initTTS();//初始化
	}

	@Override
	public int getCount() {
		// Always one row: the adapter shows the item at local, not one row per list entry.
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(DEBUG_TAG, "调用了getView()！");
		
		// Views are looked up and listeners wired only when a new row is inflated; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = inflate(R.layout.main_square_word1, null);
			
			holder = new ViewHolder();

			holder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
			holder.tv_example=(TextView)convertView.findViewById(R.id.tv_example);
			holder.tv_remind=(TextView)convertView.findViewById(R.id.tv_remind);
			holder.t1=(TextView)convertView.findViewById(R.id.t1);
			holder.t2=(TextView)convertView.findViewById(R.id.t2);
			holder.t3=(TextView)convertView.findViewById(R.id.t3);
			holder.t4=(TextView)convertView.findViewById(R.id.t4);
			holder.r1=(ImageView)convertView.findViewById(R.id.sel_a);
			holder.r2=(ImageView)convertView.findViewById(R.id.sel_b);
			holder.r3=(ImageView)convertView.findViewById(R.id.sel_c);
			holder.r4=(ImageView)convertView.findViewById(R.id.sel_d);
			holder.btn1=(ImageButton)convertView.findViewById(R.id.listenButton);
			holder.btn2=(ImageButton)convertView.findViewById(R.id.exampleButton);
			holder.btn3=(ImageButton)convertView.findViewById(R.id.remindButton);
			
			holder.l1=(LinearLayout)convertView.findViewById(R.id.l_a);
			holder.l2=(LinearLayout)convertView.findViewById(R.id.l_b);
			holder.l3=(LinearLayout)convertView.findViewById(R.id.l_c);
			holder.l4=(LinearLayout)convertView.findViewById(R.id.l_d);
			
			holder.btn1.setOnClickListener(this);
			holder.btn2.setOnClickListener(this);
			holder.btn3.setOnClickListener(this);
			
			holder.l1.setOnClickListener(this);
			holder.l2.setOnClickListener(this);
			holder.l3.setOnClickListener(this);
			holder.l4.setOnClickListener(this);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Markers are redrawn from the current choose on every bind, so a rebound row shows the
		// current selection.
		onChooseClick();
		
		
		ExamBean exam=getItem(local);
		
		holder.tv_num.setText(exam.geteNum()+".");
		// The example sentence is cleared on each bind and filled only when the example button is
		// pressed.
		holder.tv_example.setText("");
		holder.tv_remind.setText(exam.geteContent());
		if(wrongExamModel==0){
			holder.tv_remind.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_remind.setVisibility(View.VISIBLE);
		}
		holder.t1.setText(exam.geteSelA());
		holder.t2.setText(exam.geteSelB());
		holder.t3.setText(exam.geteSelC());
		holder.t4.setText(exam.geteSelD());
		

		return convertView;
	}
	public final class ViewHolder{ 
	    public TextView tv_num;
	    public TextView tv_example;
	    public TextView tv_remind;
	    
	    public TextView t1;
	    public TextView t2;
	    public TextView t3;
	    public TextView t4;
	    
	    public ImageView r1;
	    public ImageView r2;
	    public ImageView r3;
	    public ImageView r4;
	    
	    public ImageButton btn1;
	    public ImageButton btn2;
	    public ImageButton btn3;
	    
	    public LinearLayout l1;
	    public LinearLayout l2;
	    public LinearLayout l3;
	    public LinearLayout l4;
	} 
	/**
	 * Resets all four markers to their plain drawables before highlighting one, so a previous
	 * letter never stays lit after the choice changes.
	 */
	public void onChooseClick(){
		holder.r1.setImageResource(R.drawable.word_a);
		holder.r2.setImageResource(R.drawable.word_b);
		holder.r3.setImageResource(R.drawable.word_c);
		holder.r4.setImageResource(R.drawable.word_d);
		switch (choose){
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
		}
	}
	

	@Override
	public void onClick(View v) {
		// Fetched up front because the example and listen cases need the current item's text.
		ExamBean exam = getItem(local);
		switch(v.getId()){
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
			holder.tv_example.setText(exam.geteInstance());
			break;
		case R.id.listenButton:
			textTospeech.textToSpeech(exam.geteContent());
			break;
		case R.id.remindButton:
			holder.tv_remind.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// Runs after every click, not only option rows, so the activity's copy of the item always
		// holds the current letter; a button click writes back the unchanged value.
		WordPlayVoiceActivity.exam.get(local).seteChoose(choose);
		onChooseClick();
		}

}
