/*
 * Builds one ImageView per picture of a content block, sized so the picture fills the screen width
 * at its own aspect ratio, with its width and height read from the thumbnail file name. getView
 * parses the name, Calculate sets padding, size and scale, and Picasso then loads the thumbnail.
 * Entries with an empty path get a placeholder view at default size.
 */
package com.jaldania.pregnant.school.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaldania.litesdk.android.vo.FileVO;
import com.jaldania.pregnant.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：内容中图片的适配器
 */
public class WomenPicAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<FileVO> picListVO;
	/**
	 * Shared by getView and Calculate: getView creates the view and Calculate sizes that same
	 * view, so Calculate must run after it is created.
	 */
	private ImageView imageView;
	int widthShow;
	int heightShow;
	private String newsId;

	public WomenPicAdapter(Context context,String newsId) {
		mContext = context;
		picListVO = new ArrayList<FileVO>();
		inflater = LayoutInflater.from(mContext);
		this.newsId=newsId;
	}

	@Override
	public int getCount() {
		return picListVO.size();
	}

	@Override
	public Object getItem(int position) {
		return picListVO.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The last path segment, cut at its first dot, is split on underscores, and fields 3 and 4
		// are taken as width and height: a name like a_b_c_640_480.jpg gives 640 and 480. Fewer
		// than five fields, or fields that are not numbers, throw.
		if(!TextUtils.isEmpty(picListVO.get(position).getThumbnailPath().toString())){
			imageView =new ImageView(mContext);
			String[] url = picListVO.get(position).getThumbnailPath().toString().split("/");
			String[] filenamePart = url[url.length - 1].split("\\.");
			String strWidth = filenamePart[0].split("_")[3];
		    String strHeight = filenamePart[0].split("_")[4];
		    int width = Integer.valueOf(strWidth);  // 图片的原始宽度
		    int height = Integer.valueOf(strHeight); // 图片的原始高度
		    Calculate(width, height);
		}
		// When the path is empty imageView is not created above, so the placeholder branch creates
		// its own view.
		if(!TextUtils.isEmpty(picListVO.get(position).getThumbnailPath().toString()) )
		Picasso.with(mContext).load(picListVO.get(position).getThumbnailPath().toString()).into(imageView);
		else {
			imageView = new ImageView(mContext);
			Picasso.with(mContext).load(R.drawable.load_img).into(imageView);
		}
		widthShow = 0;
		heightShow = 0;
		return imageView;
	}

	public List<FileVO> data() {
		return picListVO;
	}

	public void setRecordInfo(List<FileVO> recordVOs) {
		picListVO = new ArrayList<FileVO>();
		picListVO = recordVOs;
		WomenPicAdapter.this.notifyDataSetChanged();
	}
	private void Calculate(int widthPic, int heightPic) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        widthShow=width;
        // Multiplied before dividing to keep integer precision: a 1080-pixel-wide screen and a
        // 640x480 picture give 1080*480/640 = 810.
        heightShow=width*heightPic/widthPic;
        imageView.setPadding(0, 5, 0, 5);
        imageView.setLayoutParams(new AbsListView.LayoutParams(widthShow,heightShow));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

}
