/*
 * The RadioGroup's checked id drives showTab. mFragments keeps one fragment per TAB_IDS entry, in
 * the same order, and mCurrentFragment holds the one on screen. Fragments are tagged "tab" plus
 * their index, so after a recreate onCreate can find the ones the FragmentManager restored. A
 * receiver registered in onCreate and removed in onDestroy handles the two broadcasts.
 */
package com.jaldania.pregnant.home;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.RadioGroup;

import com.jaldania.litesdk.android.Interface.IRefreshFragment;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.school.fragment.SchoolTypeFragment;
import com.jaldania.pregnant.user.LogoutFragment;
import com.jaldania.pregnant.furama.Fragment.FuramaFragment;

/**
 * The main screen: the home, school, forum and "my" tabs. Each tab's fragment is added the first
 * time it is chosen and then only shown or hidden, so it keeps its state. Logging out
 * (RefreshViewPager) drops the fragments so that each tab is made again for the guest;
 * MainBroadcast refreshes the tabs' badges.
 */
public class HomeActivity extends ActionBarActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The order matters: index i matches case i in createTab and the tag "tab" + i.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_school, R.id.tab_furama, R.id.tab_my};

    /**
     * A null entry means that tab has not been made yet; showTab creates it lazily.
     */
    private Fragment[] mFragments = new Fragment[TAB_IDS.length];

    /**
     * This is null before the first tab is shown and after resetTabs, so showTab then has nothing
     * to hide.
     */
    private Fragment mCurrentFragment;

    private RadioGroup mTabs;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.RefreshViewPager".equals(intent.getAction())) {
                resetTabs();
            } else {
                // The filter registers only two actions, so this branch handles MainBroadcast.
                // Null entries and fragments without IRefreshFragment are skipped.
                for (Fragment fragment : mFragments) {
                    if (fragment instanceof IRefreshFragment) {
                        ((IRefreshFragment) fragment).onRefreshBadge();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // every tab draws its own title
        getSupportActionBar().hide();

        // The FragmentManager re-adds restored fragments by itself. Finding them by tag stops
        // showTab from adding a second copy, and hiding them all leaves only the tab checked below
        // visible.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (int i = 0; i < TAB_IDS.length; i++) {
                mFragments[i] = getFragmentManager().findFragmentByTag("tab" + i);
                if (mFragments[i] != null) {
                    transaction.hide(mFragments[i]);
                }
            }
            transaction.commit();
        }

        mTabs = (RadioGroup) findViewById(R.id.home_tabs);
        // The listener is set first so that the check below can reach showTab.
        mTabs.setOnCheckedChangeListener(this);
        mTabs.check(R.id.tab_home);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.RefreshViewPager");
        filter.addAction("android.intent.action.MainBroadcast");
        // From API 33 an export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // An id that matches no tab, such as -1 when nothing is checked, shows nothing.
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    /**
     * The fragment of a tab.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HomePagerFragment();
            case 1:
                return new SchoolTypeFragment();
            case 2:
                return new FuramaFragment();
            default:
                // Index 3, and any other index, gives the "my" tab.
                return new LogoutFragment();
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Hiding the old tab in the same transaction makes the switch a single commit.
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (mFragments[index] == null) {
            mFragments[index] = createTab(index);
            // The tag is what onCreate looks up after a recreate.
            transaction.add(R.id.home_content, mFragments[index], "tab" + index);
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commit();
        mCurrentFragment = mFragments[index];
    }

    private void resetTabs() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] != null) {
                transaction.remove(mFragments[i]);
                mFragments[i] = null;
            }
        }
        transaction.commit();
        // The old current fragment has just been removed, so it must not be hidden again.
        mCurrentFragment = null;
        // Only the still-checked tab is rebuilt right away; the other tabs are made again when
        // they are chosen.
        onCheckedChanged(mTabs, mTabs.getCheckedRadioButtonId());
    }
}
