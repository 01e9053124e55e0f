/*
 * Downloads into a sibling ".part" file and renames it to filePath only once every byte is in, so
 * a half-finished download never appears under the final name. A first plain request decides the
 * mode. If the reply gives a length, announces byte ranges and more than one thread is wanted,
 * that connection is dropped, the part file is sized to the full length and one PartThread per
 * block fetches its own range and writes at its own offset. run joins the parts in order, and the
 * first recorded error stops all of them before the whole download fails.
 */
package com.hm.ztiancloud.utils;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file in the background into filePath, in threadNum parts at once when the server
 * serves byte ranges, otherwise in one piece. When the whole file is there the handler gets
 * message 0; a failed download leaves no file and sends nothing.
 */
public class DownloadTask extends Thread {

    private final String downloadUrl;
    private final int threadNum;
    private final String filePath;
    private final Handler handler;

    public DownloadTask(String downloadUrl, int threadNum, String filePath, Handler handler) {
        this.downloadUrl = downloadUrl;
        this.threadNum = threadNum;
        this.filePath = filePath;
        this.handler = handler;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        File temp = new File(filePath + ".part");
        // Clears any leftover part file first, because write opens it without truncating; bytes
        // from an earlier, longer attempt would otherwise stay past the end of a single-stream
        // download.
        temp.delete();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            long length = conn.getContentLengthLong();
            boolean ranges = "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"));
            // Falls back to one stream when the length is unknown (0 or less), when ranges are not
            // announced, or when one thread or fewer is asked for.
            if (length <= 0 || !ranges || threadNum <= 1) {
                try (InputStream in = conn.getInputStream()) {
                    write(in, temp, 0, -1);
                }
            } else {
                conn.disconnect();
                try (RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
                    out.setLength(length);
                }
                // Ceiling division, so the blocks cover every byte: length 10 with 3 threads gives
                // block 4 and the ranges 0-3, 4-7 and 8-9.
                long block = (length + threadNum - 1) / threadNum;
                PartThread[] parts = new PartThread[threadNum];
                for (int i = 0; i < threadNum; i++) {
                    parts[i] = new PartThread(temp, i * block, Math.min(length, (i + 1) * block) - 1);
                    parts[i].start();
                }
                for (PartThread part : parts) {
                    part.join();
                    // Reading error after join is enough to see what the part thread stored, since
                    // join makes that thread's writes visible here.
                    if (part.error != null) {
                        // Interrupting makes each part stop at its next buffer in write, and
                        // joining them all ensures that no part still writes when the catch below
                        // deletes the part file.
                        for (PartThread other : parts) {
                            other.interrupt();
                        }
                        for (PartThread other : parts) {
                            other.join();
                        }
                        throw part.error;
                    }
                }
            }
            // The rename is the step that publishes the file, so the handler hears only of a
            // complete download.
            if (!temp.renameTo(file)) {
                throw new IOException("cannot write " + filePath);
            }
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        } catch (IOException | InterruptedException e) {
            UtilityTool.Logcat("download failed " + downloadUrl + ": " + e.getMessage());
            // Any failure, including an interrupted join, removes the part file so that nothing
            // partial is left behind.
            temp.delete();
        }
    }

    /**
     * Copies the stream into the file from position start; end -1 means up to the stream's end.
     */
    private static void write(InputStream in, File file, long start, long end) throws IOException {
        // Mode "rw" keeps the existing length and content, which lets several parts open the same
        // presized file and each seek to its own offset.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(start);
            byte[] buffer = new byte[8192];
            // With end -1 the count never runs out, so only the stream's end stops the loop. For
            // the range 4-7 exactly 4 bytes are allowed.
            long remaining = end < 0 ? Long.MAX_VALUE : end - start + 1;
            int len;
            // Each read is capped at what is left of the range, so a part never writes into the
            // next part's bytes.
            while (remaining > 0 && (len = in.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new IOException("download cancelled");
                }
                out.write(buffer, 0, len);
                remaining -= len;
            }
            // A range stream that closes before its last byte counts as a failure rather than
            // leaving a gap of zeros.
            if (end >= 0 && remaining > 0) {
                throw new IOException("download ended early");
            }
        }
    }

    /**
     * Fetches one inclusive byte range into the shared part file. error stays null unless this
     * part fails, and the launching thread reads it after join.
     */
    private class PartThread extends Thread {
        private final File file;
        private final long start;
        private final long end;
        private IOException error;

        PartThread(File file, long start, long end) {
            this.file = file;
            this.start = start;
            this.end = end;
        }

        @Override
        public void run() {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                // Both ends of an HTTP byte range are inclusive, matching the end computed as the
                // next block's start minus one.
                conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
                // Only 206 is accepted. A plain 200 would carry the file from byte 0, and writing
                // that at this part's offset would misplace it.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                try (InputStream in = conn.getInputStream()) {
                    write(in, file, start, end);
                }
            } catch (IOException e) {
                error = e;
            }
        }
    }
}
