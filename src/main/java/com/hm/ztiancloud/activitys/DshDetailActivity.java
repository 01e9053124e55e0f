/*
 * Shows one delivery record, fetched by the id passed in the intent, and lets the user follow its
 * loading progress or cancel it. deliveryDetail requests the detail, and each non-null response
 * becomes the shared result field, which refreshUI, the click handlers and the dialogs all read.
 * Tapping dth_lay opens one of two dialogs, chosen by the lading bill state: a tip dialog, which
 * leads to cancellation through setCancleThDialog and delete, or a progress dialog. While the
 * progress dialog is open, handler reposts runnable so that deliveryDetail polls the server.
 * Dismissing the dialog or destroying the activity removes the pending post.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MyShLcDataAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.GysShDetailParserBean;
import com.hm.ztiancloud.domains.ProgressParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class DshDetailActivity extends BasicActivity {

	/**
	 * Delivery id read from the "KEY_ID" extra; runnable reuses it for every poll.
	 */
	private String id;
	private TextView shddnum, ddnum, spmc_content, gg_content, sl_content,
			thjz_content, thdz_content, thck_content, sjxm_content,
			sjdh_content, carnum_content, mf_content, seller_content,dwt_tip,
			next_tip , progress_tv;

	/**
	 * Last parsed detail response, replaced by each non-null reply. It stays null until the first
	 * reply arrives, which is why the click handler checks it.
	 */
	private GysShDetailParserBean result;
	private RelativeLayout dth_lay;
	private ProgressBar mPageLoadingProgressBar;
	/**
	 * True only while the progress dialog is showing. refreshUI reschedules the poll only while it
	 * is set.
	 */
	private boolean thzDiakogshow = false;
	/**
	 * Rebuilt each time the progress dialog opens and refreshed with new data by refreshUI.
	 */
	private MyShLcDataAdapter adapter = null;
	private MyHandler handler;
	private Runnable runnable;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_dsh_detail);
		showBack();
		dth_lay = (RelativeLayout) findViewById(R.id.dth_lay);
		shddnum = (TextView) findViewById(R.id.shddnum);
		ddnum = (TextView) findViewById(R.id.ddnum);
		spmc_content = (TextView) findViewById(R.id.spmc_content);
		gg_content = (TextView) findViewById(R.id.gg_content);
		sl_content = (TextView) findViewById(R.id.sl_content);
		thjz_content = (TextView) findViewById(R.id.thjz_content);
		thdz_content = (TextView) findViewById(R.id.thdz_content);
		thck_content = (TextView) findViewById(R.id.thck_content);
		sjxm_content = (TextView) findViewById(R.id.sjxm_content);
		sjdh_content = (TextView) findViewById(R.id.sjdh_content);
		carnum_content = (TextView) findViewById(R.id.carnum_content);
		mf_content = (TextView) findViewById(R.id.mf_content);
		seller_content = (TextView) findViewById(R.id.seller_content);
		dwt_tip = (TextView) findViewById(R.id.dwt_tip);
		next_tip = (TextView) findViewById(R.id.next_tip);

		// The id is fetched once here and also used by every later poll.
		id = getIntent().getStringExtra("KEY_ID");
		deliveryDetail(id);
	}

	@Override
	protected void initData() {
		dth_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (result == null
						|| (result != null && result.getData() == null)) {
					showToastShort("数据异常");
				} else {
					// The state is parsed as a decimal integer. A missing bill or a state below 1
					// (for example "0") gives the driver tip dialog; 1 or more gives the progress
					// dialog.
					if (result.getData().getLadingBill() == null
							|| (result.getData().getLadingBill() != null && Integer
									.valueOf(result.getData().getLadingBill()
											.getState()) < 1)) {
						Dialog dialog = DialogUtil
								.showSelfDefineViewDialog(
										DshDetailActivity.this,
										R.layout.gyssh_pop);
						dialog.show();
						setTipDialog(dialog);
					} else {
						Dialog dialog = DialogUtil.showSelfDefineViewDialog(
								DshDetailActivity.this, R.layout.shz_pop);
						dialog.show();
						// Set before setThlcDialog so refreshUI knows polled results should update
						// the list and keep polling.
						thzDiakogshow = true;
						setThlcDialog(dialog);
					}
				}
			}
		});
		// Polling relies on handler and runnable. refreshUI touches them only when thzDiakogshow
		// is true, which is set only after this point.
		handler = new MyHandler(this);
		runnable = new Runnable() {
			@Override
			public void run() {
				deliveryDetail(id);
			}
		};
	}

	/**
	 * 取货进度
	 */
	private void setThlcDialog(final Dialog dialog) {
		TextView thfs_tip = (TextView) dialog.findViewById(R.id.thfs_tip);
		ImageView close = (ImageView) dialog.findViewById(R.id.close);
		ListView listview = (ListView) dialog.findViewById(R.id.listview);
		adapter = new MyShLcDataAdapter(result);
		listview.setAdapter(adapter);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				thzDiakogshow = false;
			}
		});
		// setThlcDialog is only called when the bill exists and its state is at least 1, so on
		// opening this first branch is not taken. The label then depends on the factory entry time
		// and on whether the state equals exactly 1.
		if (result.getData().getLadingBill() == null
				|| (result.getData().getLadingBill() != null && Integer
						.valueOf(result.getData().getLadingBill().getState()) < 1)) {
			thfs_tip.setText("待装货");
		} else {
			if(UtilityTool.isNull(result.getData().getMakecardMain().getInTime())){
				thfs_tip.setText("装货完成，运输中");
			}else{
				if(result.getData().getLadingBill()!=null && Integer.valueOf(result.getData().getLadingBill().getState())==1){
					thfs_tip.setText("已进厂，送货中");
				}else{
					thfs_tip.setText("已完成");
				}
			}
		}

		// 弹窗显示期间定时刷新详情
		handler.removeCallbacks(runnable);
		// The first poll comes 5 s after opening. Each successful reply then posts the next one 10
		// s later from refreshUI, so polls fall at about 5 s, 15 s, 25 s plus network time.
		handler.postDelayed(runnable, 5 * 1000);

		// Any way of closing the dialog cancels the pending refresh and clears thzDiakogshow.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				thzDiakogshow = false;
				handler.removeCallbacks(runnable);
			}
		});
	}

	/**
	 * 司机未接单提示弹窗
	 */
	private void setTipDialog(final Dialog dialog) {
		Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
		Button callBtn = (Button) dialog.findViewById(R.id.callBtn);
		TextView tip_Tv = (TextView) dialog.findViewById(R.id.tip_Tv);
		ImageView close = (ImageView) dialog.findViewById(R.id.close);
		// Grey explanatory text followed by a blue, highlighted cancel phrase. Tapping the text
		// view opens the cancel confirmation.
		tip_Tv.setText(Html.fromHtml("<font color='#666666'>如果您的司机长时间未接单, 或开单信息填写有误，</font><br/>您可以选择<font color='#00A0EB'>取消当前送货单</font>"));

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Chat needs the driver's extension id. Any missing link in data, driver,
				// driverExt or id only shows a toast.
				if (result.getData() == null
						|| result.getData().getDriver() == null
						|| result.getData().getDriver().getDriverExt() == null
						|| !UtilityTool.isNotNull(result.getData().getDriver()
								.getDriverExt().getId())) {
					showToastShort("司机暂时不能聊天");
					return;
				}
				getOneConversation(result.getData().getDriver().getDriverExt()
						.getId());
			}
		});
		callBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (result.getData() == null
						|| result.getData().getDriver() == null
						|| result.getData().getDriver().getCustUser() == null) {
					showToastShort("数据异常");
					return;
				}
				// Dials the driver account string taken from the driver's user record.
				UtilityTool.callPhone(DshDetailActivity.this, result.getData()
						.getDriver().getCustUser().getAccount());
			}
		});

		tip_Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(
						DshDetailActivity.this, R.layout.dialog_cancle_sh);
				dialog.show();
				setCancleThDialog(dialog);
			}
		});
	}

	/**
	 * 取消提货按钮
	 */
	private void setCancleThDialog(final Dialog dialog) {
		Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
		ImageView close = (ImageView) dialog.findViewById(R.id.close);

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirmation closes first. The delete request is sent only if a lading bill
				// is present; otherwise confirming just closes the dialog.
				dialog.dismiss();
				if (result != null
						&& result.getData() != null
						&& result.getData().getLadingBill() != null) 
					delete(result.getData().getLadingBill().getId());
			}
		});
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Used both for the first load and for every poll, so each call shows the loading dialog
	 * again.
	 */
	private void deliveryDetail(String id) {
		showProgressDialog("正在加载...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("id", id);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(GysShDetailParserBean.class);
		ServerUtil.deliveryDetail(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int responseCode,
					final Object paramObject) {
				RunMainThread(responseCode, new SuccessListener() {

					@Override
					public void Success() {
						// Every non-null response, including each poll, replaces the shared result
						// that the dialogs and click handlers read.
						if (paramObject == null) {
							// A null reply leaves the previous result in place, and no further
							// poll is scheduled.
							showToastShort("数据异常，您的账号可能在其他设备登录！！");
							return;
						}
						result = (GysShDetailParserBean) paramObject;
						// On a non-200 code, result is still replaced, but refreshUI is not run.
						// Polling then stops, because only refreshUI reposts runnable.
						if (200 == result.getCode()) {
							try {
								refreshUI(result);
							} catch (Exception e) {
								// refreshUI failures, such as a state that is not numeric or a
								// missing nested object, are shown as a toast instead of being
								// thrown.
								showToastShort(e.getMessage());
							}
						} else {
							showToastShort(result.getMessage());
						}
					}

					@Override
					public void fail() {

					}
				});
			}
		});
	}
	
	/**
	 * 取消提货
	 */
	private void delete(String id) {
		showProgressDialog("正在处理...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		// The server expects the lading bill id under "ladingBillId", not the delivery id.
		map.put("ladingBillId", id);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.removeById(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int responseCode,
					final Object paramObject) {
				RunMainThread(responseCode, new SuccessListener() {

					@Override
					public void Success() {
						CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
						if (result == null) {
							showToastShort("数据异常，您的账号可能在其他设备登录！！");
							return;
						}
						if (200 == result.getCode()) {
							// RESULT_OK tells the calling screen the delivery was cancelled, and
							// then the activity closes.
							setResult(RESULT_OK);
							back();
						} else {
							showToastShort(result.getMessage());
						}
					}

					@Override
					public void fail() {

					}
				});
			}
		});
	}

	/**
	 * Fills every detail field from the delivery, driver and car sections, then picks the status
	 * headline and next-step text from the lading bill state.
	 */
	private void refreshUI(GysShDetailParserBean result) {
		shddnum.setText(UtilityTool.getString(result.getData().getDelivery().getDeliveryNo()));
		ddnum.setText(UtilityTool.getString(result.getData().getDelivery().getOrderNo()));
		spmc_content.setText(UtilityTool.getString(result.getData().getDelivery().getMatrlName()));
		gg_content.setText(UtilityTool.getString(result.getData().getDelivery().getSpecs()));
		sl_content.setText(UtilityTool.getString(result.getData().getDelivery().getPlanNum())+UtilityTool.getString(result.getData().getDelivery().getMeterUnit()));
		thdz_content.setText(UtilityTool.getString(result.getData().getDelivery().getSendAddr()));
		thck_content.setText(UtilityTool.getString(result.getData().getDelivery().getSendLocNoName()));
		sjxm_content.setText(UtilityTool.getString(result.getData().getDriver().getCustUser().getName()));
		sjdh_content.setText(UtilityTool.getString(result.getData().getDriver().getCustUser().getAccount()));
		carnum_content.setText(UtilityTool.getString(result.getData().getCar().getPlateNum()));
		thjz_content.setText(UtilityTool.getString(result.getData().getDelivery().getSendTime()));
		mf_content.setText(UtilityTool.getString(result.getData().getDelivery().getInsideSuppName()));
		seller_content.setText(UtilityTool.getString(result.getData().getDelivery().getSuppName()));
		// State 2 or more means finished. State 1 splits on whether a factory entry time exists.
		// State 0 means waiting for loading. The last branch covers a missing bill or a negative
		// state.
		if(result.getData().getLadingBill()!=null && Integer.valueOf(result.getData().getLadingBill().getState())>=2){
			dwt_tip.setText("已完成");
			next_tip.setText("查看详情");
		}else if(result.getData().getLadingBill()!=null && Integer.valueOf(result.getData().getLadingBill().getState())==1){
			if(UtilityTool.isNotNull(result.getData().getMakecardMain().getInTime())){
				dwt_tip.setText("已进厂");
				next_tip.setText("下一步：前往仓库送货");
			}else{
				dwt_tip.setText("装货完成");
				next_tip.setText("运输中");
			}
		}else if(result.getData().getLadingBill()!=null && Integer.valueOf(result.getData().getLadingBill().getState())==0){
			dwt_tip.setText("待装货");
			next_tip.setText("下一步：前往装货");
		}else{
			dwt_tip.setText("装货完成");
			next_tip.setText("下一步：前往仓库送货");
		}
		
		// Only while the progress dialog is open: the list gets the new bean and the next poll is
		// queued. Removing first keeps just one pending post.
		if (thzDiakogshow) {
			adapter.setDetailParserBean(result);
			adapter.notifyDataSetChanged();
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 10 * 1000);
		}
	}

	/**
	 * Asks for delivery progress by lading bill id. The reply is not stored; only a null or
	 * non-200 result produces a toast.
	 */
	private void getProcessForGys(String lbId) {
		LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
		dataMap.put("lbId", lbId);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(dataMap);
		requestBean.setParseClass(ProgressParserBean.class);
		ServerUtil.getdevliveryProcessByLbId(requestBean,
				new DataCallbackListener() {

					@Override
					public void processData(int responseCode,
							final Object paramObject) {

						RunMainThread(responseCode, new SuccessListener() {
							@Override
							public void Success() {
								ProgressParserBean result = (ProgressParserBean) paramObject;
								if (result == null) {
									showToastShort("数据异常，您的账号可能在其他设备登录！！");
								} else {
									if (200 != result.getCode()) {
										showToastShort(result.getMessage());
									}
								}

							}

							@Override
							public void fail() {

							}
						});

					}
				});
	}

	/**
	 * Sends new driver name, plate and phone for the car in the current result. result, its data
	 * and its car must be non-null before calling.
	 */
	private void updateSj(String driverName,
			String carPlateNum, String driverPhone) {
		LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
		dataMap.put("id", result.getData().getCar().getId());
		dataMap.put("driverName", driverName);
		dataMap.put("carPlateNum", carPlateNum);
		dataMap.put("driverPhone", driverPhone);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(dataMap);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.updateSj(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int responseCode,
					final Object paramObject) {

				RunMainThread(responseCode, new SuccessListener() {
					@Override
					public void Success() {

						CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
						if (result == null) {
							showToastShort("数据异常，您的账号可能在其他设备登录！！");
						} else {
							if (200 != result.getCode()) {
								showToastShort(result.getMessage());
							}
						}

					}

					@Override
					public void fail() {

					}
				});

			}
		});
	}

	private void getOneConversation(String UserId) {
	}

	@Override
	protected void onDestroy() {
		// Removes any queued poll so deliveryDetail cannot run after the activity is destroyed.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		super.onDestroy();
	}

	/**
	 * Static nested handler: it holds no implicit reference to the activity and reaches it only
	 * through the weak reference.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<DshDetailActivity> activity;

		public MyHandler(DshDetailActivity activity) {
			this.activity = new WeakReference<DshDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DshDetailActivity temp = activity.get();
		}

	}
}
