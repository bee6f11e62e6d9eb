/*
 * Shows a pull-to-refresh list of news for one news type, fetched in pages of ten by posting
 * NewsConditionBean JSON through DataCache. onCreateView builds the views and image sizes, wires
 * the listeners and starts a first load with SchoolListGetter; onResume repeats that load once the
 * saved time in now is old enough. Pulling down runs SchoolListDownGetter keyed on the first item,
 * pulling up runs SchoolListUpGetter keyed on the last item, and those two handlers merge results
 * into the shared mAdapter while dropping repeated newsIds. Tapping an item opens a native detail
 * screen or a web page depending on its category.
 */
package com.jaldania.pregnant.school.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.NewsCategory;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.ScreenSizeUtil;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.school.activity.NewsDetailActivity;
import com.jaldania.pregnant.school.activity.WebViewActivity;
import com.jaldania.pregnant.school.adapter.SchoolListAdapter;
import com.jaldania.pregnant.school.data.NewsConditionBean;
import com.jaldania.pregnant.school.data.SchoolListBean;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Description: 孕育学校一级列表fragment
 * Project: pregnant
 */
public class SchoolListFragment extends Fragment {

    private PullToRefreshListView mList;
    private SchoolListAdapter mAdapter;
    private DataCache mCache;
    /**
     * Read each time a getter builds its request, so setNewsType should run before onCreateView
     * for the first load to use it; it is also passed to the detail screens as NewsType.
     */
    private Integer newsType = 1;
    /**
     * These four are overwritten with the cursor each time a pull getter builds its request.
     */
    private Date newUpdateDate = null;  //下拉的修改时间
    private Integer newNewsId = null;   //下拉的newsId
    private Date oldUpdateDate = null;  //上拉的修改时间
    private Integer oldNewsId = null;   //上拉的newsId
    /**
     * Page size sent as Cnt on every request.
     */
    private final int count = 10;   //条数
    /**
     * Image sizes computed once in onCreateView from the screen width and handed to the adapter by
     * the handlers.
     */
    private LinearLayout.LayoutParams lp;
    private LinearLayout.LayoutParams lp1;
    private LinearLayout.LayoutParams lp2;
    private RelativeLayout.LayoutParams lp3;
    private RelativeLayout.LayoutParams lp4;
    /**
     * Time of the last full reload; onResume compares against it to decide whether to reload.
     */
    private Calendar now;
    private String newsTypeName;
    private TextView tv_loading;//加载提示
    private LinearLayout layout_listview;//列表布局

    public void setNewsType(Integer newsType) {
        this.newsType = newsType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_list, container, false);
        //初始化
        TextView textview_week = (TextView) view.findViewById(R.id.textview_week);
        textview_week.setText(getActivity().getString(R.string.pregnantSchool));
        mList = (PullToRefreshListView) view.findViewById(R.id.listview);
        layout_listview = (LinearLayout) view.findViewById(R.id.layout_listview);
        mList.setEmptyView(view.findViewById(R.id.empty));
        // newsTypeName is fixed to the school title string and passed to the detail screens as
        // NewsTypeName.
        newsTypeName = getString(R.string.pregnantSchool);
        tv_loading = (TextView) view.findViewById(R.id.tv_loading);
        mCache = new DataCache(getActivity().getApplicationContext());
        mAdapter = new SchoolListAdapter(getActivity().getApplicationContext());
        mList.setAdapter(mAdapter);
        // The list stays hidden behind the loading text until SchoolListGetter's handler reveals
        // it.
        layout_listview.setVisibility(View.GONE);
        tv_loading.setVisibility(View.VISIBLE);
        //初始数据
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        int width = ScreenSizeUtil.GetScreenWidth(getActivity());
        // Three thumbnails share the width left after 40dp of padding and gaps; e.g. a 1080px
        // screen at 3 pixels per dp gives (1080-120)/3 = 320px wide and 320*9/16 = 180px tall.
        int singleWidth = (width - ScreenSizeUtil.dip2px(getActivity().getApplicationContext(), 40)) / 3;
        // Full width less 20dp at 16:9; on the same screen 1020px wide and 1020*9/16 = 573px tall
        // after integer division.
        lp = new LinearLayout.LayoutParams(width - ScreenSizeUtil.dip2px(getActivity().getApplicationContext(), 20),
                (width - ScreenSizeUtil.dip2px(getActivity().getApplicationContext(), 20)) * 9 / 16);
        lp1 = new LinearLayout.LayoutParams(singleWidth, singleWidth * 9 / 16);
        lp2 = new LinearLayout.LayoutParams(singleWidth, singleWidth * 9 / 16);
        // Only lp2 carries a 10dp left margin; lp1, lp3 and lp4 have none.
        lp2.setMargins(ScreenSizeUtil.dip2px(getActivity().getApplicationContext(), 10), 0, 0, 0);
        lp3 = new RelativeLayout.LayoutParams(singleWidth, singleWidth * 9 / 16);
        lp4 = new RelativeLayout.LayoutParams(singleWidth, singleWidth * 9 / 16);
        //记录当前时间
        now = Calendar.getInstance();
        setListener();
        // First load; now was set just above, so the onResume that follows creation sees almost no
        // elapsed time and does not fetch again.
        mCache.viewData(new SchoolListGetter());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("SchoolListFragment", "onResume");
        Calendar newNow = Calendar.getInstance();
        // Recreated if missing because the reload below and every getter go through mCache.
        if (mCache == null) {
            mCache = new DataCache(getActivity().getApplicationContext());
        }
        if (now != null) {
            // Integer division of elapsed milliseconds by 60000 must exceed 1, so a reload needs
            // two whole minutes: 119 seconds gives 1 and is skipped, 120 seconds gives 2 and
            // reloads.
            if (((newNow.getTimeInMillis() - now.getTimeInMillis()) / (1000 * 60)) > 1) {
                mCache.viewData(new SchoolListGetter());
                // now only advances when a reload happens, so the two minutes count from the last
                // reload, not the last resume.
                now = newNow;
            }
        } else {
            mCache.viewData(new SchoolListGetter());
            now = newNow;
        }
    }

    /**
     * Sets labels for the top (pull down) and bottom (pull up) loading layouts, then attaches the
     * refresh and item-click listeners.
     */
    private void setListener() {
        ILoadingLayout startLabels = mList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示

        // The last-updated label is set once here to the setup time and is not changed by later
        // refreshes in this code.
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        startLabels.setLastUpdatedLabel(label);

        ILoadingLayout endLabels = mList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在玩命加载中...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示

        // OnRefreshListener2 gives a separate callback for each end, which the BOTH mode set in
        // onCreateView enables.
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //查询除本地最新数据之后的数据
                mCache.viewData(new SchoolListDownGetter(), true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //查询除本地最后一条数据之前的数据
                mCache.viewData(new SchoolListUpGetter(), true);
            }
        });
        //根据新闻类别打开新闻详情或网页
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The ListView position counts the pull-to-refresh header row ahead of the
                // adapter's items, so one is subtracted to index mAdapter.
                SchoolListBean women_schoolVO = mAdapter.getItem(position - 1);
                // The id goes to both screens as a string extra named NewsID.
                String newsId = women_schoolVO.getNewsId().toString();
                intent.putExtra("NewsID", newsId);
                intent.putExtra("NewsType", newsType);
                intent.putExtra("NewsTypeName", newsTypeName);
                // Normal news opens NewsDetailActivity with request code 0; any other category
                // opens WebViewActivity with request code 1 and also passes the title, as both
                // title and shareTitle, and newsUrl.
                if (women_schoolVO.getNewsCategory() == NewsCategory.Normal) {
                    intent.setClass(getActivity(), NewsDetailActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    intent.putExtra("title", women_schoolVO.getTitle().toString());
                    intent.putExtra("shareTitle", women_schoolVO.getTitle().toString());
                    intent.putExtra("url", women_schoolVO.getNewsUrl());
                    intent.setClass(getActivity(), WebViewActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * Loads older items: posts to api/News/Up/{newsType} with the last adapter item as cursor and
     * appends the new, non-repeated results.
     */
    private final class SchoolListUpGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("api/News/Up/" + String.valueOf(newsType));
            MediaType EncodeMediaType = MediaType.parse("application/json; charset=utf-8");
            NewsConditionBean condition = new NewsConditionBean();
            SchoolListBean SchoolListBean;
            // With an empty adapter no cursor is set and the body holds only Cnt, the same request
            // SchoolListGetter sends.
            if (mAdapter.getItems() != null && mAdapter.getItems().size() > 0) {
                SchoolListBean = mAdapter.getLastItem();
                oldUpdateDate = SchoolListBean.getModDate();
                oldNewsId = SchoolListBean.getNewsId();
                condition.setStartId(oldNewsId);
                // ModDate is sent as a UTC string in yyyy-MM-dd HH:mm:ss form next to the item's
                // newsId.
                condition.setStartTime(StringUtils.convertDateToStringUTC(oldUpdateDate, "yyyy-MM-dd HH:mm:ss"));
            }
            condition.setCnt(count);
            RequestBody body = null;
            // If serialization throws, the stack trace is printed and the request goes out with a
            // null body.
            try {
                body = RequestBody.create(EncodeMediaType, JSONUtil.objectToJson(condition).toString());
                // The log call serializes the condition a second time just to trace the body.
                Log.v("trace", "newUpdateDate = " + JSONUtil.objectToJson(condition).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestInfo.setRequestBody(body);
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            // Built without an explicit Looper, so callbacks run on the thread that calls
            // initHandler; the view updates below need that to be the main thread.
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // A detached fragment has no activity for the toast or adapter context, so the
                    // message is dropped.
                    if (getActivity() == null) {
                        return false;
                    }
                    // msg.what carries the ordinal of a Results value; anything but OK ends the
                    // refresh and shows the apiError toast.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            // The OK payload is the JSON string under the result key, parsed into
                            // SchoolListBean items.
                            List<SchoolListBean> beans = JSONUtil.JSONToList(data, SchoolListBean.class);
                            if (mAdapter == null) {
                                mAdapter = new SchoolListAdapter(getActivity().getApplicationContext());
                            }
                            if (beans != null && beans.size() > 0) {
                                int length = beans.size();
                                //去重，加载的数据后移的时候会有重复的情况，去重
                                SchoolListBean newBean;
                                // Walks the batch from the end so removing index i never shifts an
                                // index still to be checked; e.g. batch ids [7,6,5] with 6 already
                                // listed: i=2 keeps 5, i=1 drops 6, leaving [7,5].
                                for (int i = length - 1; i >= 0; i--) {
                                    newBean = beans.get(i);
                                    Integer oldNewsId = newBean.getNewsId();
                                    for (SchoolListBean bean : mAdapter.getItems()) {
                                        Integer newsId = bean.getNewsId();
                                        if (newsId.equals(oldNewsId)) {
                                            // i is an int, so this is List.remove(int) by
                                            // position, not removal by value.
                                            beans.remove(i);
                                            break;
                                        }
                                    }
                                }
                                //设置屏幕宽参数
                                mAdapter.setLinparams(lp);
                                mAdapter.setLinparams1(lp1);
                                mAdapter.setRaleparams(lp3);
                                mAdapter.setRaleparams1(lp4);
                                // A batch made entirely of known items leaves nothing to append,
                                // but the refresh still ends below.
                                if (beans.size() > 0) {
                                    mAdapter.addAllRecordInfo(beans);
                                }
                            }
                            //结束刷新
                            mList.onRefreshComplete();
                            break;
                        default:
                            mList.onRefreshComplete();
                            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Loads newer items: posts to api/News/Down/{newsType} with the first adapter item as cursor,
     * then merges the results into the existing list.
     */
    private final class SchoolListDownGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("api/News/Down/" + String.valueOf(newsType));
            MediaType EncodeMediaType = MediaType.parse("application/json; charset=utf-8");
            NewsConditionBean condition = new NewsConditionBean();
            SchoolListBean SchoolListBean = new SchoolListBean();
            // An empty adapter means no cursor, so the server gets only Cnt.
            if (mAdapter.getItems() != null && mAdapter.getItems().size() > 0) {
                SchoolListBean = mAdapter.getItem(0);
                newUpdateDate = SchoolListBean.getModDate();
                newNewsId = SchoolListBean.getNewsId();
                condition.setStartId(newNewsId);
                condition.setStartTime(StringUtils.convertDateToStringUTC(newUpdateDate, "yyyy-MM-dd HH:mm:ss"));
            }
            condition.setCnt(count);
            RequestBody body = null;
            try {
                body = RequestBody.create(EncodeMediaType, JSONUtil.objectToJson(condition).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestInfo.setRequestBody(body);
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (getActivity() == null) {
                        return false;
                    }
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            List<SchoolListBean> beans = JSONUtil.JSONToList(data, SchoolListBean.class);
                            if (mAdapter == null) {
                                mAdapter = new SchoolListAdapter(getActivity().getApplicationContext());
                            }
                            if (beans != null && beans.size() > 0) {
                                //设置屏幕宽参数
                                mAdapter.setLinparams(lp);
                                mAdapter.setLinparams1(lp1);
                                mAdapter.setRaleparams(lp3);
                                mAdapter.setRaleparams1(lp4);
                                //排除重复，获取数据比本地的数据还要多的时候
                                SchoolListBean oldBean;
                                // Here the old list, not the batch, loses its repeats: any listed
                                // item whose newsId is in the new batch is removed, walking
                                // backwards so removeRecordInfo(i) keeps lower indices valid; e.g.
                                // list [9,8,7] and batch [10,9] leave [8,7], so the fresh copy of
                                // 9 replaces the old one.
                                int length = mAdapter.getCount();
                                for (int i = length - 1; i >= 0; i--) {
                                    oldBean = mAdapter.getItem(i);
                                    Integer oldNewsId = oldBean.getNewsId();
                                    for (SchoolListBean bean : beans) {
                                        Integer newsId = bean.getNewsId();
                                        if (newsId.equals(oldNewsId)) {
                                            mAdapter.removeRecordInfo(i);
                                            break;
                                        }
                                    }
                                }
                                // The whole batch, including items that replaced removed copies,
                                // goes in through insertAllRecordInfo.
                                mAdapter.insertAllRecordInfo(beans);
                            }
                            //结束刷新
                            mList.onRefreshComplete();
                            break;
                        default:
                            mList.onRefreshComplete();
                            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * First page and full reload: the same Up endpoint with no cursor, and its result is set on
     * the adapter instead of merged.
     */
    private final class SchoolListGetter extends AbstractCachedDataGetter {
        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("api/News/Up/" + String.valueOf(newsType));
            MediaType EncodeMediaType = MediaType.parse("application/json; charset=utf-8");
            NewsConditionBean condition = new NewsConditionBean();
            condition.setCnt(count);
            RequestBody body = null;
            try {
                body = RequestBody.create(EncodeMediaType, JSONUtil.objectToJson(condition).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestInfo.setRequestBody(body);
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (getActivity() == null) {
                        return false;
                    }
                    // The loading hint is hidden on every outcome, and layout_listview is shown
                    // so the list can be pulled again.
                    tv_loading.setVisibility(View.GONE);
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            List<SchoolListBean> beans = JSONUtil.JSONToList(data, SchoolListBean.class);
                            if (mAdapter == null) {
                                mAdapter = new SchoolListAdapter(getActivity().getApplicationContext());
                            }
                            if (beans != null && beans.size() > 0) {
                                //设置屏幕宽参数
                                mAdapter.setLinparams(lp);
                                mAdapter.setLinparams1(lp1);
                                // Only this handler passes lp2 to the adapter; the Up and Down
                                // handlers set the other four only.
                                mAdapter.setLinparams2(lp2);
                                mAdapter.setRaleparams(lp3);
                                mAdapter.setRaleparams1(lp4);

                                layout_listview.setVisibility(View.VISIBLE);
                                mAdapter.setRecordInfo(beans);
                                mList.onRefreshComplete();
                            } else {
                                layout_listview.setVisibility(View.VISIBLE);
                                // An empty result still calls setRecordInfo, with an empty list,
                                // so the adapter is given no items and the list's empty view
                                // applies.
                                mAdapter.setRecordInfo(new ArrayList<SchoolListBean>());
                                mList.onRefreshComplete();
                            }
                            break;
                        default:
                            // On failure the list is still revealed with whatever the adapter held
                            // before, and the apiError toast is shown.
                            layout_listview.setVisibility(View.VISIBLE);
                            mList.onRefreshComplete();
                            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
            });
        }
    }
}
