/*
 * Shows VIP purchase options as list rows, each with a title, a type name, the current price and,
 * when it differs from the regular price, a struck-through regular price. setVO swaps the whole
 * backing list and triggers a redraw, and getView then binds each row from that list by position.
 */
package com.jaldania.pregnant.my.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.my.Bean.BuyVipVO;

import java.util.ArrayList;
import java.util.List;

public class BuyVipAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Scratch holder for the row being bound. getView reassigns it on every call, and no other
     * code reads it between calls.
     */
    private ContentViewHolder holder;
    private LayoutInflater inflater;
    private List<BuyVipVO> list;

    public BuyVipAdapter(Context mContext) {
        this.mContext = mContext;
        this.list=new ArrayList<>();
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only once and later reused, with their view lookups cached in the tag,
        // so the else branch only recovers the holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_buyvip_item, parent, false);
            holder = new ContentViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.oneMonth);
            holder.level = (TextView) convertView.findViewById(R.id.VIPlevel);
            holder.price = (TextView) convertView.findViewById(R.id.oneMonthMoney);
            holder.showPrice = (TextView)convertView.findViewById(R.id.showPrice);
            holder.showOringnal = (TextView)convertView.findViewById(R.id.showOrignal);
            holder.oringnalPrice = (TextView)convertView.findViewById(R.id.oneMonthOriginal);
            convertView.setTag(holder);
        }else{
            holder=(ContentViewHolder)convertView.getTag();
        }
        holder.time.setText(list.get(position).getPaytitle());
        holder.level.setText(list.get(position).getPaytypename());
        holder.price.setText(list.get(position).getMoneynow().toString());
        // The prices are compared with equals, so the regular-price views show only when money and
        // moneynow differ. Both values have toString called on them, so neither may be null.
        if(!list.get(position).getMoney().equals(list.get(position).getMoneynow())){
            holder.oringnalPrice.setVisibility(View.VISIBLE);
            holder.showOringnal.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags with anti-aliasing plus strike-through, rather
            // than adding to the existing flags.
            holder.showOringnal.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oringnalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oringnalPrice.setText(list.get(position).getMoney().toString());
        }else{
            // A recycled row keeps its strike-through flags on the hidden views. This does no
            // harm, because they stay gone until a discounted item shows them again.
            holder.oringnalPrice.setVisibility(View.GONE);
            holder.showOringnal.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Stores the caller's list itself as the backing data, so later changes the caller makes to it
     * appear after the next notifyDataSetChanged.
     */
    public void setVO(List<BuyVipVO> vo){
        this.list=vo;
        notifyDataSetChanged();
    }
    public static class ContentViewHolder {
        TextView time;
        TextView level;
        TextView price;
        TextView showPrice;
        TextView showOringnal;

        TextView oringnalPrice;
    }
}
