/*
 * Shows the current patient's own posts in a list that can be pulled down to refresh and pulled up
 * to load more, with a separate empty view that can also be pulled to reload. Three cached-data
 * getters each POST a JSON paging body (start id, start time, count) through mCache and handle the
 * reply on a Handler. The first page sets both cursor pairs: startid/starttime from its first item
 * and endid/endtime from its last. Refresh and load-more reuse those cursors and move them as new
 * pages arrive. Each reply handler clears the refresh and loading spinners and dismisses m1Dialog.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.jaldania.litesdk.android.vo.MyPublishInfoVO;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.furama.Fragment.activity.CustomProgressDialog1;
import com.jaldania.pregnant.furama.Fragment.activity.DetailsActivity;
import com.jaldania.pregnant.furama.Fragment.data.DisscussDownVO;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyAnnounceFragment extends Fragment {

	/**
	 * Page size, sent as cnt in every request body.
	 */
	private Integer itemCnt = 10;
	private String bbsUserName;
	/**
	 * Cursor taken from the first item of the newest page. Sent by the refresh request and moved
	 * by it.
	 */
	private Integer startid;
	/**
	 * Cursor taken from the last item of a page. Sent by the load-more request and moved by it.
	 */
	private Integer endid;
	/**
	 * Timestamps are stored as text in the pattern used at conversion time. This is the format
	 * each request sends back to the server.
	 */
	private String starttime;
	private String endtime;
	private Long patientId;
	private List<MyPublishInfoVO> beans;
	/**
	 * Holds the list returned by the first load. Later pages compare their bbsIds against it.
	 */
	private List<MyPublishInfoVO> tempBeans;
	private DataCache mCache;
	private TwoWayRefreshLayout mRefreshListView;
	private EmptyViewRefreshLayout mEmptyViewRefreshLayout;
	private MyAnnounceInfoAdapter mMyAnnounceInfoAdapter;
	private CustomProgressDialog1 m1Dialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The list and the empty view both start hidden. The first reply decides which one becomes
		// visible.
		View rootView = inflater.inflate(R.layout.fragment_twoway_list,
				container, false);
		patientId = EnvManager.getInstance(
				getActivity().getApplicationContext()).getPatientId();
		mRefreshListView = (TwoWayRefreshLayout) rootView
				.findViewById(R.id.swipe_layout);
		mEmptyViewRefreshLayout = (EmptyViewRefreshLayout) rootView
				.findViewById(R.id.emptyview);
		mEmptyViewRefreshLayout.setVisibility(View.GONE);
		mMyAnnounceInfoAdapter = new MyAnnounceInfoAdapter(getActivity());
		// Giving the adapter an empty list lets it render before any data arrives.
		mMyAnnounceInfoAdapter.setMyAnnounceListVO(new ArrayList<MyPublishInfoVO>());
		mRefreshListView.setListViewAdapter(mMyAnnounceInfoAdapter);
		mEmptyViewRefreshLayout.getEmptyView();
		mRefreshListView.setVisibility(View.GONE);
		setEmptyViewRefreshLayout();
		setTwoWayRefreshLayout();
		
		mCache = new DataCache(getActivity().getApplicationContext());
		// Starts the first-page fetch. Its handler later calls m1Dialog.dismiss(), so m1Dialog
		// must be assigned before any reply is handled.
		mCache.viewData(new AnnounceInfosGetter(), true);
		
		m1Dialog = new CustomProgressDialog1(getActivity(), getString(R.string.loading), R.anim.frame_meituan);
		m1Dialog.setCanceledOnTouchOutside(false);
		m1Dialog.show();
		
		setHasOptionsMenu(true);
		return rootView;
	}

	private void setEmptyViewRefreshLayout() {
		// After a 1000 ms delay, pulling the empty view reruns the first-page getter with id 0 and
		// time "0". This call uses the single-argument viewData form.
		SwipeRefreshLayout.OnRefreshListener mEmptyViewListener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mEmptyViewRefreshLayout.setRefreshing(true);
				mEmptyViewRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCache.viewData(new AnnounceInfosGetter());
					}
				}, 1000);

			}
		};
		// This layout can be pulled, so the user can reload from the empty view.
		mEmptyViewRefreshLayout.setEnabled(true);
		mEmptyViewRefreshLayout.setColorScheme(
				R.color.holo_blue_bright,
				R.color.holo_green_light,
				R.color.holo_orange_light,
				R.color.holo_red_light);
		mEmptyViewRefreshLayout.setOnRefreshListener(mEmptyViewListener);
	}

	private void setTwoWayRefreshLayout() {
		// After a 1000 ms delay, pull-to-refresh runs the Down request using startid/starttime.
		SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mRefreshListView.setRefreshing(true);
				mRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCache.viewData(new DownMoreAnnounceInfosGetter(),true);
					}
				}, 1000);
			}
		};
		mRefreshListView.setOnRefreshListener(mRefreshListener);
		// Load-more is posted without a delay and sends endid/endtime to the Up endpoint.
		mRefreshListView.setOnLoadListener(new TwoWayRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				mRefreshListView.post(new Runnable() {
					@Override
					public void run() {
						mCache.viewData(new UpMoreAnnounceInfosGetter(),true);
					}
				});
			}
		});
		
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The row's bbsId, userId and post user go to the details screen as the extras
				// "id", "userId" and "bbsUserName". The last one is also kept in the bbsUserName
				// field.
				Intent intent = new Intent(getActivity().getApplicationContext(), DetailsActivity.class);
				Integer bbsId =  ((MyPublishInfoVO) mMyAnnounceInfoAdapter.getItem(position)).getBbsId();
				Integer userId = ((MyPublishInfoVO) mMyAnnounceInfoAdapter.getItem(position)).getUserId();
				bbsUserName = ((MyPublishInfoVO) mMyAnnounceInfoAdapter.getItem(position)).getBbspostuser();
				intent.putExtra("bbsUserName",bbsUserName);
				intent.putExtra("id",bbsId);
				intent.putExtra("userId",userId);
				startActivity(intent);
			}
			
		});
		
	}

	@Override  
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {  
	    // The menu is inflated into the options menu, which onCreateView enables with
	    // setHasOptionsMenu(true).
	    inflater.inflate(R.menu.menu_null, menu);// 填内容  
	    menu.findItem(R.id.editor);
	    super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**更多上拉请求*/
	private final class UpMoreAnnounceInfosGetter extends AbstractCachedDataGetter {
		/**
		 * Builds the load-more request. It posts to api/mypublish/Up/{patientId} with startid set
		 * to endid and starttime set to endtime. For example, if the last item shown has bbsId 21,
		 * the body carries startid 21.
		 */
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/mypublish/Up/" + String.valueOf(patientId));
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			DisscussDownVO disscussDownVO = new DisscussDownVO();
			disscussDownVO.setStartid(endid);
			disscussDownVO.setCnt(itemCnt);
			disscussDownVO.setStarttime(endtime);
			// If serialization throws, the exception is printed and a null body is passed to
			// setRequestBody.
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON, JSONUtil.objectToJson(disscussDownVO).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(body);
			// mCache.setHeader returns the RequestInfo that the cache will actually send.
			return mCache.setHeader(requestInfo);
		}
 
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// A detached fragment has no activity, so the handler returns before touching
					// views or creating dialogs.
					if (getActivity() == null) {
						return false;
					}
					mRefreshListView.setLoading(false);
					mRefreshListView.setRefreshing(false);
					mEmptyViewRefreshLayout.setRefreshing(false);
					// msg.what is read as an ordinal of Results. A value outside its range throws.
					// Any result other than OK or Failed only clears the spinners and the dialog.
					switch (Results.values()[msg.what]) {
					case OK:
						String json = msg.getData().getString("result");
						beans = JSONUtil.JSONToList(json,MyPublishInfoVO.class);
						if (beans != null && beans.size() > 0) {
							if (mMyAnnounceInfoAdapter == null) {
								mMyAnnounceInfoAdapter = new MyAnnounceInfoAdapter(getActivity().getApplicationContext());
							}
							
							// For each new item whose bbsId matches an entry in tempBeans, the
							// adapter row at that entry's index m is removed.
							if (tempBeans != null&& tempBeans.size() > 0) {
								for (int k = 0; k < beans.size(); k++) {
									for (int m = 0; m < tempBeans.size(); m++) {
										boolean flag = beans.get(k).getBbsId().equals(tempBeans.get(m).getBbsId());
										if (flag ) {
											mMyAnnounceInfoAdapter.removeMyAnnounceListVO(m);
										}
									}
								}
							}
							// The load-more page goes to setAllMyAnnounceListVO. The end cursors
							// then move to the page's last item, so the next pull continues past
							// it.
							mMyAnnounceInfoAdapter.setAllMyAnnounceListVO(beans);
							mMyAnnounceInfoAdapter.notifyDataSetChanged();
							endid = beans.get(beans.size() - 1).getBbsId();
							endtime = StringUtils.convertDateToStringUTC(beans.get(beans.size() - 1).getModDate(), "yyyy年MM月dd日 HH:mm:ss");
						}
						break;
					// On failure, a one-button dialog opens, and both click listeners only dismiss
					// it.
					case Failed:
						final NormalDialog dialog = DialogUtil.setDialog(getActivity(), "服务器通讯失败", new TextView(getActivity()),false,true,new EditText(getActivity()));
						dialog.btnNum(1).setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										dialog.dismiss();
									}
								},new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										dialog.dismiss();
									}
								});
						break;
					}
					// This runs after every handled result, so the first-load progress dialog is
					// closed whichever getter replies.
					m1Dialog.dismiss();
					return false;
				}
			});
		}
	}
	
	/**刷新*/
	 private final class DownMoreAnnounceInfosGetter extends AbstractCachedDataGetter {
		 /**
		  * Builds the refresh request. It posts to api/mypublish/Down/{patientId} with the current
		  * startid/starttime.
		  */
		 @Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/mypublish/Down/" + String.valueOf(patientId));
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
					if (getActivity() == null) {
						return false;
					}
					mRefreshListView.setLoading(false);
					mRefreshListView.setRefreshing(false);
					mEmptyViewRefreshLayout.setRefreshing(false);
					switch (Results.values()[msg.what]) {
					case OK:
						String json = msg.getData().getString("result");
						beans = JSONUtil.JSONToList(json,MyPublishInfoVO.class);
						if (beans != null && beans.size() > 0) {
							if (mMyAnnounceInfoAdapter == null) {
								mMyAnnounceInfoAdapter = new MyAnnounceInfoAdapter(getActivity().getApplicationContext());
							}
							// Runs the same duplicate check against tempBeans as load-more, before
							// the new rows are added.
							if (tempBeans != null&& tempBeans.size() > 0) {
								for (int k = 0; k < beans.size(); k++) {
									for (int m = 0; m < tempBeans.size(); m++) {
										boolean flag = beans.get(k).getBbsId().equals(tempBeans.get(m).getBbsId());
										if (flag ) {
											mMyAnnounceInfoAdapter.removeMyAnnounceListVO(m);
										}
									}
								}
							}
							// Each item of the refresh page goes to setAddMyAnnounceListVO with
							// its own index z, 0 first.
							for (int z = 0; z < beans.size(); z++) {
								mMyAnnounceInfoAdapter.setAddMyAnnounceListVO(z, beans.get(z));
							}
							mMyAnnounceInfoAdapter.notifyDataSetChanged();
							// Only the start cursors move, to the first item of this page.
							// endid/endtime stay where they were.
							startid = beans.get(0).getBbsId();
							starttime = StringUtils.convertDateToStringUTC(beans.get(0).getModDate(),"yyyy年MM月dd日 HH:mm:ss");
						}
						break;
					case Failed:
						final NormalDialog dialog = DialogUtil.setDialog(getActivity(), "服务器通讯失败", new TextView(getActivity()),false,true,new EditText(getActivity()));
						dialog.btnNum(1).setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										dialog.dismiss();
									}
								},new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										dialog.dismiss();
									}
								});
						break;
					}
					// Dismisses the progress dialog here too, whether the refresh succeeded or
					// failed.
					m1Dialog.dismiss();
					return false;
				}
			});
		}
	}

	/** 初始加载 */
	private final class AnnounceInfosGetter extends AbstractCachedDataGetter {
		/**
		 * Builds the first-page request. It uses the Down endpoint with startid 0 and starttime
		 * "0" rather than any saved cursor, so a reload from the empty view starts over.
		 */
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/mypublish/Down/" + String.valueOf(patientId));
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			DisscussDownVO disscussDownVO = new DisscussDownVO();
			disscussDownVO.setStartid(0);
			disscussDownVO.setCnt(itemCnt);
			disscussDownVO.setStarttime("0");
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
					if (getActivity() == null) {
						return false;
					}
					mRefreshListView.setLoading(false);
					mRefreshListView.setRefreshing(false);
					mEmptyViewRefreshLayout.setRefreshing(false);
					switch (Results.values()[msg.what]) {
					case OK:
						String json = msg.getData().getString("result");
						beans = JSONUtil.JSONToList(json,MyPublishInfoVO.class);
						if (beans != null && beans.size() > 0) {
							// tempBeans keeps this first page as the reference list for the
							// duplicate checks that run on later pages.
							tempBeans = beans;
							if (mMyAnnounceInfoAdapter == null) {
								mMyAnnounceInfoAdapter = new MyAnnounceInfoAdapter(getActivity().getApplicationContext());
							}
							// With at least one item, the list is shown and the empty view is
							// hidden. An empty or null result does the opposite.
							mEmptyViewRefreshLayout.setVisibility(View.GONE);
							mRefreshListView.setVisibility(View.VISIBLE);
							// Both cursor pairs come from this page. If the ids are [30 … 21],
							// startid becomes 30 and endid becomes 21, and the two times come from
							// those same two items.
							startid = beans.get(0).getBbsId();
							endid = beans.get(beans.size() - 1).getBbsId();
							endtime = StringUtils.convertDateToStringUTC(beans.get(beans.size() - 1).getModDate(), "yyyy年MM月dd日 HH:mm:ss");
							starttime = StringUtils.convertDateToStringUTC(beans.get(0).getModDate(),"yyyy年MM月dd日 HH:mm:ss");
							// Replaces the adapter's list, unlike the other two handlers, which
							// change it item by item.
							mMyAnnounceInfoAdapter.setMyAnnounceListVO(beans);
							mMyAnnounceInfoAdapter.notifyDataSetChanged();
						} else {
							mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
							mRefreshListView.setVisibility(View.GONE);
						}
						break;
					case Failed:
						final NormalDialog dialog = DialogUtil.setDialog(getActivity(), "服务器通讯失败", new TextView(getActivity()),false,true,new EditText(getActivity()));
						dialog.btnNum(1).setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										dialog.dismiss();
									}
								},new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										dialog.dismiss();
									}
								});
						// On failure, the empty view is also made visible, so the user can pull it
						// to retry.
						mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
						break;
					// NotFound is handled only by this getter, which shows a long toast.
					case NotFound:
						Toast.makeText(getActivity().getApplicationContext(), "怎么", Toast.LENGTH_LONG).show();
						break;
					}
					// Closes the progress dialog opened in onCreateView, whichever branch ran.
					m1Dialog.dismiss();
					return false;
				}
			});
		}
	}
}
