/*
 * List adapter that draws one ranking row per AchieveBean: position number, points, name, address
 * and a round avatar. getView reuses a recycled row through its ViewLiveHolder tag and fills it
 * from getItem. It falls back to the bundled default photo when the bean has no avatar URL.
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
import com.veldaza.englishdoyen.bean.AchieveBean;

import java.util.List;

public class AchieveAdapter extends ArrayWapperAdapter<AchieveBean> {
	private Context context;
	private OnBtnClickListener onBtnClickListener;

	public AchieveAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public AchieveAdapter(Context context, List<AchieveBean> exam) {
		super(context, exam);
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewLiveHolder holder = null;
		// A new row is inflated and its views are looked up once; the holder is stored as the tag,
		// so recycled rows skip findViewById.
		if (convertView == null) {
			view = inflate(R.layout.achieve_listview_item, null);
			holder = new ViewLiveHolder();
			holder.number = (TextView) view.findViewById(R.id.hight_number_tv);
			holder.integral = (TextView) view
					.findViewById(R.id.hight_integral_tv);
			holder.head = (ImageView) view.findViewById(R.id.hight_head);
			holder.name = (TextView) view.findViewById(R.id.hight_name);
			holder.address = (TextView) view.findViewById(R.id.hight_addresss);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewLiveHolder) view.getTag();
		}
		AchieveBean item = getItem(position);
		// Rank is one-based: position 0 shows "1".
		holder.number.setText(position + 1 + "");

		Drawable drawable = context.getResources().getDrawable(
				R.drawable.main_photo);
		// The default photo is set on every bind, so a recycled row never keeps the previous
		// bean's avatar when this bean's URL is empty.
		holder.head.setImageBitmap(ImageTools
				.toRoundBitmap(ImageTools.drawableToBitmap(drawable)));
		holder.integral.setText("获得" + item.getAchiever() + "分");
		holder.name.setText(item.getName());
		holder.address.setText(item.getAddress());
		String headImageURL = item.getHeadImageUrl();
		// 设置头像
		if (!TextUtils.isEmpty(headImageURL)) {
			holder.head.setImageBitmap(ImageTools.toRoundBitmap(BitmapUtils
					.getBitmap(headImageURL)));
		}

		return view;
	}

	/**
	 * Cached child views of one row, attached to the row as its tag.
	 */
	public static class ViewLiveHolder {
		TextView number;
		TextView integral;
		ImageView head;
		TextView name;
		TextView address;
	}

	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
		this.onBtnClickListener = onBtnClickListener;
	}
}
