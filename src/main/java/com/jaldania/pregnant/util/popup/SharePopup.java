/*
 * Shows a full-width share menu with four options inflated from layout_popwindow, and dims the
 * host activity's window while it is open. The constructor configures the popup, finds the four
 * option views and registers the popup itself as their click listener. Tapping an option calls the
 * matching method on the listener given to setOnShareTypeSelectListener and then dismisses. That
 * listener must be set before any tap, because onClick calls it without a null check.
 */
package com.jaldania.pregnant.util.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaldania.pregnant.R;

public class SharePopup extends PopupWindow implements View.OnClickListener{
    private Activity mContext;
    private LinearLayout weixin, friend, qq, qzone;
    private OnShareTypeSelectListener mOnShareTypeSelectListener;

    public SharePopup(Activity context) {
        super(context);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_popwindow, null);
        setContentView(view);
        mContext=context;
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // The transparent background drawable lets the outside-touchable setting close the popup
        // when the user taps outside it.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // initView must run before setListener, because setListener dereferences the four views
        // that initView finds.
        initView(view);
        setListener();
    }

    private void initView(View view) {
        weixin=(LinearLayout) view.findViewById(R.id.weixinLL);
        friend=(LinearLayout) view.findViewById(R.id.friend);
        qq=(LinearLayout) view.findViewById(R.id.qq);
        qzone=(LinearLayout) view.findViewById(R.id.q_zone);
    }

    private void setListener() {
        weixin.setOnClickListener(this);
        friend.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Only this showAtLocation overload dims the window, to half opacity, so showing through
        // showAsDropDown does not dim it, though dismiss still resets alpha to 1.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mContext.getWindow().setAttributes(lp);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View view) {
        // Each option notifies the listener before it dismisses; any other id falls to default and
        // does nothing.
        switch (view.getId()){
            case R.id.weixinLL:
                mOnShareTypeSelectListener.onWeixin();
                dismiss();
                break;
            case R.id.friend:
                mOnShareTypeSelectListener.onFriendCircle();
                dismiss();
                break;
            case R.id.qq:
                mOnShareTypeSelectListener.onQQ();
                dismiss();
                break;
            case R.id.q_zone:
                mOnShareTypeSelectListener.onQzone();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Outside taps and option clicks both end here, which restores full window opacity before
        // the popup closes.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1f;
        mContext.getWindow().setAttributes(lp);
        super.dismiss();
    }

    public void setOnShareTypeSelectListener(OnShareTypeSelectListener onShareTypeSelectListener) {
        this.mOnShareTypeSelectListener = onShareTypeSelectListener;
    }

    public interface OnShareTypeSelectListener{
        void onFriendCircle();

        void onWeixin();

        void onQzone();

        void onQQ();
    }
}
