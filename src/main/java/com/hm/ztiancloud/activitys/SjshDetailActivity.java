/*
 * Shows a driver's delivery detail and walks the driver through the delivery steps: entry and exit
 * QR codes, scanning, cancelling, and navigation to the warehouse. initView reads the id and sub
 * number from the intent and calls deliveryDetail, which stores each code-200 reply in the shared
 * field result and draws it with refreshUI. Nearly every dialog reads that cached result. While
 * the process popup is open, handler and MyRunable keep re-requesting the detail, and refreshUI
 * re-arms the next request. A location client keeps currentLatLng current for the navigation
 * button, and the EventBus subscriber reloads the detail without re-arming polling.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.hm.ztiancloud.adapters.SjShLcDataAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.domains.ProgressParserBean;
import com.hm.ztiancloud.domains.SHInAndOutEwmContentBean;
import com.hm.ztiancloud.domains.ShLocationParserBean;
import com.hm.ztiancloud.domains.SjShDetailParserBean;
import com.hm.ztiancloud.sankit.DefinedActivity;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.huawei.hms.ml.scan.HmsScan;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//司机详情页面
public class SjshDetailActivity extends BasicActivity
{
    /**
     * Detail id taken from the KEY_ID extra; it is sent as "id" by the first load, by every poll
     * and by every event refresh.
     */
    private String id;

    /**
     * Sub number taken from the KEY_INFO extra; it is sent as "subNo" together with id on every
     * detail request.
     */
    private String subno;

    /**
     * Tapping this layout opens the process popup, and with it the polling loop.
     */
    private RelativeLayout dth_lay;

    /**
     * Receives the delivery number from the Delivery part of the detail.
     */
    private TextView shddnum;

    /**
     * Receives the Delivery part's supplier name, the same value that seller_content shows.
     */
    private TextView ddnum;

    private TextView fhtzd_content;

    /**
     * Material name from the Delivery part.
     */
    private TextView spmc_content;

    /**
     * Specification text from the Delivery part.
     */
    private TextView gg_content;

    /**
     * Planned quantity followed directly by the delivery's meter unit.
     */
    private TextView sl_content;

    /**
     * Lading bill load number followed directly by the lading bill's meter unit.
     */
    private TextView dw_content;

    /**
     * First set from the delivery's send address, then replaced by the lading bill's getLocId()
     * value when that is not empty.
     */
    private TextView thdz_content;

    /**
     * First set from the delivery's send location name, then replaced by the lading bill's
     * location name when that is not empty.
     */
    private TextView thck_content;

    /**
     * Area name from the lading bill.
     */
    private TextView shcw_content;

    /**
     * Send time from the Delivery part.
     */
    private TextView thjz_content;

    /**
     * Driver name and account, both from the driver's customer user, and the car's plate number.
     */
    private TextView sjxm_content, sjdh_content, carnum_content;

    /**
     * Buyer side: inside supplier name, owner and phone come from the Delivery part.
     */
    private TextView buy_content, buyerdz_content, buyerxm_content,
            buyerdh_content;

    /**
     * Seller side: supplier name, address, owner and phone come from the Delivery part.
     */
    private TextView seller_content,sellerdz_content, sellerxm_content,
            sellerdh_content;

    /**
     * dwt_tip shows the state label and next_tip the next-step label; setShlcDialog copies
     * dwt_tip's text into the popup header.
     */
    private TextView dwt_tip, next_tip;

    /**
     * Starts false. Because adapter stays null until the popup is first built, this flag is what
     * keeps refreshUI from touching a null adapter.
     */
    private boolean thzDiakogshow = false;

    /**
     * Only deliveryDetail assigns this field, and only with a code-200 reply, so it is null until
     * the first good load and is never cleared after that.
     */
    private SjShDetailParserBean result;

    /**
     * Kept as fields so refreshUI can close them when the state moves on: thdialog once the state
     * reaches 1, ccdialog once it reaches 2; ywdialog is not closed there.
     */
    private Dialog thdialog, ccdialog, ywdialog;

    private ProgressBar mPageLoadingProgressBar;

    private TextView progress_tv;

    /**
     * A fresh adapter is built from the current result each time the popup opens; repository
     * writes the warehouse name into it whenever it exists.
     */
    private SjShLcDataAdapter adapter = null;

    /**
     * Created in initData and used only to post or cancel runnable; onDestroy checks it for null
     * before cancelling.
     */
    private MyHandler handler;

    /**
     * Each run issues one detail request with goon set to true; refreshUI decides whether another
     * run is scheduled.
     */
    private MyRunable runnable;

    /**
     * Request code for the location settings screen; onActivityResult acts only on code 0, so
     * coming back from that screen triggers nothing here.
     */
    private int GPS_REQUEST_CODE = 10;

    /**
     * Wires the "more" dialog. Its scan row only closes the dialog, and its cancel row leads to
     * the cancel confirmation that setCancleThDialog handles.
     */
    private void setMoreDialog(final Dialog dialog)
    {
        TextView tipTv = dialog.findViewById(R.id.tip_Tv);
        TextView cancleTip = dialog.findViewById(R.id.cancle_tip);
        TextView cancelAction = dialog.findViewById(R.id.cancel_action);
        ImageView closeImg = dialog.findViewById(R.id.close);
        RelativeLayout smczLay = dialog.findViewById(R.id.smcz_lay);
        RelativeLayout ccLay = dialog.findViewById(R.id.cc_lay);

        // The shared dialog layout is relabelled here with this screen's cancel and next-step
        // texts.
        cancleTip.setText("取消本次送货");
        cancelAction.setText("下一步：离开厂区");

        smczLay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        ccLay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // The confirmation opens only when a main card is loaded and pressTimes() returns
                // false; every other case, including pressTimes() returning true, shows the same
                // error toast.
                if (result != null && result.getData().getMakecardMain() != null && !pressTimes())
                {
                    Dialog cancleDialog = DialogUtil.showSelfDefineViewDialogCenter(SjshDetailActivity.this, R.layout.dialog_cancle_sjth);
                    cancleDialog.show();

                    // The confirm button wired there chooses between zmyOutFactory and outFactory.
                    setCancleThDialog(cancleDialog);
                }
                else
                {
                    showToastShort("数据有误！");
                }
            }
        });


        closeImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void initView()
    {
        // The layout must be set before the findViewById calls below can find anything.
        setContentView(R.layout.activity_sjsh_detail);

        showBack();

        // The menu icon opens the "more" dialog only after a detail has loaded, because
        // setMoreDialog's handlers read result.
        showRightImg(R.mipmap.zzmore, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (result == null)
                {
                    showToastShort("数据异常，请检查您的App应用位置权限是否打开");
                    return;
                }
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SjshDetailActivity.this, R.layout.dialog_zzmore);
                setMoreDialog(dialog);
                dialog.show();
            }
        });

        dth_lay = findViewById(R.id.dth_lay);
        shddnum = findViewById(R.id.shddnum);
        ddnum = findViewById(R.id.ddnum);
        spmc_content = findViewById(R.id.spmc_content);
        gg_content = findViewById(R.id.gg_content);
        sl_content = findViewById(R.id.sl_content);
        dw_content = findViewById(R.id.dw_content);
        thdz_content = findViewById(R.id.thdz_content);
        thck_content = findViewById(R.id.thck_content);
        shcw_content = findViewById(R.id.shcw_content);
        thjz_content = findViewById(R.id.thjz_content);
        sjxm_content = findViewById(R.id.sjxm_content);
        sjdh_content = findViewById(R.id.sjdh_content);
        carnum_content = findViewById(R.id.carnum_content);

        buy_content = findViewById(R.id.mf_content);
        buyerdz_content = findViewById(R.id.mfdz_content);
        buyerxm_content = findViewById(R.id.xm_content);
        buyerdh_content = findViewById(R.id.mfdh_content);

        seller_content = findViewById(R.id.seller_content);
        sellerdz_content = findViewById(R.id.sellerdz_content);
        sellerxm_content = findViewById(R.id.sellerxm_content);
        sellerdh_content = findViewById(R.id.sellerdh_content);

        dwt_tip = findViewById(R.id.dwt_tip);
        next_tip = findViewById(R.id.next_tip);

        // getStringExtra gives null for a missing extra, and that null is then placed into the
        // request map unchanged.
        id = getIntent().getStringExtra("KEY_ID");
        subno = getIntent().getStringExtra("KEY_INFO");

        //这里的true和true表示用户同意了隐私协议
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);

        // The first load passes goon true; this only matters if the popup is already open when the
        // reply arrives, since refreshUI also needs thzDiakogshow.
        showProgressDialog("正在加载...");
        deliveryDetail(id, subno, true);
    }

    @Override
    protected void initData()
    {

        // Starts the location permission check; location tracking begins only once the permission
        // is held.
        quanxian();

        dth_lay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The popup's adapter and QR dialogs read the main card, sub card and car from
                // result, so the popup is refused until a detail with a main card has loaded.
                if (result == null || result.getData() == null || result.getData().getMakecardMain() == null)
                {
                    showToastShort("数据异常，暂时无法查看流程，请联系管理员");
                    return;
                }

                Dialog dialog = DialogUtil.showSelfDefineViewDialog(SjshDetailActivity.this, R.layout.shz_pop);
                dialog.show();
                // Set here and cleared when the dialog is dismissed. refreshUI reads it to decide
                // whether to update the adapter and re-arm polling.
                thzDiakogshow = true;
                setShlcDialog(dialog);

            }
        });

        // Created here, in the same method that wires the click that opens the popup, so
        // setShlcDialog always finds handler and runnable set.
        handler = new MyHandler(SjshDetailActivity.this);
        runnable = new MyRunable(true);

    }

    /**
     * Builds the process popup from the cached detail and starts polling: the first run comes 5 s
     * after opening and each later one 10 s after a reply. For example, opening at t=0 with a
     * reply at 5.3 s queues the next run near 15.3 s. Buttons inside the adapter are routed by
     * their numeric tag to the QR, scan and navigation dialogs.
     */
    private void setShlcDialog(final Dialog dialog)
    {
        TextView thfsTip = dialog.findViewById(R.id.thfs_tip);

        ImageView closeImg = dialog.findViewById(R.id.close);
        ListView lv = dialog.findViewById(R.id.listview);
        // A new adapter each time, so a reopened popup starts from the latest result rather than
        // an old adapter's data.
        adapter = new SjShLcDataAdapter(result);
        lv.setAdapter(adapter);

        closeImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                thzDiakogshow = false;
            }
        });

        // The header copies the state label that refreshUI last wrote, including the rejected
        // label when isBack is 1.
        thfsTip.setText(dwt_tip.getText().toString());

        // Removing first ensures that reopening the popup never leaves two pending runs that would
        // double the polling rate.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);

        // The dismiss listener also fires when the dialog is closed by back or an outside touch,
        // so polling stops however the popup goes away.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                handler.removeCallbacks(runnable);
                thzDiakogshow = false;
            }
        });

        adapter.setClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The adapter must tag each button with an integer string, because Integer.valueOf
                // throws NumberFormatException for anything else. Tag 0 does nothing.
                int value = Integer.valueOf(v.getTag().toString());

                switch (value)
                {
                    case 0:
                        break;
                    case 1:
                        // Tag 1 shows the QR of type 0 in thdialog, which refreshUI closes once
                        // the main card state becomes 1.
                        thdialog = DialogUtil.showSelfDefineViewDialogCenter(SjshDetailActivity.this, R.layout.dialog_jc_quera);
                        setJcQuera(thdialog, 0);
                        thdialog.show();

                        // Records the window's brightness, then forces full brightness while the QR
                        // is on screen, and restores the recorded value on dismiss, so control
                        // returns to the system.
                        float current = getWindow().getAttributes().screenBrightness;
                        // 255 maps to a screenBrightness of 1.0, full brightness, so the code is
                        // easier to scan.
                        changeAppBrightness(255);
                        // current is effectively final, which is what lets the anonymous listener
                        // read it when the dialog closes.
                        thdialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                lp.screenBrightness = current;
                                getWindow().setAttributes(lp);
                            }
                        });

                        break;
                    case 2:
                        // Tag 2 shows the QR of type 2 in ywdialog, with the same
                        // brighten-then-restore handling as tag 1.
                        ywdialog = DialogUtil.showSelfDefineViewDialogCenter(SjshDetailActivity.this, R.layout.dialog_jc_quera);
                        setJcQuera(ywdialog, 2);
                        ywdialog.show();

                        float ywcurrent = getWindow().getAttributes().screenBrightness;
                        changeAppBrightness(255);
                        ywdialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                lp.screenBrightness = ywcurrent;
                                getWindow().setAttributes(lp);
                            }
                        });

                        break;
                    case 3:
                        // Tag 3 shows the QR of type 1 in ccdialog, which refreshUI closes once
                        // the state becomes 2. Note the mapping: tag 1 gives type 0, tag 2 gives
                        // type 2, and tag 3 gives type 1.
                        ccdialog = DialogUtil.showSelfDefineViewDialogCenter(SjshDetailActivity.this, R.layout.dialog_jc_quera);
                        setJcQuera(ccdialog, 1);
                        ccdialog.show();

                        float cccurrent = getWindow().getAttributes().screenBrightness;
                        changeAppBrightness(255);
                        ccdialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                lp.screenBrightness = cccurrent;
                                getWindow().setAttributes(lp);
                            }
                        });
                        break;
                }

            }
        });

        adapter.setBtn2clickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only tag 3 on the second button does anything; it opens the scan prompt that
                // leads to the camera.
                int value = Integer.valueOf(v.getTag().toString());
                switch (value)
                {
                    case 0:
                        break;
                    case 3:
                        Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SjshDetailActivity.this, R.layout.dialog_smcz);
                        setSMCzDialog(dialog);
                        dialog.show();
                        break;
                    default:
                        break;
                }
            }
        });

        adapter.setZbbookClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // All four must be present. currentLatLng is set only by a successful fix that is
                // not mocked, so a tap before the first fix returns without any message.
                if (result == null || result.getData() == null || currentLatLng == null || adapter == null)
                {
                    return;
                }
                // The warehouse is looked up by the location name that repository stored in the
                // adapter; a null result means no stored entry and leads to the toast below.
                LocationsParserBean.LocationsDataParserBean.AddressBean bean = UtilityTool.getStoreInfo(UtilityTool.getString(adapter.getLocation()));
                if (bean != null)
                {
                    // Request code 2 has no handler in onActivityResult, so returning from the
                    // route screen changes nothing here.
                    startActivityForResult(new Intent(SjshDetailActivity.this, SjDrawRoutesActivity.class).
                            putExtra("KEY_OBJECT", bean).putExtra("KEY_NAME", "前往仓库送货"), 2);
                }
                else
                {
                    showToastShort("该仓库正在收录中，目前暂无法提供导航服务。\n" +
                            "给您造成不便，敬请谅解。");
                }
            }
        });
    }

    /**
     * {change app brightness }
     */
    public void changeAppBrightness(int brightness) {
        // -1 returns control to the system; any other value is clamped up to 1 and divided by 255.
        // So 255 gives 1.0, 128 gives about 0.502, and 0 or any negative value gives 1/255, about
        // 0.0039.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            brightness = brightness <= 0 ? 1 : brightness;
            lp.screenBrightness = brightness / 255.0F;
        }
        // Changing lp alone has no effect; the window applies the new brightness only through
        // setAttributes.
        window.setAttributes(lp);
    }

    /*** * 返回系统当前亮度 * 亮度等级为 0-255 */
    private int getSystemBrightness() {
        // Returns -1 when the setting is missing. On restore, changeAppBrightness then hands
        // brightness back to the system.
        int systemBrightness = -1;
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }


    /**
     * The OK button closes the prompt before opening the camera, so the prompt is not left under
     * the scanner.
     */
    private void setSMCzDialog(final Dialog czdialog)
    {
        Button btn = czdialog.findViewById(R.id.okBtn);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                czdialog.dismiss();

                // Request code 0 is the one that onActivityResult reads as a scan result.
                CameraQuanxian(0);

            }
        });

        ImageView closeImg = czdialog.findViewById(R.id.close);
        closeImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                czdialog.dismiss();
            }
        });
    }


    /**
     * Opens DefinedActivity for a scan with the given request code. On API 23 and above it first
     * deals with the camera and phone-state permissions; below that it opens the scanner directly.
     */
    private void CameraQuanxian(final int requesrCode)
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {// 6.0才用动态权限
            String[] permieeionStrings = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
            // The system prompt (request code 1) appears only when both permissions are missing;
            // if one is held, the branch below checks each in turn.
            if (checkSelfPermission(permieeionStrings[0]) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(permieeionStrings[1])
                    != PackageManager.PERMISSION_GRANTED)
            {
                // After this prompt, onRequestPermissionsResult only logs or shows tips, so the
                // driver must tap scan again to reach the scanner.
                requestPermissions(permieeionStrings, 1);
            }
            else
            {
                // The scanner opens only when baseCheckPermission returns true for camera (code 1)
                // and for phone state (code 2); because of &&, the second check runs only if the
                // first passes.
                if (baseCheckPermission(permieeionStrings[0], 1)
                        && baseCheckPermission(permieeionStrings[1], 2))
                {
                    startActivityForResult(new Intent(this, DefinedActivity.class), requesrCode);
                }
            }
        }
        else
        {
            startActivityForResult(new Intent(this, DefinedActivity.class), requesrCode);
        }

    }

    /**
     * 接收扫码结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return for request code 0 counts; cancelled scans and other request
        // codes, such as 2 from navigation or 10 from settings, are ignored.
        if (resultCode == RESULT_OK && requestCode == 0)
        {
            HmsScan obj = data.getParcelableExtra("scanResult");
            if (obj != null)
            {
                // originalValue is the raw decoded text of the scanned code; it is sent to the
                // server unchanged.
                shsweepYards(obj.originalValue);
            }
        }

    }

    /**
     * Builds the JSON shown as the entry or exit QR and sets the sampling hint. type is written as
     * a string, so type 0 becomes "0". Sampling draw and batch number become empty strings when
     * there is no sampling part.
     */
    private void setJcQuera(Dialog dia, int type)
    {
        String ewmContent = "";
        Gson gson;
        // The literal is on the left, so a null baseName gives false here instead of a
        // NullPointerException.
        boolean isCz = "CZ".equals(result.getData().getDelivery().getBaseName());
        if (isCz || UtilityTool.isNull(result.getData().getDelivery().getBaseName()))
        {
            // For base "CZ" or an empty base name, the QR identifies the card by its IC card
            // number.
            SHInAndOutEwmContentBean bean = new SHInAndOutEwmContentBean(result.getData().getMakecardMain().getIcCardNo(),
                    result.getData().getMakecardSub().getSubNo(), type + "",
                    result.getData().getSampling() == null ? "" : result.getData().getSampling().getDraw(),
                    result.getData().getSampling() != null ? result.getData().getSampling().getBatchno() : "",
                    result.getData().getCar().getPlateNum(),result.getData().getLadingBill().getProdTypeName());

            gson = new Gson();
            ewmContent = gson.toJson(bean);
        }
        else
        {
            // For every other base, the main card's main number takes the IC card number's place;
            // all other fields match the branch above.
            SHInAndOutEwmContentBean bean = new SHInAndOutEwmContentBean(result.getData().getMakecardMain().getMainNo(),
                    result.getData().getMakecardSub().getSubNo(), type + "",
                    result.getData().getSampling() == null ? "" : result.getData().getSampling().getDraw(),
                    result.getData().getSampling() != null ? result.getData().getSampling().getBatchno() : "",
                    result.getData().getCar().getPlateNum(),result.getData().getLadingBill().getProdTypeName());
            gson = new Gson();
            ewmContent = gson.toJson(bean);
        }

        UtilityTool.Logcat("进出厂二维码：" + ewmContent);

        final Dialog dialog = dia;
        ImageView ewmImg = (ImageView) dialog.findViewById(R.id.ewm);
        TextView orderInfo = dialog.findViewById(R.id.orderinfo);
        // Only a draw value of exactly "Y" gets the sampling prompt; null, lowercase or any other
        // value shows the no-sampling text.
        if (result != null && result.getData() != null && result.getData().getSampling() != null && "Y".equals(result.getData().getSampling().getDraw()))
        {
            orderInfo.setText("该车抽中取样，请扫码取样");
        }
        else
        {
            orderInfo.setText("无需抽样");
        }

        try
        {
            // If createQRCode throws WriterException, the stack trace is printed and the image
            // view keeps whatever the layout gave it.
            ewmImg.setImageBitmap(UtilityTool.createQRCode(ewmContent));
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }

        ImageView closeImg = (ImageView) dialog.findViewById(R.id.close);
        closeImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    private void setTipDialog(final Dialog dialog)
    {
        Button okBtn = dialog.findViewById(R.id.okBtn);
        Button callBtn = dialog.findViewById(R.id.callBtn);
        TextView tipTv = dialog.findViewById(R.id.tip_Tv);
        ImageView closeImg = dialog.findViewById(R.id.close);
        tipTv.setText(Html.fromHtml("<font color='#666666'>如果您的司机长时间未接单, 或开单信息填写有误，</font><br/>您可以选择<font color='#00A0EB'>取消当前送货单</font>"));

        closeImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        callBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UtilityTool.callPhone(SjshDetailActivity.this, result.getData().getDriver().getCustUser().getAccount());
            }
        });

        tipTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SjshDetailActivity.this, R.layout.dialog_cancle_th);
                dialog.show();

                setCancleThDialog(dialog);
            }
        });

    }

    /**
     * Wires the cancel confirmation. Cancelling is allowed only while the main card state is 0;
     * lading bill type "3" goes to zmyOutFactory and any other type to outFactory. For example,
     * state 0 with type "3" calls zmyOutFactory, state 0 with type "1" calls outFactory, and state
     * 1 shows the already-entered toast.
     */
    private void setCancleThDialog(final Dialog dialog)
    {
        Button okBtn = dialog.findViewById(R.id.okBtn);
        ImageView closeImg = dialog.findViewById(R.id.close);

        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog closes first, so it is gone whichever branch runs below.
                dialog.dismiss();

                if (result != null && result.getData() != null && result.getData().getMakecardMain() != null && result.getData().getMakecardMain().getState() == 0)
                {
                    // isNotNull runs before equals, so a null type falls through to outFactory
                    // instead of throwing.
                    if (result.getData() != null && result.getData().getLadingBill() != null && UtilityTool.isNotNull(result.getData().getLadingBill().getType()) && result.getData().getLadingBill().getType().equals("3"))
                    {
                        zmyOutFactory(result.getData().getMakecardMain().getId());
                    }
                    else outFactory(result.getData().getMakecardMain().getId());

                }
                else
                {
                    showToastShort("车辆已进厂，无法取消送货");
                }
            }
        });

        closeImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests the cancel for lading bill type "3". It sends the main card id, a fixed type 1, the
     * base name, the lading bill type as "isZmy" and the lading bill id, all read from the cached
     * result.
     */
    private void zmyOutFactory(String mainId)
    {
        showProgressDialog("正在处理");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("mainId", result.getData().getMakecardMain().getId());
        map.put("type", 1);
        map.put("baseName", result.getData().getDelivery().getBaseName());
        map.put("isZmy", result.getData().getLadingBill().getType());
        map.put("ladingBillId", result.getData().getLadingBill().getId());

        final RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);

        ServerUtil.zmyOutFactory(bean, new DataCallbackListener()
        {
            @Override
            public void processData(int code, final Object paramObject)
            {
                RunMainThread(code, new SuccessListener()
                {
                    @Override
                    public void Success()
                    {
                        // This local shadows the field of the same name, which is why the state
                        // check below must reach the detail through
                        // SjshDetailActivity.this.result.
                        final CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
                        if (result == null)
                        {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }

                        if (200 == result.getCode())
                        {
                            // The state is read from the cached detail, not from the reply. State
                            // 0 posts Event_WJC_Close_Th so listeners can react, then closes this
                            // screen.
                            if (SjshDetailActivity.this.result.getData().getMakecardMain().getState() == 0)
                            {
                                EventBus.getDefault().post(new EventBusCarrier("Event_WJC_Close_Th", null));
                                finish();
                            }

                            else
                            {
                                runnable.setGoon(false);
                                // Posting runnable runs one detail request right away, with goon
                                // true, so the screen shows the new state without waiting for a
                                // poll.
                                handler.post(runnable);
                            }

                        }
                        else showToastShort(result.getMessage());

                    }

                    @Override
                    public void fail()
                    {

                    }
                });

            }
        });
    }

    /**
     * Fetches the detail for id and subNo and passes goon on to refreshUI: the first load and
     * polls pass true, the EventBus refresh passes false. The reply is cast to
     * SjShDetailParserBean because that class is set as the parse class.
     */
    private void deliveryDetail(String id, String subNo, final boolean goon)
    {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("subNo", subNo);

        final RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(SjShDetailParserBean.class);

        ServerUtil.driverDeliveryDetail(bean, new DataCallbackListener()
        {
            @Override
            public void processData(int code, final Object paramObject)
            {
                RunMainThread(code, new SuccessListener()
                {
                    @Override
                    public void Success()
                    {
                        // Only a 200 reply becomes the cached detail that every dialog reads.
                        SjShDetailParserBean detail = (SjShDetailParserBean) paramObject;
                        // A non-200 reply shows the server message and leaves both result and the
                        // UI as they were.
                        if (200 == detail.getCode())
                        {
                            result = detail;
                            refreshUI(result, goon);
                        }
                        else showToastShort(detail.getMessage());

                    }

                    @Override
                    public void fail()
                    {

                    }
                });

            }
        });
    }

    /**
     * The cancel request for lading bill types other than "3"; it sends only the main card id, and
     * its reply is handled exactly as in zmyOutFactory.
     */
    private void outFactory(String mainId)
    {
        showProgressDialog("正在处理");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("mainId", result.getData().getMakecardMain().getId());

        final RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);

        ServerUtil.deliveryoutFactory(bean, new DataCallbackListener()
        {
            @Override
            public void processData(int code, final Object paramObject)
            {
                RunMainThread(code, new SuccessListener()
                {
                    @Override
                    public void Success()
                    {
                        // Shadows the field result, so the state check below also goes through
                        // SjshDetailActivity.this.
                        final CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
                        if (result == null)
                        {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }

                        if (200 == result.getCode())
                        {
                            if (SjshDetailActivity.this.result.getData().getMakecardMain().getState() == 0)
                            {
                                EventBus.getDefault().post(new EventBusCarrier("Event_WJC_Close_Th", null));
                                finish();
                            }

                            else
                            {
                                runnable.setGoon(false);
                                handler.post(runnable);
                            }

                        }
                        else showToastShort(result.getMessage());

                    }

                    @Override
                    public void fail()
                    {

                    }
                });

            }
        });
    }


    /**
     * Fills each section only when its part of the detail is present, and shows a toast naming any
     * missing part. The order matters: the lading bill overrides the warehouse fields after the
     * delivery sets them, and the rejection check comes after the state switch so its labels win.
     * The result parameter shadows the field; deliveryDetail passes the field itself.
     */
    private void refreshUI(SjShDetailParserBean result, boolean goon)
    {
        if (result.getData().getDelivery() != null)
        {
            shddnum.setText(UtilityTool.getString(result.getData().getDelivery().getDeliveryNo()));
            ddnum.setText(UtilityTool.getString(result.getData().getDelivery().getSuppName()));
            spmc_content.setText(UtilityTool.getString(result.getData().getDelivery().getMatrlName()));
            gg_content.setText(UtilityTool.getString(result.getData().getDelivery().getSpecs()));
            // The two getString results are joined with no separator between quantity and unit.
            sl_content.setText(UtilityTool.getString(result.getData().getDelivery().getPlanNum()) + UtilityTool.getString(result.getData().getDelivery().getMeterUnit()));
            thdz_content.setText(UtilityTool.getString(result.getData().getDelivery().getSendAddr()));
            thck_content.setText(UtilityTool.getString(result.getData().getDelivery().getSendLocNoName()));
            thjz_content.setText(UtilityTool.getString(result.getData().getDelivery().getSendTime()));
            buy_content.setText(UtilityTool.getString(result.getData().getDelivery().getInsideSuppName()));
            buyerxm_content.setText(UtilityTool.getString(result.getData().getDelivery().getBuyOwner()));
            buyerdh_content.setText(UtilityTool.getString(result.getData().getDelivery().getBuyPhone()));
            seller_content.setText(UtilityTool.getString(result.getData().getDelivery().getSuppName()));
            sellerdz_content.setText(UtilityTool.getString(result.getData().getDelivery().getSuppAddr()));
            sellerxm_content.setText(UtilityTool.getString(result.getData().getDelivery().getVendorOwner()));
            sellerdh_content.setText(UtilityTool.getString(result.getData().getDelivery().getVendorPhone()));
        }
        else
        {
            showToastShort("delivery为空");
        }

        if (result.getData().getLadingBill() != null)
        {
            // Same pattern as the planned quantity: load number and unit are joined directly.
            dw_content.setText(UtilityTool.getString(result.getData().getLadingBill().getLoadNum()) + UtilityTool.getString(result.getData().getLadingBill().getMeterUnit()));
            shcw_content.setText(UtilityTool.getString(result.getData().getLadingBill().getAreaName()));

            // 提单带仓库信息时覆盖送货单上的仓库和地址
            if (UtilityTool.isNotNull(result.getData().getLadingBill().getLocName()))
                thck_content.setText(UtilityTool.getString(result.getData().getLadingBill().getLocName()));
            if (UtilityTool.isNotNull(result.getData().getLadingBill().getLocId()))
                thdz_content.setText(UtilityTool.getString(result.getData().getLadingBill().getLocId()));
        }
        else
        {
            showToastShort("ladingBill为空");
        }

        if (result.getData().getDriver() != null && result.getData().getDriver().getCustUser() != null)
        {
            sjxm_content.setText(UtilityTool.getString(result.getData().getDriver().getCustUser().getName()));
            sjdh_content.setText(UtilityTool.getString(result.getData().getDriver().getCustUser().getAccount()));
        }
        else
        {
            showToastShort("driver为空");
        }

        if (result.getData().getCar() != null)
        {
            carnum_content.setText(UtilityTool.getString(result.getData().getCar().getPlateNum()));
        }
        else
        {
            showToastShort("car为空");
        }

        if (result.getData().getMakecardMain() != null)
        {
            // States 0 to 3 each set both labels. Any other value leaves the labels from the
            // previous refresh, or from the layout on the first load.
            switch (result.getData().getMakecardMain().getState())
            {
                case 0:
                    dwt_tip.setText("待送货");
                    next_tip.setText("下一步：显示进厂二维码");
                    break;
                case 1:
                    dwt_tip.setText("送货中");
                    next_tip.setText("下一步：送货入库");
                    // Once the car is in (state 1), the entry QR in thdialog is closed if it is
                    // still showing; its dismiss listener then restores brightness.
                    if (thdialog != null && thdialog.isShowing())
                        thdialog.dismiss();

                    break;
                case 2:
                    dwt_tip.setText("已完成");
                    next_tip.setText("查看详情");

                    // At state 2 the exit QR in ccdialog is closed the same way.
                    if (ccdialog != null && ccdialog.isShowing())
                        ccdialog.dismiss();

                    break;
                case 3:
                    dwt_tip.setText("送货完成");
                    next_tip.setText("下一步：离开厂区");
                    break;
            }
        }
        else
        {
            showToastShort("主码为空");
        }

        // An isBack of 1 overrides whatever the state switch wrote; for example, state 1 with
        // isBack 1 shows the rejected label and "查看详情".
        if (result.getData().getLadingBill() != null && result.getData().getLadingBill().getIsBack() == 1)
        {
            dwt_tip.setText("已拒收");
            next_tip.setText("查看详情");
        }

        // Both must hold. The event refresh passes goon false, so it neither updates the adapter
        // nor schedules a poll, even with the popup open.
        if (thzDiakogshow && goon)
        {
            //设置数据
            adapter.setDetailParserBean(result);
            adapter.notifyDataSetChanged();

            // Cancelling first keeps a single pending run; the next poll comes 10 s after this
            // reply.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 10000);
        }

        // Runs after every successful load, polls included, so the warehouse lookup repeats on
        // each poll.
        if (result.getData().getLadingBill() != null && result.getData().getMakecardSub() != null && result.getData().getDelivery() != null)
        {
            repository(result.getData().getMakecardSub().getSubNo(),
                    result.getData().getCar().getPlateNum(),
                    result.getData().getLadingBill().getId(),
                    result.getData().getDelivery().getDeliveryNo(),
                    result.getData().getDelivery().getDeliveryItemNo(),
                    result.getData().getDelivery().getId());
        }

    }

    //根据卡号获取仓库
    private void repository(String carListNo, String carNo, String id, String displistNo, String deliveryItemNo,
                            String deliveryId)
    {

        // The keys map as follows: carListNo is the sub card number, carNo the plate, id the
        // lading bill id, displistNo the delivery number, then the delivery item number and the
        // delivery id.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("carListNo", carListNo);
        map.put("carNo", carNo);
        map.put("id", id);
        map.put("displistNo", displistNo);
        map.put("deliveryItemNo", deliveryItemNo);
        map.put("deliveryId", deliveryId);

        final RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(ShLocationParserBean.class);

        ServerUtil.repository(bean, new DataCallbackListener()
        {
            @Override
            public void processData(int code, final Object paramObject)
            {
                RunMainThread(code, new SuccessListener()
                {
                    @Override
                    public void Success()
                    {
                        final ShLocationParserBean result = (ShLocationParserBean) paramObject;
                        if (200 == result.getCode())
                        {
                            // Before the popup has been opened, adapter is null and the location
                            // name in the reply is dropped.
                            if (adapter != null)
                            {
                                adapter.setLocation(result.getData().getLocName());
                                adapter.notifyDataSetChanged();
                            }

                        }
                        else showToastShort(result.getMessage());

                    }

                    @Override
                    public void fail()
                    {

                    }
                });

            }
        });
    }

    //获取进度条%
    private void getProcessForGys(String lbId)
    {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("lbId", lbId);

        final RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(ProgressParserBean.class);

        ServerUtil.getdevliveryProcessByLbId(bean, new DataCallbackListener()
        {
            @Override
            public void processData(int code, final Object paramObject)
            {
                RunMainThread(code, new SuccessListener()
                {
                    @Override
                    public void Success()
                    {
                        final ProgressParserBean result = (ProgressParserBean) paramObject;
                        if (result == null)
                        {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }

                        if (200 != result.getCode())
                        {
                            showToastShort(result.getMessage());
                        }

                    }

                    @Override
                    public void fail()
                    {

                    }
                });
            }
        });
    }

    //商混扫码进出厂
    private void shsweepYards(String str)
    {
        // Sends the scanned text with the card, plate, base, sub number and bound flag from the
        // cached detail. The reply is only shown as a toast; the screen updates on the next poll
        // or event.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();

        map.put("icid", result.getData().getMakecardMain().getIcCardNo());
        map.put("carNo", result.getData().getCar().getPlateNum());
        map.put("str", str);
        map.put("baseName", result.getData().getDelivery().getBaseName());
        map.put("subNo", result.getData().getMakecardSub().getSubNo());
        map.put("isBound", result.getData().getDelivery().getIsBound());

        final RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);

        ServerUtil.shsweepYards(bean, new DataCallbackListener()
        {
            @Override
            public void processData(int code, final Object paramObject)
            {
                RunMainThread(code, new SuccessListener()
                {
                    @Override
                    public void Success()
                    {
                        CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
                        if (result == null)
                        {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }

                        if (200 == result.getCode())
                        {
                            showToastShort(result.getMessage());
                        }
                        else
                        {
                            // A failure shows the message with the code appended, e.g. message "x"
                            // and code 500 show as "xcode:500".
                            showToastShort(result.getMessage()+"code:"+result.getCode());
                        }
                    }

                    @Override
                    public void fail()
                    {

                    }
                });
            }
        });
    }


    /**
     * Delivered on the main thread. Only the Event_REFRESHUI type causes a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event)
    {
        if (event == null)
        {
            return;
        }

        // The reload passes goon false, so an open popup's list is not updated and polling is not
        // re-armed by this path.
        if (event.getEventType().equals("Event_REFRESHUI"))
        {
            //更新界面
            deliveryDetail(id, subno, false);
        }

    }


    //地图相关的
    private LatLng currentLatLng;

    /**
     * Created in initLocation; destroyLocation calls its onDestroy and sets it back to null.
     */
    private AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = null;

    /**
     * Receives fixes at the interval set in getDefaultOption; only a fix with error code 0 that is
     * not mocked updates currentLatLng.
     */
    AMapLocationListener locationListener = new AMapLocationListener()
    {

        @Override
        public void onLocationChanged(AMapLocation loc)
        {
            if (loc != null)
            {

                //是否是模拟定位
                if (loc.isFromMockProvider())
                {
                    showToastShort("系统检测到您的定位信息异常，请勿虚假定位！");
                    return;
                }

                if (loc.getErrorCode() == 0)
                {
                    UtilityTool.Logcat("定位成功：");
                    currentLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());

                }
                else
                {
                    //定位失败回调信息
                    UtilityTool.Logcat("定位失败，" + loc.getErrorCode() + loc.getErrorInfo());
                }
            }
            else
            {
                UtilityTool.Logcat("定位失败，loc is null");

            }
        }
    };

    /**
     * Requests fine location with request code 0 when it is not granted; otherwise, or below API
     * 23, location starts at once.
     */
    private void quanxian()
    {
        //23的时候再做运行时权限动态检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {// 6.0才用动态权限
            String[] permieeionStrings = {Manifest.permission.ACCESS_FINE_LOCATION};
            if (checkSelfPermission(permieeionStrings[0]) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(permieeionStrings, 0);
            }
            else
            {
                initLocation();
            }
        }
        else
        {
            initLocation();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Request code 0 is the location prompt from quanxian, and code 1 is the camera plus
        // phone-state prompt from CameraQuanxian.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 0)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            { // 允许
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                // Granting location from the prompt starts tracking now; denial shows the tip for
                // code 17.
                initLocation();
            }
            else
            {// 拒绝
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
        }
        else if (requestCode == 1)
        {
            // Index 0 is camera and index 1 is phone state, in the order CameraQuanxian asked for
            // them; a denial shows tip code 1 or 2.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            { // 允许
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            }
            else
            {// 拒绝
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(1);
            }

            if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            { // 允许
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            }
            else
            {// 拒绝
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(2);
            }
        }
    }

    @Override
    protected void onNotShowRequestPermission(int requestcode)
    {
        // -1 opens the dialog that leads to location settings; this class itself passes only 17, 1
        // and 2, which all go to the tip dialog.
        if (requestcode == -1)
        {
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SjshDetailActivity.this, R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog, "为了给您更精确的定位，请开启Gps");
        }
        else
        {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(SjshDetailActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestcode);
        }
    }

    private void setDialogClick(final Dialog dialog, final String tip)
    {
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_action);
        Button okBtn = (Button) dialog.findViewById(R.id.OkBtn);
        TextView contentTv = (TextView) dialog.findViewById(R.id.content);
        okBtn.setText("去设置");
        contentTv.setText(tip);

        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();

                // Opens the system location source settings; the return under GPS_REQUEST_CODE is
                // not handled.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, GPS_REQUEST_CODE);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * Picks the tip text by code: 17 for location, 1 for camera, 2 for phone state; any other code
     * leaves the layout's text as it is.
     */
    private void setTipDialog(final Dialog dialog, int request)
    {
        TextView tipDes = (TextView) dialog.findViewById(R.id.Tipdes);
        if (request == 17)
            tipDes.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，选择>>始终允许>>定位权限");
        else if (request == 1)
            tipDes.setText("您的App的相机权限被拒绝,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，选择>>始终允许>>相机");
        else if (request == 2)
            tipDes.setText("您的App的访问手机信息权限被拒绝,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，选择>>始终允许>>访问手机信息状态");
    }


    private void initLocation()
    {
        try
        {

            //初始化定位
            locationClient = new AMapLocationClient(getApplicationContext());
            // 初始化AMapLocationClientOption对象
            locationOption = getDefaultOption();
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            // 启动定位

            startLocation();

        }
        catch (Exception e)
        {

        }


    }


    private void startLocation()
    {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     *
     */
    private void stopLocation()
    {
        // 停止定位
        if (locationClient != null)
        {
            // Guarded because permission may have been refused, in which case the client was never
            // created.
            locationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     *
     */
    private void destroyLocation()
    {
        if (null != locationClient)
        {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Setting these to null makes a second call a no-op.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption()
    {
        // Continuous high-accuracy updates every 20000 ms with mock locations disabled, so
        // currentLatLng is refreshed about every 20 seconds while the screen is alive.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setMockEnable(false);
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(20000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // This is a static setter, so the protocol applies to the whole process, not only to
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言，默认值为默认语言（根据所在地区选择语言）
        return mOption;
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Stop comes before destroy, and both run during teardown so updates stop with the screen.
        this.stopLocation();
        this.destroyLocation();

        if (handler != null)
        {
            // Removes any pending poll so a queued run cannot start a detail request after this
            // screen is destroyed.
            handler.removeCallbacks(runnable);
        }

    }

    /**
     * A static class with a weak reference, so delayed posts on this handler do not keep a
     * destroyed activity in memory through the handler itself.
     */
    private static class MyHandler extends Handler
    {
        private WeakReference<SjshDetailActivity> activity;

        public MyHandler(SjshDetailActivity activity)
        {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            SjshDetailActivity mactivity = activity.get();
        }
    }

    /**
     * A non-static inner class, so it reads the activity's id and subno directly; it is the only
     * task that handler posts.
     */
    private class MyRunable implements Runnable
    {
        private boolean isGoon = false;

        public MyRunable(boolean flag)
        {
            this.isGoon = flag;
        }

        public void setGoon(boolean goon)
        {
            this.isGoon = goon;
        }

        @Override
        public void run()
        {
            // Each run makes one request with goon true; the loop continues only while refreshUI
            // sees the popup open, so closing the popup ends it.
            deliveryDetail(id, subno, true);
        }

    }
}
