/*
 * Feeds an ExpandableListView from a list of selfGroupdetailVO, where each group holds a list of
 * SelfChilddetailVO children. Counts and items are read straight from groupList by position, so
 * the list given to the constructor or to setList is the only data the adapter draws on.
 * getGroupView and getChildView inflate rows and style them by their Enums.HighRisk value: 合格 gets
 * the "安全" styling and 危险 gets the risk styling. setList swaps the whole list for a new one.
 */
package com.jaldania.pregnant.home.assistant.pregnancy.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.gwpg.summarize.VO.SelfChilddetailVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.selfGroupdetailVO;

import java.util.List;

/**
 * 孕期综合评估报告Adapter
 * 
 */
public class PregnancyTestReportAdapter extends BaseExpandableListAdapter {

	private Context mContext;// 上下文对象
	private LayoutInflater inflater;// Inflater将layout的xml文件转为view
	private List<selfGroupdetailVO> groupList;// list集合,装父节点
	/**
	 * Reassigned on every getChildView call, so it holds only the last child bound; no other
	 * method in this class reads it.
	 */
	private SelfChilddetailVO childVO;// 装子节点

	public PregnancyTestReportAdapter(Context context,
			List<selfGroupdetailVO> list) {
		mContext = context;
		this.inflater = LayoutInflater.from(context);
		groupList = list;
	}

	/**
	 * Leaves groupList null, so setList must supply groups before any count or view method runs,
	 * or getGroupCount throws.
	 */
	public PregnancyTestReportAdapter(Context context) {
		mContext = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 在该函数内返回该分组的总数
	 */
	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	/**
	 * 在该函数内返回子分组的总数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group must carry a non-null child list, since a null one throws here; an
		// out-of-range groupPosition throws IndexOutOfBoundsException from the list.
		return groupList.get(groupPosition).getSelfchilddetailvo().size();
	}

	/**
	 * 获得某个父节点对应的数据
	 */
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
		// The group id is the position itself, e.g. the third group reports id 2.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Child ids repeat across groups; the combined id below mixes in the group id to keep
		// them apart.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = new GroupViewHolder();
		// Inflated with a null parent and without using convertView, so each call returns a new
		// row, and its holder is dropped when the method ends.
		View view = inflater.inflate(R.layout.group_pregnancytest_report, null);
		holder.groupName = (TextView) view.findViewById(R.id.groupText);
		holder.groupNum = (TextView) view.findViewById(R.id.childrenNumber);
		holder.sum = (TextView) view.findViewById(R.id.sum);
		holder.unfold = (ImageView) view.findViewById(R.id.unfold);
		holder.layoutGroup = (LinearLayout) view
				.findViewById(R.id.layout_group);
		// The count text comes from the group's getNumber, not from the size of its child list.
		holder.groupNum.setText(String.valueOf(groupList.get(groupPosition)
				.getNumber()));
		// Only 合格 and 危险 are styled; any other value, or null, leaves the name text and background
		// as the layout defines them.
		Enums.HighRisk color = groupList.get(groupPosition).getColor();
		if (color == Enums.HighRisk.合格) {
			holder.groupName.setText("安全");
			// Expanded and folded states use separate backgrounds, so the header changes look when
			// the list redraws the group after a toggle.
			if (isExpanded) {
				holder.layoutGroup
						.setBackgroundResource(R.drawable.detail_qualifiedtitle_icn_n);
			} else {
				holder.layoutGroup
						.setBackgroundResource(R.drawable.detail_qualifiedtitle_fold_icn_n);
			}
		} else if (color == Enums.HighRisk.危险) {
			holder.groupName.setText("危险");
			if (isExpanded) {
				holder.layoutGroup
						.setBackgroundResource(R.drawable.detail_extremelyrisktitle_img_n);
			} else {
				holder.layoutGroup
						.setBackgroundResource(R.drawable.detail_extremelyrisktitle_fold_img_n);
			}

		}
		// The arrow icon follows isExpanded for every group, whatever its risk colour.
		if (isExpanded)
			holder.unfold.setImageResource(R.drawable.detail_unfold_btn_n);
		else
			holder.unfold.setImageResource(R.drawable.detail_fold_btn_n);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildHolder childHolder = new ChildHolder();
		View view = inflater.inflate(R.layout.child_pregnancytest_report, null);
		childHolder.childText = (TextView) view.findViewById(R.id.childText);
		childHolder.num = (TextView) view.findViewById(R.id.num);
		childHolder.layoutChild = (LinearLayout) view
				.findViewById(R.id.layout_child);
		// Same lookup as getChild; the cast is checked against the element's runtime type.
		childVO = (SelfChilddetailVO) groupList.get(groupPosition)
				.getSelfchilddetailvo().get(childPosition);
		// The dot colour follows the child's own title colour, which can differ from its group's
		// colour.
		Enums.HighRisk color = childVO.getTitlecolor();
		if (color == Enums.HighRisk.合格) {
			childHolder.num.setBackgroundResource(R.drawable.detail_qualifieddot_icn_n);
		} else if (color == Enums.HighRisk.危险) {
			childHolder.num.setBackgroundResource(R.drawable.pinkdotshap);
		}
		// Numbers restart at 1 in each group: childPosition 0 shows "1" and childPosition 2 shows
		// "3".
		childHolder.num.setText(String.valueOf(childPosition + 1));
		childHolder.childText.setText(childVO.getContent());
		// The last child gets the bottom background, so the group's block closes under its final
		// row.
		if (isLastChild) {
			childHolder.layoutChild
					.setBackgroundResource(R.drawable.detail_detail_bottom_bg_n);
		} else {
			childHolder.layoutChild
					.setBackgroundResource(R.drawable.detail_detail_bg_n);
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Reports non-empty even when groupList has no entries.
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Combines the group and child ids so children in different groups get distinct
		// combined ids.
		return super.getCombinedChildId(groupId, childId);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	@Override
	public long getCombinedGroupId(long groupId) {

		return super.getCombinedGroupId(groupId);
	}

	/**
	 * Holds the views of one group row only for the length of a single getGroupView call.
	 */
	private class GroupViewHolder {

		LinearLayout layoutGroup;
		TextView groupName;// group父节点安全or危险
		TextView groupNum;// group父节点总数
		TextView sum;
		ImageView unfold;// 展开or合起
		View view;
	}

	private class ChildHolder {
		LinearLayout layoutChild;
		TextView childText;// 子节点文字内容
		TextView num;// 子节点前面的数字
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list show up
	 * on the next redraw.
	 */
	public void setList(List<selfGroupdetailVO> list) {
		groupList = list;
		this.notifyDataSetChanged();
	}
}
