/*
 * Sends requests to the server on threads from ThreadPoolManager and returns the results through a
 * Handler. Each request method may first replace the stored hostUrl, shows the progress dialog
 * unless inSilence is set, then builds a BaseHandler and a BaseTask. The task's flag selects the
 * ElementNetUtil call: 1 post, 2 get, 3 soap, 4 soap direct, 5 soap Magento, 6 put, 7 delete, 8
 * the same call as 5, and 9 get by URL. The task checks the network and sends one message. The
 * handler dismisses the dialog, then passes status, object and json to DataCallback, or calls
 * NetConnectListener.onFailure when there is no network.
 */
package com.lornera.elementlib.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lornera.elementlib.common.ElementNetUtil;
import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.elementlib.domain.ResultBean;

/**
 * 与服务器进行数据交换
 */
public class ServerDataManager {
	private final String TAG = ServerDataManager.class.getSimpleName();

	private final ProgressDialogListener progressDialogListener;
	private final NetConnectListener netConnectListener;
	private final ThreadPoolManager threadPoolManager;
	/**
	 * Shared by all requests. Any overload given a non-empty hostUrl replaces it for later
	 * requests too, and tasks read it when they are queued, not when they run.
	 */
	private String hostUrl;
	protected Context context;

	/**
	 * Either listener may be null, and every use checks for that.
	 */
	public ServerDataManager(Context context,String hostUrl,
			ProgressDialogListener progressDialogListener,
			NetConnectListener netConnectListener) {
		super();
		this.context = context;
		this.hostUrl = hostUrl;
		this.progressDialogListener = progressDialogListener;
		this.netConnectListener = netConnectListener;
		this.threadPoolManager = ThreadPoolManager.getInstance();
	}
	/**
	 * Overloads without hostUrl pass null, which keeps the stored hostUrl.
	 */
	public void getDataFromServer(RequestBean requestVo, DataCallback callBack,boolean inSilence) {
		getDataFromServer(null,requestVo, callBack, "请稍候...", inSilence);
	}

	public void getDataFromServer(String hostUrl,RequestBean requestVo, DataCallback callBack,boolean inSilence) {
		getDataFromServer(hostUrl,requestVo, callBack, "请稍候...", inSilence);
	}
	
	public void getDataFromServer(RequestBean requestVo, DataCallback callBack, String msg,boolean inSilence) {
		getDataFromServer(null,requestVo, callBack, msg, inSilence);
	}

	/**
	 * This is the POST path (flag 1). The dialog is shown before the task is queued, so the
	 * handler's dismiss always comes after it. An exception here is only logged, and no callback
	 * is made.
	 */
	public void getDataFromServer(String hostUrl,RequestBean requestVo, DataCallback callBack, String msg,boolean inSilence) {
		try {
			if (ElementUtil.isNotNull(hostUrl)) {
				this.hostUrl = hostUrl;
			}
			if (!inSilence && progressDialogListener != null) {
				progressDialogListener.show(msg);
			}
			// BaseHandler is created on the calling thread and binds to that thread's Looper, so
			// results are delivered there. On a thread without a Looper, the constructor throws
			// and the catch only logs it.
			BaseHandler handler = new BaseHandler(context,callBack,requestVo,inSilence);
			/**
			 * 加入线程池管理
			 */
			BaseTask task = new BaseTask(context, requestVo, handler, 1);
			threadPoolManager.addTask(task);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}

	}

/**
 * Same steps as the POST path, but with flag 8.
 */
public void getDataFromServerPostImage(String hostUrl,RequestBean requestVo, DataCallback callBack, String msg,boolean inSilence) {
	try {
		if (ElementUtil.isNotNull(hostUrl)) {
			this.hostUrl = hostUrl;
		}
		if (!inSilence && progressDialogListener != null) {
			progressDialogListener.show(msg);
		}
		BaseHandler handler = new BaseHandler(context,callBack,requestVo,inSilence);
		/**
		 * 加入线程池管理
		 */
		BaseTask task = new BaseTask(context, requestVo, handler, 8);
		threadPoolManager.addTask(task);
	} catch (Exception e) {
		LogTool.e(TAG, e);
	}
}
	/**
	 * PUT requests (flag 6) always show the default wait message.
	 */
	public void getDataFromServerHttpPut(RequestBean requestVo, DataCallback callBack,boolean inSilence) {
		this.getDataFromServerHttpPut(null, requestVo, callBack, inSilence);
	}
	public void getDataFromServerHttpPut(String hostUrl,RequestBean requestVo, DataCallback callBack,boolean inSilence) {
		try {
			if (ElementUtil.isNotNull(hostUrl)) {
				this.hostUrl = hostUrl;
			}
			if (!inSilence && progressDialogListener != null) {
				progressDialogListener.show("请稍候...");
			}
			BaseHandler handler = new BaseHandler(context,callBack,requestVo,inSilence);
			/**
			 * 加入线程池管理
			 */
			BaseTask task = new BaseTask(context, requestVo, handler, 6);
			threadPoolManager.addTask(task);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}

	}
	
	/**
	 * DELETE requests (flag 7) always show the default wait message.
	 */
	public void getDataFromServerHttpDelete(RequestBean requestVo, DataCallback callBack,boolean inSilence) {
		this.getDataFromServerHttpDelete(null, requestVo, callBack, inSilence);
	}
	public void getDataFromServerHttpDelete(String hostUrl,RequestBean requestVo, DataCallback callBack,boolean inSilence) {
		try {
			if (ElementUtil.isNotNull(hostUrl)) {
				this.hostUrl = hostUrl;
			}
			if (!inSilence && progressDialogListener != null) {
				progressDialogListener.show("请稍候...");
			}
			BaseHandler handler = new BaseHandler(context,callBack,requestVo,inSilence);
			/**
			 * 加入线程池管理
			 */
			BaseTask task = new BaseTask(context, requestVo, handler, 7);
			threadPoolManager.addTask(task);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}

	}
	
	public void getDataFromServerHttpGet(RequestBean requestVo, DataCallback callBack,boolean inSilence) {
		getDataFromServerHttpGet(null,requestVo, callBack, "请稍候...", inSilence,2);
	}
	/**
	 * Uses flag 9 instead of 2; the hostUrl handling is the same.
	 */
	public void getDataFromServerHttpGetUrl(RequestBean requestVo, DataCallback callBack,boolean inSilence) {
		getDataFromServerHttpGet(null,requestVo, callBack, "请稍候...", inSilence,9);
	}
	public void getDataFromServerHttpGet(String hostUrl,RequestBean requestVo, DataCallback callBack,boolean inSilence) {
		getDataFromServerHttpGet(hostUrl,requestVo, callBack, "请稍候...", inSilence,2);
	}
	public void getDataFromServerHttpGet(RequestBean requestVo, DataCallback callBack, String msg,boolean inSilence) {
		getDataFromServerHttpGet(null,requestVo, callBack, msg, inSilence,2);
	}
	/**
	 * Any type outside 1 to 9 falls to the default case. The task then sends what 1 with a null
	 * result, which the handler turns into processData(-1, null, null).
	 */
	public void getDataFromServerHttpGet(String hostUrl,RequestBean requestVo, DataCallback callBack, String msg,boolean inSilence,int type) {
		try {
			if (ElementUtil.isNotNull(hostUrl)) {
				this.hostUrl = hostUrl;
			}
			if (!inSilence && progressDialogListener != null) {
				progressDialogListener.show(msg);
			}
			BaseHandler handler = new BaseHandler(context,callBack,requestVo,inSilence);
			/**
			 * 加入线程池管理
			 */
			BaseTask task = new BaseTask(context, requestVo, handler, type);
			threadPoolManager.addTask(task);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * The three SOAP methods take no hostUrl and use whichever value was stored last.
	 */
	public void getDataFromServerSoap(RequestBean requestVo, DataCallback callBack,boolean inSilence) {
		try {
			if (!inSilence && progressDialogListener != null) {
				progressDialogListener.show("请稍候...");
			}
			BaseHandler handler = new BaseHandler(context,callBack,requestVo,inSilence);
			/**
			 * 加入线程池管理
			 */
			BaseTask task = new BaseTask(context, requestVo, handler, 3);
			threadPoolManager.addTask(task);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}

	}
	
	public void getDataFromServerSoapDirect(RequestBean requestVo, DataCallback callBack,boolean inSilence) {
		try {
			if (!inSilence && progressDialogListener != null) {
				progressDialogListener.show("请稍候...");
			}
			BaseHandler handler = new BaseHandler(context,callBack,requestVo,inSilence);
			/**
			 * 加入线程池管理
			 */
			BaseTask task = new BaseTask(context, requestVo, handler, 4);
			threadPoolManager.addTask(task);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	public void getDataFromServerSoapMagento(RequestBean requestVo, DataCallback callBack,boolean inSilence) {
		try {
			if (!inSilence && progressDialogListener != null) {
				progressDialogListener.show("请稍候...");
			}
			BaseHandler handler = new BaseHandler(context,callBack,requestVo,inSilence);
			/**
			 * 加入线程池管理
			 */
			BaseTask task = new BaseTask(context, requestVo, handler, 5);
			threadPoolManager.addTask(task);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}

	}
	
	/**
	 * Runs on a pool thread and sends exactly one message to the handler, a null result if an
	 * exception is thrown.
	 */
	class BaseTask implements Runnable {

		private final Context context;
		private final RequestBean bean;
		private final Handler handler;
		private final int flag;
		private final String hostUrl = ServerDataManager.this.hostUrl;

		public BaseTask(Context context, RequestBean bean, Handler handler,int flag) {
			super();
			this.context = context;
			this.bean = bean;
			this.handler = handler;
			this.flag = flag;
		}

		@Override
		public void run() {
			try {
				ResultBean result = null;
				// 把返回的数据封装成消息对象，交给handler处理
				Message msg = new Message();
				// Without a network the task sends what 2. DataCallback is then not called, and
				// only netConnectListener.onFailure runs.
				if (ElementNetUtil.hasNetwork(context)) {
					switch (flag) {
					case 1:// httpPost
						result = ElementNetUtil.getDataHttpPost(bean, hostUrl);
						break;
					case 2:// httpGet
						result = ElementNetUtil.getDataHttpGet(bean, hostUrl);
						break;
					case 3:// soap
						result = ElementNetUtil.getDataSoap(bean, hostUrl);
						break;
					case 4:// soapDirect
						result = ElementNetUtil.getDataSoapDirect(bean, hostUrl);
						break;
					case 5:// soapMagento
						result = ElementNetUtil.getDataSoapMagento(bean, hostUrl);
						break;
					case 6:// httpPut
						result = ElementNetUtil.getDataHttpPut(bean, hostUrl);
						break;
					case 7:// httpDelete
						result = ElementNetUtil.getDataHttpDelete(bean,hostUrl);
						break;
					case 8:// PostImage
						result = ElementNetUtil.getDataSoapMagento(bean, hostUrl);
						break;
					case 9:// httpGetUrl
						result = ElementNetUtil.getDataHttpGetUrl(bean,hostUrl);
						break;
					default:
						break;
					}
					// The result is still reported as what 1 when the chosen call returns null.
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
				} else {
					msg.what = 2;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// An exception here is logged and reported to the handler as a null result.
				LogTool.e(TAG, e);
				// The handler turns this into processData(-1, null, null).
				handler.sendEmptyMessage(1);
			}

		}
	}

	class BaseHandler extends Handler {

		private final DataCallback callBack;
		private final RequestBean bean;
		private final Context context;
		private final boolean inSilence;

		public BaseHandler(Context context, DataCallback callBack,
				RequestBean requestVo,boolean inSilence) {
			super();
			this.context = context;
			this.callBack = callBack;
			this.bean = requestVo;
			this.inSilence = inSilence;
		}

		@Override
		public void handleMessage(Message msg) {
			// Set just before each processData call. If the callback itself throws, the catch then
			// does not call it a second time.
			boolean called = false;
			try {
				super.handleMessage(msg);
				// Runs for every message kind, pairing with the show in the request method that
				// used the same inSilence.
				if (!inSilence && progressDialogListener != null) {
					progressDialogListener.dismiss();
				}
				switch (msg.what) {
				case 1:
					called = true;
					if (msg.obj == null) {
						callBack.processData(-1, null, null);
					}else{
						callBack.processData(((ResultBean) msg.obj).getStatusCode(),
								((ResultBean) msg.obj).getObject(),
								((ResultBean) msg.obj).getJson());
					}
					break;
				case 2:
					if (netConnectListener != null) {
						netConnectListener.onFailure();
					}
					break;
				// BaseTask only sends 1 or 2, so this case is reached only by other senders. They
				// get status -1 and the fixed network-error text.
				default:
					called = true;
					callBack.processData(-1, null, "网络异常");
					break;
				}
			} catch (Exception e) {
				LogTool.e(TAG, e);
				// processData is called here with status -1 only if it was not reached above.
				if (!called) {
					callBack.processData(-1, null, e.getLocalizedMessage());
				}
			}

		}
	}
}
