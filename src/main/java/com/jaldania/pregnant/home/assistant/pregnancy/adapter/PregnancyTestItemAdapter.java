/*
 * Feeds a two-level expandable list of pregnancy test items. Groups are PregnancyTestItemGroupBean
 * objects, and each group's getSelfchilddetailvo list supplies its children. The group's integer
 * type, 0 to 3, picks the header text color, the header icon and the children's marker shape.
 * Child rows hide empty content and draw start and end connector lines and padding by position.
 * Data comes from the two-argument constructor or from setDate, which also refreshes the list.
 */
package com.jaldania.pregnant.home.assistant.pregnancy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.PregnancyTestItemChildBean;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.PregnancyTestItemGroupBean;

import java.util.List;

public class PregnancyTestItemAdapter extends BaseExpandableListAdapter {
	// 上下文
	private Context context;
	// 加载Item布局的LayoutInflater
	private LayoutInflater inflater = null;

	// 一级列表中每个对象
	private List<PregnancyTestItemGroupBean> oneList;

	/**
	 * Leaves oneList null, so setDate must be called before the list asks this adapter for counts
	 * or views.
	 */
	public PregnancyTestItemAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public PregnancyTestItemAdapter(Context context,
			List<PregnancyTestItemGroupBean> oneList) {
		this.oneList = oneList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	// 从此列表中获取子级所在的父项
	@Override
	public PregnancyTestItemGroupBean getGroup(int groupPosition) {
		return oneList.get(groupPosition);
	}

	// 返回项目中父节点的数量
	@Override
	public int getGroupCount() {
		return oneList.size();
	}

	// 返回指定父节点的子节点的数量
	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with a null child list counts as having zero children.
		return oneList.get(groupPosition).getSelfchilddetailvo() == null ? 0
				: oneList.get(groupPosition).getSelfchilddetailvo().size();
	}

	// 返回指定子节点的数据
	@Override
	public PregnancyTestItemChildBean getChild(int groupPosition,
			int childPosition) {
		// Each element of the group's child list must be a PregnancyTestItemChildBean, or this
		// cast throws.
		return (PregnancyTestItemChildBean) oneList.get(groupPosition)
				.getSelfchilddetailvo().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	// 获取父项显示在每一项的视觉效果
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new holder is made on every call and never stored as a tag. A given convertView is
		// reused, but its views are looked up again each time.
		GroupViewHolder group = new GroupViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pregnancy_test_item_group,
					null);
		}
		group.groupName = (TextView) convertView
				.findViewById(R.id.one_status_name);
		group.groupName.setText(oneList.get(groupPosition).getTitle());
		group.line = convertView.findViewById(R.id.line);
		group.ImageFold = (ImageView) convertView.findViewById(R.id.fold);
		group.ImageUnFold = (ImageView) convertView.findViewById(R.id.unfold);
		group.Icon = (ImageView) convertView.findViewById(R.id.icon);
		// Types 0 to 3 map to the must, hint, advice and food color and icon. Any other value sets
		// neither, so the layout defaults or a recycled view's old settings remain.
		int type = oneList.get(groupPosition).getType();
		switch (type) {
		case 0:
			group.groupName.setTextColor(context.getResources().getColor(
					R.color.test_item_must));
			group.Icon.setImageResource(R.drawable.pregnancytestprojects_necessary_icn_n);
			break;
		case 1:
			group.groupName.setTextColor(context.getResources().getColor(
					R.color.test_item_hint));
			group.Icon.setImageResource(R.drawable.pregnancytestprojects_hint_icn_n);
			break;
		case 2:
			group.groupName.setTextColor(context.getResources().getColor(
					R.color.test_item_advice));
			group.Icon.setImageResource(R.drawable.pregnancytestprojects_suggests_icn_n);
			break;
		case 3:
			group.groupName.setTextColor(context.getResources().getColor(
					R.color.test_item_food));
			group.Icon.setImageResource(R.drawable.pregnancytestprojects_food_icn_n);
			break;
		default:
			break;
		}
		// An expanded group hides its divider and shows the fold image, while a collapsed one
		// shows the divider and the unfold image.
		if (isExpanded) {
			group.line.setVisibility(View.GONE);
			group.ImageFold.setVisibility(View.VISIBLE);
			group.ImageUnFold.setVisibility(View.GONE);
		} else {
			group.line.setVisibility(View.VISIBLE);
			group.ImageFold.setVisibility(View.GONE);
			group.ImageUnFold.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	// 获取子节点显示在每一项的效果
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		PregnancyTestItemChildBean entity = getChild(groupPosition,
				childPosition);
		ChildViewHolder viewHolder;
		PregnancyTestItemGroupBean group = oneList.get(groupPosition);
		// The tag holder is reused when present, but a fresh layout is inflated below anyway, and
		// every holder field is reassigned from it.
		if (convertView != null) {
			viewHolder = (ChildViewHolder) convertView.getTag();
		} else {
			viewHolder = new ChildViewHolder();
		}
		convertView = inflater
				.inflate(R.layout.pregnancy_test_item_child, null);
		viewHolder.title = (TextView) convertView.findViewById(R.id.title);
		viewHolder.content = (TextView) convertView.findViewById(R.id.content);
		viewHolder.linestart = (View) convertView.findViewById(R.id.linestart);
		viewHolder.lineend = (View) convertView.findViewById(R.id.lineend);
		viewHolder.layoutChild = (LinearLayout) convertView
				.findViewById(R.id.test_item_layout_child);
		viewHolder.Icon = (ImageView) convertView
				.findViewById(R.id.test_item_child_icon);
		int type = group.getType();
		switch (type) {
		case 0:
			viewHolder.Icon
					.setImageResource(R.drawable.test_item_shape_must);
			break;
		case 1:
			viewHolder.Icon.setImageResource(R.drawable.test_item_shape_hint);
			break;
		case 2: {
			viewHolder.Icon.setImageResource(R.drawable.test_item_shape_advice);
		}
			break;
		case 3: {
			viewHolder.Icon.setImageResource(R.drawable.test_item_shape_food);
		}
			break;
		default:
			break;
		}
		viewHolder.title.setText(entity.getTitle());
		viewHolder.content.setText(entity.getContent());
		// TextUtils.isEmpty also treats null as empty, so missing content collapses the content
		// view.
		if (TextUtils.isEmpty(entity.getContent())) {
			viewHolder.content.setVisibility(View.GONE);
		} else {
			viewHolder.content.setVisibility(View.VISIBLE);
		}
		// Both connector lines start hidden and are then shown by position: the first child gets
		// the start line and the last child gets the end line. A lone child gets both.
		viewHolder.linestart.setVisibility(View.GONE);
		viewHolder.lineend.setVisibility(View.GONE);
		// Padding of 20 dp in pixels; at a density of 2.0 that is 40 px. Only the first child also
		// gets it at the top.
		int padding = dip2px(context, 20);
		if (childPosition == 0) {
			viewHolder.linestart.setVisibility(View.VISIBLE);
			viewHolder.layoutChild.setPadding(padding, padding, padding,
					padding);
		} else {
			viewHolder.layoutChild.setPadding(padding, 0, padding, padding);
		}
		if (isLastChild) {
			viewHolder.lineend.setVisibility(View.VISIBLE);
		}
		convertView.setTag(viewHolder);
		return convertView;
	}

	// 当选择子节点的时候，调用该方法
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Replaces the whole data list and redraws the list through notifyDataSetChanged.
	 */
	public void setDate(List<PregnancyTestItemGroupBean> data) {
		this.oneList = data;
		this.notifyDataSetChanged();
	}

	private class GroupViewHolder {
		TextView groupName;
		View line;
		ImageView ImageFold, ImageUnFold;
		public ImageView Icon;
	}

	private class ChildViewHolder {
		public TextView title;
		public TextView content;
		public View linestart;
		public View lineend;
		public LinearLayout layoutChild;
		public ImageView Icon;
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating. At a
	 * density of 1.5, 20 dp gives 30.5 and then 30; at 1.33 it gives 26.6 plus 0.5, which is 27.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
