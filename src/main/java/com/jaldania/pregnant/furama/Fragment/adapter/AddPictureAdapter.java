/*
 * Drives a picture-picking grid from the shared static list Bimp.tempSelectBitmap, which the
 * constructor resets to a new empty list. The row count is one more than the number of selected
 * bitmaps, with a ceiling of nine.
 */
package com.jaldania.pregnant.furama.Fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaldania.litesdk.android.photoutil.util.Bimp;

import java.util.ArrayList;

public class AddPictureAdapter extends BaseAdapter {

    private boolean shape;

    public boolean isShape() {
        return shape;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    private int selectedPosition = -1;
    private boolean isShowDelete;

    private LayoutInflater inflater;

    public AddPictureAdapter(Context context) {
        // Building an adapter replaces the static list, so any code that reads
        // Bimp.tempSelectBitmap afterwards sees an empty selection.
        Bimp.tempSelectBitmap = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The extra row is one more slot. For example, 3 bitmaps give 4 rows, but at exactly 9
        // bitmaps the count stays 9 and there is no extra slot.
        return (Bimp.tempSelectBitmap.size() == 9) ? 9 : (Bimp.tempSelectBitmap.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
