/*
 * Feeds a list view one text row per string. setRecordInfo replaces the whole list and asks the
 * view to redraw. getView then inflates a row or reuses a recycled one and binds the string at
 * that position. The list starts empty, so no rows show until data is set.
 */
package com.jaldania.pregnant.home.Newborn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldania.pregnant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新生儿检测首页：合格或不合格时列出的指标，每行一条文字
 */
public class NewbornMainAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<String> recordInfo;

	public NewbornMainAdapter(Context context) {
		mContext = context;
		recordInfo = new ArrayList<String>();
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * 供外界设置数据
	 * @param recordInfo
	 */
	public void setRecordInfo(List<String> recordInfo) {
		// The caller's list is kept by reference, so the caller's later edits appear on the next
		// redraw. A null list would make getCount throw.
		this.recordInfo = recordInfo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return recordInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return recordInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_newborn_main, parent, false);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			// The holder rides on the row's tag, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_content.setText(recordInfo.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_content;
	}
}
