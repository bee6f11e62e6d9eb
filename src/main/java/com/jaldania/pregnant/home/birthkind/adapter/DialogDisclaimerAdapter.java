/*
 * Lists UsernotesVO texts in a dialog, one dialog_detail row per entry. setContents copies the
 * given entries into the adapter's own list, and getView reads from that list by position.
 */
package com.jaldania.pregnant.home.birthkind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.birthkind.VO.UsernotesVO;

import java.util.ArrayList;
import java.util.List;

public class DialogDisclaimerAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private TextView title;
    private List<UsernotesVO> contentVOs;

    /**
     * Empties and refills the adapter's own list, so later changes to the caller's list are not
     * seen. contents must be non-null, because addAll rejects null. No observer is notified here,
     * so the list redraws only after notifyDataSetChanged.
     */
    public void setContents(List<UsernotesVO> contents) {
        contentVOs.clear();
        contentVOs.addAll(contents);
    }
    public DialogDisclaimerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        contentVOs = new ArrayList<UsernotesVO>();
    }
    @Override
    public Object getItem(int position) {
        return contentVOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return contentVOs.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so rows are never recycled,
        // and the title field always ends up holding the last row built.
        convertView = mInflater.inflate(R.layout.dialog_detail, parent, false);
        title = (TextView) convertView.findViewById(R.id.title);
        UsernotesVO dialogBean = contentVOs.get(position);
        // Null content shows as an empty row. Otherwise each \r\n pair is removed, so "a\r\nb"
        // shows as "ab", while a lone \n stays.
        if (dialogBean.getContent() != null) {
            title.setText(dialogBean.getContent().replace("\r\n", ""));
        } else {
            title.setText("");
        }
        convertView.setTag(title);
        return convertView;
    }

}
