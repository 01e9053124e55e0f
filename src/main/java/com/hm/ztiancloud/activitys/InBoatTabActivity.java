/*
 * Two-page screen for the ship item passed as KEY_OBJECT. Page 0 is the allocation form
 * (FragmentBoatZcFp) and page 1 the allocation list (BoatFpListFragment), switched only through
 * the xttab tab strip, which also updates the title. The form's name and owner fields open
 * AddBoatInfoActivity; the reply fills those fields and stores a ";"-separated id pair in ids. The
 * form's OK button first calls obtainWgt; unless the reply's STATS is "1", which asks for
 * confirmation in a dialog, it then calls saveTrans with the stored ids. A successful save posts a
 * refresh event and opens the worker detail screen. The activity is registered with EventBus from
 * onCreate until onDestroy.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MyPagerReadAdapter;
import com.hm.ztiancloud.domains.BasePintDataBean;
import com.hm.ztiancloud.domains.BoatZhdBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.ObtainWeightParserBean;
import com.hm.ztiancloud.fragemnts.BoatFpListFragment;
import com.hm.ztiancloud.fragemnts.FragmentBoatZcFp;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.ViewPagerSlide;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InBoatTabActivity extends FragmentActivity {

	private ViewPagerSlide viewPager;
	/**
	 * boatname and boatowner point to the form fragment's text views. They are captured when a
	 * field is clicked and written in onActivityResult, so they stay null until the user clicks
	 * one.
	 */
	private TextView tabtitle,boatname,boatowner;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Taken from the KEY_VALUE extra; 1 opens the list tab instead of the form.
	 */
	private int pageIndex=0;
	private FrameLayout empty_lay;
	private BoatZhdBean.BoatZhdItemBean item;
	/**
	 * The KEY_ID value from the latest successful AddBoatInfoActivity reply. saveTrans expects
	 * exactly two ";"-separated parts: the first is sent as shipId and the second as shiperId.
	 */
	private String ids;
	/**
	 * Copied from the form fragment when OK is pressed, and sent as isSecondPort by saveTrans.
	 */
	private int isOpen;
	protected void showTitle(String title) {
		TextView titleTv = (TextView) findViewById(R.id.activity_title);
		titleTv.setText(title);
	}

	protected void showBack() {
		LinearLayout back=(LinearLayout)findViewById(R.id.title_left_lay);
		back.setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.back)).setText("返回");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void showRightBtn(String string, View.OnClickListener listener) {
		TextView rightBtn=(TextView) findViewById(R.id.rightBtn);
		rightBtn.setText(string);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(listener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_inboat_tab);
		showBack();
		item=(BoatZhdBean.BoatZhdItemBean) getIntent().getSerializableExtra("KEY_OBJECT");
		pageIndex=getIntent().getIntExtra("KEY_VALUE", 0);
		// Opening straight on the list tab clears the stored notice bean and the SP_MAIN_NOTICEID
		// preference.
		if (pageIndex==1) {
			UtilityTool.setZhnoticeBean(null);
			UtilityTool.removeValueFromMainSP(InBoatTabActivity.this, "SP_MAIN_NOTICEID");
		}
		tabtitle=(TextView)findViewById(R.id.tabtitle);
		viewPager=(ViewPagerSlide)findViewById(R.id.viewpager);
		empty_lay=(FrameLayout)findViewById(R.id.empty_lay);
		// Swiping is turned off, so pages change only through the tab strip listeners set in
		// initData.
		viewPager.setSlide(false);
		
		// Declared final so the click listeners below can read its views and state.
		final FragmentBoatZcFp page1 = FragmentBoatZcFp.newInstance(0,"",item);
		fragmentList.add(page1);
		BoatFpListFragment fragment1=BoatFpListFragment.newInstance(1,item.getId());
		fragmentList.add(fragment1);
		MyPagerReadAdapter adapter=new MyPagerReadAdapter(getSupportFragmentManager(),InBoatTabActivity.this, fragmentList, null);
		viewPager.setAdapter(adapter);
		// With two pages, a limit of 2 keeps both fragments alive, so the form's views can still
		// be reached while the list tab is showing.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(pageIndex);
		tabtitle.setText(item.getShipName()+"-装船分配");
		page1.setBoatNameclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boatname=page1.getBoatName();
				boatowner=page1.getBoatowner();
				// Request code 0 marks the name field and 1 the owner field. onActivityResult uses
				// it to choose which view to fill.
				startActivityForResult(new Intent(InBoatTabActivity.this,AddBoatInfoActivity.class).putExtra("KEY_TYPE", 0), 0);
			}
		});
		
		page1.setBoatOwnerclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boatname=page1.getBoatName();
				boatowner=page1.getBoatowner();
				startActivityForResult(new Intent(InBoatTabActivity.this,AddBoatInfoActivity.class).putExtra("KEY_TYPE", 1), 1);
			}
		});
		page1.setOkClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The OK button's tag carries the notice id.
				final String noticeId=v.getTag().toString();
				isOpen=page1.getIsopen();
				// Without a selection a toast asks for one. If ids does not split into exactly two
				// parts, no request is sent.
				if (UtilityTool.isNotNull(ids)) {
					final String[] ss =ids.split(";");
					if (ss.length==2) {
						// Passes empty transId and shipLotNo values, so shipLotNo is left out of
						// the request map.
						obtainWgt("", noticeId, "");
					}
				}else {
					showToastShort("请先选择船东或船名");
				}
				
			}
		});
		initData();
	}
	
	private void obtainWgt(String transId, final String noticeId, String shipLotNo){
		DialogUtil.showProgressDialog(this, "请稍候...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("transId", transId);
		map.put("noticeId", noticeId);
		// shipLotNo is added to the request map only when it is not empty.
		if (UtilityTool.isNotNull(shipLotNo)) {
			map.put("shipLotNo", shipLotNo);
		}
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(ObtainWeightParserBean.class);
		ServerUtil.obtainWgt(bean, new DataCallbackListener() {

			@Override
			public void processData(int paramInt, final Object paramObject) {
				// A non-200 status posts a server-error event, but the UI block still runs: it
				// dismisses the progress dialog and handles a null result with a toast.
				if (paramInt != 200)
					EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DialogUtil.dismissProgressDialog();
						ObtainWeightParserBean bean = (ObtainWeightParserBean) paramObject;
						if (bean == null) {
							showToastShort("登录失败");
							return;
						}
						
						if (bean != null && 200 == bean.getCode()) {
							// When STATS is "1", saving waits for the user to confirm in a dialog.
							// Any other value calls saveTrans at once.
							if (bean.getData().getSTATS().equals("1")) {//超装报单
								Dialog waringdialog = DialogUtil.showSelfDefineViewDialogCenter(InBoatTabActivity.this, R.layout.dialog_boat_weight_back);
								setWeightWarningDialog(waringdialog, bean, noticeId);
								waringdialog.show();
								return;
							}else {
								if (UtilityTool.isNotNull(ids)) {
									String []ss= ids.split(";");
									if (ss.length==2) {
										saveTrans(noticeId, ss[0], ss[1]);
									}
								}else {
									showToastShort("请先选择船东或船名");
								}
							}
						} else {
							// A reply with a non-200 code shows the server's message.
							showToastShort(bean.getMessage());
						}
					}
				});
			}
		});
	}

	/**
	 * Wires the confirmation dialog. OK dismisses it and runs the same ids check and saveTrans
	 * call as the direct path; the other button only dismisses it.
	 */
	private void setWeightWarningDialog(final Dialog waringdialog, final ObtainWeightParserBean result, final String noticeId) {
		Button okBtn = (Button) waringdialog.findViewById(R.id.okBtn);
		Button nopassBtn = (Button) waringdialog.findViewById(R.id.nopass);
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				waringdialog.dismiss();
				if (UtilityTool.isNotNull(ids)) {
					String []ss =ids.split(";");
					if (ss.length==2) {
						saveTrans(noticeId, ss[0], ss[1]);
					}
				}else {
					showToastShort("请先选择船东或船名");
				}
			}
		});
		nopassBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				waringdialog.dismiss();
			}
		});
	}

	protected void initData() {
		final LinearLayout xttab=(LinearLayout)findViewById(R.id.xttab);
		// Tab 0 starts selected. Each tab ignores clicks while it is already selected; otherwise
		// it swaps selection with the other tab, moves the pager and updates the title.
		xttab.getChildAt(0).setSelected(true);
		xttab.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.isSelected())return;
				xttab.getChildAt(1).setSelected(false);
				v.setSelected(true);
				viewPager.setCurrentItem(0);
				tabtitle.setText(item.getShipName()+"-装船分配");
			}
		});
		xttab.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.isSelected())return;
				xttab.getChildAt(0).setSelected(false);
				v.setSelected(true);
				viewPager.setCurrentItem(1);
				tabtitle.setText(item.getShipName()+"-分配列表");
			}
		});
		// onCreate already moved the pager to page 1, so a simulated click brings the tab
		// selection and title in line with it.
		if (pageIndex==1) {
			xttab.getChildAt(1).performClick();
		}
	}

	private void saveTrans(String noticeId, String shipId, final String shiperId) {
		DialogUtil.showProgressDialog(this, "请稍候...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("noticeId", noticeId);
		map.put("shipId", shipId);
		map.put("shiperId", shiperId);
		// isOpen holds the value read from the form when OK was last pressed.
		map.put("isSecondPort", isOpen);
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(BasePintDataBean.class);
		ServerUtil.saveTrans(bean, new DataCallbackListener() {

			@Override
			public void processData(int paramInt, final Object paramObject) {
				if (paramInt != 200)
					EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DialogUtil.dismissProgressDialog();
						BasePintDataBean bean = (BasePintDataBean) paramObject;
						if (bean == null) {
							showToastShort("登录失败");
							return;
						}
						if (bean != null && 200 == bean.getCode()) {
							showToastShort(bean.getMessage());
							// Announces the new allocation to EventBus subscribers, then opens
							// BoatMtWorkerDetailActivity with the reply's data as KEY_ID.
							EventBus.getDefault().post(new EventBusCarrier("Event_RefreshBoatZcFpAndList", null));
							startActivity(new Intent(InBoatTabActivity.this, BoatMtWorkerDetailActivity.class).putExtra(
									"KEY_ID",bean.getData()));
						} else {
							showToastShort(bean.getMessage()+"code:"+bean.getCode());
						}
					}
				});
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			final int type=data.getIntExtra("KEY_TYPE", 0);
			final String  value=data.getStringExtra("KEY_VALUE");
			// ids is overwritten on every OK reply, before the value check below, so a reply with
			// an empty value still replaces the stored id pair.
			ids=data.getStringExtra("KEY_ID");
			UtilityTool.Logcat("type:"+type+"------value"+value);
			if (UtilityTool.isNull(value)) {
				showToastShort("数据为空");
				return;
			}
			// With type 0 the value fills only the field that was clicked. Any other type means
			// the value is "name/owner": for example, "X/Y" puts X in the name field and Y in the
			// owner field.
			switch (requestCode) {
				case 0:
					if (null!=boatname) {//控件未赋值时跳过
						if (type==0) {
							boatname.setText(value);
						}else {
							boatname.setText(value.split("/")[0]);
							boatowner.setText(value.split("/")[1]);
						}
					}
					break;
					
				case 1:
					// Only boatowner is null-checked here, yet the split branch also writes to
					// boatname. Both are assigned together in the click listeners.
					if (null!=boatowner) {
						if (type==0) {
							boatowner.setText(value);
						}else {
							boatname.setText(value.split("/")[0]);
							boatowner.setText(value.split("/")[1]);
						}
					}
					break;		
			}
			
		}
	}

	public void showToastShort(String info) {
		Toast.makeText(InBoatTabActivity.this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateUI(EventBusCarrier event) {
	}

	protected void showRightImg(int imgId, View.OnClickListener listener) {
		ImageView rightImg=(ImageView)findViewById(R.id.rightImg);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageResource(imgId);
		rightImg.setOnClickListener(listener);
	}
}
