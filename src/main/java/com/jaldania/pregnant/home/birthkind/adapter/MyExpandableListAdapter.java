/*
 * Feeds an ExpandableListView with report groups of selfGroupdetailVO, each holding
 * SelfChilddetailVO rows. Every count and lookup reads the list handed to the constructor at call
 * time, and no data set observers are kept. getGroupView colours a header by its group's color
 * kind and swaps the fold icons by expansion state. getChildView picks one of four layouts from
 * each row's layoutFlg and tints the line, the dot or circle, and the title by the row's
 * titlecolor. The WaitingProgress passed in is dismissed from getChildView whenever a group's last
 * row is drawn.
 */
package com.jaldania.pregnant.home.birthkind.adapter;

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
import com.jaldania.pregnant.home.birthkind.VO.SelfChilddetailVO;
import com.jaldania.pregnant.home.birthkind.VO.selfGroupdetailVO;

import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The list is held by reference and read on every adapter call, so the list, each group in it
     * and each group's child list must stay non-null while the view is shown.
     */
    private List<selfGroupdetailVO> groupList;
    /**
     * Reassigned on every getChildView call to the row being drawn, and read only within that
     * call.
     */
    private SelfChilddetailVO childVO;
    private WaitingProgress waiting;
    int[] logos = new int[]{
            R.drawable.reddotshap,
            R.drawable.bluedotshap,
            R.drawable.pinkdotshap,
            R.drawable.whitedot
    };

    public MyExpandableListAdapter(Context mContext, List<selfGroupdetailVO> groupList, WaitingProgress waiting) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.groupList = groupList;
        this.waiting = waiting;
    }

    /**
     * Observers are not stored, so notifyDataSetChanged on this adapter reaches no view; the list
     * sees new data only when it next queries the counts and views.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    //返回分组数
    @Override
    public int getGroupCount() {
        // Reads the live list size, so groups added to the caller's list count from the next query
        // on.
        return groupList.size();
    }

    //返回各分组的子项数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's child list on every call; a null list throws here, while an empty one
        // gives a group with no rows.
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
        // Ids are plain positions, so an item's id changes when the list is reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group; the combined id from getCombinedChildId keeps
        // rows in different groups apart.
        return childPosition;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    //分组视图
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header view and holder are built on every call and convertView is ignored, so no
        // view is reused and no holder is stored as a tag.
        GroupViewHolder holder = new GroupViewHolder();
        convertView = inflater.inflate(R.layout.reportgrouplayout, null);
        holder.groupName = (TextView) convertView.findViewById(R.id.groupText);
        holder.groupNum = (TextView) convertView.findViewById(R.id.childrenNumber);
        holder.sum = (TextView) convertView.findViewById(R.id.sum);
        holder.fold = (ImageView) convertView.findViewById(R.id.fold);
        holder.unfold = (ImageView) convertView.findViewById(R.id.unfold);
        holder.LinearlayouGroup = (RelativeLayout) convertView.findViewById(R.id.LinearlayouGroup);
        // The title is the kind's toString followed by the 因素 suffix; a null kind throws here.
        holder.groupName.setText(groupList.get(groupPosition).getChildbirthKinds().toString() + "因素");
        // Appending the empty string makes a String, so setText shows the count instead of reading
        // the int as a string resource id; for example, 3 shows as "3".
        holder.groupNum.setText(groupList.get(groupPosition).getNumber() + "");
        holder.view = (View) convertView.findViewById(R.id.LinearlayouGroup1);

        // Only the four kinds below change the background; null or any other value keeps the
        // layout's own background.
        Enums.ChildbirthKinds color1 = groupList.get(groupPosition).getColor();
        //大题组
        if (color1 == Enums.ChildbirthKinds.可以试产) {
            holder.LinearlayouGroup.setBackgroundResource(R.drawable.detail_qualifiedtitlebg_icn_n2x);
        } else if (color1 == Enums.ChildbirthKinds.必须剖腹产) {
            holder.LinearlayouGroup.setBackgroundResource(R.drawable.detail_xtremelyrisktitlebg_img_n2x);
        } else if (color1 == Enums.ChildbirthKinds.建议剖腹产) {
            holder.LinearlayouGroup.setBackgroundResource(R.drawable.detail_risktitlebg_icn_n2x);
        } else if (color1 == Enums.ChildbirthKinds.可以考虑剖腹产) {
            holder.LinearlayouGroup.setBackgroundResource(R.drawable.detail_normalrisktitlebg_icn_n2x);
        }

        //展开/收起状态
        if (isExpanded) {
            // When expanded, the unfold icon shows and both the fold icon and the
            // LinearlayouGroup1 view hide; the else branch reverses all three.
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

    //设置childView
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // As with group headers, each call inflates a fresh layout and builds a new holder, and
        // convertView is replaced instead of reused.
        ChildHolder childHolder = new ChildHolder();
        childVO = new SelfChilddetailVO();
        int flag;

        childVO = groupList.get(groupPosition).getSelfchilddetailvo().get(childPosition);
        //根据layoutFlg判断布局
        flag = groupList.get(groupPosition).getSelfchilddetailvo().get(childPosition).getLayoutFlg();
        // layoutFlg chooses the row layout: 0 and 1 show a numbered dot with a title, and 2 and 3
        // show a circle image with a title and content text.
        switch (flag) {
            case 0:
                convertView = inflater.inflate(R.layout.topindexlayout, null);
                break;
            case 1:
                //有index,没有上半有标题
                convertView = inflater.inflate(R.layout.indexlayout, null);
                break;
            case 2:
                //有圆圈,有标题有内容
                convertView = inflater.inflate(R.layout.topcirclelayoutl, null);
                break;
            case 3:
                //有圆圈,没有标题,有内容
                convertView = inflater.inflate(R.layout.commoncirclelayout, null);
                break;
        }
        // findViewById returns null for an id the inflated layout lacks; below, childindex is used
        // only for flags 0 and 1, and childCircle and childReasonContent only for flags 2 and 3.
        childHolder.childCircle = (ImageView) convertView.findViewById(R.id.redcircle);
        childHolder.childReason = (TextView) convertView.findViewById(R.id.TVchildReason);
        childHolder.childReasonContent = (TextView) convertView.findViewById(R.id.TVchildReason1);
        childHolder.childindex = (TextView) convertView.findViewById(R.id.groupPot);
        childHolder.verticalLine = (TextView) convertView.findViewById(R.id.vertiacalLine);
        childHolder.groupLayout = (LinearLayout) convertView.findViewById(R.id.cccc);

        // verticalLine is tinted for every flag whenever titlecolor is one of the four kinds, so
        // for those rows each of the four layouts needs a vertiacalLine view.
        Enums.ChildbirthKinds color = childVO.getTitlecolor();
        if (color == Enums.ChildbirthKinds.可以试产) {
            childHolder.verticalLine.setBackgroundResource(R.color.ok);
        } else if (color == Enums.ChildbirthKinds.必须剖腹产) {
            childHolder.verticalLine.setBackgroundResource(R.color.extreme);
        } else if (color == Enums.ChildbirthKinds.建议剖腹产) {
            childHolder.verticalLine.setBackgroundResource(R.color.high);
        } else if (color == Enums.ChildbirthKinds.可以考虑剖腹产) {
            childHolder.verticalLine.setBackgroundResource(R.color.common);
        }

        //圆圈index、字的前景色
        int pot = Integer.valueOf(groupList.get(groupPosition).getSelfchilddetailvo().get(childPosition).getIndex());
        // The index parsed just above must be a decimal integer string for every row, including
        // flags 2 and 3, which never show it; Integer.valueOf throws NumberFormatException for
        // null or non-numeric text.
        String childReason = groupList.get(groupPosition).getSelfchilddetailvo().get(childPosition).getTitle();
        String childReasonContent = groupList.get(groupPosition).getSelfchilddetailvo().get(childPosition).getContent();

        //赋值给Holder
        switch (flag) {
            // The number shown is one-based: index "0" displays as "1", and index "4" as "5".
            case 0:
                //上半有index,标题
                childHolder.childindex.setText(String.valueOf(pot + 1));
                childHolder.childReason.setText(childReason);
                // Each kind maps to one dot drawable and one text colour, and the text colour
                // matches the colour given to the vertical line above.
                if (color == Enums.ChildbirthKinds.可以试产) {
                    //更改圆点颜色
                    childHolder.childindex.setBackgroundResource(R.drawable.bluedotshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.ok));
                } else if (color == Enums.ChildbirthKinds.必须剖腹产) {
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.extreme));
                    childHolder.childindex.setBackgroundResource(R.drawable.pinkdotshap);
                } else if (color == Enums.ChildbirthKinds.建议剖腹产) {
                    childHolder.childindex.setBackgroundResource(R.drawable.reddotshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.high));
                } else if (color == Enums.ChildbirthKinds.可以考虑剖腹产) {
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
                    childHolder.childindex.setBackgroundResource(R.drawable.yellowdotshap);
                }
                break;
            // Binds exactly as flag 0 does, with the same number, dot and colour for each kind;
            // only the inflated layout differs.
            case 1:
                //有index,没有上半有标题
                childHolder.childindex.setText(String.valueOf(pot + 1));
                childHolder.childReason.setText(childReason);
                if (color == Enums.ChildbirthKinds.可以试产) {
                    childHolder.childindex.setBackgroundResource(R.drawable.bluedotshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.ok));
                } else if (color == Enums.ChildbirthKinds.必须剖腹产) {
                    childHolder.childindex.setBackgroundResource(R.drawable.pinkdotshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.extreme));
                } else if (color == Enums.ChildbirthKinds.建议剖腹产) {
                    childHolder.childindex.setBackgroundResource(R.drawable.reddotshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.high));
                } else if (color == Enums.ChildbirthKinds.可以考虑剖腹产) {
                    childHolder.childindex.setBackgroundResource(R.drawable.yellowdotshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
                }
                break;
            // Sets a circle image instead of a numbered dot and also fills the content text; only
            // the title gets the kind's colour, and the content keeps its layout colour.
            case 2:
                //有圆圈,有标题有内容
                childHolder.childReason.setText(childReason);
                childHolder.childReasonContent.setText(childReasonContent);
                if (color == Enums.ChildbirthKinds.可以试产) {
                    childHolder.childCircle.setImageResource(R.drawable.bluecircleshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.ok));
                } else if (color == Enums.ChildbirthKinds.必须剖腹产) {
                    childHolder.childCircle.setImageResource(R.drawable.redcircleshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.extreme));
                } else if (color == Enums.ChildbirthKinds.建议剖腹产) {
                    childHolder.childCircle.setImageResource(R.drawable.orangcicleshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.high));
                } else if (color == Enums.ChildbirthKinds.可以考虑剖腹产) {
                    childHolder.childCircle.setImageResource(R.drawable.yellowcircleshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
                }
                break;
            // Binds exactly as flag 2 does; only the inflated layout decides how title and content
            // appear.
            case 3:
                //有圆圈,没有标题,有内容
                childHolder.childReason.setText(childReason);
                childHolder.childReasonContent.setText(childReasonContent);
                if (color == Enums.ChildbirthKinds.可以试产) {
                    childHolder.childCircle.setImageResource(R.drawable.bluecircleshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.ok));
                } else if (color == Enums.ChildbirthKinds.必须剖腹产) {
                    childHolder.childCircle.setImageResource(R.drawable.redcircleshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.extreme));
                } else if (color == Enums.ChildbirthKinds.建议剖腹产) {
                    childHolder.childCircle.setImageResource(R.drawable.orangcicleshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.high));
                } else if (color == Enums.ChildbirthKinds.可以考虑剖腹产) {
                    childHolder.childCircle.setImageResource(R.drawable.yellowcircleshap);
                    childHolder.childReason.setTextColor(mContext.getResources().getColor(R.color.common));
                }
                break;
        }

        // dismiss runs each time any group's last row is drawn, including redraws while scrolling,
        // so it is called many times, and never runs while no group has shown its last row.
        if (isLastChild) {
            waiting.dismiss();
        }

        return convertView;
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
        return false;
    }

    /**
     * No work is done on expand or collapse; getGroupView learns the state through its isExpanded
     * argument.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    /**
     * Combines the group and child ids so that children in different groups get distinct ids.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return super.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return groupId;
    }

    //子holder
    private class ChildHolder {
        TextView childReason;
        TextView childReasonContent;
        ImageView childCircle;
        TextView childindex;
        TextView verticalLine;
        LinearLayout groupLayout;
    }

    /**
     * Holds the views of one group header for a single getGroupView call.
     */
    private class GroupViewHolder {
        TextView groupName;
        TextView groupNum;
        ImageView fold;
        ImageView unfold;
        RelativeLayout LinearlayouGroup;
        View view;
        TextView sum;
    }
}
