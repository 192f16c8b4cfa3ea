/*
 * Shows one Chinese sentence prompt at a time for a Chinese-to-English exercise. The count is
 * fixed at 1, and the text comes from the item at index local, not from the position passed in.
 * The row is inflated once, its text view is cached in a holder set as the view tag, and each bind
 * writes the item's number and Chinese text in black.
 */
package com.veldaza.englishdoyen.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.util.RecorderUtil;
import com.veldaza.englishdoyen.bean.SenToEngBean;

import java.util.List;

/**
 * 汉译英
 */
public class SentenceVoiceAdapter extends ArrayWapperAdapter<SenToEngBean> {

	private Context context;
	private String path;

	private ViewHolder holder;
	private String mp3Path;
	private List<SenToEngBean> list;
	
	private RecorderUtil reocrder; // 录音器
	private Intent intent;
	private static final int REQUEST_CODE = 1234;
	
	private MediaPlayer play;
	
	private List<ResolveInfo> activities ;

	/**
	 * 控制当前页数
	 */
	public int local = 0;

	public SentenceVoiceAdapter(Context context, List<SenToEngBean> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	// 返回当前一个
	@Override
	public int getCount() {
		// With one row, the caller moves between sentences by changing local, not by scrolling.
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// The layout is inflated with the adapter's own context.
			convertView = LinearLayout.inflate(context, R.layout.sentencevoice_row, null);
			holder = new ViewHolder();

			holder.tContent = (TextView) convertView.findViewById(R.id.tvChinese);

			convertView.setTag(holder);

		} else {
			// The holder field is replaced on each bind, so it always refers to the row most
			// recently bound.
			holder = (ViewHolder) convertView.getTag();
		}

		// An item numbered 3 shows as "3. " followed by its Chinese text; an index local outside
		// the list fails here.
		holder.tContent.setText( list.get(local).getNum()+". "+list.get(local).getChinese());

		holder.tContent.setTextColor(Color.BLACK);

		return convertView;
	}

	/*
	 * 控制ListView 的控件和数据
	 */
	public final class ViewHolder {
		public TextView tContent;

	}

}
