/*
 * Shows one delivery notice fetched from the server and lets the user assign a driver and car to
 * it through a chain of dialogs. The intent's KEY_VALUE string is split on commas into arr; with
 * four parts, deliveryNoticeDetail loads the detail into the field result. refreshUI then fills
 * the text views and, for states other than "0" and "3", opens the pickup dialog at once. In that
 * dialog the driver and car come back from AddShSiXmActivity through onActivityResult into
 * sjxm_ed, carnum_ed, addSjInfo and carInfo. Confirming opens a second confirmation dialog;
 * isPopup then asks the server whether to warn about the car, and addSj submits the assignment and
 * opens GysYwtListDetailActivity.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.GysDwtDetailParserBean;
import com.hm.ztiancloud.domains.PopCarMsgBean;
import com.hm.ztiancloud.domains.SjNameAndTelParserBean;
import com.hm.ztiancloud.domains.SjNameAndTelParserBean.SjNameAndTelItemParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class GysZzshDetailActivity extends BasicActivity {

	private TextView ddnum, fhtzd_content, xuhaocontent, lhao_content,
			spmc_content, gg_content, sl_content, thjz_content, thdz_content,
			thck_content, mf_content, mfdz_content, xm_content, mfdh_content, sellerxm_content,
			seller_content, sellerdz_content, sellerdh_content;
	private TextView dwt_tip, next_tip;
	private RelativeLayout dwt_lay;
	private ProgressBar mPageLoadingProgressBar;
	/**
	 * Driver list that addSj prepends a successfully submitted driver to before saving it through
	 * UtilityTool.setsjXmDhBean; the prepend is skipped while this is null.
	 */
	private SjNameAndTelParserBean sjXmDhBean;
	/**
	 * Detail from deliveryNoticeDetail; it stays null until that request answers, and isPopup's
	 * caller and addSj check it before reading delivery fields.
	 */
	private GysDwtDetailParserBean result;
	/**
	 * Raw comma-separated KEY_VALUE extra, kept whole so addSj can pass it on unchanged to the
	 * next screen.
	 */
	private String No_orderNo_orderItem;
	private TextView carnum_ed, sjxm_ed, sidh_ed, address_tv,progress_tv;
	/**
	 * Parts of No_orderNo_orderItem: indexes 0 to 2 go to addSj as displistNo, orderNo and
	 * orderItem, and index 3 is used only as deliveryId in the detail request.
	 */
	private String[] arr;
	/**
	 * Items returned by the pickers for request codes 0 and 1; addSj sends their ids only when
	 * both are set.
	 */
	private SjNameAndTelItemParserBean addSjInfo,carInfo;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_gys_zzsh_detail);
		// dwt_lay is bound here rather than in initData, so initData relies on initView having run
		// first when it attaches the click listener.
		dwt_lay = (RelativeLayout) findViewById(R.id.dwt_lay);

	}

	@Override
	protected void initData() {
		showBack();
		ddnum = (TextView) findViewById(R.id.ddnum);
		fhtzd_content = (TextView) findViewById(R.id.fhtzd_content);
		xuhaocontent = (TextView) findViewById(R.id.xuhaocontent);
		lhao_content = (TextView) findViewById(R.id.lhao_content);
		spmc_content = (TextView) findViewById(R.id.spmc_content);
		gg_content = (TextView) findViewById(R.id.gg_content);
		sl_content = (TextView) findViewById(R.id.sl_content);
		thjz_content = (TextView) findViewById(R.id.thjz_content);
		thdz_content = (TextView) findViewById(R.id.thdz_content);
		thck_content = (TextView) findViewById(R.id.thck_content);
		mf_content = (TextView) findViewById(R.id.mf_content);
		mfdz_content = (TextView) findViewById(R.id.mfdz_content);
		xm_content = (TextView) findViewById(R.id.xm_content);
		mfdh_content = (TextView) findViewById(R.id.mfdh_content);
		seller_content = (TextView) findViewById(R.id.seller_content);
		sellerdz_content = (TextView) findViewById(R.id.sellerdz_content);
		sellerxm_content = (TextView) findViewById(R.id.sellerxm_content);
		sellerdh_content = (TextView) findViewById(R.id.sellerdh_content);
		progress_tv = (TextView) findViewById(R.id.progress_tv);
		dwt_tip = (TextView) findViewById(R.id.dwt_tip);
		next_tip = (TextView) findViewById(R.id.next_tip);
		No_orderNo_orderItem = this.getIntent().getStringExtra("KEY_VALUE");
		// For example "D1,O1,10,55" gives four parts and triggers the detail load; any other count
		// skips the load, so result stays null and the views keep their layout text.
		arr = No_orderNo_orderItem.split(",");
		
		dwt_lay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog is built on every click, and setTipDialog rebinds sjxm_ed, sidh_ed,
				// carnum_ed and address_tv to its views, so those fields point at the most recent
				// dialog.
				final Dialog tipdialog = DialogUtil.showSelfDefineViewDialog(
						GysZzshDetailActivity.this, R.layout.dsh_pop);
				tipdialog.show();
				setTipDialog(tipdialog, arr);
			}
		});
		
		if (arr.length == 4)
			deliveryNoticeDetail(arr[0], arr[1], arr[2], arr[3]);
	}

	/**
	 * Wires the pickup dialog: two tabs in thfstab with the first preselected, pickers for driver,
	 * car and address, and an OK button that leads to the driver confirmation dialog.
	 */
	private void setTipDialog(final Dialog dialog, final String[] arr) {
		final LinearLayout   thfstab = (LinearLayout) dialog
				.findViewById(R.id.thfstab);
		final RelativeLayout ztlay = (RelativeLayout) dialog.findViewById(R.id.ztlay);
		final RelativeLayout wtthlay = (RelativeLayout) dialog.findViewById(R.id.wtthlay);
		Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
		ImageView close = (ImageView) dialog.findViewById(R.id.close);
		TextView wtth_tv = (TextView) dialog.findViewById(R.id.wtth_tv);
		// The second tab's label marks delegated pickup as not yet open; only the first tab gets a
		// click listener here.
		wtth_tv.setText(Html.fromHtml("委托代办提货<small>(暂未开通)</small>"));
		sjxm_ed = (TextView) dialog.findViewById(R.id.sjxm_ed);
		sidh_ed = (TextView) dialog.findViewById(R.id.sidh_ed);
		carnum_ed = (TextView) dialog.findViewById(R.id.carnum_ed);
		address_tv  = (TextView) dialog.findViewById(R.id.address_tv);
		thfstab.getChildAt(0).setSelected(true);
		thfstab.getChildAt(1).setSelected(false);

		thfstab.getChildAt(0).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks on an already selected first tab do nothing; otherwise it becomes
				// selected, ztlay is shown and wtthlay is hidden.
				if(!thfstab.getChildAt(0).isSelected()){
					thfstab.getChildAt(0).setSelected(true);
					thfstab.getChildAt(1).setSelected(false);
					ztlay.setVisibility(View.VISIBLE);
					wtthlay.setVisibility(View.GONE);
				}
			}
		});
		sjxm_ed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 0 returns the driver; onActivityResult stores the picker's string
				// as sjxm_ed's tag and its item in addSjInfo.
				startActivityForResult(new Intent(GysZzshDetailActivity.this,
						AddShSiXmActivity.class).putExtra("KEY_TYPE", 0)
						.putExtra("KEY_VALUE",sjxm_ed.getText().toString()), 0);
			}
		});
		carnum_ed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 returns the car number and its item, stored in carnum_ed and
				// carInfo by onActivityResult.
				startActivityForResult(new Intent(GysZzshDetailActivity.this,
						AddShSiXmActivity.class).putExtra("KEY_TYPE", 1)
						.putExtra("KEY_VALUE",sidh_ed.getText().toString()), 1);
			}
		});
		address_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Started without a request code, so onActivityResult never reads an address back
				// from this screen.
				startActivity(new Intent(GysZzshDetailActivity.this,
						ReceiveAddressListActivity.class));
			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(thfstab.getChildAt(0).isSelected()){
					// The shown text must split on "/" into exactly two parts, such as "A/B";
					// otherwise a toast stops the flow before any confirmation dialog.
					String[] temparr = sjxm_ed.getText().toString().split("/");
					if(temparr.length!=2){
						showToastShort("姓名电话有误！");
						return;
					}
					final Dialog confirdialog = DialogUtil.showSelfDefineViewDialogCenter(GysZzshDetailActivity.this,
							R.layout.dialog_addsj_confir);
					confirdialog.show();
					// Passes the pickup dialog along so that confirming can dismiss both dialogs
					// together.
					setSjTipDialog(dialog, confirdialog, arr);
					
				}else{
					if(thfstab.getChildAt(1).isSelected()){
						
					}
				}
				

			}
			
			private void setSjTipDialog(final Dialog dialog,
					final Dialog confirdialog,final String[] arr) {
				Button okBtn = (Button) confirdialog.findViewById(R.id.okBtn);
				TextView back = (TextView) confirdialog.findViewById(R.id.back);
				TextView sjxm_content = (TextView) confirdialog.findViewById(R.id.sjxm_content);
				TextView sjdh_content = (TextView) confirdialog.findViewById(R.id.sjdh_content);
				TextView sjcarnum = (TextView) confirdialog.findViewById(R.id.sjcarnum);
				// Reads the tag rather than the displayed text: part 0 is used as the phone and
				// part 1 as the name, here and again when isPopup and addSj receive temparr.
				final String[] temparr = sjxm_ed.getTag().toString().split("/");
				sjxm_content.setText(temparr[1]);
				sjdh_content.setText(UtilityTool.disstel(temparr[0]));
				sjcarnum.setText(carnum_ed.getText().toString());
				back.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						confirdialog.dismiss();
					}
				});

				okBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// baseName comes from the loaded delivery when result and its data exist,
						// and is null otherwise, which isPopup replaces with "CZ".
						isPopup(temparr,carnum_ed.getText().toString(),
								result!=null&&result.getData()!=null?result.getData().getDelivery().getBaseName():null);
						confirdialog.dismiss();
						dialog.dismiss();
						
					}
				});
			}
		});
	}

	
	/**
	 * Asks the server whether the chosen car should trigger a warning; on code 200 it either shows
	 * that warning or goes straight to addSj, and on any other code it shows the server message.
	 */
	private void isPopup(final String[] temparr,final String carPlateNum,String baseName) {
		showProgressDialog("正在处理...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("carPlateNum", carPlateNum);
		// Falls back to "CZ" when UtilityTool.isNull reports baseName empty, for example when the
		// detail never loaded.
		map.put("baseName", UtilityTool.isNull(baseName)?"CZ":baseName);

		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(PopCarMsgBean.class);

		ServerUtil.isPopup(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {

					@Override
					public void Success() {
						// This local result shadows the field, so the loaded delivery detail is
						// left untouched.
						PopCarMsgBean result = (PopCarMsgBean) paramObject;
						if (200 == result.getCode()) {
							// Only an exact "Y" in isPopup shows the warning; null data or any
							// other value submits the assignment at once.
							if(result.getData()!=null&&result.getData().getIsPopup().equals("Y")){
								//弹出提示框
								final Dialog confirdialog = DialogUtil.showSelfDefineViewDialogCenter(GysZzshDetailActivity.this,
										R.layout.dialog_car_ispop);
								confirdialog.show();
								setCarTipDialog(temparr,confirdialog,result.getData().getMsg());
							}else
								addSj(temparr[1],temparr[0],carnum_ed.getText().toString(),arr[0],arr[1],arr[2]);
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
	 * Fills the warning dialog with the server message; only the underlined continue text goes on
	 * to addSj, while the close icon and OK button just dismiss it without submitting.
	 */
	private void setCarTipDialog(final String[] temparr,final Dialog confirdialog,
			String msg) {
		TextView goonwt = (TextView) confirdialog
				.findViewById(R.id.goonwt);
		TextView tip_content = (TextView) confirdialog
				.findViewById(R.id.tip_content);
		ImageView back = (ImageView) confirdialog.findViewById(R.id.close);
		tip_content.setText(msg);
		
		goonwt.setText(Html
				.fromHtml("我已知晓，<u><font color='#00A0EB'>继续委托</font></u><br/>并愿意承担由此带来的，如司机车辆跑空，无法进厂等后果！"));
		
		goonwt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addSj(temparr[1],temparr[0],carnum_ed.getText().toString(),arr[0],arr[1],arr[2]);
				confirdialog.dismiss();
				
			}
		});
		
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				confirdialog.dismiss();
			}
		});
		

		Button okBtn = (Button) confirdialog.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				confirdialog.dismiss();
			}
		});
	
	}

	/**
	 * Checks name, phone and car number in that order; the first empty one shows a toast and
	 * nothing is sent.
	 */
	private void addSj(final String driverName, final String tel, final String carNum, String displistNo,
			String orderNo, String orderItem) {
		if(UtilityTool.isNull(driverName)){
			showToastShort("司机姓名为空");
			return;
		}
		if(UtilityTool.isNull(tel)){
			showToastShort("司机电话为空");
			return;
		}
		if(UtilityTool.isNull(carNum)){
			showToastShort("车牌号为空");
			return;
		}
		showProgressDialog("正在处理...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("driverName", driverName);
		map.put("driverPhone", tel);
		map.put("carPlateNum", carNum);
		map.put("displistNo", displistNo);
		map.put("orderNo", orderNo);
		map.put("orderItem", orderItem);
		
		// Ids and delivery fields are added only when both picker items and the detail are
		// present; otherwise the request carries just the six basic keys above.
		if(addSjInfo!=null&&carInfo!=null&&result!=null&&result.getData()!=null){   
			map.put("driverId",addSjInfo.getId());
			map.put("carId",carInfo.getId());
			map.put("type", "1");
			map.put("state", result.getData().getDelivery().getState());
			map.put("isOffline", "");
			map.put("locId", "");
			map.put("locName", result.getData().getDelivery().getSendLocNoName());
			map.put("prodTypeName", result.getData().getDelivery().getMatrlName());
			map.put("prodType", result.getData().getDelivery().getMatrlNo());
			map.put("deliveryItemNo", result.getData().getDelivery().getDeliveryItemNo());
			map.put("areaId", "");
			map.put("areaName", "");
			map.put("loadNum", "");
			map.put("realNum", "");
			map.put("meterUnit", result.getData().getDelivery().getMeterUnit());
			map.put("isDelivery", "1");
			map.put("deliveryType", "1");
			map.put("deliveryId", result.getData().getDelivery().getId());
		}
		
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(CloudBaseParserBean.class);
		
		ServerUtil.deliveryadd(requestBean, new DataCallbackListener() {
			
			@Override
			public void processData(int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {

					@Override
					public void Success() {
						CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
						if (200 == result.getCode()) {
							// Builds a list entry from the submitted values; contains relies on
							// the item class's equals to skip a driver already listed, and a new
							// one goes to index 0.
							SjNameAndTelItemParserBean sjxm = new SjNameAndTelParserBean().new SjNameAndTelItemParserBean();
							sjxm.setNAME(driverName);
							sjxm.setAccount(tel);
							sjxm.setPlate_num(carNum);
							if(sjXmDhBean!=null&&!sjXmDhBean.getData().contains(sjxm))
								sjXmDhBean.getData().add(0, sjxm);
							// Called outside the if, so the list is saved even when sjXmDhBean is
							// null.
							UtilityTool.setsjXmDhBean(sjXmDhBean);
							startActivity(new Intent(GysZzshDetailActivity.this,
									GysYwtListDetailActivity.class).putExtra(
											"KEY_VALUE", No_orderNo_orderItem));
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
	 * Loads the delivery detail from the four parts of arr, sending displistNo under the key
	 * deliveryNo; the field result is assigned before the code check, so a non-200 reply still
	 * replaces it while only showing a toast.
	 */
	private void deliveryNoticeDetail(String displistNo, String orderNo, String orderItem,String deliveryId) {
		showProgressDialog("正在获取...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("deliveryNo", displistNo);
		map.put("orderNo", orderNo);
		map.put("orderItem", orderItem);
		map.put("deliveryId", deliveryId);

		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(GysDwtDetailParserBean.class);

		ServerUtil.deliveryNoticeDetail(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {

					@Override
					public void Success() {
						result = (GysDwtDetailParserBean) paramObject;
						if (200 == result.getCode()) {
							refreshUI(result);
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
	 * Writes each delivery field through UtilityTool.getString; the quantity view joins planNum
	 * and meterUnit with no separator, so a plan number 20 with unit t reads 20t.
	 */
	private void refreshUI(GysDwtDetailParserBean result) {
		ddnum.setText(UtilityTool.getString(result.getData().getDelivery().getOrderNo()));
		fhtzd_content.setText(UtilityTool.getString(result.getData().getDelivery().getDeliveryNo()));
		xuhaocontent.setText(UtilityTool.getString(result.getData().getDelivery().getSuppNo()));
		lhao_content.setText(UtilityTool.getString(result.getData().getDelivery().getMatrlNo()));
		spmc_content.setText(UtilityTool.getString(result.getData().getDelivery().getMatrlName()));
		gg_content.setText(UtilityTool.getString(result.getData().getDelivery().getSpecs()));
		sl_content.setText(UtilityTool.getString(result.getData().getDelivery().getPlanNum())
				+UtilityTool.getString(result.getData().getDelivery().getMeterUnit()));
		thjz_content.setText(UtilityTool.getString(result.getData().getDelivery().getSendAddr()));
		mf_content.setText(UtilityTool.getString(result.getData().getDelivery().getInsideSuppName()));
		xm_content.setText(UtilityTool.getString(result.getData().getDelivery().getBuyOwner()));
		mfdh_content.setText(UtilityTool.getString(result.getData().getDelivery().getBuyPhone()));
		thck_content.setText(UtilityTool.getString(result.getData().getDelivery().getSendTime()));
		seller_content.setText(UtilityTool.getString(result.getData().getDelivery().getSuppName()));
		sellerdz_content.setText(UtilityTool.getString(result.getData().getDelivery().getSuppAddr()));
		sellerxm_content.setText(UtilityTool.getString(result.getData().getDelivery().getVendorOwner()));
		sellerdh_content.setText(UtilityTool.getString(result.getData().getDelivery().getVendorPhone()));
		thdz_content.setText(UtilityTool.getString(result.getData().getDelivery().getSendLocNoName()));
		// States "0" and "3" disable dwt_lay and clear next_tip; any other state enables it, and
		// performClick opens the pickup dialog without waiting for a tap.
		if(result.getData().getDelivery().getState().equals("0")){
			//已取消
			dwt_lay.setEnabled(false);
			dwt_tip.setText("已取消");
			next_tip.setText("");
		}else if(result.getData().getDelivery().getState().equals("3")){
			//已完成
			dwt_lay.setEnabled(false);
			dwt_tip.setText("已完成");
			next_tip.setText("");
		}else{
			dwt_lay.setEnabled(true);
			dwt_lay.performClick();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK leave the previously chosen driver and car in place.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// The text shows UtilityTool.disstel of the value, while the tag keeps the raw value
			// that setSjTipDialog splits.
			sjxm_ed.setText(UtilityTool.disstel(data.getStringExtra("KEY_VALUE")));
			sjxm_ed.setTag(data.getStringExtra("KEY_VALUE"));
			addSjInfo = (SjNameAndTelItemParserBean) data.getSerializableExtra("KEY_OBJECT");
		}else if (requestCode == 1 && resultCode == RESULT_OK) {
			carnum_ed.setText(data.getStringExtra("KEY_VALUE"));
			carInfo =(SjNameAndTelItemParserBean) data.getSerializableExtra("KEY_OBJECT");
		}
	}
	
	

}
