package com.jaldania.pregnant.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jaldania.litesdk.android.Listener.NoDoubleClickListener;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.pregnant.R;

/**
 * 写信: the letter screen of the home tab (its "write" button, postselector, 啟動發郵件的View).
 * The user writes a subject and a letter; send hands both to a mail app of the user's choice as
 * a new mail (mailto:), where the user picks the addressee and sends it.
 */
public class PostLetter1Activity extends ActionBarActivity {

    private EditText subjectEditText;

    private EditText contentEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_letter1);
        final ActionBar actionBar = getSupportActionBar();
        ActionBarUtil.setActionBar(actionBar, getString(R.string.postLetterTitle), true, this);

        subjectEditText = (EditText) findViewById(R.id.letter_subject);
        contentEditText = (EditText) findViewById(R.id.letter_content);
        Button sendButton = (Button) findViewById(R.id.letter_send);
        sendButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_SUBJECT, subjectEditText.getText().toString());
                mail.putExtra(Intent.EXTRA_TEXT, contentEditText.getText().toString());
                startActivity(Intent.createChooser(mail, getString(R.string.postLetterChooser)));
            }
        });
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
