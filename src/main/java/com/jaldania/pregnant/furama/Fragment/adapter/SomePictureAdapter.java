/*
 * Shows a list of FileVO entries as picture cells, one per entry, inflating
 * layout_listitem_gridview_picture for new cells and reusing recycled ones through the ViewHolder
 * tag. Each cell loads the entry's thumbnail path with Picasso, or the load_img drawable when that
 * path is empty. setSomePicturesInfo swaps the whole list and triggers a redraw.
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

import com.jaldania.litesdk.android.vo.FileVO;
import com.jaldania.pregnant.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SomePictureAdapter extends BaseAdapter {
	private Context mcontext;
	private LayoutInflater minflater;
	private List<FileVO> myImageList;

	public SomePictureAdapter(Context context) {
		mcontext = context;
		myImageList = new ArrayList<FileVO>();
		minflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return myImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return myImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = minflater.inflate(
					R.layout.layout_listitem_gridview_picture, parent, false);
			convertView.getLayoutParams();

			viewHolder = new ViewHolder();
			viewHolder.mAddImage = (ImageView) convertView
					.findViewById(R.id.adds_image);
			viewHolder.mAddImage.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// TextUtils.isEmpty is true for a null or zero-length path, so an entry without a
		// thumbnail path falls to the placeholder branch.
		if (myImageList.size() > 0 && !TextUtils.isEmpty(myImageList.get(position).getThumbnailPath())) {
			// fit() resizes to the ImageView's measured size and centerCrop() fills it while
			// keeping the aspect ratio; RGB_565 uses two bytes per pixel instead of four.
			Picasso.with(mcontext.getApplicationContext())
					.load(myImageList.get(position).getThumbnailPath()).centerCrop().fit()
					.config(Bitmap.Config.RGB_565).into(viewHolder.mAddImage);
		} else {
			Picasso.with(mcontext.getApplicationContext())
					.load(R.drawable.load_img).config(Bitmap.Config.RGB_565)
					.into(viewHolder.mAddImage);
		}

		return convertView;
	}

	/**
	 * The list must not be null, because getCount calls size() on it directly.
	 */
	public void setSomePicturesInfo(List<FileVO> mylist) {
		myImageList = mylist;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		ImageView mAddImage;
	}

}
