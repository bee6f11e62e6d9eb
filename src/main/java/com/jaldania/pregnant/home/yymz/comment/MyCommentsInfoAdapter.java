/*
 * Shows a user's discussion replies as list rows, one per MyDiscussInfoVO, choosing the row layout
 * by how many images the item's BBS_URL list holds. getView builds a fresh row on every call,
 * fills a holder for the chosen case, and sets the reply text, post text and formatted
 * modification date. It then loads the first image's thumbnail with Picasso, or a placeholder
 * drawable. The four mutators at the end replace, append to, insert into or remove from the
 * backing list, and each calls notifyDataSetChanged so the list redraws.
 */
package com.jaldania.pregnant.home.yymz.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.vo.FileVO;
import com.jaldania.pregnant.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsInfoAdapter extends BaseAdapter {
    
	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Backing list for all rows; it starts empty and changes only through the four mutators.
	 */
	private List<MyDiscussInfoVO> myDiscussInfoVOs;
	
	/**
	 * Image view of the row built most recently; getView reassigns it before loading into it, so
	 * it is valid only within the call that set it.
	 */
	private ImageView pic;
	
	private SomePicturesAdapter mSomePicturesAdapter;
    
    public MyCommentsInfoAdapter(Context context){
    	this.mContext = context;
    	this.myDiscussInfoVOs = new ArrayList<MyDiscussInfoVO>();
    	this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return myDiscussInfoVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return myDiscussInfoVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		Single single = null;
		None none = null;
		Some some = null;
		int ImageCount;
		View view = null;
		// The image count picks both the layout and which holder is filled, so the two switches
		// below must keep the same cases; a null BBS_URL list counts as no images.
		ImageCount = myDiscussInfoVOs.get(position).getBbsUrl() == null
				? 0 : myDiscussInfoVOs.get(position).getBbsUrl().size();
		switch(ImageCount){
		// No images: the text-only layout, whose date view has the id myCommenttime.
		case 0:
			none= new None();
			view = mInflater.inflate(R.layout.layout_listitem_nocomment, parent,false);
			none.returnContent = (TextView) view.findViewById(R.id.returnContent);
			none.time = (TextView) view.findViewById(R.id.myCommenttime);
			none.bbsContent=(TextView) view.findViewById(R.id.context);
			view.setTag(none);
			break;
		// Exactly one image: the layout with an image view, whose date view is myCommenttime1;
		// that image view goes into the pic field.
		case 1:
			single= new Single();
			view = mInflater.inflate(R.layout.layout_listitem_comment, parent,false);
			pic=(ImageView) view.findViewById(R.id.image);
			single.returnContent = (TextView) view.findViewById(R.id.returnContent);
			single.time = (TextView) view.findViewById(R.id.myCommenttime1);
			single.bbsContent=(TextView) view.findViewById(R.id.context);
			break;
		// Two or more images, for example a BBS_URL list of 3 files: the same layout as case 1,
		// with the image view kept in the holder's icon field.
		default:
			some= new Some();
			view = mInflater.inflate(R.layout.layout_listitem_comment, parent,false);
			pic = (ImageView) view.findViewById(R.id.image);
			some.returnContent = (TextView) view.findViewById(R.id.returnContent);
			some.time = (TextView) view.findViewById(R.id.myCommenttime1);
			some.bbsContent=(TextView) view.findViewById(R.id.context);
			some.icon=(ImageView) view.findViewById(R.id.image);
			view.setTag(some);
			break;
		}

		switch(ImageCount) {
		case 0:
			
			// getReturnContent must be non-null in every case, because toString is called on it.
			none.returnContent.setText(myDiscussInfoVOs.get(position).getReturnContent().toString());
			none.time.setText(StringUtils.Date(myDiscussInfoVOs.get(position).getModDate()));
			none.bbsContent.setText(myDiscussInfoVOs.get(position).getBbsContent());
			break;
			
    	case 1: 
			single.returnContent.setText(myDiscussInfoVOs.get(position).getReturnContent().toString());
			single.time.setText(StringUtils.Date(myDiscussInfoVOs.get(position).getModDate()));
			single.bbsContent.setText(myDiscussInfoVOs.get(position).getBbsContent());
			
			// Only the first file's thumbnail is shown; a null or empty path falls back to
			// load_img.
			if(myDiscussInfoVOs.get(position).getBbsUrl() != null
					&& myDiscussInfoVOs.get(position).getBbsUrl().size() > 0
					&& !TextUtils.isEmpty(myDiscussInfoVOs.get(position).getBbsUrl().get(0).getThumbnailPath())) {
				
				Picasso.with(view.getContext()).load(myDiscussInfoVOs.get(position).getBbsUrl().get(0).getThumbnailPath()).centerCrop().fit().into(pic);
			} else {
				Picasso.with(view.getContext()).load(R.drawable.load_img).centerCrop().fit().into(pic);
			}
			break;
		default: 
			some.returnContent.setText(myDiscussInfoVOs.get(position).getReturnContent().toString());
	        // Unlike the other cases, bbsContent is also passed through toString, so it must be
	        // non-null for rows with two or more images.
	        some.bbsContent.setText(myDiscussInfoVOs.get(position).getBbsContent().toString());
	        some.time.setText(StringUtils.Date(myDiscussInfoVOs.get(position).getModDate()));
			// Again only the first file is loaded, even when there are several; without a path,
			// the default avatar drawable is used instead of load_img.
			if(myDiscussInfoVOs.get(position).getBbsUrl() != null
					&& myDiscussInfoVOs.get(position).getBbsUrl().size() > 0
					&& !TextUtils.isEmpty(myDiscussInfoVOs.get(position).getBbsUrl().get(0).getThumbnailPath())) {
				Picasso.with(view.getContext()).load(myDiscussInfoVOs.get(position).getBbsUrl().get(0).getThumbnailPath()).centerCrop().fit().into(some.icon);
			} else {
				Picasso.with(view.getContext()).load(R.drawable.me_defaultavatar_img_n2x).centerCrop().fit().into(some.icon);
			}
			break;
			}
		return view;
	}
	
	 /**
	  * Keeps the caller's list by reference, so later add and remove calls edit that same list;
	  * passing null makes getCount throw.
	  */
	 public void setDiscussListVO(List<MyDiscussInfoVO> discussListVO) {
		    this.myDiscussInfoVOs = discussListVO;
		    notifyDataSetChanged();
	 }
	 public void setAddDiscussListVO(List<MyDiscussInfoVO> discussListVO) {
		    this.myDiscussInfoVOs.addAll(discussListVO);
		    notifyDataSetChanged();
	 }
	 
	 /**
	  * Removes by index; a position outside 0 to size-1 throws IndexOutOfBoundsException.
	  */
	 public void removeDiscussListVO(int position){
		 this.myDiscussInfoVOs.remove(position);
		 notifyDataSetChanged();
	 }
	 
	 /**
	  * Inserts at position and shifts later rows down; valid positions run from 0 to the current
	  * size inclusive.
	  */
	 public void setAddMyDiscussListVO(int position, MyDiscussInfoVO mydiscussinfovo) {
		    this.myDiscussInfoVOs.add(position, mydiscussinfovo);
		    notifyDataSetChanged();
	 }
	
	/**
	 * Holder for the one-image row; getView fills its text views, and the image goes through the
	 * pic field.
	 */
	private final class Single{
		TextView returnContent;
		TextView time;
		TextView bbsContent;
		ImageView image;
	} 
	
	private final class None{
		TextView returnContent;
		TextView time;
		TextView bbsContent;
	} 
	
	/**
	 * Holder for rows with two or more images; icon receives the first thumbnail.
	 */
	private final class Some{
		TextView returnContent;
		TextView time;
		TextView bbsContent;
		ImageView icon;
	} 

}
