/*
 * Loads a list of board types from the API through a DataCache and shows it as a grid-like list,
 * falling back to an empty view when nothing comes back. onCreateView shows a loading dialog and
 * starts the first request; FuramaTypesGetter builds the GET request and handles the result on a
 * Handler, which sizes the items, fills the adapter and toggles between the two layouts. Both
 * layouts can be pulled to repeat the request after a one-second delay, and onResume reloads when
 * more than ten minutes have passed since the last automatic load. Tapping an item opens
 * FuramaActivity with that item's id and name.
 */
package com.jaldania.pregnant.furama.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.controls.EmptyViewRefreshLayout;
import com.jaldania.litesdk.android.controls.TwoWayRefreshLayout;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.ScreenSizeUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.furama.Fragment.activity.CustomProgressDialog1;
import com.jaldania.pregnant.furama.Fragment.activity.FuramaActivity;
import com.jaldania.pregnant.furama.Fragment.adapter.FuramaAdapter;
import com.jaldania.pregnant.furama.Fragment.data.BbsListVO;

import java.util.Calendar;
import java.util.List;

public class FuramaFragment extends Fragment {

    /**
     * Shown only after a result with at least one item.
     */
    private TwoWayRefreshLayout mRefreshListView;
    /**
     * Created in onCreateView; every request and its headers go through it.
     */
    private DataCache mCache;
    /**
     * Time of the last automatic load; only onCreateView and the reload in onResume set it, so
     * pulls do not reset it.
     */
    private Calendar now;

    private EmptyViewRefreshLayout mEmptyViewRefreshLayout;
    private ActionBar actionBar;
    private FuramaAdapter mAdapter;
    /**
     * Shown once when the view is created and dismissed on the first handler result, whether OK or
     * not.
     */
    private CustomProgressDialog1 m1Dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_type1, container,
                false);
        TextView textview_week = (TextView) view.findViewById(R.id.textview_week);
        textview_week.setText(getActivity().getString(R.string.furama));
        mRefreshListView = (TwoWayRefreshLayout) view.findViewById(R.id.swipe_layout);
        mEmptyViewRefreshLayout = (EmptyViewRefreshLayout) view.findViewById(R.id.emptyview);
        mCache = new DataCache(getActivity().getApplicationContext());
        // Both layouts stay hidden behind the dialog until the first result decides which one to
        // show.
        mEmptyViewRefreshLayout.setVisibility(View.GONE);
        mRefreshListView.setVisibility(View.GONE);
        mAdapter = new FuramaAdapter(getActivity().getApplicationContext());
        mEmptyViewRefreshLayout.getEmptyView();
        // The empty view's pull listener is set before loading, so it already works if the first
        // result is empty.
        setEmptyViewRefreshLayout();
        now = Calendar.getInstance();

        //初始化数据
        m1Dialog = new CustomProgressDialog1(getActivity(),
                getString(R.string.loading), R.anim.frame_meituan);
        m1Dialog.setCanceledOnTouchOutside(false);
        m1Dialog.show();

        // The pull handlers repeat this call with true as a second argument; the first load and
        // the onResume reload pass none.
        mCache.viewData(new FuramaTypesGetter());
        return view;
    }

    private void setEmptyViewRefreshLayout() {
        SwipeRefreshLayout.OnRefreshListener mEmptyViewListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mEmptyViewRefreshLayout.setRefreshing(true);
                // The spinner starts at once, but the request is only sent 1000 ms later.
                mEmptyViewRefreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mCache.viewData(new FuramaTypesGetter(), true);
                    }
                }, 1000);
            }
        };

        // The empty view can be pulled by the user to reload.
        mEmptyViewRefreshLayout.setEnabled(true);
        mEmptyViewRefreshLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);

        mEmptyViewRefreshLayout.setOnRefreshListener(mEmptyViewListener);
    }

    /**
     * Called from the handler on every non-empty result, so the list's refresh and item-click
     * listeners are set again on each successful load.
     */
    private void setTwoWayRefreshLayout() {
        SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mRefreshListView.setRefreshing(true);
                mRefreshListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mCache.viewData(new FuramaTypesGetter(), true);
                    }
                }, 1000);
            }
        };
        mRefreshListView.setOnRefreshListener(mRefreshListener); // 添加刷新数据的事件
        //设置列表的item点事件
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                //设置传参
                int BbsType = ((BbsListVO) mAdapter.getItem(position)).getId();
                String BbsName = ((BbsListVO) mAdapter.getItem(position)).getBbstypename();
                // The id and name travel to FuramaActivity under the keys BbsType and BbsName.
                intent.putExtra("BbsType", BbsType);
                intent.putExtra("BbsName", BbsName);
                intent.setClass(getActivity().getApplicationContext(),
                        FuramaActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // 距上次加载超过10分钟时重新调用viewData方法获取数据
        Calendar newNow = Calendar.getInstance();
        // Integer division drops partial minutes: after 10 minutes 59 seconds durationMinute is
        // 10, which is not above 10, so a reload needs at least 11 whole minutes.
        long durationMinute = (newNow.getTimeInMillis() - now
                .getTimeInMillis()) / (1000 * 60);
        if (durationMinute > 10) {
            mCache.viewData(new FuramaTypesGetter());
            // Updated only when a reload is started, so the next check counts from this reload.
            now = newNow;
        }
    }

    private final class FuramaTypesGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/Bbs/BBs_Style/");
            requestInfo.setHttpmethod(HttpMethod.GET);

            // The request passes through mCache.setHeader before being returned, and its result is
            // what the cache uses.
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // getActivity() is null once the fragment is detached; this stops a late
                    // result from touching views or resources below.
                    if (getActivity() == null) {
                        return false;
                    }
                    // msg.what is used as the ordinal of a Results value; anything other than OK
                    // falls to the default branch.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            m1Dialog.dismiss();
                            String data = msg.getData().getString("result");
                            List<BbsListVO> beans = JSONUtil.JSONToList(data, BbsListVO.class);
                            // A null or empty parsed list shows the empty view instead of the
                            // list.
                            if (beans != null && beans.size() > 0) {
                                if (mAdapter == null) {
                                    mAdapter = new FuramaAdapter(getActivity().getApplicationContext());
                                }
                                //获取系统宽度
                                int width = ScreenSizeUtil.GetScreenWidth(getActivity());
                                //计算条目显示尺寸
                                int singleWidth = (width - ScreenSizeUtil.dip2px(getActivity().getApplicationContext(), 40)) / 3;
                                // Height is 9/16 of the width with integer arithmetic, so the 320
                                // px item above is 180 px tall.
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(singleWidth, singleWidth * 9 / 16);
                                mAdapter.setLinparams(lp);
                                mAdapter.setRecordInfo(beans);
                                mRefreshListView.setListViewAdapter(mAdapter);
                                mEmptyViewRefreshLayout.setVisibility(View.GONE);
                                mRefreshListView.setVisibility(View.VISIBLE);
                                // Clears both the loading and refreshing states in case this
                                // result came from a pull on the list.
                                mRefreshListView.setLoading(false);
                                mRefreshListView.setRefreshing(false);
                                setTwoWayRefreshLayout(); // 设置正常模式RefreshLayout
                            } else {
                                // Stops a pull's spinner on the empty view; the dialog was already
                                // dismissed above.
                                mEmptyViewRefreshLayout.setRefreshing(false);
                                mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
                                mRefreshListView.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            m1Dialog.dismiss();
                            // Any result other than OK stops a pull's spinners and shows a toast,
                            // leaving the current visibility unchanged.
                            mRefreshListView.setRefreshing(false);
                            mEmptyViewRefreshLayout.setRefreshing(false);
                            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;

                    }
                    // Returning false lets the message continue to the Handler's own
                    // handleMessage, which does nothing here.
                    return false;
                }
            });
        }
    }

}
