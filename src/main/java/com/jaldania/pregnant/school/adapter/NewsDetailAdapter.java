/*
 * Lists the text blocks of one news item, each row showing its text and, when it has pictures, a
 * grid of them fed by a WomenPicAdapter built for that row. setCountInfo supplies the rows and
 * setAllPic the flat list of every picture in the item. A tap on a grid picture looks up its file
 * id in that flat list and opens ImagePagerActivity at the matching index, so the viewer pages
 * through all pictures of the item, not only those of one row.
 */
package com.jaldania.pregnant.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldania.litesdk.android.vo.FileVO;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.ScrollGridView;
import com.jaldania.pregnant.school.data.NewsDetailData;
import com.jaldania.pregnant.util.photo.ImagePagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：新闻详情文字内容及图片的适配器
 */
public class NewsDetailAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private String newsId;
	private WomenPicAdapter mPicAdapter;
	private List<NewsDetailData> textCount;
	private List<FileVO> allPic;
	/**
	 * Overwritten on each getView call and never stored on the row view, so it only points at the
	 * most recently built row.
	 */
	private TextCountViewHolder holder;

	public NewsDetailAdapter(Context context, String newsId) {
		this.mContext = context;
		this.textCount = new ArrayList<NewsDetailData>();
		this.allPic = new ArrayList<FileVO>();
		this.newsId = newsId;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return textCount.size();
	}

	@Override
	public Object getItem(int position) {
		return textCount.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row's grid gets
		// its own picture adapter.
		holder = new TextCountViewHolder();
		convertView = inflater.inflate(R.layout.item_school_text, parent, false);
		holder.textCountTv = (TextView) convertView.findViewById(R.id.text_count);
		holder.textCountGv = (ScrollGridView) convertView.findViewById(R.id.text_grid_view);
		if (textCount.get(position).getContent() != null && !TextUtils.isEmpty(textCount.get(position).getContent())) {
			holder.textCountTv.setText(textCount.get(position).getContent());
		}
		if (textCount.get(position).getUrl() != null && textCount.get(position).getUrl().size() > 0) {
			mPicAdapter = new WomenPicAdapter(mContext, newsId);
            holder.textCountGv.setAdapter(mPicAdapter);
            mPicAdapter.setRecordInfo(textCount.get(position).getUrl());
		}
		holder.textCountGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
				//点击图片可以全屏查看
				Integer fileId = textCount.get(position).getUrl().get(position2).getFileId();
				// position2 indexes this row's url list, and the match is made by file id: if the
				// second picture of row 3 has id 42, the viewer opens at whatever index id 42
				// holds in allPic. A null or absent id opens nothing.
				for (int i = 0; i < allPic.size(); i++) {
					if (fileId != null && fileId.equals(allPic.get(i).getFileId())) {
						imageBrower(i, allPic);
						break;
					}
				}
			}
		});
		return convertView;
	}

	private void imageBrower(int position, List<FileVO> photoList) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		// Needed because mContext may be a non-Activity context, and starting an activity from one
		// of those requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("image_urls", (Serializable) photoList);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}

	public void setAllPic(List<FileVO> allPic) {
		this.allPic = allPic;
		NewsDetailAdapter.this.notifyDataSetChanged();
	}

	public void setCountInfo(List<NewsDetailData> recordVOs) {
		textCount = recordVOs;
		NewsDetailAdapter.this.notifyDataSetChanged();
	}

	public static class TextCountViewHolder {
		TextView textCountTv;
		ScrollGridView textCountGv;
	}

}
