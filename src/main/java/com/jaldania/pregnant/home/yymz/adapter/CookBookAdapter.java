/*
 * Lists food names in rows, with the title header visible only on the first row. setRecordInfo
 * swaps in a new list and title and refreshes the view, and getView reuses inflated rows through a
 * tagged view holder.
 */
package com.jaldania.pregnant.home.yymz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldania.pregnant.R;

import java.util.ArrayList;
import java.util.List;

public class CookBookAdapter extends BaseAdapter {

	/**
	 * Caches a row's views so findViewById runs only once per inflated row.
	 */
	public static class ContentViewHolder{
		LinearLayout titleLL;
		TextView titleTv;
		TextView foodTv;
		TextView weightTv;
	}
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Shared field, reassigned on every getView call.
	 */
	private ContentViewHolder holder;
	private List<String> foodName;
	private List<String> weight;
	private String  title;
	public CookBookAdapter(Context context){
			mContext = context;
			foodName = new ArrayList<String>();
			weight = new ArrayList<String>();
			inflater = LayoutInflater.from(mContext);
		
	}
	
	
	@Override
	public int getCount() {
		return foodName.size();
	}

	@Override
	public Object getItem(int position) {
		return foodName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// New rows look up their views once and store the holder as the tag; recycled rows read it
		// back.
		if (convertView == null) {
			holder = new ContentViewHolder();
			convertView = inflater.inflate(R.layout.item_cook_book,parent, false);
			holder.titleTv = (TextView)convertView.findViewById(R.id.title);
			holder.foodTv = (TextView)convertView.findViewById(R.id.food_glossary);
			
			holder.titleLL = (LinearLayout) convertView.findViewById(R.id.title_ll);
			

			convertView.setTag(holder);

		} else {
			holder = (ContentViewHolder) convertView.getTag();
		}
		
		// Recycled rows can carry a visible header, so other positions hide it explicitly.
		if(position == 0){
			holder.titleLL.setVisibility(View.VISIBLE);
			
			holder.titleTv.setText(title);
		}else{
			holder.titleLL.setVisibility(View.GONE);

		}
		holder.foodTv.setText(foodName.get(position));
		return convertView;
	}

	/**
	 * The list is kept by reference; a null list makes getCount throw.
	 */
	public void setRecordInfo(List<String> foodName, String title) {
		this.foodName = foodName;
		this.weight = weight;
		this.title = title;
		notifyDataSetChanged();
	}

}
