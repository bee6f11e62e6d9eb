/*
 * Supplies a list widget with one text row per DialogBean. setContents replaces the entries the
 * adapter holds, getCount and getItem index into them, and getView builds each row from its entry.
 * A row shows the entry's content with every "\r\n" pair removed, in blue when getColor() returns
 * 2 and in black otherwise.
 */
package com.jaldania.pregnant.home.gwpg.summarize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.gwpg.summarize.VO.DialogBean;

import java.util.ArrayList;
import java.util.List;

public class SaveReportAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private List<DialogBean> newsListVOs;
    private Context mContext;
    private TextView title;
	private int color;
	private String content;

    public SaveReportAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        newsListVOs = new ArrayList<DialogBean>();
    }


    /**
     * Clears the adapter's own list and then copies the given entries into it, so later edits to
     * the caller's list do not change the rows. A null argument makes addAll throw. No change
     * notification is sent from here, so the caller must ask the widget to refresh afterwards.
     */
    public void setContents(List<DialogBean> contents){
    	newsListVOs.clear();
    	newsListVOs.addAll(contents);
    }
    
    @Override
    public Object getItem(int postion) {
        return newsListVOs.get(postion);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id names a slot in the list, not an entry, and can
        // point to a different DialogBean after setContents.
        return position;
    }

    @Override
    public int getCount() {
        return newsListVOs.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so nothing from an
        // earlier row carries over into this one.
        View resultView = mInflater.inflate(R.layout.dialog_detail, parent, false);
        title = (TextView)resultView.findViewById(R.id.title);
        DialogBean newsListVO = newsListVOs.get(position);
          
        if(newsListVO.getContent() != null){
        	// Only the exact pair is removed: "a\r\nb" becomes "ab", while a lone "\n" is left in
        	// the text.
        	title.setText(newsListVO.getContent().replace("\r\n", ""));
        }else{
        	title.setText("");
        }
        
        if(newsListVO.getColor() == 2){
            title.setTextColor(resultView.getResources().getColor(R.color.blue));
        }else{
        	title.setTextColor(resultView.getResources().getColor(R.color.black));
        }
        
        // The row's TextView is stored as its tag, so code holding the row can reach the text
        // without calling findViewById again.
        resultView.setTag(title);
        return resultView;
    }
    
}
