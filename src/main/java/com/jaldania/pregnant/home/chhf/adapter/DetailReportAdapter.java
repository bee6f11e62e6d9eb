/*
 * Feeds an ExpandableListView from a list of groups, each holding its own list of child detail
 * items. A group row shows its count, and its heading and background come from its HighRisk value
 * and whether it is expanded. A child row inflates one of four layouts chosen by its layout flag.
 * It then shows a numbered dot or a circle with content text, colored by its title risk. Every row
 * is inflated fresh on each call, ignoring convertView. Binding any group's last child dismisses
 * the WaitingProgress passed in.
 */
package com.jaldania.pregnant.home.chhf.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.CommonFile.Enums.HighRisk;
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.chhf.VO.SelfChilddetailVO;
import com.jaldania.pregnant.home.chhf.VO.selfGroupdetailVO;

import java.util.List;

public class DetailReportAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private SelfChilddetailVO childVO;
	private List<selfGroupdetailVO> groupList;
	private LayoutInflater inflater;
	private WaitingProgress  waiting;
	public DetailReportAdapter(Context context,List<selfGroupdetailVO> groupList,WaitingProgress waiting) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.groupList=groupList;
		this.waiting=waiting;
	}

	/**
	 * Both observer methods pass through to the base adapter, so notifyDataSetChanged reaches
	 * registered observers.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}

	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}
	
	
	@Override
	public int getGroupCount() {
		// Each group object supplies its children through getSelfchilddetailvo, which
		// getChildrenCount and getChild index into directly.
		return groupList.size();
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		return groupList.get(groupPosition).getSelfchilddetailvo().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return groupList.get(groupPosition).getSelfchilddetailvo().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and child ids repeat across groups. getCombinedChildId packs
		// the group id and child id together.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new holder and layout are made on every call and the holder is never stored, so
		// nothing is reused between binds.
		GroupViewHolder holder = new GroupViewHolder();
		convertView = inflater.inflate(R.layout.group_chhf_report, null);
		holder.groupText = (TextView) convertView
				.findViewById(R.id.groupText);
		
		holder.childrenNumber=(TextView)convertView.findViewById(R.id.childrenNumber);
		holder.unfold = (ImageView) convertView.findViewById(R.id.unfold);
		holder.layout_group=(RelativeLayout)convertView.findViewById(R.id.layout_group);
		
		holder.childrenNumber.setText(String.valueOf(groupList.get(groupPosition).getNumber()));
		Enums.HighRisk risk=groupList.get(groupPosition).getHighrisk();
	
		// 合格 uses the okItem heading and the qualified drawables, while 待复查 and 不合格 share the
		// reviewItem heading and the normal-risk drawables. Any other risk value leaves the
		// layout's default text and background.
		if(risk==HighRisk.合格){
			holder.groupText.setText(mContext.getString(R.string.okItem));
			if(isExpanded){
				holder.layout_group.setBackgroundResource(R.drawable.detail_qualifiedtitle_icn_n);
			}else{
				holder.layout_group.setBackgroundResource(R.drawable.detail_qualifiedtitle_fold_icn_n);
			}
		}else if(risk==HighRisk.待复查){
			holder.groupText.setText(mContext.getString(R.string.reviewItem));
			if(isExpanded){
				holder.layout_group.setBackgroundResource(R.drawable.detail_normalrisktitle_icn_n);
			}else{
				holder.layout_group.setBackgroundResource(R.drawable.detail_normalrisktitle_fold_icn_n);
			}
		}else if(risk==HighRisk.不合格){
			holder.groupText.setText(mContext.getString(R.string.reviewItem));
			if(isExpanded){
				holder.layout_group.setBackgroundResource(R.drawable.detail_normalrisktitle_icn_n);
			}else{
				holder.layout_group.setBackgroundResource(R.drawable.detail_normalrisktitle_fold_icn_n);
			}
		}
	
		// The fold arrow depends only on isExpanded, whatever the risk.
		if (isExpanded) {
			holder.unfold
					.setImageResource(R.drawable.detail_unfold_btn_n);
		} else {
			holder.unfold
					.setImageResource(R.drawable.detail_fold_btn_n);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder = new ChildHolder();
			childVO = new SelfChilddetailVO();
			childVO=groupList.get(groupPosition).getSelfchilddetailvo().get(childPosition);
			int flag=groupList.get(groupPosition).getSelfchilddetailvo().get(childPosition).getLayoutFlg();
			
			// The flag must be 0 to 3: 0 and 1 are numbered-dot layouts and 2 and 3 are circle
			// layouts. Any other value skips inflation and leaves convertView as the list passed
			// it.
			switch(flag){
			case 0:
				convertView = inflater.inflate(R.layout.topindexlayout, null);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.indexlayout, null);
				break;
				
			case 2:
				convertView = inflater.inflate(R.layout.topcirclelayoutl, null);
				break;
			case 3:
				convertView = inflater.inflate(R.layout.commoncirclelayout, null);
				break;
			}
				
				// All six views are looked up for every layout. Layouts that lack an id return
				// null for it, so each case below touches only the views its layout has.
				childHolder.childCircle = (ImageView) convertView
						.findViewById(R.id.redcircle);
				childHolder.childReason = (TextView) convertView
						.findViewById(R.id.TVchildReason);
				childHolder.childReasonContent=(TextView)convertView.findViewById(R.id.TVchildReason1);
				childHolder.childindex = (TextView) convertView
						.findViewById(R.id.groupPot);
				// verticalLine and layoutChild are used for every flag, so all four layouts must
				// contain these ids.
				childHolder.verticalLine=(TextView)convertView.findViewById(R.id.vertiacalLine);
				childHolder.layoutChild=(LinearLayout)convertView.findViewById(R.id.layoutChild);
				// 合格 gets the ok color, and both 待复查 and 不合格 get the common color. Any other value
				// leaves the bar unchanged.
				Enums.HighRisk risk=childVO.getTitlecolor();
				if(risk==HighRisk.合格){
					 childHolder.verticalLine.setBackgroundResource(R.color.ok);
				}else if(risk==HighRisk.待复查){
					 childHolder.verticalLine.setBackgroundResource(R.color.common);
				}else if(risk==HighRisk.不合格){
					 childHolder.verticalLine.setBackgroundResource(R.color.common);
				}
				// The stored index is shown one-based: index 0 displays "1".
				int index=Integer.valueOf(groupList.get(groupPosition).getSelfchilddetailvo().get(childPosition).getIndex());
				String reason=groupList.get(groupPosition).getSelfchilddetailvo().get(childPosition).getTitle();
				String content=groupList.get(groupPosition).getSelfchilddetailvo().get(childPosition).getContent();
				// Flags 0 and 1 fill the numbered dot and title. Flags 2 and 3 fill the circle
				// image, the title and the content line, with the same risk-to-color mapping as
				// above.
				switch(flag){	
				case 0:
					childHolder.childindex.setText(String.valueOf(index+1));
					childHolder.childReason.setText(reason);
					if(risk==HighRisk.合格){
						childHolder.childindex.setBackgroundResource(R.drawable.bluedotshap);
						childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.ok));
					}else if(risk==HighRisk.待复查){
						childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
						childHolder.childindex.setBackgroundResource(R.drawable.yellowdotshap);
					}else if(risk==HighRisk.不合格){
						childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
						childHolder.childindex.setBackgroundResource(R.drawable.yellowdotshap);
					}
					break;
				case 1:
					childHolder.childindex.setText(String.valueOf(index+1));
					childHolder.childReason.setText(reason);
					if(risk==HighRisk.合格){
						childHolder.childindex.setBackgroundResource(R.drawable.bluedotshap);
						childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.ok));
					}else if(risk==HighRisk.待复查){
						childHolder.childindex.setBackgroundResource(R.drawable.yellowdotshap);
						childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
					}else if(risk==HighRisk.不合格){
						childHolder.childindex.setBackgroundResource(R.drawable.yellowdotshap);
						childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
					}
					break;	
				case 2:
					childHolder.childReason.setText(reason);
					childHolder.childReasonContent.setText(content);
					if(risk==HighRisk.合格){
						childHolder.childCircle.setImageResource(R.drawable.bluecircleshap);
						childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.ok));
					}else if(risk==HighRisk.待复查){
						childHolder.childCircle.setImageResource(R.drawable.yellowcircleshap);
						childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
					}else if(risk==HighRisk.不合格){
						childHolder.childCircle.setImageResource(R.drawable.yellowcircleshap);
						childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
					}
					break;
					
				case 3:
					childHolder.childReason.setText(reason);
					childHolder.childReasonContent.setText(content);
					if(risk==HighRisk.合格){
						childHolder.childCircle.setImageResource(R.drawable.bluecircleshap);
						childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.ok));
					}else if(risk==HighRisk.待复查){
						childHolder.childCircle.setImageResource(R.drawable.yellowcircleshap);
						childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
					}else if(risk==HighRisk.不合格){
						childHolder.childCircle.setImageResource(R.drawable.yellowcircleshap);
						childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
					}
					break;
				}
				
				
				// The last child takes the bottom background that closes the group's card. Every
				// other child takes the middle background.
				if(isLastChild){
					 childHolder.layoutChild.setBackgroundResource(R.drawable.detail_detail_bottom_bg_n);
					 
					 // This runs each time any group's last child is bound, including later
					 // scrolls and redraws, not only once.
					 waiting.dismiss();
				}else{
					 childHolder.layoutChild.setBackgroundResource(R.drawable.detail_detail_bg_n);
				 }
			
	
		return convertView;
	}

	private class GroupViewHolder {
		TextView groupText;
		TextView childrenNumber;
		ImageView unfold;
		View view;
		RelativeLayout layout_group;
	}

	private class ChildHolder {
		ImageView childCircle;
		TextView childReason;
		TextView childReasonContent;
		TextView childindex;
		TextView verticalLine;
		LinearLayout groupLayout;
		LinearLayout layoutChild;
	}

	@Override
	public boolean isChildSelectable(int groupPosition,
			int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return super.getCombinedChildId(groupId, childId);
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		// The group id is returned unchanged, so group n has combined id n.
		return groupId;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list check isChildSelectable for each item instead of treating
		// every item as enabled.
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Reports empty when groupList has no groups.
		return super.isEmpty();
	}

	
}
