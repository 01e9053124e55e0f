package com.lornera.elementlib.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The disk cache of downloaded images. An image is kept in the app's cache directory, in the
 * sub-directory paramPath (the cache directory itself when paramPath is empty), under the hex MD5
 * of its URL.
 */
public class FileUtil {
	private static final String TAG = FileUtil.class.getSimpleName();

	/**
	 * The cached file of url, or null when it has not been downloaded.
	 */
	public static File findImageFileByPath(String url, Context context, String paramPath) {
		File file = cacheFile(url, context, paramPath);
		return file.exists() ? file : null;
	}

	/**
	 * Downloads url into its cache file and returns that file, or null when the server does not
	 * answer 200. The file is written under a temporary name and renamed when complete.
	 */
	public static File createImageCacheFile(String url, Context context, String paramPath) throws IOException {
		File file = cacheFile(url, context, paramPath);
		File dir = file.getParentFile();
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogTool.e(TAG, "download " + url + " answered " + conn.getResponseCode());
				return null;
			}
			File tmp = new File(dir, file.getName() + ".tmp");
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
				throw new IOException("cannot rename " + tmp);
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}

	private static File cacheFile(String url, Context context, String paramPath) {
		File dir = ElementUtil.isNull(paramPath) ? context.getCacheDir()
				: new File(context.getCacheDir(), paramPath);
		return new File(dir, md5(url));
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
