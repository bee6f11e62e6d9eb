/*
 * Feeds an expandable list of food categories: each group is a FoodSelectGroupBean, and its child
 * nodes are selectable foods. Check states live in a separate nested list, built in setSelectInfo
 * from each child's isSelectFlg. getChildView and the two check-status methods read or write only
 * that list. Neither constructor builds it, so setSelectInfo must run before any child row is
 * drawn or any status is read.
 */
package com.jaldania.pregnant.home.yymz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.Bean.FoodSelectChildBean;
import com.jaldania.pregnant.home.yymz.Bean.FoodSelectGroupBean;

import java.util.ArrayList;
import java.util.List;

public class FoodSelectAdapter extends BaseExpandableListAdapter {

	/*
	 * 说明 :继承自抽象类BaseExpandableListAdapter
	 */
	private LayoutInflater inflater = null;
	
	private Context context;
	
	public FoodSelectAdapter(Context context){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		oneList = new ArrayList<FoodSelectGroupBean>();
	}
	
    public FoodSelectAdapter(Context context, List<FoodSelectGroupBean> list) {
    	this.oneList = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
    
    /**
     * 一级目录数据
     */
	private List<FoodSelectGroupBean> oneList;
    
    /**
	 * 二级目录的选择状态
	 */
	private List<List<Boolean>> checks;

    @Override
    public int getGroupCount() {
        return oneList.size();
    }

    @Override
    public FoodSelectGroupBean getGroup(int groupPosition) {
        return oneList.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns zero for a group whose child list is null, so that group shows no children.
        return oneList.get(groupPosition).getChildNodes() == null ? 
        		0 : oneList.get(groupPosition).getChildNodes().size();
    }

    @Override
    public FoodSelectChildBean getChild(int groupPosition, int childPosition) {
        return oneList.get(groupPosition).getChildNodes().get(childPosition);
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
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,  
            View convertView, ViewGroup parent) {  
        if (convertView == null) {  
            // Inflates only when no recycled view is given; every field below is set on each call,
            // so reused rows show fresh data.
            convertView=inflater.inflate(R.layout.group_diet_guidance_food_select, null);
        }  
		ImageView imageview_group_icon = (ImageView)convertView
			.findViewById(R.id.imageview_group_icon);
		TextView textview_type_name =  (TextView)convertView
			.findViewById(R.id.textview_type_name);
		TextView textview_selected_cnt =  (TextView)convertView
			.findViewById(R.id.textview_selected_cnt);
		textview_type_name.setText(oneList.get(groupPosition).getKindName());
		// Shows the selected count over the total, for example 2/7, taken from the group bean's
		// counts rather than from the check list.
		textview_selected_cnt.setText(oneList.get(groupPosition).getSelectedCnt()  
				+ "/" + oneList.get(groupPosition).getAllCnt());
		// The icon shows the expansion state: one drawable when open, another when closed.
		if(isExpanded) {
			imageview_group_icon.setImageResource(R.drawable.food_select_icn_s);  
		} else {
			imageview_group_icon.setImageResource(R.drawable.food_select_icn_n);
		}
        return convertView;  
    }  

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView; passing parent with false
        // gives the row layout params without attaching it, because the list attaches the returned
        // view.
        View view = inflater.inflate(R.layout.child_diet_guidance_food_select, parent,  
                false);  
        FoodSelectChildBean child = getChild(groupPosition, childPosition);
        CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox_child);
        checkBox.setText(child.getFoodName().toString());
        // The checkbox state comes from the nested check list, not from the bean, so changes made
        // through setOneCheckStatus show here.
        checkBox.setChecked(checks
                .get(groupPosition).get(childPosition));
        
        return view;  
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }  
    
    /**
     * 所有信息
     * @param list
     */
    public void setSelectInfo(List<FoodSelectGroupBean> list) {
        this.oneList = list;
        // Rebuilt from scratch in the same group and child order as list, so checks.get(g).get(c)
        // matches getChild(g, c).
        checks = new ArrayList<List<Boolean>>();
        for(FoodSelectGroupBean group : list) {
        	List<FoodSelectChildBean> childs = group.getChildNodes();
        	List<Boolean> check = new ArrayList<Boolean>();
        	for(FoodSelectChildBean child : childs){
        		check.add(child.isSelectFlg());
        	}
        	checks.add(check);
        }
        this.notifyDataSetChanged();
    }
    
    /**
     * 取得单个选择节点的数据
     * @param groupPosition
     * @param childPosition
     * @return
     */
    public boolean getOneCheckStatus(int groupPosition,final int childPosition){
    	// Throws IndexOutOfBoundsException for a position outside the lists built by
    	// setSelectInfo.
    	return checks.get(groupPosition).get(childPosition).booleanValue();
    }
    
    /**
     * 修改单个选择节点的数据
     * @param groupPosition
     * @param childPosition
     * @param status
     */
    public void setOneCheckStatus(int groupPosition,final int childPosition,boolean status){
    	// Changes only the nested list, not the child bean's flag, then refreshes the list so the
    	// checkbox redraws.
    	checks.get(groupPosition).set(childPosition, status);
    	this.notifyDataSetChanged();
    }
}
