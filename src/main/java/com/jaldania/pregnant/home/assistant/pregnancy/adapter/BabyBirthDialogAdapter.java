/*
 * Single-choice list for the birth-count dialog. Each row shows a DialogItemVO's name beside a
 * radio button. The adapter decides which row is checked by comparing each position to one stored
 * index. setChecked stores the new index and redraws, which clears the previously checked row.
 */
package com.jaldania.pregnant.home.assistant.pregnancy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.birthkind.VO.DialogItemVO;

import java.util.List;

/**
 * 选择胎数对话框的列表：每行一个胎数种类，点中的一行显示为选中
 */
public class BabyBirthDialogAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<DialogItemVO> dialogItemVOs;
	/**
	 * 选中的行，-1为未选
	 */
	private int checked = -1;

	/**
	 * The list is kept by reference; getCount reads its size on every call.
	 */
	public BabyBirthDialogAdapter(Context context, List<DialogItemVO> dialogItemVOs) {
		mContext = context;
		this.dialogItemVOs = dialogItemVOs;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * 设置选中的行并重画
	 * @param position
	 */
	public void setChecked(int position) {
		checked = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dialogItemVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return dialogItemVOs.get(position);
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
			convertView = inflater.inflate(R.layout.item_baby_birth_dialog, parent, false);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.rb_item = (RadioButton) convertView.findViewById(R.id.rb_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item_name.setText(dialogItemVOs.get(position).getItemname());
		// Set on every bind, including recycled rows, so a reused row never keeps an old check.
		// While checked is -1, no row is checked.
		holder.rb_item.setChecked(position == checked);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_item_name;
		RadioButton rb_item;
	}
}
