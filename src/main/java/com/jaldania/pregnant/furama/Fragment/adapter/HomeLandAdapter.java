/*
 * Shows a list of MyPublishInfoVO posts in one of three row layouts, chosen by how many images a
 * post has: none, one, or several in a grid fed by SomePictureAdapter. Each getView call inflates
 * a fresh row. A first switch finds the row's views into a holder created for that call, and a
 * second switch on the same key binds the post's text, avatar, VIP badge and images. The fields
 * pic, picParent, position and msomePictureAdapter are overwritten during binding, so they reflect
 * only the most recently bound row of their kind. Setters edit the list and refresh the view, and
 * setLastoneFlag marks the final row.
 */
package com.jaldania.pregnant.furama.Fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.CircleImageView;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.crypto.CircleTransform;
import com.jaldania.litesdk.android.vo.FileVO;
import com.jaldania.litesdk.android.vo.MyPublishInfoVO;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.ScrollGridView;
import com.jaldania.pregnant.util.photo.ImagePagerActivity;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeLandAdapter extends BaseAdapter {

    private List<MyPublishInfoVO> myHomeLandListVO;
    private Context mContext;
    private Intent intent;
    private LayoutInflater mInflater;
    /**
     * The image view of the most recently bound single-image row. Calculate also resizes whatever
     * view this holds.
     */
    private ImageView pic;
    private LinearLayout picParent;
    /**
     * Set to the index of the most recently bound multi-image row.
     */
    private Integer position;
    /**
     * When true, the last row hides its divider lines and shows the lastone view instead.
     */
    private boolean lastOneflag;
    private GridView gridView;
    /**
     * A new adapter is created for every multi-image row, so this refers only to the latest one.
     */
    private SomePictureAdapter msomePictureAdapter;
    /**
     * Width and height computed by Calculate, in pixels.
     */
    int widthShow;
    int heightShow;

    public HomeLandAdapter(Context ctx) {
        this.mContext = ctx;
        myHomeLandListVO = new ArrayList<MyPublishInfoVO>();
        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return myHomeLandListVO.size();
    }

    public Object getItem(int position) {
        return myHomeLandListVO.get(position);
    }

    public Object getItem() {
        return myHomeLandListVO;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // The number of images in the post picks the layout: 0 uses the no-thumbnail row, 1 the
        // single-image row, and anything else (for example 3) the grid row. getImgGrpUrl must be
        // non-null for every item, because its size is read here.
        final Integer thumbnail = myHomeLandListVO.get(position).getImgGrpUrl().size();
        // All three holders are created on every call, but only the one matching the image count
        // gets filled. None of them is stored as a tag.
        Single singleItem = new Single();// 单个item
        None noneItem = new None();// 没用图片的item
        Some someItem = new Some();// 有图片的item
        switch (thumbnail) {
        case 0:
            // convertView is overwritten in every branch, so a recycled view is never reused and
            // each call inflates a new row.
            convertView = mInflater.inflate(R.layout.layout_listitem_nothumbnail, parent, false);
            noneItem.icon = (CircleImageView) convertView.findViewById(R.id.personImage);
            noneItem.nick = (TextView) convertView.findViewById(R.id.userName);
            noneItem.content = (TextView) convertView.findViewById(R.id.subject);
            noneItem.time = (TextView) convertView.findViewById(R.id.time);
            noneItem.count = (TextView) convertView.findViewById(R.id.goodCount);
            noneItem.top = (LinearLayout) convertView.findViewById(R.id.top);
            noneItem.delete = (CircleImageView) convertView.findViewById(R.id.deleteIMG);
            noneItem.ruleLine = (LinearLayout) convertView.findViewById(R.id.rulesLine);
            noneItem.ruleLine1 = (LinearLayout) convertView.findViewById(R.id.rulesLine1);
            noneItem.lastOne = (TextView) convertView.findViewById(R.id.lastone);
            noneItem.VIPicon = (ImageView) convertView.findViewById(R.id.VIPicon);
            break;
        case 1:
            convertView = mInflater.inflate(R.layout.layout_listitem_singlethumbnail, parent, false);
            // pic is a field, not part of the holder. It is assigned on every call here, and it is
            // then read again in the second switch of this same call.
            picParent = (LinearLayout) convertView.findViewById(R.id.MyDetails_singlethumbnail);// 显示一张图片
            pic = (ImageView) convertView.findViewById(R.id.image);
            singleItem.icon = (CircleImageView) convertView.findViewById(R.id.personImage);
            singleItem.content = (TextView) convertView.findViewById(R.id.subject);
            singleItem.time = (TextView) convertView.findViewById(R.id.time);
            singleItem.count = (TextView) convertView.findViewById(R.id.goodCount);
            singleItem.nick = (TextView) convertView.findViewById(R.id.userName);
            singleItem.top = (LinearLayout) convertView.findViewById(R.id.top);
            singleItem.delete = (CircleImageView) convertView.findViewById(R.id.deleteIMG);
            singleItem.ruleLine = (LinearLayout) convertView.findViewById(R.id.rulesLine);
            singleItem.ruleLine1 = (LinearLayout) convertView.findViewById(R.id.rulesLine1);
            singleItem.lastOne = (TextView) convertView.findViewById(R.id.lastone);
            singleItem.VIPicon = (ImageView) convertView.findViewById(R.id.VIPicon);
            break;
        default:
            convertView = mInflater.inflate(R.layout.layout_listitem_thumbnail, parent, false);
            RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1_singlethumbnail);// 显示多张图片
            // Records which position was last bound with the grid layout.
            this.position = position;
            someItem.manyhumbnail = (ScrollGridView) convertView.findViewById(R.id.pictures);
            someItem.icon = (CircleImageView) convertView.findViewById(R.id.personImage);
            someItem.nick = (TextView) convertView.findViewById(R.id.userName);
            someItem.time = (TextView) convertView.findViewById(R.id.time);
            someItem.content = (TextView) convertView.findViewById(R.id.subject);
            someItem.count = (TextView) convertView.findViewById(R.id.goodCount);
            someItem.top = (LinearLayout) convertView.findViewById(R.id.top);
            someItem.delete = (CircleImageView) convertView.findViewById(R.id.deleteIMG);
            someItem.ruleLine = (LinearLayout) convertView.findViewById(R.id.rulesLine);
            someItem.ruleLine1 = (LinearLayout) convertView.findViewById(R.id.rulesLine1);
            someItem.lastOne = (TextView) convertView.findViewById(R.id.lastone);
            someItem.VIPicon = (ImageView) convertView.findViewById(R.id.VIPicon);
            break;
        }

        switch (thumbnail) {
        case 0:
            // Pinned posts show the top marker and have the space string put in front of their
            // content. The else branch never hides the marker, and relies on the freshly inflated
            // layout's default visibility.
            if (myHomeLandListVO.get(position).getStick()) {
                noneItem.top.setVisibility(View.VISIBLE);
                noneItem.content.setText(mContext.getString(R.string.space) + myHomeLandListVO.get(position).getContent());
                noneItem.nick.setText(myHomeLandListVO.get(position).getPostUser());
                noneItem.time.setText(StringUtils.Date(myHomeLandListVO.get(position).getModDate()));
                // getReturnCnt must be non-null, because toString is called on it.
                noneItem.count.setText(myHomeLandListVO.get(position).getReturnCnt().toString());
            } else {
                noneItem.nick.setText(myHomeLandListVO.get(position).getPostUser());
                noneItem.content.setText(myHomeLandListVO.get(position).getContent());
                noneItem.time.setText(StringUtils.Date(myHomeLandListVO.get(position).getModDate()));
                noneItem.count.setText(myHomeLandListVO.get(position).getReturnCnt().toString());                
            }
           
            // The avatar is the first user image's thumbnail, shown only when the list is
            // non-null, non-empty and the path is non-empty. Otherwise the default avatar is used.
            // Both are cropped to a circle by CircleTransform.
            if (myHomeLandListVO.get(position).getUserImgUrl() != null
            		&& myHomeLandListVO.get(position).getUserImgUrl().size() > 0
                    && !TextUtils.isEmpty(myHomeLandListVO.get(position).getUserImgUrl().get(0).getThumbnailPath())) {

                Picasso.with(mContext.getApplicationContext()).load(myHomeLandListVO.get(position).getUserImgUrl().get(0).getThumbnailPath()).transform(new CircleTransform()).centerCrop().fit().into(noneItem.icon);
            } else {
                Picasso.with(mContext.getApplicationContext()).load(R.drawable.me_defaultavatar_img_n2x).transform(new CircleTransform()).centerCrop().fit().into(noneItem.icon);
            }
            // 设置头像右上角VIP小图标
            if (myHomeLandListVO.get(position).getUserivipimageurl() != null && myHomeLandListVO.get(position).getUserivipimageurl().size() > 0
                    && !TextUtils.isEmpty(myHomeLandListVO.get(position).getUserivipimageurl().get(0).getThumbnailPath())) {
                noneItem.VIPicon.setVisibility(View.VISIBLE);
                Picasso.with(convertView.getContext()).load(myHomeLandListVO.get(position).getUserivipimageurl().get(0).getThumbnailPath()).centerCrop().fit().into(noneItem.VIPicon);
            } else {
                // Without a VIP image path, the badge is hidden explicitly so it takes no space.
                noneItem.VIPicon.setVisibility(View.GONE);
            }
            // Only the last index qualifies. For example, with 10 posts and the flag set, row 9
            // hides both divider lines and shows lastone, while rows 0 to 8 keep their dividers.
            if (lastOneflag && position == myHomeLandListVO.size() - 1) {
                noneItem.ruleLine.setVisibility(View.GONE);
                noneItem.ruleLine1.setVisibility(View.GONE);
                noneItem.lastOne.setVisibility(View.VISIBLE);
            } else {
                noneItem.ruleLine.setVisibility(View.VISIBLE);
                noneItem.ruleLine1.setVisibility(View.VISIBLE);
                noneItem.lastOne.setVisibility(View.GONE);
            }
            break;
        case 1:
            if (myHomeLandListVO.get(position).getStick()) {
                singleItem.top.setVisibility(View.VISIBLE);
                // In this branch, getContent and getPostUser must be non-null, because toString is
                // called on them.
                singleItem.content.setText(mContext.getString(R.string.space) + myHomeLandListVO.get(position).getContent().toString());
                singleItem.nick.setText(myHomeLandListVO.get(position).getPostUser().toString());
                singleItem.count.setText(myHomeLandListVO.get(position).getReturnCnt().toString());
                singleItem.time.setText(StringUtils.Date(myHomeLandListVO.get(position).getModDate()));
            } else {
                singleItem.nick.setText(myHomeLandListVO.get(position).getPostUser().toString());
                singleItem.content.setText(myHomeLandListVO.get(position).getContent().toString());
                singleItem.time.setText(StringUtils.Date(myHomeLandListVO.get(position).getModDate()));
                singleItem.count.setText(myHomeLandListVO.get(position).getReturnCnt().toString());                
            }
            if (myHomeLandListVO.get(position).getUserImgUrl() != null
            		&& myHomeLandListVO.get(position).getUserImgUrl().size() > 0
                    && !TextUtils.isEmpty(myHomeLandListVO.get(position).getUserImgUrl().get(0).getThumbnailPath())) {
                Picasso.with(mContext.getApplicationContext()).load(myHomeLandListVO.get(position).getUserImgUrl().get(0).getThumbnailPath()).transform(new CircleTransform()).centerCrop().fit().into(singleItem.icon);
            } else {
                // The default avatar here is loaded without centerCrop and fit, so it keeps the
                // drawable's own scaling within the circle transform.
                Picasso.with(mContext.getApplicationContext()).load(R.drawable.me_defaultavatar_img_n2x).transform(new CircleTransform()).into(singleItem.icon);
            }
            if (myHomeLandListVO.get(position).getImgGrpUrl() != null
                    && myHomeLandListVO.get(position).getImgGrpUrl().size() > 0
                    && !TextUtils.isEmpty(myHomeLandListVO.get(position).getImgGrpUrl().get(0).getThumbnailPath())) {

                // pic is the view found in case 1 above for this row.
                Picasso.with(mContext.getApplicationContext())
                        .load(myHomeLandListVO.get(position).getImgGrpUrl().get(0).getThumbnailPath())
                        .centerCrop().fit().config(Bitmap.Config.RGB_565).into(pic);
            } else {
                // The load_img fallback is drawn into the same pic view, cropped to a circle.
                Picasso.with(mContext.getApplicationContext())
                .load(R.drawable.load_img)
                .transform(new CircleTransform()).centerCrop().fit().config(Bitmap.Config.RGB_565).into(pic);
            }
            // 设置头像右上角VIP小图标
            if (myHomeLandListVO.get(position).getUserivipimageurl() != null&& myHomeLandListVO.get(position).getUserivipimageurl().size() > 0
                    && !TextUtils.isEmpty(myHomeLandListVO.get(position).getUserivipimageurl().get(0).getThumbnailPath())) {
                singleItem.VIPicon.setVisibility(View.VISIBLE);
                Picasso.with(convertView.getContext()).load(myHomeLandListVO.get(position).getUserivipimageurl().get(0).getThumbnailPath()).centerCrop().fit().into(singleItem.VIPicon);
            } else {
                singleItem.VIPicon.setVisibility(View.GONE);
            }
            if (lastOneflag && position == myHomeLandListVO.size() - 1) {
                singleItem.ruleLine.setVisibility(View.GONE);
                singleItem.ruleLine1.setVisibility(View.GONE);
                singleItem.lastOne.setVisibility(View.VISIBLE);
            } else {
                singleItem.ruleLine.setVisibility(View.VISIBLE);
                singleItem.ruleLine1.setVisibility(View.VISIBLE);
                singleItem.lastOne.setVisibility(View.GONE);
            }
            break;
        default:
            if (myHomeLandListVO.get(position).getStick()) {
                someItem.top.setVisibility(View.VISIBLE);
                someItem.content.setText(mContext.getString(R.string.space) + myHomeLandListVO.get(position).getContent().toString());
                someItem.nick.setText(myHomeLandListVO.get(position).getPostUser().toString());
                someItem.time.setText(StringUtils.Date(myHomeLandListVO.get(position).getModDate()));
                someItem.count.setText(myHomeLandListVO.get(position).getReturnCnt().toString());
            } else {
                someItem.nick.setText(myHomeLandListVO.get(position).getPostUser().toString());
                someItem.content.setText(myHomeLandListVO.get(position).getContent().toString());
                someItem.time.setText(StringUtils.Date(myHomeLandListVO.get(position).getModDate()));
                someItem.count.setText(myHomeLandListVO.get(position).getReturnCnt().toString());                
            }
            if (myHomeLandListVO.get(position).getUserImgUrl() != null
            		&& myHomeLandListVO.get(position).getUserImgUrl().size() > 0
                    && !TextUtils.isEmpty(myHomeLandListVO.get(position).getUserImgUrl().get(0).getThumbnailPath())) {

                Picasso.with(mContext.getApplicationContext()).load(myHomeLandListVO.get(position).getUserImgUrl().get(0).getThumbnailPath()).transform(new CircleTransform()).centerCrop().fit().into(someItem.icon);
            } else {
                Picasso.with(mContext.getApplicationContext()).load(R.drawable.me_defaultavatar_img_n2x).transform(new CircleTransform()).centerCrop().fit().into(someItem.icon);
            }
            // 设置头像右上角VIP小图标
            if (myHomeLandListVO.get(position).getUserivipimageurl() != null&& myHomeLandListVO.get(position).getUserivipimageurl().size() > 0
                    && !TextUtils.isEmpty(myHomeLandListVO.get(position).getUserivipimageurl().get(0).getThumbnailPath())) {
                someItem.VIPicon.setVisibility(View.VISIBLE);
                Picasso.with(convertView.getContext()).load(myHomeLandListVO.get(position).getUserivipimageurl().get(0).getThumbnailPath()).centerCrop().fit().into(someItem.VIPicon);
            } else {
                someItem.VIPicon.setVisibility(View.GONE);
            }
            //添加九宫格图片
            msomePictureAdapter = new SomePictureAdapter(mContext);
            someItem.manyhumbnail.setAdapter(msomePictureAdapter);
            someItem.manyhumbnail.setClickable(false);
            someItem.manyhumbnail.setPressed(false);
            someItem.manyhumbnail.setEnabled(false);
            // The images are handed over after the adapter is attached to the grid, using the same
            // list whose size chose this layout.
            msomePictureAdapter.setSomePicturesInfo(myHomeLandListVO.get(position).getImgGrpUrl());
            // 最后一个视图item的颜色显示
            if (lastOneflag && position == myHomeLandListVO.size() - 1) {
                someItem.ruleLine.setVisibility(View.GONE);
                someItem.ruleLine1.setVisibility(View.GONE);
                someItem.lastOne.setVisibility(View.VISIBLE);
            } else {
                someItem.ruleLine.setVisibility(View.VISIBLE);
                someItem.ruleLine1.setVisibility(View.VISIBLE);
                someItem.lastOne.setVisibility(View.GONE);
            }
            break;
        }
        return convertView;
    }

    // 显示图片的浏览效果
    private void imageBrower(int position, List<FileVO> urls2) {
        // urls2 is cast to Serializable, so the list passed in must be a serializable
        // implementation or the cast throws. FLAG_ACTIVITY_NEW_TASK lets the activity start even
        // when mContext is not an Activity.
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) urls2);
        intent.putExtra("image_index", position);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void setSomePicturesInfoVO(List<MyPublishInfoVO> beans) {
        // Keeps the caller's list by reference, so the add, remove and clear methods below change
        // that same list.
        myHomeLandListVO = beans;
        notifyDataSetChanged();
    }

    public void setAddVo(List<MyPublishInfoVO> beans) {
        // beans must be non-null, and so must the current list, since addAll is called on it
        // directly.
        myHomeLandListVO.addAll(beans);
        notifyDataSetChanged();
    }

    public void removeHomelandListVO(int index) {
        // index must be between 0 and size minus 1, or remove throws.
        myHomeLandListVO.remove(index);
        notifyDataSetChanged();
    }

    public void setAddHomelandVO(int index, MyPublishInfoVO beans) {
        // index may range from 0 to size inclusive, where size appends at the end.
        myHomeLandListVO.add(index, beans);
        notifyDataSetChanged();
    }

    public void setRemoveAllVO() {
        // Clears the stored list in place, which also empties a list the caller passed to
        // setSomePicturesInfoVO.
        myHomeLandListVO.clear();
        notifyDataSetChanged();
    }

    // /设置最后一个视图颜色
    public void setLastoneFlag(boolean blag) {
        // Refreshes straight away, so the last row redraws with or without its dividers.
        this.lastOneflag = blag;
        notifyDataSetChanged();
    }

    // 计算图片大小(没有使用)
    private void Calculate(int width, int heigth) {
        // Fits an image of the given size to the screen. For a 1080x1920 screen, a 400x300 image
        // is wider than tall, giving width 720 (two thirds of 1080) and height 720*300/400 = 540.
        // A 300x600 image gives height 640 (a third of 1920) and width 640*300/600 = 320. A square
        // image gets 540x540. Multiplying before dividing keeps integer truncation small.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width1 = wm.getDefaultDisplay().getWidth();// 手机屏幕的宽度
        int heigth1 = wm.getDefaultDisplay().getHeight();

        if (width > heigth) {
            // 以宽度为基准计算
            widthShow = width1 * 2 / 3;
            // 以比例计算高度
            heightShow = widthShow * heigth / width;
        } else if (width < heigth) {
            // 以高度为基准计算，手机屏幕高度的1/3
            heightShow = heigth1 / 3;
            // 以比例计算宽度
            widthShow = heightShow * width / heigth;
        } else {
            // 宽高相等时以手机1/2为边计算
            widthShow = width1 / 2;
            heightShow = width1 / 2;
        }
        pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The cast needs pic's parent to be a LinearLayout. The result applies to whichever
        // single-image row last set pic.
        LinearLayout.LayoutParams paramsA = (LinearLayout.LayoutParams) pic.getLayoutParams();
        paramsA.height = heightShow;
        paramsA.width = widthShow;
        pic.setLayoutParams(paramsA);
    }

    // 无图片内容
    private final class None {
        TextView nick;
        CircleImageView delete;
        TextView content;
        TextView time;
        TextView count;
        TextView lastOne;
        LinearLayout top;
        LinearLayout ruleLine;
        LinearLayout ruleLine1;
        CircleImageView icon;
        ImageView VIPicon;
    }

    // 一张图片内容
    private final class Single {
        TextView nick;
        CircleImageView delete;
        TextView content;
        TextView time;
        TextView count;
        TextView lastOne;
        LinearLayout top;
        LinearLayout ruleLine;
        LinearLayout ruleLine1;
        CircleImageView icon;
        ImageView thumbnail;
        ImageView VIPicon;
    }

    // 多张图片内容
    private final class Some {
        TextView nick;
        CircleImageView delete;
        TextView time;
        TextView count;
        TextView content;
        TextView lastOne;
        LinearLayout top;
        LinearLayout ruleLine;
        LinearLayout ruleLine1;
        CircleImageView icon;
        ImageView VIPicon;
        GridView manyhumbnail;
    }
}
