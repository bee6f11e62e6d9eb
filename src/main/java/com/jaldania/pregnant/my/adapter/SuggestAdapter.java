/*
 * Shows a timeline of submitted feedback items, each with its submission time and text and, when a
 * reply exists, a reply block with its own time and text. setSuggestInfo swaps the whole backing
 * list and redraws. getView reads each item by position and binds it through a ContentViewHolder
 * kept in the row's tag. Whether the reply block and its connecting views appear depends only on
 * getReply being non-null, and the first row hides its top connector.
 */
package com.jaldania.pregnant.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.my.data.SuggestData;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Scratch holder reassigned in each getView call. Nothing depends on its value between calls.
     */
    private ContentViewHolder holder;
    private LayoutInflater inflater;
    private List<SuggestData> mList;
    public SuggestAdapter(Context mContext) {
        this.mContext= mContext;
        mList=new ArrayList<SuggestData>();
        this.inflater=LayoutInflater.from(mContext);
    }
    /**
     * Stores the given list as the backing data rather than copying its items into mList.
     */
    public void setSuggestInfo(List<SuggestData> list){
        mList=list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            holder=new ContentViewHolder();
            convertView=inflater.inflate(R.layout.item_suggest,parent,false);
            holder.putSuggestIcon=(ImageView)convertView.findViewById(R.id.put_suggest_icon);
            holder.answerSuggestIcon=(ImageView)convertView.findViewById(R.id.answer_suggest_icon);
            holder.putSuggestTime=(TextView)convertView.findViewById(R.id.put_suggest_time);
            holder.answerSuggestTime=(TextView)convertView.findViewById(R.id.answer_suggest_time);
            holder.putSuggestContent=(TextView)convertView.findViewById(R.id.put_suggest_content);
            holder.answerSuggestContent=(TextView)convertView.findViewById(R.id.answer_suggest_content);
            holder.answerLinearLayout=(LinearLayout)convertView.findViewById(R.id.answer_linear_layout);
            holder.topLine=convertView.findViewById(R.id.top_line);
            holder.topView=convertView.findViewById(R.id.top_view);
            holder.bottomline=convertView.findViewById(R.id.bottom_line);
            holder.view1=convertView.findViewById(R.id.view1);
            holder.view2=convertView.findViewById(R.id.view2);
            convertView.setTag(holder);
        }else{
            holder=(ContentViewHolder)convertView.getTag();
        }
        // 判断是否是第一条
           if(position==0){
           holder.topLine.setVisibility(View.GONE);
           holder.topView.setVisibility(View.GONE);
       }else{
           holder.topLine.setVisibility(View.VISIBLE);
           holder.topView.setVisibility(View.VISIBLE);
       }
         //判断客服是否回复
         if(mList.get(position).getReply()!=null){
            holder.answerLinearLayout.setVisibility(View.VISIBLE);
             holder.bottomline.setVisibility(View.VISIBLE);
             holder.view1.setVisibility(View.VISIBLE);
             holder.view2.setVisibility(View.VISIBLE);
             holder.answerSuggestTime.setVisibility(View.VISIBLE);
            holder.putSuggestTime.setText(StringUtils.Date(mList.get(position).getPostDate()));
            holder.answerSuggestTime.setText(StringUtils.Date(mList.get(position).getModDate()));
            holder.putSuggestContent.setText(mList.get(position).getAdciceContent());
            holder.answerSuggestContent.setText(mList.get(position).getReply());
         }else{
             // The reply time and text are not cleared here. They stay in the hidden views until a
             // replied item is bound again and overwrites them.
             holder.answerLinearLayout.setVisibility(View.GONE);
             holder.bottomline.setVisibility(View.GONE);
             holder.view1.setVisibility(View.GONE);
             holder.view2.setVisibility(View.GONE);
             holder.answerSuggestTime.setVisibility(View.GONE);
             holder.putSuggestTime.setText(StringUtils.Date(mList.get(position).getPostDate()));
             holder.putSuggestContent.setText(mList.get(position).getAdciceContent());
         }
        return convertView;
    }
    /**
     * Holds the view lookups for one inflated row, cached in its tag so recycled rows skip
     * findViewById. view1, view2 and bottomline are only ever shown and hidden together with the
     * reply block.
     */
    public static class ContentViewHolder {
        ImageView putSuggestIcon;
        ImageView answerSuggestIcon;

        TextView putSuggestTime;
        TextView answerSuggestTime;

        TextView putSuggestContent;
        TextView answerSuggestContent;
        View topView;
        View topLine;
        View bottomline;
        View view1;
        View view2;
        LinearLayout answerLinearLayout;
    }
}
