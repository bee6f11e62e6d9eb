/*
 * Sizes an ImageView from the pixel dimensions encoded in its image URL, scaled against the
 * current screen. calculateUrl parses the width and height out of the url and passes them to
 * CalculateShow, which computes the display size and writes it into the view's layout params. The
 * view must already carry RelativeLayout.LayoutParams.
 */
package com.jaldania.litesdk.android.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 对ImageView的图片来源进行封装
 */
public class PicProcessing {
	public String url;
	private Context mContext;
	private ImageView pic;
	private int heightShow;
	private int widthShow;
	
	public PicProcessing(String url, Context context, ImageView iv){
		this.url = url;
		this.mContext = context;
		this.pic = iv;
	}
	
	public void calculateUrl(){		
		// url按"_"分割，parts[2]是图片的宽
		String[] parts = url.split("_");
		Log.v("PicProcessing",parts[2]+"-----------"+parts[3]);
		// parts[3]是图片的高加扩展名，如 高.png
		int dian = parts[3].indexOf(".");
		// For example, x_y_640_480.png gives parts[2] = 640 and parts[3] = 480.png, so the height
		// text is 480; fewer than four parts, a missing dot or non-digit text makes this method
		// throw.
		String heightText = parts[3].substring(0, dian);
		Log.v("PicProcessing",parts[3].substring(0, dian));
		int width = Integer.valueOf(parts[2]);
		int height = Integer.valueOf(heightText);
		Log.v("PicProcessing",width+"-----------"+height);
		CalculateShow(width, height);
	}
	
	private void CalculateShow(int widthPic, int heightPic){
		WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		// For a landscape image the width is 2/3 of the screen and the height keeps the image's
		// proportion, e.g. a 1080-wide screen and a 640x480 image give 720x540; multiplying before
		// dividing keeps integer precision.
		if (widthPic > heightPic) {
			widthShow = width * 2 / 3;
			// heightpic / widthpic = heightshow / widthshow
			heightShow = widthShow * heightPic / widthPic;
		} else if(widthPic < heightPic){
			// For a portrait image the height is a third of the screen, e.g. a 1920-high screen
			// and a 480x640 image give a view 480 wide and 640 high.
			heightShow = height / 3;
			widthShow= heightShow*widthPic / heightPic;
		} else {
			// A square image gets a square view whose sides are each half the screen width.
			widthShow = width / 2;
			heightShow = width/2;
		}
		pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) pic.getLayoutParams();
		linearParams.height = heightShow;
		linearParams.width = widthShow;
		pic.setLayoutParams(linearParams);
	}
}
