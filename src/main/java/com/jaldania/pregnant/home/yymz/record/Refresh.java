/*
 * Adds pull-up "load more" to a SwipeRefreshLayout that wraps a SwipeMenuListView child; the
 * layout's own pull-down refresh is left unchanged. dispatchTouchEvent records the raw finger Y on
 * down and on every move. On finger-up, and on every list scroll callback, canLoad requires three
 * things: the last row is visible, no load is running, and the finger moved up by at least the
 * touch slop. When it passes, loadData calls setLoading(true), which shows the footer with
 * animated dots, and then calls OnLoadListener.onLoad. The listener must later call
 * setLoading(false) to hide the footer and reset the recorded Y values. setListViewAdapter must be
 * called before the item-click setters, because it is what finds the list.
 */
package com.jaldania.pregnant.home.yymz.record;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jaldania.litesdk.android.controls.jumpingdots.DotsTextView;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.record.swipemenulistview.SwipeMenuListView;

// 该控件是继承SwipeRefreshLayout支持下拉刷新和上拉加载更多的自定义控件  
public class Refresh extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    /**  
    * 上下文  
    */
    private Context mContext;
    /**  
     * listview实例  
     */
    private SwipeMenuListView mListView;
    /**  
     * 上拉监听器, 到了最底部的上拉加载操作  
     */
    private OnLoadListener mOnLoadListener;
    /**  
     * ListView的加载中footer  
     */
    private View mListViewFooter;
    /**  
     * 按下时的y坐标  
     */
    private int mYDown;
    /**  
     * 移动时的y坐标, 与mYDown一起用于滑动到底部时判断是否为上拉  
     */
    private int mLastY;
    /**  
     * 按下时的x坐标  
     */
    private int mDownX;
    /**  
     * 移动时的x坐标  
     */
    private int mLastX;
    /**  
     * 判断是否为上拉所需的最小滑动距离  
     */
    private int mTouchSlop;
    /**  
     * 是否在加载中 ( 上拉加载更多 ) 
     */
    private boolean isLoading = false;
    /**  
    * listview的Adapter对象  
    */
    private RecordAdapter mListViewAdapter = null;
    private RelativeLayout mEmptyView;

    /**
     * Used when the view is created in code; passes null attributes to the two-argument
     * constructor.
     */
    public Refresh(Context context) {
        this(context, null);
    }

    public Refresh(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Density-scaled distance in pixels that isPullUp uses as the minimum upward drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 加载上拉加载更多的布局文件  
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.layout_refresh_footer, null, false);
    }

    /**  
     * 获取listview  
     */
    private void getListView() {
        // Only the last child is examined (child 0 is SwipeRefreshLayout's own spinner), and it must
        // be a SwipeMenuListView; any other ListView subclass fails the cast.
        int childs = getChildCount();
        if (childs > 0) {
            View childView = getChildAt(childs - 1);
            if (childView instanceof ListView) {
                mListView = (SwipeMenuListView) childView;

                // 设置滚动监听器  
                mListView.setOnScrollListener(this);

                // Adding the footer before setAdapter makes ListView wrap the adapter in a
                // footer-aware adapter. That wrapping is what lets setLoading add and remove the
                // footer later.
                if (mListViewAdapter != null) {
                    mListView.addFooterView(mListViewFooter);
                    mListView.setAdapter(mListViewAdapter);
                    // 加载完后移除footer, 避免其它类型的Adapter添加了footerView而无法移除  
                    mListView.removeFooterView(mListViewFooter);
                }
            }
        }
    }

    /**  
     * 设置listview的适配器，并且要支持添加footer  
     * @param adapter  
     */
    public void setListViewAdapter(RecordAdapter adapter) {
        // The adapter is stored first so getListView can attach it. If the list was already found,
        // a later adapter is only stored and is not set on the list.
        mListViewAdapter = adapter;
        // 判断是否存在listview, 并将adapter传进去  
        if (mListView == null) {
            // If no ListView child exists yet, mListView stays null, and later calls that need the
            // list will fail.
            getListView();
        }
    }

    /**  
     * 设置listview的item单击监听器  
     * @param itemClickListener  
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        // mListView is assigned only through setListViewAdapter, so this check enforces that call
        // order.
        if (mListView == null) {
            Log.e("TwoWayRefreshLayout", "Error: adapter must be set before this method was called.");
            throw new RuntimeException("adapter must be set before this method was called.");
        }
        mListView.setOnItemClickListener(itemClickListener);
    }

    /**  
     * 设置onRefresh监听器  
     * @param refreshListener  
     */
    @Override
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        super.setOnRefreshListener(refreshListener);
    }

    /**
     * Overriding dispatch rather than onTouchEvent means every event is seen, even when the
     * ListView child consumes the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
        // 按下  
        case MotionEvent.ACTION_DOWN:
            // Raw screen coordinates are used, so the values stay comparable while the list
            // scrolls under the finger.
            mYDown = (int) event.getRawY();
            mDownX = (int) event.getRawX();
            // Clearing mLastY means a tap with no move cannot pass isPullUp, which requires mLastY
            // > 0.
            mLastY = 0;
            break;
        // 移动  
        case MotionEvent.ACTION_MOVE:
            mLastY = (int) event.getRawY();
            mLastX = (int) event.getRawX();
            break;
        // 取消  
        case MotionEvent.ACTION_CANCEL:
            break;
        // 抬起  
        case MotionEvent.ACTION_UP:
            if (canLoad()) {
                loadData();
            }
            break;
        default:
            break;
        }
        // The event always reaches super, so the refresh spinner and the list still handle the
        // gesture. The load check never consumes it.
        return super.dispatchTouchEvent(event);
    }

    /**  
     * 是否可以加载更多, 条件是到了最底部, listview不在加载中, 且为上拉操作.  
     * @return  
     */
    private boolean canLoad() {
        return isBottom() && !isLoading && isPullUp();
    }

    /**  
     * 判断是否到了最底部  
     * @return  
     */
    private boolean isBottom() {
        if (mListView != null && mListView.getAdapter() != null) {
            // Example: with 10 rows and no footer attached, the list is at the bottom when the
            // last visible position is 9.
            return mListView.getLastVisiblePosition() == (mListView.getAdapter().getCount() - 1);
        }
        return false;
    }

    /**  
     * 是否是上拉操作  
     * @return  
     */
    private boolean isPullUp() {
        // Example: down at y=800, last move at y=760, slop 24. Then 800 - 760 = 40 >= 24, so the
        // gesture counts as a pull-up.
        if (mLastY > 0 && (mYDown - mLastY) >= mTouchSlop) {
            return true;
        } else {
            return false;
        }
    }

    /**  
     * 如果到了最底部,而且是上拉操作.那么执行onLoad方法 
     */
    private void loadData() {
        // With no listener nothing happens and isLoading stays false.
        if (mOnLoadListener != null) {

            // 设置状态  
            setLoading(true);
            // isLoading is set before onLoad, so scroll callbacks caused by inserting the footer
            // fail canLoad. No further load starts until setLoading(false) is called.
            mOnLoadListener.onLoad();
        }
    }

    /**  
     * 设置加载状态, 显示或移除加载中footer 
     * @param loading 
     */
    public void setLoading(boolean loading) {
        // Requires the list to have been found through setListViewAdapter.
        isLoading = loading;
        DotsTextView dots = (DotsTextView) mListViewFooter.findViewById(R.id.pull_to_refresh_loadmore_dots);

        if (isLoading) {
            mListView.addFooterView(mListViewFooter);
            dots.start();
        } else {
            dots.stop();
            mListView.removeFooterView(mListViewFooter);
            // Zeroing the coordinates stops the next onScroll callback from starting another load
            // until a new upward move is recorded.
            mYDown = 0;
            mLastY = 0;
        }
    }

    /**  
     * 设置上拉加载监听器  
     * @param loadListener  
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        // Passing null turns load-more off, because loadData then does nothing.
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
        // This uses the last recorded touch coordinates, so a fling that reaches the bottom after
        // an upward drag starts a load without waiting for ACTION_UP.
        if (canLoad()) {
            loadData();
        }

    }

    /**
     * Requires the list to have been found through setListViewAdapter first.
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        mListView.setOnItemLongClickListener(onItemLongClickListener);
    }

    /** 
     * 加载更多的监听器 
     */
    public interface OnLoadListener {
        /**
         * Called on the UI thread from touch dispatch or onScroll. The implementer ends the load
         * by calling setLoading(false).
         */
        public void onLoad();
    }
}
