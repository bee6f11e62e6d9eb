/*
 * Shows DialogBean texts as dialog_detail rows, with a text colour chosen per entry. setContents
 * copies entries into the adapter's own list, and getView reads them back by position.
 */
package com.jaldania.pregnant.home.birthkind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.birthkind.VO.DialogBean;

import java.util.ArrayList;
import java.util.List;

public class SaveReportAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private TextView title;
    private String content;
    private List<DialogBean> newsListVOs;
    private int color;

    /**
     * Empties and refills the adapter's own list; contents must be non-null, because addAll
     * rejects null. No observer is notified here, so the rows change only after
     * notifyDataSetChanged.
     */
    public void setContents(List<DialogBean> contents) {
        newsListVOs.clear();
        newsListVOs.addAll(contents);
    }

    public SaveReportAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        newsListVOs = new ArrayList<DialogBean>();
    }

    @Override
    public Object getItem(int position) {
        return newsListVOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return newsListVOs.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so rows are never recycled,
        // and the title field always ends up holding the last row built.
        convertView = mInflater.inflate(R.layout.dialog_detail, parent, false);
        title = (TextView) convertView.findViewById(R.id.title);

        DialogBean news = newsListVOs.get(position);
        // Null content shows as an empty row. Otherwise each \r\n pair is removed, so "a\r\nb"
        // shows as "ab", while a lone \n stays.
        if (news.getContent() != null) {
            title.setText(news.getContent().replace("\r\n", ""));
        } else {
            title.setText("");
        }
        // Only a color of 2 gives blue text; every other value, including 0, gives black, so each
        // row sets its colour explicitly.
        if (news.getColor() == 2)
            title.setTextColor(convertView.getResources().getColor(R.color.blue));
        else
            title.setTextColor(convertView.getResources().getColor(R.color.black));
        convertView.setTag(title);
        return convertView;
    }

}
