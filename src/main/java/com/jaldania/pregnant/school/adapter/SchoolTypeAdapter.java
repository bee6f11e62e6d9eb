/*
 * Shows the course categories, each row with an optional icon, the category name and its count,
 * reusing rows through a ContentViewHolder kept in the view's tag. The icon's size comes from the
 * params given to setLinparams, and the icon is shown only when the category has a non-empty
 * thumbnail path.
 */
package com.jaldania.pregnant.school.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.school.data.SchoolTypeBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：课程分类
 */
public class SchoolTypeAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Points at the holder of the row last bound; getView reads it back from the view's tag on
	 * each reuse.
	 */
	private ContentViewHolder holder;
	private RelativeLayout.LayoutParams lp;
	private List<SchoolTypeBean> schoolTypeList;

	public SchoolTypeAdapter(Context context) {
		mContext = context;
		schoolTypeList = new ArrayList<SchoolTypeBean>();
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return schoolTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return schoolTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up only when a row is first inflated; recycled rows get their holder
		// from the tag.
		if (convertView == null) {
			holder = new ContentViewHolder();
			convertView = inflater.inflate(R.layout.fragment_shool_type_item, parent, false);
			holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.icon);
			holder.textViewSchoolName = (TextView) convertView.findViewById(R.id.textview_school_type_name);
			holder.textViewCnt = (TextView) convertView.findViewById(R.id.textViewCnt);
			convertView.setTag(holder);
		}else{
			holder = (ContentViewHolder) convertView.getTag();
		}
		// Hidden first because a recycled row may still show the previous category's icon; it
		// becomes visible only when this item has a thumbnail.
		holder.imageViewIcon.setVisibility(View.GONE);
		holder.imageViewIcon.setLayoutParams(lp);
		if(schoolTypeList.get(position).getUrl() != null && !TextUtils.isEmpty(schoolTypeList.get(position).getUrl().getThumbnailPath())){
			holder.imageViewIcon.setVisibility(View.VISIBLE);
			Picasso.with(mContext)
			.load(schoolTypeList.get(position).getUrl().getThumbnailPath()).centerCrop().fit()
			.config(Bitmap.Config.RGB_565)
			.into(holder.imageViewIcon);
		}
		holder.textViewSchoolName.setText(schoolTypeList.get(position).getSchoolName());
		holder.textViewCnt.setText(String.valueOf(schoolTypeList.get(position).getStyleCnt()));

		return convertView;
	}

	/**
	 * Keeps the caller's list itself, so addAllRecordInfo then appends into that same list.
	 */
	public void setRecordInfo(List<SchoolTypeBean> beans) {
		schoolTypeList=beans;
		SchoolTypeAdapter.this.notifyDataSetChanged();
	}

	public void addAllRecordInfo(List<SchoolTypeBean> beans) {
		if (schoolTypeList == null) {
			schoolTypeList = new ArrayList<SchoolTypeBean>();
		}
		schoolTypeList.addAll(beans);
		SchoolTypeAdapter.this.notifyDataSetChanged();
	}
	/**
	 * Has to be set before rows are drawn; the same params object is applied to every icon.
	 */
	public void setLinparams(
			RelativeLayout.LayoutParams lp) {
		this.lp=lp;	
	}

	public static class ContentViewHolder {
		ImageView imageViewIcon;
		TextView textViewSchoolName;
		TextView textViewCnt;
	}
	
}
