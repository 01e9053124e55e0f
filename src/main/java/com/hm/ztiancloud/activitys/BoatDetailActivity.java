/*
 * Shows one boat transport order and drives it through its states. trandDetail fetches the order,
 * then processes fetches its progress. The progress is merged into result and rendered by
 * refreshUI, which reschedules the next poll 5 seconds later when polling is on. A location client
 * keeps currentLatLng updated, and the report-port flow uses it to find the nearest report point.
 * Tapping the bottom bar opens a state-specific dialog. Accepting an order goes through a
 * commitment dialog with a 30-second, read-to-bottom gate, then an accept dialog with a lock
 * countdown. Browser pages opened for cabin and leave-port steps return through onActivityResult.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationClientOption.GeoLanguage;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.BoatYsLcDataAdapter;
import com.hm.ztiancloud.adapters.MyPagerReadAdapter;
import com.hm.ztiancloud.domains.BoatTransDetailParserBean;
import com.hm.ztiancloud.domains.CarCnBookParserBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.OthersJsonDataBean;
import com.hm.ztiancloud.domains.ProgressBoatBean;
import com.hm.ztiancloud.domains.ReportLocationBean;
import com.hm.ztiancloud.fragemnts.BoatMapFragment;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.hm.ztiancloud.wegits.ScrollListenerWebView;
import com.hm.ztiancloud.wegits.ScrollListenerWebView.ScrollWebListener;
import com.hm.ztiancloud.wegits.ViewPagerSlide;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most handlers read the shared field result, which is null until the first 200 detail reply
 * arrives. The three MyHandler instances only run posted runnables on the main thread: one for
 * polling, one for the accept lock countdown and one for the commitment countdown.
 */
public class BoatDetailActivity extends BasicFragmentActivity {
	private ViewPagerSlide viewPager;
	private TextView okBtn;
	/**
	 * Polling task; it refetches the order with polling kept on, and it is posted on handler by
	 * refreshUI and onResume.
	 */
	private Runnable runnable;
	private TextView state_tv;
	private TextView ysdh, yshc, ysboat, wlcompany, hwNum, hwName, dw_tv,
			jsdw_tv, startname,endname;

	/**
	 * Holds the map page as the pager's only page.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private MyHandler handler;

	private BoatMapFragment page1;
	private TextView dwt_tip, next_tip;
	private RelativeLayout dth_lay;
	/**
	 * Time of the last accepted click, in milliseconds, read and written by pressTimes.
	 */
	private long presstime;
	private BoatYsLcDataAdapter adapter;
	private String transId;
	/**
	 * True while the progress dialog is open. It is cleared by that dialog's dismiss listener, and
	 * it decides both whether showProgressDialog opens a new dialog and whether onResume restarts
	 * polling.
	 */
	private boolean pDialogIsshow=false;
	private BoatTransDetailParserBean result;
	/**
	 * Seconds left on the accept lock countdown. It is restored per transId from shared
	 * preferences (600 by default) and decremented once a second while the accept dialog's timer
	 * runs.
	 */
	private int leftsecond = 600;
	/**
	 * Seconds left before the commitment can be confirmed. getCommitment2 resets it to 30 and the
	 * countdown stops once it reaches 1.
	 */
	private int compentleftsecond = 30;
	private MyHandler timeHandler;
	private MyHandler compenthandler;
	private Runnable compentrunable;
	private Runnable timerunable;
	private TextView thfs_tip;
	/**
	 * Latest real fix. It is null before the first fix and after a mock fix, which makes
	 * ApplayReort refuse to report.
	 */
	private LatLng currentLatLng;
	/**
	 * Report point that ApplayReort found within range, reused by processes to build the target id
	 * for gpsInfo.
	 */
	private ReportLocationBean.ReportLocationDataBean.ReportLocationItem currentReport;
	private Dialog locationprogressDialog;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
	private int GPS_REQUEST_CODE=10;
	/**
	 * Number of progress entries seen last time; a different count triggers vehicleInfo again.
	 */
	private int statusCount = 0;
	/**
	 * Set after the first successful fix so the map fragment receives the boat position only once;
	 * onDestroy clears it.
	 */
	private boolean flag =false;
	/**
	 * Lets refreshUI open the commitment dialog automatically only on the first state "1" render.
	 */
	private boolean isFirst = true;



	@Override
	protected void showTitle(String title) {
		TextView tv_title = (TextView) findViewById(R.id.activity_title);
		tv_title.setText(title);
	}
	@Override
	protected void showBack() {
				// Makes the title bar's back area visible and lets it close this screen.
				LinearLayout back_lay = (LinearLayout) findViewById(R.id.title_left_lay);
				back_lay.setVisibility(View.VISIBLE);
				TextView txtback=(TextView) findViewById(R.id.back);
				txtback.setText("返回");
				back_lay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}

	/**
	 * 显示右按钮
	 */
	@Override
	protected void showRightBtn(String title,
			android.view.View.OnClickListener onClickListener) {
		// Shows the title bar's right button with the given text and click handler.
		TextView tv_rightBtn = (TextView) findViewById(R.id.rightBtn);
		tv_rightBtn.setText(title);
		tv_rightBtn.setVisibility(View.VISIBLE);
		tv_rightBtn.setOnClickListener(onClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters here: EventBus registration comes first so location and refresh events
		// are received. The map privacy flags are set before quanxian, which may create the
		// location client straight away.
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_boat_detail);
		showBack();
		MapsInitializer.updatePrivacyShow(BoatDetailActivity.this, true, true);
		MapsInitializer.updatePrivacyAgree(BoatDetailActivity.this, true);
		quanxian();
		state_tv = (TextView) findViewById(R.id.state_tv);
		ysdh = (TextView) findViewById(R.id.ysdh);
		yshc = (TextView) findViewById(R.id.yshc);
		ysboat = (TextView) findViewById(R.id.ysboat);
		wlcompany = (TextView) findViewById(R.id.wlcompany);
		hwNum = (TextView) findViewById(R.id.hwNum);
		hwName = (TextView) findViewById(R.id.hwName);
		dw_tv = (TextView) findViewById(R.id.dw_tv);
		jsdw_tv = (TextView) findViewById(R.id.jsdw_tv);
		 startname = (TextView) findViewById(R.id.startname);
		 endname = (TextView) findViewById(R.id.endname);
		dwt_tip = (TextView) findViewById(R.id.dwt_tip);
		next_tip = (TextView) findViewById(R.id.next_tip);
		viewPager = (ViewPagerSlide)findViewById(R.id.viewpager);
		dth_lay = (RelativeLayout) findViewById(R.id.dth_lay);
		viewPager.setSlide(false);
	
		// page1's argument is the two extras joined by a comma. For example, key "A" and transId
		// "9" give "A,9".
		String key=getIntent().getStringExtra("KEY_VALUE");
		transId = getIntent().getStringExtra("KEY_ID");
		UtilityTool.Logcat("transId" + transId);
		page1 = BoatMapFragment.newInstance(0, key.concat("," + transId));
		fragmentList.add(page1);
		MyPagerReadAdapter pagerAdapter = new MyPagerReadAdapter(getSupportFragmentManager(), this, fragmentList,
				null);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(0);
		// Does nothing until a detail has loaded. In state "1" it fetches the commitment text
		// first, so accepting always passes through the commitment dialog. Every other listed
		// state opens the progress dialog, and unlisted states do nothing.
		dth_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (result != null) {
					switch (result.getData().getState()) {
					case "0":// 运输单已取消
						showProgressDialog();
						break;
					case "1":// 已派单，待接单
						if (result != null && result.getData() != null && result.getData().getState().equals("1")) {
							getCommitment2();
						}else {
							Dialog jddialog = DialogUtil.showSelfDefineViewDialogCenter(BoatDetailActivity.this,
									R.layout.dialog_boat_jd);
							setJdDialog(jddialog);
							jddialog.show();
						}
					
						break;
					case "2":// 已接单，待装货
						showProgressDialog();
						break;
					case "3":// 运输中，待报港
						showProgressDialog();
						break;
					case "4":// 已报港，待卸货
						showProgressDialog();
						break;
					case "5":// 已卸货，待离港
						showProgressDialog();
						break;
					case "6":// 已派单，清仓
						showProgressDialog();

						break;
					case "7":// 离港已完成
						showProgressDialog();
						break;
					case "40":// 已申请，待审核
						showProgressDialog();

						break;
					case "41":// 审核未通过，重新报港
						showProgressDialog();

						break;
					case "70":// 申请离港，审核中
						showProgressDialog();
						break;
					default:
						
						break;
					}
				}
			}
		});

		// An empty transId closes the screen before any handler, saved countdown or request is set
		// up.
		if (UtilityTool.isNull(transId)) {
			Toast.makeText(this, "参数有误！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// The lock countdown continues from the value stored for this order, or from 600 seconds
		// the first time.
		leftsecond=UtilityTool.getIntFromMainSP(App.getContext(), transId, 600);
		handler = new MyHandler(this);
		timeHandler=new MyHandler(this);
		runnable = new Runnable() {
			@Override
			public void run() {
				trandDetail(transId,true);
			}
		};
		// The first fetch starts with polling on, so each successful refresh schedules the next
		// one.
		trandDetail(transId,true);

	}

	/**
	 * On API 23 and later, fine location is requested at runtime with request code 0. Location
	 * starts only after the permission is granted; older devices start it at once.
	 */
	private void quanxian() {
		if (Build.VERSION.SDK_INT >= 23) {
			String[] ps = { android.Manifest.permission.ACCESS_FINE_LOCATION };
			int permission = checkSelfPermission(ps[0]);
			if ((permission != PackageManager.PERMISSION_GRANTED)) {
				requestPermissions(ps, 0);
			} else {
				initLocation();
			}
		} else {
			initLocation();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 0 is handled. A grant starts location, while a denial shows the tip
		// dialog with code 17, which carries the manual-permission instructions.
		switch (requestCode) {
		case 0:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				UtilityTool.Logcat("Result" + "权限被允许" + grantResults[0]);
				initLocation();
			}else {
				// 权限被用户拒绝了
				UtilityTool.Logcat("Result" + "权限被拒绝");
				onNotShowRequestPermission(17);
			}
			break;

		}
	}

	@Override
	protected void onNotShowRequestPermission(int requestcode) {
		// Code -1 asks the user to turn on GPS through a settings dialog. Every other code opens
		// the generic tip dialog, and setTipDialog fills it.
		if (requestcode == -1) {
			Dialog dialog1 = DialogUtil.showSelfDefineViewDialogCenter(BoatDetailActivity.this, R.layout.reldialog);
			dialog1.show();
			setDialogClick(dialog1, "为了给您更精确的定位，请开启Gps");
		} else {
			Dialog dialog = DialogUtil.showSelfDefineViewDialog(BoatDetailActivity.this, R.layout.dialogtip);
			dialog.show();
			setTipDialog(dialog,requestcode);
		}
		
	}


	private void setTipDialog(final Dialog dialog, int requestcode) {
		TextView Tipdes = (TextView) dialog.findViewById(R.id.Tipdes);
		// Only code 17 gets a message, so for any other code the layout's own text stays.
		if (requestcode == 17) {
			Tipdes.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>航运通>>权限管理，允许定位权限");
		} 
		
	}

	private void setDialogClick(final Dialog dialog1, String tip) {
		Button cancel_action = (Button) dialog1.findViewById(R.id.cancel_action);
		Button okbutton = (Button) dialog1.findViewById(R.id.OkBtn);
		TextView msgTv = (TextView) dialog1.findViewById(R.id.content);
		// The settings screen is started with GPS_REQUEST_CODE (10). onActivityResult has no
		// branch for 10, so returning from it triggers nothing here.
		okbutton.setText("去设置");
		msgTv.setText(tip);
		okbutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent, GPS_REQUEST_CODE);
			}
		});
		cancel_action.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		
	}

	/**
	 * 默认的定位参数
	 */
	private AMapLocationClientOption getDefaultOption() {
		// Continuous high-accuracy location that prefers GPS, with a fix every 10 seconds and a
		// 30-second network timeout. setLocationProtocol is static and applies to every client,
		// not just this option.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setMockEnable(false);// 禁止虚拟定位
		mOption.setLocationMode(AMapLocationMode.Hight_Accuracy);// 高精度定位模式
		mOption.setGpsFirst(true);// gps优先，只在高精度模式下有效
		mOption.setHttpTimeOut(30000);// 网络请求超时时间
		mOption.setInterval(10000);// 定位间隔
		mOption.setNeedAddress(true);// 返回逆地理地址信息
		mOption.setOnceLocation(false);// 持续定位
		mOption.setOnceLocationLatest(false);// 不等待设备wifi刷新
		AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP);// 网络请求的协议
		mOption.setSensorEnable(false);// 不使用传感器
		mOption.setWifiScan(true); // 开启wifi扫描
		mOption.setLocationCacheEnable(true); // 使用缓存定位
		mOption.setGeoLanguage(GeoLanguage.DEFAULT);// 逆地理信息使用默认语言
		return mOption;
	}

	/**
	 * 定位监听
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation loc) {
			// Any non-null callback closes the startup progress dialog, whatever its outcome. A
			// mock fix clears currentLatLng instead of keeping the last one. A non-zero error code
			// leaves the previous position unchanged.
			if (null != loc) {
				UtilityTool.Logcat("是否虚假定位------" + loc.isMock() +","+ loc.getLongitude());
				if (locationprogressDialog != null && locationprogressDialog.isShowing())
					locationprogressDialog.dismiss();
				if (loc.isMock()) {
					showToastShort("系统检测到您的定位信息异常，请勿虚假定位！");
					currentLatLng = null;
					return;
				}
				//解析定位结果
				if (loc.getErrorCode() == 0) {
					UtilityTool.Logcat("定位成功：");
					currentLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
					// Only the first good fix centers the map on the boat; later fixes update
					// currentLatLng silently.
					if(!flag){
						flag = true;
						page1.setBoatLocation(currentLatLng);
					}
				}
			} else {
				UtilityTool.Logcat("定位失败，loc is null");
			}
		}
	};


	private void initLocation() {
		// 初始化client
		try {
			locationClient = new AMapLocationClient(getApplicationContext());
			locationOption = getDefaultOption();
			locationClient.setLocationOption(locationOption);
			locationClient.setLocationListener(locationListener);
			startLocation();
			
		} catch (Exception e) {
		}
	}

	private void startLocation() {
		// Shows a blocking progress dialog that the first location callback dismisses.
		showLocationProgressDialog("开始定位,请稍候...");
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}
	private void showLocationProgressDialog(String msg) {
		// Each call builds a new dialog and replaces the field, so only the most recent one is
		// dismissed by the listener.
		locationprogressDialog = new Dialog(BoatDetailActivity.this, R.style.progress_dialog);
		locationprogressDialog.setContentView(R.layout.dialog);
		locationprogressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msgText = (TextView) locationprogressDialog.findViewById(R.id.id_tv_loadingmsg);
		msgText.setText(msg);
		locationprogressDialog.show();
	}

	private void showProgressDialog() {
	
		// While a progress dialog is already open, a second call only pushes the latest result
		// into its list adapter instead of stacking another dialog.
		if (!pDialogIsshow) {
			if (result == null) {
					return;
			}
			if (result != null) {
				Dialog progressdialog = DialogUtil.showSelfDefineViewDialog(BoatDetailActivity.this, R.layout.ysz_pop);
				setYszDialog(progressdialog);
				pDialogIsshow=true;
				progressdialog.show();
				progressdialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						pDialogIsshow=false;
					}
				});
			}
		}else {
			if (adapter != null) {
				adapter.setDetailParserBean(result);
				adapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause removes the polling task, so after a pause polling restarts only if the progress
		// dialog is still open. It runs once at once and then every 5 seconds through refreshUI.
		if(pDialogIsshow){
			handler.removeCallbacks(runnable);
			handler.post(runnable);
		}
	
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Stops polling while the screen is not in the foreground.
		handler.removeCallbacks(runnable);
	}

	/**
	 * 接单弹窗
	 * 
	 * @param jddialog
	 */
	private void setJdDialog(Dialog jddialog) {
		// Fills the accept dialog from result. Its button dismisses the dialog, drops a repeated
		// tap through pressTimes and then calls recvTrans.
		Button button = (Button) jddialog.findViewById(R.id.okBtn);
		TextView dysdh_tv = (TextView) jddialog.findViewById(R.id.dysdh_tv);
		TextView dysboat_tv = (TextView) jddialog.findViewById(R.id.dysboat_tv);
		TextView startname = (TextView) jddialog.findViewById(R.id.startname);
		TextView endname = (TextView) jddialog.findViewById(R.id.endname);
		if (result != null) {
			dysdh_tv.setText("运输单号：" + UtilityTool.getString(result.getData().getTransNo()));
			dysboat_tv.setText("运输船名：" + UtilityTool.getString(result.getData().getShipName()));
			startname.setText(UtilityTool.getString(result.getData().getLoadPortName()));
			endname.setText(UtilityTool.getString(result.getData().getDiscPortName()));
		}

		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jddialog.dismiss();
				if (pressTimes()) {
					return;
				}
				recvTrans();
			}
		});
		button.setText(Html.fromHtml("<font color='#000000'>立即接单</font>"));
		ImageView jdCloseImg = (ImageView) jddialog.findViewById(R.id.close);
		jdCloseImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jddialog.dismiss();
			}
		});
		// Removes any previous countdown so that reopening the dialog never runs two timers on the
		// shared leftsecond. Dismissing the dialog does not stop the timer; only the next
		// setJdDialog call, reaching zero or onDestroy does.
		if (timerunable != null) {
			timeHandler.removeCallbacks(timerunable);
		}
		timerunable = new Runnable() {
			@Override
			public void run() {
				// Each tick takes one second off leftsecond and shows the remaining time under the
				// button. At 0 it shows the plain label and stops rescheduling.
				if (leftsecond > 0) {
					leftsecond--;
					button.setText(Html.fromHtml("<font color='#000000'>立即接单</font><br/><small><font color='#666666'>锁单倒计时："
							+ formatSeconds(leftsecond) + "</font></small>"));
					timeHandler.postDelayed(this, 1000);
				} else {
					timeHandler.removeCallbacks(this);
					button.setText(Html.fromHtml("<font color='#000000'>立即接单</font>"));
				}

			}

			private String formatSeconds(int leftsec) {
				// Splits the seconds into minutes and seconds. For example, 599 gives 599/60 = 9
				// and 599%60 = 59, so "9'59''".
				int minute = leftsec / 60;
				int second = leftsec % 60;
				return minute + "'" + second + "''";
			}
		};
		timeHandler.postDelayed(timerunable, 1000);

	}

	/**
	 * Treats a location as mock if the platform flags it as coming from a mock provider, or if the
	 * longitude prints with 17 or more characters. For example, 121.12345678901234 prints as 18
	 * characters and counts as mock.
	 */
	public boolean isLocationFromMockProvider(Context context, Location currentlocation) {
		UtilityTool.Logcat("String.valueOf(location.getLongitude()).length()" + String.valueOf(currentlocation.getLongitude()).length());
		// 模拟位置应用提供的位置，或经度位数异常，视为虚假定位
		return currentlocation.isFromMockProvider() || String.valueOf(currentlocation.getLongitude()).length() >= 17;
	}

	@Override
	protected boolean pressTimes() {
		// Blocks a click only when it comes within 1 ms of the previous one. Clicks at 1000 and
		// 1000 ms return true, while clicks at 1000 and 1002 ms return false. Either way the
		// timestamp is updated.
		if (System.currentTimeMillis() - presstime > 1) {
			presstime = System.currentTimeMillis();
			return false;
		}
		presstime = System.currentTimeMillis();
		return true;
	}

	private void setYszDialog(final Dialog yszdialog) {
		// thfs_tip is kept in a field so that refreshUI can keep the dialog's status line in step
		// with state_tv on later polls.
		thfs_tip = (TextView) yszdialog.findViewById(R.id.thfs_tip);
		TextView th_queraImg = (TextView) yszdialog.findViewById(R.id.th_queraImg);
		ImageView yszCloseImg = (ImageView) yszdialog.findViewById(R.id.close);
		thfs_tip.setText(state_tv.getText().toString());
		yszCloseImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				yszdialog.dismiss();
			}
		});

		th_queraImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog th_quera = DialogUtil.showSelfDefineViewDialogCenter(BoatDetailActivity.this,
						R.layout.dialog_jc_quera);
				setThQuera(th_quera);
				th_quera.show();
				// The window's brightness is read before forcing full brightness for the QR code and
				// restored on dismiss, so control returns to the system.
				final float current = getWindow().getAttributes().screenBrightness;
				changeAppBrightness(255);

				th_quera.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						lp.screenBrightness = current;
						getWindow().setAttributes(lp);
					}
				});
		
			}

		});
		ListView listview = (ListView) yszdialog.findViewById(R.id.listview);
		// A fresh adapter is created for each dialog and stored in the field; refreshUI and
		// showProgressDialog then push each new result into it.
		adapter = new BoatYsLcDataAdapter(result);
		listview.setAdapter(adapter);
		adapter.setBtnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pressTimes()) {
					return;
				}
				// The row button's tag picks the action. 0 completes loading, 1 opens the
				// seal-cabin page and 2 opens the open-cabin page. 3 and 4 open the editable and
				// read-only weight dialogs, and 6 opens the report-review dialog. 5 and 7 both
				// open the leave-port page. A tag that is not a number makes parseInt throw.
				switch (Integer.parseInt(v.getTag().toString())) {
				case 0:
					loadComplete();
					break;
				case 1:
					startFengStore();
					break;
				case 2:
					startOpenStore();
					break;
				case 3:
					Dialog weightdialog1 = DialogUtil.showSelfDefineViewDialogCenter(BoatDetailActivity.this,
							R.layout.dialog_boat_editzcweight);
					weightdialog1.show();
					setPutWeightDialog(weightdialog1);
					break;
				case 4:
					Dialog weightdialog2 = DialogUtil.showSelfDefineViewDialogCenter(BoatDetailActivity.this,
							R.layout.dialog_boat_zcweight);
					weightdialog2.show();
					setPutWeightDialog(weightdialog2);
					break;
				case 5:
					startLeftQcPic();
					break;
				case 6:
					Dialog bgsqingdialog = DialogUtil.showSelfDefineViewDialogCenter(BoatDetailActivity.this,
							R.layout.dialog_boat_bgsqing);
					bgsqingdialog.show();
					setBgCheckingDialog(bgsqingdialog);
					break;
				case 7:
					startLeftQcPic();
					break;
				default:
					break;
				}
			}
		});

	}
	
	private void ApplayReort() {
		// The checks run in order: loaded result, then weight state, then current location, then
		// report points. The first check that fails shows its message and stops.
		if (result == null) {
			showToastShort("数据异常，请重新登录");
			return;
		}
		// Any weight state other than "1" stops the report. State "2" reopens the editable weight
		// dialog, and any other value shows the weight-not-checked notice.
		if (result != null && result.getData() != null && !result.getData().getWgtState().equals("1")) {
			if (result != null && result.getData() != null && result.getData().getWgtState().equals("2")) {
				Dialog wxzccDialog = DialogUtil.showSelfDefineViewDialogCenter(BoatDetailActivity.this,
						R.layout.dialog_boat_editzcweight);
				wxzccDialog.show();
				setPutWeightDialog(wxzccDialog);
			} else {
				Dialog weightdialog1 = DialogUtil.showSelfDefineViewDialogCenter(BoatDetailActivity.this,
						R.layout.dialog_boat_weight_uncheck);
				weightdialog1.show();
				setCheckWeightDialog(weightdialog1);
			}
			return;
		}

		if (currentLatLng == null) {
			Toast.makeText(this, "未获取到当前位置，请重新定位。", Toast.LENGTH_SHORT).show();
			return;
		}
		// Reporting needs a report list with at least one point from the map fragment.
		if (page1.getReportBean()==null || (page1.getReportBean()!=null &&page1.getReportBean().getData()!=null&&page1.getReportBean().getData().getReport() == null )||
				(page1.getReportBean()!=null &&page1.getReportBean().getData()!=null&&page1.getReportBean().getData().getReport().size() ==0)) {
			showToastShort("未设置报港点或报港点经纬度");
			return;
		}
		currentReport = null;
		boolean isReportPort = false;
		// The first point in list order whose distance from the boat is within its range is
		// chosen. For example, with distances of 800 and 300 and a range of 500 for each, the
		// second point wins.
		for (ReportLocationBean.ReportLocationDataBean.ReportLocationItem	id : page1.getReportBean().getData().getReport()) {
			String distance = String.valueOf(UtilityTool.RealDistance(currentLatLng.longitude, currentLatLng.latitude, id.getLng(), id.getLat()));
			UtilityTool.Logcat("距离报港点："+ distance );
			if (Long.valueOf(distance) <= Long.valueOf(id.getRan())) {
				currentReport = id;
				isReportPort = true;
				break;
			}
		}
		if (isReportPort) {
			// If the order has no report image yet, the saved upload lists for this order are
			// cleared so that the report screen starts empty.
			if (result != null && (result.getData() != null && UtilityTool.isNull(result.getData().getReportImg()))) {
				UtilityTool.removeValueFromMainSP(App.getContext(), "urls"+transId);
				UtilityTool.removeValueFromMainSP(App.getContext(), "filds"+transId);
			}
			Intent intent = new Intent(BoatDetailActivity.this, PutBoatBgDialogActivity.class);
			intent.putExtra("KEY_ID", transId);
			intent.putExtra("KEY_VALUE", currentReport.getId());
			intent.putExtra("KEY_MESSAGE",result.getData().getReportDesc());
			intent.putExtra("KEY_STATUS",result.getData().getState());
			// Request code 0 makes onActivityResult refetch the order once the report screen
			// returns with RESULT_OK.
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}else {
			// Outside every range, a map screen opens with the report points instead of the report
			// form.
			startActivity(new Intent(BoatDetailActivity.this, DialogTextureMapViewActivity.class).putExtra("KEY_ID", transId).putExtra("KEY_OBJECT", page1.getReportBean()));
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}
	}


	private void startLeftQcPic() {
		// Opens the leave-port page for this order with request code 100; its RESULT_OK triggers
		// nothing in onActivityResult.
		Intent intent = new Intent(BoatDetailActivity.this, BrowserActivity.class);
		intent.putExtra("title", "申请离港");
		intent.setData(Uri.parse("https://portal.example/link/router/#/board-clean?transId=".concat(transId)));
		startActivityForResult(intent,100);
	}

	private void startFengStore() {
		// Opens the seal-cabin page with request code 101. An approved result there leads straight
		// into ApplayReort.
		Intent intent = new Intent(BoatDetailActivity.this, BrowserActivity.class);
		intent.putExtra("title", "封舱");
		intent.setData(Uri.parse("https://portal.example/link/router/#/cabin?transId=".concat(transId)));
		startActivityForResult(intent,101);
	
	}
	private void startOpenStore() {
		// Opens the open-cabin page with request code 102. An approved result there triggers
		// unload.
		Intent intent = new Intent(BoatDetailActivity.this, BrowserActivity.class);
		intent.putExtra("title", "开舱");
		intent.setData(Uri.parse("https://portal.example/link/router/#/open-the-cabin?transId=".concat(transId)));
		startActivityForResult(intent,102);
	}
	public void changeAppBrightness(int brightness) {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// -1 returns control to the system. Any other value is scaled to the 0–1 window range, and
		// zero or negative input becomes 1/255. For example, 255 gives 1.0 and 128 gives about
		// 0.502.
		if (brightness == -1) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
		}
		window.setAttributes(lp);
	}

	/**
	 * 获取当前手机的亮度值
	 *
	 * @return 亮度值
	 */
	private int getSystemBrightness() {
		// Returns 0 when the system brightness setting cannot be read.
		int systemBrightness = 0;
		try {
			systemBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return systemBrightness;
	}

	private void setThQuera(final Dialog th_quera) {
		// The QR code encodes the order id. When the id is empty, only a toast appears and the
		// close button is not wired.
		String id = result.getData().getId();
		if (UtilityTool.isNotNull(id)) {
			UtilityTool.Logcat("船东二维码：" + id);
			ImageView ewm = (ImageView) th_quera.findViewById(R.id.ewm);
			try {
				ewm.setImageBitmap(UtilityTool.createQRCode(id));
			} catch (WriterException e1) {
				e1.printStackTrace();
			}

			ImageView imgClose = (ImageView) th_quera.findViewById(R.id.close);
			imgClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					th_quera.dismiss();
				}
			});

		} else {
			showToastShort("船东二维码数据异常！");
		}
	}

	private void setCheckWeightDialog(final Dialog checkdialog) {
		// Both buttons only close the notice; nothing is submitted.
		ImageView closeImg = (ImageView) checkdialog.findViewById(R.id.close);
		Button okBtn = (Button) checkdialog.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkdialog.dismiss();

			}
		});
		closeImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				checkdialog.dismiss();

			}
		});

	}

	private void setBgCheckingDialog(final Dialog bgdialog) {
		ImageView imgClose = (ImageView) bgdialog.findViewById(R.id.close);
		imgClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bgdialog.dismiss();
			}
		});
	}

	private void setPutWeightDialog(final Dialog weightdialog) {
		// The dialog stays open after OK until submitWgt gets a reply.
		final EditText weight_ed = (EditText) weightdialog.findViewById(R.id.weight_ed);
		final EditText thao_ed = (EditText) weightdialog.findViewById(R.id.thao_ed);
		Button okBtn = (Button) weightdialog.findViewById(R.id.okBtn);
		ImageView imgClose = (ImageView) weightdialog.findViewById(R.id.close);
		// Pre-fills the tonnage already recorded for the order.
		if (result != null && UtilityTool.isNotNull(result.getData().getWgt())) {
			weight_ed.setText(result.getData().getWgt());
		}

		imgClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				weightdialog.dismiss();
			}
		});
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tonnage is required, while the second field is optional and sent through as
				// boats.
				if (UtilityTool.isNull(weight_ed.getText().toString())) {
					showToastShort("请输入吨位");
					return;
				}
				submitWgt(weight_ed.getText().toString(), weightdialog, thao_ed.getText().toString());
			}
		});

	}

	/**
	 * Fetches the order detail. Only a 200 response replaces result, and the progress request
	 * follows only then. With isgon true, a successful refresh
	 * schedules the next poll in refreshUI. A null or non-200 reply never reaches refreshUI, so
	 * polling stops there. A false call does not touch a poll that is already pending.
	 */
	private void trandDetail(final String transId, boolean isgon) {
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
		requestDataMap.put("transId", transId);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(requestDataMap);
		requestBean.setParseClass(BoatTransDetailParserBean.class);
		ServerUtil.trandDetail(requestBean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt,final Object paramObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BoatTransDetailParserBean detail = (BoatTransDetailParserBean) paramObject;
						if (detail == null) {
							return;
						}
						if (200 == detail.getCode()) {
							result = detail;
							processes(transId,isgon);			
						}
					}
				});

			}
		});
	}

	/**
	 * Must run after trandDetail has stored a 200 detail, because the reply handler writes into
	 * result.
	 */
	private void processes(final String transId, final boolean isgon) {
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
		requestDataMap.put("transId", transId);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(requestDataMap);
		requestBean.setParseClass(ProgressBoatBean.class);
		ServerUtil.processes(requestBean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt,final Object paramObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ProgressBoatBean progressResult = (ProgressBoatBean) paramObject;
						if (progressResult == null) {
							return;
						}
						if (200 == progressResult.getCode()) {
							// The progress times are merged into result before rendering, so
							// refreshUI and the open adapter show the merged data.
							result.updateTimeByProgress(progressResult);
							refreshUI(result,isgon);
							// Runs on the first load, when no progress dialog has been built yet,
							// and again whenever the number of progress entries changes, for
							// example from 3 to 4.
							if (adapter == null
									|| (progressResult.getData() != null && statusCount != progressResult.getData().size())) {
								statusCount = progressResult.getData().size();
								vehicleInfo(getLoginBean().getName(),getLoginBean().getAccount(),
										"ship_"+result.getData().getShipNo(),result.getData().getShipName(),
										result.getData().getMatrlName(),"","","",result.getData().getTransNo());
							}
							// States such as "40", "41" and "70" parse to numbers above 2, so they
							// pass the range check below.
							int status = Integer.valueOf(result.getData().getState());
							// Location goes to gpsInfo only when all of these exist: a current
							// fix, a state of 2 or more other than 7, the fragment's report data
							// and a report point matched by ApplayReort.
							if ((currentLatLng != null) && (result != null) && (result.getData() != null && status >=2 &&status !=7) && (page1.getReportBean() != null) && (currentReport != null) ) {
								String targetId ="";
								if (page1.getReportBean().getData()!=null&&status >=2 &&status !=7){
									if (page1.getReportBean().getData()!=null && page1.getReportBean().getData().getReport() != null) {
										targetId = "z_"+currentReport.getId();
									}
								}else if (status ==7) {
									if (page1.getReportBean().getData()!=null && page1.getReportBean().getData().getEndPort() != null) {
										targetId = "z_"+page1.getReportBean().getData().getEndPort().getId();
									}
								}
								gpsInfo(currentLatLng.latitude,currentLatLng.longitude,"ship_"+result.getData().getShipNo(),
										result.getData().getShipName(),
										result.getData().getTransNo(),
										status==7?"7":"2",
										targetId);
								
							}
						}
					}
				});

			}
		});

	}


	private void vehicleInfo( String  driverName,
			 String  phone,
			 String  markId,
			 String  markNo,
			 String  prodTypeName,
			 String  prodType,
			 String  areaId,
			 String  areaName,
			 String  orderNo
			 ) {
	
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
		requestDataMap.put("driverName", driverName);
		requestDataMap.put("phone", phone);
		requestDataMap.put("markId", markId);
		requestDataMap.put("markNo", markNo);
		requestDataMap.put("prodTypeName", prodTypeName);
		requestDataMap.put("prodType", prodType);
		requestDataMap.put("areaId", areaId);
		requestDataMap.put("areaName", areaName);
		requestDataMap.put("orderNo", orderNo);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(requestDataMap);
		requestBean.setParseClass(CloudBaseParserBean.class);
	}

	private void gpsInfo(double latitude,
						 double longitude,
						 String  markId,
						 String  markNo,
						 String  orderNo,
						 String  orderType,
						 String  targetId
						 ) {
	}


	private void getCommitment2() {
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
		// A missing base name is sent as an empty string.
		if(UtilityTool.isNotNull(result.getData().getBaseName())){
			requestDataMap.put("baseName", result.getData().getBaseName());
		}else {
			requestDataMap.put("baseName", "");
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(requestDataMap);
		requestBean.setParseClass(CarCnBookParserBean.class);
		ServerUtil.getCommitment2(requestBean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt,final Object paramObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CarCnBookParserBean carBookResult = (CarCnBookParserBean) paramObject;
						if (carBookResult == null) {
							return;
						}
						if (200 == carBookResult.getCode()) {
							// The confirmation countdown is reset to 30, and the bottom-reached
							// flag cleared, before every new commitment dialog.
							compentleftsecond = 30;
							webbootom = false;
							Dialog cnsDialog = DialogUtil.showSelfDefineViewDialogCenter(BoatDetailActivity.this,
									R.layout.dialog_cns_web);
							cnsDialog.show();
							setCarCnsDialog(cnsDialog, carBookResult);					
						}
					}
				});
			}
		});
	}

	/**
	 * Set by the web view's scroll listener once the commitment text has been scrolled to the
	 * bottom; scrolling away or a new dialog clears it.
	 */
	private boolean webbootom=false;
	private void setCarCnsDialog(final Dialog cnsDialog, CarCnBookParserBean result) {

		TextView cns_title = (TextView) cnsDialog.findViewById(R.id.title);
		TextView cns_content = (TextView) cnsDialog.findViewById(R.id.content);
		FrameLayout mViewParent = (FrameLayout) cnsDialog.findViewById(R.id.webView1);
		initWebView(mViewParent,result.getData().getMap().getContent());

		// okBtn is a field because the web view's scroll callbacks enable or disable this same
		// button.
		okBtn = (TextView) cnsDialog.findViewById(R.id.okBtn);
		
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming the commitment leads straight into the accept dialog and its lock
				// countdown.
				cnsDialog.dismiss();
					Dialog jddialog = DialogUtil.showSelfDefineViewDialogCenter(BoatDetailActivity.this,
							R.layout.dialog_boat_jd);
					setJdDialog(jddialog);
					jddialog.show();
			}
		});
		okBtn.setText("同意并确认("+compentleftsecond+"s)");
		okBtn.setBackground(getResources().getDrawable( R.drawable.radius_rectangle_gray_enable));

		cnsDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Closing the dialog stops the countdown so that it no longer updates a detached
				// button.
				compenthandler.removeCallbacks(compentrunable);
			}
		});

		okBtn.setSelected(true);
		cns_title.setText(result.getData().getMap().getTitle());
		cns_content.setText(result.getData().getMap().getContent());
		compenthandler = new MyHandler(BoatDetailActivity.this);
		compentrunable = new Runnable() {
			@Override
			public void run() {
				// The countdown ticks while more than 1 second is left, so it stops at 1 after 29
				// ticks. At that point the button is enabled only if the text was already read to
				// the bottom. Otherwise a toast asks the user to scroll, and scrollBottom enables
				// the button later.
				if (compentleftsecond > 1) {
					compentleftsecond--;
					okBtn.setText("同意并确认(" + compentleftsecond+"s)");
					okBtn.setEnabled(false);
					okBtn.setBackground(getResources().getDrawable( R.drawable.radius_rectangle_gray_enable));
					compenthandler.postDelayed(this, 1000);	
				}else {
					if(webbootom){
						compenthandler.removeCallbacks(this);
						okBtn.setText("同意并确认");
						okBtn.setEnabled(true);
						okBtn.setBackground(getResources().getDrawable( R.drawable.radius_rectangle_green));
						okBtn.setSelected(true);
					}else {
						showToastShort("请浏览通知书到底部！");
						compenthandler.removeCallbacks(this);
						okBtn.setText("同意并确认");
						okBtn.setEnabled(false);
						okBtn.setBackground(getResources().getDrawable( R.drawable.radius_rectangle_gray_enable));
						okBtn.setSelected(true);
					}
	
				}
			}	};
		compenthandler.postDelayed(compentrunable, 1000);
	}

	private void initWebView(FrameLayout mViewParent, String contetnt)
	{
		// The web view is created in code and added to the dialog's frame, filling it.
		ScrollListenerWebView webview = new ScrollListenerWebView(this, null);
		mViewParent.addView(webview, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		WebSettings webSettings = webview.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
		webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
		webSettings.setPluginState(PluginState.ON_DEMAND);
		  long time = System.currentTimeMillis();
		webview.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
		
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}});
		// Loads the commitment body. The same text also goes to the plain content view in
		// setCarCnsDialog.
		webview.loadHtmlPart(contetnt.trim());
		// 通知书浏览到底部后才允许确认
		webview.addWebHeightSupport(this, new ScrollWebListener() {
			
			@Override
			public void noScroll() {
				 UtilityTool.Logcat("noScroll");
			}
			
			@Override
			public void needScroll() {
				 UtilityTool.Logcat("needScroll");

			}
			
			@Override
			public void scrollBottom() {
				 UtilityTool.Logcat("compentleftsecond:"+compentleftsecond);
				 webbootom=true;
				 if(webbootom && compentleftsecond==1){
					 okBtn.setText("同意并确认");
					 okBtn.setEnabled(true);
					 okBtn.setBackground(getResources().getDrawable( R.drawable.radius_rectangle_green));
					 okBtn.setSelected(true);
				 }else {
					 okBtn.setEnabled(false);
					 okBtn.setBackground(getResources().getDrawable( R.drawable.radius_rectangle_gray_enable));
					 okBtn.setSelected(true);
				 }
			}
			@Override
			public void scrolling() {
				 UtilityTool.Logcat("scrolling 为到底");
				 webbootom=false;
				 okBtn.setEnabled(false);
				 okBtn.setBackground(getResources().getDrawable( R.drawable.radius_rectangle_gray_enable));
				 okBtn.setSelected(true);
			}
		});
		// Syncs WebView cookies after the page has been set up.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
		
	}
	
	
	
	private void recvTrans() {
		// Accepts the order for the logged-in user.
		LinkedHashMap<String, Object> paramDataMap = new LinkedHashMap<String, Object>();
		paramDataMap.put("transId", transId);
		paramDataMap.put("userId", UtilityTool.getLoginBean().getId());
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(paramDataMap);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.recvTrans(requestBean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt,final Object paramObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CloudBaseParserBean recvResult = (CloudBaseParserBean) paramObject;
						if (recvResult == null) {
							return;
						}
						if (200 == recvResult.getCode()) {
							Toast.makeText(BoatDetailActivity.this, "接单成功！", Toast.LENGTH_SHORT).show();
							// A successful accept refetches once with polling off, so any poll
							// already scheduled continues unchanged.
							trandDetail(transId,false);
						}
					}
				});

			}
		});
	}

	private void submitWgt(String nudw, final Dialog weightdialog, String boats) {
		LinkedHashMap<String, Object> paramDataMap = new LinkedHashMap<String, Object>();
		paramDataMap.put("transId", transId);
		paramDataMap.put("wgt", nudw);
		paramDataMap.put("boats", UtilityTool.getString(boats));
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(paramDataMap);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.submitWgt(requestBean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt,final Object paramObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							CloudBaseParserBean wgtResult = (CloudBaseParserBean) paramObject;
							if (wgtResult == null) {
								return;
							}
							// The weight dialog closes on any non-null reply. A successful submit
							// goes straight on to loadComplete, and a failure shows the server
							// message.
							weightdialog.dismiss();
							if (200 == wgtResult.getCode()) {
								loadComplete();
							} else {
								showToastShort(wgtResult.getMessage());
							}
						} catch (Exception e) {
							// If the reply is not the expected bean, the cast throws and the raw
							// reply text is shown instead.
							if (paramObject!=null) {
								showToastShort(paramObject.toString());
								weightdialog.dismiss();
							
							}
						}
					}
				});

			}
		});
	}

	private void loadComplete() {
		// Marks loading as complete, then refetches once on success.
		LinkedHashMap<String, Object> paramDataMap = new LinkedHashMap<String, Object>();
		paramDataMap.put("transId", transId);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(paramDataMap);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.loadComplete(requestBean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt,final Object paramObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CloudBaseParserBean complete = (CloudBaseParserBean) paramObject;
						if (complete == null) {
							return;
						}
						if (200 == complete.getCode()) {
							Toast.makeText(BoatDetailActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
							trandDetail(transId,false);

						} 
					}
				});

			}
		});
	}

	private void unload() {
		LinkedHashMap<String, Object> paramDataMap = new LinkedHashMap<String, Object>();
		paramDataMap.put("transId", transId);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(paramDataMap);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.unload(requestBean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt,final Object paramObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The spinner shown by onActivityResult is dismissed before the null
						// check, so it closes even when the reply is null.
						DialogUtil.dismissProgressDialog();
						CloudBaseParserBean unload = (CloudBaseParserBean) paramObject;
						if (unload == null) {
							return;
						}
						if (200 == unload.getCode()) {
							Toast.makeText(BoatDetailActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
							trandDetail(transId,false);
							
						} else {
							Toast.makeText(BoatDetailActivity.this, unload.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});

			}
		});
	}

	private void leftPort() {
		// Requests leave-port for this order and refetches once on success.
		LinkedHashMap<String, Object> paramDataMap = new LinkedHashMap<String, Object>();
		paramDataMap.put("transId", transId);
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(paramDataMap);
		requestBean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.leftPort(requestBean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt,final Object paramObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CloudBaseParserBean leftPort = (CloudBaseParserBean) paramObject;
						if (leftPort == null) {
							return;
						}
						if (200 == leftPort.getCode()) {
							Toast.makeText(BoatDetailActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
							trandDetail(transId,false);
						}
					}
				});

			}
		});
	}

	private void refreshUI(BoatTransDetailParserBean result,boolean isgon) {
		// Sets the status line and both tips for each known state. State "6" updates only the
		// status line, and an unknown state updates none, so the earlier tips stay.
		switch (result.getData().getState()) {
		case "0":// 运输单已取消
			state_tv.setText("运输单已取消");
			dwt_tip.setText("运输单已取消");
			next_tip.setText("下一步：查看详情");
			break;
		case "1":// 已派单，待接单
			state_tv.setText("已派单，待接单");
			dwt_tip.setText("船东接单");
			next_tip.setText("下一步：立即接单");
			// The commitment dialog opens by itself only the first time state "1" is rendered;
			// later polls leave it to the bottom bar.
			if (result != null && result.getData() != null && result.getData().getState().equals("1") && isFirst) {
				isFirst = false;
				getCommitment2();
			}
			break;
		case "2":// 已接单，待装货
			state_tv.setText("已接单,待装货");
			dwt_tip.setText("前去装货");
			next_tip.setText("下一步：前去码头装货");
			break;
		case "3":// 运输中，待报港
			state_tv.setText("运输中，待报港");
			dwt_tip.setText("航运报港");
			next_tip.setText("下一步：到达报港点报港");
			break;
		case "4":// 已报港，待卸货
			state_tv.setText("已报港，待卸货");
			dwt_tip.setText("前去卸货");
			next_tip.setText("下一步：前去码头卸货");
			break;
		case "5":// 已卸货，待离港
			state_tv.setText("已卸货，待离港");
			dwt_tip.setText("申请离港");
			next_tip.setText("下一步：申请离港");
			break;
		case "6":// 已派单，清仓
			state_tv.setText("已派单，清仓");
			break;
		case "7":// 离港已完成
			state_tv.setText("已完成，离港");
			dwt_tip.setText("已完成");
			next_tip.setText("下一步：查看详情");
			break;
		case "40":// 已申请，待审核
			state_tv.setText("已报港，待审核");
			dwt_tip.setText("报港审核");
			next_tip.setText("下一步：报港审核中");
			break;
		case "41":// 审核未通过，重新报港
			state_tv.setText("已报港，审核不通过");
			dwt_tip.setText("报港审核");
			next_tip.setText("下一步：重新报港");
			break;
		case "70":// 申请离港，审核中
			state_tv.setText("申请离港，待审核");
			dwt_tip.setText("离港审核");
			next_tip.setText("下一步：离港审核中");
			break;
		}
		// Keeps the open progress dialog's status line the same as the page's.
		if (thfs_tip != null) {
			thfs_tip.setText(state_tv.getText().toString());
		}
		ysdh.setText("运输单号：" + UtilityTool.getString(result.getData().getTransNo()));
		yshc.setText("运输航次：" + UtilityTool.getString(result.getData().getShipNo()));
		ysboat.setText("运输船名：" + UtilityTool.getString(result.getData().getShipName()));
		wlcompany.setText("物流公司：" + UtilityTool.getString(result.getData().getTransCompName()));
		hwNum.setText("货物合同号：" + UtilityTool.getString(result.getData().getPoNo()));
		dw_tv.setText("码头装船吨位：" + UtilityTool.getString(result.getData().getWgt()));
		jsdw_tv.setText("卸货结算吨位：" + UtilityTool.getString(result.getData().getUnloadWgt()));
		hwName.setText("运输货物：" + UtilityTool.getString(result.getData().getMatrlName()));
		startname.setText(UtilityTool.getString(result.getData().getLoadPortName()));
		endname.setText(UtilityTool.getString(result.getData().getDiscPortName()));
		if (adapter != null) {
			adapter.setDetailParserBean(result);
			adapter.notifyDataSetChanged();
		}
		// Removing before posting keeps at most one poll pending, 5 seconds after this refresh.
		if (isgon) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 5000);
		}
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Code 0 (report screen) refetches the order, and code 100 (leave-port page) needs nothing
		// further. Codes 101 and 102 read the page's JSON and continue only when its auth status
		// is "approved". Gson returns null for a null JSON string, and the null checks cover that.
		if (requestCode == 0 && resultCode==RESULT_OK) {
			trandDetail(transId,false);
			}else if (requestCode==100&&resultCode==RESULT_OK) {
			}else if(requestCode==101&&resultCode==RESULT_OK) {
				String jsondata = data.getStringExtra("KEY_JSON");
				Gson gson = new Gson();
				OthersJsonDataBean authJsonDataBean = gson.fromJson(jsondata, OthersJsonDataBean.class);
				if (authJsonDataBean != null && authJsonDataBean.getParamter() != null) {
					if ("approved".equals(authJsonDataBean.getParamter().getAuthStatus())) {
						ApplayReort();	
					}
				}
				
			}else if(requestCode==102&&resultCode==RESULT_OK) {
				
				String jsondata = data.getStringExtra("KEY_JSON");
				Gson gson = new Gson();
				OthersJsonDataBean authJsonDataBean = gson.fromJson(jsondata, OthersJsonDataBean.class);
				if (authJsonDataBean != null && authJsonDataBean.getParamter() != null) {
					if ("approved".equals(authJsonDataBean.getParamter().getAuthStatus())) {
						// A blocking spinner covers the unload request, and unload's reply handler
						// dismisses it.
						DialogUtil.showProgressDialog(this, "正在处理...");
						unload();
						
					}
				}
				
			}

	
			}


	/**
	 * 刷新UI eventbus
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshListViewUI(EventBusCarrier event) {
		if (event == null) {
			return;
		}
		// "Event_REFRESHUI" refetches once without touching polling. "Event_REFRESH_LOCATION"
		// copies the shared location, or clears currentLatLng when there is none. Other event
		// types are ignored.
		if (event.getEventType().equals("Event_REFRESHUI")) {
			trandDetail(transId,false);
		}else if (event.getEventType().equals("Event_REFRESH_LOCATION")) {
			if (UtilityTool.currentlocation != null) {
				currentLatLng = new LatLng(UtilityTool.currentlocation.getLatitude(), UtilityTool.currentlocation.getLongitude());
			}else {
				currentLatLng=null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets this order's stored countdown to 0, so reopening the same order shows the plain
		// accept label on the first tick.
		UtilityTool.saveIntToMainSP(App.getContext(), transId,0);
		EventBus.getDefault().unregister(this);
		flag = false;
		// Drops pending countdown ticks so they never run after the screen is gone. The polling
		// task was already removed in onPause.
		if (timeHandler != null) {
			timeHandler.removeCallbacksAndMessages(null);
		}
		if (compenthandler != null) {
			compenthandler.removeCallbacksAndMessages(null);
		}
		if (null != locationClient) {
			locationClient.stopLocation();//停止定位
			locationClient.onDestroy();//销毁定位
		}
	}

	/**
	 * 内部类继承Handler
	 */
	private static class MyHandler extends Handler {
		private WeakReference<BoatDetailActivity> activity;
		public MyHandler(BoatDetailActivity activity) {
			this.activity = new WeakReference<BoatDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BoatDetailActivity acy = activity.get();
		}
	}
}
