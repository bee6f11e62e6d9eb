/*
 * Shows a month calendar of basal body temperature records, lets the user page between months, and
 * enters, edits or clears one day's temperature and menses tag through dialogs. Each page change
 * builds a new BbtAdapter for the 42-cell grid, shows the shielding layer and fetches all records
 * through BbtMainGetter, whose handler maps them onto the grid's dates and dismisses the layer. A
 * grid tap stores the day, value and tag in fields, then picks which dialog to open from the last
 * record and the day gap. Confirming posts those fields through PutBbtInfoGetter, and the reset
 * path posts ClearBbtInfoGetter; both reload the month on success. Whether onCreate shows the tip
 * and notes dialogs depends on two persisted flags in EnvManager.
 */
package com.jaldania.pregnant.home.PreparePregnant.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.Listener.NoDoubleClickListener;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.dialog.CursorShineUntil;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.ShieldingLayer;
import com.jaldania.pregnant.home.PreparePregnant.Adapter.BbtAdapter;
import com.jaldania.pregnant.home.PreparePregnant.Bean.PreparePregnantBbtBean;
import com.jaldania.pregnant.home.PreparePregnant.Bean.PreparePregnantPostBbtBean;
import com.jaldania.pregnant.home.PreparePregnant.Bean.TemInitialsBean;
import com.jaldania.pregnant.home.gwpg.summarize.VO.DialogBean;
import com.jaldania.pregnant.home.gwpg.summarize.adapter.SaveReportAdapter;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All network getters are inner classes, so their handlers read and write this activity's fields
 * directly, such as clickDay, inputCurrentBbt, beans and calV.
 */
public class BbtActivity extends ActionBarActivity {
    private TextView textview_input_completely;
    private TextView tvMonth;// 显示月份
    private ImageView preMonth;// 上月
    private ImageView nextMonth;// 下月
    private ActionBar actionBar;

    private TextView tv_current_bbt;
    private TextView tv_mc_mark;

    /**
     * mcMarkList and mcMarkIdList are parallel arrays: the label at index n in the chooser belongs
     * to the tag at index n, so both are always replaced together.
     */
    private AlertDialog.Builder mcMarkDialog;
    private String[] mcMarkList;
    private Enums.MensesTagging[] mcMarkIdList;

    /**
     * Selects the content layout in diaglog; 2 is the only value assigned in this class, by
     * dialogNotesGetter.
     */
    private int layout;
    /**
     * Mirrors the persisted disclaimer flag; while false, onCreate fetches user notes, and the
     * disclaimer checkbox toggles it and writes it back.
     */
    private boolean checkBoxflag;
    private DataCache mCache;
    /**
     * Persisted switch for the usage tip dialog, set to false when the user ticks its checkbox and
     * presses OK.
     */
    private boolean isBbtDialogDisplay;
    /**
     * Blocking overlay shown before every request except the notes fetch; successful put and clear
     * responses leave it up until the follow-up BbtMainGetter response dismisses it.
     */
    private ShieldingLayer locking;

    /**
     * Today's year, month and day, fixed in onCreate; the adapter offsets from them by jumpMonth.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;

    /**
     * Selected day as yyyy-MM-dd, zero padded; used in the future-day check, the clear URI, the
     * reset prompt and the put body.
     */
    private String clickDay;

    // 存放今天的日期
    private String currentDate = "";
    /**
     * Turns horizontal flings on the grid into month changes; created in onCreate before the first
     * addGridView binds it.
     */
    private GestureDetector gestureDetector = null;
    /**
     * Static, so its value is shared by every instance; onCreate resets it to 0 so each new screen
     * opens on the current month.
     */
    private static int jumpMonth = 0; // 跳转月数
    /**
     * Nothing in this class assigns it besides the initializer, so the adapter always receives 0
     * here.
     */
    private static int jumpYear = 0; // 跳转年数
    /**
     * Adapter for the visible month; replaced on each page change, and getter handlers read
     * whichever adapter is current when the response arrives.
     */
    private BbtAdapter calV = null;
    private GridView gridView = null;
    /**
     * Last tapped grid position, read later by the gap dialog's second button.
     */
    private int item = -1;
    /**
     * Per-cell values for the 42 grid positions, indices 0 to 41, rebuilt on every BbtMainGetter
     * success and handed to the adapter.
     */
    private BigDecimal[] currentBbt = new BigDecimal[42];
    private Enums.MensesTagging[] mcMark = new Enums.MensesTagging[42];
    /**
     * Tag for the tapped day: preset from the adapter on tap, replaced by chooseMcMark, and sent
     * by PutBbtInfoGetter.
     */
    private Enums.MensesTagging selectedMcMark = null;

    /**
     * Temperature for the tapped day, rounded to one decimal by editDegree; null means no value
     * has been entered.
     */
    private BigDecimal inputCurrentBbt = null;


    /**
     * Latest parsed Temperature response; its getTemInitials() list drives both the grid contents
     * and the tap logic.
     */
    private PreparePregnantBbtBean beans = new PreparePregnantBbtBean();

    private boolean isClickOk = false;

    /**
     * True when the dialog opened with an existing value or tag; if it is still false on confirm,
     * isClickOk is set.
     */
    private boolean editFlg = false;


    /**
     * Sent as gapFlg; true only when the input dialog was reached from the gap dialog's second
     * button, since every other path to popupInputDialog sets it false first.
     */
    private boolean isGap = false;

    /**
     * Set from the put response's IsAll field and consumed once by the next BbtMainGetter success,
     * which shows the canGuide toast and resets it.
     */
    private boolean isAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBarUtil.setActivityMenuColor(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_pregnant_bbt);
        actionBar = getSupportActionBar();
        ActionBarUtil.setActionBar(actionBar, getString(R.string.basalbodytemperature), true, BbtActivity.this);
        // Read once here; later changes come only through the disclaimer checkbox in diaglog.
        checkBoxflag = EnvManager.getInstance(getApplicationContext()).isCheckBoxFlag();
        locking = new ShieldingLayer(this);
        isBbtDialogDisplay = EnvManager.getInstance(getApplicationContext()).getIsBbtDialogDisplay();
        // 得到当前的日期
        Date date = new Date();
        // The unpadded yyyy-M-d pattern splits on "-" into year, month and day, which parseInt
        // reads directly.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

        currentDate = sdf.format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);


        tv_current_bbt = (TextView) findViewById(R.id.tv_current_bbt);
        tv_mc_mark = (TextView) findViewById(R.id.tv_mc_mark);
        textview_input_completely = (TextView) findViewById(R.id.textview_input_completely);

        tvMonth = (TextView) findViewById(R.id.tv_month);

        mcMarkList = new String[]{getString(R.string.noMc),
                getString(R.string.startMc),
                getString(R.string.manyMc),
                getString(R.string.littleMc)};
        // Initial full set; chooseMcMark overwrites both arrays before each chooser opens.
        mcMarkIdList = new Enums.MensesTagging[]{Enums.MensesTagging.无月经,
                Enums.MensesTagging.月经见血日,
                Enums.MensesTagging.经量多,
                Enums.MensesTagging.经量少};

        mCache = new DataCache(getApplicationContext());

        gestureDetector = new GestureDetector(getApplicationContext(),
                new GestureDetector.OnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        // The threshold is 120 pixels of horizontal travel: a finger moving left
                        // by more than that goes to the next month, and moving right goes to the
                        // previous one; shorter flings are not consumed.
                        if (e1.getX() - e2.getX() > 120) {
                            // 向左滑动

                            doPreNextPage(1);
                            return true;
                        } else if (e1.getX() - e2.getX() < -120) {
                            // 向右滑动

                            doPreNextPage(-1);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }
                });

        // Must run before doPreNextPage(0) below, otherwise an offset left by an earlier instance
        // would carry over through the static field.
        jumpMonth = 0;

        // The tip dialog and the notes request are independent, so both may appear over the
        // calendar at once.
        if (isBbtDialogDisplay) {
            diaglogtishi();
        }

        // Notes are fetched only while the disclaimer is unticked; the handler checks the
        // persisted flag again before showing them.
        if (!checkBoxflag) {
            mCache.viewData(new dialogNotesGetter(), true);
        }
        // 显示当前月日历
        doPreNextPage(0);


        preMonth = (ImageView) findViewById(R.id.left_img);
        nextMonth = (ImageView) findViewById(R.id.right_img);
        preMonth.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                doPreNextPage(-1);
            }
        });
        nextMonth.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                doPreNextPage(1);
            }
        });
    }

    /**
     * Page change entry point: flg 1 moves forward one month, -1 moves back, and any other value,
     * such as 0, redraws the current offset. The order matters: jumpMonth changes before the new
     * adapter is built from it, the title reads the new adapter, and the fetch runs last so its
     * handler maps records onto the new adapter's dates.
     */
    private void doPreNextPage(int flg) {
        addGridView(); // 添加一个gridview
        if (flg == 1) {
            jumpMonth++; // 下一个月
        } else if (flg == -1) {
            jumpMonth--; // 上一个月
        }

        calV = new BbtAdapter(this, this.getResources(), jumpMonth, jumpYear,
                year_c, month_c, day_c);

        gridView.setAdapter(calV);
        addTextToTopTextView(tvMonth); // 移动到下一月后，将当月显示在头标题中
        // The overlay stays until BbtMainGetter's handler dismisses it on either outcome.
        locking.show();
        mCache.viewData(new BbtMainGetter(), true);
    }

    /**
     * 在头标题中显示当前页的年月
     *
     * @param view TextView
     */
    public void addTextToTopTextView(TextView view) {
        // 显示当前年月
        StringBuffer textDate = new StringBuffer();
        // Shows the adapter's displayed year and month with the picker's year and month suffixes,
        // so calV must already be the new adapter when this runs.
        textDate.append(calV.getShowYear()).append(getString(R.string.pickerview_year))
                .append(calV.getShowMonth()).append(getString(R.string.pickerview_month)).append("\t");
        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD); // 设置显示为加粗体
    }


    /**
     * 添加gridview
     */
    private void addGridView() {
        // Runs on every page change and binds the touch and item listeners again on the same grid,
        // replacing the previous ones.
        gridView = (GridView) findViewById(R.id.gridview);
        // 手势事件
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result lets a consumed fling end the touch, while other
                // touches still reach the grid as taps.
                return gestureDetector.onTouchEvent(event);
            }
        });
        // 长按事件
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0,
                                           View arg1, int position, long arg3) {
                Toast.makeText(getApplication(), "position=" + position,
                        Toast.LENGTH_LONG).show();
                // Returning true consumes the long press, so the grid does not also deliver an
                // item click for it.
                return true;
            }
        });
        // 点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The position is kept in a field because the gap dialog's button runs later and
                // reopens input for this same cell.
                item = position;
                calV.setClickTemp(position);

                int[] date = calV.getDateByClickItem(item);
                // Zero padding gives clickDay the same shape as yyyy-MM-dd, so the string
                // compareTo below orders days correctly: day "09" sorts before "10", whereas an
                // unpadded "9" would sort after it.
                clickDay = date[0] + "-" + StringUtils.leftZero(date[1]) + "-" + StringUtils.leftZero(date[2]);
                // Preloads the tapped cell's stored value and tag, so the dialog opens in edit
                // mode when either exists.
                inputCurrentBbt = calV.getCurrentBbt(position);
                selectedMcMark = calV.getMcMark(position);

                Date nowDate = new Date();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String strToday = sdf.format(nowDate);

                try {
                    // Days after today get a one-button notice and no input dialog.
                    if (clickDay.compareTo(strToday) > 0) {
                        // 今天以后的日期，不可以输入
                        DialogUtil.setDialog(BbtActivity.this, getString(R.string.futureCannotInput), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext())).btnNum(1);
                    } else if (beans == null || beans.getTemInitials() == null || beans.getTemInitials().size() <= 0) {
                        // 首次进入,弹出输入框（基础体温输入）
                        isGap = false;
                        // With no records at all, flg 1 limits the tag chooser to 月经见血日 alone.
                        popupInputDialog(position, 1);
                    } else {
                        // A cell that already has a value opens for editing with flg 0, the full
                        // tag list, without any gap check.
                        if (inputCurrentBbt != null) {
                            isGap = false;
                            popupInputDialog(position, 0);
                        } else {
                            // The last element of getTemInitials() is treated as the most recent
                            // record; its tag and day decide which tags may follow.
                            Enums.MensesTagging mcMark = beans.getTemInitials().get(beans.getTemInitials().size() - 1).getMensesTag();
                            String lastInputDay = beans.getTemInitials().get(beans.getTemInitials().size() - 1).getDay();

                            // Both days are parsed with the same yyyy-MM-dd pattern, so their
                            // difference counts whole calendar days.
                            dateLastInputDay = sdf.parse(lastInputDay);
                            dateClickDay = sdf.parse(clickDay);

                            // Day difference from milliseconds, rounded to the nearest whole day
                            // so a DST shift between the two dates does not change the count.
                            long pregCnt = Math.round((dateClickDay.getTime() - dateLastInputDay.getTime()) / (1000.0 * 3600 * 24));
                            // Example: a last record two days before the tapped day gives pregCnt
                            // 2, which opens the gap dialog; one day before gives 1 and goes to
                            // the tag-continuation branch. A count of 0 or less opens no dialog.
                            if (pregCnt > 1) {// 记录有跳日，弹出不完整提示对话框
                                isGap = true;
                                // The first button only closes the notice; the second starts a
                                // fresh entry with flg 1 and keeps isGap true so the post carries
                                // gapFlg.
                                final NormalDialog dialog = DialogUtil.setDialog(BbtActivity.this, getString(R.string.notComplete), new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.btnNum(2);
                                dialog.btnText(getString(R.string.doComplete), getString(R.string.nextCycle));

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
                                                popupInputDialog(item, 1);
                                                dialog.dismiss();
                                            }
                                        });
                            } else if (pregCnt == 1) {
                                //记录没有跳日,重复月经判断
                                isGap = false;
                                // Continuation rules from the previous record's tag: after 月经见血日
                                // only 经量多 or 经量少 (flg 4); after 经量多 or 经量少 anything but 月经见血日
                                // (flg 2); after 无月经 either 无月经 or 月经见血日 (flg 3). Any other tag
                                // opens nothing.
                                if (mcMark == Enums.MensesTagging.月经见血日) {
                                    popupInputDialog(position, 4);
                                } else if (mcMark == Enums.MensesTagging.经量多 || mcMark == Enums.MensesTagging.经量少) {
                                    popupInputDialog(position, 2);
                                } else if (mcMark == Enums.MensesTagging.无月经) {
                                    popupInputDialog(position, 3);
                                }
                            }
                        }
                    }
                } catch (ParseException e) {
                }
            }
        });
    }

    /**
     * Parsed days from the tap handler, the last record's day and the tapped day; they are fields
     * but are read only inside that handler.
     */
    Date dateClickDay;
    Date dateLastInputDay;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the input dialog for one cell from inputCurrentBbt and selectedMcMark, which the
     * caller sets beforehand. flg is passed on to chooseMcMark to limit the tag list. The dialog
     * edits those fields in place, so confirming sends whatever they hold at that moment.
     */
    private void popupInputDialog(final int position, int flg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_bbt_input);

        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);

        final LinearLayout layout_current_bbt = (LinearLayout) window.findViewById(R.id.layout_current_bbt);
        final TextView textview_current_bbt = (TextView) window.findViewById(R.id.textview_current_bbt);
        final LinearLayout layout_mc_mark = (LinearLayout) window.findViewById(R.id.layout_mc_mark);
        final TextView textview_mc_mark = (TextView) window.findViewById(R.id.textview_mc_mark);
        ImageView iv_delete = (ImageView) window.findViewById(R.id.iv_delete);
        Button btnOK = (Button) window.findViewById(R.id.btnOK);
        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);
        Button btnReset = (Button) window.findViewById(R.id.btnReset);

        editFlg = false;
        // An existing value shows Reset and the delete icon instead of Cancel, and counts as an
        // edit.
        if (inputCurrentBbt != null) {
            // ######0.0 keeps at least one integer digit and exactly one decimal, so 36.5 shows as
            // "36.5" and 36 as "36.0".
            DecimalFormat df = new DecimalFormat("######0.0");
            textview_current_bbt.setText(df.format(inputCurrentBbt));
            tv_current_bbt.setText(df.format(inputCurrentBbt) + getString(R.string.currentBbtUnit));
            btnReset.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);
            iv_delete.setVisibility(View.VISIBLE);
            editFlg = true;
        } else {
            textview_current_bbt.setText("");
            tv_current_bbt.setText("");
            btnReset.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.GONE);
        }

        // An existing tag is shown as text, but no click listener is attached, so a stored day's
        // tag cannot be changed from this dialog.
        if (selectedMcMark != null) {
            editFlg = true;
            if (selectedMcMark == Enums.MensesTagging.无月经) {
                textview_mc_mark.setText(getString(R.string.noMc));
                tv_mc_mark.setText(getString(R.string.noMc));
            } else if (selectedMcMark == Enums.MensesTagging.月经见血日) {
                textview_mc_mark.setText(getString(R.string.startMc));
                tv_mc_mark.setText(getString(R.string.startMc));
            } else if (selectedMcMark == Enums.MensesTagging.经量多) {
                textview_mc_mark.setText(getString(R.string.manyMc));
                tv_mc_mark.setText(getString(R.string.manyMc));
            } else if (selectedMcMark == Enums.MensesTagging.经量少) {
                textview_mc_mark.setText(getString(R.string.littleMc));
                tv_mc_mark.setText(getString(R.string.littleMc));
            } else {
                textview_mc_mark.setText("");
                tv_mc_mark.setText("");
            }
        } else {
            textview_mc_mark.setText("");
            tv_mc_mark.setText("");
            // Only an untagged day gets the chooser, restricted by flg.
            layout_mc_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseMcMark(textview_mc_mark, flg);
                }
            });
        }

        // The value row is editable in both new and edit mode.
        layout_current_bbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDegree(textview_current_bbt);
            }
        });

        tv_title.setText(getString(R.string.bbtInputHint));

        btnOK.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Validation runs on the displayed texts; a missing value or tag hides this dialog
                // behind a notice whose button shows the same dialog again, so what was entered is
                // kept.
                if (TextUtils.isEmpty(textview_current_bbt.getText())) {
                    alertDialog.dismiss();
                    final NormalDialog dialog = DialogUtil.setDialog(BbtActivity.this, getString(R.string.mustInput) + getString(R.string.currentBbt), new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.btnNum(1);
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    alertDialog.show();
                                }
                            });
                } else if (TextUtils.isEmpty(textview_mc_mark.getText())) {
                    alertDialog.dismiss();
                    final NormalDialog dialog = DialogUtil.setDialog(BbtActivity.this, getString(R.string.mustSelect) + getString(R.string.mcMark), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.btnNum(1);
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    alertDialog.show();
                                }
                            });
                } else {
                    //呼叫API
                    DecimalFormat df = new DecimalFormat("######0.0");
                    // The value text is filled only together with inputCurrentBbt, by the preload
                    // or by editDegree, so a non-empty text means the field holds the value shown.
                    tv_current_bbt.setText(df.format(inputCurrentBbt) + getString(R.string.currentBbtUnit));

                    if (selectedMcMark != null) {
                        if (selectedMcMark == Enums.MensesTagging.无月经) {
                            tv_mc_mark.setText(getString(R.string.noMc));
                        } else if (selectedMcMark == Enums.MensesTagging.月经见血日) {
                            tv_mc_mark.setText(getString(R.string.startMc));
                        } else if (selectedMcMark == Enums.MensesTagging.经量多) {
                            tv_mc_mark.setText(getString(R.string.manyMc));
                        } else if (selectedMcMark == Enums.MensesTagging.经量少) {
                            tv_mc_mark.setText(getString(R.string.littleMc));
                        } else {
                            tv_mc_mark.setText("");
                        }
                    } else {
                        tv_mc_mark.setText("");
                    }


                    // Updates the tapped cell in the adapter at once; the reload after a
                    // successful post then replaces all cells with the server's data.
                    calV.setOneKind(position, selectedMcMark, inputCurrentBbt);
                    locking.show();
                    // isClickOk is set only for a day that had neither a value nor a tag when the
                    // dialog opened.
                    if (!editFlg) {
                        isClickOk = true;
                    }

                    // PutBbtInfoGetter builds its body from clickDay, isGap, inputCurrentBbt and
                    // selectedMcMark, so these hold the confirmed entry here.
                    mCache.viewData(new PutBbtInfoGetter(), true);
                    alertDialog.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Reset asks for confirmation with a prompt naming clickDay and saying later records are
        // cleared as well. Its first button returns to the input dialog; the second posts
        // ClearBbtInfoGetter under the overlay.
        btnReset.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                alertDialog.dismiss();

                final NormalDialog dialog = DialogUtil.setDialog(BbtActivity.this, "是否清除" + clickDay + "的记录,之后的记录将全部清除", new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
                dialog.setCanceledOnTouchOutside(false);
                dialog.btnNum(2);
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                alertDialog.show();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                locking.show();
                                mCache.viewData(new ClearBbtInfoGetter(), true);
                            }
                        });
            }
        });

        // The delete icon only closes the dialog; clearing goes through Reset.
        iv_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Opens a numeric entry for the value that accepts digits and a decimal point, at most 4
     * characters. An accepted entry must be above 34 and below 38; it is rounded to one decimal
     * and written both to the dialog text and to inputCurrentBbt. Out-of-range entries show an
     * error and leave both unchanged, and an empty entry clears both.
     */
    private void editDegree(final TextView textview_current_bbt) {
        final EditText et1 = new EditText(getApplicationContext());
        CursorShineUntil.setCursorShine(et1, R.color.cursor);
        et1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        StringUtils.setPricePoint(et1, 1);
        et1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        final NormalDialog dialog = DialogUtil.setDialog(BbtActivity.this,
                getResources().getString(R.string.currentBbt) + "(" + getResources().getString(R.string.currentBbtUnit) + ")",
                textview_current_bbt, true, true, et1);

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
                        if (!TextUtils.isEmpty(et1.getText())) {
                            // Example: 36.5 passes both checks and is stored as BigDecimal 36.5,
                            // while exactly 38 or 34 is rejected because both bounds are
                            // exclusive.
                            double degree = Double.parseDouble(et1.getText().toString());
                            if (degree >= 38) {
                                final NormalDialog dialog = DialogUtil.setDialog(BbtActivity.this, getString(R.string.degreeInputError38), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
                                dialog.btnNum(1);
                            } else if (degree <= 34) {
                                final NormalDialog dialog = DialogUtil.setDialog(BbtActivity.this, getString(R.string.degreeInputError34), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
                                dialog.btnNum(1);
                            } else {
                                DecimalFormat df = new DecimalFormat("######0.0");
                                textview_current_bbt.setText(df.format(Double.valueOf(et1.getText().toString())));
                                // The BigDecimal is built from the formatted string, so it carries
                                // exactly the one decimal digit that is shown.
                                inputCurrentBbt = new BigDecimal(df.format(Double.valueOf(et1.getText().toString())));
                            }
                        } else {
                            textview_current_bbt.setText("");
                            inputCurrentBbt = null;
                        }

                        // This dismisses the entry dialog, not the error notice declared inside
                        // the branches, so the entry closes on every outcome.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Replaces mcMarkList and mcMarkIdList for the given flg, then shows them as a list. flg 0
     * offers all four tags, 1 only 月经见血日, 2 all but 月经见血日, 3 无月经 or 月经见血日, and 4 经量多 or 经量少; any
     * other flg keeps the previous arrays.
     */
    private void chooseMcMark(final TextView textview_mc_mark, int flg) {
        if (flg == 0) {
            mcMarkList = new String[]{getString(R.string.noMc), getString(R.string.startMc), getString(R.string.manyMc), getString(R.string.littleMc)};
            mcMarkIdList = new Enums.MensesTagging[]{Enums.MensesTagging.无月经, Enums.MensesTagging.月经见血日, Enums.MensesTagging.经量多, Enums.MensesTagging.经量少};
        } else if (flg == 1) {
            mcMarkList = new String[]{getString(R.string.startMc)};
            mcMarkIdList = new Enums.MensesTagging[]{Enums.MensesTagging.月经见血日};
        } else if (flg == 2) {
            mcMarkList = new String[]{getString(R.string.noMc), getString(R.string.manyMc), getString(R.string.littleMc)};
            mcMarkIdList = new Enums.MensesTagging[]{Enums.MensesTagging.无月经, Enums.MensesTagging.经量多, Enums.MensesTagging.经量少};
        } else if (flg == 3) {
            mcMarkList = new String[]{getString(R.string.noMc), getString(R.string.startMc)};
            mcMarkIdList = new Enums.MensesTagging[]{Enums.MensesTagging.无月经, Enums.MensesTagging.月经见血日};
        } else if (flg == 4) {
            mcMarkList = new String[]{getString(R.string.manyMc), getString(R.string.littleMc)};
            mcMarkIdList = new Enums.MensesTagging[]{Enums.MensesTagging.经量多, Enums.MensesTagging.经量少};
        }

        mcMarkDialog = new AlertDialog.Builder(this);
        mcMarkDialog.setTitle(getResources().getString(R.string.mcMark)).setItems(mcMarkList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes both parallel arrays, so the label written to the dialog and the
                // tag stored in selectedMcMark stay matched.
                textview_mc_mark.setText(mcMarkList[which]);
                selectedMcMark = mcMarkIdList[which];
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Shows the usage tip; ticking its checkbox before OK persists false, so later onCreate calls
     * skip it, and leaving it unticked changes nothing.
     */
    private void diaglogtishi() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_bbt_tip);

        Button btnOK = (Button) window.findViewById(R.id.btnOK);

        final CheckBox checkBox = (CheckBox) window.findViewById(R.id.checkbox_notips);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    EnvManager.getInstance(getApplicationContext()).setIsBbtDialogDisplay(false);
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows the notes list in a dialog chosen by the layout field, posted to the UI thread through
     * runOnUiThread. Layout 2 adds the disclaimer checkbox; the list is filled through
     * SaveReportAdapter from usernotesVO.
     */
    private void diaglog(final List<DialogBean> usernotesVO, final String titleText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final List<DialogBean> usernotes = usernotesVO;
                String title = titleText;
                final AlertDialog alertDialog = new AlertDialog.Builder(BbtActivity.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                Window window = alertDialog.getWindow();
                // 设置显示的内容
                switch (layout) {
                    case 1:
                        window.setContentView(R.layout.dialog_tishi);
                        break;
                    case 2:
                        window.setContentView(R.layout.dialog_mianze);
                        final CheckBox checkBox = (CheckBox) window.findViewById(R.id.checkBox);

                        // The box is checked or unchecked by hand from checkBoxflag, so the view,
                        // the field and the stored flag change together on each tap.
                        checkBox.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                if (checkBoxflag) {
                                    checkBox.setChecked(false);
                                    checkBoxflag = false;
                                    EnvManager.getInstance(getApplicationContext()).setCheckBoxFlag(false);
                                } else {
                                    checkBox.setChecked(true);
                                    checkBoxflag = true;
                                    EnvManager.getInstance(getApplicationContext()).setCheckBoxFlag(true);
                                }
                            }
                        });
                        break;
                    case 0:
                        Toast.makeText(BbtActivity.this, getResources().getString(R.string.nodata), Toast.LENGTH_LONG).show();
                        break;
                }
                TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
                tv_title.setText(title);
                final SaveReportAdapter dialogadapter = new SaveReportAdapter(getApplicationContext());

                ListView listview = (ListView) window.findViewById(R.id.tv_dialog_message);


                listview.setAdapter(dialogadapter);

                dialogadapter.setContents(usernotes);

                Button btnOK = (Button) window.findViewById(R.id.btnOK);

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Fetches the user notes from onCreate. On success every note gets color 1, and the dialog
     * opens only for a non-empty list while the stored disclaimer flag is still false; a failure
     * only shows a toast, and the overlay is not involved.
     */
    private final class dialogNotesGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("Api/usernotes");
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // msg.what carries a Results ordinal, which values() maps back to the
                    // constant.
                    switch (Results.values()[msg.what]) {
                        case Failed:
                            Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;
                        case OK:
                            String data = msg.getData().getString("result");
                            List<DialogBean> list = JSONUtil.JSONToList(data, DialogBean.class);
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setColor(1);
                                }
                            }
                            if (list != null && list.size() != 0) {
                                if (!EnvManager.getInstance(getApplicationContext()).isCheckBoxFlag()) {
                                    layout = 2;
                                    diaglog(list, getString(R.string.softtip));
                                }
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    //手动清除bbt信息
    private final class ClearBbtInfoGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            // Posts an empty JSON object to the clear path ending in clickDay, so a tap must have
            // set clickDay first.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("Api/ForPregnancy/clear/" + clickDay);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
            requestInfo.setRequestBody(body);
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            // On success the overlay stays up; the reload's handler dismisses it
                            // after redrawing the grid.
                            mCache.viewData(new BbtMainGetter(), true);
                            break;
                        case BadRequest:
                            final NormalDialog dialog = DialogUtil.setDialog(BbtActivity.this, getString(R.string.cannotDeleteOrUpdate),
                                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
                            dialog.setCanceledOnTouchOutside(false);
                            locking.dismiss();
                            break;
                        default:
                            locking.dismiss();
                            Toast.makeText(getApplication(), getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
                            break;
                    }
                    return false;
                }
            });
        }
    }


    //录入原始数据
    private final class PutBbtInfoGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            // Sends the tapped day with its value, tag and gap flag as JSON, taken from the
            // activity's fields when this runs.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("Api/ForPregnancy/AddTemperature");

            PreparePregnantPostBbtBean bean = new PreparePregnantPostBbtBean();
            bean.setGapFlg(isGap);
            bean.setDay(clickDay);
            bean.setDegree(inputCurrentBbt);
            bean.setMensesTag(selectedMcMark);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = null;
            try {
                Log.v("zaj", JSONUtil.objectToJson(bean).toString());
                body = RequestBody.create(JSON, JSONUtil.objectToJson(bean).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestInfo.setRequestBody(body);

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
                            Log.v("D/=======>", "data = " + data);
                            try {
                                JSONObject json = new JSONObject(data);
                                // IsAll is stored for the reload to announce; a missing field or
                                // unparsable data throws, which removes the overlay and shows the
                                // exception message instead of reloading.
                                isAll = json.getBoolean("IsAll");
                                mCache.viewData(new BbtMainGetter(), true);
                            } catch (Exception e) {
                                locking.dismiss();
                                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            break;
                        case BadRequest:
                            final NormalDialog dialog = DialogUtil.setDialog(BbtActivity.this, getString(R.string.cannotDeleteOrUpdate),
                                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
                            dialog.setCanceledOnTouchOutside(false);
                            locking.dismiss();
                            break;
                        default:
                            locking.dismiss();
                            Toast.makeText(getApplication(), getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    // 获取体温计数据
    private final class BbtMainGetter extends AbstractCachedDataGetter {
        @Override
        public void initHandler() {

            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");

                            // beans is replaced even when parsing yields null; the tap handler
                            // then treats this as having no records, and the mapping loop below is
                            // skipped.
                            beans = JSONUtil.JSONToObj(data, PreparePregnantBbtBean.class);
                            // Fresh arrays drop the previous month's cells before mapping.
                            currentBbt = new BigDecimal[42];
                            mcMark = new Enums.MensesTagging[42];


                            if (beans != null) {
                                textview_input_completely.setText(beans.getJudge().getInputCompletely());

                                // Shows the canGuide toast once, after a put response reported
                                // IsAll as true.
                                if (isAll) {
                                    Toast.makeText(getApplication(), getString(R.string.canGuide), Toast.LENGTH_LONG).show();
                                    isAll = false;
                                }

                                // Cells 0 and 41 give the first and last dates drawn in the grid;
                                // the adapter's month is 1-based, hence the minus one for
                                // Calendar's 0-based MONTH.
                                int[] date_From = calV.getDateByClickItem(0);
                                Calendar strDateFrom = Calendar.getInstance();
                                strDateFrom.clear();
                                strDateFrom.set(Calendar.YEAR, date_From[0]);
                                strDateFrom.set(Calendar.MONTH, date_From[1] - 1);
                                strDateFrom.set(Calendar.DATE, date_From[2]);

                                int[] date_To = calV.getDateByClickItem(41);
                                Calendar strDateTo = Calendar.getInstance();
                                strDateTo.clear();
                                strDateTo.set(Calendar.YEAR, date_To[0]);
                                strDateTo.set(Calendar.MONTH, date_To[1] - 1);
                                strDateTo.set(Calendar.DATE, date_To[2]);


                                // Walks day by day from the first cell's date to the last cell's
                                // date, so index i lines up with grid position i when the grid
                                // shows consecutive days. For each day, the first record whose day
                                // string equals the formatted date fills that cell, and days
                                // without a record stay null.
                                for (int i = 0; strDateFrom.compareTo(strDateTo) <= 0; i++) {
                                    currentBbt[i] = null;
                                    mcMark[i] = null;
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    String dateStr = sdf.format(strDateFrom.getTime());


                                    if (beans.getTemInitials() != null && beans.getTemInitials().size() > 0) {
                                        for (TemInitialsBean bean : beans.getTemInitials()) {
                                            if (bean.getDay().equals(dateStr)) {
                                                currentBbt[i] = bean.getDegree();
                                                mcMark[i] = bean.getMensesTag();
                                                break;
                                            }
                                        }
                                    }

                                    strDateFrom.add(Calendar.DATE, 1);
                                }
                            }

                            // The adapter gets all cells in one call, also when beans is null, in
                            // which case every cell is empty.
                            calV.setKind(mcMark, currentBbt);

                            locking.dismiss();

                            break;
                        default:
                            locking.dismiss();
                            Toast.makeText(getApplication(), getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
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
            // GET of all temperature records; the handler keeps only those that fall in the
            // visible grid range.
            requestInfo.setUri("Api/ForPregnancy/Temperature");
            requestInfo.setHttpmethod(HttpMethod.GET);

            return mCache.setHeader(requestInfo);
        }
    }

}
