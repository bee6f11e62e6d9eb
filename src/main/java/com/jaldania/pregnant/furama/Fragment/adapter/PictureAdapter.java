/*
 * Backs an AdapterView with a list of strings whose size sets the row count, inflating
 * item_picture rows and reusing them through a ViewHolder stored in each view's tag. setPicture,
 * addItem and removeItem change the list and then call notifyDataSetChanged so the attached view
 * redraws.
 */
package com.jaldania.pregnant.furama.Fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaldania.pregnant.R;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> myImageList;
	private Context mContext;

	public PictureAdapter(Context context) {
		this.mContext = context;
		myImageList = new ArrayList<String>();
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return myImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return myImageList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its holder in its tag, so inflation and the findViewById
		// lookup run only for new views.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_picture, parent,
					false);
			holder = new ViewHolder();
			holder.mAddImage = (ImageView) convertView
					.findViewById(R.id.adds_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == myImageList.size() && position < 8) {
			// 添加图片的按钮
			holder.mAddImage
					.setImageResource(R.drawable.tabbar_home_icn_n2x);
		} else {
			holder.mAddImage
					.setImageResource(R.drawable.home_banner_img_n2x);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView add;
		ImageView mAddImage;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later addItem and removeItem calls
	 * change that same list.
	 */
	public void setPicture(List<String> mylist) {
		myImageList = mylist;
		notifyDataSetChanged();
	}

	public void addItem(String obj) {
		if (myImageList != null) {
			myImageList.add(obj);
		}
		notifyDataSetChanged();
	}

	/**
	 * The int argument selects List.remove(int), so this removes by index, not by value; an index
	 * outside 0 to size-1 throws.
	 */
	public void removeItem(int obj) {
		myImageList.remove(obj);
		this.notifyDataSetChanged();
	}

}
