/*
 * Shows each DialogItemVO as one read-only text row. The constructor keeps the caller's list and
 * an inflater for the context, getCount and getItem read that list directly, and getView puts the
 * item's name into the title TextView of a dialog_detail row.
 */
package com.jaldania.pregnant.home.birthkind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.birthkind.VO.DialogItemVO;

import java.util.List;

/**
 * 孕30周前的提示列表：只读文字行。
 */
public class ListViewBeforeThirtyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<DialogItemVO> list;

	public ListViewBeforeThirtyAdapter(Context context, List<DialogItemVO> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id shifts when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.dialog_detail, parent, false);
		TextView title = (TextView) view.findViewById(R.id.title);
		// The list is read at call time through the kept reference, so changes the caller makes to
		// it show once the adapter is notified.
		title.setText(list.get(position).getItemname());
		return view;
	}
}
