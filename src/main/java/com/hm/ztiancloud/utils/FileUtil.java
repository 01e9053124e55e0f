/*
 * Turns a picked Uri into a readable file path. It tries the cheap routes first, the path of a
 * file Uri or the data column a provider reports, and keeps one only if the file can be read.
 * Otherwise copyToCache streams the content into the cache folder. The helper queries log and
 * swallow their own exceptions, so a failed lookup only moves on to the next route, and a failed
 * copy yields null.
 */
package com.hm.ztiancloud.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Turns the Uri a picker returns into a file path: file Uris directly, media through the
     * provider's data column, and anything else (or a path that can't be read) by copying the
     * content into the app's cache. Returns null when nothing can be read.
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            path = getDataColumn(context, uri);
        }
        // A path that is missing or cannot be read falls through to the copy.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri) {
        String column = MediaStore.MediaColumns.DATA;
        // try-with-resources closes the cursor and accepts a null cursor, which the check below
        // then treats as no result.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex gives -1 when the provider has no such column.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            UtilityTool.Logcat("getDataColumn:" + e.getMessage());
        }
        return null;
    }

    /**
     * Copies the content behind the Uri into the cache folder under its display name.
     */
    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
                if (name != null) {
                    // getName keeps only the last segment, so a display name containing slashes
                    // cannot place the copy outside the cache folder. An empty name, "." and ".."
                    // are rejected because they would name a folder.
                    name = new File(name).getName();
                    if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
                        name = null;
                    }
                }
            }
        } catch (Exception e) {
            UtilityTool.Logcat("copyToCache:" + e.getMessage());
        }
        if (name == null) {
            // Falls back to the Uri's last segment, or else the current time in milliseconds. A
            // copy with the same name replaces the earlier one.
            name = uri.getLastPathSegment() == null ? String.valueOf(System.currentTimeMillis()) : new File(uri.getLastPathSegment()).getName();
        }
        File target = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException | SecurityException e) {
            UtilityTool.Logcat("copyToCache:" + e.getMessage());
            // Deletes the partial copy, so a failure leaves no truncated file in the cache.
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }
}
