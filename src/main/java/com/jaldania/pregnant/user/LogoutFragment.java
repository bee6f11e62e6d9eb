/*
 * Keeps one TextView in step with the login state held by DataCache. showState runs when the view
 * is built, when the fragment is shown again, and after any screen started for a result returns.
 * onClick checks that state before anything else, so no row opens its screen for a guest. Only the
 * header is started for a result, so returning from the profile refreshes the name.
 */
package com.jaldania.pregnant.user;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.comment.MyAnnounceActivity;
import com.jaldania.pregnant.home.yymz.monitor.SelectMonitorActivity;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;
import com.jaldania.pregnant.my.activity.InformationActivity;
import com.jaldania.pregnant.my.activity.MyMessageActivity;
import com.jaldania.pregnant.my.activity.MyReportActivity;
import com.jaldania.pregnant.my.activity.ServiceActivity;
import com.jaldania.pregnant.my.activity.SuggestActivity;
import com.jaldania.pregnant.wxapi.ShareActivity;

/**
 * 我的: the "my" tab of HomeActivity. A guest is sent to AppLoginActivity from every entry; a
 * user's header opens the profile (InformationActivity, whose result 1 means logged out) and the
 * rows open the messages, my posts, the monitor charts, my reports, sharing the app, the customer
 * service, the suggestions and the VIP plans.
 */
public class LogoutFragment extends Fragment implements View.OnClickListener {

    /**
     * Asked for the login state on every click and in every showState call, so a login or logout
     * made on another screen is picked up.
     */
    private DataCache mCache;
    private TextView nameTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logout, container, false);
        mCache = new DataCache(getActivity().getApplicationContext());
        nameTV = (TextView) view.findViewById(R.id.my_name);
        view.findViewById(R.id.my_header).setOnClickListener(this);
        view.findViewById(R.id.my_message).setOnClickListener(this);
        view.findViewById(R.id.my_announce).setOnClickListener(this);
        view.findViewById(R.id.my_monitor).setOnClickListener(this);
        view.findViewById(R.id.my_report).setOnClickListener(this);
        view.findViewById(R.id.my_share).setOnClickListener(this);
        view.findViewById(R.id.my_service).setOnClickListener(this);
        view.findViewById(R.id.my_suggest).setOnClickListener(this);
        view.findViewById(R.id.my_vip).setOnClickListener(this);
        // Fills the name before the view is returned, so the first frame already shows the right
        // text.
        showState();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // another tab may have logged the user in meanwhile
        if (!hidden) {
            showState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // logged in (RESULT_OK from AppLoginActivity) or logged out (1 from InformationActivity)
        showState();
    }

    /** 显示登录状态: the user's name, or the login prompt for a guest. */
    private void showState() {
        // The name comes from EnvManager; DataCache only answers whether someone is logged in.
        if (mCache.islogin()) {
            nameTV.setText(EnvManager.getInstance(getActivity().getApplicationContext()).getUserName());
        } else {
            nameTV.setText(getString(R.string.loginOrRegister));
        }
    }

    @Override
    public void onClick(View v) {
        // A guest's click on any row, the header included, opens login with request code 0. Its
        // result then reaches onActivityResult, which refreshes the name.
        if (!mCache.islogin()) {
            startActivityForResult(new Intent(getActivity(), AppLoginActivity.class), 0);
            return;
        }
        // One Intent is built here, the matching branch below sets its target class, and the
        // Intent is started once at the end.
        Intent intent = new Intent();
        if (v.getId() == R.id.my_header) {
            intent.setClass(getActivity(), InformationActivity.class);
            // Started for a result and returned early because the profile can end the session;
            // onActivityResult then shows the guest prompt.
            startActivityForResult(intent, 0);
            return;
        } else if (v.getId() == R.id.my_message) {
            intent.setClass(getActivity(), MyMessageActivity.class);
        } else if (v.getId() == R.id.my_announce) {
            intent.setClass(getActivity(), MyAnnounceActivity.class);
        } else if (v.getId() == R.id.my_monitor) {
            intent.setClass(getActivity(), SelectMonitorActivity.class);
        } else if (v.getId() == R.id.my_report) {
            intent.setClass(getActivity(), MyReportActivity.class);
        } else if (v.getId() == R.id.my_share) {
            intent.setClass(getActivity(), ShareActivity.class);
        } else if (v.getId() == R.id.my_service) {
            intent.setClass(getActivity(), ServiceActivity.class);
        } else if (v.getId() == R.id.my_suggest) {
            intent.setClass(getActivity(), SuggestActivity.class);
        } else if (v.getId() == R.id.my_vip) {
            intent.setClass(getActivity(), BuyVIPActivity.class);
            // Only the VIP row adds an extra; every other row starts its screen with a bare class.
            intent.putExtra("isFromMy", true);
        }
        // Reached by every row except the header. Each of the nine ids given this listener in
        // onCreateView has its own branch above.
        startActivity(intent);
    }
}
