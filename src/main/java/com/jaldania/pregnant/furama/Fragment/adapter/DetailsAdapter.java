/*
 * Turns a list of SelfDetailsVO into rows for a list view. Position 0 is the main post. It uses
 * one of three layouts, chosen by how many image-group entries the post has: none, one, or two or
 * more. Every later position is a reply, drawn as a plain reply row or a nested reply-to-reply row
 * depending on isReturnreturnFlg. Each reply row looks at the levels of its neighbours (templevel,
 * templevel1) and at lastOneflag to decide where its divider goes. The list must be supplied
 * through setSomePicturesInfoVO before the view asks for rows. Each mutator then calls
 * notifyDataSetChanged so the list redraws.
 */
package com.jaldania.pregnant.furama.Fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.CircleImageView;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.crypto.CircleTransform;
import com.jaldania.litesdk.android.vo.FileVO;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.ScrollGridView;
import com.jaldania.pregnant.furama.Fragment.activity.DetailsActivity;
import com.jaldania.pregnant.furama.Fragment.data.SelfDetailsVO;
import com.jaldania.pregnant.util.photo.ImagePagerActivity;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

/**
 * Also serves as the click listener for the post body containers, which is why onClick checks view
 * ids.
 */
public class DetailsAdapter extends BaseAdapter implements OnClickListener{
	/**
	 * Typed as DetailsActivity rather than a plain Context because Calculate needs
	 * getWindowManager and imageBrower starts activities from it.
	 */
	private DetailsActivity mContext;
	private LayoutInflater mInflater;
	/**
	 * Replaced by a new instance each time the multi-image header row is built, so it always
	 * refers to the most recently built grid.
	 */
	private SomePictureAdapter msomePictureAdapter;
	private Html.ImageGetter imageGetter;
	/**
	 * The single header thumbnail. It is assigned in the one-image case before Calculate runs,
	 * because Calculate resizes whatever this field holds.
	 */
	private ImageView pic ;
	/**
	 * Outputs of Calculate, in pixels; they keep the values from the last call.
	 */
	int heightShow ,widthShow;
	/**
	 * Set only through setLastoneFlag; it affects only the last reply row.
	 */
	private  boolean lastOneflag;
	/**
	 * templevel holds the next row's level, or 0 when there is no next row. templevel1 holds the
	 * previous row's level. Both are recomputed for every reply row and compared with equals
	 * because they are Integer objects.
	 */
	private Integer templevel,templevel1;

	/**
	 * Backing list, held by reference. getCount dereferences it directly, so setSomePicturesInfoVO
	 * must be called before the list view asks for rows.
	 */
	private List<SelfDetailsVO> SelfDetailsVO;

	public DetailsAdapter(DetailsActivity context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Counts the main post plus every reply in the backing list.
	 */
	public int getCount() {
		return SelfDetailsVO.size();
	}

	public Object getItem(int position) {
		return SelfDetailsVO.get(position);
	}

	/**
	 * This overload without an index returns the whole backing list rather than one row.
	 */
	public Object getItem() {
		return SelfDetailsVO;
	}

	/**
	 * The id is just the index, so ids shift whenever rows are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every call inflates a fresh layout and fills a new holder; the incoming convertView is
	 * replaced, not reused. Only one of the three holders is filled on each call.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int pos = position;
		Some some = new Some();
		Single single = new Single();
		None none =new None();
		if(position == 0){
			{
				// A null image list is counted as zero images, so such a post takes the text-only
				// layout.
				int thumbnailCount = SelfDetailsVO.get(position).getImgGrpUrl()!=null ? SelfDetailsVO.get(position).getImgGrpUrl().size() : 0;
				// Example: 0 images gives the text-only layout, 1 gives a single resized image,
				// and 3 falls to default and shows a grid of all three.
				switch (thumbnailCount){
					case 0:
						convertView = mInflater.inflate(R.layout.layout_nothumbnailcomment, parent, false);
						none.icon = (ImageView)convertView.findViewById(R.id.personImage);
						none.nick = (TextView)convertView.findViewById(R.id.userName);

						none.content = (TextView)convertView.findViewById(R.id.subject);
						none.count = (TextView)convertView.findViewById(R.id.goodCount);
						none.time = (TextView)convertView.findViewById(R.id.time);
						none.delete = (CircleImageView)convertView.findViewById(R.id.deleteIMG);
						none.rileLine1 = (LinearLayout)convertView.findViewById(R.id.rulesLine1);
						none.ruleLine =(LinearLayout)convertView.findViewById(R.id.rulesLine);
						none.VIPicon = (ImageView)convertView.findViewById(R.id.VIPicon);
						none.nick.setText(SelfDetailsVO.get(position).getPostUser() );
						none.content.setText(SelfDetailsVO.get(position).getContent() );
						none.time.setText(StringUtils.Date(SelfDetailsVO.get(position).getPostDate()));
						none.count.setText(SelfDetailsVO.get(position).getReturnCnt().toString() );
						// The avatar uses the first user image when its path is non-empty;
						// otherwise it loads the bundled default. Both are cropped to a circle.
						if(SelfDetailsVO.get(position).getUsermgUrl()!=null &&SelfDetailsVO.get(position).getUsermgUrl().size()>0
								&&!TextUtils.isEmpty(SelfDetailsVO.get(position).getUsermgUrl().get(0).getThumbnailPath())){
							Picasso.with(mContext.getApplicationContext()).load(SelfDetailsVO.get(position).getUsermgUrl().get(0).getThumbnailPath()).transform(new CircleTransform()).into(none.icon);
						}	else {
							Picasso.with(mContext.getApplicationContext()).load(R.drawable.me_defaultavatar_img_n2x).transform(new CircleTransform()).into(none.icon);
						}
						// The VIP badge is shown only when the first VIP image path is non-empty;
						// otherwise it is removed from layout with GONE.
						if(SelfDetailsVO.get(position).getUserVIPImgUrl()!=null &&SelfDetailsVO.get(position).getUserVIPImgUrl().size()>0
								&&!TextUtils.isEmpty(SelfDetailsVO.get(position).getUserVIPImgUrl().get(0).getThumbnailPath())){
							none.VIPicon.setVisibility(View.VISIBLE);
							Picasso.with(mContext.getApplicationContext()).load(SelfDetailsVO.get(position).getUserVIPImgUrl().get(0).getThumbnailPath()).centerCrop().fit().config(Bitmap.Config.RGB_565).into(none.VIPicon);
						}	else {
							none.VIPicon.setVisibility(View.GONE);
						}
						// A click on the body reaches onClick, which may toggle the soft keyboard.
						LinearLayout linearLayout1 = (LinearLayout)convertView.findViewById(R.id.nothumbnail_layout);
						linearLayout1.setOnClickListener(this);
						// When the list holds only the main post there are no replies below, so
						// both divider lines are hidden.
						if (SelfDetailsVO.size() == 1){
							none.rileLine1.setVisibility(View.GONE);
							none.ruleLine.setVisibility(View.GONE);
						}else {
							none.rileLine1.setVisibility(View.VISIBLE);
							none.ruleLine.setVisibility(View.VISIBLE);
						}
						convertView.setTag(none);
						break;
					case 1 :
						convertView = mInflater.inflate(R.layout.layout_singlethumbnailcomment, parent, false);
						pic = (ImageView)convertView.findViewById(R.id.image);
						// Sizing runs only when a path exists. The file name must have at least
						// five underscore-separated parts, with numeric fourth and fifth parts;
						// otherwise the split or parse throws out of getView. Example:
						// ".../p_q_r_640_480.jpg" gives "p_q_r_640_480", so width is 640 and
						// height is 480.
						if(!TextUtils.isEmpty(SelfDetailsVO.get(position).getImgGrpUrl().get(0).getThumbnailPath())){
						//文件名中以"_"分隔的第4、5段为图片的宽和高
						String [] url = SelfDetailsVO.get(position).getImgGrpUrl().get(0).getThumbnailPath().toString().split("/");
						String  filename = url[url.length - 1];
						String filenamePart[]  =filename.split("\\.");
						String strWidth = filenamePart[0].split("_")[3];
						String strHeight = filenamePart[0].split("_")[4];
						int width = Integer.valueOf(strWidth);
						int height = Integer.valueOf(strHeight);

						// Has to follow the assignment of pic above, since Calculate writes layout
						// params onto that view.
						Calculate(width , height);
						}
						single.icon = (ImageView)convertView.findViewById(R.id.personImage);
						single.content = (TextView)convertView.findViewById(R.id.subject);
						single.count = (TextView)convertView.findViewById(R.id.goodCount_singlethumbnail);
						single.nick = (TextView)convertView.findViewById(R.id.userName);
						single.time = (TextView)convertView.findViewById(R.id.time);
						single.delete = (CircleImageView)convertView.findViewById(R.id.deleteIMG);
						single.rileLine1 = (LinearLayout)convertView.findViewById(R.id.rulesLine1);
						single.ruleLine =(LinearLayout)convertView.findViewById(R.id.rulesLine);
						single.VIPicon = (ImageView)convertView.findViewById(R.id.VIPicon);

						single.nick.setText(SelfDetailsVO.get(position).getPostUser().toString());
						single.content.setText(SelfDetailsVO.get(position).getContent().toString());
						single.time.setText(StringUtils.Date(SelfDetailsVO.get(position).getPostDate()));
						single.count.setText(SelfDetailsVO.get(position).getReturnCnt().toString());
						if(SelfDetailsVO.get(position).getUsermgUrl()!=null &&SelfDetailsVO.get(position).getUsermgUrl().size()>0
								&&!TextUtils.isEmpty(SelfDetailsVO.get(position).getUsermgUrl().get(0).getThumbnailPath())){
							Picasso.with(mContext.getApplicationContext()).load(SelfDetailsVO.get(position).getUsermgUrl().get(0).getThumbnailPath()).transform(new CircleTransform()).centerCrop().fit().into(single.icon);
						}	else {
							Picasso.with(mContext.getApplicationContext()).load(R.drawable.me_defaultavatar_img_n2x).transform(new CircleTransform()).into(single.icon);
						}
						// fit() scales the image to the box that Calculate just set. The load_img
						// drawable fills in when the path is empty.
						if(SelfDetailsVO.get(position).getImgGrpUrl()!=null &&SelfDetailsVO.get(position).getImgGrpUrl().size()>0
								&&!TextUtils.isEmpty(SelfDetailsVO.get(position).getImgGrpUrl().get(0).getThumbnailPath())){
							Picasso.with(mContext.getApplicationContext()).load(SelfDetailsVO.get(position).getImgGrpUrl().get(0).getThumbnailPath()).centerCrop().fit().config(Bitmap.Config.RGB_565).into(pic);
						}	else {
							Picasso.with(mContext.getApplicationContext()).load(R.drawable.load_img).config(Bitmap.Config.RGB_565).into(pic);
						}
						if(SelfDetailsVO.get(position).getUserVIPImgUrl()!=null &&SelfDetailsVO.get(position).getUserVIPImgUrl().size()>0
								&&!TextUtils.isEmpty(SelfDetailsVO.get(position).getUserVIPImgUrl().get(0).getThumbnailPath())){
							single.VIPicon.setVisibility(View.VISIBLE);
							Picasso.with(mContext.getApplicationContext()).load(SelfDetailsVO.get(position).getUserVIPImgUrl().get(0).getThumbnailPath()).centerCrop().fit().config(Bitmap.Config.RGB_565).into(single.VIPicon);
						}	else {
							single.VIPicon.setVisibility(View.GONE);
						}
						LinearLayout linearLayout = (LinearLayout)convertView.findViewById(R.id.ontouch1);
						linearLayout.setOnClickListener(this);
						if (SelfDetailsVO.size() == 1){
							single.rileLine1.setVisibility(View.GONE);
							single.ruleLine.setVisibility(View.GONE);
						}else {
							single.rileLine1.setVisibility(View.VISIBLE);
							single.ruleLine.setVisibility(View.VISIBLE);
						}
						// The single image always opens the viewer at index 0. pos is the final
						// copy of position that the anonymous listener captures.
						pic.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								imageBrower(0, SelfDetailsVO.get(pos).getImgGrpUrl());
							}
						});
						convertView.setTag(single);
						break;
					default:
						convertView = mInflater.inflate(R.layout.layout_thunmbnailcomment, parent, false);

						some.manyhumbnail =(ScrollGridView)convertView.findViewById(R.id.pictures);
						some.icon = (ImageView)convertView.findViewById(R.id.personImage);
						some.nick = (TextView)convertView.findViewById(R.id.userName);
						some.content = (TextView)convertView.findViewById(R.id.subject);
						some.time = (TextView)convertView.findViewById(R.id.time);
						some.count = (TextView)convertView.findViewById(R.id.goodCount_thumbnail);
						some.delete = (CircleImageView)convertView.findViewById(R.id.deleteIMG);
						some.rileLine1 = (LinearLayout)convertView.findViewById(R.id.rulesLine1);
						some.ruleLine =(LinearLayout)convertView.findViewById(R.id.rulesLine);
						some.VIPicon = (ImageView)convertView.findViewById(R.id.VIPicon);
						some.nick.setText(SelfDetailsVO.get(position).getPostUser().toString());
						some.content.setText(SelfDetailsVO.get(position).getContent().toString());
						some.time.setText(StringUtils.Date(SelfDetailsVO.get(position).getPostDate()));
						some.count.setText(SelfDetailsVO.get(position).getReturnCnt().toString());
						if(SelfDetailsVO.get(position).getUsermgUrl()!=null &&SelfDetailsVO.get(position).getUsermgUrl().size()>0
								&&!TextUtils.isEmpty(SelfDetailsVO.get(position).getUsermgUrl().get(0).getThumbnailPath())){
							Picasso.with(mContext.getApplicationContext()).load(SelfDetailsVO.get(position).getUsermgUrl().get(0).getThumbnailPath()).transform(new CircleTransform()).into(some.icon);
						}	else {
							Picasso.with(mContext.getApplicationContext()).load(R.drawable.me_defaultavatar_img_n2x).transform(new CircleTransform()).into(some.icon);
						}
						if(SelfDetailsVO.get(position).getUserVIPImgUrl()!=null &&SelfDetailsVO.get(position).getUserVIPImgUrl().size()>0
								&&!TextUtils.isEmpty(SelfDetailsVO.get(position).getUserVIPImgUrl().get(0).getThumbnailPath())){
							some.VIPicon.setVisibility(View.VISIBLE);
							Picasso.with(mContext.getApplicationContext()).load(SelfDetailsVO.get(position).getUserVIPImgUrl().get(0).getThumbnailPath()).centerCrop().fit().config(Bitmap.Config.RGB_565).into(some.VIPicon);
						}	else {
							some.VIPicon.setVisibility(View.GONE);
						}
						// Each multi-image header gets its own grid adapter, fed the post's image
						// list after the grid is attached.
						msomePictureAdapter = new SomePictureAdapter(mContext);
						some.manyhumbnail.setAdapter(msomePictureAdapter);
						msomePictureAdapter.setSomePicturesInfo(SelfDetailsVO.get(position).getImgGrpUrl());

						RelativeLayout linearLayout2 = (RelativeLayout)convertView.findViewById(R.id.thumbnail_layout);
						linearLayout2.setOnClickListener(this);
						// position1 is the tapped grid cell. The viewer receives the whole image
						// list and starts on that cell.
						some.manyhumbnail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView parent, View v, int position1, long id) {
								imageBrower(position1, SelfDetailsVO.get(pos).getImgGrpUrl());
							}
						});
						convertView.setTag(some);
						if (SelfDetailsVO.size() == 1){
							some.rileLine1.setVisibility(View.GONE);
							some.ruleLine.setVisibility(View.GONE);
						}else {
							some.rileLine1.setVisibility(View.VISIBLE);
							some.ruleLine.setVisibility(View.VISIBLE);
						}
						break;
				}
			}
		}
		else if(position != 0){
			// Reply rows; isReturnreturnFlg selects the plain or the nested layout below.
			boolean returnReturnFlg = SelfDetailsVO.get(position).isReturnreturnFlg();
			templevel1= 0 ;
			// Example with size 5: position 2 takes templevel from row 3 and templevel1 from row
			// 1, or 0 if that level is null. Position 4 is the last row, so templevel is 0 and
			// templevel1 comes from row 3 even when that level is null.
			if (position + 1 <= SelfDetailsVO.size()-1  && position >=1){
				 templevel = SelfDetailsVO.get(position+1).getLevel();
				 if (SelfDetailsVO.get(position-1).getLevel() !=null){
					 templevel1 = SelfDetailsVO.get(position-1).getLevel();
				 }
			}else {
				 templevel = 0;
				 templevel1 = SelfDetailsVO.get(position-1).getLevel();
			}
			// A plain reply shows avatar, name, time and content. A nested reply shows a single
			// formatted line.
			if(!returnReturnFlg){
				convertView = mInflater.inflate(R.layout.item_forum_return, parent, false);
				none.icon = (ImageView)convertView.findViewById(R.id.personImage);
				none.nick = (TextView)convertView.findViewById(R.id.userName);
				none.content = (TextView)convertView.findViewById(R.id.subject);
				none.time =(TextView)convertView.findViewById(R.id.time);
				none.lastone = (TextView)convertView.findViewById(R.id.lastone);
				none.ruleLine2 = (LinearLayout)convertView.findViewById(R.id.rulesLine2);
				none.VIPicon = (ImageView)convertView.findViewById(R.id.VIPicon);
				// Both start hidden; the checks below turn them on only when they apply.
				none.lastone.setVisibility(View.GONE);
				none.VIPicon.setVisibility(View.GONE);
				none.nick.setText(SelfDetailsVO.get(position).getPostUser());
				
				none.content.setText(SelfDetailsVO.get(position).getContent().toString() );
				none.time.setText(StringUtils.Date(SelfDetailsVO.get(position).getPostDate()));
				if(SelfDetailsVO.get(position).getUsermgUrl()!=null &&SelfDetailsVO.get(position).getUsermgUrl().size()>0
						&&!TextUtils.isEmpty(SelfDetailsVO.get(position).getUsermgUrl().get(0).getThumbnailPath())){
					Picasso.with(mContext.getApplicationContext()).load(SelfDetailsVO.get(position).getUsermgUrl().get(0).getThumbnailPath()).transform(new CircleTransform()).into(none.icon);
				}	else {
					Picasso.with(mContext.getApplicationContext()).load(R.drawable.me_defaultavatar_img_n2x).transform(new CircleTransform()).into(none.icon);
				}
				// The divider is 2 px high, starts 30 px in and sits below R.id.ver when this
				// row's level differs from both neighbours. Example: levels 1, 2, 3 around this
				// row indent it, while 2, 2, 3 leave the layout's own params.
				if(SelfDetailsVO.get(position).getLevel()!= null && !SelfDetailsVO.get(position).getLevel().equals(templevel)   &&  !SelfDetailsVO.get(position).getLevel().equals(templevel1)){
					RelativeLayout.LayoutParams lp1 =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,2);
					lp1.setMargins(30,0,0,0);
					lp1.addRule(RelativeLayout.BELOW,R.id.ver);
					none.ruleLine2.setLayoutParams(lp1);
				}
				if(SelfDetailsVO.get(position).getUserVIPImgUrl()!=null &&SelfDetailsVO.get(position).getUserVIPImgUrl().size()>0
						&&!TextUtils.isEmpty(SelfDetailsVO.get(position).getUserVIPImgUrl().get(0).getThumbnailPath())){
					none.VIPicon.setVisibility(View.VISIBLE);
					Picasso.with(mContext.getApplicationContext()).load(SelfDetailsVO.get(position).getUserVIPImgUrl().get(0).getThumbnailPath()).centerCrop().fit().config(Bitmap.Config.RGB_565).into(none.VIPicon);
				}	else {
					none.VIPicon.setVisibility(View.GONE);
				}
				// On the last row with the flag set, a full-width divider with no margin replaces
				// any indented one set above, and the lastone text is shown.
				if(lastOneflag  && (SelfDetailsVO.size() - 1) == position){
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,2);
					lp.addRule(RelativeLayout.BELOW, R.id.ver);
					none.ruleLine2.setLayoutParams(lp);
					none.lastone.setVisibility(View.VISIBLE);
				}else {
					none.lastone.setVisibility(View.GONE);
				}
				convertView.setTag(none);


			}else {
				// The nested reply builds its whole text as HTML, so name, reply target and
				// content share one TextView with different colours.
				convertView = mInflater.inflate(R.layout.item_forum_return_return, parent, false);
				none.content = (TextView)convertView.findViewById(R.id.subjectreturn);
				none.delete = (CircleImageView)convertView.findViewById(R.id.deleteIMG);
				none.lastone = (TextView)convertView.findViewById(R.id.lastone);
				none.ruleLine2 = (LinearLayout)convertView.findViewById(R.id.rulesLine2);
				none.VIPicon = (ImageView)convertView.findViewById(R.id.VIPicon);
				none.lastone.setVisibility(View.GONE);
				none.VIPicon.setVisibility(View.GONE);

				String postUser = SelfDetailsVO.get(position).getPostUser();
				String returnUser = SelfDetailsVO.get(position).getReturnpostuser();
				boolean displayFlg = SelfDetailsVO.get(position).isReplyNameDisplayFlg();
				// With displayFlg set the line reads poster, "回复" (reply), target user, colon,
				// content; without it the line reads poster, colon, content.
				if (displayFlg) {
					String newMessageInfo1 = ("<font color='#e86d9f'>"+postUser+"\t"+"</font>"+"<font color='black'>"+"回复"+"\t"+"</font>"+"<font color='#e86d9f'>"+returnUser+"</font>"+"<font color='#e86d9f'>"+"\t"+":"+"\t"+"</font>"+"<font color='black'>"+SelfDetailsVO.get(position).getContent() +"</font>");
					none.content.setText(Html.fromHtml(newMessageInfo1));
				} else {
					String newMessageInfo ="<font color='#e86d9f'>"+postUser+"\t"+": "+"</font>"+"<font color='black'>"+SelfDetailsVO.get(position).getContent() +"</font>";
					none.content.setText(Html.fromHtml(newMessageInfo));
				}
				if(SelfDetailsVO.get(position).getUserVIPImgUrl()!=null &&SelfDetailsVO.get(position).getUserVIPImgUrl().size()>0
						&&!TextUtils.isEmpty(SelfDetailsVO.get(position).getUserVIPImgUrl().get(0).getThumbnailPath())){
					none.VIPicon.setVisibility(View.VISIBLE);
					Picasso.with(mContext.getApplicationContext()).load(SelfDetailsVO.get(position).getUserVIPImgUrl().get(0).getThumbnailPath()).centerCrop().fit().config(Bitmap.Config.RGB_565).into(none.VIPicon);
				}	else {
					none.VIPicon.setVisibility(View.GONE);
				}
				// Nested rows get the 30 px indented divider below R.id.LL only when their level
				// differs from the next row's level but equals the previous row's level.
				if(SelfDetailsVO.get(position).getLevel()!= null && !SelfDetailsVO.get(position).getLevel().equals(templevel)   ){
				if (SelfDetailsVO.get(position).getLevel().equals(templevel1)){
					RelativeLayout.LayoutParams lp1 =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,2);
					lp1.setMargins(30, 0, 0, 0);
					lp1.addRule(RelativeLayout.BELOW, R.id.LL);
					none.ruleLine2.setLayoutParams(lp1);
				}}
				// Same last-row rule as plain replies, but anchored below R.id.LL, which this
				// layout uses.
				if(lastOneflag  && (SelfDetailsVO.size() - 1) == position){
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,2);
					lp.addRule(RelativeLayout.BELOW, R.id.LL);
					none.ruleLine2.setLayoutParams(lp);
					none.lastone.setVisibility(View.VISIBLE);
				}else {
					none.lastone.setVisibility(View.GONE);
				}
				convertView.setTag(none);
			}
		}
		return convertView;

	}
	//点击图片浏览
	private void imageBrower(int position, List<FileVO> userImgUrl){

		// Passes the full image list as a Serializable extra, so the list object must actually be
		// serializable, plus the index to open on.
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", (Serializable) userImgUrl);
		intent.putExtra("image_index", position);
		// NEW_TASK lets the start go through whatever context type mContext is.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		mContext.startActivity(intent);
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to it show up here after
	 * the next redraw.
	 */
	public void setSomePicturesInfoVO(List<SelfDetailsVO> mySelfDetailsVO){
		this.SelfDetailsVO = mySelfDetailsVO;
		notifyDataSetChanged();
	}
	/**
	 * Appends to the stored list, so setSomePicturesInfoVO must have been called first and the
	 * list must support addAll.
	 */
	public void addSomePicturesInfoVO(List<SelfDetailsVO> mySelfDetailsVO){
		this.SelfDetailsVO.addAll(mySelfDetailsVO);
		notifyDataSetChanged();
	}
	/**
	 * Later rows shift down by one index, so their ids and positions change.
	 */
	public void removeDetailListVO(int position){
		this.SelfDetailsVO.remove(position);
		notifyDataSetChanged();
	}
	public void removeAllDetailListVO(){
		this.SelfDetailsVO.clear();
		notifyDataSetChanged();
	}
	/**
	 * Inserts at the given index; valid indexes run from 0 to the current size.
	 */
	public void setAddDetailListVO(int position , SelfDetailsVO announceListVO){
		this.SelfDetailsVO.add(position ,announceListVO);
		notifyDataSetChanged();
	}
	/**
	 * Inserts the whole batch starting at the given index, keeping the batch order.
	 */
	public void setNewVO(int position , List<SelfDetailsVO> announceListVO){
		this.SelfDetailsVO.addAll(position ,announceListVO);
		notifyDataSetChanged();
	}

	/**
	 * Redraws so the last reply row picks up or drops its lastone marker and full-width divider.
	 */
	public void setLastoneFlag(boolean flag){
		this.lastOneflag = flag;
		notifyDataSetChanged();
	}
	/**
	 * Holder for the multi-image header, where manyhumbnail hosts the image grid.
	 */
	private final class Some {
		TextView content;
		TextView count;
		TextView time;
		ImageView icon;
		GridView manyhumbnail;
		TextView nick;
		CircleImageView delete;
		LinearLayout rileLine1;
		LinearLayout ruleLine;
		ImageView VIPicon;
	}
	/**
	 * Holder for the one-image header; the image view itself is kept in the pic field.
	 */
	private final class Single {
		TextView content;
		TextView count;
		TextView time;
		ImageView icon;
		ImageView thumbnail;
		TextView nick;
		CircleImageView delete;
		LinearLayout rileLine1;
		LinearLayout ruleLine;
		LinearLayout ruleLine2;
		ImageView VIPicon;
	}
	/**
	 * Holder shared by the text-only header and both reply layouts, so it carries the union of
	 * their views.
	 */
	private final class  None {
		TextView content ;
		TextView count;
		TextView time;
		TextView lastone;
		ImageView icon;
		TextView nick;
		CircleImageView delete;
		LinearLayout rileLine1;
		LinearLayout ruleLine;
		LinearLayout ruleLine2;
		ImageView VIPicon;
	}

	@Override
	public void onClick(View v) {
		// Acts only on the three post body containers and only while DetailsActivity.gag equals 1;
		// clicks on anything else do nothing here.
		if ((v.getId() == R.id.ontouch1 || v.getId() ==R.id.nothumbnail_layout  || v.getId() == R.id.thumbnail_layout)  && DetailsActivity.gag == 1) {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

			// Toggling runs only when the input method manager reports it is active, so a click
			// can both show and hide the keyboard.
			if(imm.isActive())
			{
				//切换软键盘
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}
	}

	//根据图片的大小，设置图片的大小
	private void Calculate(int widthPic , int heightPic) {
		// 获取屏幕分辨率
		DisplayMetrics metric = new DisplayMetrics();
		//获得屏幕信息
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Example on a 1080x1920 screen: a 640x480 image is wide, giving 720x540. A 480x640 image
		// is tall, giving a height of 640 and width 640*480/640 = 480. A square image gets
		// 540x540. Integer division drops remainders.
		int width = metric.widthPixels;     // 屏幕宽度（像素）
		int height = metric.heightPixels;   // 屏幕高度（像素）

		// 根据原图片大小和手机分辨率计算出图片显示的大小
		if (widthPic > heightPic) { // 宽图片
			// Wide images take two thirds of the screen width, and the height keeps the image's
			// aspect ratio.
			widthShow = width * 2 / 3;
			heightShow = widthShow * heightPic / widthPic;
		} else if (widthPic < heightPic) {  // 高图片
			// Tall images take one third of the screen height, and the width keeps the aspect
			// ratio.
			heightShow = height / 3;
			widthShow = heightShow * widthPic / heightPic;
		} else {   // 正方形图片
			// Square images are half the screen width on both sides.
			widthShow = width / 2;
			heightShow = width / 2;
		}
		// FIT_CENTER keeps the whole image visible inside the computed box without cropping.
		pic.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// The cast assumes the image's parent is a LinearLayout; any other parent type would throw
		// ClassCastException here.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) pic.getLayoutParams(); //取控件当前的布局参数
		linearParams.height = heightShow;// 控件的高强制设成计算出的高度
		linearParams.width = widthShow;// 控件的宽强制设成计算出的宽度

		// The params are set back on the view so the new width and height take effect on the next
		// layout.
		pic.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
	}
}
