package com.jaldania.litesdk.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.ActionMenuItemView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

/**
 * Action bar helpers shared by the screens.
 */
public class ActionBarUtil {

    /** Text colour of the menu items shown on the action bar. */
    private static final int MENU_TEXT_COLOR = Color.WHITE;

    /** Clicks closer together than this many milliseconds count as one. */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    private static long lastClickTime = 0;

    /**
     * Shows title as the action bar title and, when showHome is true, the home-as-up arrow; the
     * caller handles android.R.id.home itself.
     */
    public static void setActionBar(ActionBar actionBar, String title, boolean showHome, Activity activity) {
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(showHome);
    }

    /**
     * Gives the action bar menu items MENU_TEXT_COLOR. It installs a LayoutInflater factory, so it
     * must run before super.onCreate: a LayoutInflater takes only one factory and AppCompat would
     * install its own there. Views other than the menu items are still made by AppCompat's
     * delegate (or by the default inflation for a plain Activity).
     */
    public static void setActivityMenuColor(final Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (inflater.getFactory() != null) {
            return;
        }
        LayoutInflaterCompat.setFactory(inflater, new LayoutInflaterFactory() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                if (ActionMenuItemView.class.getName().equals(name)) {
                    ActionMenuItemView view = new ActionMenuItemView(context, attrs);
                    view.setTextColor(MENU_TEXT_COLOR);
                    return view;
                }
                if (activity instanceof AppCompatActivity) {
                    return ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
                }
                return null;
            }
        });
    }

    /**
     * Makes the action bar show its overflow button also on devices with a hardware menu key, by
     * clearing ViewConfiguration's private sHasPermanentMenuKey. A reflection failure only leaves
     * the default behaviour.
     */
    public static void forceShowOverflowMenu(Context context) {
        try {
            ViewConfiguration config = ViewConfiguration.get(context);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the previous accepted click was less than MIN_CLICK_DELAY_TIME ms ago; otherwise
     * this click is recorded and false is returned.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
