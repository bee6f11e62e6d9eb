/*
 * Holds a list of RecordVO records for a list view. The count and items come straight from that
 * list, and each id is the row position. setRecordInfo swaps in a new list and asks the view to
 * refresh.
 */
package com.jaldania.pregnant.furama.Fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaldania.pregnant.home.yymz.Bean.RecordVO;

import java.util.ArrayList;
import java.util.List;

public class ForumDetailsAdapter extends BaseAdapter {
    
    private Context mContext;
    private LayoutInflater inflater;
    private List<RecordVO> recordListVO;
    
    public ForumDetailsAdapter(Context context) {
        mContext = context;
        recordListVO = new ArrayList<RecordVO>();
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return recordListVO.size();
    }

    @Override
    public Object getItem(int position) {
        return recordListVO.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
    
    public void setRecordInfo(List<RecordVO> recordVOs) {
        // The caller's list is kept by reference, not copied, so the caller's later edits show on
        // the next refresh. Passing null would make getCount throw.
        recordListVO = recordVOs;
        notifyDataSetChanged();
    }
}
