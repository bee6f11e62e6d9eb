/*
 * Lists disclaimer note texts in a dialog, one TextView row per UsernotesVO. setContents copies
 * the notes into the adapter's own list, which getCount, getItem and getView then read by
 * position. Every row is inflated fresh.
 */
package com.jaldania.pregnant.home.chhf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.chhf.VO.UsernotesVO;

import java.util.ArrayList;
import java.util.List;

public class DialogDisclaimerAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;
	private List<UsernotesVO> contentVOs;
	private TextView title;


	public DialogDisclaimerAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		contentVOs=new ArrayList<UsernotesVO>();
	}

	/**
	 * The list is replaced without notifying observers, so callers must call notifyDataSetChanged
	 * themselves or set the contents before attaching the adapter.
	 */
	public void setContents(List<UsernotesVO> contents) {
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
		 convertView =mInflater.inflate(R.layout.dialog_detail, parent,false);
		 title=(TextView)convertView.findViewById(R.id.title);
		 UsernotesVO dialogBean=contentVOs.get(position);
		if(dialogBean.getContent()!=null){
			// Every CRLF pair is removed, so "a\r\nb" shows as "ab", and null content shows as an
			// empty row.
			title.setText(dialogBean.getContent().replace("\r\n", ""));
		}else{
			title.setText("");
		}
		
		convertView.setTag(title);
		return convertView;
	}
}
