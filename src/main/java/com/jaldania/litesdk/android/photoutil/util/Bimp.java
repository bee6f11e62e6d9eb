package com.jaldania.litesdk.android.photoutil.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The pictures picked for the post being written, shared by the picker screens.
 */
public class Bimp {

    /** Longest side of a preview made by getThumailPath, in pixels. */
    private static final int THUMBNAIL_SIZE = 200;

    public static int max = 0;

    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    /**
     * Writes a small JPEG preview of the picture in file next to it ("thumb_" + its name) and
     * returns the preview's path. Throws IOException when the picture can't be read or the
     * preview can't be written.
     */
    public static String getThumailPath(String file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > THUMBNAIL_SIZE || options.outHeight / sampleSize > THUMBNAIL_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        File source = new File(file);
        File thumbnail = new File(source.getParentFile(), "thumb_" + source.getName());
        FileOutputStream out = new FileOutputStream(thumbnail);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return thumbnail.getAbsolutePath();
    }
}
