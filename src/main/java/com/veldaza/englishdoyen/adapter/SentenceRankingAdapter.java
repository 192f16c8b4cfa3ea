/*
 * Binds ranking entries to rows showing rank, avatar, name and score, reusing each inflated row
 * through a holder stored as its tag. The rank is the list position plus one. The avatar is first
 * set to a rounded default picture and is replaced by a rounded bitmap loaded from the entry's
 * head-image URL only when that URL is not empty.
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

public class SentenceRankingAdapter extends ArrayWapperAdapter<SentenceRankingBean>  {
	
	private Context context ;
	private OnBtnClickListener onBtnClickListener;
	
	public SentenceRankingAdapter(Context c) {
		super(c);
		context = c ;
	}

	public SentenceRankingAdapter(Context context,
			List<SentenceRankingBean> list) {
		super(context, list);
		this.context = context ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewLiveHolder holder = null ;
		
		View view = convertView ;
		
		if( view == null ){
			view = inflate(R.layout.word_ranking_listview_item, null); 
			
			holder = new ViewLiveHolder();
			holder.number = (TextView) view.findViewById(R.id.hight_number_tv);
            holder.head = (ImageView)view.findViewById(R.id.hight_head);
            holder.name = (TextView)view.findViewById(R.id.hight_name);
            holder.address = (TextView)view.findViewById(R.id.hight_addresss);
			
			view.setTag(holder);
		}else{
			holder = (ViewLiveHolder) view.getTag();
		}
		
		SentenceRankingBean current = getItem(position);
		// Position 0 shows "1" and position 9 shows "10", so the rank follows the order of the
		// backing list.
		holder.number.setText(position+1+"");
		// The default is set on every bind, so a recycled row whose new entry has no URL does not
		// keep the previous entry's avatar.
		Drawable drawable2d =  context.getResources().getDrawable(R.drawable.main_photo);
		holder.head.setImageBitmap(ImageTools.toRoundBitmap(ImageTools
				.drawableToBitmap(drawable2d)));
		holder.name.setText(current.getName());
		// The score is shown after the existing label, for example "分数:85" for an achiever value
		// of 85.
		holder.address.setText("分数:"+current.getAchiever());
		String url = current.getHeadImageUrl();
		// A null or empty URL keeps the default picture set above.
		if (!TextUtils.isEmpty(url)) {
			// 转换圆角图标
			holder.head.setImageBitmap(ImageTools.toRoundBitmap(BitmapUtils.getBitmap(url)));
		}
		
		return view;
	}
	
	/**
	 * Holds the row's views, looked up once when the row is inflated and then read back from the
	 * view tag.
	 */
	public static class ViewLiveHolder{
        TextView number;
        ImageView head;
        TextView name;
        TextView address;
        TextView integral;
    }
	
	public void setOnBtnClickListener(OnBtnClickListener l){
		onBtnClickListener = l ;
	}


}
