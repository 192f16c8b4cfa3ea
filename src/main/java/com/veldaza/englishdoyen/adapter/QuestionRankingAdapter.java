/*
 * Binds one ranking row per list entry, showing the 1-based rank, the name, the score after a
 * label, and a round avatar. The avatar is first set to a rounded copy of the default photo. When
 * the entry's head-image URL is not empty, it is replaced by a rounded bitmap fetched from that
 * URL.
 */
package com.veldaza.englishdoyen.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.tool.ImageTools;
import com.veldaza.englishdoyen.api.util.BitmapUtils;
import com.veldaza.englishdoyen.bean.SentenceRankingBean;

import java.util.List;

public class QuestionRankingAdapter extends ArrayWapperAdapter<SentenceRankingBean> {

	private Context context;

	private OnBtnClickListener onBtnClickListener;

	public QuestionRankingAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	public QuestionRankingAdapter(Context context,List<SentenceRankingBean> list) {
		super(context,list);
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewLiveHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewLiveHolder();
			
			convertView = inflate(R.layout.word_ranking_listview_item, null);
			viewHolder.number = (TextView) convertView.findViewById(R.id.hight_number_tv);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.hight_head);
			viewHolder.name = (TextView) convertView.findViewById(R.id.hight_name);
			viewHolder.address = (TextView) convertView.findViewById(R.id.hight_addresss);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewLiveHolder) convertView.getTag();
		}
		
		SentenceRankingBean bean = getItem(position);
		// position is zero-based and the addition happens before concatenation with the empty
		// string, so position 0 shows "1".
		viewHolder.number.setText(position + 1 + "");
		
		// The default photo is set first so that, when the URL is empty, a recycled row does not
		// keep another entry's avatar.
		Drawable drawable = context.getResources().getDrawable(R.drawable.main_photo);  
        viewHolder.head.setImageBitmap(ImageTools.toRoundBitmap(ImageTools.drawableToBitmap(drawable)));
        
		viewHolder.name.setText(bean.getName());
		viewHolder.address.setText("分数:" + bean.getAchiever());
		String url = bean.getHeadImageUrl();
		// TextUtils.isEmpty treats both null and "" as empty, so either keeps the default photo.
		if(!TextUtils.isEmpty(url)){
			viewHolder.head.setImageBitmap(ImageTools.toRoundBitmap(BitmapUtils.getBitmap(url)));
		}
		
		return convertView;
	}

	public void setOnBtnClickListener(OnBtnClickListener l) {
		onBtnClickListener = l;
	}

	/**
	 * Cached in each row's tag on inflation so recycled rows skip the findViewById lookups.
	 */
	public static class ViewLiveHolder {
		TextView number; // 数值
		ImageView head; // 头像
		TextView name; // 名字
		TextView address; // 积分
		TextView integral; 
	}

}
