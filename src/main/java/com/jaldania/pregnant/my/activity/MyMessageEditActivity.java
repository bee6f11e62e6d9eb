/*
 * Shows messages passed in by the launching Intent in edit mode, lets the user tick rows one by
 * one or all at once, and deletes the ticked ones on the server. The delete button collects the
 * checked message ids into a field and asks for confirmation. On confirm it hands a
 * DeleteMessageGetter to the DataCache, and that getter reads the same field when it builds its
 * POST body. A successful reply sets result code 1 and finishes the activity; a failed one shows
 * an error toast and keeps the screen open.
 */
package com.jaldania.pregnant.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.Listener.NoDoubleClickListener;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.Bean.MessageBBsDeleteVO;
import com.jaldania.pregnant.my.Bean.MessageBean;
import com.jaldania.pregnant.my.Bean.MyMessageBean;
import com.jaldania.pregnant.my.adapter.MyMessageAdapter;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyMessageEditActivity extends ActionBarActivity {

    private ActionBar mActionBar;
    private ListView listview;
    private MyMessageAdapter myMessageAdapter;
    private int count = 10;
    private MenuItem menuItem;
    private DataCache mCache;
    /**
     * Replaced in onCreate by the bean taken from the Intent; its message list is what the adapter
     * shows.
     */
    private MyMessageBean selectedMessages = new MyMessageBean();
    private TextView tv_select;
    private LinearLayout layout_select;
    private TextView tv_del_select;
    private LinearLayout layout_del_select;
    /**
     * Rebuilt on each delete press and read later by DeleteMessageGetter.getRequestInfo, so it
     * must be filled before that getter runs.
     */
    private List<Integer> deleteMessageIds;
    private List<MessageBean> remainBeans = new ArrayList<>();
    /**
     * Only the select-all button flips this flag; ticking single rows leaves it as it is.
     */
    private boolean allSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBarUtil.setActivityMenuColor(this);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The launching Intent must carry a MyMessageBean under the key "selectedMessage";
        // getExtras() returns null when there are no extras, so this line would then throw.
        selectedMessages = (MyMessageBean) intent.getExtras().get("selectedMessage");

        mCache = new DataCache(getApplicationContext());

        setContentView(R.layout.activity_my_message_edit);
        mActionBar = getSupportActionBar();
        ActionBarUtil.setActionBar(mActionBar, getString(R.string.myMessageTitle), true, this);

        tv_select = (TextView) this.findViewById(R.id.tv_select);
        layout_select = (LinearLayout) this.findViewById(R.id.layout_select);
        layout_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press checks every row and relabels the button as cancel; the next
                // press unchecks all rows and restores the select-all label.
                if (!allSelected) {
                    myMessageAdapter.setAllChecked();
                    allSelected = true;
                    tv_select.setText(getString(R.string.btn_cancel));
                } else {
                    myMessageAdapter.setAllUnChecked();
                    allSelected = false;
                    tv_select.setText(getString(R.string.btn_select_all));
                }

            }
        });

        tv_del_select = (TextView) this.findViewById(R.id.tv_del_select);
        layout_del_select = (LinearLayout) this.findViewById(R.id.layout_del_select);
        layout_del_select.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Ids of the ticked rows are gathered here; with nothing ticked the list stays
                // empty and no dialog is shown.
                List<MessageBean> deleteMsgs = myMessageAdapter.getChecked();
                deleteMessageIds = new ArrayList<>();
                for (MessageBean deleteMsg : deleteMsgs) {
                    deleteMessageIds.add(deleteMsg.getMessageId());
                }

                remainBeans = myMessageAdapter.getUnChecked();

                if (deleteMessageIds.size() != 0) {
                    final NormalDialog dialog = DialogUtil.setDialog(MyMessageEditActivity.this, getString(R.string.confirm_delete), new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
                    dialog.btnNum(2);
                    dialog.btnText(getString(R.string.btn_cancel), getString(R.string.btn_ok));
                    // The first listener belongs to the cancel button and only closes the dialog;
                    // the second starts the delete request through the cache and then closes the
                    // dialog.
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            mCache.viewData(new DeleteMessageGetter(), true);
                            dialog.dismiss();
                        }
                    });
                }

            }
        });

        listview = (ListView) this.findViewById(R.id.listview);
        // On a fresh onCreate the field is still null, so a new adapter is built each time the
        // activity is created.
        if (myMessageAdapter == null) {
            myMessageAdapter = new MyMessageAdapter(getApplicationContext());
        }

        // Edit mode is switched on before the adapter receives the messages from the Intent bean.
        myMessageAdapter.setEditFlg(true);
        listview.setAdapter(myMessageAdapter);
        myMessageAdapter.setMessage(selectedMessages.getMessages());

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row click toggles that row's checked state in the adapter.
                if (myMessageAdapter.getChecked(position)) {
                    myMessageAdapter.setUnChecked(position);
                } else {
                    myMessageAdapter.setChecked(position);
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/home item is handled here, by closing the activity without setting a result;
        // any other item goes to the superclass.
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
        }
        if (!ret) {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Runs the delete call for the enclosing activity. It reads deleteMessageIds from the
     * activity, so it is only created after the confirm button is pressed and that list is filled.
     */
    private final class DeleteMessageGetter extends AbstractCachedDataGetter {

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // msg.what is taken as the ordinal of a Results value; only Failed and OK are
                    // acted on, and any other value is ignored.
                    switch (Results.values()[msg.what]) {
                        case Failed:
                            Toast.makeText(MyMessageEditActivity.this, getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
                            break;
                        case OK:
                            Intent intent = new Intent();
                            // Result code 1 with an empty Intent tells the caller that the delete
                            // succeeded before this screen closes.
                            setResult(1, intent);

                            finish();
                            break;
                    }
                    return false;
                }
            });
        }

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/mybase/message/delsome");
            requestInfo.setHttpmethod(HttpMethod.POST);

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // If building the JSON throws, the exception is only printed and body stays null, and
            // that null is what gets set on the request.
            RequestBody body = null;
            try {
                MessageBBsDeleteVO deleteBean = new MessageBBsDeleteVO();
                // The ids are wrapped in a MessageBBsDeleteVO, which is turned into the JSON text
                // of the POST body.
                deleteBean.setMessageids(deleteMessageIds);

                body = RequestBody.create(JSON, JSONUtil.objectToJson(deleteBean).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestInfo.setRequestBody(body);

            // The request is passed through mCache.setHeader, and whatever that returns is what
            // this getter hands back to the cache.
            return mCache.setHeader(requestInfo);
        }
    }
}
