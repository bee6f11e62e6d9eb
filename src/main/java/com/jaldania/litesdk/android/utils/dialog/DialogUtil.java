/*
 * Builds and shows a styled FlycoDialog NormalDialog with a centred message, two 12-sp buttons and
 * an optional edit field, then returns the dialog to the caller. When visible is true, the
 * caller's TextView text is handed to the dialog and the confirm button writes the dialog's
 * passValue() back into that same view.
 */
package com.jaldania.litesdk.android.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.FlipEnter.FlipHorizontalEnter;
import com.flyco.animation.FlipExit.FlipHorizontalExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

public class DialogUtil {
    /**
     * Both animator fields are static, so every call shares them and replaces them with fresh flip
     * instances.
     */
    private static BaseAnimatorSet animationIn;
    private static BaseAnimatorSet animationOut;

    /**
     * contentView is only dereferenced when visible is true, so it may be null otherwise.
     */
    public static NormalDialog setDialog(final Context context, String title, final TextView contentView, final boolean visible, final boolean customFly, EditText editText) {
        animationIn = new FlipHorizontalEnter();
        animationOut = new FlipHorizontalExit();

        final NormalDialog dialog = new NormalDialog(context);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window work with the soft keyboard; it is done
        // before show() so the flag is already off when the window appears.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialog.setTv_content1(editText);

        // Show the keyboard only when the dialog has an edit field
        if (visible) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.content1(contentView.getText().toString());
        } else {
            // ALWAYS_HIDDEN keeps the keyboard down even if a view gains focus.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // The title is passed to content() because the title bar is hidden, and widthScale(0.85f)
        // sizes the dialog relative to the screen width.
        dialog.isTitleShow(false)
                .setSecondTVVisible(true)
                .bgColor(Color.parseColor("#ffffff"))
                .cornerRadius(5)
                .setEditTextVisible(visible)
                .content(title)
                .contentGravity(Gravity.CENTER)
                .content1Gravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#282828"))
                .content1TextColor(Color.parseColor("#282828"))
                .dividerColor(Color.parseColor("#c3c3c3"))
                .btnTextSize(12f, 12f)
                .btnTextColor(Color.parseColor("#282828"), Color.parseColor("#282828"))
                .btnPressColor(Color.parseColor("#e86d9f"))
                .widthScale(0.85f)
                .show();

        // With customFly true, no handlers are attached here, so the caller must set them on the
        // returned dialog.
        if (!customFly) {
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    },
                    new OnBtnClickL() {
                        // The second button copies the edited value back before dismissing, while
                        // the first button only dismisses.
                        @Override
                        public void onBtnClick() {
                            if (visible) {
                                contentView.setText(dialog.passValue());
                            }
                            dialog.dismiss();
                        }
                    });
        }

        return dialog;
    }

}
