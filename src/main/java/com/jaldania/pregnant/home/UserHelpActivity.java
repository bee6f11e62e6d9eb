package com.jaldania.pregnant.home;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.pregnant.R;

/**
 * Help for one topic, opened from UserHelpListActivity: "title" is the row's label (shown as the
 * screen title), "helpType" the topic, 0 to 9, whose text is the item of the same index in
 * R.array.userHelpContents.
 */
public class UserHelpActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help);
        final ActionBar actionBar = getSupportActionBar();
        ActionBarUtil.setActionBar(actionBar, getIntent().getStringExtra("title"), true, this);

        int helpType = getIntent().getIntExtra("helpType", 0);
        TextView content = (TextView) findViewById(R.id.help_content);
        content.setText(getResources().getStringArray(R.array.userHelpContents)[helpType]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
