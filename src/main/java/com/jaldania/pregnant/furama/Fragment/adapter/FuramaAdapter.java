/*
 * Binds BbsListVO entries to rows inflated from fragment_shool_type_item. Each row shows an
 * optional thumbnail loaded with Picasso, a type name and a count. Rows are recycled through a
 * ContentViewHolder stored as the view's tag. setRecordInfo replaces the list and addAllRecordInfo
 * appends to it, and both trigger a refresh. setLinparams supplies the layout params that every
 * bind applies to the icon.
 */
package com.jaldania.pregnant.furama.Fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.furama.Fragment.data.BbsListVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FuramaAdapter extends BaseAdapter {

    private Context mContext;

    private List<BbsListVO> schoolTypeList;
    
    private RelativeLayout.LayoutParams lp;
    
    /**
     * Shared across getView calls and overwritten on each one, so it only describes the row being
     * bound in the current call.
     */
    private ContentViewHolder holder;
    
    private LayoutInflater inflater;

    public FuramaAdapter(Context context) {
        mContext = context;
        schoolTypeList = new ArrayList<BbsListVO>();
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return schoolTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return schoolTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view to reuse. The holder is stored as
        // the tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            holder = new ContentViewHolder();
            convertView = inflater.inflate(R.layout.fragment_shool_type_item, parent, false);
            holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.icon);
            holder.textViewSchoolName = (TextView) convertView.findViewById(R.id.textview_school_type_name);
            holder.textViewCnt = (TextView) convertView.findViewById(R.id.textViewCnt);
            holder.LL = (View) convertView.findViewById(R.id.rulesline);
            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }   
        
        // A recycled row may still show the previous item's image, so the icon is hidden first. It
        // is shown again only when the current item has a non-empty thumbnail path.
        holder.imageViewIcon.setVisibility(View.GONE); 
        //设置layoutParams
        holder.imageViewIcon.setLayoutParams(lp);
        if (schoolTypeList.get(position).getUrl() != null && !TextUtils.isEmpty(schoolTypeList.get(position).getUrl().getThumbnailPath())) {
            holder.imageViewIcon.setVisibility(View.VISIBLE);
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory
            // of each decoded thumbnail.
            Picasso.with(mContext).load(schoolTypeList.get(position).getUrl().getThumbnailPath()).centerCrop().fit().config(Bitmap.Config.RGB_565).into(holder.imageViewIcon);
        }
        holder.textViewSchoolName.setText(schoolTypeList.get(position).getBbstypename());
        // The count is turned into a String before display, so setText always receives text.
        holder.textViewCnt.setText(String.valueOf(schoolTypeList.get(position).getBbstypecnt()));
        return convertView;
    }

    public static class ContentViewHolder {
        ImageView imageViewIcon;
        TextView  textViewSchoolName;
        TextView  textViewCnt;
        View      LL;
    }

    public void setRecordInfo(List<BbsListVO> beans) {
        // Kept by reference. If null is passed here, addAllRecordInfo recreates an empty list
        // before appending.
        schoolTypeList = beans;
        notifyDataSetChanged();
    }

    public void addAllRecordInfo(List<BbsListVO> beans) {
        // Covers a list cleared to null by setRecordInfo. The beans argument itself must be
        // non-null, or addAll throws.
        if (schoolTypeList == null) {
            schoolTypeList = new ArrayList<BbsListVO>();
        }
        schoolTypeList.addAll(beans);
        notifyDataSetChanged();
    }
    
    /**
     * Only stored. It takes effect on the next getView, so it should be set before rows are drawn.
     */
    public void setLinparams(RelativeLayout.LayoutParams lp) {
        this.lp = lp;
    }

}
