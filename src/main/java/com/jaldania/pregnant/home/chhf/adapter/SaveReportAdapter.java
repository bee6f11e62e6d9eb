/*
 * Lists DialogBean texts in a dialog, one colored TextView row each. setContents copies the beans
 * into the adapter's own list, and getView reads them by position. Each row's text color comes
 * from the bean's color code.
 */
package com.jaldania.pregnant.home.chhf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.chhf.VO.DialogBean;

import java.util.ArrayList;
import java.util.List;

public class SaveReportAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;
	private List<DialogBean> newsListVOs;
	private TextView title;
	private String content;
	private int color;

	public SaveReportAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		newsListVOs=new ArrayList<DialogBean>();
	}

	/**
	 * The list is replaced without notifying observers, so the caller must call
	 * notifyDataSetChanged or set the contents before the list first draws.
	 */
	public void setContents(List<DialogBean> contents) {
		newsListVOs.clear();
		newsListVOs.addAll(contents);
	}
	
	
	@Override
	public Object getItem(int position) {
		return newsListVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getCount() {
		return newsListVOs.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // The layout is inflated fresh for every row and convertView is ignored.
		 convertView =mInflater.inflate(R.layout.dialog_detail, parent,false);
		 title=(TextView)convertView.findViewById(R.id.title);
		 DialogBean dialogBean=newsListVOs.get(position);
		if(dialogBean.getContent()!=null){
			// Every CRLF pair is removed ("a\r\nb" → "ab"), and null content gives an empty row.
			title.setText(dialogBean.getContent().replace("\r\n", ""));
		}else{
			title.setText("");
		}
		// Only color code 2 selects blue. Any other code, such as 0 or 1, gives black.
		if(dialogBean.getColor()==2){
			title.setTextColor(convertView.getResources().getColor(R.color.blue));
		}else{
			title.setTextColor(convertView.getResources().getColor(R.color.black));
		}
		
		convertView.setTag(title);
		return convertView;
	}
}
