package com.jaldania.litesdk.android.controls;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldania.litesdk.android.controls.jumpingdots.DotsTextView;

/**
 * SwipeRefreshLayout around a ListView: pulling down refreshes (OnRefreshListener), pulling up
 * at the bottom of the list loads more (OnLoadListener) while a "loading..." footer shows.
 *
 * The list is the first ListView child given in the layout; when the layout gives none, a
 * ListView filling the layout is created here.
 */
public class TwoWayRefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private ListView mListView;
    /**
     * 上拉监听器, 到了最底部的上拉加载操作
     */
    private OnLoadListener mOnLoadListener;
    /**
     * ListView的加载中footer
     */
    private View mListViewFooter;
    private DotsTextView mDots;
    /**
     * 按下时的y坐标
     */
    private int mYDown;
    /**
     * 移动时的y坐标, 与mYDown一起用于滑动到底部时判断是否为上拉
     */
    private int mLastY;
    /**
     * 判断是否为上拉所需的最小滑动距离
     */
    private int mTouchSlop;
    /**
     * 是否在加载中 ( 上拉加载更多 )
     */
    private boolean isLoading = false;
    private BaseAdapter mListViewAdapter = null;

    public TwoWayRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mListViewFooter = createFooter(context);
    }

    /**
     * Builds the footer shown while more rows load: "正在加载" followed by jumping dots.
     */
    private View createFooter(Context context) {
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setText("正在加载");
        footer.addView(text);
        mDots = new DotsTextView(context);
        footer.addView(mDots);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return footer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is SwipeRefreshLayout's own spinner, so every child is looked at.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
                break;
            }
        }
        if (mListView == null) {
            mListView = new ListView(getContext());
            addView(mListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mListView.setOnScrollListener(this);
    }

    /**
     * 设置listview的适配器. Setting the adapter the list already has again leaves the list (and
     * its scroll position) as it is.
     */
    public void setListViewAdapter(BaseAdapter adapter) {
        if (adapter == mListViewAdapter) {
            return;
        }
        mListViewAdapter = adapter;
        if (isLoading) {
            // The footer is in the list already, so the list wraps the adapter itself.
            mListView.setAdapter(adapter);
        } else {
            // The footer is added before setAdapter so the list wraps the adapter in one that
            // supports footers, then removed right away; setLoading adds and removes it later.
            mListView.addFooterView(mListViewFooter, null, false);
            mListView.setAdapter(adapter);
            mListView.removeFooterView(mListViewFooter);
        }
    }

    /**
     * 设置listview的item单击监听器. Positions are adapter positions (the list has no header).
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        mListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 是否可以加载更多, 条件是到了最底部, listview不在加载中, 且为上拉操作.
     */
    private boolean canLoad() {
        return isBottom() && !isLoading && isPullUp();
    }

    /**
     * 判断是否到了最底部
     */
    private boolean isBottom() {
        if (mListView != null && mListView.getAdapter() != null) {
            return mListView.getLastVisiblePosition() == (mListView.getAdapter().getCount() - 1);
        }
        return false;
    }

    /**
     * 是否是上拉操作
     */
    private boolean isPullUp() {
        return mLastY > 0 && (mYDown - mLastY) >= mTouchSlop;
    }

    /**
     * 如果到了最底部,而且是上拉操作.那么执行onLoad方法
     */
    private void loadData() {
        if (mOnLoadListener != null) {
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    /**
     * 设置加载状态, 显示或移除加载中footer
     */
    public void setLoading(boolean loading) {
        if (loading && !isLoading) {
            mListView.addFooterView(mListViewFooter, null, false);
            mDots.start();
        } else if (!loading) {
            mDots.stop();
            mListView.removeFooterView(mListViewFooter);
            // Clearing the coordinates means the next load needs a new drag.
            mYDown = 0;
            mLastY = 0;
        }
        isLoading = loading;
    }

    /**
     * 设置上拉加载监听器
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 当滚动到最底部或者已经到达底部时,再向上推的时候才执行loadData()方法去加载更多.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (canLoad()) {
            loadData();
        }
    }

    /**
     * 加载更多的监听器
     */
    public interface OnLoadListener {
        /**
         * Called with loading already set to true; the listener calls setLoading(false) when it
         * is done, which removes the footer and allows the next load.
         */
        public void onLoad();
    }
}
