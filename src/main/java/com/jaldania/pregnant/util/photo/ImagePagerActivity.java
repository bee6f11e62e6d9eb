package com.jaldania.pregnant.util.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaldania.litesdk.android.vo.FileVO;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 图片浏览: the pictures of the "image_urls" extra (a List of FileVO) full screen, one a page,
 * starting at "image_index". Each page shows the original picture, or the thumbnail when a
 * picture has no original.
 */
public class ImagePagerActivity extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<FileVO> urls = (List<FileVO>) getIntent().getSerializableExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(0xFF000000);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				String path = urls.get(position).getOriginPath();
				if (TextUtils.isEmpty(path)) {
					path = urls.get(position).getThumbnailPath();
				}
				if (!TextUtils.isEmpty(path)) {
					Picasso.with(ImagePagerActivity.this).load(path).fit().centerInside().into(image);
				}
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(index);
		setContentView(pager);
	}
}
