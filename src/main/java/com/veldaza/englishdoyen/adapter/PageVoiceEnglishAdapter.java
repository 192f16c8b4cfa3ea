/*
 * Shows one spelling item at a time: the number and Chinese meaning of the item at index local,
 * with an EditText where the learner types the English word. Typed text reaches the list only
 * through setExamInput, which writes it to both this adapter's list and
 * WordPlayVoiceEnglishActivity.exam, so it must run before scoring. scoreCompute and getRightNum
 * check each stored input against its answer, ignoring case and surrounding spaces. The listen and
 * example buttons speak the word or show its example sentence.
 */
package com.veldaza.englishdoyen.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.util.TToSpeech;
import com.veldaza.englishdoyen.bean.ExamVoiceEnglishBean;
import com.veldaza.englishdoyen.ui.square.WordPlayVoiceEnglishActivity;

import java.util.List;

public class PageVoiceEnglishAdapter extends ArrayWapperAdapter<ExamVoiceEnglishBean> implements View.OnClickListener {
	private static TToSpeech textTospeech;
	private ViewHolder holder;
	/**
	 * Same list passed to the superclass, kept so the scoring methods can index and size it
	 * directly.
	 */
	public List<ExamVoiceEnglishBean> exam;
	private String DEBUG_TAG = "PageAdapter";
	public int local=0;
	public int fg = 0;
	/**
	 * Last trimmed text saved by setExamInput; in normal mode getView puts it back into the field.
	 */
	public String eInput = "";
	 public int wrongExamModel = 0;
	public PageVoiceEnglishAdapter(Context context, List<ExamVoiceEnglishBean> list) {
		super(context, list);
		exam = list;
		if (textTospeech != null) {
			textTospeech.shutdown();// 释放上一个界面的语音引擎
		}
		textTospeech = new TToSpeech(context);
		textTospeech.initTTS();//初始化
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(DEBUG_TAG, "调用了getView()！");
		
		if (convertView == null) {
			convertView = inflate(R.layout.main_square_word2, null);
			
			holder = new ViewHolder();

			
			holder.e1=(EditText)convertView.findViewById(R.id.editText1);			
			holder.t2=(TextView)convertView.findViewById(R.id.tvChinese);
			holder.t1=(TextView)convertView.findViewById(R.id.tvNum);
			holder.tv_example=(TextView)convertView.findViewById(R.id.tv_example);
			
			holder.btn1=(ImageButton)convertView.findViewById(R.id.listenButton);
			holder.btn2=(ImageButton)convertView.findViewById(R.id.exampleButton);
			
			
			holder.btn1.setOnClickListener(this);
			holder.btn2.setOnClickListener(this);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.t1.setText(exam.get(local).geteNum()+".");
		holder.t2.setText(exam.get(local).geteChinese());
		holder.tv_example.setText("");
		// In review mode the field shows the item's content, and setKeyListener(null) blocks
		// further typing.
		if(wrongExamModel==0){
			holder.e1.setText(eInput);
		}else {
			holder.e1.setText(exam.get(local).geteContent());
			holder.e1.setKeyListener(null);
		}

		return convertView;
	}
	public final class ViewHolder{ 
	    public EditText e1;
	    public TextView tv_example;
	    public TextView t1;
	    public TextView t2;
	    public ImageButton btn1,btn2;
	} 
	
	public void setExamInput(){
		// Reads from the holder of the last bound row, so getView must have run first.
		eInput = holder.e1.getText().toString().trim();
		exam.get(local).seteInput(eInput);
		WordPlayVoiceEnglishActivity.exam.get(local).seteInput(eInput);
	}
	
	public double scoreCompute(){
		int right = 0;
		for(int i=0;i<exam.size();i++){
			right += judgeRight(i);
			Log.i("DEBUG", i+" "+exam.get(i).geteInput());
		}
		// Percentage of items answered right, e.g. 7 right out of 10 gives 70.0; an empty list
		// computes 0.0/0 and yields NaN.
		double score = (1.0*right/exam.size())*100;
		Log.i("DEBUG", "right: "+ right);
		Log.i("DEBUG", "score: "+ score);
		return score;
	}
	
	public int judgeRight(int j){
		// Counts as right when answer and input match after trimming, ignoring case, e.g. " Apple"
		// and "apple" match.
		if(exam.get(j).geteAnswer().trim().equalsIgnoreCase(exam.get(j).geteInput().trim())){
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Same count as scoreCompute, without the logging or the percentage.
	 */
	public int getRightNum(){
		int right = 0;
		for(int i=0;i<exam.size();i++){
			right += judgeRight(i);
		}
		return right;
	}

	@Override
	public void onClick(View v) {
		// This local variable hides the exam list field inside onClick.
		ExamVoiceEnglishBean exam = getItem(local);
		switch(v.getId()){
		case R.id.exampleButton:
			holder.tv_example.setText(exam.geteInstance());
			break;
		case R.id.listenButton:
			textTospeech.textToSpeech(exam.geteContent());
			break;
		}

	}

}
