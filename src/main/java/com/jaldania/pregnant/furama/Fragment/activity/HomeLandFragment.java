/*
 * Shows a pull-to-refresh, paged list of discussion posts, plus an options-menu entry whose
 * visibility depends on a per-patient value from the server. onCreate issues two cached requests
 * through DataCache: NoTalkGetter fetches the gag value for the current patient id, and
 * HomeLandInfosGetter fetches the first page. Each getter builds its RequestInfo from the shared
 * paging fields startNo and itemCnt. Each getter's Handler handles the reply on the main thread,
 * updating the adapter and switching between the list and the empty view. Load-more advances
 * startNo and MoreHomeLandInfosGetter appends to the list; returning from any activity started
 * here reloads it.
 */
package com.jaldania.pregnant.furama.Fragment.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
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
import android.widget.TextView;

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
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.litesdk.android.vo.MyPublishInfoVO;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.furama.Fragment.adapter.HomeLandAdapter;
import com.jaldania.pregnant.furama.Fragment.data.GagVO;
import com.jaldania.pregnant.user.LogoutFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeLandFragment extends ActionBarActivity {

    private DataCache mCache;
    private TwoWayRefreshLayout mRefreshListView;
    private HomeLandAdapter mhomeLandAdapter;
    /**
     * Offset of the page being requested, shared by every getter and the refresh and load
     * listeners. Refresh sets it to 0, and load-more adds itemCnt to it.
     */
    private Integer startNo = 0;
    /**
     * Page size sent in every discusses request. It is also the step by which startNo moves
     * forward on load-more and back when that load returns nothing.
     */
    private Integer itemCnt = 10;
    private View view;
    private EmptyViewRefreshLayout mEmptyViewRefreshLayout;
    /**
     * Progress dialog shown at the end of onCreate. Only the HomeLandInfosGetter and
     * MoreHomeLandInfosGetter handlers dismiss it.
     */
    private CustomProgressDialog1 m1Dialog;
    private LinearLayout lanearLayout;
    private FragmentManager fragmentManager;
    private LogoutFragment logoutFragment;
    private ActionBar actionBar;
    private Intent intent;
    /**
     * Stays false until the NoTalkGetter reply arrives with OK on API 11 or later. While false,
     * onCreateOptionsMenu keeps the menu item hidden.
     */
    private Boolean flag=false;
    private MenuItem menuItem;
    /**
     * Boxed value from the GagVO reply, null until one arrives. The menu item is shown only when
     * this equals 1.
     */
    private Integer gag;
    /**
     * Patient id read once in onCreate and appended to the NoTalkGetter URI.
     */
    private long PatientId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The getters' handlers touch mRefreshListView and mEmptyViewRefreshLayout, so both views
        // are looked up before the first viewData call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_twoway_list);
        mCache = new DataCache(getApplicationContext());
        PatientId= EnvManager.getInstance(getApplicationContext()).getPatientId();
        mRefreshListView = (TwoWayRefreshLayout) findViewById(R.id.swipe_layout);
        mEmptyViewRefreshLayout = (EmptyViewRefreshLayout) findViewById(R.id.emptyview);
        mCache.viewData(new NoTalkGetter());
        mhomeLandAdapter = new HomeLandAdapter(getApplicationContext());
        // Starts the adapter with an empty list so the list view has an adapter before any reply
        // arrives.
        mhomeLandAdapter.setSomePicturesInfoVO(new ArrayList<MyPublishInfoVO>());
        mRefreshListView.setListViewAdapter(mhomeLandAdapter);
        mEmptyViewRefreshLayout.getEmptyView();
        // Both the list and the empty view are hidden until the first HomeLandInfosGetter reply
        // decides which one to show.
        mEmptyViewRefreshLayout.setVisibility(View.INVISIBLE);
        mRefreshListView.setVisibility(View.GONE);
        setEmptyViewRefreshLayout();
        setTwoWayRefreshLayout();
        setEmptyViewRefreshLayout();
        // First page request, with startNo still 0, so the URI is "api/discusses/0/10".
        mCache.viewData(new HomeLandInfosGetter());
        m1Dialog=new CustomProgressDialog1(HomeLandFragment.this, "正在加载中...", R.anim.frame_meituan);
        m1Dialog.setCanceledOnTouchOutside(false);
        m1Dialog.show();
    }

    /**
     * Starts targetClass with request code 0, so onActivityResult reloads the list when it
     * returns.
     */
    private void jump(Class targetClass) {
        intent = new Intent();
        intent.setClass(HomeLandFragment.this, targetClass);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==1) {
            startNo = 0;
            mCache.viewData(new HomeLandInfosGetter(),true);
        }else if (requestCode == 0) {
            startNo = 0;
            mCache.viewData(new HomeLandInfosGetter(),true);
        }
    }

    /**
     * Wires the swipe listener for the empty-state layout; a refresh resets startNo to 0 and
     * refetches the first page.
     */
    private void setEmptyViewRefreshLayout() {
        SwipeRefreshLayout.OnRefreshListener mEmptyViewListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                mEmptyViewRefreshLayout.setRefreshing(true);

                // The request runs one second after the spinner is shown, on the UI thread through
                // the view's message queue.
                mEmptyViewRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        startNo = 0;
                        mCache.viewData(new HomeLandInfosGetter());

                    }
                }, 1000);

            }
        };
        // The empty-state layout has its swipe gesture enabled; the listener is
        // registered below.
        mEmptyViewRefreshLayout.setEnabled(true);
        mEmptyViewRefreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        mEmptyViewRefreshLayout.setOnRefreshListener(mEmptyViewListener);
    }


    /**
     * Wires pull-to-refresh, load-more and item clicks on the list layout. All three feed the
     * shared startNo and the getters.
     */
    private void setTwoWayRefreshLayout() {



        SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                mRefreshListView.setRefreshing(true);

                mRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Resetting the offset before the request makes the refresh fetch page 0.
                        // HomeLandInfosGetter's OK branch then replaces the adapter contents
                        // rather than appending.
                        startNo = 0;
                        mCache.viewData(new HomeLandInfosGetter(),true);


                    }
                }, 1000);

            }
        };
        mRefreshListView.setOnRefreshListener(mRefreshListener);

        mRefreshListView.setOnLoadListener(new TwoWayRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mRefreshListView.post(new Runnable() {
                    @Override
                    public void run() {

                        // Advances to the next page before the request is built. For example, 0
                        // becomes 10, giving "api/discusses/10/10". MoreHomeLandInfosGetter steps
                        // it back if that page is empty.
                        startNo += itemCnt;
                        mCache.viewData(new MoreHomeLandInfosGetter(),true);

                    }
                });

            }
        });


        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), DetailsActivity.class);
                // Both values come from the MyPublishInfoVO at the clicked position. They are
                // passed to DetailsActivity as the extras "id" and "userId".
                Integer bbsId = ((MyPublishInfoVO) mhomeLandAdapter.getItem(position)).getBbsId();
                Integer userId =((MyPublishInfoVO) mhomeLandAdapter.getItem(position)).getUserId();
                intent.putExtra("id", bbsId);
                intent.putExtra("userId",userId);
                // Request code 0 makes the list reload when DetailsActivity returns.
                startActivityForResult(intent,0);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_deliverketnot, menu);
        menuItem=menu.findItem(R.id.delivwe_ketnot);
        // The item starts hidden on every menu build. It becomes visible only after the
        // NoTalkGetter reply has set flag and gag equals 1. The null check avoids unboxing a gag
        // that has not arrived yet.
        menuItem.setVisible(false);
        if (flag){
            if (gag != null && gag==1){
                menuItem.setVisible(true);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button closes this activity. The deliver item opens DeliverKetnotActivity
        // through jump, whose return triggers a reload.
        if (id == android.R.id.home) {
            finish();
        }else if (id==R.id.delivwe_ketnot){
            jump(DeliverKetnotActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Fetches one page at startNo and replaces the adapter contents with it. Refresh, onCreate and
     * onActivityResult use it.
     */
    private final class HomeLandInfosGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {

            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/discusses/" + String.valueOf(startNo) + "/" + String.valueOf(itemCnt));
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);

        }

        @Override
        public void initHandler() {
            // Every reply first stops the loading and refreshing indicators on both layouts,
            // whatever the result. msg.what is used as an index into Results.values().
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {


                    mRefreshListView.setLoading(false);
                    mRefreshListView.setRefreshing(false);
                    mEmptyViewRefreshLayout.setRefreshing(false);


                    switch (Results.values()[msg.what]) {
                        case Failed:
                            m1Dialog.dismiss();
                            // Shows a one-button dialog whose button callbacks only dismiss it.
                            final NormalDialog dialog = DialogUtil.setDialog(HomeLandFragment.this, "服务器通讯失败", new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
                            dialog.btnNum(1);
                            dialog.setOnBtnClickL(
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                        }
                                    },
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();

                                        }
                                    });
                            break;
                        case OK:
                            String data = msg.getData().getString("result");
                            // A non-empty list replaces the adapter data and shows the list. A
                            // null or empty list shows the empty view instead, and both paths
                            // dismiss the progress dialog.
                            List<MyPublishInfoVO> beans = JSONUtil.JSONToList(data, MyPublishInfoVO.class);
                            if (null != beans && beans.size() > 0) {
                                if (mhomeLandAdapter == null) {
                                    mhomeLandAdapter = new HomeLandAdapter(getApplicationContext());
                                }
                                mEmptyViewRefreshLayout.setVisibility(View.INVISIBLE);
                                mRefreshListView.setVisibility(View.VISIBLE);
                                mhomeLandAdapter.setSomePicturesInfoVO(beans);
                                mhomeLandAdapter.notifyDataSetChanged();
                                m1Dialog.dismiss();

                            } else {
                                m1Dialog.dismiss();
                                mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
                                mRefreshListView.setVisibility(View.GONE);
                            }
                            break;
                        case InternalServerError:
                            final NormalDialog dialog1 = DialogUtil.setDialog(HomeLandFragment.this, "网络错误，请稍后再试", new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
                            dialog1.btnNum(1);
                            dialog1.setOnBtnClickL(
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialog1.dismiss();
                                        }
                                    },
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialog1.dismiss();
                                        }
                                    });
                            // The progress dialog is dismissed here and in the NetworkFailed case
                            // as well as in OK.
                            m1Dialog.dismiss();
                            break;
                        case NetworkFailed:
                            m1Dialog.dismiss();
                            break;
                        default:
                            break;

                    }
                    return false;
                }
            });
        }


    }

    /**
     * Fetches the gag value for PatientId and, on success, rebuilds the options menu so the
     * deliver item can appear.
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
                            // Shows a one-button dialog whose button callbacks only dismiss it.
                            final NormalDialog dialog = DialogUtil.setDialog(HomeLandFragment.this, "服务器通讯失败", new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
                            dialog.btnNum(1);
                            dialog.setOnBtnClickL(
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                        }
                                    },
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();

                                        }
                                    });
                            break;
                        case OK:
                            String data = msg.getData().getString("result");
                            GagVO beans = JSONUtil.JSONToObj(data, GagVO.class);
                            // gag is updated only when the reply parses to an object; otherwise it
                            // keeps its previous value, which may be null.
                            if (null != beans) {
                                gag = beans.getGag();
                            }
                            // invalidateOptionsMenu exists only from API 11, so below that flag
                            // stays false and the menu item stays hidden.
                            if (Build.VERSION.SDK_INT >= 11) {
                                flag=true;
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
     * Fetches the page at the already advanced startNo and appends it through setAddVo, unlike
     * HomeLandInfosGetter, which replaces the list.
     */
    private final class MoreHomeLandInfosGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {

            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/discusses/" + String.valueOf(startNo) + "/" + String.valueOf(itemCnt));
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


                    // NotModified, Failed and InternalServerError all step startNo back by
                    // itemCnt. After any of them, the next load-more requests the same offset again.
                    switch (Results.values()[msg.what]) {
                        case NotModified:
                            startNo -= itemCnt;

                            break;
                        case Failed:
                            startNo -= itemCnt;
                            final NormalDialog dialog = DialogUtil.setDialog(HomeLandFragment.this, "服务器通讯失败", new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
                            dialog.btnNum(1);
                            dialog.setOnBtnClickL(
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                        }
                                    },
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();

                                        }
                                    });
                            break;
                        case OK:
                            String data = msg.getData().getString("result");
                            List<MyPublishInfoVO> beans = JSONUtil.JSONToList(data, MyPublishInfoVO.class);
                            // An empty page undoes the advance made in onLoad. For example, a load
                            // at startNo 20 that returns nothing sets it back to 10, so the next
                            // load-more asks for 20 again.
                            if (null != beans && beans.size() > 0) {
                                mhomeLandAdapter.setAddVo(beans);
                                mhomeLandAdapter.notifyDataSetChanged();
                            } else {
                                startNo -= itemCnt;

                            }

                            break;
                        case InternalServerError:
                            startNo -= itemCnt;
                            // Only this branch of MoreHomeLandInfosGetter dismisses the progress
                            // dialog.
                            m1Dialog.dismiss();
                            break;
                    }
                    return false;
                }
            });
        }


    }
}
