/*
 * Shows a driver's pickup trip and walks it through its steps. thDetail sends the id and sub
 * number, RunMainThread hands the parsed detail to refreshUI, and refreshUI fills the header,
 * closes QR dialogs whose step is passed and, for loads started by the timer, schedules the next
 * poll. The flow dialog's step buttons show QR codes, open route screens, start the weighbridge
 * scan or ask for a refresh. Background location fixes are needed before routes to the weighbridge
 * or the exit gate. Route-screen results, scan results and the Event_REFRESHUI event each trigger
 * a reload, and the base name picks the endpoint family for every request.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SjThLcDataAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.InAndOutEwmContentBean;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.domains.SjThDetailParserBean;
import com.hm.ztiancloud.sankit.DefinedActivity;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.huawei.hms.ml.scan.HmsScan;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机提货详情. Shows one pickup trip (id + sub number from the lists) and its step flow: entry QR,
 * weighing, warehouse pickup QR, second weighing, exit QR. Trips of the "CZ" base (or without a
 * base) use the boat-plate endpoints, every other base the land-transport ("nt") ones.
 */
public class SjZzthDetailActivity extends BasicActivity {

    /**
     * Request codes: 0 is the scanner; 1, 3 and 8 are the route screens to the weighbridge, the
     * warehouse and the exit gate; 10 is the location settings screen.
     */
    private static final int SCAN_REQUEST_CODE = 0;
    /**
     * Request code for the location settings screen; onActivityResult acts only on codes 0, 1, 3
     * and 8.
     */
    private static final int GPS_REQUEST_CODE = 10;

    /**
     * Trip id and sub number from the lists; both go into every detail request.
     */
    private String id;
    private String subno;
    /**
     * Dispatch list number, shown until the first load replaces it with the server's value.
     */
    private String displistNo;
    /**
     * Base name from the caller; isNt turns it into the choice of endpoints.
     */
    private String basename;

    private RelativeLayout dth_lay;
    private TextView fhtzd_content, ddnum, spmc_content, sl_content, dw_content, thck_content, mf_content;
    private TextView dwt_tip, next_tip;

    /**
     * Last parsed detail; null until the first load succeeds. The more button, the flow dialog,
     * the QR codes and the scan all read it.
     */
    private SjThDetailParserBean result;
    /**
     * Created only when the flow dialog opens, so code that runs earlier, such as onActivityResult
     * and refreshUI, checks for null.
     */
    private SjThLcDataAdapter adapter = null;
    /**
     * True while the flow dialog is open; it gates adapter updates and polling in refreshUI.
     */
    private boolean thzDiakogshow = false;
    /**
     * Sub status of the last loaded detail. When it changes the trip has moved to its next step,
     * and that step starts again with the navigation button.
     */
    private int lastSubStatus = -1;

    /**
     * QR dialogs: entry (type 0), pickup at the warehouse (type 2) and exit (type 1). refreshUI
     * closes each once its step is passed.
     */
    private Dialog jcdialog, thdialog, ccdialog;

    /**
     * Created in initData. It is only touched while the flow dialog is open, which cannot happen
     * before initData, so the first load from initView never reaches it.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_sj_zzth_detail);
        showBack();
        showRightImg(R.mipmap.zzmore, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result == null) {
                    showToastShort("数据异常，请检查您的App应用位置权限是否打开");
                    return;
                }
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SjZzthDetailActivity.this, R.layout.dialog_zzmore);
                setMoreDialog(dialog);
                dialog.show();
            }
        });

        dth_lay = findViewById(R.id.dth_lay);
        fhtzd_content = findViewById(R.id.fhtzd_content);
        ddnum = findViewById(R.id.ddnum);
        spmc_content = findViewById(R.id.spmc_content);
        sl_content = findViewById(R.id.sl_content);
        dw_content = findViewById(R.id.dw_content);
        thck_content = findViewById(R.id.thck_content);
        mf_content = findViewById(R.id.mf_content);
        dwt_tip = findViewById(R.id.dwt_tip);
        next_tip = findViewById(R.id.next_tip);

        // KEY_ID is the trip id, KEY_INFO the sub number, KEY_TEXT the dispatch list number and
        // BASENAME the base.
        id = getIntent().getStringExtra("KEY_ID");
        subno = getIntent().getStringExtra("KEY_INFO");
        displistNo = getIntent().getStringExtra("KEY_TEXT");
        basename = getIntent().getStringExtra("BASENAME");
        fhtzd_content.setText(UtilityTool.getString(displistNo));

        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);

        showProgressDialog("正在加载...");
        // First load with goon true; it does not start polling, because the flow dialog is still
        // closed.
        thDetail(true);
    }

    @Override
    protected void initData() {
        // Asks for location permission or starts location directly.
        quanxian();

        dth_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step flow is built from the main card, so without it the dialog is not
                // opened.
                if (result == null || result.getData() == null || result.getData().getMakecardMain() == null) {
                    showToastShort("数据异常，暂时无法查看流程，请联系管理员");
                    return;
                }
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(SjZzthDetailActivity.this, R.layout.thz_pop);
                dialog.show();
                // From now on refreshUI pushes every reload into the adapter.
                thzDiakogshow = true;
                setThlcDialog(dialog);
            }
        });

        // The timer reloads with goon true, so each timer load can schedule the next one.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                thDetail(true);
            }
        };
    }

    /**
     * "CZ" or no base: boat-plate endpoints; any other base: land-transport endpoints.
     */
    private boolean isNt() {
        // For example "CZ" gives false (boat-plate endpoints), null gives false, and any other
        // name isNotNull accepts gives true (land transport).
        return UtilityTool.isNotNull(basename) && !"CZ".equals(basename);
    }

    private void setMoreDialog(final Dialog dialog) {
        TextView cancleTip = dialog.findViewById(R.id.cancle_tip);
        TextView cancelAction = dialog.findViewById(R.id.cancel_action);
        ImageView closeImg = dialog.findViewById(R.id.close);
        RelativeLayout smczLay = dialog.findViewById(R.id.smcz_lay);
        RelativeLayout ccLay = dialog.findViewById(R.id.cc_lay);

        cancleTip.setText("取消本次提货");
        cancelAction.setText("下一步：离开厂区");

        // The weighing row in the more dialog only closes the dialog.
        smczLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ccLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cancel confirmation needs loaded trip data and a pressTimes check that is
                // not a repeat tap; otherwise a data error toast is shown.
                if (result != null && result.getData() != null && result.getData().getMakecardMain() != null && !pressTimes()) {
                    Dialog cancleDialog = DialogUtil.showSelfDefineViewDialogCenter(SjZzthDetailActivity.this, R.layout.dialog_cancle_sjth);
                    cancleDialog.show();
                    setCancleThDialog(cancleDialog);
                } else {
                    showToastShort("数据有误！");
                }
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setCancleThDialog(final Dialog dialog) {
        Button okBtn = dialog.findViewById(R.id.okBtn);
        ImageView closeImg = dialog.findViewById(R.id.close);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A pickup can be cancelled only before the truck has entered (main state 0).
                if (result != null && result.getData() != null && result.getData().getMakecardMain() != null
                        && result.getData().getMakecardMain().getState() == 0) {
                    outFactory(result.getData().getMakecardMain().getId());
                } else {
                    showToastShort("车辆已进厂，无法取消提货");
                }
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setThlcDialog(final Dialog dialog) {
        TextView thfsTip = dialog.findViewById(R.id.thfs_tip);
        ImageView closeImg = dialog.findViewById(R.id.close);
        ListView lv = dialog.findViewById(R.id.listview);
        // A new adapter is made each time the dialog opens, starting from the current result;
        // reloads later replace its data.
        adapter = new SjThLcDataAdapter(result);
        lv.setAdapter(adapter);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                thzDiakogshow = false;
            }
        });
        // The dialog copies the status label already shown on the page.
        thfsTip.setText(dwt_tip.getText().toString());

        // Polling while the dialog is open: first reload after 5 s, then every 10 s from refreshUI.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any way of closing the dialog stops polling and clears the flag, so refreshUI
                // stops touching the adapter.
                handler.removeCallbacks(runnable);
                thzDiakogshow = false;
            }
        });

        // Step buttons, told apart by the tag the adapter sets.
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the step code the adapter set on the button, parsed as an int.
                int value = Integer.valueOf(v.getTag().toString());
                switch (value) {
                    case 0://显示进厂二维码
                        jcdialog = showQueraDialog(0);
                        break;
                    case 1://导航前往地磅
                        if (currentLatLng == null) {
                            showToastShort("正在定位，请稍候");
                            return;
                        }
                        // IsArriveDB turns the current position into a weighbridge address; if it
                        // gives none, goRoutes shows the "not yet available" toast.
                        goRoutes(UtilityTool.IsArriveDB(currentLatLng), "扫码称重", 1);
                        break;
                    case 2://扫码称重
                        Dialog czdialog = DialogUtil.showSelfDefineViewDialogCenter(SjZzthDetailActivity.this, R.layout.dialog_smcz);
                        setSMCzDialog(czdialog);
                        czdialog.show();
                        break;
                    case 3://导航前往仓库
                        // The warehouse address is looked up by the name of the dispatch location.
                        goRoutes(UtilityTool.getStoreInfo(result.getData().getDisplist().getDispLocNoName()), "前往仓库", 3);
                        break;
                    case 6://显示出厂二维码
                        ccdialog = showQueraDialog(1);
                        break;
                    case 7://显示提货二维码
                        thdialog = showQueraDialog(2);
                        break;
                    case 8://导航前往厂门
                        if (currentLatLng == null) {
                            showToastShort("正在定位，请稍候");
                            return;
                        }
                        goRoutes(UtilityTool.IsArriveDoor(currentLatLng), "显示出厂二维码", 8);
                        break;
                    default:
                        break;
                }
            }
        });
        // First tip: tag 7 offers another weighbridge, tags 2 and 6 ask for a fresh status.
        adapter.setSelDbClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = Integer.valueOf(v.getTag().toString());
                if (value == 7) {
                    // Tag 7 opens the weighbridge map to choose another one.
                    startActivity(new Intent(SjZzthDetailActivity.this, FactoryDbMapActivity.class));
                } else if (value == 2 || value == 6) {
                    showProgressDialog("正在刷新...");
                    // goon is false, so this manual refresh never starts a second polling chain.
                    thDetail(false);
                }
            }
        });
        // Second tip (tag 6): the pickup QR again, for a fresh scan by the warehouse staff.
        adapter.setSelDbClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thdialog = showQueraDialog(2);
            }
        });
        // The finished step links to the quality certificate of the trip.
        adapter.setZbbookClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing without certificates; only the first certificate's link is used.
                if (result == null || result.getData().getMillsheetList() == null || result.getData().getMillsheetList().size() == 0) {
                    return;
                }
                String downUrl = result.getData().getMillsheetList().get(0).getDownUrl();
                if (UtilityTool.isNull(downUrl)) {
                    showToastShort("质保书下载地址有误！");
                    return;
                }
                startActivity(new Intent(SjZzthDetailActivity.this, ZBPreviewActivity.class).putExtra("KEY_NAME", downUrl));
            }
        });
    }

    /**
     * Opens the route screen to the given place; the label names the step that follows arrival.
     */
    private void goRoutes(LocationsParserBean.LocationsDataParserBean.AddressBean bean, String name, int requestCode) {
        // A null address means no navigation target is known for that place.
        if (bean == null) {
            showToastShort("该地点正在收录中，目前暂无法提供导航服务。\n给您造成不便，敬请谅解。");
            return;
        }
        // The route screen answers with the same request code, which onActivityResult handles.
        startActivityForResult(new Intent(SjZzthDetailActivity.this, SjDrawRoutesActivity.class)
                .putExtra("KEY_OBJECT", bean).putExtra("KEY_NAME", name).putExtra("KEY_STATUS", false), requestCode);
    }

    /**
     * Shows one of the trip's QR codes at full brightness; type 0 is entry, 1 exit and 2 pickup.
     */
    private Dialog showQueraDialog(int type) {
        final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SjZzthDetailActivity.this, R.layout.dialog_jc_quera);
        setJcQuera(dialog, type);
        dialog.show();
        // The current window brightness is saved before it is raised and restored on dismiss; the
        // default value BRIGHTNESS_OVERRIDE_NONE is restored the same way.
        final float previous = getWindow().getAttributes().screenBrightness;
        // 255 becomes 1.0f, full brightness so the code reads well on a scanner.
        changeAppBrightness(255);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = previous;
                getWindow().setAttributes(lp);
            }
        });
        return dialog;
    }

    /**
     * The QR holds the card number (IC card for "CZ" or no base, main card otherwise), the sub
     * number and the type.
     */
    private void setJcQuera(final Dialog dialog, int type) {
        String icno;
        if (isNt()) {
            // Land transport uses the main card number, boat-plate trips the IC card number.
            icno = result.getData().getMakecardMain().getMainNo();
        } else {
            icno = result.getData().getMakecardMain().getIcCardNo();
        }
        // The type is sent as text, for example exit gives "1".
        InAndOutEwmContentBean bean = new InAndOutEwmContentBean(icno, result.getData().getMakecardSub().getSubNo(), type + "");
        // The QR text is the Gson JSON of the bean, so its field names come from
        // InAndOutEwmContentBean.
        String ewmContent = new Gson().toJson(bean);
        UtilityTool.Logcat("进出厂二维码：" + ewmContent);

        ImageView ewmImg = dialog.findViewById(R.id.ewm);
        TextView orderInfo = dialog.findViewById(R.id.orderinfo);
        orderInfo.setText(UtilityTool.getString(result.getData().getDisplist().getProdTypeName()));
        try {
            // If encoding fails the image stays empty, and the dialog is still shown.
            ewmImg.setImageBitmap(UtilityTool.createQRCode(ewmContent));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        ImageView closeImg = dialog.findViewById(R.id.close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void changeAppBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 hands brightness back to the system; any other value is clamped and scaled, for
        // example 128 gives 128/255 ≈ 0.502.
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Values at or below 0 become 1, so this path never sets a brightness of 0.
            brightness = brightness <= 0 ? 1 : brightness;
            lp.screenBrightness = brightness / 255.0F;
        }
        window.setAttributes(lp);
    }

    private int getSystemBrightness() {
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    private void setSMCzDialog(final Dialog czdialog) {
        Button btn = czdialog.findViewById(R.id.okBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                czdialog.dismiss();
                // The scanner opens only after the permission check in CameraQuanxian.
                CameraQuanxian(SCAN_REQUEST_CODE);
            }
        });
        ImageView closeImg = czdialog.findViewById(R.id.close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                czdialog.dismiss();
            }
        });
    }

    private void CameraQuanxian(final int requesrCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permieeionStrings = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
            if (checkSelfPermission(permieeionStrings[0]) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(permieeionStrings[1])
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permieeionStrings, 1);
            } else {
                if (baseCheckPermission(permieeionStrings[0], 1)
                        && baseCheckPermission(permieeionStrings[1], 2)) {
                    // The scanner's result comes back with SCAN_REQUEST_CODE.
                    startActivityForResult(new Intent(this, DefinedActivity.class), requesrCode);
                }
            }
        } else {
            startActivityForResult(new Intent(this, DefinedActivity.class), requesrCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code, route screens included, so these
        // cause no reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SCAN_REQUEST_CODE) {
            // The scanner returns an HmsScan under "scanResult"; originalValue is the raw code
            // text sent to the server.
            HmsScan obj = data.getParcelableExtra("scanResult");
            if (obj != null) {
                sweepYards(obj.originalValue);
            }
        } else if (requestCode == 1 || requestCode == 3 || requestCode == 8) {
            // The route screen returns KEY_STATUS 1 on arrival or when navigation is skipped: the
            // step now offers its arrived action (scan, pickup QR or exit QR) instead of the route.
            if (data != null && data.getIntExtra("KEY_STATUS", 0) == 1 && adapter != null) {
                // Hides the navigation button; refreshUI shows it again when the sub status
                // changes.
                adapter.setShowNavBtn(false);
                adapter.notifyDataSetChanged();
            }
            // Every successful route return reloads with goon false, so it never adds a polling
            // chain.
            thDetail(false);
        }
    }

    /**
     * Loads the trip for the given id and sub number. goon tells refreshUI whether this load may
     * re-arm the polling timer.
     */
    private void thDetail(final boolean goon) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // LinkedHashMap keeps the keys in insertion order when the request is built.
        map.put("id", id);
        map.put("subNo", subno);

        final RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(SjThDetailParserBean.class);

        DataCallbackListener callback = new DataCallbackListener() {
            @Override
            public void processData(int code, final Object paramObject) {
                RunMainThread(code, new SuccessListener() {
                    @Override
                    public void Success() {
                        // result is replaced before its code is checked, so even a non-200 body
                        // becomes the current data.
                        result = (SjThDetailParserBean) paramObject;
                        if (200 == result.getCode()) {
                            refreshUI(result, goon);
                        } else {
                            showToastShort(result.getMessage());
                            // A failed load from the timer still keeps polling alive, 10 s later.
                            rearmPoll(goon);
                        }
                    }

                    @Override
                    public void fail() {
                        rearmPoll(goon);
                    }
                });
            }
        };
        if (isNt()) {
            ServerUtil.ntdriverGetDetail(bean, callback);
        } else {
            ServerUtil.driverGetDetail(bean, callback);
        }
    }

    private void rearmPoll(boolean goon) {
        // Both must hold: the load came from the timer and the dialog is open. A click refresh
        // (goon false) never re-arms.
        if (goon && thzDiakogshow) {
            handler.removeCallbacks(runnable);
            // removeCallbacks first keeps at most one reload pending.
            handler.postDelayed(runnable, 10000);
        }
    }

    private void refreshUI(SjThDetailParserBean result, boolean goon) {
        if (result.getData().getDisplist() != null) {
            fhtzd_content.setText(UtilityTool.getString(result.getData().getDisplist().getDisplistNo()));
            ddnum.setText(UtilityTool.getString(result.getData().getDisplist().getOrderNo()));
            spmc_content.setText(UtilityTool.getString(result.getData().getDisplist().getProdTypeName()));
            sl_content.setText(UtilityTool.getString(result.getData().getDisplist().getQty()));
            // Weight is converted from kg to tonnes by getKg2T and shown with the unit 吨.
            dw_content.setText(UtilityTool.getString(UtilityTool.getKg2T(result.getData().getDisplist().getWgt())) + "吨");
            thck_content.setText(UtilityTool.getString(result.getData().getDisplist().getDispLocNoName()));
            mf_content.setText(UtilityTool.getString(result.getData().getDisplist().getCustName()));
        } else {
            showToastShort("displist为空");
        }

        if (result.getData().getMakecardMain() != null && result.getData().getMakecardSub() != null) {
            int subStatus = result.getData().getMakecardSub().getStatus();
            // A new step starts with its navigation button again.
            if (subStatus != lastSubStatus) {
                lastSubStatus = subStatus;
                if (adapter != null) {
                    // The first load sets lastSubStatus before any adapter exists, so a dialog
                    // opened later with an unchanged status keeps the adapter's own button
                    // setting.
                    adapter.setShowNavBtn(true);
                }
            }
            // Main state 0 is waiting, 1 picking up and 2 finished; any other value leaves the
            // labels as they were.
            switch (result.getData().getMakecardMain().getState()) {
                case 0:
                    dwt_tip.setText("待提货");
                    next_tip.setText("下一步：显示进厂二维码");
                    break;
                case 1:
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：仓库提货");
                    // Once the truck is inside, the entry QR has done its job.
                    if (jcdialog != null && jcdialog.isShowing())
                        jcdialog.dismiss();
                    break;
                case 2:
                    dwt_tip.setText("已完成");
                    next_tip.setText("查看详情");
                    if (ccdialog != null && ccdialog.isShowing())
                        ccdialog.dismiss();
                    break;
            }
            // Past status 3 the goods are loaded, so the pickup QR is no longer needed.
            if (subStatus > 3 && thdialog != null && thdialog.isShowing())
                thdialog.dismiss();
        } else {
            showToastShort("主码为空");
        }

        // While the flow dialog is open every reload updates it; only timer reloads (goon) re-arm
        // the 10 s poll, so refreshes from clicks and events never start a second chain.
        if (thzDiakogshow && adapter != null) {
            // The open dialog's list always shows the latest detail.
            adapter.setDetailParserBean(result);
            adapter.notifyDataSetChanged();
            if (goon) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 10000);
            }
        }
    }

    /**
     * Cancels the trip before entry; the card id is all the server needs.
     */
    private void outFactory(String mainId) {
        showProgressDialog("正在处理");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Only the main card id is sent.
        map.put("mainId", mainId);

        final RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);

        DataCallbackListener callback = new DataCallbackListener() {
            @Override
            public void processData(int code, final Object paramObject) {
                RunMainThread(code, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean res = (CloudBaseParserBean) paramObject;
                        // A null body is reported as the account being signed in on another
                        // device.
                        if (res == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 == res.getCode()) {
                            // The running-trip lists close on this event, and so does this page.
                            EventBus.getDefault().post(new EventBusCarrier("Event_WJC_Close_Th", null));
                            finish();
                        } else showToastShort(res.getMessage());
                    }

                    // Nothing more to do: RunMainThread has already closed the progress dialog and
                    // shown any toast.
                    @Override
                    public void fail() {

                    }
                });
            }
        };
        if (isNt()) {
            ServerUtil.ntoutFactory(bean, callback);
        } else {
            ServerUtil.outFactory(bean, callback);
        }
    }

    /**
     * 扫码称重: sends the scanned weighbridge code with the trip's card, sub number and base.
     */
    private void sweepYards(String str) {
        showProgressDialog("正在处理");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The IC card number is sent for both endpoint families.
        map.put("icid", result.getData().getMakecardMain().getIcCardNo());
        map.put("str", str);
        map.put("baseName", result.getData().getDisplist().getBaseName());
        map.put("subNo", result.getData().getMakecardSub().getSubNo());
        map.put("isBound", result.getData().getDisplist().getIsBound());

        final RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);

        DataCallbackListener callback = new DataCallbackListener() {
            @Override
            public void processData(int code, final Object paramObject) {
                RunMainThread(code, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean res = (CloudBaseParserBean) paramObject;
                        if (res == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 == res.getCode()) {
                            showToastShort(res.getMessage());
                            // A successful weighing reloads without re-arming the poll.
                            thDetail(false);
                        } else {
                            showToastShort(res.getMessage() + "code:" + res.getCode());
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        };
        if (isNt()) {
            ServerUtil.NtsweepYards(bean, callback);
        } else {
            ServerUtil.sweepYards(bean, callback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        if (event == null) {
            return;
        }
        // Other event types are ignored.
        if (event.getEventType().equals("Event_REFRESHUI")) {
            thDetail(false);
        }
    }

    //地图相关的
    private LatLng currentLatLng;

    private AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = null;

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (loc != null) {
                // Mock locations are refused with a toast and leave currentLatLng unchanged.
                if (loc.isFromMockProvider()) {
                    showToastShort("系统检测到您的定位信息异常，请勿虚假定位！");
                    return;
                }
                if (loc.getErrorCode() == 0) {
                    // Only error code 0 updates the position; until the first fix, the weighbridge
                    // and exit-gate routes answer "正在定位".
                    currentLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                } else {
                    UtilityTool.Logcat("定位失败，" + loc.getErrorCode() + loc.getErrorInfo());
                }
            } else {
                UtilityTool.Logcat("定位失败，loc is null");
            }
        }
    };

    private void quanxian() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permieeionStrings = {Manifest.permission.ACCESS_FINE_LOCATION};
            if (checkSelfPermission(permieeionStrings[0]) != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 is the location permission; the answer continues in
                // onRequestPermissionsResult.
                requestPermissions(permieeionStrings, 0);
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
        // Code 0: granting starts location and denying shows tip 17. Code 1: each denied camera or
        // phone-state permission shows its own tip, and after granting, the scan has to be started
        // again by the user.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                onNotShowRequestPermission(17);
            }
        } else if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                onNotShowRequestPermission(1);
            }
            if (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                onNotShowRequestPermission(2);
            }
        }
    }

    @Override
    protected void onNotShowRequestPermission(int requestcode) {
        // -1 offers the GPS settings screen; any other code shows a permission tip.
        if (requestcode == -1) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SjZzthDetailActivity.this, R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog, "为了给您更精确的定位，请开启Gps");
        } else {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(SjZzthDetailActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestcode);
        }
    }

    private void setDialogClick(final Dialog dialog, final String tip) {
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_action);
        Button okBtn = (Button) dialog.findViewById(R.id.OkBtn);
        TextView contentTv = (TextView) dialog.findViewById(R.id.content);
        okBtn.setText("去设置");
        contentTv.setText(tip);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void setTipDialog(final Dialog dialog, int request) {
        TextView tipDes = (TextView) dialog.findViewById(R.id.Tipdes);
        // Codes 17, 1 and 2 select the location, camera and phone-state texts; other codes leave
        // the layout's text.
        if (request == 17)
            tipDes.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，选择>>始终允许>>定位权限");
        else if (request == 1)
            tipDes.setText("您的App的相机权限被拒绝,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，选择>>始终允许>>相机");
        else if (request == 2)
            tipDes.setText("您的App的访问手机信息权限被拒绝,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，选择>>始终允许>>访问手机信息状态");
    }

    private void initLocation() {
        try {
            // Built on the application context, so the client does not hold this activity through
            // its context.
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = getDefaultOption();
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(locationListener);
            locationClient.startLocation();
        } catch (Exception e) {

        }
    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // Mock positions are turned off in the client as well as checked in the listener.
        mOption.setMockEnable(false);
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        mOption.setHttpTimeOut(30000);
        // Continuous fixes every 20 s, with a 30 s network timeout and cached locations allowed.
        mOption.setInterval(20000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        // A static setter, so it sets the protocol for every location client in the process.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and removing the pending reload stop events and timers from reaching a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (locationClient != null) {
            // Location is stopped before the client is destroyed, and both references are cleared
            // afterwards.
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
