/*
 * Shows the signed-in user's received forum-message notices as a two-way refreshable list, with
 * edit, mark-read and delete actions. Every server call is an AbstractCachedDataGetter subclass
 * started through mCache.viewData: getRequestInfo builds a JSON POST, and initHandler supplies a
 * Handler that acts on the Results value in msg.what. MyRecieveInfoGetter loads the first page,
 * fills the adapter and sets two paging cursors. A pull-down then uses the startid/starttime
 * cursor to fetch newer items, and a load-more uses the endid/endtime cursor to fetch older ones.
 * Clicks share one debounce clock, and the edit mode decides whether a tapped row opens its post
 * or asks to delete it.
 */
package com.jaldania.pregnant.home.yymz.comment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.controls.EmptyViewRefreshLayout;
import com.jaldania.litesdk.android.controls.TwoWayRefreshLayout;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.furama.Fragment.activity.CustomProgressDialog1;
import com.jaldania.pregnant.furama.Fragment.activity.DetailsActivity;
import com.jaldania.pregnant.furama.Fragment.data.DisscussDownVO;
import com.jaldania.pregnant.home.yymz.Bean.MessageBBSVO;
import com.jaldania.pregnant.home.yymz.Bean.MessageBBsDeleteVO;
import com.jaldania.pregnant.home.yymz.Bean.MyrecieveVO;
import com.jaldania.pregnant.home.yymz.adapter.MyReceiveAdapter;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

/**
 * Implements View.OnClickListener so that onClick can serve the bottom-bar views registered in
 * initView: bottomLine, allMark, deleteRecord and allDelete.
 */
public class MyReceiveFragment extends Fragment implements View.OnClickListener{

    private long userId;
    private String bbsUserName;
    /**
     * Holds the response most recently parsed by any paging getter, so after paging it refers to
     * the last page fetched, not to the whole list.
     */
    private MyrecieveVO myrecieveVO;//接收到的消息
    /**
     * startid and starttime come from the first message of the first page or of the latest
     * pull-down page, and DownMoreMyRecieveInfoGetter sends them. Both are bbsid and time values,
     * not messagebbsid.
     */
    private Integer startid;
    private String starttime;
    /**
     * endid and endtime come from the last message of the first page or of the latest load-more
     * page, and UpMoreMyRecieveInfoGetter sends them. The time is formatted as a UTC string with
     * the same pattern used for starttime.
     */
    private String endtime;
    private Integer endid;
    private Integer count;
    private List<MessageBBSVO> list;
    private Integer startNo = 0;//帖子讨论开始数
    /**
     * Page size, sent as cnt in every paging request.
     */
    private Integer itemCnt = 10;//数据量
    private DataCache mCache;
    private MyReceiveAdapter myReceiveAdapter;
    private EmptyViewRefreshLayout mEmptyViewRefreshLayout;
    private TwoWayRefreshLayout mRefreshListView;
    private LinearLayout bottomLine;
    private TextView allMark;
    private TextView deleteRecord;
    private TextView allDelete;
    /**
     * Set only by the first-page handler to that response's message list. That handler strips
     * entries whose post user is null from it.
     */
    private List<MessageBBSVO> tempBeans1;//全局变量删除信息
    /**
     * Set from the tapped row just before SingleUnreadGetter runs, and passed to DetailsActivity
     * as the "id" extra.
     */
    private Integer bbsId;//帖子id
    /**
     * messagebbsid of the most recently tapped row. It forms the SingleUnreadGetter URI and is the
     * id sent when a single row is deleted.
     */
    private Integer messagebbsid;
    /**
     * Edit mode, flipped only by the editor menu item. iconFlag mirrors it for the adapter and for
     * the row click listener, which reads iconFlag when the tap happens.
     */
    private boolean flag;//编辑按钮标记
    /**
     * The ids DeleteSignalGetter sends. It is rebuilt just before each delete request, because
     * getRequestInfo reads it when the request is built.
     */
    private List<Integer> messagebbs;
    private boolean iconFlag = false;
    private MenuItem menuItem;
    private Long patientId;
    private TextView textt;
    private CustomProgressDialog1 m1Dialog;
    /**
     * A click counts only if more than this many milliseconds have passed since the last accepted
     * click. After one at 5000, a click at 5800 or 6000 is ignored and one at 6001 is accepted.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by the bottom-bar buttons and the list rows, so a row tap right after a button press
     * is ignored too.
     */
    private long lastClickTime = 0;
    private long currentTime;
    private ListView listView;
    /**
     * Position of the last tapped row. It is restored with setSelection when the view is rebuilt
     * and when DetailsActivity returns with request code 3.
     */
    private int mposition;


    /**
     * Builds the view, reuses the adapter if this instance already has one, and starts the
     * first-page load behind a progress dialog that the first-page handler dismisses.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.selffragment_twoway_list, container, false);

        // patientId is read from EnvManager here.
        patientId = EnvManager.getInstance(getActivity().getApplicationContext()).getPatientId();
        mCache = new DataCache(getActivity().getApplicationContext());

        textt = (TextView) rootView.findViewById(R.id.empty_title);
        listView = (ListView)rootView.findViewById(R.id.listview);
        // On the first creation mposition is still 0, so this scrolls to the top. On later
        // rebuilds it goes back to the last tapped row.
        listView.setSelection(mposition);
        if (myReceiveAdapter == null) {
            myReceiveAdapter = new MyReceiveAdapter(
                    getActivity()
                            .getApplicationContext());
        }

        // Must run before the load starts, because every handler touches the refresh layouts and
        // the bottom bar that initView looks up.
        initView(rootView);
        // Without this, onCreateOptionsMenu would never be called, so there would be no edit item
        // and menuItem would stay null.
        setHasOptionsMenu(true);
        m1Dialog = new CustomProgressDialog1(getActivity(), getString(R.string.loading), R.anim.frame_meituan);
        //设置加载框取消不可以
        m1Dialog.setCanceledOnTouchOutside(false);
        m1Dialog.show();

        // The only first-page request at start-up. Its handler decides which refresh layout
        // becomes visible and which refresh listeners are installed.
        mCache.viewData(new MyRecieveInfoGetter(), true);

        return rootView;
    }
    /**
     * Finds the bottom bar and its three actions, routes their clicks to onClick, and starts both
     * refresh layouts hidden so that the first-page result can show the right one.
     */
    private void initView(View rootView) {

        bottomLine = (LinearLayout)rootView.findViewById(R.id.bottomLL);
        allMark = (TextView)rootView.findViewById(R.id.allMark);
        deleteRecord = (TextView)rootView.findViewById(R.id.deleteRecord);
        allDelete = (TextView)rootView.findViewById(R.id.allDelete);
        bottomLine.setOnClickListener(this);
        allMark.setOnClickListener(this);
        deleteRecord.setOnClickListener(this);
        allDelete.setOnClickListener(this);

        mRefreshListView = (TwoWayRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        mEmptyViewRefreshLayout = (EmptyViewRefreshLayout) rootView
                .findViewById(R.id.emptyview);
        mEmptyViewRefreshLayout.getEmptyView();
        mEmptyViewRefreshLayout.setVisibility(View.GONE);
        mRefreshListView.setVisibility(View.GONE);
    }



    /**
     * Installed only when the first page comes back empty. A pull on the empty view reloads the
     * first page after a one-second delay, through the single-argument viewData overload.
     */
    private void setEmptyViewRefreshLayout() {
        SwipeRefreshLayout.OnRefreshListener mEmptyViewListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is set on explicitly here, and each getter's handler turns it off
                // again.
                mEmptyViewRefreshLayout.setRefreshing(true);
                mEmptyViewRefreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        mCache.viewData(new MyRecieveInfoGetter());
                    }
                }, 1 * 1000);
            }
        };
        mEmptyViewRefreshLayout.setEnabled(true);
        mEmptyViewRefreshLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        mEmptyViewRefreshLayout.setOnRefreshListener(mEmptyViewListener);
    }

    /**
     * Installed once the first page has data. A pull-down fetches newer items after one second,
     * and reaching the bottom fetches older items at once. Both rely on the cursors set by the
     * first-page handler.
     */
    private void setTwoWayRefreshLayout() {
        SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mRefreshListView.setRefreshing(true);
                mRefreshListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mCache.viewData(new DownMoreMyRecieveInfoGetter(), true);
                    }
                }, 1 * 1000);

            }
        };
        mRefreshListView.setOnRefreshListener(mRefreshListener);
        mRefreshListView.setOnLoadListener(new TwoWayRefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // Posting defers the request until the layout has finished handling the load
                // callback.
                mRefreshListView.post(new Runnable() {

                    @Override
                    public void run() {

                        mCache.viewData(new UpMoreMyRecieveInfoGetter(), true);
                    }

                });
            }
        });
    }

    /**
     * 上拉加载更多
     */
    private final class UpMoreMyRecieveInfoGetter extends
            AbstractCachedDataGetter {

        /**
         * Whatever the result, the handler first stops every refresh and load spinner, then
         * branches on the Results value.
         */
        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (getActivity() == null) {
                        return false;
                    }
                    mRefreshListView.setLoading(false);
                    mRefreshListView.setRefreshing(false);
                    mEmptyViewRefreshLayout.setRefreshing(false);
                    // msg.what must be an ordinal of Results; any other value makes this array
                    // lookup throw.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            // The response JSON is carried in the message data under the key
                            // "result".
                            String data = msg.getData().getString("result");
                            myrecieveVO = JSONUtil.JSONToObj(data, MyrecieveVO.class);

                            if (myrecieveVO != null) {
                                //去掉发帖人为空的消息
                                List<MessageBBSVO> pageBeans = myrecieveVO.getMessages();
                                if (pageBeans != null) {
                                    for (int i = pageBeans.size() - 1; i > -1; i--) {
                                        if (pageBeans.get(i).getPostuser() == null) {
                                            pageBeans.remove(i);
                                        }
                                    }
                                }
                                // Only a non-empty page changes the list or the cursors. After an
                                // empty page, endid and endtime stay the same, so the next
                                // load-more asks from the same point again.
                                if (myrecieveVO.getMessages() != null && myrecieveVO.getMessages().size() > 0) {
                                    //如果Adapter为空，新建Adapter
                                    if (myReceiveAdapter == null) {
                                        myReceiveAdapter = new MyReceiveAdapter(
                                                getActivity()
                                                        .getApplicationContext());
                                    }
                                    //去掉列表中已存在的相同消息，再把返回的信息放进去
                                    List<MessageBBSVO> tempBeans = myReceiveAdapter.getItem();
                                    if (tempBeans != null) {
                                        for (int i = 0; i < myrecieveVO.getMessages().size(); i++) {
                                            // For each incoming message, deletes every row already
                                            // in the adapter with the same messagebbsid, so the
                                            // re-sent page replaces those rows instead of
                                            // duplicating them. j runs downward so that, if the
                                            // removal shrinks tempBeans, the indices still to be
                                            // checked stay valid.
                                            for (int j = tempBeans.size() - 1; j > -1; j--) {
                                                boolean isSame = myrecieveVO.getMessages().get(i).getMessagebbsid().equals(tempBeans.get(j).getMessagebbsid());
                                                if (isSame) {
                                                    myReceiveAdapter.removeRecieveListVO(j);
                                                }
                                            }
                                        }
                                    }

                                    mEmptyViewRefreshLayout.setVisibility(View.INVISIBLE);
                                    mRefreshListView.setVisibility(View.VISIBLE);
                                    // Hands the whole response to the adapter;
                                    // notifyDataSetChanged then redraws the list.
                                    myReceiveAdapter.setAddRecieveListVO(myrecieveVO);
                                    myReceiveAdapter.notifyDataSetChanged();
                                    // Moves the older-items cursor to the last message of this
                                    // page, so the next load-more continues after it.
                                    endid = myrecieveVO.getMessages().get(myrecieveVO.getMessages().size()-1).getBbsid();
                                    endtime = StringUtils.convertDateToStringUTC(myrecieveVO.getMessages().get(myrecieveVO.getMessages().size()-1).getTime(),"yyyy年MM月dd日 HH:mm:ss");

                                } else {
                                    // An empty page dismisses the dialog and shows the empty view
                                    // only when no rows are loaded, so rows already loaded remain.
                                    m1Dialog.dismiss();
                                    if (myReceiveAdapter == null || myReceiveAdapter.getItem() == null || myReceiveAdapter.getItem().isEmpty()) {
                                        mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            break;
                        case Failed:
                            Toast.makeText(getActivity(), "服务器通讯失败", Toast.LENGTH_SHORT).show();
                            break;
                        case OnFailure:
                            // Timeout notice. The window flags keep the soft keyboard hidden while
                            // this dialog is up, and setCanceledOnTouchOutside(false) means a
                            // touch outside it does not dismiss it.
                            final NormalDialog dialog3 = DialogUtil.setDialog(getActivity(), "网络连接超时，请稍后再次刷新", (new TextView(getActivity())), false, true, new EditText(getActivity()));
                            dialog3.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            dialog3.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            dialog3.setCanceledOnTouchOutside(false);
                            dialog3.btnNum(1);
                            dialog3.btnText("知道了");
                            break;
                    }
                    // Returning false lets the Handler's own handleMessage run after this
                    // callback.
                    return false;
                }
            });
        }

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("api/mybase/messagebbs/Up");
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = null;
            DisscussDownVO disscussDownVO = new DisscussDownVO();
            // The older-items cursor goes into startid and starttime of the body, the same fields
            // a pull-down uses for its own cursor.
            disscussDownVO.setStartid(endid);
            disscussDownVO.setCnt(itemCnt);
            disscussDownVO.setStarttime(endtime);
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
    }



    /**
     * 下拉刷新更多
     */
    private final class DownMoreMyRecieveInfoGetter extends
            AbstractCachedDataGetter {

        /**
         * Same spinner reset as load-more. This handler has no Failed or OnFailure branch, so a
         * failed pull-down only stops the spinners.
         */
        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    mRefreshListView.setLoading(false);
                    mRefreshListView.setRefreshing(false);
                    mEmptyViewRefreshLayout.setRefreshing(false);
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            myrecieveVO = JSONUtil.JSONToObj(data, MyrecieveVO.class);

                            if (myrecieveVO != null) {
                                //去掉发帖人为空的消息
                                List<MessageBBSVO> pageBeans = myrecieveVO.getMessages();
                                if (pageBeans != null) {
                                    for (int i = pageBeans.size() - 1; i > -1; i--) {
                                        if (pageBeans.get(i).getPostuser() == null) {
                                            pageBeans.remove(i);
                                        }
                                    }
                                }
                                if ((myrecieveVO.getMessages() != null) && (myrecieveVO.getMessages().size() > 0)) {
                                    //如果Adapter为空，新建Adapter
                                    if (myReceiveAdapter == null) {
                                        myReceiveAdapter = new MyReceiveAdapter(
                                                getActivity()
                                                        .getApplicationContext());
                                    }
                                    //去掉列表中已存在的相同消息，再把返回的信息放到列表开头
                                    List<MessageBBSVO> tempBeans = myReceiveAdapter.getItem();
                                    // Before the new page is inserted, rows already in the adapter
                                    // whose messagebbsid matches an incoming message are removed.
                                    if (tempBeans != null && tempBeans.size() > 0) {
                                        for (int i = 0; i < myrecieveVO.getMessages().size(); i++) {
                                            for (int j = 0; j < tempBeans.size(); j++) {
                                                boolean isSame = myrecieveVO.getMessages().get(i).getMessagebbsid().equals(tempBeans.get(j).getMessagebbsid());
                                                if (isSame) {
                                                    myReceiveAdapter.removeRecieveListVO(j);
                                                }
                                            }
                                        }
                                    }
                                    // Index i runs 0, 1, 2 for a three-item page, so the page
                                    // lands at the head of the list in server order, ahead of the
                                    // older rows.
                                    for (int i = 0; i < myrecieveVO.getMessages().size(); i++) {
                                        myReceiveAdapter.setAddMyRecieveListVO(i, myrecieveVO.getMessages().get(i));
                                    }
                                    mEmptyViewRefreshLayout.setVisibility(View.INVISIBLE);
                                    mRefreshListView.setVisibility(View.VISIBLE);
                                    myReceiveAdapter.notifyDataSetChanged();
                                    // Moves the newer-items cursor to the first message of this
                                    // page, so the next pull-down asks from there.
                                    startid = myrecieveVO.getMessages().get(0).getBbsid();
                                    starttime = StringUtils.convertDateToStringUTC(myrecieveVO.getMessages().get(0).getTime(), "yyyy年MM月dd日 HH:mm:ss");

                                } else {
                                    m1Dialog.dismiss();
                                    if (myReceiveAdapter == null || myReceiveAdapter.getItem() == null || myReceiveAdapter.getItem().isEmpty()) {
                                        mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            break;
                    }
                    return false;
                }
            });
        }

        /**
         * Posts to the same endpoint as the first-page load, but with the newer-items cursor
         * instead of fixed values.
         */
        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("api/mybase/messagebbs/Down");
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = null;
            DisscussDownVO disscussDownVO = new DisscussDownVO();
            disscussDownVO.setStartid(startid);
            disscussDownVO.setCnt(itemCnt);
            disscussDownVO.setStarttime(starttime);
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
    }
    /**
     * 获取接收到的消息（首页）
     */
    private final class MyRecieveInfoGetter extends
            AbstractCachedDataGetter {

        /**
         * First-page handler. Unlike the paging handlers, it replaces the adapter contents, sets
         * both cursors, and installs the listeners for paging and row clicks.
         */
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
                            myrecieveVO = JSONUtil.JSONToObj(data, MyrecieveVO.class);

                            if (myrecieveVO != null) {
                                // Taken before the emptiness check, so tempBeans1 is set on every
                                // successful response, even an empty one.
                                tempBeans1 = myrecieveVO.getMessages();
                                //去掉发帖人为空的消息
                                if (tempBeans1 != null) {
                                    for (int i = tempBeans1.size() - 1; i > -1; i--) {
                                        if (tempBeans1.get(i).getPostuser() == null) {
                                            tempBeans1.remove(i);
                                        }
                                    }
                                }
                                if (myrecieveVO.getMessages() != null && myrecieveVO.getMessages().size() > 0) {
                                    //如果Adapter为空，新建Adapter
                                    if (myReceiveAdapter == null) {
                                        myReceiveAdapter = new MyReceiveAdapter(
                                                getActivity()
                                                        .getApplicationContext());
                                    }
                                    // The list is now visible and the empty view hidden.
                                    mRefreshListView.setFocusable(false);
                                    mEmptyViewRefreshLayout.setVisibility(View.INVISIBLE);
                                    mRefreshListView.setVisibility(View.VISIBLE);
                                    // Both cursors come from one page. With ten messages, startid
                                    // and starttime come from item 0, and endid and endtime from
                                    // item 9.
                                    startid = myrecieveVO.getMessages().get(0).getBbsid();
                                    starttime = StringUtils.convertDateToStringUTC(myrecieveVO.getMessages().get(0).getTime(), "yyyy年MM月dd日 HH:mm:ss");
                                    endid = myrecieveVO.getMessages().get(myrecieveVO.getMessages().size() - 1).getBbsid();
                                    endtime = StringUtils.convertDateToStringUTC(myrecieveVO.getMessages().get(myrecieveVO.getMessages().size() - 1).getTime(), "yyyy年MM月dd日 HH:mm:ss");
                                    if (myReceiveAdapter == null) {
                                        myReceiveAdapter = new MyReceiveAdapter(
                                                getActivity()
                                                        .getApplicationContext());
                                    }
                                    // Replaces the adapter's rows with this response and binds the
                                    // adapter to the list. The two-way refresh listeners are
                                    // installed only at this point.
                                    myReceiveAdapter.setRecieveListVO(myrecieveVO);
                                    mRefreshListView.setListViewAdapter(myReceiveAdapter);
                                    setTwoWayRefreshLayout();
                                    // Puts the adapter and the bottom bar in non-edit mode and
                                    // installs the row click listener. It does not change flag or
                                    // the menu title, so a reload while editing leaves the title
                                    // at "完成".
                                    editor(false);
                                } else {
                                    // Gives the empty view its pull-to-reload listener before
                                    // showing it.
                                    setEmptyViewRefreshLayout();
                                    m1Dialog.dismiss();
                                    mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
                                }
                                m1Dialog.dismiss();
                            } else {
                                m1Dialog.dismiss();
                                mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        case Failed:
                            Toast.makeText(getActivity(), "服务器通讯失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // Runs after every result, including OnFailure, which has no branch of its
                    // own. This ensures the first-load dialog and both spinners never stay on.
                    m1Dialog.dismiss();
                    mRefreshListView.setRefreshing(false);
                    mEmptyViewRefreshLayout.setRefreshing(false);
                    return false;
                }
            });
        }

        @Override
        public RequestInfo getRequestInfo() {
            // Sends fixed start values instead of the cursors, so repeated calls send the same
            // body whatever state the fragment is in.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("api/mybase/messagebbs/Down");
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = null;
            DisscussDownVO disscussDownVO = new DisscussDownVO();
            disscussDownVO.setStartid(0);
            disscussDownVO.setCnt(itemCnt);
            disscussDownVO.setStarttime("0");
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
    }


    /**
     * 将单条消息标记为已读，成功后跳转到帖子详情
     */
    private final class SingleUnreadGetter extends AbstractCachedDataGetter {

        /**
         * Marks one notice as read. Only on success does it open DetailsActivity with bbsId,
         * userId and bbsUserName, which the row click sets before starting this getter.
         */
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
                            // 跳转到帖子详情
                            Intent intent = new Intent(getActivity().getApplicationContext(), DetailsActivity.class);
                            intent.putExtra("id", bbsId);
                            intent.putExtra("userId", userId);
                            intent.putExtra("bbsUserName", bbsUserName);
                            // Request code 3 is the one value onActivityResult reacts to.
                            startActivityForResult(intent,3);
                            break;
                        case Failed:
                            // On failure the details screen is not opened, but the row has already
                            // been marked read locally by the click handler.
                            final NormalDialog dialog = DialogUtil.setDialog(getActivity(), "服务器通讯失败", (new TextView(getActivity())), false, false, new EditText(getActivity()));
                            dialog.btnNum(1);
                            break;
                        case OnFailure:
                            final NormalDialog dialog3 = DialogUtil.setDialog(getActivity(), "网络连接超时，请稍后再次刷新", (new TextView(getActivity())), false, true, new EditText(getActivity()));
                            dialog3.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            dialog3.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            dialog3.setCanceledOnTouchOutside(false);
                            dialog3.btnNum(1);
                            dialog3.btnText("知道了");
                            break;
                    }
                    return false;
                }
            });
        }

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            // The id goes in the path. Integer goes through String.valueOf(Object), so a null id
            // would produce a path ending in "null".
            requestInfo.setUri("api/mybase/messagebbs/upd/" + String.valueOf(messagebbsid));
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // An empty JSON object is sent as the body, since the id is already in the path.
            RequestBody body = RequestBody.create(JSON, "{}");
            requestInfo.setRequestBody(body);
            return mCache.setHeader(requestInfo);
        }
    }


    /**
     * Stamps the time for the shared debounce and takes the adapter's current rows, which the
     * delete actions work from. The adapter always exists here because onCreateView creates it.
     */
    @Override
    public void onClick(View v) {

        currentTime = Calendar.getInstance().getTimeInMillis();
        final List<MessageBBSVO> tempBeans = myReceiveAdapter.getItem();
        switch (v.getId()) {
            case R.id.allMark:
                // Accepted clicks move lastClickTime forward; a rejected click leaves it
                // unchanged.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;

                    final NormalDialog dialog = DialogUtil.setDialog(getActivity(), "确定标记所有未读消息？", (new TextView(getActivity())),
                            false, true, new EditText(getActivity().getApplicationContext()));
                    dialog.btnNum(2);
                    dialog.btnText("确定", "取消");
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The dialog is dismissed right after the request starts,
                                    // without waiting for the result. The rows only show as read
                                    // once AllUnreadGetter succeeds.
                                    mCache.viewData(new AllUnreadGetter(), true);

                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            });
                }

                break;
            case R.id.deleteRecord:
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    final List<MessageBBSVO> finalTempBeans = tempBeans;
                    final NormalDialog dialog1 = DialogUtil.setDialog(getActivity(), "确定删除所有已读消息？", (new TextView(getActivity())),
                            false, true, new EditText(getActivity().getApplicationContext()));
                    dialog1.btnNum(2);
                    dialog1.btnText("确定", "取消");
                    dialog1.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The server delete of read notices starts first. Rows with
                                    // checkflg true are then removed locally at once, walking
                                    // backward so that index removals do not skip rows.
                                    // DeleteAllGetter's success handler reloads the first page
                                    // anyway.
                                    mCache.viewData(new DeleteAllGetter(), true);
                                    for (int i = finalTempBeans.size() - 1; i > -1; i--) {
                                        if (finalTempBeans.get(i).isCheckflg() == true) {
                                            myReceiveAdapter.removeRecieveListVO(i);
                                        }
                                    }
                                    dialog1.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog1.dismiss();
                                }
                            });
                }
                break;
            case R.id.allDelete:
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    final List<MessageBBSVO> finalTempBeans1 = tempBeans;
                    final NormalDialog dialog2 = DialogUtil.setDialog(getActivity(), "确定删除全部消息？", (new TextView(getActivity())),
                            false, true, new EditText(getActivity().getApplicationContext()));
                    dialog2.btnNum(2);
                    dialog2.btnText("确定", "取消");
                    dialog2.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // Collects the messagebbsid of every loaded row, in reverse
                                    // order, while removing each row locally. With rows [4,5,6],
                                    // messagebbs becomes [6,5,4]. Only rows already loaded into
                                    // the adapter are sent.
                                    messagebbs = new ArrayList<>();
                                    for (int i = finalTempBeans1.size() - 1; i > -1; i--) {
                                        Integer j = finalTempBeans1.get(i).getMessagebbsid();
                                        messagebbs.add(j);
                                        myReceiveAdapter.removeRecieveListVO(i);
                                    }
                                    // Starts only after messagebbs is filled, since
                                    // DeleteSignalGetter reads it when building the request.
                                    mCache.viewData(new DeleteSignalGetter(), true);
                                    dialog2.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog2.dismiss();
                                }
                            });
                }
                break;
        }
    }

    /**
     * Sets the menu title and the adapter's icon mode from flag, so a recreated menu matches the
     * current mode. The bottom bar and the list margin are left alone.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_editor, menu);
        menuItem = menu.findItem(R.id.editor);
        if (flag) {
            menuItem.setTitle("完成");
            iconFlag = true;
            myReceiveAdapter.setIconFlag(iconFlag);
        } else {
            menuItem.setTitle("编辑");
            iconFlag = false;
            myReceiveAdapter.setIconFlag(iconFlag);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Home closes the hosting activity. The editor item toggles edit mode; the row listener reads
     * iconFlag on each tap, so this switches row behaviour without installing a new listener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                getActivity().finish();
                break;
            case R.id.editor: {
                if (flag) {
                    menuItem.setTitle("编辑");
                    iconFlag = false;
                    myReceiveAdapter.setIconFlag(iconFlag);
                    bottomLine.setVisibility(View.GONE);
                    // Leaving edit mode hides the bottom bar and clears the list's bottom margin.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    lp.setMargins(0, 0, 0, 0);
                    mRefreshListView.setLayoutParams(lp);
                    myReceiveAdapter.notifyDataSetChanged();
                    flag = false;
                } else {
                    menuItem.setTitle("完成");
                    iconFlag = true;

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Entering edit mode shows the bottom bar and gives the list a 60-pixel bottom
                    // margin, so the bar does not cover the last rows.
                    lp.setMargins(0, 0, 0, 60);
                    mRefreshListView.setLayoutParams(lp);
                    myReceiveAdapter.setIconFlag(iconFlag);
                    bottomLine.setVisibility(View.VISIBLE);
                    myReceiveAdapter.notifyDataSetChanged();
                    flag = true;
                }
                break;
            }
            default:
                break;
        }

        // The result of the superclass call is returned whichever item was handled.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the details screen opened by SingleUnreadGetter uses code 3. Whatever its
        // resultCode, the list scrolls back to the row that was tapped.
        if(requestCode==3){
            listView.setSelection(mposition);

        }
    }
    /**
     * 切换编辑状态，并设置列表点击事件：编辑时删除单条记录，否则打开帖子详情
     */
    public void editor(boolean flag){

        // Does nothing, not even install the row listener, until the adapter holds a list. The
        // parameter shadows the field flag, which is not changed here.
        if (myReceiveAdapter != null && myReceiveAdapter.getItem() != null) {
            myReceiveAdapter.setIconFlag(flag);
            iconFlag = flag;
            if (flag) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
            // In edit mode a tap asks to delete the row; otherwise the tap marks it read on the
            // server and opens its post.
            mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    currentTime = Calendar.getInstance().getTimeInMillis();
                    // Set before the debounce check, so even an ignored tap changes the position
                    // restored later.
                    mposition = position;
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                    final List<MessageBBSVO> tempBeans = myReceiveAdapter.getItem();

                    // Stored in the shared field that both the delete dialog and
                    // SingleUnreadGetter read later.
                    messagebbsid = tempBeans.get(position).getMessagebbsid();

                    if (iconFlag) {
                        final int tempposition = position;
                        final NormalDialog dialog = DialogUtil.setDialog(getActivity(), "确定删除这条记录", (new TextView(getActivity())),
                                false, true, new EditText(getActivity().getApplicationContext()));
                        dialog.btnNum(2);
                        dialog.btnText("确定", "取消");
                        dialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        // The row leaves the list before the server answers, and
                                        // nothing puts it back if the delete fails.
                                        myReceiveAdapter.removeRecieveListVO(tempposition);
                                        messagebbs = new ArrayList<>();
                                        messagebbs.add(messagebbsid);
                                        mCache.viewData(new DeleteSignalGetter(), true);
                                        dialog.dismiss();
                                    }
                                },
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                    }
                                });
                    } else {

                        // Set before the request starts, because the success handler reads these
                        // fields to build the DetailsActivity intent.
                        bbsUserName = ((MessageBBSVO) myReceiveAdapter.getItem(position)).getBbspostuser();
                        bbsId = ((MessageBBSVO) myReceiveAdapter.getItem(position)).getBbsid();
                        userId = ((MessageBBSVO) myReceiveAdapter.getItem(position)).getBbspostuserid();
                        mCache.viewData(new SingleUnreadGetter());
                        // Marks the row read locally at once, without waiting for the server to
                        // answer.
                        tempBeans.get(position).setCheckflg(true);
                        myReceiveAdapter.notifyDataSetChanged();
                    }
                    }
                }
            });
        }

    }

    /**
     * 删除选中的信息
     */
    private final class DeleteSignalGetter extends AbstractCachedDataGetter {

        /**
         * Sends the ids collected in messagebbs as messageids. The rows were already removed
         * locally, so on success this only shows a toast.
         */
        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            // Single-row deletes and "delete all" both post to this endpoint; only the number of
            // ids differs.
            requestInfo.setUri("api/mybase/messagebbs/delsome");
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = null;
            MessageBBsDeleteVO messageBBsDeleteVO = new MessageBBsDeleteVO();
            messageBBsDeleteVO.setMessageids(messagebbs);
            try {

                body = RequestBody.create(JSON, JSONUtil.objectToJson(messageBBsDeleteVO).toString());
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
                        case Failed:
                            final NormalDialog dialog = DialogUtil.setDialog(getActivity(), "服务器通讯失败", (new TextView(getActivity())), false, false, new EditText(getActivity()));
                            dialog.btnNum(1);
                            break;
                        case OK:
                            Toast.makeText(getActivity(), "单个信息已经删除", Toast.LENGTH_LONG).show();
                            break;
                        case OnFailure:
                            final NormalDialog dialog3 = DialogUtil.setDialog(getActivity(), "网络连接超时，请稍后再次刷新", (new TextView(getActivity())), false, true, new EditText(getActivity()));
                            dialog3.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            dialog3.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            dialog3.setCanceledOnTouchOutside(false);
                            dialog3.btnNum(1);
                            dialog3.btnText("知道了");
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 全部标记为已读
     */
    private final class AllUnreadGetter extends AbstractCachedDataGetter {

        /**
         * Marks every notice read on the server. The body is an empty JSON object, since the
         * request carries no ids.
         */
        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("api/mybase/messagebbs/updall");
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, "{}");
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
                        case Failed:
                            final NormalDialog dialog = DialogUtil.setDialog(getActivity(), "服务器通讯失败", (new TextView(getActivity())), false, false, new EditText(getActivity()));
                            dialog.btnNum(1);
                            break;
                        case OK:
                            // Marks every row held by the adapter as read, then redraws.
                            List<MessageBBSVO> allBeans = myReceiveAdapter.getItem();
                            if (allBeans != null) {
                                for (int i = 0; i < allBeans.size(); i++) {
                                    allBeans.get(i).setCheckflg(true);
                                }
                            }

                            myReceiveAdapter.notifyDataSetChanged();
                            break;
                        case OnFailure:
                            final NormalDialog dialog3 = DialogUtil.setDialog(getActivity(), "网络连接超时，请稍后再次刷新", (new TextView(getActivity())), false, true, new EditText(getActivity()));
                            dialog3.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            dialog3.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            dialog3.setCanceledOnTouchOutside(false);
                            dialog3.btnNum(1);
                            dialog3.btnText("知道了");
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 删除全部已读
     */

    private final class DeleteAllGetter extends AbstractCachedDataGetter {
        /**
         * Deletes all read notices on the server, with an empty JSON body.
         */
        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("api/mybase/messagebbs/delread");
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, "{}");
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
                        case Failed:
                            final NormalDialog dialog = DialogUtil.setDialog(getActivity(), "服务器通讯失败", (new TextView(getActivity())), false, false, new EditText(getActivity()));
                            dialog.btnNum(1);
                            break;
                        case OK:
                            Toast.makeText(getActivity(), "已读信息已经全部删除", Toast.LENGTH_LONG).show();
                            // After a successful delete the first page is loaded again. This
                            // replaces the adapter contents, resets both cursors, and installs the
                            // listeners once more.
                            mCache.viewData(new MyRecieveInfoGetter(), true);
                            break;
                        case OnFailure:
                            final NormalDialog dialog3 = DialogUtil.setDialog(getActivity(), "网络连接超时，请稍后再次刷新", (new TextView(getActivity())), false, true, new EditText(getActivity()));
                            dialog3.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            dialog3.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            dialog3.setCanceledOnTouchOutside(false);
                            dialog3.btnNum(1);
                            dialog3.btnText("知道了");
                            break;
                    }
                    return false;
                }
            });
        }

    }

}
