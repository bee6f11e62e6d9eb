/*
 * Switches one frame container between three pages picked by radio buttons: an announce page shown
 * first, a comments page, and a receive page that also shows an edit toggle in the action bar.
 * Each page fragment is made the first time its tab is chosen. Later switches hide the current
 * fragment and show the stored one rather than replacing it, so a page keeps its state across tab
 * changes. currentFragment must always point at the visible fragment, because every switch hides
 * it first.
 */
package com.jaldania.pregnant.home.yymz.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.adapter.MyReceiveAdapter;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class MyAnnounceActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Shown only on the receive tab; taps flip the receive page between edit and done modes.
	 */
	private TextView actionBarEditor;
	private RadioButton mannounceRB, mcommentsRB, meditorRB;// 公告，评论和编辑按钮；
	private FragmentTransaction fragmentTransaction;// 管理碎片的事物
	private Fragment currentFragment;// 当前所用碎片；
	private MyAnnounceFragment announceFragment;// 三个观察碎片
	private MyReceiveFragment receiveFragment;
	private MyCommentsFragment commentsFragment;
	private FragmentManager fragmentManager;
	private MyReceiveAdapter myReceiveAdapter;
	private Integer itemCnt = 10;
	private ImageView BTNcomeback;
	private MenuItem menuItem;
	/**
	 * flag comes from the intent and makes the activity open on the receive tab; flag1 tracks
	 * whether the receive page is in edit mode.
	 */
	private boolean flag, flag1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置菜单颜色
		ActionBarUtil.setActivityMenuColor(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_announce);

		flag = getIntent().getBooleanExtra("flag", false);

		mannounceRB = (RadioButton) findViewById(R.id.announce_rb);
		mcommentsRB = (RadioButton) findViewById(R.id.comments_rb);
		meditorRB = (RadioButton) findViewById(R.id.editor_rb);
		BTNcomeback = (ImageView) findViewById(R.id.BTNcomeback);
		actionBarEditor = (TextView) findViewById(R.id.actionBarEditor);
		actionBarEditor.setVisibility(View.GONE);

		mannounceRB.setOnClickListener(this);
		mcommentsRB.setOnClickListener(this);
		meditorRB.setOnClickListener(this);
		actionBarEditor.setOnClickListener(this);
		BTNcomeback.setOnClickListener(this);

		EnvManager.getInstance(getApplicationContext());
		EnvManager.setChoice(1);

		announceFragment = new MyAnnounceFragment();
		fragmentManager = getFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.MyAnnounceframe, announceFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		// Must be set before choices() runs, since every switch hides currentFragment.
		currentFragment = announceFragment;
		
		// Runs after the announce page is added, so choices(3) has a fragment to hide.
		if (flag) {
			choices(3);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the whole activity at once rather than popping the transactions that each
		// switch added to the back stack; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BTNcomeback:
			finish();
			break;
		case R.id.announce_rb:
			choices(1);
			break;
		case R.id.comments_rb:
			choices(2);
			break;
		case R.id.editor_rb:
			choices(3);
			break;
		// flag1 is assigned inside the call, so the label and the mode stay in step: from false,
		// the text becomes 完成 and editor(true) is called.
		case R.id.actionBarEditor:
			if (flag1) {
				actionBarEditor.setText("编辑");
				// receiveFragment is non-null here, because the toggle only becomes visible in
				// choices(3) after that fragment is made.
				receiveFragment.editor(flag1 = false);
			} else {
				actionBarEditor.setText("完成");
				receiveFragment.editor(flag1 = true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 1 shows the announce page, 2 the comments page and 3 the receive page; any other value
	 * changes nothing, and its begun transaction is never committed.
	 */
	private void choices(int choice) {

		// A fresh transaction is needed for each switch, because a committed transaction cannot be
		// reused; this local hides the field of the same name.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		switch (choice) {
		case 1:
			actionBarEditor.setVisibility(View.GONE);
			
			EnvManager.getInstance(getApplicationContext());
			EnvManager.setChoice(5);

			if (announceFragment.isAdded() == false) {
				announceFragment = new MyAnnounceFragment();
				fragmentTransaction.hide(currentFragment).add(
						R.id.MyAnnounceframe, announceFragment);
			} else {
				// Normal path, since onCreate already added the announce fragment.
				fragmentTransaction.hide(currentFragment).show(
						announceFragment);

			}
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			currentFragment = announceFragment;
			break;
		case 2:
			actionBarEditor.setVisibility(View.GONE);
			
			EnvManager.getInstance(getApplicationContext());
			EnvManager.setChoice(6);

			// The null check covers the first visit, when the comments page has not been made yet.
			if (commentsFragment != null && commentsFragment.isAdded()) {
				fragmentTransaction.hide(currentFragment).show(
						commentsFragment);
			} else {
				commentsFragment = new MyCommentsFragment();
				fragmentTransaction.hide(currentFragment).add(
						R.id.MyAnnounceframe, commentsFragment);
			}
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			currentFragment = commentsFragment;
			break;
		case 3:
			// The edit toggle appears only on this tab; cases 1 and 2 hide it again.
			actionBarEditor.setVisibility(View.VISIBLE);
			
			EnvManager.getInstance(getApplicationContext());
			EnvManager.setChoice(7);

			if (receiveFragment != null && receiveFragment.isAdded()) {
				fragmentTransaction.hide(currentFragment).show(
						receiveFragment);
			} else {
				receiveFragment = new MyReceiveFragment();
				fragmentTransaction.hide(currentFragment).add(
						R.id.MyAnnounceframe, receiveFragment);
			}
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			currentFragment = receiveFragment;
			break;
		default:
			break;
		}
	}

	/**
	 * Uses reflection to set the private sHasPermanentMenuKey of the context's ViewConfiguration
	 * to false, so the device is treated as having no hardware menu key and the action bar shows
	 * its overflow menu. Any reflection failure is caught and only printed.
	 */
	public static void forceShowOverflowMenu(Context context) {
		try {
			ViewConfiguration config = ViewConfiguration.get(context);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (null != menuKeyField) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
