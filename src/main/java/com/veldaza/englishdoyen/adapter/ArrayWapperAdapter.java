/*
 * Base list adapter over a List whose items show as plain text by default; subclasses can override
 * getView and use inflate for their own rows. The list is kept by reference, so remove changes the
 * caller's list too, then calls notifyDataSetChanged so the bound list redraws.
 */
package com.veldaza.englishdoyen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装List的列表适配器基类
 */
public class ArrayWapperAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mList;

	public ArrayWapperAdapter(Context context) {
		// Starts with an empty ArrayList, so getCount is 0.
		this(context, new ArrayList<T>());
	}

	public ArrayWapperAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are removed.
		return position;
	}

	// 默认以文字显示每一项
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView; otherwise a new one is made.
		TextView view = convertView instanceof TextView ? (TextView) convertView
				: new TextView(mContext);
		// String.valueOf prints "null" for a null item instead of throwing.
		view.setText(String.valueOf(getItem(position)));
		return view;
	}

	public View inflate(int resource, ViewGroup root) {
		return LayoutInflater.from(mContext).inflate(resource, root);
	}

	public void remove(T item) {
		mList.remove(item);
		notifyDataSetChanged();
	}
}
