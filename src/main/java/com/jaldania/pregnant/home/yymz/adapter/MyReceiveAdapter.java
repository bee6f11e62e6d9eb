package com.jaldania.pregnant.home.yymz.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.CircleImageView;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.vo.FileVO;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.Bean.MessageBBSVO;
import com.jaldania.pregnant.home.yymz.Bean.MyrecieveVO;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists the messages of myrecieveVO. A row uses one of two layouts, depending on whether the
 * message carries the user's own reply (getMycontent).
 */
public class MyReceiveAdapter extends BaseAdapter {
	private Context mContext;
	private List<MessageBBSVO> list;
	private MyrecieveVO myrecieveVO;

	private boolean iconFlag = false;//删除图标标示
	private LayoutInflater mInflater;
	public MyReceiveAdapter(Context context) {
		mContext = context;
		myrecieveVO = new MyrecieveVO();
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Counts the messages on every call, so the row count follows setRecieveListVO and the
		// add/remove methods.
		return myrecieveVO.getMessages().size();
	}

	@Override
	public Object getItem(int position) {
		return myrecieveVO.getMessages().get(position);
	}

	public List<MessageBBSVO> getItem() {
		return myrecieveVO.getMessages();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Integer XMLtype = 0;//判断ITEM显示
		//判断是否有帖子内容，按照有无内容，生成不同ITEM模型
		String tempMyContent = myrecieveVO.getMessages().get(position).getMycontent();
		// Type 2 means a non-null own reply and uses item_myreceive_2, the only layout with
		// myreturn. Type 1 means a null reply and uses item_myreceive_1.
		if(tempMyContent != null) {
			XMLtype =2;
		}else {
			XMLtype =1;
		}
		boolean unReadFlag = myrecieveVO.getMessages().get(position).isCheckflg();
		// Both holders are created, but only the one matching XMLtype is filled. The other keeps
		// null views and must not be touched.
		Content content = new Content();
		NoContent nocontent = new NoContent();
		// 配置ITEM模型
		switch (XMLtype) {
			case 1:
				convertView = mInflater.inflate(R.layout.item_myreceive_1, parent, false);
				nocontent.time = (TextView) convertView.findViewById(R.id.myCommenttime1);
				nocontent.userName = (TextView) convertView.findViewById(R.id.userName);
				nocontent.image = (ImageView) convertView.findViewById(R.id.image);
				nocontent.bbsContent = (TextView) convertView.findViewById(R.id.context);
				nocontent.unRead = (ImageView) convertView.findViewById(R.id.unreadIMG);
				nocontent.delete =(CircleImageView) convertView.findViewById(R.id.deleteIMG);
				nocontent.VIPicon = (ImageView)convertView.findViewById(R.id.VIPicon);
				break;
			case 2:
				convertView = mInflater.inflate(R.layout.item_myreceive_2, parent, false);
				content.time = (TextView) convertView.findViewById(R.id.myCommenttime);
				content.userName = (TextView) convertView.findViewById(R.id.userName);
				content.bbsContent = (TextView) convertView.findViewById(R.id.context);
				content.myReturn = (TextView) convertView.findViewById(R.id.myreturn);
				content.image = (ImageView) convertView.findViewById(R.id.image);
				content.unRead = (ImageView) convertView.findViewById(R.id.unreadIMG);
				content.delete =(CircleImageView)convertView.findViewById(R.id.deleteIMG);
				content.VIPicon = (ImageView)convertView.findViewById(R.id.VIPicon);
				break;
		}
		// Poster and post text are joined by string concatenation, so a null value shows as the
		// text "null". The result is parsed by Html.fromHtml below.
		String newMessageInfo= "<font color='#e86d9f'>"+myrecieveVO.getMessages().get(position).getPostuser()+":\t</font>"
				+"<font color='#282828'>"+myrecieveVO.getMessages().get(position).getPostcontent()+"</font>";
		// 设置ITEM内控件显示数据
		switch (XMLtype) {
			case 1:
				if (myrecieveVO.getMessages() != null && myrecieveVO.getMessages().size() > 0) {
				// 将ITEM内内容数据
					if(unReadFlag) {
						// checkflg true means already read. INVISIBLE hides the unread dot but
						// keeps its space, so the row layout doesn't shift.
						nocontent.unRead.setVisibility(View.INVISIBLE);
					}else {
						nocontent.unRead.setVisibility(View.VISIBLE);
					}
					nocontent.userName.setText(Html.fromHtml(newMessageInfo));
					nocontent.time.setText(StringUtils.Date(myrecieveVO.getMessages().get(position).getTime()).toString());
					// 有帖子内容
					if(myrecieveVO.getMessages().get(position).getBbscontent() != null) {
						// Left unset when bbscontent is null. Since the row is freshly inflated,
						// no stale text can remain.
						nocontent.bbsContent.setText(myrecieveVO.getMessages().get(position).getBbscontent().toString());
					}
					// 有图片
					if (myrecieveVO.getMessages().get(position).getBbsurl() == null || TextUtils.isEmpty(myrecieveVO.getMessages().get(position).getBbsurl().getThumbnailPath())) {
		                // The image is hidden when there is no bbsurl or its thumbnail path is
		                // empty.
		                nocontent.image.setVisibility(View.GONE);
		            } else {
		                String path = myrecieveVO.getMessages().get(position).getBbsurl().getThumbnailPath();
						Picasso.with(convertView.getContext())
								.load(path)
								.centerCrop()
								.fit()
								.into(nocontent.image);
		            }
					//显示VIP标示
					if(myrecieveVO.getMessages().get(position).getUservipimgurl() == null || myrecieveVO.getMessages().get(position).getUservipimgurl().size() <= 0 || TextUtils.isEmpty(myrecieveVO.getMessages().get(position).getUservipimgurl().get(0).getThumbnailPath())) {
						nocontent.VIPicon.setVisibility(View.GONE);
					}else {
						String path =myrecieveVO.getMessages().get(position).getUservipimgurl().get(0).getThumbnailPath();
						Picasso.with(convertView.getContext())
								.load(path).centerCrop()
								.fit()
								.into(nocontent.VIPicon);
					}
					//删除
					if(iconFlag) {
						nocontent.delete.setVisibility(View.VISIBLE);
					}else {
						nocontent.delete.setVisibility(View.GONE);
					}
				}
				break;
			case 2:
				if (myrecieveVO.getMessages() != null && myrecieveVO.getMessages().size() > 0) {
				// 将ITEM内内容数据
					if(unReadFlag) {
						content.unRead.setVisibility(View.INVISIBLE);
					}else {
						content.unRead.setVisibility(View.VISIBLE);
					}
					content.userName.setText(Html.fromHtml(newMessageInfo));
					content.time.setText(StringUtils.Date(myrecieveVO.getMessages().get(position).getTime()).toString());
					// Non-null here because XMLtype 2 is chosen only when getMycontent is
					// non-null.
					content.myReturn.setText(myrecieveVO.getMessages().get(position).getMycontent().toString());
					// 有帖子内容
					if(myrecieveVO.getMessages().get(position).getBbscontent() != null) {
						content.bbsContent.setText(myrecieveVO.getMessages().get(position).getBbscontent().toString());
					}
					// 有图片
					if (myrecieveVO.getMessages().get(position).getBbsurl() == null || TextUtils.isEmpty(myrecieveVO.getMessages().get(position).getBbsurl().getThumbnailPath())) {
		                content.image.setVisibility(View.GONE);
		            } else {
		                String path = myrecieveVO.getMessages().get(position).getBbsurl().getThumbnailPath();
						Picasso.with(convertView.getContext())
								.load(path)
								.centerCrop()
								.fit()
								.into(content.image);
		            }
					//显示VIP标示
					if(myrecieveVO.getMessages().get(position).getUservipimgurl() == null || myrecieveVO.getMessages().get(position).getUservipimgurl().size() <= 0 || TextUtils.isEmpty(myrecieveVO.getMessages().get(position).getUservipimgurl().get(0).getThumbnailPath())) {
						content.VIPicon.setVisibility(View.GONE);
					}else {
						String path =myrecieveVO.getMessages().get(position).getUservipimgurl().get(0).getThumbnailPath();
						Picasso.with(convertView.getContext())
								.load(path)
								.centerCrop()
								.fit()
								.into(content.VIPicon);
					}
					//删除
					if(iconFlag) {
						content.delete.setVisibility(View.VISIBLE);
					}else {
						content.delete.setVisibility(View.GONE);
					}
				}
				break;
		}
		return convertView;
	}
	/**
	 * ListView Item设置
	 */
	private final class Content {
		TextView time;
		TextView userName;
		TextView bbsContent;
		TextView returnContent;
		TextView myReturn;//我的回复内容
		ImageView image;
		ImageView VIPicon;
		ImageView unRead;//未读标志
		CircleImageView delete;//删除标志
	}
	/**
	 * ListView Item设置
	 */
	private final class NoContent {
		TextView time;
		TextView userName;//用户名
		ImageView image;//图片
		ImageView VIPicon;//VIP标示
		TextView bbsContent;//bbs内容
		TextView returnContent;//回复内容
		ImageView unRead;//未读标志
		CircleImageView delete;//删除标志
	}

	/**
	 * Replaces the whole data set, as on the first load or a refresh.
	 */
	public void setRecieveListVO(MyrecieveVO myrecieveVO) {
		this.myrecieveVO = myrecieveVO;
		notifyDataSetChanged();
	}
	public void setAddRecieveListVO(MyrecieveVO myrecieveVO) {
		// Appends the next page's messages to the current list.
		this.myrecieveVO.getMessages().addAll(myrecieveVO.getMessages());
		notifyDataSetChanged();
	}
	public void removeRecieveListVO(int index){
		this.myrecieveVO.getMessages().remove(index);
		this.notifyDataSetChanged();
	}
	/**
	 * 删除按钮FLAG设定
	 * @param iconFlag
	 */
	public void setIconFlag(boolean iconFlag) {
		this.iconFlag = iconFlag;
		notifyDataSetChanged();
	}
	public void setAddMyRecieveListVO(int index, MessageBBSVO tempBeans) {
		// Inserts at index. The index must lie within 0..size or List.add throws.
		this.myrecieveVO.getMessages().add(index, tempBeans);
		this.notifyDataSetChanged();
	}
	public void removeAllMyRecieveListVO(List<MyrecieveVO> myrecieveVO) {
		this.myrecieveVO.getMessages().removeAll(myrecieveVO);
		this.notifyDataSetChanged();
	}
}
