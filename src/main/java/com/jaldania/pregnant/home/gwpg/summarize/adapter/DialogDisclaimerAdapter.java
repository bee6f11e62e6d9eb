/*
 * Backs a list in which each row shows one UsernotesVO's content as a single line of text, using
 * the dialog_detail layout.
 */
package com.jaldania.pregnant.home.gwpg.summarize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.gwpg.summarize.VO.UsernotesVO;

import java.util.ArrayList;
import java.util.List;

public class DialogDisclaimerAdapter extends BaseAdapter {
	private Context mContext; 
	private LayoutInflater mInflater;
	private List<UsernotesVO> contentVOs;
	private TextView title;
	
	public DialogDisclaimerAdapter(Context context){
		this.mContext=context;
		mInflater = LayoutInflater.from(mContext);
		contentVOs = new ArrayList<UsernotesVO>();
	}
	
	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list are
	 * not seen; it does not call notifyDataSetChanged.
	 */
	public void setContents(List<UsernotesVO> contents){
		contentVOs.clear();
		contentVOs.addAll(contents);
	}
	
	
	@Override
	public Object getItem(int position) {
		return contentVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return contentVOs.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		convertView=mInflater.inflate(R.layout.dialog_detail, parent, false);
		title = (TextView) convertView.findViewById(R.id.title);
		UsernotesVO dialogBean=contentVOs.get(position);
		if(dialogBean.getContent()!=null){
			// Strips every "\r\n" pair; null content shows as empty text.
			title.setText(dialogBean.getContent().replace("\r\n", ""));
		}else{
			title.setText("");
		}
			convertView.setTag(title);
		return convertView;
	}
}
