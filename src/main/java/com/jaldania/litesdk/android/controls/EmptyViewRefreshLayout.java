package com.jaldania.litesdk.android.controls;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * SwipeRefreshLayout shown in place of a list when there is nothing to show. Its content is
 * the first child given in the layout or, when the layout gives none, a centred "暂无数据" text
 * created here.
 */
public class EmptyViewRefreshLayout extends SwipeRefreshLayout {

    /** Children SwipeRefreshLayout adds itself (its spinner); layout children come after them. */
    private int mOwnChildCount;
    private View mEmptyView;

    public EmptyViewRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOwnChildCount = getChildCount();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // SwipeRefreshLayout needs a content child before it is touched, so the text is added
        // here rather than on the first getEmptyView().
        if (getChildCount() > mOwnChildCount) {
            mEmptyView = getChildAt(mOwnChildCount);
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText("暂无数据");
            mEmptyView = text;
            addView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Returns the empty-state view.
     */
    public View getEmptyView() {
        return mEmptyView;
    }
}
