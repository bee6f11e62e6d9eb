/*
 * Shows the pregnancy-school categories as a list and opens the schools of a tapped category. Each
 * fetch goes through the DataCache with a fresh SchoolTypesGetter, whose handler receives the
 * answer on the main thread and switches between the loading text, the list layout and the empty
 * layout. A fetch runs when the view is created, on a pull of either layout, and on resume once
 * more than ten minutes have passed since the stored time. The list's own pull and item-click
 * listeners are installed only after the first non-empty answer.
 */
package com.jaldania.pregnant.school.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import com.jaldania.pregnant.school.activity.SchoolListActivity;
import com.jaldania.pregnant.school.adapter.SchoolTypeAdapter;
import com.jaldania.pregnant.school.data.SchoolTypeBean;

import java.util.Calendar;
import java.util.List;

/**
 * 首页备孕学校界面的布局
 */
public class SchoolTypeFragment extends Fragment {
    // 列表控件
    private TwoWayRefreshLayout mRefreshListView;

    // 时间
    private Calendar now;

    // 布局参数
    private RelativeLayout.LayoutParams lp;

    // 列表适配器
    private SchoolTypeAdapter mAdapter;

    /**
     * Shown alone until the first answer arrives; the handler hides it on every answer, failed
     * ones too.
     */
    private TextView tv_loading;

    // 没有数据时候的布局
    private EmptyViewRefreshLayout mEmptyViewRefreshLayout;

    // 缓存助手
    private DataCache mCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_type, container,
                false);

        TextView textview_week = (TextView) view
                .findViewById(R.id.textview_week);
        textview_week.setText(getActivity().getString(R.string.pregnantSchool));
        mRefreshListView = (TwoWayRefreshLayout) view.findViewById(R.id.swipe_layout);
        mEmptyViewRefreshLayout = (EmptyViewRefreshLayout) view
                .findViewById(R.id.emptyview);
        tv_loading = (TextView) view.findViewById(R.id.tv_loading);
        mCache = new DataCache(getActivity().getApplicationContext());
        // Both layouts start hidden so only the loading text shows; the handler decides which one
        // to reveal.
        mEmptyViewRefreshLayout.setVisibility(View.GONE);
        mRefreshListView.setVisibility(View.GONE);
        tv_loading.setVisibility(View.VISIBLE);
        // Three tiles share the screen width minus a fixed 40 dp margin, at a 16:9 ratio. For
        // example, a 1080 px screen with a 120 px margin gives (1080 - 120) / 3 = 320 px wide and
        // 320 * 9 / 16 = 180 px high.
        int width = ScreenSizeUtil.GetScreenWidth(getActivity());
        int singleWidth = (width - ScreenSizeUtil.dip2px(
                getActivity().getApplicationContext(), 40)) / 3;
        lp = new RelativeLayout.LayoutParams(singleWidth, singleWidth * 9 / 16);
        setEmptyViewRefreshLayout();
        // Start time for the ten-minute check in onResume.
        now = Calendar.getInstance();
        // 访问网络获取数据
        mCache.viewData(new SchoolTypesGetter());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("SchoolTypeFragment", "onResume");
        // 当前时间
        Calendar new_now = Calendar.getInstance();
        // 与上次获取数据相差的分钟数
        long time = (new_now.getTimeInMillis() - this.now.getTimeInMillis()) / 60000;
        long second = time / 1;
        // 超过10分钟重新获取数据
        if (second > 10) {
            // The stored time moves only when a refetch starts, so resumes within the window keep
            // measuring from the last fetch.
            mCache.viewData(new SchoolTypesGetter());
            now = new_now;
        }
    }


    /**
     * 设置下拉刷新
     */
    private void setEmptyViewRefreshLayout() {
        // Pulling the empty layout shows its spinner and fetches again after one second; the
        // handler stops the spinner when any answer arrives.
        SwipeRefreshLayout.OnRefreshListener mEmptyViewListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mEmptyViewRefreshLayout.setRefreshing(true);
                mEmptyViewRefreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mCache.viewData(new SchoolTypesGetter());
                    }
                }, 1000);
            }
        };
        // The empty layout must stay enabled, or the user could not retry from it after an empty
        // answer.
        mEmptyViewRefreshLayout.setEnabled(true);
        // 设置进度条的颜色主题，最多传入四种
        mEmptyViewRefreshLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        mEmptyViewRefreshLayout.setOnRefreshListener(mEmptyViewListener);
    }

    /**
     * 设置下拉刷新
     */
    private void setTwoWayRefreshLayout() {
        // Same delayed refetch as the empty layout, for pulls on the filled list.
        SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mRefreshListView.setRefreshing(true);
                mRefreshListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mCache.viewData(new SchoolTypesGetter());
                    }
                }, 1000);
            }
        };
        mRefreshListView.setOnRefreshListener(mRefreshListener);
        // Hands the tapped category's id and name to the school list under the keys "newsTypeId"
        // and "newsTypeName". The adapter is looked up by the clicked position.
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                SchoolTypeBean women_schoolVO = (SchoolTypeBean) mAdapter.getItem(position);
                int newsTypeId = women_schoolVO.getId();
                String newsTypeName = women_schoolVO.getSchoolName();
                intent.putExtra("newsTypeId", newsTypeId);
                intent.putExtra("newsTypeName", newsTypeName);

                intent.setClass(getActivity(), SchoolListActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * 备孕学校类型执行程序
     */
    private final class SchoolTypesGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            // GET on the API host; the cache adds its headers before the request is returned.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/News/School/");
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // The fragment may be detached by the time the answer arrives. Later steps
                    // need the activity, so the message is dropped.
                    if (getActivity() == null) {
                        return false;
                    }
                    tv_loading.setVisibility(View.GONE);
                    // a pull's spinner stops on every answer, also a failed one
                    mRefreshListView.setRefreshing(false);
                    mEmptyViewRefreshLayout.setRefreshing(false);
                    // msg.what is read as an ordinal of Results.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");

                            List<SchoolTypeBean> list = JSONUtil.JSONToList(
                                    data, SchoolTypeBean.class);
                            // A null list from the JSON parse and an empty list are treated alike:
                            // both show the empty layout.
                            if (null != list && list.size() > 0) {
                                // The adapter is created once and refilled on each later answer,
                                // so refreshes reuse the same instance.
                                if (mAdapter == null) {
                                    mAdapter = new SchoolTypeAdapter(getActivity().getApplicationContext());
                                }
                                mAdapter.setRecordInfo(list);
                                mAdapter.setLinparams(lp);
                                mRefreshListView.setListViewAdapter(mAdapter);
                                mRefreshListView.setLoading(false);
                                mRefreshListView.setRefreshing(false);

                                mRefreshListView.setVisibility(View.VISIBLE);
                                mEmptyViewRefreshLayout.setVisibility(View.GONE);
                                // Runs on every non-empty answer, setting the list's listeners
                                // again each time.
                                setTwoWayRefreshLayout();
                            } else {
                                mEmptyViewRefreshLayout.setRefreshing(false);
                                mEmptyViewRefreshLayout
                                        .setVisibility(View.VISIBLE);
                                mRefreshListView.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            // Any result other than OK only shows a toast; the current layouts
                            // stay as they are.
                            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
            });
        }
    }
}
