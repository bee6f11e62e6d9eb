/*
 * Lets the user compose a forum post with up to nine pictures and send it to the server. On start
 * it asks the server whether this patient may post, storing the answer in gag. The picture
 * selection lives in the shared static list Bimp.tempSelectBitmap, which the grid adapter reads
 * and the camera, album and delete paths change. The post menu item checks the text, asks for
 * confirmation and then either uploads the pictures first and posts with the returned group id, or
 * posts directly. Every network call goes through DataCache, and each getter's Handler receives
 * the outcome as a Results ordinal.
 */
package com.jaldania.pregnant.furama.Fragment.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.photoutil.util.Bimp;
import com.jaldania.litesdk.android.photoutil.util.FileUtils;
import com.jaldania.litesdk.android.photoutil.util.ImageItem;
import com.jaldania.litesdk.android.photoutil.util.PublicWay;
import com.jaldania.litesdk.android.photoutil.util.Res;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.SoftKeyboardState;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.litesdk.android.vo.UploadFileVO;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.furama.Fragment.data.ClassNewsEditVO;
import com.jaldania.pregnant.furama.Fragment.data.GagVO;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 发表话题页面
 */
public class DeliverKetnotActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Add-picture icon decoded once in onCreate; being public and static, it is shared across
     * instances and outlives this activity.
     */
    public static Bitmap bimap;
    /**
     * Request codes passed to startActivityForResult; onActivityResult only acts on TAKE_PICTURE.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int TAKE_ALBUM = 2;
    /* 上传图片的媒体类型 */
    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/JPEG");
    private LinearLayout addPictureLL;//添加图片区域
    private PopupWindow pop;
    private LinearLayout ll_popup;
    private View parentView;
    private GridView mGridView;
    private PictureGridAdapter mPictureGridAdapter;
    private MenuItem menuItem;
    private EditText publishEdt;
    private TextView numTv;//编辑框输入字符数
    private ImageView addPicture;//添加图片
    private TextView pictureNumTv;//已选图片数
    private Intent intent;
    /**
     * Set in photo() before the camera starts and read again in onActivityResult to rebuild the
     * same path, so both places must use the SDPATH + name + ".JPEG" form.
     */
    private String cameraFileName;//拍摄的图片文件名
    private DataCache mCache; //缓存管理
    private WaitingProgress waiting;//发表等待小圆圈
    /**
     * Null until NoTalkGetter succeeds; posting goes ahead only when it equals 1.
     */
    private Integer gag;
    /**
     * Flipped on every long press and passed on to the adapter.
     */
    private boolean isShowDelete = false;
    /**
     * Stays -1 unless an upload response supplies a file id; it is sent as imgGrpId and also built
     * into the upload URI.
     */
    private Integer GrpId = -1; //附件ID
    /**
     * True while the picture panel is open through the add-picture button; decides whether the
     * panel comes back after the soft keyboard closes.
     */
    private boolean phoneFlag = false;
    /**
     * Read from the "BbsType" extra, -1 when absent, and sent as b_styleid.
     */
    private int BbsType;//发表哪个栏目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBarUtil.setActivityMenuColor(this);
        super.onCreate(savedInstanceState);
        // Empties any selection left over from an earlier screen; the adapter constructor later
        // replaces the list with a new empty one as well.
        Bimp.tempSelectBitmap.clear();
        intent = getIntent();
        BbsType = intent.getIntExtra("BbsType", -1);
        Res.init(this);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused);
        // Registers this activity in the shared PublicWay.activityList.
        PublicWay.activityList.add(this);
        parentView = getLayoutInflater().inflate(R.layout.activity_deliver_ketnot, null);
        // While the keyboard is open the picture panel is hidden so it takes no room; on close it
        // returns only if the user had opened it (phoneFlag).
        SoftKeyboardState softKeyboardStateHelper = new SoftKeyboardState(parentView.findViewById(R.id.ontouch2));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardState.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                addPictureLL.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                if (phoneFlag) addPictureLL.setVisibility(View.VISIBLE);
            }
        });
        // Must come before initView, because findViewById only searches the content view.
        setContentView(parentView);
        mCache = new DataCache(DeliverKetnotActivity.this.getApplicationContext());
        // Starts the gag request early so the answer is likely in by the time the user posts; the
        // result arrives later in NoTalkGetter's handler.
        mCache.viewData(new NoTalkGetter());
        ActionBar bar = getSupportActionBar();
        ActionBarUtil.setActionBar(bar, getString(R.string.writeForum), true, this);
        // Has to run before the listener setup below and before init(), which use the views it
        // finds.
        initView();  //设置控件
        addPicture.setOnClickListener(this);
        init();//弹出对话框初始化配置
        publishEdt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // s is the live Editable, so by afterTextChanged temp already holds the new text.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = publishEdt.getSelectionStart();
                editEnd = publishEdt.getSelectionEnd();
                // The counter counts raw characters, spaces included, against 800, while the post
                // check strips spaces and limits at 500.
                numTv.setText(temp.length() + "/800");
                if (temp.length() > 800) {
                    final NormalDialog dialog = DialogUtil.setDialog(DeliverKetnotActivity.this, getString(R.string.overLimitSize), new TextView(DeliverKetnotActivity.this.getApplicationContext()), false, false, new EditText(DeliverKetnotActivity.this.getApplicationContext()));
                    dialog.btnNum(1);
                    // Over the limit, removes the character before the cursor through the end of
                    // the selection. The delete fires this watcher again, which reads the caret
                    // after the cut back into editStart, and so does the setText below; the second
                    // pass sees the shorter length and stops.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    publishEdt.setText(s);
                    publishEdt.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Builds the bottom popup with camera, album and cancel; each choice, or a tap on the parent1
     * background, dismisses it and clears the slide animation. It then wires the picture grid, so
     * it must run after initView has found mGridView.
     */
    public void init() {
        pop = new PopupWindow(this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with outside touch enabled, a tap outside
        // dismisses the focusable popup.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent1);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the album by implicit action; onActivityResult ignores TAKE_ALBUM, and the
                // grid is refreshed by onRestart calling update.
                Intent intent = new Intent("com.jaldania.pregnant.Album");
                startActivityForResult(intent, TAKE_ALBUM);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // A transparent selector hides the press highlight on grid cells.
        mGridView.setSelector(new ColorDrawable(0));
        mPictureGridAdapter = new PictureGridAdapter(DeliverKetnotActivity.this);
        // update() starts the background refresh before the adapter is attached.
        mPictureGridAdapter.update();
        mGridView.setAdapter(mPictureGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView2, View itemView, int position,
                                    long id) {
                // Only the trailing add tile opens the popup, since its position equals the
                // picture count; with 3 pictures the tile is position 3. Tapping a picture does
                // nothing.
                if (position == Bimp.tempSelectBitmap.size()) {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(DeliverKetnotActivity.this, R.anim.activity_translate_in));
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                }
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parentView2, View itemView, final int position,
                                           long id) {
                if (isShowDelete == true) {
                    isShowDelete = false;
                } else {
                    isShowDelete = true;
                }
                mPictureGridAdapter.setIsShowDelete(isShowDelete);
                AlertDialog.Builder builder = new AlertDialog.Builder(DeliverKetnotActivity.this);
                builder.setMessage(getString(R.string.deletePicAlert));
                builder.setTitle(getString(R.string.softtip));
                builder.setPositiveButton(getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //删除图片代码
                                ArrayList<ImageItem> mArrayList = new ArrayList<ImageItem>();
                                for (int i = 0; i < mPictureGridAdapter.getItemCount(); i++) {
                                    if (i != position) {
                                        mArrayList.add((ImageItem) mPictureGridAdapter.getItem(i));
                                    }
                                }
                                // setImg makes this new list the shared Bimp.tempSelectBitmap and
                                // redraws the grid.
                                mPictureGridAdapter.setImg(mArrayList);
                                dialog.dismiss();

                            }
                        });
                builder.setNegativeButton(getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create();
                builder.show();
                return true;
            }
        });
    }

    /**
     * 设置控件
     */
    private void initView() {
        publishEdt = (EditText) findViewById(R.id.edit_publish);//编辑框
        numTv = (TextView) findViewById(R.id.number);//记录输入字符数
        addPicture = (ImageView) findViewById(R.id.addThumIM_DeliverKetnotActivity);
        addPictureLL = (LinearLayout) findViewById(R.id.add_picture_ll);
        mGridView = (GridView) findViewById(R.id.picture_gv);
        pictureNumTv = (TextView) findViewById(R.id.picture_num_tv);
    }

    /**
     * 左上角返回按钮和 发表按钮
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home clears the shared selection so the next visit starts empty.
        if (item.getItemId() == android.R.id.home) {//点击返回键
            Bimp.tempSelectBitmap.clear();
            finish();
        } else if (item.getItemId() == R.id.post_subject) {
            // Spaces are stripped before both checks, so text of only spaces counts as empty and
            // spaces do not count toward 500; "a b" counts as 2.
            String content = publishEdt.getText().toString().replace(" ", "");
            if ("".equals(content)) {
                final NormalDialog dialog = DialogUtil.setDialog(DeliverKetnotActivity.this, getString(R.string.forumEmpty), new TextView(DeliverKetnotActivity.this.getApplicationContext()), false, false, new EditText(DeliverKetnotActivity.this.getApplicationContext()));
                dialog.btnNum(1);
            } else if (content.length() > 500) {
                final NormalDialog dialog = DialogUtil.setDialog(DeliverKetnotActivity.this, getString(R.string.overLimitSize), new TextView(DeliverKetnotActivity.this.getApplicationContext()), false, false, new EditText(DeliverKetnotActivity.this.getApplicationContext()));
                dialog.btnNum(1);
            } else {
                // Confirmation dialog: the first button only closes it, the second tries to post.
                final NormalDialog dialog = DialogUtil.setDialog(DeliverKetnotActivity.this, getString(R.string.isPublish), new TextView(DeliverKetnotActivity.this.getApplicationContext()), false, true, new EditText(getApplicationContext()));
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // Any gag value other than 1 shows the noTalk toast and nothing is
                                // sent.
                                if (gag != null && gag.intValue() == 1) {
                                    //是否有图片,上传图片
                                    if (mPictureGridAdapter.getItemCount() > 0) {
                                        waiting = new WaitingProgress(DeliverKetnotActivity.this, getString(R.string.loading));
                                        waiting.show();
                                        mCache.viewData(new UploadFileDataGetter(), true);
                                    } else {
                                        waiting = new WaitingProgress(DeliverKetnotActivity.this, getString(R.string.loading));
                                        waiting.show();
                                        mCache.viewData(new AddNewsDataGetter(), true);
                                    }
                                    dialog.dismiss();


                                } else
                                    Toast.makeText(getApplicationContext(), getString(R.string.noTalk), Toast.LENGTH_SHORT).show();

                                dialog.dismiss();
                            }
                        });


            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the posting permission with GET api/Bbs/Gag/{patientId}; on OK it parses a GagVO and
     * stores its gag. Other results, or a null parse, leave gag unchanged.
     */
    private final class NoTalkGetter extends AbstractCachedDataGetter {
        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // msg.what holds the ordinal of a Results constant.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            GagVO beans = JSONUtil.JSONToObj(data, GagVO.class);
                            if (beans != null)
                                gag = beans.getGag();
                            break;
                        default:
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
            requestInfo.setUri("api/Bbs/Gag/" + EnvManager.getInstance(DeliverKetnotActivity.this.getApplicationContext()).getPatientId());
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }
    }

    /**
     * Posts the topic as JSON: the editor text as typed (spaces kept), the patient id, GrpId and
     * BbsType. On OK it clears the selection, returns result code 1 to the caller, closes the
     * waiting dialog, finishes and shows a toast.
     */
    private final class AddNewsDataGetter extends AbstractCachedDataGetter {
        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            Bimp.tempSelectBitmap.clear();
                            Intent intent = new Intent();
                            setResult(1, intent);
                            // waiting is created on both paths that start this getter, the direct
                            // post and the upload handler, before the request is made.
                            waiting.dismiss();//添加新闻等待框
                            finish();
                            Toast.makeText(DeliverKetnotActivity.this.getApplicationContext(), getString(R.string.writeForumFinish), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            waiting.dismiss();
                            Toast.makeText(DeliverKetnotActivity.this.getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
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
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("api/discuss/bbsSend");
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");  // 提交json

            ClassNewsEditVO classNewsEditVO = new ClassNewsEditVO();
            // The patient id is narrowed to int for the VO.
            Integer patientId = (int) EnvManager.getInstance(DeliverKetnotActivity.this.getApplicationContext()).getPatientId();
            classNewsEditVO.setUserId(patientId);
            // Reads the editor when the request is built, so the text is whatever is on screen at
            // that moment.
            classNewsEditVO.setContent(publishEdt.getText().toString());
            classNewsEditVO.setImgGrpId(GrpId);
            classNewsEditVO.setB_styleid(BbsType);

            RequestBody body = null;
            try {
                body = RequestBody.create(JSON, JSONUtil.objectToJson(classNewsEditVO).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestInfo.setRequestBody(body);
            return mCache.setHeader(requestInfo);
        }
    }

    /**
     * Uploads the selected pictures as one multipart form, one part per picture named image0,
     * image1 and so on, plus a fixed title part. A picture whose part cannot be built is skipped
     * silently. With GrpId at -1 the URI is "api/Common/UploadFile/-1?PicIds=".
     */
    private final class UploadFileDataGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            MultipartBuilder builder = new MultipartBuilder();
            builder.type(MultipartBuilder.FORM);
            if (mGridView != null && mGridView.getAdapter() != null) {
                for (int i = 0; i < mPictureGridAdapter.getItemCount(); i++) {//提交照片
                    String filePath = ((ImageItem) mPictureGridAdapter.getItem(i)).getImagePath();//获取图片路径
                    try {
                        File file = new File(filePath);
                        // The part name uses the loop index and the file name; e.g. the third
                        // picture goes as "image2".
                        builder.addFormDataPart("image" + i, file.getName(), RequestBody.create(MEDIA_TYPE_JPEG, file));
                    } catch (Exception e) {
                    }
                }
            }
            builder.addFormDataPart("title", "Square Logo");
            RequestBody body = builder.build();
            requestInfo.setRequestBody(body);

            requestInfo.setUri("api/Common/UploadFile/" + String.valueOf(GrpId) + "?PicIds=");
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
                            UploadFileVO uploadFileVO = JSONUtil.JSONToObj(data, UploadFileVO.class);
                            // The returned file id goes into GrpId before chaining, because
                            // AddNewsDataGetter reads GrpId when it builds its request; if parsing
                            // gives null, the post still goes with the earlier GrpId.
                            if (uploadFileVO != null)
                                GrpId = uploadFileVO.getFileId();
                            // Chained here rather than in the menu handler, so the post waits for
                            // the upload to finish.
                            mCache.viewData(new AddNewsDataGetter());
                            break;
                        default:
                            waiting.dismiss();
                            Toast.makeText(DeliverKetnotActivity.this.getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_postsubject, menu);
        menuItem = menu.findItem(R.id.post_subject);
        menuItem.setTitle(getResources().getString(R.string.postsubject));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        // The add-picture button toggles both the panel and phoneFlag.
        if (v.getId() == R.id.addThumIM_DeliverKetnotActivity) {
            if (phoneFlag) {
                addPictureLL.setVisibility(View.GONE);
                phoneFlag = false;
            } else {
                addPictureLL.setVisibility(View.VISIBLE);
                phoneFlag = true;
            }
        }
    }

    /**
     * Grid adapter that reads Bimp.tempSelectBitmap directly: it shows the pictures followed by an
     * add tile until nine are chosen.
     */
    public class PictureGridAdapter extends BaseAdapter {
        private boolean shape;
        private boolean isShowDelete;
        private LayoutInflater inflater;
        private int selectedPosition = -1;

        public PictureGridAdapter(Context context) {
            // Replaces the shared list with a new empty one, so anything chosen before the adapter
            // is created is dropped.
            Bimp.tempSelectBitmap = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public void setIsShowDelete(boolean isShowDelete) {
            this.isShowDelete = isShowDelete;
            notifyDataSetChanged();
        }

        public void update() {
            loading();
        }

        /**
         * One extra cell for the add tile: 3 pictures give 4 cells; at 9 pictures the count stays
         * 9 and the tile disappears.
         */
        public int getCount() {
            if (Bimp.tempSelectBitmap.size() == 9) {
                return 9;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

        /**
         * Picture count without the add tile; the delete and upload loops use it so they never
         * reach the tile's index.
         */
        public int getItemCount() {
            return Bimp.tempSelectBitmap.size();
        }

        /**
         * Only valid for picture positions; the add tile's index is past the end of the list.
         */
        public Object getItem(int position) {
            return Bimp.tempSelectBitmap.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Binds a cell: the add icon for the tile position, otherwise the thumbnail, falling back
         * to the full image. As a side effect each bind refreshes the picture counter.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_listitem_gridview_addpicture, parent, false);
                holder = new ViewHolder();
                holder.mAddImage = (ImageView) convertView.findViewById(R.id.adds_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int pictureNum = Bimp.tempSelectBitmap.size();
            // Shows the picture count out of nine, e.g. "3/9".
            pictureNumTv.setText(pictureNum + "/9");
            if (getItemCount() != 0) {
                if (position == Bimp.tempSelectBitmap.size()) {
                    // RGB_565 uses two bytes per pixel instead of ARGB_8888's four, which suits
                    // the opaque icon.
                    Picasso.with(DeliverKetnotActivity.this.getApplicationContext()).load(R.drawable.icon_addpic_unfocused)
                            .config(Bitmap.Config.RGB_565)
                            .into(holder.mAddImage);
                    if (position == 9) {
                        holder.mAddImage.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        String thumbnailPath = Bimp.tempSelectBitmap.get(position).getThumbnailPath();
                        // If the thumbnail file is missing the full image is loaded instead; any
                        // exception is swallowed and the cell keeps its recycled image.
                        if (FileUtils.fileIsExists(thumbnailPath)) {
                            holder.mAddImage.setImageURI(Uri.fromFile(new File(Bimp.tempSelectBitmap.get(position).getThumbnailPath())));
                        } else {
                            holder.mAddImage.setImageURI(Uri.fromFile(new File(Bimp.tempSelectBitmap.get(position).getImagePath())));
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                Picasso.with(DeliverKetnotActivity.this.getApplicationContext()).load(R.drawable.icon_addpic_unfocused)
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.mAddImage);
            }
            return convertView;
        }

        public class ViewHolder {
            ImageView mAddImage;
            ImageView mDeleteImage;
        }

        /**
         * The list passed in becomes the shared selection itself, not a copy.
         */
        public void setImg(ArrayList<ImageItem> lt) {
            Bimp.tempSelectBitmap = lt;
            notifyDataSetChanged();
        }

        /**
         * Created with the no-argument constructor, so it is bound to the looper of the thread
         * building the adapter (the UI thread in init), and loading()'s worker thread can have
         * notifyDataSetChanged run there.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        mPictureGridAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * A worker thread adds one to Bimp.max when it differs from the selection size, then
         * always posts what=1 to redraw the grid.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {

                        Bimp.max += 1;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            }).start();
        }
    }

    public String getString(String s) {
        String path = null;
        if (s == null) {
            path = "";
        } else {
            for (int i = s.length() - 1; i > 0; i--) {
                s.charAt(i);
            }
        }

        return path;
    }

    @Override
    protected void onRestart() {
        // Refreshes the grid on return from the album or camera screens, which change the shared
        // selection.
        mPictureGridAdapter.update();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Launches the camera, telling it to save to SDPATH with the current millisecond time as the
     * name and ".JPEG" appended. If the FileUtils check reports the path missing and createSDDir
     * throws, it returns without starting the camera.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFileName = String.valueOf(System.currentTimeMillis());
        if (!FileUtils.isFileExist("")) {
            try {
                FileUtils.createSDDir("");
            } catch (Exception e) {
                return;
            }
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.SDPATH + cameraFileName + ".JPEG")));
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Only camera results are handled. A photo is added only when fewer than nine are chosen and
     * the result is RESULT_OK; if making the thumbnail throws, the photo is dropped.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    String filename = FileUtils.SDPATH + cameraFileName + ".JPEG";
                    try {
                        String thumnailPath = Bimp.getThumailPath(filename);
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setThumbnailPath(thumnailPath);
                        takePhoto.setImagePath(filename);
                        Bimp.tempSelectBitmap.add(takePhoto);
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the shared selection and finishes; the method returns true for every key, so
        // all key events are consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bimp.tempSelectBitmap.clear();
            finish();
        }
        return true;
    }
}
