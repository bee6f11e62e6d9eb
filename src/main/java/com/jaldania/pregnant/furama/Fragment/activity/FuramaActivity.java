/*
 * Displays one discussion board's post list, with pull-to-refresh, load-more and a posting menu
 * item that is shown only when a gag check returns 1. onCreate reads BbsType and BbsName from the
 * launching intent and starts two DataCache requests: NoTalkGetter for the gag value and
 * HomeLandInfosGetter for the first page. Each getter answers on its own Handler, whose msg.what
 * is a Results ordinal. The first page records the ids and modification times of its first and
 * last posts in startid/starttime and endid/endtime. Pull-to-refresh (DownMoreHomeLandInfosGetter)
 * is anchored on the first pair and load-more (UpMoreHomeLandInfosGetter) on the second, and each
 * moves only its own pair. A child screen returning result code 1 reloads the first page.
 */
package com.jaldania.pregnant.furama.Fragment.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.controls.EmptyViewRefreshLayout;
import com.jaldania.litesdk.android.controls.TwoWayRefreshLayout;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.litesdk.android.vo.BBsPublishVO;
import com.jaldania.litesdk.android.vo.MyPublishInfoVO;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.furama.Fragment.adapter.HomeLandAdapter;
import com.jaldania.pregnant.furama.Fragment.data.DisscussDownVO;
import com.jaldania.pregnant.furama.Fragment.data.GagVO;
import com.jaldania.pregnant.user.LogoutFragment;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FuramaActivity extends ActionBarActivity {
    /**
     * Board id from the launching intent, or -1 when the extra is absent; it is appended to every
     * discusses URI and passed on to the posting screen.
     */
    private int BbsType;
    private String BbsName;
    /**
     * Used only to build the gag request URI.
     */
    private long PatientId;
    private DataCache mCache;
    private BBsPublishVO bean;
    private Intent intent;
    private ActionBar actionBar;
    private long bbsPostId;
    /**
     * Index of the last tapped row, restored when a child screen returns without result code 1; it
     * stays 0 until a row is tapped, so the first row is selected initially.
     */
    private int mposition;
    private int stop_position;
    private String bbsUserName;
    private EmptyViewRefreshLayout mEmptyViewRefreshLayout;
    private TwoWayRefreshLayout mRefreshListView;
    private HomeLandAdapter mhomeLandAdapter;
    private ListView listView;
    /**
     * Gag value from the NoTalkGetter response; it stays null until that request succeeds, and
     * only the value 1 makes the posting menu item visible.
     */
    private Integer gag;
    private View view;
    private LogoutFragment logoutFragment;
    private LinearLayout lanearLayout;
    private FragmentManager fragmentManager;
    /**
     * Page size sent as cnt in every list request.
     */
    private Integer itemCnt = 10;
    /**
     * bbsId of the first post in the current list; pull-to-refresh sends it as startid and moves
     * it after each non-empty page.
     */
    private Integer startid;
    /**
     * bbsId of the last post loaded; load-more sends it as startid and moves it after each
     * non-empty page.
     */
    private Integer endid;
    /**
     * Modification times of those two posts, formatted in UTC with the pattern "yyyy年MM月dd日
     * HH:mm:ss" and sent as starttime alongside the matching id.
     */
    private String starttime;
    private String endtime;
    private MenuItem menuItem;
    /**
     * Loading dialog shown at the end of onCreate; the first-page handler dismisses it on every
     * result, and the other two list handlers dismiss it on InternalServerError.
     */
    private CustomProgressDialog1 m1Dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_twoway_list);
        // Every request in this screen goes through this cache, so it must exist before the
        // viewData calls below.
        mCache = new DataCache(getApplicationContext());
        PatientId = EnvManager.getInstance(getApplicationContext()).getPatientId();
        intent = getIntent();
        BbsType = intent.getIntExtra("BbsType", -1);
        BbsName = intent.getStringExtra("BbsName");
        actionBar = getSupportActionBar();
        ActionBarUtil.setActionBar(actionBar, BbsName, true, this);
        mRefreshListView = (TwoWayRefreshLayout) findViewById(R.id.swipe_layout);
        mEmptyViewRefreshLayout = (EmptyViewRefreshLayout) findViewById(R.id.emptyview);
        // mRefreshListView and mEmptyViewRefreshLayout are assigned just above because this
        // getter's handler resets their loading and refreshing state.
        mCache.viewData(new NoTalkGetter());
        listView = (ListView) findViewById(R.id.listview);
        listView.setSelection(mposition);
        mhomeLandAdapter = new HomeLandAdapter(getApplicationContext());
        // Starts the adapter with an empty list, so the load handlers can cast
        // mhomeLandAdapter.getItem() to a list before any page has arrived.
        mhomeLandAdapter.setSomePicturesInfoVO(new ArrayList<MyPublishInfoVO>());
        mRefreshListView.setListViewAdapter(mhomeLandAdapter);
        mEmptyViewRefreshLayout.getEmptyView();
        // Both layouts stay hidden until the first-page handler decides whether to show the list
        // or the empty view.
        mEmptyViewRefreshLayout.setVisibility(View.GONE);
        mRefreshListView.setVisibility(View.GONE);
        setEmptyViewRefreshLayout();
        setTwoWayRefreshLayout();
        setEmptyViewRefreshLayout();
        // Fetches the first page, with startid 0 and starttime "0" whatever the current anchors
        // are.
        mCache.viewData(new HomeLandInfosGetter(), true);
        // The list handlers call m1Dialog.dismiss(), so this field has to be set before any of
        // their messages are handled.
        m1Dialog = new CustomProgressDialog1(this, getString(R.string.loading), R.anim.frame_meituan);
        m1Dialog.setCanceledOnTouchOutside(false);
        m1Dialog.show();
    }


    /**
     * Sends a GET to api/Bbs/Gag/{PatientId}. The handler stops all spinners, shows a one-button
     * error dialog on Failed, and on OK stores the gag value and asks for the options menu to be
     * rebuilt. Any other result is ignored.
     */
    private final class NoTalkGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/Bbs/Gag/" + PatientId);
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    mRefreshListView.setLoading(false);
                    mRefreshListView.setRefreshing(false);
                    mEmptyViewRefreshLayout.setRefreshing(false);
                    switch (Results.values()[msg.what]) {
                        case Failed:
                            NormalDialog dialog = DialogUtil.setDialog(FuramaActivity.this, getString(R.string.apiError), new TextView(getApplicationContext()),
                                    false, false, new EditText(getApplicationContext()));
                            dialog.btnNum(1);
                            break;
                        case OK:
                            String data = msg.getData().getString("result");
                            GagVO beans  = JSONUtil.JSONToObj(data,GagVO.class);
                            // If the response does not parse, gag keeps its previous value, so the
                            // menu item stays hidden on the first load.
                            if(beans!=null){
                                gag = beans.getGag();
                            }
                            // invalidateOptionsMenu exists only from API 11; on older devices flag
                            // stays false and the posting item is never shown.
                            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                flag = true;  //是否刷新Menu标记
                                invalidateOptionsMenu();
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 跳转
     *
     * @param cls
     */
    private void jump(Class cls) {
        // Starts cls with BbsType under request code 0. This replaces the stored launch intent in
        // the intent field.
        intent = new Intent();
        intent.putExtra("BbsType", BbsType);
        intent.setClass(this,cls);
        startActivityForResult(intent,0);
    }

    /**
     * Result code 1 from any child reloads the first page. Otherwise a return under request code
     * 0, which both launch paths use, reselects the row at mposition.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            mCache.viewData(new HomeLandInfosGetter(), true);
        } else if(requestCode == 0){
            listView.setSelection(mposition);
        }
    }

    /**
     * Wires the empty view's refresh listener, which reissues the first-page request after a
     * one-second delay. setEnabled(false) turns off the swipe gesture on this layout.
     */
    private void setEmptyViewRefreshLayout() {
        SwipeRefreshLayout.OnRefreshListener mEmptyViewListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mEmptyViewRefreshLayout.setRefreshing(true);
                // The 1000 ms delay keeps the spinner visible before the request is sent.
                mEmptyViewRefreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Called without the boolean flag that the other list requests pass.
                        mCache.viewData(new HomeLandInfosGetter());
                    }
                }, 1000);
            }
        };
        mEmptyViewRefreshLayout.setEnabled(true);
        mEmptyViewRefreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        mEmptyViewRefreshLayout.setOnRefreshListener(mEmptyViewListener);
    }

    /**
     * Wires the list's three callbacks. A pull gesture runs the pull-to-refresh request after one
     * second, reaching the bottom runs the load-more request on the next message-loop pass, and a
     * tap opens DetailsActivity for the tapped post.
     */
    private void setTwoWayRefreshLayout() {
        SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mRefreshListView.setRefreshing(true);
                mRefreshListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mCache.viewData(new DownMoreHomeLandInfosGetter(), true);
                    }
                }, 1000);
            }
        };
        mRefreshListView.setOnRefreshListener(mRefreshListener);
        mRefreshListView.setOnLoadListener(new TwoWayRefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // post defers the request to the queue without a delay, so load-more starts sooner
                // than a pull refresh.
                mRefreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCache.viewData(new UpMoreHomeLandInfosGetter(), true);
                    }
                });
            }
        });

        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(),
                        DetailsActivity.class);
                // All four values come from the same adapter entry at the tapped position.
                Integer bbsId = ((MyPublishInfoVO) mhomeLandAdapter.getItem(position)).getBbsId();
                Integer userId = ((MyPublishInfoVO) mhomeLandAdapter.getItem(position)).getUserId();
                bbsPostId = ((MyPublishInfoVO) mhomeLandAdapter.getItem(position)).getBbspostuserid();
                bbsUserName = ((MyPublishInfoVO) mhomeLandAdapter.getItem(position)).getBbspostuser();
                intent.putExtra("bbsUserName",bbsUserName);
                intent.putExtra("id", bbsId);
                intent.putExtra("userId", userId);
                // Request code 0 makes onActivityResult restore the selection to this row when the
                // details screen returns without result code 1.
                startActivityForResult(intent, 0);
                mposition = position;
            }
        });
    }

    /**
     * The posting item starts hidden on every menu build and turns visible only after a successful
     * gag response on API 11+ (flag true) returned gag == 1. For example, gag 0 or a gag that
     * never arrived keeps it hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_deliverketnot, menu);
        menuItem = menu.findItem(R.id.delivwe_ketnot);
        menuItem.setVisible(false); //设置其不可见
        if (flag && gag != null && gag == 1) {
            menuItem.setVisible(true); //设置其可见
        }
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Home closes the screen; the posting item opens DeliverKetnotActivity through jump, so coming
     * back with result code 1 reloads the list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        } else if (i == R.id.delivwe_ketnot) {
            jump(DeliverKetnotActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set only by NoTalkGetter's OK branch; it gates the menu item together with gag.
     */
    private boolean flag = false; //是否刷新Menu标记


    /**
     * POSTs to api/discusses/Down/{BbsType} with startid 0, starttime "0" and cnt itemCnt, and
     * rebuilds the whole adapter list from the answer. It serves the initial load, the empty-view
     * refresh and the reload after a child returns result code 1.
     */
    private final class HomeLandInfosGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("api/discusses/Down/" + BbsType);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            DisscussDownVO disscussDownVO = new DisscussDownVO();
            disscussDownVO.setStartid(0);
            disscussDownVO.setCnt(itemCnt);
            disscussDownVO.setStarttime("0");
            // If serialization throws either caught exception, body stays null and is set on the
            // request as null.
            RequestBody body = null;
            try {
                body = RequestBody.create(JSON, JSONUtil.objectToJson(disscussDownVO).toString());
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
                    // NotModified, Failed, NetworkFailed and InternalServerError stop the
                    // spinners, close the loading dialog and show the empty view if the list is
                    // still hidden.
                    switch (Results.values()[msg.what]) {
                        case NotModified:
                        case Failed:
                        case NetworkFailed:
                        case InternalServerError:
                            mRefreshListView.setLoading(false);
                            mRefreshListView.setRefreshing(false);
                            mEmptyViewRefreshLayout.setRefreshing(false);
                            m1Dialog.dismiss();
                            if (mRefreshListView.getVisibility() != View.VISIBLE) {
                                mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        case OK:
                            mRefreshListView.setLoading(false);
                            mRefreshListView.setRefreshing(false);
                            mEmptyViewRefreshLayout.setRefreshing(false);
                            String data = msg.getData().getString("result");
                            bean = JSONUtil.JSONToObj(data, BBsPublishVO.class);
                            // A non-empty page shows the list, hides the empty view and resets
                            // both anchor pairs from its first and last posts.
                            if (bean.getBbslist() != null && bean.getBbslist().size() > 0) {
                                if (mhomeLandAdapter == null) {
                                    mhomeLandAdapter = new HomeLandAdapter(getApplicationContext());
                                }
                                mEmptyViewRefreshLayout.setVisibility(View.GONE);
                                mRefreshListView.setVisibility(View.VISIBLE);
                                // For example, a page holding bbsIds 50 down to 41 in that order
                                // gives startid 50 and endid 41, with the times taken from the
                                // same two posts.
                                startid = bean.getBbslist().get(0).getBbsId();
                                endid = bean.getBbslist().get(bean.getBbslist().size() - 1).getBbsId();
                                endtime = StringUtils.convertDateToStringUTC(bean.getBbslist().get(bean.getBbslist().size() - 1).getModDate(), "yyyy年MM月dd日 HH:mm:ss");
                                starttime = StringUtils.convertDateToStringUTC(bean.getBbslist().get(0).getModDate(), "yyyy年MM月dd日 HH:mm:ss");
                                // Sticky posts are inserted at indices 0 to n-1 after the page is
                                // set, so two sticky posts occupy rows 0 and 1 ahead of the page.
                                if (bean.getStickbbs() != null) {
                                    mhomeLandAdapter.setSomePicturesInfoVO(bean.getBbslist());
                                    for (int i = 0; i < bean.getStickbbs().size(); i++) {
                                        mhomeLandAdapter.setAddHomelandVO(i, bean.getStickbbs().get(i));
                                    }
                                } else {
                                    mhomeLandAdapter.setSomePicturesInfoVO(bean.getBbslist());
                                }
                                mhomeLandAdapter.notifyDataSetChanged();
                                m1Dialog.dismiss();
                            } else {
                                m1Dialog.dismiss();
                                mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
                                mRefreshListView.setVisibility(View.GONE);
                            }
                            break;
                        // Any Results value not listed above only closes the loading dialog.
                        default:
                            m1Dialog.dismiss();
                            break;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * POSTs to the same Down URI as the first load, but anchored on startid and starttime. The
     * handler merges the answer into the top of the list, removing entries whose bbsId reappears,
     * and then advances only startid and starttime.
     */
    private final class DownMoreHomeLandInfosGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("api/discusses/Down/" + BbsType);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            DisscussDownVO disscussDownVO = new DisscussDownVO();
            disscussDownVO.setStartid(startid);
            disscussDownVO.setCnt(itemCnt);
            disscussDownVO.setStarttime(starttime);
            RequestBody body = null;
            try {
                body = RequestBody.create(JSON, JSONUtil.objectToJson(disscussDownVO).toString());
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
                    mRefreshListView.setLoading(false);
                    mRefreshListView.setRefreshing(false);
                    mEmptyViewRefreshLayout.setRefreshing(false);
                    switch (Results.values()[msg.what]) {
                        case Failed:
                            DialogUtil.setDialog(FuramaActivity.this, getString(R.string.apiError), new TextView(getApplicationContext()),
                                    false, false, new EditText(getApplicationContext())).btnNum(1);
                            break;
                        case OK:
                            String data = msg.getData().getString("result");
                            bean = JSONUtil.JSONToObj(data, BBsPublishVO.class);
                            // The adapter's own list, so each removal below shows in it; the
                            // duplicate checks run from the end so a removal does not shift the
                            // indices still to be checked.
                            List<MyPublishInfoVO> myHomeLandListVO = (List<MyPublishInfoVO>) mhomeLandAdapter.getItem();
                            // Without sticky posts, entries whose bbsId matches a new post are
                            // removed, and the new posts are inserted from index 0 above the
                            // older ones.
                            if (bean.getStickbbs() == null) {
                                if (bean.getBbslist() != null) {
                                    if (bean.getBbslist().size() > 0) {
                                        if (mhomeLandAdapter == null) {
                                            mhomeLandAdapter = new HomeLandAdapter(getApplicationContext());
                                        }
                                        for (int i = 0; i < bean.getBbslist().size(); i++) {
                                            for (int j = myHomeLandListVO.size() - 1; j > -1; j--) {
                                                boolean same = bean.getBbslist().get(i).getBbsId().equals(myHomeLandListVO.get(j).getBbsId());
                                                if (same) {
                                                    mhomeLandAdapter.removeHomelandListVO(j);
                                                }
                                            }
                                        }
                                        for (int i = 0; i < bean.getBbslist().size(); i++) {
                                            mhomeLandAdapter.setAddHomelandVO(i, bean.getBbslist().get(i));
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i < bean.getStickbbs().size(); i++) {
                                    // The loop runs from the end so that removing index j does not
                                    // shift the lower indices still to be checked.
                                    for (int j = myHomeLandListVO.size() - 1; j > -1; j--) {
                                        boolean same = bean.getStickbbs().get(i).getBbsId().equals(myHomeLandListVO.get(j).getBbsId());
                                        if (same) {
                                            mhomeLandAdapter.removeHomelandListVO(j);
                                        }
                                    }
                                }
                                // Sticky posts take indices 0 to n-1.
                                for (int i = 0; i < bean.getStickbbs().size(); i++) {
                                    mhomeLandAdapter.setAddHomelandVO(i, bean.getStickbbs().get(i));
                                }
                                // Offsets the new posts so they follow the sticky ones. For
                                // example, with 2 sticky and 3 new posts, the sticky ones land at
                                // 0 and 1 and the new ones at 2, 3 and 4.
                                int stickCount = bean.getStickbbs().size();
                                if (bean.getBbslist() != null) {
                                    if (bean.getBbslist().size() > 0) {
                                        if (mhomeLandAdapter == null) {
                                            mhomeLandAdapter = new HomeLandAdapter(getApplicationContext());
                                        }
                                        for (int i = 0; i < bean.getBbslist().size(); i++) {
                                            for (int j = myHomeLandListVO.size() - 1; j > -1; j--) {
                                                boolean same = bean.getBbslist().get(i).getBbsId().equals(myHomeLandListVO.get(j).getBbsId());
                                                if (same) {
                                                    mhomeLandAdapter.removeHomelandListVO(j);
                                                }
                                            }
                                        }
                                        for (int i = 0; i < bean.getBbslist().size(); i++) {
                                            mhomeLandAdapter.setAddHomelandVO(i + stickCount, bean.getBbslist().get(i));
                                        }
                                    }
                                }
                            }
                            mhomeLandAdapter.notifyDataSetChanged();
                            // Only the top anchor moves, so load-more keeps continuing from the
                            // same endid. An empty page leaves startid unchanged, and the next
                            // pull repeats the same request.
                            if (bean.getBbslist() != null && bean.getBbslist().size() > 0) {
                                startid = bean.getBbslist().get(0).getBbsId();
                                starttime = StringUtils.convertDateToStringUTC(bean.getBbslist().get(0).getModDate(), "yyyy年MM月dd日 HH:mm:ss");
                            }
                            break;
                        // Spinners were already stopped above, so this branch only has to close
                        // the loading dialog; other results change nothing more.
                        case InternalServerError:
                            m1Dialog.dismiss();
                            break;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * POSTs to api/discusses/Up/{BbsType}, anchored on endid and endtime in the same body shape as
     * the other requests. The handler drops existing entries whose bbsId reappears, passes the
     * page to setAddVo, and advances endid and endtime.
     */
    private final class UpMoreHomeLandInfosGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("api/discusses/Up/" + BbsType);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            DisscussDownVO disscussDownVO = new DisscussDownVO();
            disscussDownVO.setStartid(endid);
            disscussDownVO.setCnt(itemCnt);
            disscussDownVO.setStarttime(endtime);
            RequestBody body = null;
            try {
                body = RequestBody.create(JSON, JSONUtil.objectToJson(disscussDownVO).toString());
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
                    mRefreshListView.setLoading(false);
                    mRefreshListView.setRefreshing(false);
                    mEmptyViewRefreshLayout.setRefreshing(false);
                    switch (Results.values()[msg.what]) {
                        case Failed:
                            DialogUtil.setDialog(FuramaActivity.this, getString(R.string.apiError), new TextView(getApplicationContext()),
                                    false, false, new EditText(getApplicationContext())).btnNum(1);
                            break;
                        case OK:
                            String data = msg.getData().getString("result");
                            bean = JSONUtil.JSONToObj(data, BBsPublishVO.class);
                            List<MyPublishInfoVO> myHomeLandListVO = (List<MyPublishInfoVO>) mhomeLandAdapter.getItem();
                            if (bean.getBbslist() != null) {
                                if (bean.getBbslist().size() > 0) {
                                    if (mhomeLandAdapter == null) {
                                        mhomeLandAdapter = new HomeLandAdapter(getApplicationContext());
                                    }
                                    // Duplicates are removed only when the adapter already holds
                                    // posts; each match is removed by its index in the list read
                                    // above.
                                    if (myHomeLandListVO != null && myHomeLandListVO.size() > 0) {
                                        for (int i = 0; i < bean.getBbslist().size(); i++) {
                                            for (int j = 0; j < myHomeLandListVO.size(); j++) {
                                                boolean same = bean.getBbslist().get(i).getBbsId().equals(myHomeLandListVO.get(j).getBbsId());
                                                if (same) {
                                                    mhomeLandAdapter.removeHomelandListVO(j);
                                                }
                                            }
                                        }
                                    }
                                    // The new page goes through setAddVo rather than indexed
                                    // inserts, and the adapter is then notified.
                                    mhomeLandAdapter.setAddVo(bean.getBbslist());
                                    mhomeLandAdapter.notifyDataSetChanged();
                                    // Moves the bottom anchor to the page's last post so the next
                                    // load-more continues past it. An empty page leaves both
                                    // anchors as they are.
                                    endid = bean.getBbslist().get(bean.getBbslist().size() - 1).getBbsId();
                                    endtime = StringUtils.convertDateToStringUTC(bean.getBbslist().get(bean.getBbslist().size() - 1).getModDate(), "yyyy年MM月dd日 HH:mm:ss");
                                }
                            }
                            break;
                        // Spinners were already stopped at the top of the handler, so only the
                        // loading dialog is closed here.
                        case InternalServerError:
                            m1Dialog.dismiss();
                            break;
                    }
                    return false;
                }
            });
        }
    }
}
