/*
 * Supplies an ExpandableListView with risk groups and their child entries. Each group row shows
 * its highrisk label with "因素" appended, shows its number, and takes a background image from its
 * color. Each child row is inflated from one of four layouts chosen by its layoutFlg and tinted by
 * its titlecolor. The group list is held by reference, and because observer registration does
 * nothing, notifyDataSetChanged does not reach the list view. The waiting dialog passed in is
 * dismissed whenever a group's last child is built.
 */
package com.jaldania.pregnant.home.gwpg.summarize.adapter;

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
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.gwpg.summarize.VO.SelfChilddetailVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.selfGroupdetailVO;

import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * 子级评测项目，也是项目评测结论
	 */
	private SelfChilddetailVO childVO;
	/**
	 * group组列表
	 * 
	 */
	private List<selfGroupdetailVO> groupList;
	/**
	 * 圆点图片数组
	 */
	int logos[] = { R.drawable.reddotshap, R.drawable.bluedotshap, R.drawable.pinkdotshap, R.drawable.whitedot };
	
	
	/**
	 * @param context
	 * Activity上下文
	 * @param groupList
	 * 数据源
	 * @param waiting
	 * 加载提示弹窗，最后一个子项显示后关闭
	 */
	public MyExpandableListAdapter(Context context,
			List<selfGroupdetailVO> groupList, WaitingProgress waiting) {
		// Stored by reference, not copied, so edits to the caller's list change what later calls
		// return.
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.groupList = groupList;
		// Must be non-null whenever a last child is built, since getChildView calls dismiss on it
		// without a check.
		this.waiting = waiting;
	}

	/**
	 * 弹窗
	 */
	private WaitingProgress waiting;

	/**
	 * Observers are dropped here and in unregisterDataSetObserver, so no DataSetObserver attached
	 * by the list is ever notified.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's child list must be non-null, or this call throws.
		return groupList.get(groupPosition).getSelfchilddetailvo().size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getSelfchilddetailvo()
				.get(childPosition);

	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which hasStableIds below reports as stable.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so the first children of two groups share id 0.
		return childPosition;

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Tells the list that some rows may be disabled, although isChildSelectable returns true
		// for every child.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = new GroupViewHolder();
		// A new row is inflated on every call with a null parent, so convertView is never reused
		// and the XML root's layout params are not applied.
		convertView = inflater.inflate(R.layout.reportgrouplayout, null);
		holder.groupName = (TextView) convertView.findViewById(R.id.groupText);
		holder.groupNum = (TextView) convertView
				.findViewById(R.id.childrenNumber);
		holder.sum = (TextView) convertView.findViewById(R.id.sum);

		holder.fold = (ImageView) convertView.findViewById(R.id.fold);
		holder.unfold = (ImageView) convertView.findViewById(R.id.unfold);
		holder.LinearlayouGroup = (RelativeLayout) convertView
				.findViewById(R.id.LinearlayouGroup);
		// 定义好group的style了，如果有需要在更改
		holder.groupName.setText(groupList.get(groupPosition).getHighrisk().toString() + "因素");
		// Concatenating with "" turns the int into text; passing the int to setText would make it
		// look up a string resource id.
		holder.groupNum.setText("" + groupList.get(groupPosition).getNumber());

		// 父级评测项目颜色初始化
		holder.view = convertView.findViewById(R.id.LinearlayouGroup1);
		
		  // Any other value, including null, leaves the layout's own background.
		  Enums.HighRisk te = groupList.get(groupPosition).getColor();
		  if(te==Enums.HighRisk.合格){
			  holder.LinearlayouGroup.setBackgroundResource(R.drawable.detail_qualifiedtitlebg_icn_n2x);
		  }else if(te==Enums.HighRisk.极高危){
			  holder.LinearlayouGroup.setBackgroundResource(R.drawable.detail_xtremelyrisktitlebg_img_n2x);
		  }else if(te==Enums.HighRisk.高危){
			  holder.LinearlayouGroup.setBackgroundResource(R.drawable.detail_risktitlebg_icn_n2x);
		  }else if(te==Enums.HighRisk.一般高危){
			  holder.LinearlayouGroup.setBackgroundResource(R.drawable.detail_normalrisktitlebg_icn_n2x);
		  }else if(te==Enums.HighRisk.潜在高危){
			  holder.LinearlayouGroup.setBackgroundResource(R.drawable.detail_potentialrisktitlebg_icn_n2x);
		  }
		 
		
		// When expanded, the unfold icon shows and the LinearlayouGroup1 view is hidden; when
		// collapsed, the reverse.
		if (isExpanded) {
			holder.unfold.setVisibility(View.VISIBLE);
			holder.fold.setVisibility(View.GONE);
			holder.view.setVisibility(View.GONE);
		} else {
			holder.unfold.setVisibility(View.GONE);
			holder.fold.setVisibility(View.VISIBLE);
			holder.view.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder = new ChildHolder();
		childVO = new SelfChilddetailVO();
		// Replaces the object made on the line above; the field is overwritten on every call, so
		// it only holds the last child built.
		childVO = (SelfChilddetailVO) groupList.get(groupPosition)
				.getSelfchilddetailvo().get(childPosition);
		/**
		 * 0风险筛查:选项带原因
		 * 1：选项带序号，有点有竖线
		 * 2：结论，带有大点圆，无竖线
		 * 3：建议，大圆点加线
		 */
		int flag = ((SelfChilddetailVO) groupList.get(groupPosition)
				.getSelfchilddetailvo().get(childPosition)).getLayoutFlg();
		// Picks the row layout from the entry's flag; for any other value, convertView stays as
		// the list passed it in.
		switch (flag) {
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
		default:
			break;
		}
		// Not every layout needs every id: apart from verticalLine, flags 0 and 1 use only
		// childindex and childReason, while flags 2 and 3 use childCircle, childReason and
		// childReasonContent.
		childHolder.childCircle = (ImageView) convertView
				.findViewById(R.id.redcircle);
		childHolder.childReason = (TextView) convertView
				.findViewById(R.id.TVchildReason);
		childHolder.childReasonContent = (TextView) convertView
				.findViewById(R.id.TVchildReason1);
		childHolder.childindex = (TextView) convertView
				.findViewById(R.id.groupPot);
		childHolder.verticalLine = (TextView) convertView
				.findViewById(R.id.vertiacalLine);
		childHolder.groupLayout = (LinearLayout) convertView
				.findViewById(R.id.cccc);

		
		// One level drives both the vertical line colour here and the dot or circle tint below. So
		// whenever te is one of the five levels, each of the four layouts must contain
		// R.id.vertiacalLine.
		Enums.HighRisk te = childVO.getTitlecolor();
		if(te==Enums.HighRisk.合格){
			childHolder.verticalLine.setBackgroundResource(R.color.ok);
		}else if(te==Enums.HighRisk.极高危){
			childHolder.verticalLine.setBackgroundResource(R.color.extreme);
		}else if(te==Enums.HighRisk.高危){
			childHolder.verticalLine.setBackgroundResource(R.color.high);
		}else if(te==Enums.HighRisk.一般高危){
			childHolder.verticalLine.setBackgroundResource(R.color.common);
		}else if(te==Enums.HighRisk.潜在高危){
			childHolder.verticalLine.setBackgroundResource(R.color.potential);
		}
		
		// 对于圆点的处理
		int index = Integer
				.valueOf(((SelfChilddetailVO) groupList.get(groupPosition)
						.getSelfchilddetailvo().get(childPosition)).getIndex());
		
		String reason = ((SelfChilddetailVO) groupList.get(groupPosition)
				.getSelfchilddetailvo().get(childPosition)).getTitle();
		String content = ((SelfChilddetailVO) groupList.get(groupPosition)
				.getSelfchilddetailvo().get(childPosition)).getContent();
		
		// Flags 0 and 1 run the same code and differ only in the layout inflated above: the dot
		// shows index + 1, so index 0 shows "1", its drawable follows the level, and the reason
		// text takes the level colour.
		switch (flag) {
		case 0:
			childHolder.childindex.setText(String.valueOf(index + 1));
			childHolder.childReason.setText(reason);
			if(te==Enums.HighRisk.合格){
				childHolder.childindex.setBackgroundResource(R.drawable.bluedotshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.ok));
			}else if(te==Enums.HighRisk.极高危){
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.extreme));
				childHolder.childindex.setBackgroundResource(R.drawable.pinkdotshap);
			}else if(te==Enums.HighRisk.高危){
				childHolder.childindex.setBackgroundResource(R.drawable.reddotshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.high));
			}else if(te==Enums.HighRisk.一般高危){
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
				childHolder.childindex.setBackgroundResource(R.drawable.yellowdotshap);
			}else if(te==Enums.HighRisk.潜在高危){
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.potential));
				childHolder.childindex.setBackgroundResource(R.drawable.greydotshap);
			}
			break;
		case 1:
			childHolder.childindex.setText(String.valueOf(index + 1));
			childHolder.childReason.setText(reason);
			if(te==Enums.HighRisk.合格){
				childHolder.childindex.setBackgroundResource(R.drawable.bluedotshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.ok));
			}else if(te==Enums.HighRisk.极高危){
				childHolder.childindex.setBackgroundResource(R.drawable.pinkdotshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.extreme));
			}else if(te==Enums.HighRisk.高危){
				childHolder.childindex.setBackgroundResource(R.drawable.reddotshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.high));
			}else if(te==Enums.HighRisk.一般高危){
				childHolder.childindex.setBackgroundResource(R.drawable.yellowdotshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
			}else if(te==Enums.HighRisk.潜在高危){
				childHolder.childindex.setBackgroundResource(R.drawable.greydotshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.potential));
			}
			break;
		// Flags 2 and 3 also share code: the title and content are both shown, the circle image
		// and title colour follow the level, and no index is shown.
		case 2:
			
			childHolder.childReason.setText(reason);
			childHolder.childReasonContent.setText(content);
			if(te==Enums.HighRisk.合格){
				childHolder.childCircle.setImageResource(R.drawable.bluecircleshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.ok));
			}else if(te==Enums.HighRisk.极高危){
				childHolder.childCircle.setImageResource(R.drawable.redcircleshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.extreme));
			}else if(te==Enums.HighRisk.高危){
				childHolder.childCircle.setImageResource(R.drawable.orangcicleshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.high));
			}else if(te==Enums.HighRisk.一般高危){
				childHolder.childCircle.setImageResource(R.drawable.yellowcircleshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
			}else if(te==Enums.HighRisk.潜在高危){
				childHolder.childCircle.setImageResource(R.drawable.greycircleshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.potential));
			}
			break;
		case 3:
			childHolder.childReason.setText(reason);
			childHolder.childReasonContent.setText(content);
			if(te==Enums.HighRisk.合格){
				childHolder.childCircle.setImageResource(R.drawable.bluecircleshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.ok));
			}else if(te==Enums.HighRisk.极高危){
				childHolder.childCircle.setImageResource(R.drawable.redcircleshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.extreme));
			}else if(te==Enums.HighRisk.高危){
				childHolder.childCircle.setImageResource(R.drawable.orangcicleshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.high));
			}else if(te==Enums.HighRisk.一般高危){
				childHolder.childCircle.setImageResource(R.drawable.yellowcircleshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
			}else if(te==Enums.HighRisk.潜在高危){
				childHolder.childCircle.setImageResource(R.drawable.greycircleshap);
				childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.potential));
			}
			break;
		default:
			break;
		}
		
		// isLastChild is true for the last child of every group, so dismiss runs each time such a
		// row is built, not just once.
		if(isLastChild){
			waiting.dismiss();
		}
		
		return convertView;

	}
	
	/**
	 * This holder and ChildHolder are created per call and never stored as view tags; they only
	 * gather the looked-up views.
	 */
	private class GroupViewHolder {
		TextView groupName;
		TextView groupNum;
		TextView sum;
		ImageView fold;
		ImageView unfold;
		RelativeLayout LinearlayouGroup;
		View view;
	}

	private class ChildHolder {

		ImageView childCircle;
		TextView childReason;
		TextView childindex;
		LinearLayout groupLayout;
		TextView verticalLine; // 垂直线
		TextView childReasonContent;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Every child is selectable, whatever its flag.
		return true;
	}

	@Override
	public boolean isEmpty() {

		// Reports non-empty even when the group list has no entries.
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {

		// Returns the child id alone, without the group id, so combined child ids repeat across
		// groups.
		return childId;
	}

	@Override
	public long getCombinedGroupId(long groupId) {

		// Group ids are positions and are returned unchanged.
		return groupId;
	}
	
}
