/*
 * A singleton that takes file requests, starts at most three at a time on their own threads, and
 * reports each result to the request's listener. A dispatcher thread started by the private
 * constructor waits on syncToken while waitingQueue is empty; otherwise it moves the head request
 * into runningQueue, starts a worker through downloadImg, and sleeps one second. addRequest either
 * queues a request and wakes the dispatcher, or, if the queues already hold a matching request,
 * parks it in sameMap under its URL. When a worker finishes, the result goes to the first request
 * and then to every request parked under that URL, and allowNextReq frees the slot.
 */
package com.lornera.elementlib.control.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.common.FileUtil;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestFileBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 用于多线程下载图片
 */
public class LoadFileHelper {
	private static final String TAG = LoadFileHelper.class.getSimpleName();

	private boolean isRun = true;
	private boolean exceBool = true;
	/**
	 * Cap on concurrent workers. currentNum counts workers that have started and not finished: the
	 * dispatcher increments it and allowNextReq decrements it, both under the instance lock.
	 */
	private int MAX_THREAD_NUM = 3;
	private int currentNum = 0;
	private static LoadFileHelper imgHelper = null;
	/**
	 * Both queues are static and shared by the single instance; waitingQueue is first in, first
	 * out because the dispatcher always takes index 0.
	 */
	private static Vector<RequestFileBean> waitingQueue = new Vector<RequestFileBean>();
	private static Vector<RequestFileBean> runningQueue = new Vector<RequestFileBean>();
	/**
	 * Maps a URL to the requests that arrived while an equal request was waiting or running; the
	 * list is removed and served when that request succeeds or fails.
	 */
	private Map<String, List<RequestFileBean>> sameMap = new HashMap<String, List<RequestFileBean>>();
	/**
	 * The dispatcher waits on this monitor while there is no work, and addRequest notifies it.
	 */
	private Object syncToken = new Object();
	private LoadFileHelper() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isRun) {
					try {
						if (waitingQueue == null || waitingQueue.isEmpty()) {
							synchronized (syncToken) {
								Log.w(TAG, "syncToken.wait()");
								// The emptiness check is repeated under the lock. A request that
								// addRequest adds before the dispatcher takes the lock is seen
								// here, so its notify is not lost.
								if (waitingQueue.isEmpty()) {
									syncToken.wait();
								}
							}
						} else {
							// When all three slots are busy, the head request stays queued and the
							// loop retries after the one-second sleep.
							if (currentNum < MAX_THREAD_NUM
									&& waitingQueue != null
									&& !waitingQueue.isEmpty()) {
								Log.w(TAG, "waitingQueue.size()---->" + waitingQueue.size());
								RequestFileBean req = waitingQueue
										.get(0);
								// The remove from waitingQueue and the add to runningQueue happen
								// under the same lock that addRequest holds, so its duplicate
								// check finds the request in one queue or the other.
								synchronized (LoadFileHelper.this) {
								waitingQueue.remove(0);
								Log.e(TAG, "start " + req.getImgUrl());
								// A request whose URL fails isNotNull is dropped here with no
								// callback and no slot taken.
								if(ElementUtil.isNotNull(req.getImgUrl())){
								currentNum++;
								runningQueue.add(req);
								downloadImg(req);
								}
								}
							}
							Log.w(TAG, "Sleep 1 second...");
							Thread.sleep(1000);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * The class-level lock makes sure that only one instance, and so only one dispatcher thread,
	 * is created.
	 */
	public static synchronized LoadFileHelper getInstance() {
		if (LoadFileHelper.imgHelper == null) {
			LoadFileHelper.imgHelper = new LoadFileHelper();
		}
		return LoadFileHelper.imgHelper;
	}

	/**
	 * Null requests and requests with a null URL are ignored and get no callback.
	 */
	public synchronized void addRequest(final RequestFileBean requestBean) {
		if(requestBean == null){
			return;
		}
		try {
			if(ElementUtil.isNotNull(requestBean.getImgUrl())){
				Log.i("SyncImageLoader","start to judge if queue contains url =======> "+requestBean.getImgUrl());
				// The match uses RequestFileBean's equals, while parked requests are grouped by
				// their URL string.
				if ((!waitingQueue.isEmpty() && waitingQueue.contains(requestBean))
						|| (!runningQueue.isEmpty() && runningQueue.contains(requestBean))) {
					Log.i("SyncImageLoader","judge queue contains url and add to map =======> "+requestBean.getImgUrl());
					if(sameMap.get(requestBean.getImgUrl())==null){
						sameMap.put(requestBean.getImgUrl(), new ArrayList<RequestFileBean>());
					}
					sameMap.get(requestBean.getImgUrl()).add(requestBean);
				} else {
					Log.i("SyncImageLoader","judge queue not contains url and add to queue =======> "+requestBean.getImgUrl());
					waitingQueue.add(requestBean);
					synchronized (syncToken) {
						Log.w("SyncImageLoader", "syncToken.wait()");
						syncToken.notify();
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each request runs on a new thread. An empty or undecodable file is deleted and failure is
	 * reported, and a null file also fails. Otherwise the file is decoded, optionally scaled,
	 * cached and reported as a success.
	 */
	public void downloadImg(final RequestFileBean requestBean) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					File file = FileUtil.createImageCacheFile(requestBean
							.getImgUrl(),requestBean.getContext(),requestBean.getParamPath());
					if (file != null) {
						if (file.length() <= 0) {
							file.delete();
							downloadFailure(requestBean);
						} else {
							Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
							if (bitmap != null) {
								// Scaling needs both sizes to be positive. For example, a width of
								// 0 and a height of 200 keeps the decoded size.
								if(requestBean.getImageWidth()>0&&requestBean.getImageHeight()>0){
									bitmap = Bitmap.createScaledBitmap(bitmap, requestBean.getImageWidth(), requestBean.getImageHeight(), true);
								}
								// The cache holds only a weak reference, so the entry alone does
								// not keep the bitmap in memory.
								SyncImageLoader.addCacheUrl(requestBean
										.getImgUrl(), new WeakReference<Bitmap>(
										bitmap));
								downloadSuccess(requestBean, bitmap);
							} else {
								file.delete();
								downloadFailure(requestBean);
							}
						}
					} else {
						downloadFailure(requestBean);
					}
				} catch (Exception e) {
					Log.e(TAG, "downloadImg  Exception " + e.getMessage());
					downloadFailure(requestBean);
				} finally {
					// Runs on every path, including exceptions, so each started worker gives back
					// its slot exactly once.
					allowNextReq(requestBean);
				}
			}
		}).start();
	}

	/**
	 * The original listener is notified first. The parked list is then taken under the lock, so a
	 * request arriving afterwards is queued afresh instead of parked. Parked requests get the same
	 * bitmap outside the lock.
	 */
	private void downloadSuccess(RequestFileBean requestBean,Bitmap bmp) {
		this.notifySuccessComm(requestBean,bmp);
		List<RequestFileBean> lists;
		synchronized (this) {
			runningQueue.remove(requestBean);
			lists = sameMap.remove(requestBean.getImgUrl());
		}
		if(lists!=null&&lists.size()>0){
			for(int i=0;i<lists.size();i++){
				if(lists.get(i)!=null){
					this.notifySuccessComm(lists.get(i),bmp);
				}
			}
			lists.clear();
		}
	}

	/**
	 * The failure path mirrors downloadSuccess but calls onError for the original request and for
	 * every parked duplicate.
	 */
	private void downloadFailure(RequestFileBean requestBean) {
		this.notifyErrorComm(requestBean);
		List<RequestFileBean> lists;
		synchronized (this) {
			runningQueue.remove(requestBean);
			lists = sameMap.remove(requestBean.getImgUrl());
		}
		if(lists!=null&&lists.size()>0){
			for(int i=0;i<lists.size();i++){
				if(lists.get(i)!=null){
					this.notifyErrorComm(lists.get(i));
				}
			}
			lists.clear();
		}
	}

	private void allowNextReq(RequestFileBean requestBean) {
		if (!runningQueue.isEmpty()) {
			runningQueue.remove(requestBean);
		}
		synchronized (this) {
			// With three workers running, currentNum is 3. The dispatcher holds back new requests
			// until this line brings it to 2.
			currentNum--;
		}
	}

	/**
	 * 获取数据成功
	 * 
	 * @param result
	 */
	private void notifySuccessComm(final RequestFileBean requestBean,
			final Object result) {
		// With a Handler, the listener runs on that handler's thread; without one, it runs on the
		// worker thread. A null result is turned into an error callback.
		Handler hanlder = requestBean.getHanlder();
		final OnFileLoadListener listener = requestBean.getListener();
		if (result != null) {
			if (hanlder!=null) {
				// 通过Handler在其所在线程回调结果
				hanlder.post(new Runnable() {
					public void run() {
						if(listener!=null){
							listener.onFileLoad(requestBean.getIndex(), 
									requestBean.getTag(), 
									result);
						}
					}
				});
			} else {
				if(listener!=null){
					listener.onFileLoad(requestBean.getIndex(), 
							requestBean.getTag(), 
							result);
				}
			}
		} else {
			notifyErrorComm(requestBean);
		}
	}

	/**
	 * 获取数据失败
	 */
	public void notifyErrorComm(final RequestFileBean requestBean) {
		// Uses the same thread choice as notifySuccessComm, and nothing happens when the listener
		// is null.
		Handler hanlder = requestBean.getHanlder();
		final OnFileLoadListener listener = requestBean.getListener();
		if (hanlder!=null) {
			hanlder.post(new Runnable() {
				public void run() {
					if(listener!=null){
						listener.onError(requestBean.getIndex(), 
								requestBean.getTag());
					}
				}
			});
		} else {
			if(listener!=null){
				listener.onError(requestBean.getIndex(), 
						requestBean.getTag());
			}
		}
	}
}
