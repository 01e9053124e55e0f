/*
 * Runs the worker screen: two fragment pages behind a two-button tab bar, push tags built from the
 * user's followed warehouses, and an order dialog with a countdown opened by boat-status events.
 * onCreate registers with EventBus before building the pages, and onDestroy unregisters. initData
 * ends by requesting the followed-warehouse list. An Event_RefreshBoatStatus event goes to
 * trandDetail, then setJdDialog fills the dialog and starts a one-second ticker. The accept button
 * calls recvTrans, whose success stops the ticker. okBtn, timeHandler, timerunable and leftsecond
 * are shared by the dialog, the ticker and the accept response.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BoatTransDetailParserBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.FocusWareHouseBean;
import com.hm.ztiancloud.fragemnts.FragmentFh2_0Fragment;
import com.hm.ztiancloud.fragemnts.FragmentKhCenter;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.MyActivityManager;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.jpush.PushSetUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFirstFHWorkerActivity extends BasicFragmentActivity {

	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private LinearLayout xttab;
	private Button okBtn;
	/**
	 * Runs the countdown; recvTrans sets it to null after a successful accept.
	 */
	private MyHandler timeHandler;
	/**
	 * Ticker that updates okBtn once per second while leftsecond is above zero.
	 */
	private Runnable timerunable;
	/**
	 * Seconds left on the lock countdown; 600 shows as 10'0''. It is decremented in place and not
	 * reset in this class, so a later dialog continues from the remaining value.
	 */
	private int leftsecond = 600;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before initView so events are received from creation until onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		initView();
	}

	protected void initView() {
		setContentView(R.layout.activity_tab_fhcenter);
		initData();

	}

	protected void initData() {

		// After recreation the FragmentManager has already re-added fragments under their tags, so
		// they are reused here; a new instance is made only when the tag is missing or holds
		// another type.
		Fragment restored1 = getSupportFragmentManager().findFragmentByTag("ONE");
		final FragmentFh2_0Fragment page1 = restored1 instanceof FragmentFh2_0Fragment
				? (FragmentFh2_0Fragment) restored1 : FragmentFh2_0Fragment.newInstance(0, "");

		Fragment restored2 = getSupportFragmentManager().findFragmentByTag("Two");
		final FragmentKhCenter page2 = restored2 instanceof FragmentKhCenter
				? (FragmentKhCenter) restored2 : FragmentKhCenter.newInstance(1, "2");

		xttab = (LinearLayout) findViewById(R.id.xttab);
		// The first tab starts selected, matching the transaction at the end of this method that
		// shows page1.
		xttab.getChildAt(0).setSelected(true);

		xttab.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A tap on the already selected tab does nothing, so no redundant transaction is
				// committed.
				if (!v.isSelected()) {
					xttab.getChildAt(1).setSelected(false);
					v.setSelected(true);

					FragmentManager manager = getSupportFragmentManager();
					FragmentTransaction transaction = manager.beginTransaction();
					transaction.show(page1);
					transaction.hide(page2);
					transaction.commit();
				}
			}
		});

		// The second tab starts disabled; its listener below mirrors the first with the pages
		// swapped.
		xttab.getChildAt(1).setEnabled(false);
		xttab.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!v.isSelected()) {
					xttab.getChildAt(0).setSelected(false);
					v.setSelected(true);

					FragmentManager manager = getSupportFragmentManager();
					FragmentTransaction transaction = manager.beginTransaction();
					transaction.show(page2);
					transaction.hide(page1);
					transaction.commit();
				}
			}
		});

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// A page is added only when it is not already attached, which keeps a restored page from
		// being added twice under the same container.
		if (!page1.isAdded())
			transaction.add(R.id.fragment_content, page1, "ONE");
		if (!page2.isAdded())
			transaction.add(R.id.fragment_content, page2, "Two");
		transaction.show(page1);
		transaction.hide(page2);
		transaction.commit();

		// Push tags are refreshed each time the pages are set up.
		getMyStores();
	}

	/**
	 * Requests the user's followed warehouses and sets them as push tags. It treats code 0 as
	 * success, unlike the 200 used by trandDetail and recvTrans.
	 */
	private void getMyStores() {
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		map.put("userId", UtilityTool.getAdminCLoudLoginParserBean().getUserId());
		map.put("focusList", "focusList");
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(FocusWareHouseBean.class);
		ServerUtil.number(requestBean, new DataCallbackListener() {
			@Override
			public void processData(final int tag, final Object paramObject) {

				RunMainThread(tag, new SuccessListener() {
					@Override
					public void Success() {

						FocusWareHouseBean result = (FocusWareHouseBean) paramObject;
						if (result.getCode() == 0) {
							// A LinkedHashSet drops repeated warehouse names and keeps the
							// server's order, so two items named A and one named B give the tags
							// [A, B].
							Set<String> tags = new LinkedHashSet<>();
							for (FocusWareHouseBean.FocusWareHouseInfoBean.FocusWareHouseItemBean bean : result.getFocusList()) {
								tags.add(bean.getUserFocusWarehouseName());
							}
							PushSetUtil pushSetUtil = new PushSetUtil(App.getContext());
							UtilityTool.Logcat("设置tags:" + tags.toString());
							// The null second argument leaves the alias out of this call; only the
							// tag set is applied.
							pushSetUtil.setTagAliasAction(tags, null, PushSetUtil.ACTION_SET, false);

						}
					}

					// Left empty, so a failed request leaves the previous tags and shows nothing.
					@Override
					public void fail() {

					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Hands back navigation to the MainActivity instance when one exists; otherwise it does
	 * nothing.
	 */
	protected void back() {

		if (MainActivity.getInstance() != null) {
			MainActivity.getInstance().back();
		}

	}

	/**
	 * Delivered on the main thread. Server-error events are ignored, boat-status events with an
	 * object open the order dialog, and Event_RefreshFHWORKER re-fetches the push tags.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshListViewUI(EventBusCarrier eventBusCarrier) {
		if (eventBusCarrier == null) {
			return;
		}
		if (!eventBusCarrier.getEventType().equals("Event_Server_ERROR")) {
			if (eventBusCarrier.getEventType().equals("Event_RefreshBoatStatus")) {
				UtilityTool.Logcat("event.getObject()" + eventBusCarrier.getObject());
				if (eventBusCarrier.getObject() != null) {
					trandDetail(eventBusCarrier.getObject().toString());
				}
			} else if (eventBusCarrier.getEventType().equals("Event_RefreshFHWORKER")) {
				getMyStores();
			}
		}
	}

	/**
	 * Fetches the transport detail for transId and, on code 200, shows the order dialog on the
	 * current foreground activity, which may be a different screen from this one.
	 */
	private void trandDetail(String transId) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		map.put("transId", transId);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(BoatTransDetailParserBean.class);
		ServerUtil.trandDetail(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int paramInt, final Object paramObj) {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BoatTransDetailParserBean result = (BoatTransDetailParserBean) paramObj;
						if (result == null) {
							return;
						}
						if (200 == result.getCode()) {
							final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(MyActivityManager.getInstance().getCurrentActivity(),
									R.layout.dialog_boat_jd);

							setJdDialog(dialog, result);
							dialog.show();
						}
					}
				});

			}
		});
	}

	/**
	 * Fills the dialog from result and wires its buttons. It also overwrites okBtn and timeHandler
	 * and starts a new ticker, so the fields refer to the most recently opened dialog.
	 */
	private void setJdDialog(final Dialog dialog, final BoatTransDetailParserBean result) {
		okBtn = (Button) dialog.findViewById(R.id.okBtn);
		TextView dysdh_tv = (TextView) dialog.findViewById(R.id.dysdh_tv);
		TextView dysboat_tv = (TextView) dialog.findViewById(R.id.dysboat_tv);
		TextView startname_tv = (TextView) dialog.findViewById(R.id.startname);
		TextView endname_tv = (TextView) dialog.findViewById(R.id.endname);
		if (result != null) {
			dysdh_tv.setText("运输单号：" + UtilityTool.getString(result.getData().getTransNo()));
			dysboat_tv.setText("运输船名：" + UtilityTool.getString(result.getData().getShipName()));
			startname_tv.setText(UtilityTool.getString(result.getData().getLoadPortName()));
			endname_tv.setText(UtilityTool.getString(result.getData().getDiscPortName()));
		}
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button is disabled before the request so repeated taps do not send duplicate
				// accepts; recvTrans re-enables it when a response arrives.
				dialog.dismiss();
				okBtn.setEnabled(false);
				recvTrans(result.getData().getId());

			}
		});

		okBtn.setText(Html.fromHtml("<font color='#000000'>立即接单</font>"));

		ImageView cancle_btn = (ImageView) dialog.findViewById(R.id.close);
		cancle_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		// The handler is built on the calling thread's Looper; this runs on the UI thread from
		// trandDetail.
		timeHandler = new MyHandler(this);
		timerunable = new Runnable() {
			@Override
			public void run() {

				if (leftsecond > 0) {
					--leftsecond;
					// Two-line label: the black action text, then the remaining time in smaller
					// grey text.
					okBtn.setText(Html.fromHtml("<font color='#000000'>立即接单</font><br/><small><font color='" + "#666666" + "'>锁单倒计时：" +
							formatSeconds(leftsecond) + "" + "</font></small>"));
					// Re-posts itself, so each tick schedules the next until leftsecond reaches 0.
					timeHandler.postDelayed(this, 1000);
				} else {
					timeHandler.removeCallbacks(this);
					okBtn.setText(Html.fromHtml("<font color='#000000'>立即接单</font>"));
				}
			}

			/**
			 * 转换成xx'xx''格式
			 */
			private String formatSeconds(int leftsecond) {
				// Splits seconds into minutes and seconds: 599 gives m = 9, n = 59, shown as
				// 9'59''.
				int m = leftsecond / 60;
				int n = leftsecond % 60;
				return m + "'" + n + "''";
			}
		};
		// The first tick comes one second after the dialog opens and lowers 600 to 599 before
		// displaying it.
		timeHandler.postDelayed(timerunable, 1000);
	}

	/**
	 * Sends the accept request for transId with the login bean's id as userId.
	 */
	private void recvTrans(String transId) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		map.put("transId", transId);
		map.put("userId", UtilityTool.getLoginBean().getId());
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.recvTrans(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int paramInt, final Object paramObj) {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Re-enabled on any response, including a null result, so the user can
						// retry.
						okBtn.setEnabled(true);
						CloudBaseParserBean result = (CloudBaseParserBean) paramObj;
						if (result == null) {
							return;
						}
						if (200 == result.getCode()) {

							Toast.makeText(TabFirstFHWorkerActivity.this, "接单成功！", Toast.LENGTH_SHORT).show();
							// Callbacks are removed before the field is cleared, because a pending
							// tick calls postDelayed on timeHandler.
							timeHandler.removeCallbacks(timerunable);
							timeHandler = null;
						}
					}
				});

			}
		});
	}

	/**
	 * Holds the activity only through a WeakReference; the countdown posts runnables to it and
	 * sends it no messages.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<TabFirstFHWorkerActivity> activity;

		public MyHandler(TabFirstFHWorkerActivity activity) {
			this.activity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TabFirstFHWorkerActivity theActivity = activity.get();
		}
	}

}
