package com.jaldania.litesdk.android.photoutil.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * The app's picture folder on external storage (camera shots, saved reports).
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_jaldania/";

    /** Creates the folder SDPATH + dirName (and its parents); throws if it can't. */
    public static File createSDDir(String dirName) throws IOException {
        File dir = new File(SDPATH + dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    /** Whether SDPATH + fileName exists ("" asks about the folder itself). */
    public static boolean isFileExist(String fileName) {
        return new File(SDPATH + fileName).exists();
    }

    /** Whether the file at the full path exists; false for a null path. */
    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }
}
