/*
 * Shows a help menu of ten tappable rows and opens UserHelpActivity for the row the user picks.
 * onCreate binds each row's LinearLayout and its label TextView from activity_user_help_list. It
 * then gives every row a NoDoubleClickListener whose onNoDoubleClick builds an Intent carrying the
 * label text as "title" and a fixed integer "helpType" from 0 to 9. The receiving screen is told
 * which row was chosen only through these two extras. The action bar's Up/Home item closes the
 * screen through onOptionsItemSelected.
 */
package com.jaldania.pregnant.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldania.litesdk.android.Listener.NoDoubleClickListener;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.pregnant.R;

public class UserHelpListActivity extends ActionBarActivity {

    /**
     * Each row field is paired with the TextView declared below it, and the two ids differ only by
     * a tv_ prefix; the label's text, not a fixed string, becomes the title of the opened help
     * page.
     */
    private LinearLayout introduction_pg;

    private TextView tv_introduction_pg;

    private LinearLayout introduction_pp;

    private TextView tv_introduction_pp;

    private LinearLayout introduction_highrisk;

    private TextView tv_introduction_highrisk;

    private LinearLayout introduction_test;

    private TextView tv_introduction_test;

    private LinearLayout introduction_nc;

    private TextView tv_introduction_nc;

    private LinearLayout introduction_de;

    private TextView tv_introduction_de;

    private LinearLayout introduction_recovery;

    private TextView tv_introduction_recovery;

    private LinearLayout introduction_neonate;

    private TextView tv_introduction_neonate;
    private LinearLayout introduction_tools;

    private TextView tv_introduction_tools;
    private LinearLayout introduction_share;

    private TextView tv_introduction_share;


    /**
     * All views are looked up once here, so setContentView must run first; a row id missing from
     * the layout would make findViewById return null and the following setOnClickListener call
     * throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help_list);
        // 显示自定义的标题
        final ActionBar actionBar = getSupportActionBar();
        // The title comes from the userHelpTitle string resource, so the action bar text changes
        // with the app's localized resources.
        ActionBarUtil.setActionBar(actionBar, getString(R.string.userHelpTitle), true, this);

        introduction_pg = (LinearLayout) findViewById(R.id.introduction_pg);
        tv_introduction_pg = (TextView) findViewById(R.id.tv_introduction_pg);
        // Row 0: the label is read when the click happens, not when the listener is built, so a
        // label changed after onCreate is what the help page receives as its title.
        introduction_pg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(UserHelpListActivity.this, UserHelpActivity.class);
                intent.putExtra("title", tv_introduction_pg.getText().toString());
                // The helpType number is the only value that tells UserHelpActivity which content
                // belongs to this row; two rows given the same number would open the same help
                // type with different titles.
                intent.putExtra("helpType", 0);
                UserHelpListActivity.this.startActivity(intent);
            }
        });

        introduction_pp = (LinearLayout) findViewById(R.id.introduction_pp);
        tv_introduction_pp = (TextView) findViewById(R.id.tv_introduction_pp);
        // Row 1 repeats the row 0 pattern and differs only in its label source and its helpType of
        // 1.
        introduction_pp.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(UserHelpListActivity.this, UserHelpActivity.class);
                intent.putExtra("title", tv_introduction_pp.getText().toString());
                intent.putExtra("helpType", 1);
                UserHelpListActivity.this.startActivity(intent);
            }
        });

        introduction_highrisk = (LinearLayout) findViewById(R.id.introduction_highrisk);
        tv_introduction_highrisk = (TextView) findViewById(R.id.tv_introduction_highrisk);
        introduction_highrisk.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(UserHelpListActivity.this, UserHelpActivity.class);
                intent.putExtra("title", tv_introduction_highrisk.getText().toString());
                intent.putExtra("helpType", 2);
                UserHelpListActivity.this.startActivity(intent);
            }
        });
        introduction_test = (LinearLayout) findViewById(R.id.introduction_test);
        tv_introduction_test = (TextView) findViewById(R.id.tv_introduction_test);
        introduction_test.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(UserHelpListActivity.this, UserHelpActivity.class);
                intent.putExtra("title", tv_introduction_test.getText().toString());
                intent.putExtra("helpType", 3);
                UserHelpListActivity.this.startActivity(intent);
            }
        });
        introduction_nc = (LinearLayout) findViewById(R.id.introduction_nc);
        tv_introduction_nc = (TextView) findViewById(R.id.tv_introduction_nc);
        introduction_nc.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(UserHelpListActivity.this, UserHelpActivity.class);
                intent.putExtra("title", tv_introduction_nc.getText().toString());
                intent.putExtra("helpType", 4);
                UserHelpListActivity.this.startActivity(intent);
            }
        });
        introduction_de = (LinearLayout) findViewById(R.id.introduction_de);
        tv_introduction_de = (TextView) findViewById(R.id.tv_introduction_de);
        introduction_de.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(UserHelpListActivity.this, UserHelpActivity.class);
                intent.putExtra("title", tv_introduction_de.getText().toString());
                intent.putExtra("helpType", 5);
                UserHelpListActivity.this.startActivity(intent);
            }
        });
        introduction_recovery = (LinearLayout) findViewById(R.id.introduction_recovery);
        tv_introduction_recovery = (TextView) findViewById(R.id.tv_introduction_recovery);
        introduction_recovery.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(UserHelpListActivity.this, UserHelpActivity.class);
                intent.putExtra("title", tv_introduction_recovery.getText().toString());
                intent.putExtra("helpType", 6);
                UserHelpListActivity.this.startActivity(intent);
            }
        });
        introduction_neonate = (LinearLayout) findViewById(R.id.introduction_neonate);
        tv_introduction_neonate = (TextView) findViewById(R.id.tv_introduction_neonate);
        // Rows 2 to 6 above follow the same pattern with helpType 2 to 6 in the order they are
        // wired; this row sends 7.
        introduction_neonate.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(UserHelpListActivity.this, UserHelpActivity.class);
                intent.putExtra("title", tv_introduction_neonate.getText().toString());
                intent.putExtra("helpType", 7);
                UserHelpListActivity.this.startActivity(intent);
            }
        });
        introduction_tools = (LinearLayout) findViewById(R.id.introduction_tools);
        tv_introduction_tools = (TextView) findViewById(R.id.tv_introduction_tools);
        introduction_tools.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(UserHelpListActivity.this, UserHelpActivity.class);
                intent.putExtra("title", tv_introduction_tools.getText().toString());
                intent.putExtra("helpType", 8);
                UserHelpListActivity.this.startActivity(intent);
            }
        });
        introduction_share = (LinearLayout) findViewById(R.id.introduction_share);
        tv_introduction_share = (TextView) findViewById(R.id.tv_introduction_share);
        // The last row sends helpType 9, the highest value in use; a new row would take 10 and
        // need its own LinearLayout and tv_ TextView ids in the layout.
        introduction_share.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(UserHelpListActivity.this, UserHelpActivity.class);
                intent.putExtra("title", tv_introduction_share.getText().toString());
                intent.putExtra("helpType", 9);
                UserHelpListActivity.this.startActivity(intent);
            }
        });

    }

    /**
     * Only the Up/Home item is handled. It finishes this activity, and since the case has no break
     * or return it still reaches the superclass call, whose result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:// Respond to the action bar's Up/Home button
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
