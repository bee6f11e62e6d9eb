/*
 * Shows a list of FileVO pictures full screen, one ImageView per ViewPager page, with a
 * "page/total" label that a page-change listener keeps in step. onCreate reads the list and the
 * start page from the launching Intent, then attaches the adapter and moves to the start page. The
 * inner adapter reads the same mUrls list for its count and for each page's picture, so mUrls must
 * be set before the adapter is attached.
 */
package com.jaldania.pregnant.util.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldania.litesdk.android.vo.FileVO;
import com.jaldania.pregnant.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer: swipes through the pictures in the extra "image_urls" (a
 * Serializable List of FileVO), starting at "image_index", with a "n/total" indicator. Each
 * picture is loaded from its original path, or from its thumbnail when it has none; a tap closes
 * the viewer.
 */
public class ImagePagerActivity extends Activity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private ViewPager mPager;
    private TextView mIndicator;
    private List<FileVO> mUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_detail_pager);

        // The cast is unchecked. A missing extra gives null, which is replaced by an empty list so
        // that getCount and showIndicator can call size() without failing.
        mUrls = (List<FileVO>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        if (mUrls == null) {
            mUrls = new ArrayList<FileVO>();
        }
        // The index is not range-checked here; ViewPager.setCurrentItem clamps it to the pages
        // that exist.
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (TextView) findViewById(R.id.indicator);
        mPager.setAdapter(new ImagePagerAdapter());
        // Fires on each swipe. It may not fire for the page chosen at start, so the label is also
        // set right below.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        mPager.setCurrentItem(index);
        // Reads the page back from the pager rather than using the requested index, so the clamped
        // value is shown: index 7 with 3 pictures shows "3/3".
        showIndicator(mPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // position is zero-based and the label is one-based, so position 2 of 5 pictures reads
        // "3/5".
        mIndicator.setText((position + 1) + "/" + mUrls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own ImageView, because instantiateItem returns that view
            // as the page object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FileVO file = mUrls.get(position);
            // The original path wins, and the thumbnail is used only when the original is null or
            // empty; when both are empty, the placeholder is set below and nothing is loaded.
            String path = TextUtils.isEmpty(file.getOriginPath()) ? file.getThumbnailPath() : file.getOriginPath();
            if (!TextUtils.isEmpty(path)) {
                Picasso.with(getApplicationContext()).load(path).placeholder(R.drawable.load_img)
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.load_img);
            }
            // A tap on any page closes the whole viewer, not just that page.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view fills the page. destroyItem removes this same object, which ViewPager
            // passes back to it.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
