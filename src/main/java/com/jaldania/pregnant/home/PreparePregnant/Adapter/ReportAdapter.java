/*
 * Feeds an expandable list with report text: each ReportGroupBean becomes a header row showing its
 * title, and each of its children becomes a row styled by the child's type. Every count, item and
 * view method reads the same oneList by position. That list comes from the two-argument
 * constructor or from setDate, which also tells the attached view to refresh.
 */
package com.jaldania.pregnant.home.PreparePregnant.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.PreparePregnant.Bean.ReportChildBean;
import com.jaldania.pregnant.home.PreparePregnant.Bean.ReportGroupBean;

import java.util.List;

/**
 * 描述：
 * -当期的自动报告中待孕之路文字准备显示适配器（可伸缩的列表）
 */
public class ReportAdapter extends BaseExpandableListAdapter {

    private List<ReportGroupBean> oneList;
    private LayoutInflater inflater = null;
    private Context context;

    /**
     * Leaves oneList null, so setDate must run before the adapter is shown, or getGroupCount fails
     * on the null list.
     */
    public ReportAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public ReportAdapter(Context context, List<ReportGroupBean> olist) {
        oneList = olist;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return oneList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null reports zero children, so the view never asks
        // getChild for it; getChild itself makes no such check.
        return oneList.get(groupPosition).getChildren() == null ? 0 : oneList.get(groupPosition).getChildren().size();
    }

    @Override
    public ReportGroupBean getGroup(int groupPosition) {
        return oneList.get(groupPosition);
    }

    @Override
    public ReportChildBean getChild(int groupPosition, int childPosition) {
        return (ReportChildBean) oneList.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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

    private class GroupViewHolder {
        TextView groupName;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder holder = new GroupViewHolder();
            // A recycled header view is reused when given, and the title is set again on every
            // call, so a recycled view never keeps an old title.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.group_prepare_pregnant_report, null);
            }
            holder.groupName = (TextView) convertView.findViewById(R.id.groupText);
            holder.groupName.setText(oneList.get(groupPosition).getTitle());
            return convertView;
    }

    private class ChildViewHolder {
        public TextView title;
        public TextView content;
        public ImageView Icon;
        public LinearLayout layoutChild;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        ReportChildBean entity = getChild(groupPosition, childPosition);
        ReportGroupBean childentity = oneList.get(groupPosition);
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            holder = new ChildViewHolder();
        }
        // A new row is inflated on every call, even when convertView is given; a holder taken from
        // the old view's tag only has its fields pointed at the new row's views.
        convertView = inflater.inflate(R.layout.child_prepare_pregnant_report, null);
        holder.title = (TextView) convertView.findViewById(R.id.childText);
        holder.layoutChild = (LinearLayout) convertView.findViewById(R.id.layout_child);
        holder.Icon = (ImageView) convertView.findViewById(R.id.num);
        //Type的数值 0：title 1：content
        if (entity.getType() == 0) {
            holder.Icon.setImageResource(R.drawable.pregnancyduidance_dot1_img_n);
            holder.title.setText(entity.getTitle());
            holder.title.setTextColor(context.getResources().getColor(R.color.pink));
            holder.title.setTextSize(18);
        } else {
            holder.Icon.setImageResource(R.drawable.pregnancyguidance_dot2_img_n);
            // Builds one line from two font spans: the title plus a full-width colon, then the
            // content. For title A and content B the row reads A：B, the two parts in different
            // colors. Both values go into the markup as they are, so any tags in them are
            // interpreted by Html.fromHtml.
            String targetText = "<font color='#e86d9f'>" + entity.getTitle() + "：</font><font color='#111111'>" +
                    entity.getContent() + "</font>";
            holder.title.setText(Html.fromHtml(targetText));

        }
        //到了列表最后一条部分添加一条灰色底部图片
        if (isLastChild) {
            holder.layoutChild.setBackgroundResource(R.drawable.detail_detail_bottom_bg_n);
        } else {
            holder.layoutChild.setBackgroundResource(R.drawable.detail_detail_bg_n);
        }
        // Stores the holder on the row so a later call that gets this row as convertView can take
        // the holder back from its tag.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    // 加载数据
    public void setDate(List<ReportGroupBean> olist) {
        // Keeps the caller's list object itself; later edits to that list are drawn only after
        // another notifyDataSetChanged.
        oneList = olist;
        this.notifyDataSetChanged();
    }
}
