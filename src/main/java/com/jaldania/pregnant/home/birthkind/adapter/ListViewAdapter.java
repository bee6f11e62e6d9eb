/*
 * Adapts a list of DialogItemVO rows for a single-choice list. Each row shows the item's name and
 * description. Only the row whose position equals checked gets the checked radio image. Callers
 * move the selection with setChecked; no selection state is kept in the items themselves.
 */
package com.jaldania.pregnant.home.birthkind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.birthkind.VO.DialogItemVO;

import java.util.List;

/**
 * 评估方式选择列表：每行显示名称和说明，选中的一行显示勾选标记（单选）。
 */
public class ListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<DialogItemVO> list;
	// 当前选中的行，默认第一行（与 BirthKindActivity 的 pingguflg 初始值 0 一致）
	private int checked = 0;

	public ListViewAdapter(Context context, List<DialogItemVO> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Storing the position and calling notifyDataSetChanged redraws every row, so the mark moves
	 * from the old row to the new one.
	 */
	public void setChecked(int position) {
		checked = position;
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_dialog_selector, parent, false);
		TextView itemname = (TextView) view.findViewById(R.id.tv_itemname);
		TextView content = (TextView) view.findViewById(R.id.tv_content);
		ImageView check = (ImageView) view.findViewById(R.id.img_check);
		DialogItemVO item = list.get(position);
		itemname.setText(item.getItemname());
		content.setText(item.getContent());
		// Exactly one row, the one at position checked, shows radio_checked; every other row shows
		// radio_unchecked.
		check.setImageResource(position == checked ? R.drawable.radio_checked : R.drawable.radio_unchecked);
		return view;
	}
}
