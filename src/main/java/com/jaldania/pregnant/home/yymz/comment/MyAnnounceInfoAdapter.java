/*
 * Adapts a list of the user's published posts (MyPublishInfoVO) into rows for an Android list
 * view, picking one of three row layouts from how many group pictures a post has. getView inflates
 * the chosen layout, binds its widgets into a matching holder, then fills them with the post's
 * text and loads avatar, VIP badge and picture thumbnails through Picasso. Posts with several
 * pictures get a nested SomePicturesAdapter that drives a GridView. The backing list is replaced,
 * appended to, inserted into or trimmed through the public setters, and all but the remove call
 * refresh the list at once.
 */
package com.jaldania.pregnant.home.yymz.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.CircleImageView;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.crypto.CircleTransform;
import com.jaldania.litesdk.android.vo.MyPublishInfoVO;
import com.jaldania.pregnant.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The view count, item lookup and row building all read the single myAnnounceListVO list, so its
 * order defines the row order on screen.
 */
public class MyAnnounceInfoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts empty and may later be the very list a caller passed to setMyAnnounceListVO, so calls
     * that modify it change that caller's list too.
     */
    private List<MyPublishInfoVO> myAnnounceListVO;
    /**
     * Overwritten each time a multi-picture row is built, so it only refers to the adapter of the
     * most recently built such row.
     */
    private SomePicturesAdapter mSomePicturesAdapter;
    /**
     * Set while a one-picture row is inflated and read again in the second switch of the same
     * getView call, so the two switches must stay in that order.
     */
    private ImageView pic;

    public MyAnnounceInfoAdapter(Context context) {
        mContext = context;
        // A raw ArrayList so getCount returns zero and add/addAll work before any data is set.
        myAnnounceListVO = new ArrayList();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return myAnnounceListVO.size();
    }

    @Override
    public Object getItem(int position) {
        return myAnnounceListVO.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A fresh row is inflated on every call; the convertView argument is not read, so each row
        // gets its own holder objects.
        View view = null;
        // The row layout depends on how many pictures the post has: none, one, or several
        Integer ImageCount = myAnnounceListVO.get(position).getImgGrpUrl().size();
        // All three holders are created each time, but only the one matching the picture count
        // gets its fields filled; the others stay empty and unused.
        SingleThumbnailHolder singleThumbnailHolder = new SingleThumbnailHolder();
        NoThumbnailHolder noThumbnailHolder = new NoThumbnailHolder();
        MultiThumbnailHolder multiThumbnailHolder = new MultiThumbnailHolder();
        // The Integer count is unboxed here; for example 0 selects the no-thumbnail layout, 1 the
        // single-thumbnail one, and 3 falls to default with the GridView layout.
        switch (ImageCount) {
            case 0:
                view = mInflater.inflate(R.layout.layout_listitem_nothumbnail, parent, false);
                noThumbnailHolder.count = (TextView) view.findViewById(R.id.goodCount);
                noThumbnailHolder.name = (TextView) view.findViewById(R.id.userName);
                noThumbnailHolder.time = (TextView) view.findViewById(R.id.time);
                noThumbnailHolder.content = (TextView) view.findViewById(R.id.subject);
                noThumbnailHolder.personImage = (CircleImageView) view.findViewById(R.id.personImage);
                noThumbnailHolder.VIPicon = (ImageView) view.findViewById(R.id.VIPicon);
                view.setTag(noThumbnailHolder);
                break;
            case 1:
                view = mInflater.inflate(R.layout.layout_listitem_singlethumbnail, parent, false);
                pic = (ImageView) view.findViewById(R.id.image);
                singleThumbnailHolder.personImage = (CircleImageView) view.findViewById(R.id.personImage);
                singleThumbnailHolder.content = (TextView) view.findViewById(R.id.subject);
                singleThumbnailHolder.time = (TextView) view.findViewById(R.id.time);
                singleThumbnailHolder.count = (TextView) view.findViewById(R.id.goodCount);
                singleThumbnailHolder.name = (TextView) view.findViewById(R.id.userName);
                singleThumbnailHolder.VIPicon = (ImageView) view.findViewById(R.id.VIPicon);
                break;
            default:
                view = mInflater.inflate(R.layout.layout_listitem_thumbnail, parent, false);
                multiThumbnailHolder.personImage = (CircleImageView) view.findViewById(R.id.personImage);
                multiThumbnailHolder.content = (TextView) view.findViewById(R.id.subject);
                multiThumbnailHolder.time = (TextView) view.findViewById(R.id.time);
                multiThumbnailHolder.count = (TextView) view.findViewById(R.id.goodCount);
                multiThumbnailHolder.pictures = (GridView) view.findViewById(R.id.pictures);
                multiThumbnailHolder.name = (TextView) view.findViewById(R.id.userName);
                multiThumbnailHolder.VIPicon = (ImageView) view.findViewById(R.id.VIPicon);
                break;
        }
        // Same picture count as the first switch, so each branch here fills exactly the holder
        // whose widgets were found above.
        switch (ImageCount) {
            case 0:
                noThumbnailHolder.count.setText(myAnnounceListVO.get(position).getReturnCnt().toString());
                noThumbnailHolder.name.setText(myAnnounceListVO.get(position).getPostUser().toString());
                noThumbnailHolder.time.setText(StringUtils.Date(myAnnounceListVO.get(position).getModDate()));
                noThumbnailHolder.content.setText(myAnnounceListVO.get(position).getContent());
                // The avatar comes from the first user image only when the list is non-null,
                // non-empty and its thumbnail path is non-empty; otherwise the bundled default
                // avatar is shown, in both cases cropped to a circle.
                if (myAnnounceListVO.get(position).getUserImgUrl() != null && myAnnounceListVO.get(position).getUserImgUrl().size() > 0 && !TextUtils.isEmpty(myAnnounceListVO.get(position).getUserImgUrl().get(0).getThumbnailPath())) {
                    Picasso.with(view.getContext()).load(myAnnounceListVO.get(position).getUserImgUrl().get(0).getThumbnailPath()).transform(new CircleTransform()).centerCrop().fit()
                            .into(noThumbnailHolder.personImage);
                } else {
                    Picasso.with(view.getContext()).load(R.drawable.me_defaultavatar_img_n2x).transform(new CircleTransform()).centerCrop().fit()
                            .into(noThumbnailHolder.personImage);
                }
                // The VIP badge is shown and loaded only when a first non-empty badge path exists;
                // otherwise it is set to GONE so it takes no space in the row.
                if (myAnnounceListVO.get(position).getUserivipimageurl() != null && myAnnounceListVO.get(position).getUserivipimageurl().size() > 0 && !TextUtils.isEmpty(myAnnounceListVO.get(position).getUserivipimageurl().get(0).getThumbnailPath())) {
                    noThumbnailHolder.VIPicon.setVisibility(View.VISIBLE);
                    Picasso.with(view.getContext()).load(myAnnounceListVO.get(position).getUserivipimageurl().get(0).getThumbnailPath()).centerCrop().fit()
                            .into(noThumbnailHolder.VIPicon);
                } else {
                    noThumbnailHolder.VIPicon.setVisibility(View.GONE);
                }
                break;
            case 1:
                singleThumbnailHolder.count.setText(myAnnounceListVO.get(position).getReturnCnt().toString());
                singleThumbnailHolder.name.setText(myAnnounceListVO.get(position).getPostUser().toString());
                singleThumbnailHolder.time.setText(StringUtils.Date(myAnnounceListVO.get(position).getModDate()));
                singleThumbnailHolder.content.setText(myAnnounceListVO.get(position).getContent());
                if (myAnnounceListVO.get(position).getUserImgUrl() != null && myAnnounceListVO.get(position).getUserImgUrl().size() > 0 && !TextUtils.isEmpty(myAnnounceListVO.get(position).getUserImgUrl().get(0).getThumbnailPath())) {
                    // Unlike the other two layouts, the one-picture row loads the avatar without
                    // CircleTransform, and its default avatar is loaded without centerCrop or fit.
                    Picasso.with(view.getContext()).load(myAnnounceListVO.get(position).getUserImgUrl().get(0).getThumbnailPath()).centerCrop().fit().into(singleThumbnailHolder.personImage);
                } else {
                    Picasso.with(view.getContext()).load(R.drawable.me_defaultavatar_img_n2x).into(singleThumbnailHolder.personImage);
                }
                // With exactly one group picture this loads its thumbnail into pic, falling back
                // to the load_img drawable when that path is empty.
                if (myAnnounceListVO.get(position).getImgGrpUrl() != null && myAnnounceListVO.get(position).getImgGrpUrl().size() > 0 && !TextUtils.isEmpty(myAnnounceListVO.get(position).getImgGrpUrl().get(0).getThumbnailPath())) {
                    Picasso.with(view.getContext()).load(myAnnounceListVO.get(position).getImgGrpUrl().get(0).getThumbnailPath()).centerCrop().fit().into(pic);
                } else {
                    Picasso.with(view.getContext()).load(R.drawable.load_img).centerCrop().fit().into(pic);
                }
                if (myAnnounceListVO.get(position).getUserivipimageurl() != null && myAnnounceListVO.get(position).getUserivipimageurl().size() > 0 && !TextUtils.isEmpty(myAnnounceListVO.get(position).getUserivipimageurl().get(0).getThumbnailPath())) {
                    singleThumbnailHolder.VIPicon.setVisibility(View.VISIBLE);
                    Picasso.with(view.getContext()).load(myAnnounceListVO.get(position).getUserivipimageurl().get(0).getThumbnailPath()).centerCrop().fit().into(singleThumbnailHolder.VIPicon);
                } else {
                    singleThumbnailHolder.VIPicon.setVisibility(View.GONE);
                }
                break;
            default:
                multiThumbnailHolder.count.setText(myAnnounceListVO.get(position).getReturnCnt().toString());
                multiThumbnailHolder.name.setText(myAnnounceListVO.get(position).getPostUser().toString());
                multiThumbnailHolder.time.setText(StringUtils.Date(myAnnounceListVO.get(position).getModDate()));
                multiThumbnailHolder.content.setText(myAnnounceListVO.get(position).getContent());
                if (myAnnounceListVO.get(position).getUserImgUrl() != null && myAnnounceListVO.get(position).getUserImgUrl().size() > 0 && !TextUtils.isEmpty(myAnnounceListVO.get(position).getUserImgUrl().get(0).getThumbnailPath())) {
                    Picasso.with(view.getContext()).load(myAnnounceListVO.get(position).getUserImgUrl().get(0).getThumbnailPath()).transform(new CircleTransform()).centerCrop().fit()
                            .into(multiThumbnailHolder.personImage);
                } else {
                    Picasso.with(view.getContext()).load(R.drawable.me_defaultavatar_img_n2x).transform(new CircleTransform()).centerCrop().fit().into(multiThumbnailHolder.personImage);
                }
                if (myAnnounceListVO.get(position).getUserivipimageurl() != null && myAnnounceListVO.get(position).getUserivipimageurl().size() > 0 && !TextUtils.isEmpty(myAnnounceListVO.get(position).getUserivipimageurl().get(0).getThumbnailPath())) {
                    multiThumbnailHolder.VIPicon.setVisibility(View.VISIBLE);
                    Picasso.with(view.getContext()).load(myAnnounceListVO.get(position).getUserivipimageurl().get(0).getThumbnailPath()).centerCrop().fit().into(multiThumbnailHolder.VIPicon);
                } else {
                    multiThumbnailHolder.VIPicon.setVisibility(View.GONE);
                }
                // A new grid adapter is made per row and attached before its data is set; the full
                // picture list is passed, so a post with 4 pictures gives the grid 4 entries.
                mSomePicturesAdapter = new SomePicturesAdapter(mContext);
                multiThumbnailHolder.pictures.setAdapter(mSomePicturesAdapter);
                mSomePicturesAdapter.setSomePicturesInfo(myAnnounceListVO.get(position).getImgGrpUrl());
                break;

        }
        return view;
    }

    /**
     * Keeps the given list itself rather than a copy; the later add and remove methods need it to
     * support those operations.
     */
    public void setMyAnnounceListVO(List<MyPublishInfoVO> announceListVO) {
        this.myAnnounceListVO = announceListVO;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items, so rows already shown keep their positions.
     */
    public void setAllMyAnnounceListVO(List<MyPublishInfoVO> announceListVO) {
        myAnnounceListVO.addAll(announceListVO);
        notifyDataSetChanged();
    }

    /**
     * Removes by index without calling notifyDataSetChanged, so the list on screen does not change
     * until a later refresh.
     */
    public void removeMyAnnounceListVO(int position) {
        myAnnounceListVO.remove(position);
    }

    /**
     * Inserts at the given index, shifting later posts down by one; the index must lie between 0
     * and the current size.
     */
    public void setAddMyAnnounceListVO(int position, MyPublishInfoVO announceListVO) {
        myAnnounceListVO.add(position, announceListVO);
        notifyDataSetChanged();
    }

    /**
     * Holds the widgets of the one-picture layout; its picture view is kept in the adapter's pic
     * field rather than here.
     */
    private final class SingleThumbnailHolder {
        CircleImageView personImage;
        TextView content;
        TextView time;
        TextView count;
        TextView name;
        ImageView VIPicon;
    }

    /**
     * Holds the widgets of the multi-picture layout, including the GridView that hosts the nested
     * picture adapter.
     */
    private final class MultiThumbnailHolder {
        CircleImageView personImage;
        TextView content;
        TextView time;
        TextView count;
        GridView pictures;
        TextView name;
        ImageView VIPicon;

    }

    /**
     * Holds the widgets of the text-only layout; it is the only holder stored as the row's tag.
     */
    private final class NoThumbnailHolder {
        TextView content;
        TextView time;
        TextView count;
        CircleImageView personImage;
        TextView name;
        ImageView VIPicon;

    }

}
