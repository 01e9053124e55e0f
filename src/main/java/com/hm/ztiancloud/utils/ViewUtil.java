/*
 * saveFile creates the folder when it is missing and writes the bitmap at JPEG quality 100. A file
 * of the same name is replaced.
 */
package com.hm.ztiancloud.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewUtil {

    /**
     * Writes the bitmap as a JPEG named fileName into the folder "movezt" of the shared storage.
     */
    public static void saveFile(Bitmap bitmap, String fileName) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap to save");
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "movezt");
        // A folder that still doesn't exist after mkdirs fails the save before any file is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // Closed in finally, so the file handle is released even when compressing or flushing
            // throws.
            out.close();
        }
    }
}
