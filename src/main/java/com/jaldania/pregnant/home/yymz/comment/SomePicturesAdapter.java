/*
 * Supplies grid cells that each show one image thumbnail from a list of FileVO entries. getView
 * reuses recycled cells through a ViewHolder stored as the view's tag. It then loads the entry's
 * thumbnail path with Picasso, or the load_img drawable when that path is null or empty.
 * setSomePicturesInfo swaps in a new list and triggers a redraw.
 */
package com.jaldania.pregnant.home.yymz.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaldania.litesdk.android.vo.FileVO;
import com.jaldania.pregnant.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SomePicturesAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Starts empty and is replaced as a whole by setSomePicturesInfo.
	 */
	private List<FileVO> myImageList;
	
	public SomePicturesAdapter(Context context){
		this.mContext = context;
		this.myImageList = new ArrayList<FileVO>();
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return myImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return myImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		 // The holder is attached once, when a cell is first inflated, and read back on reuse, so
		 // every view this adapter returns carries a ViewHolder tag.
		 if (convertView == null) {
		  convertView = mInflater.inflate(R.layout.layout_listitem_gridview_picture, parent,false);
		  holder = new ViewHolder();
		  holder.mAddImage = (ImageView) convertView.findViewById(R.id.adds_image);
		  convertView.setTag(holder);
		 } else {
		  holder = (ViewHolder) convertView.getTag();
		 }
		 if(myImageList.size()>0 && !TextUtils.isEmpty(myImageList.get(position).getThumbnailPath()))
		 {
			 Picasso.with(mContext.getApplicationContext()).load(myImageList.get(position).getThumbnailPath()).centerCrop().fit().into(holder.mAddImage);
		 }else{
			 Picasso.with(mContext.getApplicationContext()).load(R.drawable.load_img).centerCrop().fit().into(holder.mAddImage);
		 }
		return convertView;
	}
	
	
	 /**
	  * Keeps the caller's list by reference; it must not be null, because getCount calls size on
	  * it.
	  */
	 public void setSomePicturesInfo(List<FileVO> imageList) {
		 this.myImageList = imageList;
		 notifyDataSetChanged();
	 }
	 
	 public class ViewHolder {
		 ImageView mAddImage;
    }
}
