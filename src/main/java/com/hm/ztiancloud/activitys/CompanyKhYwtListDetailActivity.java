/*
 * Shows one customer pickup entrustment and its driver orders, keyed by dispatch list number,
 * order number and order item passed together as a comma-separated intent extra. initView splits
 * that value and starts two requests: the list request fills the YwtDetailAdapter rows and the
 * detail request fills its header data and the result field. A two-step dialog collects a driver
 * (phone/name) and a plate through CompanyAddSiXmActivity results and confirms them. It then
 * checks the plate with a popup query and calls addSj. A successful addSj updates the cached
 * driver list and reloads the orders.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.YwtDetailAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.KhDwtDetailParserBean;
import com.hm.ztiancloud.domains.PopCarMsgBean;
import com.hm.ztiancloud.domains.SjNameAndTelParserBean;
import com.hm.ztiancloud.domains.SjOrderListParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class CompanyKhYwtListDetailActivity extends BasicActivity {
	private ListView listview;
	private YwtDetailAdapter khadapter;
	/**
	 * Raw KEY_VALUE extra; arr holds its comma-split parts in the order displistNo, orderNo,
	 * orderItem, and every later request reads them back from arr.
	 */
	private String No_orderNo_orderItem;
	private String[] arr;
	/**
	 * Cached driver list from UtilityTool; addSj puts newly assigned drivers at its front and
	 * stores it back.
	 */
	private SjNameAndTelParserBean sjXmDhBean;
	/**
	 * These two fields are reassigned each time setTipDialog runs, so they point at the most
	 * recently opened dialog, which onActivityResult then fills in.
	 */
	private TextView sjxm_content_ed;
	private TextView sjcar_content_ed;
	/**
	 * Detail response, assigned in the detail callback even when its code is not 200; only its
	 * base name is read later, by the confirm step.
	 */
	private KhDwtDetailParserBean result;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_kh_ywt_list_detail);
        showBack();
        sjXmDhBean = UtilityTool.getSjXmDhBean();
        
        listview = (ListView) findViewById(R.id.listview);
        khadapter = new YwtDetailAdapter();
        listview.setAdapter(khadapter);
        
        khadapter.setJxwtclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 final Dialog dialog = DialogUtil.showSelfDefineViewDialog(CompanyKhYwtListDetailActivity.this,R.layout.jxdth_pop);
                 dialog.show();
                 setTipDialog(dialog);
			}
		});
        
        // The position indexes the list most recently given to the adapter by refreshUI.
        khadapter.setThlistener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SjOrderListParserBean.SjOrderListDataBean databean = khadapter.getListresult().getData().get(position);
        		// Request code 1000 makes onActivityResult reload the order list when the detail
        		// screen returns RESULT_OK.
        		startActivityForResult(new Intent(CompanyKhYwtListDetailActivity.this, CompanyDthDetailActivity.class).putExtra("KEY_ID",databean.getId()),1000);
			}
		});
        
        No_orderNo_orderItem = getIntent().getStringExtra("KEY_VALUE");
        
        // String.split drops trailing empty parts: "D1,O2,10" gives three parts and loads data,
        // while "D1,O2," gives only two and shows the parameter-error toast.
        arr = No_orderNo_orderItem.split(",");
        if(arr.length==3){
        	// The two requests run independently; their callbacks may arrive in either order,
        	// since each updates a separate part of the adapter.
        	getkhwtlist(arr[0], arr[1], arr[2]);
        	getKhWtThDetail(arr[0], arr[1], arr[2]);
        }else{
        	showToastShort("参数有误");
        }
        
	}
	
	
	// 委托提货弹窗：选择司机和车辆***************************************************
	private void setTipDialog(final Dialog dialog) {
		Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
		ImageView close = (ImageView) dialog.findViewById(R.id.close);
		TextView wtth_tv = (TextView) dialog.findViewById(R.id.wtth_tv);
		sjxm_content_ed = (TextView) dialog.findViewById(R.id.sjxm_content_ed);
		sjcar_content_ed = (TextView) dialog.findViewById(R.id.sjcar_content);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		wtth_tv.setText(Html
				.fromHtml("委托代办提货<small>(暂未开通)</small>"));
		// Request code 0 returns the chosen driver as one "phone/name" string; request code 1
		// returns the plate.
		sjxm_content_ed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(CompanyKhYwtListDetailActivity.this, CompanyAddSiXmActivity.class).putExtra("KEY_TYPE", 0),0);
			}
		});
		sjcar_content_ed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(CompanyKhYwtListDetailActivity.this, CompanyAddSiXmActivity.class).putExtra("KEY_TYPE", 1),1);
			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check runs on the displayed text, which must split into exactly two parts
				// around "/" before the confirm dialog opens.
				String[] tempname = sjxm_content_ed.getText().toString().split("/");
				if(tempname.length!=2){
					showToastShort("姓名电话有误！");
					return;
				}
				final Dialog confirdialog = DialogUtil.showSelfDefineViewDialogCenter(CompanyKhYwtListDetailActivity.this,R.layout.dialog_addsj_confir);
				confirdialog.show();
				settipDialog(dialog,confirdialog,arr);
			}
			// Fills the confirm dialog from the tag set in onActivityResult, which keeps the
			// unformatted value: part 0 is the phone, part 1 the name.
			private void settipDialog(final Dialog dialog,final Dialog confirdialog, String[] arr) {
				Button okBtn = (Button) confirdialog.findViewById(R.id.okBtn);
				TextView back = (TextView) confirdialog.findViewById(R.id.back);
				TextView sjxm_content = (TextView) confirdialog.findViewById(R.id.sjxm_content);
				TextView sjdh_content = (TextView) confirdialog.findViewById(R.id.sjdh_content);
				TextView sjcarnum = (TextView) confirdialog.findViewById(R.id.sjcarnum);
				
				
				final String[] temparr = sjxm_content_ed.getTag().toString().split("/");
				sjxm_content.setText(temparr[1]);
				sjdh_content.setText(UtilityTool.disstel(temparr[0]));
				sjcarnum.setText(sjcar_content_ed.getText().toString());
				
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirdialog.dismiss();
					}
				});
				
				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both dialogs close before the request, so the user sees only the
						// progress dialog and any warning that follows.
						confirdialog.dismiss();
						dialog.dismiss();
						// baseName comes from the detail response stored in result by
						// getKhWtThDetail, and is null while that detail is unavailable.
						String baseName = (result != null && result.getData() != null && result.getData().getDisplist() != null) ? result.getData().getDisplist().getBaseName() : null;
						isPopup(temparr, sjcar_content_ed.getText().toString(), baseName);
					}
				});
			}
		});
		
	}
	
	/**
	 * Asks the server whether the plate needs a warning, sending the detail's base name or "CZ"
	 * when UtilityTool.isNull flags it. On code 200 with isPopup "Y" it shows the warning dialog.
	 * On 200 otherwise it assigns the driver at once. Any other code only shows the server
	 * message.
	 */
	private void isPopup(final String[] temparr,String carPlateNum,String baseName) {
		showProgressDialog("正在处理...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("carPlateNum", carPlateNum);
		map.put("baseName", UtilityTool.isNull(baseName)?"CZ":baseName);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(PopCarMsgBean.class);
		ServerUtil.AdminisPopup(requestBean, new DataCallbackListener() {

			@Override
			public void processData(final int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					public void Success() {
						PopCarMsgBean popResult = (PopCarMsgBean) paramObject;
						if(200 == popResult.getCode()){
							if(!(popResult.getData()==null)&&popResult.getData().getIsPopup().equals("Y")){
								final Dialog confirdialog = DialogUtil.showSelfDefineViewDialogCenter(CompanyKhYwtListDetailActivity.this,R.layout.dialog_car_ispop);
				                confirdialog.show();
				                setCarTipDialog(temparr,confirdialog,popResult.getData().getMsg());
							}else{
								// Name is temparr[1] and phone temparr[0], matching the
								// "phone/name" order returned for request code 0.
								addSj(temparr[1], temparr[0], sjcar_content_ed.getText().toString(),arr[0],arr[1],arr[2]);
							}
						}else{
							showToastShort(popResult.getMessage());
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
	 * Shows the server's warning text; only tapping goonwt goes on to addSj, while close and okBtn
	 * merely dismiss, which drops the assignment.
	 */
	private void setCarTipDialog(final String[] temparr,final Dialog confirdialog, String msg) {
        TextView goonwt = (TextView) confirdialog.findViewById(R.id.goonwt);
        TextView tip_content = (TextView) confirdialog.findViewById(R.id.tip_content);
        ImageView close = (ImageView) confirdialog.findViewById(R.id.close);
        
        tip_content.setText(msg);
        goonwt.setText(Html.fromHtml("我已知晓，<u><font color='#00A0EB'>继续委托</font></u><br/>并愿意承担由此带来的，如司机车辆跑空，无法进厂等后果！"));
        
        goonwt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSj(temparr[1], temparr[0], sjcar_content_ed.getText().toString(),arr[0],arr[1],arr[2]);
                confirdialog.dismiss();
            }
        });
        
        close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirdialog.dismiss();
			}
		});
        Button okBtn = (Button) confirdialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirdialog.dismiss();
            }
        });
    }
	
	/**
	 * Handles three request codes: 0 and 1 fill the assignment dialog's driver and plate views,
	 * and 1000 reloads the list after the order detail screen.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0&&resultCode == RESULT_OK){
			// The text shows the disstel-formatted value for display, while the tag keeps the raw
			// "phone/name" string for the later split.
			sjxm_content_ed.setText(UtilityTool.disstel(data.getStringExtra("KEY_VALUE")));
			sjxm_content_ed.setTag(data.getStringExtra("KEY_VALUE"));
		}	
		if(requestCode == 1&&resultCode == RESULT_OK){
			sjcar_content_ed.setText(data.getStringExtra("KEY_VALUE"));
		}	
		// Only the list is fetched again; the detail and the result field keep their earlier
		// values.
		if(requestCode == 1000 &&resultCode == RESULT_OK){
			if(arr.length==3){
				     getkhwtlist(arr[0], arr[1], arr[2]);
		        	}else{
				         showToastShort("参数有误");
		             }
						}
	}
	
	// 委托添加司机**********************************************************
	private void addSj(final String driverName,final String tel,final String carNum,final String displistNo,final String orderNo,final String orderItem) {
		showProgressDialog("正在处理...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("driverName", driverName);
		map.put("driverPhone", tel);
		map.put("carPlateNum", carNum);
		map.put("displistNo", displistNo);
		map.put("orderNo", orderNo);
		map.put("orderItem", orderItem);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.Serveraddsj(requestBean, new DataCallbackListener() {
			@Override
			public void processData(final int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					public void Success() {
						CloudBaseParserBean addResult = (CloudBaseParserBean) paramObject;
						if (200 == addResult.getCode()) {
							// The item type is an inner class, so an outer SjNameAndTelParserBean
							// instance is created just to construct it.
							SjNameAndTelParserBean.SjNameAndTelItemParserBean bean = new SjNameAndTelParserBean().new SjNameAndTelItemParserBean();
							bean.setNAME(driverName);
							bean.setAccount(tel);
							bean.setPlate_num(carNum);
							if(sjXmDhBean!=null){
								if(!sjXmDhBean.getData().contains(bean)){
									sjXmDhBean.getData().add(0,bean);
								}
							}
							// Runs even when the cache was null, storing null back.
							UtilityTool.setsjXmDhBean(sjXmDhBean);
							getkhwtlist(displistNo, orderNo, orderItem);
						} else {
							showToastShort(addResult.getMessage());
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
	 * All setup and loading happen in initView, so nothing is needed here.
	 */
	@Override
	protected void initData() {
		
	}
	
	/**
	 * 获取客户委托提货列表
	 * @param displistNo
	 * @param orderNo
	 * @param orderItem
	 */
	private void getkhwtlist(String displistNo,
			String orderNo, String orderItem) {
		// Fetches one page of up to 1000 rows, with the page number taken from the inherited
		// pageCount. Success here is code 0, unlike the 200 checked by the other calls, and a null
		// response is reported as a login elsewhere.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("displistNo", displistNo);
		map.put("orderNo",orderNo);
		map.put("orderItem", orderItem);
		map.put("page", pageCount);
		map.put("limit", 1000);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(SjOrderListParserBean.class);
		ServerUtil.Serverkhwtlist(requestBean, new DataCallbackListener() {
			@Override
			public void processData(final int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					public void Success() {
						SjOrderListParserBean listResult = (SjOrderListParserBean) paramObject;
                        if (listResult == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
						if (listResult.getCode() == 0) {
							refreshUI(listResult);
						} else {
							showToastShort(listResult.getMsg());
						}
					}

					@Override
					public void fail() {
					}
				});
			}
		});
	}
	
	// 获取客户委托进行详情**************************************************
	private void getKhWtThDetail(String displistNo, String orderNo,
			String orderItem) {
		// The progress dialog is shown only for the detail request, not for the list request
		// started alongside it.
		showProgressDialog("正在获取...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("displistNo", displistNo);
		map.put("orderNo", orderNo);
		map.put("orderItem", orderItem);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(KhDwtDetailParserBean.class);
		ServerUtil.ServerdisplistDetail(requestBean, new DataCallbackListener() {
			@Override
			public void processData(final int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					public void Success() {
						// Stored before the null check, so a null response also clears any earlier
						// detail.
						result = (KhDwtDetailParserBean) paramObject;
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
						if (200 == result.getCode()) {
							refreshDetailUI(result);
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
	 * Hands the detail to the adapter and redraws; the rows list is set separately by refreshUI.
	 */
	private void refreshDetailUI(KhDwtDetailParserBean result) {
		khadapter.setDetailresult(result);
		khadapter.notifyDataSetChanged();
	}
	
	/**
	 * 界面刷新
	 * @param result
	 */
	private void refreshUI(SjOrderListParserBean result) {
		khadapter.setListresult(result);
		khadapter.notifyDataSetChanged();
		// An empty list opens the assignment dialog automatically, on the first load and on every
		// reload that returns no rows, including the one after addSj.
		if(result.getData().size()==0){
			final Dialog dialog = DialogUtil.showSelfDefineViewDialog(CompanyKhYwtListDetailActivity.this,R.layout.jxdth_pop);
            dialog.show();
            setTipDialog(dialog);
		}
	}

}
