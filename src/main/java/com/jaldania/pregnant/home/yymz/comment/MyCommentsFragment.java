/*
 * Shows the current patient's discussion posts in a two-way refreshable list, with an empty view
 * shown when the first page comes back empty. Three cached data getters share one pattern:
 * getRequestInfo builds a JSON POST from paging cursors held in this fragment, and initHandler
 * installs a Handler that reads the result and updates the adapter. The initial getter replaces
 * the list and sets both cursors. Pull-down sends the first row's cursor and inserts the results
 * at the top, while load-more sends the last row's cursor and appends. The fields
 * startid/starttime and endid/endtime are the shared state these steps read and advance.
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

public class MyCommentsFragment extends Fragment{
	private Long patientId ;  //患者id
	
	/**
	 * Created once in onCreateView; each handler writes into it and only re-creates it if it is
	 * null.
	 */
	private MyCommentsInfoAdapter myCommentsInfoAdapter ;
	
	private EmptyViewRefreshLayout mEmptyViewRefreshLayout;
	private TwoWayRefreshLayout mRefreshListView;
	private DataCache mCache;
	
	/**
	 * Holds the page parsed by whichever handler ran last; each OK result overwrites it.
	 */
	private List<MyDiscussInfoVO> beans;
	private List<MyDiscussInfoVO> tempBeans;
	
	/**
	 * Grows by itemCnt on each load-more and goes back to 0 on any refresh.
	 */
	private Integer startNo = 0;
	/**
	 * Page size, sent as cnt in every request body.
	 */
	private Integer itemCnt =10;
	
	
	/**
	 * Id and formatted time of the first row, sent by pull-down requests; set by the initial load
	 * and moved to the newest inserted row after each pull-down result.
	 */
	private Integer startid;
	/**
	 * Id and formatted time of the last row, sent by load-more requests; set by the initial load
	 * and advanced to the last appended row.
	 */
	private Integer endid;
	private String starttime;
	private String endtime;
	
	/**
	 * Loading dialog shown at the end of onCreateView; each handler dismisses it after processing
	 * a message.
	 */
	private CustomProgressDialog1 m1Dialog;
	
	
	private String bbsUserName;
	/**
	 * Builds the view, wires the listeners and starts the first load. Both the list and the empty
	 * view start hidden, and the initial handler shows one of them depending on whether the first
	 * page has rows.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_twoway_list, container, false);
		
		patientId = EnvManager.getInstance(getActivity().getApplicationContext()).getPatientId();
		
		mRefreshListView = (TwoWayRefreshLayout) rootView.findViewById(R.id.swipe_layout);
		mEmptyViewRefreshLayout=(EmptyViewRefreshLayout)rootView.findViewById(R.id.emptyview);
		mEmptyViewRefreshLayout.setVisibility(View.GONE);
		mCache = new DataCache(getActivity().getApplicationContext());
		myCommentsInfoAdapter = new MyCommentsInfoAdapter(getActivity().getApplicationContext()); //adapter赋值
		// The adapter gets an empty list before any result arrives; the initial handler later
		// replaces it.
		myCommentsInfoAdapter.setDiscussListVO(new ArrayList<MyDiscussInfoVO>());
		mRefreshListView.setListViewAdapter(myCommentsInfoAdapter);
		mEmptyViewRefreshLayout.getEmptyView();
		mRefreshListView.setVisibility(View.GONE);
		
		this.setEmptyViewRefreshLayout();
		this.setTwoWayRefreshLayout();
		// Starts the initial request; its result reaches AnnounceInfosGetter's handler.
		mCache.viewData(new AnnounceInfosGetter());
		
		setHasOptionsMenu(true);
		
        // Tapping outside the dialog cannot close it; it closes when a handler finishes.
        m1Dialog = new CustomProgressDialog1(getActivity(), getString(R.string.loading),R.anim.frame_meituan);
        m1Dialog.setCanceledOnTouchOutside(false);
        m1Dialog.show();
		return rootView;
	}

	/**
	 * Configures the empty view's swipe refresh, which reruns the initial load after a one-second
	 * delay, with startNo back at 0.
	 */
	private void setEmptyViewRefreshLayout() {
		
		SwipeRefreshLayout.OnRefreshListener mEmptyViewListener = new SwipeRefreshLayout.OnRefreshListener() {
			
			public void onRefresh() {
				mEmptyViewRefreshLayout.setRefreshing(true);
				mEmptyViewRefreshLayout.postDelayed(new Runnable() {
					
					public void run() {
						startNo = 0 ;
						mCache.viewData(new AnnounceInfosGetter());
					}
				}, 1000);
				
			}
		};

		// Swiping on the empty view runs its refresh listener.
		mEmptyViewRefreshLayout.setEnabled(true);
		//emptyview的下拉刷新
		mEmptyViewRefreshLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		mEmptyViewRefreshLayout.setOnRefreshListener(mEmptyViewListener);

	}

	/**
	 * Wires the list's three gestures: pull-down refresh, load-more at the bottom, and item taps.
	 */
	private void setTwoWayRefreshLayout() {
		
		SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
			
			public void onRefresh() {
				mRefreshListView.setRefreshing(true);
				// The request starts 1000 ms after the refresh spinner appears; the handler stops
				// the spinner when the result comes in.
				mRefreshListView.postDelayed(new Runnable() {
					
					public void run() {
						
						startNo = 0 ;
						//向下刷新
						mCache.viewData(new DownMoreAnnounceInfosGetter(),true);
						
						
					}
				}, 1000);
			}
		};
		
		mRefreshListView.setOnRefreshListener(mRefreshListener);
		mRefreshListView.setOnLoadListener(new TwoWayRefreshLayout.OnLoadListener(){
			public void onLoad(){
				// Load-more is posted to the view's queue with no delay, unlike pull-down.
				mRefreshListView.post(new Runnable() {
					public void run() {
						startNo += itemCnt ;
						//向上刷新
						mCache.viewData(new UpMoreAnnounceInfosGetter(),true);
					}
				});
			}
		});
		
		// Opens DetailsActivity for the tapped row, passing its bbsd as "id", its patient id as
		// "userId" and its post user name as "bbsUserName". The name is also kept in a field.
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(getActivity().getApplicationContext(),DetailsActivity.class);
				Integer bbsId = ((MyDiscussInfoVO) myCommentsInfoAdapter.getItem(position)).getBbsd();
				Integer userId = ((MyDiscussInfoVO) myCommentsInfoAdapter.getItem(position)).getPatient_id();
				bbsUserName = ((MyDiscussInfoVO) myCommentsInfoAdapter.getItem(position)).getBbspostuser();
				intent.putExtra("bbsUserName", bbsUserName);
				intent.putExtra("id", bbsId);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Inflates the fragment's menu resource; setHasOptionsMenu(true) in onCreateView makes this
	 * callback run.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_null, menu);
		menu.findItem(R.id.editor);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Loads the first page and resets the list to it. It is used by the initial load and by the
	 * empty view's refresh.
	 */
	private final class AnnounceInfosGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			// The path ends with the patient id. The body asks for itemCnt rows from startid 0
			// with starttime "0", so no cursor from an earlier page is used.
			requestInfo.setUri("api/mydiscuss/Down/"+String.valueOf(patientId));
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			
			//传递json
			DisscussDownVO disscussDownVO = new DisscussDownVO();
			disscussDownVO.setStartid(0);
			disscussDownVO.setCnt(itemCnt);
			disscussDownVO.setStarttime("0");
			RequestBody requestBody =null;
			try {
				requestBody = RequestBody.create(JSON,JSONUtil.objectToJson(disscussDownVO).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(requestBody);

			// The cache adds the headers before the request is returned.
			return mCache.setHeader(requestInfo);
			
		}

		/**
		 * Installs the Handler stored in the getter's mHandler. The handler receives the outcome
		 * in msg.what, read as an ordinal of Results, and the response text under "result" in the
		 * message's data bundle.
		 */
		@Override
		public void initHandler() {
			
			mHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					// If the fragment is no longer attached, no context is left to update, so the
					// message is dropped without touching the views or the dialog.
					if (getActivity() == null) {
						return false;
					}
					// The spinners on both layouts stop before any branch runs, so they also stop
					// on failure.
					mRefreshListView.setLoading(false);
					mRefreshListView.setRefreshing(false);
					mEmptyViewRefreshLayout.setRefreshing(false);
					
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						beans = JSONUtil.JSONToList(data, MyDiscussInfoVO.class);
									if(beans!=null&&beans.size()>0){
										// tempBeans keeps only this first page; the pull-down and
										// load-more handlers de-duplicate against the adapter's
										// rows once it holds any.
										tempBeans = beans;
										if (myCommentsInfoAdapter==null) {
											myCommentsInfoAdapter = new MyCommentsInfoAdapter(getActivity().getApplicationContext());
										}
										
											mRefreshListView.setVisibility(View.VISIBLE);
											mEmptyViewRefreshLayout.setVisibility(View.GONE);
											// Cursors come from the two ends of the page. For rows
											// with bbsd 30, 20, 10 in that order, startid is 30
											// and endid is 10, and each time comes from the same
											// row as its id.
											startid = beans.get(0).getBbsd();
											endid = beans.get(beans.size()-1).getBbsd();
											endtime = StringUtils.convertDateToStringUTC(beans.get(beans.size()-1).getModDate(), "yyyy年MM月dd日 HH:mm:ss");
											starttime = StringUtils.convertDateToStringUTC(beans.get(0).getModDate(), "yyyy年MM月dd日 HH:mm:ss");
											
											// Replaces the adapter's list with this page instead
											// of adding to it.
											myCommentsInfoAdapter.setDiscussListVO(beans);
											myCommentsInfoAdapter.notifyDataSetChanged();
										
										
									}else{

										// A null or empty list hides the list and shows the empty
										// view, whose swipe can retry the load.
										mRefreshListView.setVisibility(View.GONE);
										mEmptyViewRefreshLayout.setVisibility(View.VISIBLE);
										
									}
						break;
					// Shows a one-button error dialog; both click callbacks only dismiss it.
					case Failed:
						
						//服务器通讯失败！			
						final NormalDialog dialog = DialogUtil.setDialog(getActivity(), "服务器通讯失败", new TextView(getActivity()), false, true, new EditText(getActivity()));
						dialog.btnNum(1);
						dialog.setOnBtnClickL(new OnBtnClickL() {
							
							public void onBtnClick() {
								dialog.dismiss();
								
							}
						},new OnBtnClickL() {
							
							public void onBtnClick() {
								dialog.dismiss();
								
							}
						});
						
						break;
					case InternalServerError:
						Toast.makeText(getActivity().getApplicationContext(), "怎么", Toast.LENGTH_LONG).show();
						break;
					}
					// Reached for every result, so the loading dialog closes whichever branch ran.
					m1Dialog.dismiss();
					return false;
				}
			});
		}
		
	}
	
	//增加内容
	private final class UpMoreAnnounceInfosGetter extends AbstractCachedDataGetter {

		/**
		 * Builds the load-more request, sending endid and endtime (the last row's cursor) to the
		 * Up path.
		 */
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/mydiscuss/Up/"+String.valueOf(patientId));
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			
			DisscussDownVO disscussDownVO = new DisscussDownVO();
			disscussDownVO.setStartid(endid);
			disscussDownVO.setCnt(itemCnt);
			disscussDownVO.setStarttime(endtime);
			RequestBody requestBody =null;
			try {
				requestBody = RequestBody.create(JSON,JSONUtil.objectToJson(disscussDownVO).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(requestBody);

			return mCache.setHeader(requestInfo);
		}

		/**
		 * Appends the new page. Any result other than OK or Failed only dismisses the dialog here.
		 */
		@Override
		public void initHandler() {
			
			mHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					if (getActivity() == null) {
						return false;
					}
					mRefreshListView.setLoading(false);
					mRefreshListView.setRefreshing(false);
					mEmptyViewRefreshLayout.setRefreshing(false);
					
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						beans = JSONUtil.JSONToList(data, MyDiscussInfoVO.class);
						// An empty page leaves the list and the cursors as they were.
						if(beans!=null&&beans.size()>0){

							if (myCommentsInfoAdapter==null) {
								myCommentsInfoAdapter = new MyCommentsInfoAdapter(getActivity().getApplicationContext());
							}
							
							// De-duplication only runs once tempBeans holds a non-empty first
							// page.
							if (tempBeans!=null&&tempBeans.size()>0) { //去重
								for (int i = 0; i < beans.size(); i++) {
									// Walks the adapter rows from the end, so removing row j
									// leaves the indexes below j unchanged. With 3 rows, removing
									// index 2 keeps rows 0 and 1 in place. Any row whose returnid
									// matches the new item is dropped, so the appended copy
									// replaces it.
									for (int j = myCommentsInfoAdapter.getCount()-1; j > -1; j--) {
										boolean same = beans.get(i).getReturnid() == ((MyDiscussInfoVO) myCommentsInfoAdapter.getItem(j)).getReturnid();
										if (same) {
											myCommentsInfoAdapter.removeDiscussListVO(j);
										}
									}
								}
							}
								// New rows go after the existing ones. endid and endtime then move
								// to the last new row, so the next load-more continues from there.
								myCommentsInfoAdapter.setAddDiscussListVO(beans);
								myCommentsInfoAdapter.notifyDataSetChanged();
								endid = beans.get(beans.size()-1).getBbsd();
								endtime = StringUtils.convertDateToStringUTC(beans.get(beans.size()-1).getModDate(), "yyyy年MM月dd日 HH:mm:ss");
							
						}
						
						break;
					case Failed:
						
						final NormalDialog dialog = DialogUtil.setDialog(getActivity(), "服务器通讯失败", new TextView(getActivity()), false, true, new EditText(getActivity()));
						dialog.btnNum(1);
						dialog.setOnBtnClickL(new OnBtnClickL() {
							
							public void onBtnClick() {
								dialog.dismiss();
								
							}
						},new OnBtnClickL() {
							
							public void onBtnClick() {
								dialog.dismiss();
								
							}
						});
						
						break;
					}
					m1Dialog.dismiss();
					return false;
				}
			});
		}
		
	}
	/**
	 * Fetches rows for pull-down refresh from the Down path, using startid and starttime (the
	 * first row's cursor).
	 */
	private final class DownMoreAnnounceInfosGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			requestInfo.setUri("api/mydiscuss/Down/"+String.valueOf(patientId));
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			
			DisscussDownVO disscussDownVO = new DisscussDownVO();
			disscussDownVO.setStartid(startid);
			disscussDownVO.setCnt(itemCnt);
			disscussDownVO.setStarttime(starttime);
			RequestBody requestBody =null;
			try {
				requestBody = RequestBody.create(JSON,JSONUtil.objectToJson(disscussDownVO).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(requestBody);

			return mCache.setHeader(requestInfo);
		}

		/**
		 * Inserts the page at the top of the list. As in load-more, results other than OK and
		 * Failed only dismiss the dialog.
		 */
		@Override
		public void initHandler() {
			
			mHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					if (getActivity() == null) {
						return false;
					}
					mRefreshListView.setLoading(false);
					mRefreshListView.setRefreshing(false);
					mEmptyViewRefreshLayout.setRefreshing(false);
					
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						beans = JSONUtil.JSONToList(data, MyDiscussInfoVO.class);
						// An empty page leaves the list, the cursors and the view visibility
						// unchanged; this handler never shows the empty view.
						if(beans!=null&&beans.size()>0){

							if (myCommentsInfoAdapter==null) {
								myCommentsInfoAdapter = new MyCommentsInfoAdapter(getActivity().getApplicationContext());
							}
							
							if (tempBeans!=null&&tempBeans.size()>0) { //去重
								for (int i = 0; i < beans.size(); i++) {
									for (int j = myCommentsInfoAdapter.getCount()-1; j > -1; j--) {
										// Rows match here on bbsd, compared with equals, and not
										// on returnid as in load-more.
										boolean same = beans.get(i).getBbsd().equals(((MyDiscussInfoVO) myCommentsInfoAdapter.getItem(j)).getBbsd());
										if (same) {
											myCommentsInfoAdapter.removeDiscussListVO(j);
										}
									}
								}
							}
									// Inserting beans[i] at index i keeps the page's own order at
									// the top. With rows [C, D] and page [A, B], A goes to index
									// 0, giving [A, C, D], then B goes to index 1, giving [A, B,
									// C, D].
									for (int i = 0; i < beans.size(); i++) {
										myCommentsInfoAdapter.setAddMyDiscussListVO(i,beans.get(i)); 
									}	
								myCommentsInfoAdapter.notifyDataSetChanged();
								// Only startid and starttime move, to the new first row; endid and
								// endtime stay, so load-more still continues from the bottom.
								startid = beans.get(0).getBbsd();
								starttime = StringUtils.convertDateToStringUTC(beans.get(0).getModDate(), "yyyy年MM月dd日 HH:mm:ss");
						}
						
						break;
					case Failed:
						
						final NormalDialog dialog = DialogUtil.setDialog(getActivity(), "服务器通讯失败", new TextView(getActivity()), false, true, new EditText(getActivity()));
						dialog.btnNum(1);
						dialog.setOnBtnClickL(new OnBtnClickL() {
							
							public void onBtnClick() {
								dialog.dismiss();
								
							}
						},new OnBtnClickL() {
							
							public void onBtnClick() {
								dialog.dismiss();
								
							}
						});
						
						break;
					}
					m1Dialog.dismiss();
					return false;
				}
			});
		}
		
	}

}
