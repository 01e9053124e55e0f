/*
 * Loads bitmaps for a URL and delivers them to an OnFileLoadListener on the thread that created
 * the loader. The public four-argument loadImage starts a worker thread that checks a process-wide
 * cache of weak bitmap references. On a miss it looks for a local file through FileUtil, decodes
 * it and optionally scales it. If there is no usable file it queues a RequestFileBean on the
 * LoadFileHelper singleton. Results and errors are posted back through the instance's Handler, and
 * the lock and unlock flags only gate cache-hit delivery.
 */
package com.lornera.elementlib.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lornera.elementlib.control.helper.LoadFileHelper;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestFileBean;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SyncImageLoader {
	/**
	 * Static, so every loader instance shares one cache keyed by URL; weak values let the garbage
	 * collector reclaim bitmaps, and all access except getImageCache synchronizes on the map.
	 */
	private static Map<String, WeakReference<Bitmap>> imageCache = new HashMap<String, WeakReference<Bitmap>>();
	Context mContext = null;

	/**
	 * When both sizes are above zero, decoded bitmaps are scaled to exactly this width and height;
	 * zero keeps the decoded size.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;
	LoadFileHelper loadImg = null;

	public SyncImageLoader(Context context) {
		this.mContext = context;
	}

	public SyncImageLoader(Context mContext, int imageWidth, int imageHeight) {
		this.mContext = mContext;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	private Object lock = new Object();

	private boolean mAllowLoad = true;
	private boolean firstLoad = true;
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;

	/**
	 * Rejects a reversed range, so setLoadLimit(10, 5) leaves both limits unchanged, while equal
	 * bounds are accepted.
	 */
	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		if (startLoadLimit > stopLoadLimit) {
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}

	/**
	 * Unlike unlock, this also resets firstLoad.
	 */
	public void restore() {
		mAllowLoad = true;
		firstLoad = true;
	}

	/**
	 * Suppresses listener calls for cache hits until unlock or restore; loads that go to disk or
	 * network still call back.
	 */
	public void lock() {
		mAllowLoad = false;
		firstLoad = false;
	}

	public void unlock() {
		mAllowLoad = true;
	}

	/**
	 * Bound to the Looper of the thread that constructs the loader, so construction must happen on
	 * a Looper thread and every callback runs there.
	 */
	final Handler handler = new Handler();

	public void loadImage(String imageUrl, String paramPath,
			OnFileLoadListener mListener) {
		// -1 and "" act as the absent index and tag.
		loadImage(-1, "", imageUrl, paramPath, mListener);
	}

	public void loadImage(Integer mt, String imageUrl, String paramPath,
			OnFileLoadListener mListener) {
		loadImage(mt, "", imageUrl, paramPath, mListener);
	}

	public void loadImage(String tag, String imageUrl, String paramPath,
			OnFileLoadListener mListener) {
		loadImage(-1, tag, imageUrl, paramPath, mListener);
	}

	public void loadImage(final Integer mt, final String tag,
			final String mImageUrl, final String paramPath,
			final OnFileLoadListener mListener) {
		// Each call starts its own thread, so parallel calls for the same URL may each miss the
		// cache and load separately.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Calls the overload that takes the URL first, which runs synchronously on this
				// worker thread.
				loadImage(mImageUrl, mt, tag, paramPath, mListener);
			}
		}).start();
	}

	public void loadImage(final String mImageUrl, final int mt,
			final String tag, String paramPath,
			final OnFileLoadListener mListener) {
		try {
			boolean bHasCache = false;
			WeakReference<Bitmap> wbitmap = getCache(mImageUrl);
			if (wbitmap != null) {
				if (wbitmap != null) {
					final Bitmap cached = wbitmap.get();
					// The weak reference may already be cleared; that counts as a miss and falls
					// through to loading.
					if (cached != null) {
						bHasCache = true;
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (mAllowLoad) {
									mListener.onFileLoad(mt, tag, cached);
								}
							}
						});
					}
				}
			}
			if (!bHasCache) {
				loadImageFromUrl(mImageUrl, mt, tag, paramPath, mListener);
			}
		} catch (Exception e) {
			// Any failure during lookup or loading is reported once through onError on the handler
			// thread.
			handler.post(new Runnable() {
				@Override
				public void run() {

					mListener.onError(mt, tag);
				}
			});
			e.printStackTrace();
		}
	}

	public void loadImageFromUrl(String url, final int mt, final String tag,
			String paramPath, final OnFileLoadListener mListener)
			throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inJustDecodeBounds = true;
		options.inSampleSize = 4;
		options.inInputShareable = true;
		try {
			// An empty URL returns without any callback.
			if (!TextUtils.isEmpty(url)) {

				File f = FileUtil.findImageFileByPath(url, mContext, paramPath);
				if (f != null) {
					// An empty file is deleted and fetched again.
					if (f.length() <= 0) {
						f.delete();
						sendRequest(url, paramPath, mt, tag, mListener);
					} else {
						Bitmap bmp = BitmapFactory.decodeFile(f.getPath());
						if (bmp != null) {
							if (imageWidth > 0 && imageHeight > 0) {
								// With a 200x100 target, a 640x480 decode becomes 200x100,
								// ignoring the aspect ratio; the scaled copy is what gets cached.
								Bitmap bitmap = Bitmap.createScaledBitmap(bmp,
										imageWidth, imageHeight, true);
								addCacheUrl(url, new WeakReference<Bitmap>(
										bitmap));
								handler.post(new Runnable() {

									@Override
									public void run() {
										if(bitmap!=null){
											mListener.onFileLoad(mt, tag,
													bitmap);
										}
									}
								});

							} else {
								addCacheUrl(url, new WeakReference<Bitmap>(bmp));
								handler.post(new Runnable() {

									@Override
									public void run() {
										if(bmp!=null){
											mListener.onFileLoad(mt, tag, bmp);
										}
									}
								});
							}

						} else {
							// A file that BitmapFactory cannot decode is treated like a missing
							// one and fetched again.
							f.delete();
							sendRequest(url, paramPath, mt, tag, mListener);
						}
					}
				} else {
					sendRequest(url, paramPath, mt, tag, mListener);
				}
			}
		} catch (Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onError(mt, tag);
				}
			});
			e.printStackTrace();
		}
	}

	/**
	 * Hands the download to the shared helper with this loader's handler, listener, context and
	 * target size, so the helper can report back through the same channel.
	 */
	private void sendRequest(String url, String paramPath, final int mt,
			String tag, final OnFileLoadListener mListener) {
		Log.i("SyncImageLoader", "start to sendRequest =======> " + url);
		if (loadImg == null) {
			loadImg = LoadFileHelper.getInstance();
		}
		RequestFileBean bean = new RequestFileBean();
		bean.setHanlder(handler);
		bean.setListener(mListener);
		bean.setImgUrl(url);
		bean.setParamPath(paramPath);
		bean.setIndex(mt);
		bean.setTag(tag);
		bean.setContext(mContext);
		bean.setImageWidth(imageWidth);
		bean.setImageHeight(imageHeight);
		loadImg.addRequest(bean);
	}

	public static void addCacheUrl(String url, WeakReference<Bitmap> bitmap) {
		synchronized (imageCache) {
			imageCache.put(url, bitmap);
		}
	}

	/**
	 * Clears each weak reference before removing the entry, so callers holding a reference from
	 * getCache also see null.
	 */
	public static void clearCache() {
		synchronized (imageCache) {
			if (imageCache != null) {
				Iterator<Map.Entry<String, WeakReference<Bitmap>>> iter = imageCache
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, WeakReference<Bitmap>> entry = iter.next();
					WeakReference<Bitmap> val = entry.getValue();
					if (val != null) {
						val.clear();
					}
					iter.remove();
				}
			}
		}
	}

	public static WeakReference<Bitmap> getCache(String imgUrl) {
		synchronized (imageCache) {
			return imageCache.get(imgUrl);
		}
	}

	/**
	 * Returns the live map rather than a copy; code that iterates it should synchronize on it as
	 * the other static methods do.
	 */
	public static Map<String, WeakReference<Bitmap>> getImageCache() {
		return imageCache;
	}

	public static void removeImageCache(String cacheUrl) {
		synchronized (imageCache) {
			WeakReference<Bitmap> wb = imageCache.get(cacheUrl);
			if (wb != null) {
				wb.clear();
			}
			imageCache.remove(cacheUrl);
		}
	}
}
