/*
 * Lists system messages, each row showing the message number and content, its time, and a trash
 * button. Every bind attaches a new MyClick that captures the row's position. Tapping trash opens
 * a confirmation dialog; confirming passes the message's number to DBService.setNewsReadable and
 * then removes the entry from the adapter.
 */
package com.veldaza.englishdoyen.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.bean.EmailBean;
import com.veldaza.englishdoyen.db.DBService;

import java.util.List;

public class SystemNewsAdapter extends ArrayWapperAdapter<EmailBean> {
	private Context context;
	private DBService dbs;
	private List<EmailBean> list;

	/**
	 * The captured id is the adapter position at bind time, not the message number.
	 */
	public class MyClick implements View.OnClickListener {
		int id;

		MyClick(int i) {
			id = i;
		}

		@Override
		public void onClick(View v) {
			// 删除一条记录
			new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("确定删除?")
					.setIcon(R.drawable.appicon)
					.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The entry is looked up by the captured position when the
									// dialog is confirmed, so that position must still refer to
									// the same entry at that moment.
									EmailBean bean = getItem(id);
									dbs.setNewsReadable(bean.geteNum());
									remove(list.get(id));
								}
							}).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * This form leaves context, dbs and list unset, and the delete path uses all three, so
	 * deleting needs the two-argument constructor.
	 */
	public SystemNewsAdapter(Context context) {
		super(context);
	}

	public SystemNewsAdapter(Context c, List<EmailBean> list) {
		super(c, list);
		context = c;
		// One DBService is created per adapter and used by every delete confirmation.
		dbs = new DBService(context);
		this.list = list;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewLiveHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = inflate(R.layout.systemnews_listview_item, null);
			holder = new ViewLiveHolder();
			holder.r1 = (RelativeLayout) view
					.findViewById(R.id.rl_systemnews);
			holder.tv_news = (TextView) view.findViewById(R.id.tv_news);
			holder.tv_data = (TextView) view.findViewById(R.id.tv_data);
			holder.btn_trash = (ImageButton) view.findViewById(R.id.btn_trash);
			view.setTag(holder);
		} else {
			holder = (ViewLiveHolder) view.getTag();
		}

		EmailBean current = getItem(position);
		// A message numbered 5 with content "hello" shows as "5. hello".
		holder.tv_news.setText(current.geteNum() + ". " + current.getContent());
		holder.tv_data.setText(current.getTime());
		// A fresh listener is set on every bind, so a recycled row's trash button acts on its
		// current position.
		holder.btn_trash.setOnClickListener(new MyClick(position));

		return view;
	}

	/**
	 * 视图缓存对象
	 */
	public static class ViewLiveHolder {
		RelativeLayout r1;
		TextView tv_news;
		TextView tv_data;
		ImageButton btn_trash;
	}
}
