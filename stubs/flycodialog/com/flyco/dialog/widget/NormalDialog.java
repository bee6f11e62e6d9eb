// Stand-in for FlycoDialog (com.flyco.dialog), written for this project from its callers only.
// It includes this app's own extras: a second text slot holding an EditText (setTv_content1,
// content1*, setSecondTVVisible, setEditTextVisible, passValue).
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * A dialog built in code: an optional title, the content text, an optional edit field and one to
 * three buttons along the bottom. Button i calls listener i of setOnBtnClickL; a button without a
 * listener just closes the dialog. All setters act on the views at once, so they also work after
 * show().
 */
public class NormalDialog extends Dialog {
    private static final String[][] DEFAULT_BTN_TEXTS = {
            {"确定"}, {"取消", "确定"}, {"取消", "确定", "继续"}};

    private final float density;
    private final LinearLayout root;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final FrameLayout secondBox;
    private final TextView[] btns = new TextView[3];
    private final View[] dividers = new View[3];
    private EditText tv_content1;

    private boolean secondTVVisible;
    private boolean editTextVisible;
    private boolean btnTextSet;
    private int bgColor = Color.WHITE;
    private float cornerRadius;
    private int btnPressColor = Color.parseColor("#E3E3E3");
    private float widthScale = 0.88f;
    private OnBtnClickL[] listeners = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(17f);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setPadding(dp(15), dp(15), dp(15), 0);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tvContent = new TextView(context);
        tvContent.setTextSize(14f);
        tvContent.setTextColor(Color.DKGRAY);
        tvContent.setPadding(dp(15), dp(15), dp(15), dp(15));
        root.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        secondBox = new FrameLayout(context);
        secondBox.setPadding(dp(15), 0, dp(15), dp(15));
        root.addView(secondBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // dividers[0] is the line above the buttons, dividers[1] and [2] sit before buttons 1 and 2.
        LinearLayout btnRow = new LinearLayout(context);
        btnRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            dividers[i] = new View(context);
            dividers[i].setBackgroundColor(Color.LTGRAY);
            if (i == 0) {
                root.addView(dividers[0], new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            } else {
                btnRow.addView(dividers[i], new LinearLayout.LayoutParams(1,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            final int index = i;
            btns[i] = new TextView(context);
            btns[i].setGravity(Gravity.CENTER);
            btns[i].setTextSize(15f);
            btns[i].setTextColor(Color.BLACK);
            btns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            btnRow.addView(btns[i], new LinearLayout.LayoutParams(0, dp(45), 1f));
        }
        root.addView(btnRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        updateBackgrounds();
        updateSecondBox();
        btnNum(2);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels
                * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    private void updateBackgrounds() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(cornerRadius));
        root.setBackgroundDrawable(bg);
        for (TextView btn : btns) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(btnPressColor));
            states.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            btn.setBackgroundDrawable(states);
        }
    }

    private void updateSecondBox() {
        boolean show = secondTVVisible && editTextVisible && tv_content1 != null;
        secondBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Puts the given field in the second text slot; its text is what passValue() returns. */
    public void setTv_content1(EditText editText) {
        secondBox.removeAllViews();
        tv_content1 = editText;
        secondBox.addView(editText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateSecondBox();
    }

    /** Text typed in the edit field. */
    public String passValue() {
        return tv_content1.getText().toString();
    }

    public NormalDialog content1(String text) {
        tv_content1.setText(text);
        return this;
    }

    public NormalDialog content1Hint(String hint) {
        tv_content1.setHint(hint);
        return this;
    }

    public NormalDialog content1Gravity(int gravity) {
        tv_content1.setGravity(gravity);
        return this;
    }

    public NormalDialog content1TextColor(int color) {
        tv_content1.setTextColor(color);
        return this;
    }

    /** Shows or hides the second text slot (the edit field shows only if both flags are on). */
    public NormalDialog setSecondTVVisible(boolean visible) {
        secondTVVisible = visible;
        updateSecondBox();
        return this;
    }

    public NormalDialog setEditTextVisible(boolean visible) {
        editTextVisible = visible;
        updateSecondBox();
        return this;
    }

    public NormalDialog isTitleShow(boolean show) {
        tvTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalDialog title(String title) {
        tvTitle.setText(title);
        return this;
    }

    public NormalDialog content(String content) {
        tvContent.setText(content);
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        tvContent.setGravity(gravity);
        return this;
    }

    public NormalDialog contentTextColor(int color) {
        tvContent.setTextColor(color);
        return this;
    }

    public NormalDialog bgColor(int color) {
        bgColor = color;
        updateBackgrounds();
        return this;
    }

    /** Corner radius in dp. */
    public NormalDialog cornerRadius(float radius) {
        cornerRadius = radius;
        updateBackgrounds();
        return this;
    }

    public NormalDialog dividerColor(int color) {
        for (View divider : dividers) {
            divider.setBackgroundColor(color);
        }
        return this;
    }

    public NormalDialog btnPressColor(int color) {
        btnPressColor = color;
        updateBackgrounds();
        return this;
    }

    /** Dialog width as a share of the screen width, applied when the dialog starts. */
    public NormalDialog widthScale(float scale) {
        widthScale = scale;
        return this;
    }

    /** Shows the first num buttons (1 to 3). Buttons whose text was never set get default labels. */
    public NormalDialog btnNum(int num) {
        for (int i = 0; i < 3; i++) {
            int visibility = i < num ? View.VISIBLE : View.GONE;
            btns[i].setVisibility(visibility);
            if (i > 0) {
                dividers[i].setVisibility(visibility);
            }
            if (!btnTextSet && i < num) {
                btns[i].setText(DEFAULT_BTN_TEXTS[num - 1][i]);
            }
        }
        return this;
    }

    /** Labels for the buttons, left to right. */
    public NormalDialog btnText(String... texts) {
        btnTextSet = true;
        for (int i = 0; i < texts.length && i < 3; i++) {
            btns[i].setText(texts[i]);
        }
        return this;
    }

    /** Text size in sp of the left button and of the other buttons. */
    public NormalDialog btnTextSize(float left, float right) {
        btns[0].setTextSize(left);
        btns[1].setTextSize(right);
        btns[2].setTextSize(right);
        return this;
    }

    /** Text color of the left button and of the other buttons. */
    public NormalDialog btnTextColor(int left, int right) {
        btns[0].setTextColor(left);
        btns[1].setTextColor(right);
        btns[2].setTextColor(right);
        return this;
    }

    /** Listener i handles button i. */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        listeners = onBtnClickLs;
    }
}
