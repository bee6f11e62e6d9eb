/*
 * Shows the checkup items, hints, doctor advice and nutrition tips for one week of pregnancy, in
 * an expandable list with four possible groups. onCreate works out the weeks elapsed since the
 * stored first day and starts a full page load through PregnancyTestItemGetter. That load fills
 * three parallel week lists, the week label, selectedWeekId and the grouped list. Picking a week
 * from the dialog loads only that week's items. Picking a baby-birth kind reloads the week list
 * for that kind, selects its first entry and then loads that entry's items. All three getters read
 * and write the activity's fields, and mCache.viewData runs each getter.
 */
package com.jaldania.pregnant.home.assistant.pregnancy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.assistant.pregnancy.adapter.PregnancyTestItemAdapter;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.PregnancyBaseBean;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.PregnancyTestItemAdviceBean;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.PregnancyTestItemBean;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.PregnancyTestItemChildBean;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.PregnancyTestItemGroupBean;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.PregnancyTestItemHintBean;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.PregnancyTestItemMustBean;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.PregnancyTestItemNutritionalBean;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.PregnancyTestItemPageBean;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.ProjectContentBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PregnancyTestItemActivity extends Activity implements
		View.OnClickListener {
	private ImageView mImageViewHome;
	private TextView mTextViewWeek;
	private TextView textview_baby_num;
	private LinearLayout mLayoutWeek;
	private LinearLayout layout_baby_num;
	private android.app.AlertDialog.Builder weekDialog;
	private android.app.AlertDialog.Builder babyBirthDialog;
	/**
	 * weekIdList, weekNameList and shortWeekNameList are parallel: index i in each comes from the
	 * same ProjectContentBean. The index chosen in the week dialog is used to read from all three,
	 * so they must always be rebuilt together and in the same order.
	 */
	private List<Integer> weekIdList = new ArrayList<Integer>();
	/**
	 * Holds the projectId of the week now shown. SelectedPregnancyTestItemGetter puts it in its
	 * request URI, and each of the three response handlers overwrites it.
	 */
	private Integer selectedWeekId = 0;
	private List<String> weekNameList = new ArrayList<String>();
	private List<String> shortWeekNameList = new ArrayList<String>();
	private DataCache mCache;
	/**
	 * Parsed with the pattern yyyyMMdd below; an empty value leaves week at 0.
	 */
	private String mcFirstDay;
	private List<ProjectContentBean> weekList = new ArrayList<ProjectContentBean>();
	private ExpandableListView mExpandableListView;
	private PregnancyTestItemAdapter mPregnancyTestItemAdapter;
	/**
	 * Whole weeks since mcFirstDay; it is 0 when that date is absent or cannot be parsed. Only the
	 * full page request uses it.
	 */
	private int week = 0;
	/**
	 * Index into R.array.babyBirthsArray, taken from the intent extra (default 0) or from the
	 * birth dialog. Every request URI sends it as its last path segment.
	 */
	private int babyBirthKind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregnancy_test_itme);
		babyBirthKind = getIntent().getIntExtra("babyBirthKind", 0);
		mCache = new DataCache(getApplicationContext());
		mcFirstDay = EnvManager.getInstance(getApplicationContext())
				.getLastMcFirstDay();
		if (TextUtils.isEmpty(mcFirstDay)) {
			week = 0;
		} else {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(mcFirstDay);
				Date d = new Date();
				// The millisecond difference is divided by 86,400,000 to get whole days, then by
				// 7, and both divisions truncate. For example, 20 days and 5 hours gives 20 days
				// and then 2 weeks. A first day that lies in the future gives a negative or zero
				// result.
				long pregWeek = (d.getTime() - date.getTime())
						/ (1000 * 60 * 60 * 24) / 7;
				// Narrows the long week count to the int field.
				week = Integer.parseInt(String.valueOf(pregWeek));
			} catch (ParseException e) {
				// A malformed date falls back to week 0 instead of aborting onCreate.
				week = 0;
			}
		}
		initView();
		mExpandableListView = (ExpandableListView) findViewById(R.id.listview_test_item);
		// The adapter is created here with the activity as its context. The response handlers
		// create one with the application context only if this field is still null.
		mPregnancyTestItemAdapter = new PregnancyTestItemAdapter(this);
		// This is only a placeholder; the real id arrives with the page response.
		selectedWeekId = 0;
		// Starts the full page load. week and babyBirthKind must already be set, because
		// getRequestInfo reads them to build the URI.
		mCache.viewData(new PregnancyTestItemGetter());
	}

	private void initView() {
		mImageViewHome = (ImageView) findViewById(R.id.return_tv);
		mLayoutWeek = (LinearLayout) findViewById(R.id.layout_week);
		mTextViewWeek = (TextView) findViewById(R.id.textview_week);
		textview_baby_num = (TextView) findViewById(R.id.textview_baby_num);
		layout_baby_num = (LinearLayout) findViewById(R.id.layout_baby_num);
		mImageViewHome.setOnClickListener(this);
		mLayoutWeek.setOnClickListener(this);
		layout_baby_num.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_tv:
			finish();
			break;
		case R.id.layout_baby_num:
			chooseBabyNumPopup();
			break;
		case R.id.layout_week:
			chooseWeekPopup();
			break;
		default:
			break;
		}
	}

	/**
	 * The items come from weekNameList, which stays empty until a page or week-list response
	 * arrives. Until then the dialog shows no entries.
	 */
	private void chooseWeekPopup() {
		Context context = new ContextThemeWrapper(this, R.style.inputDialog);
		weekDialog = new android.app.AlertDialog.Builder(context);
		String[] dialogStr = new String[weekNameList.size()];
		for (int i = 0; i < weekNameList.size(); i++) {
			dialogStr[i] = weekNameList.get(i);
		}
		weekDialog.setItems(dialogStr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The dialog lists the long project contents, but the label shows the short name
				// at the same index.
				mTextViewWeek.setText(shortWeekNameList.get(which));
				selectedWeekId = weekIdList.get(which);
				// selectedWeekId is assigned first because the new getter's request URI is built
				// from it.
				mCache.viewData(new SelectedPregnancyTestItemGetter());
				dialog.dismiss();
			}
		}).create().show();

	}

	private void chooseBabyNumPopup() {
		Context context = new ContextThemeWrapper(this, R.style.inputDialog);
		babyBirthDialog = new android.app.AlertDialog.Builder(context);
		String[] babyBirths = getResources().getStringArray(R.array.babyBirthsArray);
		babyBirthDialog.setItems(babyBirths, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The position the user picks in the array is stored and sent in the URI as the
				// birth kind, so the order of the array entries matters.
				babyBirthKind = which;
				textview_baby_num.setText(getResources().getStringArray(R.array.babyBirthsArray)[which]);
				mCache.viewData(new SelectedPregnancyTestItemByBabyNumGetter());
				dialog.dismiss();
			}
		}).create().show();

	}

	/**
	 * Fetches the week list for the current babyBirthKind, then chains a request for the first
	 * week's items.
	 */
	private final class SelectedPregnancyTestItemByBabyNumGetter extends
			AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// For example, babyBirthKind 2 gives the path Api/GetPregnancyList/2.
			requestInfo.setUri("Api/GetPregnancyList/" + babyBirthKind);
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what carries a Results ordinal, which is mapped back to the enum through
					// values().
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						List<ProjectContentBean> bean = JSONUtil.JSONToList(
								data, ProjectContentBean.class);
						// A null or empty list leaves the previous week lists, label and selection
						// unchanged.
						if (bean != null && bean.size() > 0) {
							weekList = bean;
							// All three lists are rebuilt together, as in the full page load.
							weekIdList = new ArrayList<Integer>();
							weekNameList = new ArrayList<String>();
							shortWeekNameList = new ArrayList<String>();
							for (ProjectContentBean week : weekList) {
								weekIdList.add(week.getProjectId());
								weekNameList.add(week.getProjectContent());
								shortWeekNameList.add(week.getName());
							}
							// The first entry of the new list becomes the current week, in both
							// the label and selectedWeekId, before its items are requested.
							String selectNow = bean.get(0).getName();
							mTextViewWeek.setText(selectNow);
							selectedWeekId = bean.get(0).getProjectId();
							mCache.viewData(
									new SelectedPregnancyTestItemGetter(), true);
						}
						break;
					// Failed and NotModified both show the same API error toast and leave the
					// screen as it was.
					case Failed:
						Toast.makeText(PregnancyTestItemActivity.this,
								getResources().getString(R.string.apiError),
								Toast.LENGTH_LONG).show();
						break;
					case NotModified:
						Toast.makeText(PregnancyTestItemActivity.this,
								getResources().getString(R.string.apiError),
								Toast.LENGTH_LONG).show();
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
	 * Loads the items for selectedWeekId and babyBirthKind and rebuilds the expandable list from
	 * them.
	 */
	private final class SelectedPregnancyTestItemGetter extends
			AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// For example, selectedWeekId 12 and babyBirthKind 1 give the path
			// Api/GetPregnancy/12/1.
			requestInfo.setUri("Api/GetPregnancy/" + String.valueOf(selectedWeekId) + "/" + babyBirthKind);
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						PregnancyTestItemBean bean = JSONUtil.JSONToObj(data,
								PregnancyTestItemBean.class);
						if (bean != null) {
							PregnancyTestItemMustBean musts = bean
									.getPregnancyProject();
							PregnancyTestItemHintBean hints = bean
									.getPreNeedAttention();
							PregnancyTestItemAdviceBean advices = bean
									.getPreDoctorAdvised();
							PregnancyTestItemNutritionalBean foods = bean
									.getPreNutritional();
							// Groups are added in the fixed order 0 to 3, and a category with a
							// null or empty list is skipped. A group's position can therefore
							// differ from its type. For example, with no hints, the advice group
							// (type 2) sits at position 1.
							List<PregnancyTestItemGroupBean> groups = new ArrayList<PregnancyTestItemGroupBean>();
							PregnancyTestItemGroupBean group = new PregnancyTestItemGroupBean();
							List<PregnancyTestItemChildBean> childs = new ArrayList<PregnancyTestItemChildBean>();
							PregnancyTestItemChildBean child = new PregnancyTestItemChildBean();
							if (musts.getProjects() != null
									&& musts.getProjects().size() > 0) {
								childs = new ArrayList<PregnancyTestItemChildBean>();
								for (PregnancyBaseBean must : musts.getProjects()) {
									child = new PregnancyTestItemChildBean();
									child.setTitle(must.getPreName());
									// Only the must-check children carry content, taken from
									// getDetect. The other three kinds get an empty content
									// string.
									child.setContent(must.getDetect());
									child.setType(0);// 必须检查项目
									childs.add(child);
								}
								group = new PregnancyTestItemGroupBean();
								group.setType(0);
								group.setTitle(getString(R.string.mustCheckItem));
								group.setSelfchilddetailvo(childs);
								groups.add(group);
							}

							if (hints.getProjects() != null
									&& hints.getProjects().size() > 0) {
								childs = new ArrayList<PregnancyTestItemChildBean>();
								// Each hint string becomes the title of its own child item.
								for (String hint : hints.getProjects()) {
									child = new PregnancyTestItemChildBean();
									child.setTitle(hint);
									child.setContent("");
									child.setType(1);// 孕期提示项目
									childs.add(child);
								}
								group = new PregnancyTestItemGroupBean();
								group.setType(1);
								group.setTitle(getString(R.string.pregnancyHintItem));
								group.setSelfchilddetailvo(childs);
								groups.add(group);
							}

							if (advices.getProjects() != null
									&& advices.getProjects().size() > 0) {
								childs = new ArrayList<PregnancyTestItemChildBean>();
								for (String advice : advices.getProjects()) {
									child = new PregnancyTestItemChildBean();
									child.setTitle(advice);
									child.setContent("");
									child.setType(2);// 医生建议项目
									childs.add(child);
								}
								group = new PregnancyTestItemGroupBean();
								group.setType(2);
								group.setTitle(getString(R.string.docAdviceItem));
								group.setSelfchilddetailvo(childs);
								groups.add(group);
							}

							if (foods.getProjects() != null
									&& foods.getProjects().size() > 0) {
								childs = new ArrayList<PregnancyTestItemChildBean>();
								for (String food : foods.getProjects()) {
									child = new PregnancyTestItemChildBean();
									child.setTitle(food);
									child.setContent("");
									child.setType(3);// 营养加添项目
									childs.add(child);
								}
								group = new PregnancyTestItemGroupBean();
								group.setType(3);
								group.setTitle(getString(R.string.nutritiousAdditionItem));
								group.setSelfchilddetailvo(childs);
								groups.add(group);
							}

							if (mPregnancyTestItemAdapter == null) {
								mPregnancyTestItemAdapter = new PregnancyTestItemAdapter(
										getApplicationContext());
							}
							// The adapter receives the freshly built list, so the previous week's
							// groups are fully replaced.
							mPregnancyTestItemAdapter.setDate(groups);
							// Setting the adapter again makes the list rebuild with all groups
							// collapsed.
							mExpandableListView.setAdapter(mPregnancyTestItemAdapter);
							mExpandableListView.setGroupIndicator(null);// 去掉默认带的箭头
							// The count is read right after setAdapter, while every group is
							// collapsed, so it equals the number of groups. Reading it once before
							// the loop keeps expandGroup from changing the bound.
							int groupCount = mExpandableListView.getCount();
							for (int i = 0; i < groupCount; i++) {// 遍历组
								mExpandableListView.expandGroup(i);
							}
						}
						break;
					case Failed:
						Toast.makeText(PregnancyTestItemActivity.this,
								getResources().getString(R.string.apiError),
								Toast.LENGTH_LONG).show();
						break;
					// A NotModified result is treated like a failure: the user sees the error
					// toast and no data is refreshed.
					case NotModified:
						Toast.makeText(PregnancyTestItemActivity.this,
								getResources().getString(R.string.apiError),
								Toast.LENGTH_LONG).show();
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
	 * The initial full page load. Its response holds both the week list for the picker and the
	 * current week's items, so one request fills the whole screen.
	 */
	private final class PregnancyTestItemGetter extends
			AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// For example, week 10 and babyBirthKind 0 give the path Api/Pregnancy/10/0.
			requestInfo.setUri("Api/Pregnancy/" + week + "/"
					+ babyBirthKind);
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						PregnancyTestItemPageBean bean = JSONUtil
								.JSONToObj(
										data,
										PregnancyTestItemPageBean.class);
						if (bean != null) {
							// The picker lists are replaced with the server's selectable weeks,
							// keeping the three lists aligned by index.
							weekList = bean.getSelects();
							weekIdList = new ArrayList<Integer>();
							weekNameList = new ArrayList<String>();
							shortWeekNameList = new ArrayList<String>();
							for (ProjectContentBean week : weekList) {
								weekIdList.add(week.getProjectId());
								weekNameList.add(week.getProjectContent());
								shortWeekNameList.add(week.getName());
							}
							// The server names the current week, and that name, not the locally
							// computed week, is what the label shows.
							String selectNow = bean.getNameNow();
							PregnancyTestItemBean pregnancy = bean.getPregnancy();
							PregnancyTestItemMustBean musts = pregnancy.getPregnancyProject();
							PregnancyTestItemHintBean hints = pregnancy.getPreNeedAttention();
							PregnancyTestItemAdviceBean advices = pregnancy.getPreDoctorAdvised();
							PregnancyTestItemNutritionalBean foods = pregnancy.getPreNutritional();
							mTextViewWeek.setText(selectNow);
							// Storing the server's selected id means a later change of birth kind
							// or week starts from the week the server chose.
							selectedWeekId = bean.getSelectNowId().intValue();
							// The grouping below follows the same rules as in
							// SelectedPregnancyTestItemGetter: a fixed type order, empty
							// categories skipped, and content only for must-check items.
							List<PregnancyTestItemGroupBean> groups = new ArrayList<PregnancyTestItemGroupBean>();
							PregnancyTestItemGroupBean group = new PregnancyTestItemGroupBean();
							List<PregnancyTestItemChildBean> childs = new ArrayList<PregnancyTestItemChildBean>();
							PregnancyTestItemChildBean child = new PregnancyTestItemChildBean();
							if (musts.getProjects() != null
									&& musts.getProjects().size() > 0) {
								childs = new ArrayList<PregnancyTestItemChildBean>();
								for (PregnancyBaseBean must : musts.getProjects()) {
									child = new PregnancyTestItemChildBean();
									child.setTitle(must.getPreName());
									child.setContent(must.getDetect());
									child.setType(0);// 必须检查项目
									childs.add(child);
								}
								group = new PregnancyTestItemGroupBean();
								group.setType(0);
								group.setTitle(getString(R.string.mustCheckItem));
								group.setSelfchilddetailvo(childs);
								groups.add(group);
							}

							if (hints.getProjects() != null
									&& hints.getProjects().size() > 0) {
								childs = new ArrayList<PregnancyTestItemChildBean>();
								for (String hint : hints.getProjects()) {
									child = new PregnancyTestItemChildBean();
									child.setTitle(hint);
									child.setContent("");
									child.setType(1);// 孕期提示项目
									childs.add(child);
								}
								group = new PregnancyTestItemGroupBean();
								group.setType(1);
								group.setTitle(getString(R.string.pregnancyHintItem));
								group.setSelfchilddetailvo(childs);
								groups.add(group);
							}

							if (advices.getProjects() != null
									&& advices.getProjects().size() > 0) {
								childs = new ArrayList<PregnancyTestItemChildBean>();
								for (String advice : advices.getProjects()) {
									child = new PregnancyTestItemChildBean();
									child.setTitle(advice);
									child.setContent("");
									child.setType(2);// 医生建议项目
									childs.add(child);
								}
								group = new PregnancyTestItemGroupBean();
								group.setType(2);
								group.setTitle(getString(R.string.docAdviceItem));
								group.setSelfchilddetailvo(childs);
								groups.add(group);
							}

							if (foods.getProjects() != null
									&& foods.getProjects().size() > 0) {
								childs = new ArrayList<PregnancyTestItemChildBean>();
								for (String food : foods.getProjects()) {
									child = new PregnancyTestItemChildBean();
									child.setTitle(food);
									child.setContent("");
									child.setType(3);// 营养加添项目
									childs.add(child);
								}
								group = new PregnancyTestItemGroupBean();
								group.setType(3);
								group.setTitle(getString(R.string.nutritiousAdditionItem));
								group.setSelfchilddetailvo(childs);
								groups.add(group);
							}

							// The adapter built in onCreate normally exists already, so this
							// fallback only matters if the field has been cleared.
							if (mPregnancyTestItemAdapter == null) {
								mPregnancyTestItemAdapter = new PregnancyTestItemAdapter(
										getApplicationContext());
							}
							mPregnancyTestItemAdapter.setDate(groups);
							mExpandableListView.setAdapter(mPregnancyTestItemAdapter);
							mExpandableListView.setGroupIndicator(null);// 去掉默认带的箭头
							int groupCount = mExpandableListView.getCount();
							// Every group starts expanded, so all items are visible without
							// tapping a header.
							for (int i = 0; i < groupCount; i++) {// 遍历组
								mExpandableListView.expandGroup(i);
							}
						}
						break;
					// On failure the week lists stay empty, which leaves the week dialog with no
					// entries.
					case Failed:
						Toast.makeText(PregnancyTestItemActivity.this,
								getResources().getString(R.string.apiError),
								Toast.LENGTH_LONG).show();
						break;
					case NotModified:
						Toast.makeText(PregnancyTestItemActivity.this,
								getResources().getString(R.string.apiError),
								Toast.LENGTH_LONG).show();
						break;
					default:
						break;
					}
					return false;
				}
			});
		}

	}
}
