/*
 * Renders the class article list with five row layouts, chosen per item by its view type: image on
 * the left, image on the right, image below, no image, or three images below. Each row shows the
 * title and modification date. Images load through Picasso as centre-cropped RGB_565 thumbnails,
 * with a placeholder in most layouts when the item has no usable first thumbnail. Image sizes come
 * from layout params handed in through the setLinparams and setRaleparams setters, which have to
 * be set before rows are drawn because the branches apply them without a null check.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.vo.FileVO;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.school.data.SchoolListBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂文章列表适配器
 */
public class SchoolListAdapter  extends BaseAdapter{
	private Context mContext;
    private List<SchoolListBean> newsListVO;
    /**
     * Holders for the row layouts; each getView replaces the one for its branch and none is stored
     * on the view, so each only holds the last row built of that type.
     */
    private Left left;
    private Right right;
    private Down down;
    private None none;
    private Some some;
    private LayoutInflater inflater;
    /**
     * lp sizes the SingleDown image, lp1 the large MultiDown image and lp2 its two smaller ones;
     * lp3 sizes the SingleLeft image and lp4 the SingleRight image.
     */
    private LinearLayout.LayoutParams lp,lp1,lp2;
    private RelativeLayout.LayoutParams lp3,lp4;
    
    public SchoolListAdapter(Context context) {
    	mContext = context;
    	newsListVO = new ArrayList<SchoolListBean>();
		inflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return newsListVO.size();
	}
    public List<SchoolListBean> getItems() {
        return newsListVO;
    }
	@Override
	public SchoolListBean getItem(int position) {
		return newsListVO.get(position);
	}
	/**
	 * Needs a non-empty list: with no items the index is -1 and get throws.
	 */
	public SchoolListBean getLastItem() {
        return newsListVO.get(getCount() - 1);
    }
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; every call inflates the layout that matches the item's view
		// type, re-read from the item in each test.
		if(newsListVO.get(position).getViewtype()==Enums.ViewType.SingleLeft){
			   left = new Left();
               convertView = inflater.inflate(R.layout.fragment_homepage_left, parent,false);
               left.marticle_image = (ImageView) convertView
                       .findViewById(R.id.article_image);
               left.marticle_heading = (TextView) convertView
                       .findViewById(R.id.textview_news_type);
               left.timeClock = (TextView) convertView
                        .findViewById(R.id.timeClock);
               left.marticle_heading.setText(newsListVO.get(position).getTitle());
               // All five branches format the modification date with the same yyyy-MM-dd pattern.
               left.timeClock.setText(StringUtils.convertDateToStringUTC(newsListVO.get(position).getModDate(),"yyyy-MM-dd"));
        	// A thumbnail is used only when the url list exists, has an entry and the first
        	// entry's thumbnail path is non-empty; otherwise the load_img drawable fills the slot.
        	if(newsListVO.get(position).getUrl()!=null && newsListVO.get(position).getUrl().size() > 0 && !TextUtils.isEmpty((newsListVO.get(position).getUrl().get(0).getThumbnailPath()))){
        	       Picasso.with(mContext)
                               .load(newsListVO.get(position).getUrl().get(0).getThumbnailPath()).centerCrop().fit()
                               .config(Bitmap.Config.RGB_565)
                               .into(left.marticle_image);
        	}else{
 	               Picasso.with(mContext)
                   .load(R.drawable.load_img).centerCrop().fit()
                   .config(Bitmap.Config.RGB_565)
                   .into(left.marticle_image);

        	}
               // Applied after the Picasso call; fit() waits for the view to be measured, so the
               // size set here is the one the thumbnail is scaled to.
               left.marticle_image.setLayoutParams(lp3);
		}else if(newsListVO.get(position).getViewtype()==Enums.ViewType.SingleRight){
		        right = new Right();
                convertView = inflater.inflate(R.layout.fragment_homepage_right, parent,false);
                right.marticle_image = (ImageView) convertView.findViewById(R.id.article_image);
                right.marticle_heading = (TextView) convertView.findViewById(R.id.textview_news_type);
                right.timeClock = (TextView) convertView
                        .findViewById(R.id.timeClock);

                right.marticle_heading.setText(newsListVO.get(position).getTitle());
                right.timeClock.setText(StringUtils.convertDateToStringUTC(newsListVO.get(position).getModDate(),"yyyy-MM-dd"));
                // ALIGN_PARENT_RIGHT pins the image to the right edge; the rule is added to the
                // shared lp4 object on each Right row.
                lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                right.marticle_image.setLayoutParams(lp4);
        		// Unlike the Left and Down branches, no placeholder is loaded here, so a Right row
        		// without a thumbnail shows whatever its layout's ImageView defines.
        		if(newsListVO.get(position).getUrl()!=null&& newsListVO.get(position).getUrl().size() > 0 && !TextUtils.isEmpty((newsListVO.get(position).getUrl().get(0).getThumbnailPath()))){
         	       Picasso.with(mContext)
                                .load(newsListVO.get(position).getUrl().get(0).getThumbnailPath()).centerCrop().fit()
                                .config(Bitmap.Config.RGB_565)
                                .into(right.marticle_image);
                   }
		 }else if(newsListVO.get(position).getViewtype()==Enums.ViewType.SingleDown){
		    down = new Down();
            convertView = inflater.inflate(R.layout.fragment_homepage_down, parent,false);                
            down.marticle_image = (ImageView) convertView
                    .findViewById(R.id.article_image);
            down.marticle_heading = (TextView) convertView
                    .findViewById(R.id.textview_news_type);
            down.timeClock = (TextView) convertView
                    .findViewById(R.id.timeClock);
            down.marticle_heading.setText(newsListVO.get(position).getTitle());
            down.timeClock.setText(StringUtils.convertDateToStringUTC(newsListVO.get(position).getModDate(),"yyyy-MM-dd"));
            down.marticle_image.setLayoutParams(lp);
            if(newsListVO.get(position).getUrl()!=null && newsListVO.get(position).getUrl().size() > 0 && !TextUtils.isEmpty((newsListVO.get(position).getUrl().get(0).getThumbnailPath()))){
       	       Picasso.with(mContext)
                              .load(newsListVO.get(position).getUrl().get(0).getThumbnailPath()).centerCrop().fit()
                              .config(Bitmap.Config.RGB_565)
                              .into(down.marticle_image);
       	    }else {
	               Picasso.with(mContext)
               .load(R.drawable.load_img).centerCrop().fit()
               .config(Bitmap.Config.RGB_565)
               .into(down.marticle_image);
    	 
	}
		 }else if(newsListVO.get(position).getViewtype()==Enums.ViewType.None){
			  // The None layout has no image, so only the title and date are bound.
			  none = new None();
              convertView = inflater.inflate(R.layout.fragment_homepage_none, parent,false);
              none.marticle_heading = (TextView) convertView
                      .findViewById(R.id.textview_news_type);
              none.timeClock = (TextView) convertView
                      .findViewById(R.id.timeClock);
        	  none.marticle_heading.setText(newsListVO.get(position).getTitle());
        	  none.timeClock.setText(StringUtils.convertDateToStringUTC(newsListVO.get(position).getModDate(),"yyyy-MM-dd"));

		}else if(newsListVO.get(position).getViewtype()==Enums.ViewType.MultiDown){
			some = new Some();
              convertView = inflater.inflate(R.layout.fragment_homepage_some, parent,false);
              some.marticle_image = (ImageView) convertView
                      .findViewById(R.id.article_image);
              some.marticle1_image = (ImageView) convertView
              .findViewById(R.id.article1_image);
              some.marticle3_image = (ImageView) convertView
              .findViewById(R.id.article2_image);
              some.marticle_heading = (TextView) convertView
              .findViewById(R.id.textview_news_type);
              some.timeClock = (TextView) convertView
                      .findViewById(R.id.timeClock);
              some.marticle_heading.setText(newsListVO.get(position).getTitle());
              some.timeClock.setText(StringUtils.convertDateToStringUTC(newsListVO.get(position).getModDate(),"yyyy-MM-dd"));     
              // One large image sized by lp1 and two smaller ones sharing lp2.
              some.marticle_image.setLayoutParams(lp1);
              some.marticle1_image.setLayoutParams(lp2);
              some.marticle3_image.setLayoutParams(lp2);
              // Only the first entry is checked, but entries 1 and 2 are read as well, so a
              // MultiDown item with thumbnails must carry at least three url entries; with one or
              // two, get throws IndexOutOfBoundsException.
              if(newsListVO.get(position).getUrl()!=null && newsListVO.get(position).getUrl().size()>0 && !TextUtils.isEmpty((newsListVO.get(position).getUrl().get(0).getThumbnailPath()))){
              Picasso.with(mContext).load(newsListVO.get(position).getUrl().get(0).getThumbnailPath()).centerCrop().fit().config(Bitmap.Config.RGB_565).into(some.marticle_image);
              Picasso.with(mContext).load(newsListVO.get(position).getUrl().get(1).getThumbnailPath()).centerCrop().fit().config(Bitmap.Config.RGB_565).into(some.marticle1_image);
              Picasso.with(mContext).load(newsListVO.get(position).getUrl().get(2).getThumbnailPath()).centerCrop().fit().config(Bitmap.Config.RGB_565).into(some.marticle3_image);
              }else{
                  Picasso.with(mContext)
                          .load(R.drawable.load_img).centerCrop().fit()
                          .config(Bitmap.Config.RGB_565)
                          .into(some.marticle_image);
                  Picasso.with(mContext)
                  .load(R.drawable.load_img).centerCrop().fit()
                  .config(Bitmap.Config.RGB_565)
                  .into(some.marticle1_image);
                  Picasso.with(mContext)
                  .load(R.drawable.load_img).centerCrop().fit()
                  .config(Bitmap.Config.RGB_565)
                  .into(some.marticle3_image);
              }
		}
		return convertView;
	}
	 /**
	  * Plain holder classes; being non-static, each instance keeps a reference to the adapter.
	  */
	 public class  None{
		   TextView marticle_heading ,timeClock;
	   }
	 public class Left{
		   TextView marticle_heading ,timeClock;
	       ImageView marticle_image ;
	 }
	 public class Right{
	       TextView marticle_heading ,timeClock;
	       ImageView marticle_image ; 
	}
	 public class Down{
	         TextView marticle_heading ,timeClock;
	         ImageView marticle_image ;
	 }
	 public class Some{
	        TextView marticle_heading ,timeClock;
	        ImageView marticle_image ;
	        ImageView marticle1_image ;
	        ImageView marticle3_image ;
	 }
	 /**
	  * Keeps the caller's list rather than a copy, so the add and insert methods below later
	  * modify that same list.
	  */
	 public void setRecordInfo(List<SchoolListBean> newsVOs) {
			newsListVO = newsVOs;
		    notifyDataSetChanged();
     }  
    /**
     * Appends after the current items; a null list left by setRecordInfo is replaced by an empty
     * one first.
     */
    public void addAllRecordInfo(List<SchoolListBean> newsVOs) {
		if (newsListVO == null) {
			newsListVO = new ArrayList<SchoolListBean>();
		}
		newsListVO.addAll(newsVOs);
		notifyDataSetChanged();
   }  
	/**
	 * Prepends the batch in its own order: inserting [c, d] into [a, b] gives [c, d, a, b].
	 */
	public void insertAllRecordInfo(List<SchoolListBean> newsVOs) {
		if (newsListVO == null) {
			newsListVO = new ArrayList<SchoolListBean>();
		}
		newsListVO.addAll(0, newsVOs);
		notifyDataSetChanged();
	}
	/**
	 * Does not call notifyDataSetChanged, so the list view only updates at the next refresh; a
	 * position outside 0..size-1 still throws on a non-empty list.
	 */
	public void removeRecordInfo(int position) {
		if (newsListVO != null && newsListVO.size() != 0) {
			newsListVO.remove(position);
		}
	}
	/**
	 * Removes the first element equal to recordVO by SchoolListBean's equals; no refresh follows
	 * here either.
	 */
	public void removeRecordInfo(SchoolListBean recordVO) {
		if (newsListVO != null && newsListVO.size() != 0) {
			newsListVO.remove(recordVO);
		}
	}
	/**
	 * These five setters only store the params; rows already drawn keep their old sizes until the
	 * next refresh.
	 */
	public void setLinparams(LinearLayout.LayoutParams lp) {
		this.lp=lp;
		
	}
	public void setLinparams1(LinearLayout.LayoutParams lp) {
		this.lp1=lp;
		
	}
	public void setLinparams2(LinearLayout.LayoutParams lp) {
		this.lp2=lp;
		
	}
	public void setRaleparams(RelativeLayout.LayoutParams layoutParams) {
		this.lp3=layoutParams;
		
	}
	public void setRaleparams1(RelativeLayout.LayoutParams layoutParams) {
		this.lp4=layoutParams;
	}


}
