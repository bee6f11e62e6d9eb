package com.jaldania.litesdk.android.controls.uploadImg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.jaldania.litesdk.android.photoutil.util.FileUtils;
import com.jaldania.litesdk.android.utils.crypto.CircleTransform;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 上传图片: lets the user take a photo or pick one from the album for an upload. showDialog offers
 * the two sources and starts the chosen one for a result; the activity hands that result to
 * onActivityResult, which shows the picture round in the preview and returns its local path.
 */
public class UpLoadImg {

    /** Request codes of the camera and the album. */
    public static final int TAKE_PICTURE = 1;
    public static final int TAKE_ALBUM = 2;

    /** Where the camera was asked to save the last photo. */
    private static String cameraPath;

    /**
     * 选择图片来源: camera or album.
     */
    public static void showDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // the camera writes the photo into the app's picture folder
                            try {
                                FileUtils.createSDDir("");
                            } catch (Exception e) {
                                Toast.makeText(activity, "无法创建图片文件夹", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            cameraPath = FileUtils.SDPATH + System.currentTimeMillis() + ".JPEG";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                            activity.startActivityForResult(intent, TAKE_PICTURE);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(intent, TAKE_ALBUM);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The local path of the picture the camera took or the album gave (null if there is none), shown
     * in imageView.
     */
    public static String onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, ImageView imageView) {
        String path = null;
        if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            path = cameraPath;
        } else if (requestCode == TAKE_ALBUM && data != null && data.getData() != null) {
            Uri uri = data.getData();
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                Cursor cursor = activity.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                    cursor.close();
                }
            }
        }
        if (path != null) {
            Picasso.with(activity)
                    .load(new File(path))
                    .transform(new CircleTransform())
                    .centerCrop()
                    .fit()
                    .into(imageView);
        }
        return path;
    }
}
