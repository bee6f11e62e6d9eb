package com.jaldania.litesdk.android.utils.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Gives an EditText a visible blinking cursor in a chosen colour (the fields made in code for the
 * input dialogs would otherwise show a cursor that is hard to see).
 */
public class CursorShineUntil {

    /** Sets editText's cursor to a 2dp bar of the colour resource colorRes. */
    public static void setCursorShine(EditText editText, int colorRes) {
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(ContextCompat.getColor(editText.getContext(), colorRes));
        cursor.setSize((int) (2 * editText.getResources().getDisplayMetrics().density + 0.5f), 0);
        if (Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(cursor);
            return;
        }
        // Before API 29 the cursor drawable lives in the private Editor of the TextView.
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);
            if (Build.VERSION.SDK_INT >= 28) {
                Field field = editor.getClass().getDeclaredField("mDrawableForCursor");
                field.setAccessible(true);
                field.set(editor, cursor);
            } else {
                Field field = editor.getClass().getDeclaredField("mCursorDrawable");
                field.setAccessible(true);
                field.set(editor, new Drawable[]{cursor, cursor});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
