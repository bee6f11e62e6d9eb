/*
 * Loads every picture path once in onCreate, before the grid gets its adapter, and keeps two
 * lists: mPaths for the grid's cells and mSelected for the paths marked during this visit. The
 * click listener edits mSelected and redraws the grid and the button count. The done button copies
 * mSelected into the shared Bimp.tempSelectBitmap only at that point, so leaving with Back adds
 * nothing.
 */
package com.jaldania.pregnant.util.photo;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.jaldania.litesdk.android.photoutil.util.Bimp;
import com.jaldania.litesdk.android.photoutil.util.ImageItem;
import com.jaldania.litesdk.android.photoutil.util.PublicWay;
import com.jaldania.pregnant.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture picker behind the action com.jaldania.pregnant.Album: a grid of the pictures on the
 * device, newest first. Tapping a picture marks or unmarks it, as long as the pictures already
 * chosen (Bimp.tempSelectBitmap) and the marked ones stay within PublicWay.num; "完成" adds the
 * marked pictures, each with a thumbnail, to Bimp.tempSelectBitmap and closes the picker.
 */
public class AlbumActivity extends Activity {

    /**
     * Device pictures, newest added first. The list is filled once and not changed afterwards, so
     * a grid position indexes it directly.
     */
    private final List<String> mPaths = new ArrayList<String>();
    /**
     * Marked paths in tap order. A path is added only when it is not already present, so each
     * appears at most once.
     */
    private final List<String> mSelected = new ArrayList<String>();
    private Button mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        loadPictures();

        GridView grid = (GridView) findViewById(R.id.album_gv);
        final AlbumAdapter adapter = new AlbumAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPaths.get(position);
                if (mSelected.contains(path)) {
                    mSelected.remove(path);
                } else if (Bimp.tempSelectBitmap.size() + mSelected.size() < PublicWay.num) {
                    mSelected.add(path);
                } else {
                    Toast.makeText(AlbumActivity.this, getString(R.string.albumFull, PublicWay.num),
                            Toast.LENGTH_SHORT).show();
                }
                // Redraws the visible cells so the tapped box changes, and showCount then updates
                // the total on the button.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });

        mDone = (Button) findViewById(R.id.album_done);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String path : mSelected) {
                    ImageItem item = new ImageItem();
                    item.setImagePath(path);
                    // If the thumbnail step throws, the item is still added, with only its image
                    // path set.
                    try {
                        item.setThumbnailPath(Bimp.getThumailPath(path));
                    } catch (Exception e) {
                        // without a thumbnail the post screen shows the picture itself
                    }
                    Bimp.tempSelectBitmap.add(item);
                }
                // Callers get RESULT_OK only from this button; Back gives the default
                // RESULT_CANCELED and leaves Bimp.tempSelectBitmap as it was.
                setResult(RESULT_OK);
                finish();
            }
        });
        // The first count is the pictures chosen earlier plus none marked; for example, 3 chosen
        // with a limit of 9 shows "(3/9)" after the button text.
        showCount();
    }

    private void showCount() {
        mDone.setText(getString(R.string.forumAlbumDone) + "(" + (Bimp.tempSelectBitmap.size() + mSelected.size())
                + "/" + PublicWay.num + ")");
    }

    private void loadPictures() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves mPaths empty, and the grid then shows nothing.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists on storage are skipped, so Picasso and the
                // thumbnail step only receive files that exist.
                if (path != null && new File(path).exists()) {
                    mPaths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, but the picture and the check box are both set on every
            // call, so a reused cell never keeps another row's state.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_album, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.album_image);
            Picasso.with(getApplicationContext()).load(new File(mPaths.get(position)))
                    .placeholder(R.drawable.load_img).fit().centerCrop().into(image);
            ((CheckBox) convertView.findViewById(R.id.album_check)).setChecked(mSelected.contains(mPaths.get(position)));
            return convertView;
        }
    }
}
