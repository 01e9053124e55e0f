/*
 * Shows the detail of one transport record fetched by the id and sub-number passed in the intent,
 * fills the text views from the parsed response, and offers a process dialog, QR code dialogs, a
 * scan-and-submit flow and a cancel-delivery flow. initView sends the first detail request; its
 * callback stores the parsed response in the shared result field and hands it to refreshUI.
 * Opening the process dialog sets thzDiakogshow and posts MyRunable on MyHandler; each run repeats
 * the detail request, and refreshUI posts the next run while that flag and the goon argument are
 * both true. Dismissing the dialog removes pending runs, which ends the polling. Most dialog
 * setups read result, so they depend on a detail response having arrived first.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SjYsdLcDataAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.InAndOutEwmContentBean;
import com.hm.ztiancloud.domains.ProgressParserBean;
import com.hm.ztiancloud.domains.ShLocationParserBean;
import com.hm.ztiancloud.domains.SjYsdDetailParserBean;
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

/**
 * Uses helpers inherited from BasicActivity (RunMainThread, showProgressDialog, showToastShort,
 * baseCheckPermission, pressTimes) whose code is not shown here, so only their use in this class
 * is described.
 */
public class SjYsdDetailActivity extends BasicActivity {
    /**
     * Set from the KEY_ID intent extra and resent with every detail request, including each poll
     * and each EventBus refresh.
     */
    private String id;
    /**
     * Set from the KEY_INFO intent extra and sent as subNo, paired with id, on every detail
     * request.
     */
    private String subno;
    private RelativeLayout dth_lay;
    /**
     * Gates adapter refresh and rescheduling in refreshUI; set when the process dialog opens and
     * cleared by its close button and its dismiss listener.
     */
    private boolean thzDiakogshow=false;
    private TextView shddnum,ddnum,ysddnum,ysdnum,ystime,spmc_content,gg_content,sl_content,dw_content,
            thdz_content,thck_content,shcw_content,thjz_content,sjxm_content,sjdh_content,carnum_content
            ,buy_content,buyerdz_content,buyerxm_content,buyerdh_content,seller_content,sellerdz_content,sellerxm_content,sellerdh_content,dwt_tip,next_tip;
    /**
     * Kept as fields so refreshUI can close them when the state moves on: thdialog closes at state
     * 1 and ccdialog at state 2, while ywdialog is left open.
     */
    private Dialog thdialog,ywdialog,ccdialog;
    private MyHandler handler;
    private MyRunable runnable;
    /**
     * Last parsed detail response. It is replaced before its code is checked, so a non-200
     * response also becomes the current value read by every dialog handler.
     */
    private SjYsdDetailParserBean result;

    private ProgressBar mPageLoadingProgressBar;
    private TextView progress_tv;
    /**
     * Null until the process dialog is first opened; a new adapter is built on every opening, and
     * repository checks it for null before use.
     */
    private SjYsdLcDataAdapter adapter=null;
    /**
     * Request code for the location settings screen; onActivityResult acts on request code 0
     * alone, so returning from settings triggers nothing here.
     */
    private int GPS_REQUEST_CODE =10;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sjysd_detail);
        showBack();
        // The more menu opens only after a detail response is stored; before that a toast is shown
        // instead.
        showRightImg(R.mipmap.zzmore, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(result!=null){
                    final Dialog dialog2 = DialogUtil.showSelfDefineViewDialogCenter(SjYsdDetailActivity.this,R.layout.dialog_zzmore);
                    setMoreDialog(dialog2);
                    dialog2.show();
                }else{
                    showToastShort("数据异常，请检查您的App应用位置权限是否打开");
                }

            }
        });
        dth_lay=findViewById(R.id.dth_lay);
         shddnum=findViewById(R.id.shddnum);
         ddnum=findViewById(R.id.ddnum);
         ysddnum=findViewById(R.id.ysddnum);
         ysdnum=findViewById(R.id.ysdnum);
         ystime=findViewById(R.id.ystime);
         spmc_content=findViewById(R.id.spmc_content);
         gg_content=findViewById(R.id.gg_content);
         sl_content=findViewById(R.id.sl_content);
         dw_content=findViewById(R.id.dw_content);
         thdz_content=findViewById(R.id.thdz_content);
         thck_content=findViewById(R.id.thck_content);
         shcw_content=findViewById(R.id.shcw_content);
         thjz_content=findViewById(R.id.thjz_content);
         sjxm_content=findViewById(R.id.sjxm_content);
         sjdh_content=findViewById(R.id.sjdh_content);
         carnum_content=findViewById(R.id.carnum_content);
         buy_content=findViewById(R.id.mf_content);
         buyerdz_content=findViewById(R.id.mfdz_content);
         buyerxm_content=findViewById(R.id.xm_content);
         buyerdh_content=findViewById(R.id.mfdh_content);
         seller_content=findViewById(R.id.seller_content);
        sellerdz_content=findViewById(R.id.sellerdz_content);
        sellerxm_content=findViewById(R.id.sellerxm_content);
        sellerdh_content=findViewById(R.id.sellerdh_content);
         dwt_tip=findViewById(R.id.dwt_tip);
         next_tip=findViewById(R.id.next_tip);
        // Both extras are read before the first request, because serviceDetail and every later
        // poll read these fields.
        id=getIntent().getStringExtra("KEY_ID");
        subno=getIntent().getStringExtra("KEY_INFO");
        showProgressDialog("正在加载...");
        // goon is true here, but refreshUI reschedules only while thzDiakogshow is set, so this
        // first load does not start polling by itself.
        serviceDetail(id,subno,true);
    }

    /**
     * Relabels the shared more-menu layout for this screen: the scan entry is hidden and the
     * cc_lay entry becomes the cancel-delivery action.
     */
    private void setMoreDialog(final Dialog dialog) {
        final TextView tip_Tv=dialog.findViewById(R.id.tip_Tv);
        TextView cancle_tip=dialog.findViewById(R.id.cancle_tip);
        TextView cancel_action=dialog.findViewById(R.id.cancel_action);
        ImageView close=dialog.findViewById(R.id.close);
        RelativeLayout smcz_lay=dialog.findViewById(R.id.smcz_lay);
        RelativeLayout cc_lay=dialog.findViewById(R.id.cc_lay);

        cancle_tip.setText("取消本次送货");
        cancel_action.setText("下一步：离开厂区");

        smcz_lay.setVisibility(View.GONE);
        smcz_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cc_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cancel confirmation opens only when the main card data is present and
                // pressTimes() returns false; any other case shows a data error toast.
                if(result!=null&&result.getData()!=null&&result.getData().getMakecardMain()!=null&&!pressTimes()){
                    //取消退货
                    Dialog dialog=DialogUtil.showSelfDefineViewDialogCenter(SjYsdDetailActivity.this,R.layout.dialog_cancle_sjth);
                    dialog.show();
                    setCancleThDialog(dialog);
                }else{
                    showToastShort("数据有误！");
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void initData() {
        // Opening the process dialog needs the main card data, because the adapter and later
        // refreshes read it from result.
        dth_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(result==null||result.getData()==null||result.getData().getMakecardMain()==null){
                    showToastShort("数据异常，暂时无法查看流程，请联系管理员");
                    return;
                }
                final Dialog dialog1 = DialogUtil.showSelfDefineViewDialog(SjYsdDetailActivity.this,R.layout.shz_pop);
                dialog1.show();
                // This flag lets refreshUI update and reschedule the dialog. Dismissing the dialog
                // clears it.
                thzDiakogshow=true;
                setShlcDialog(dialog1);
            }
        });

        // The handler and runnable are created here and reused by every later poll, dismiss
        // listener and onDestroy call.
        handler=new MyHandler(this);
        runnable=new MyRunable(true);

    }

    /**
     * Builds the process dialog around a new adapter bound to the current result, copies the
     * status text already on screen, and starts polling. Example timing: the dialog opens at 0 s,
     * the first poll runs at 5 s, and each successful response then posts the next run 10 s later
     * through refreshUI.
     */
    private void setShlcDialog(final Dialog dialog) {
        TextView thfs_tip = dialog.findViewById(R.id.thfs_tip);
        ImageView close= dialog.findViewById(R.id.close);
        ListView listView= dialog.findViewById(R.id.listview);
        adapter=new SjYsdLcDataAdapter(result);
        listView.setAdapter(adapter);
        close.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 dialog.dismiss();
                 thzDiakogshow=false;
             }
         });

         thfs_tip.setText(dwt_tip.getText().toString());

        //开启倒计时  5S轮询服务
        handler.removeCallbacks(runnable);
        // goon must be true so the poll's response reaches the rescheduling branch in refreshUI.
        runnable.setGoon(true);
        handler.postDelayed(runnable,5*1000);


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //关闭倒计时
                handler.removeCallbacks(runnable);
                thzDiakogshow=false;
            }
        });
        // Buttons in the adapter rows report their step through an integer tag; tag 1, 2 and 3
        // open a QR dialog of type 0, 2 and 1 respectively, and any other tag does nothing.
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is parsed from its string form, so a missing or non-numeric tag throws
                // here.
                int tag=Integer.valueOf(v.getTag().toString());
                switch (tag){
                    case 1:
                        thdialog=DialogUtil.showSelfDefineViewDialogCenter(SjYsdDetailActivity.this,R.layout.dialog_jc_quera);
                        setJcQuera(thdialog,0);
                        thdialog.show();
                        // The window's brightness read before forcing full brightness is what the
                        // dismiss listener restores, so control returns to the system.
                        final float current=getWindow().getAttributes().screenBrightness;
                        changeAppBrightness(255);
                        thdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                WindowManager.LayoutParams lp=getWindow().getAttributes();
                                lp.screenBrightness=current;
                                getWindow().setAttributes(lp);
                            }
                        });
                        break;
                    case 2:
                        ywdialog=DialogUtil.showSelfDefineViewDialogCenter(SjYsdDetailActivity.this,R.layout.dialog_jc_quera);
                        setJcQuera(ywdialog,2);
                        ywdialog.show();
                        // Captured before the brightness change so the dismiss listener can put
                        // the window value back, the same pattern as case 1.
                        float ywcurrent=getWindow().getAttributes().screenBrightness;
                        changeAppBrightness(255);
                        ywdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                WindowManager.LayoutParams lp=getWindow().getAttributes();
                                lp.screenBrightness=ywcurrent;
                                getWindow().setAttributes(lp);
                            }
                        });
                        break;
                    case 3:
                        ccdialog=DialogUtil.showSelfDefineViewDialogCenter(SjYsdDetailActivity.this,R.layout.dialog_jc_quera);
                        setJcQuera(ccdialog,1);
                        ccdialog.show();
                        // Same capture and restore as the other two QR cases, for the type 1 code.
                        float cccurrent=getWindow().getAttributes().screenBrightness;
                        changeAppBrightness(255);
                        ccdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                WindowManager.LayoutParams lp=getWindow().getAttributes();
                                lp.screenBrightness=cccurrent;
                                getWindow().setAttributes(lp);
                            }
                        });
                        break;
                }
            }
        });

        // Only tag 3 on the second row button opens the scan prompt; other tags are ignored.
        adapter.setBtn2clickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 int tag=Integer.valueOf(v.getTag().toString());
                 if(tag==3){
                     Dialog dialog1=DialogUtil.showSelfDefineViewDialogCenter(SjYsdDetailActivity.this,R.layout.dialog_smcz);
                     setSMCzDialog(dialog1);
                     dialog1.show();
                 }
            }
        });
    }

    /**
     * Sets the window's own brightness rather than the system setting. -1 hands control back to
     * the system; any other value is raised to at least 1 and divided by 255, so 255 gives 1.0,
     * 128 gives about 0.502 and 0 gives about 0.0039.
     */
    public void changeAppBrightness(int brightness) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
        }
        window.setAttributes(lp);
    }

    /**
     * Reads the system brightness setting and returns 0 when the setting does not exist.
     */
    private int getSystemBrightness(){
        int systemBrightness=0;
        try {
            systemBrightness=Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * Confirming the scan prompt goes through the permission check with request code 0, which
     * onActivityResult treats as a scan result.
     */
    private void setSMCzDialog(final Dialog dialog1) {
        Button okbtn=dialog1.findViewById(R.id.okBtn);
        ImageView close=dialog1.findViewById(R.id.close);

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                CameraQuanxian(0);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

    }

    /**
     * Starts the scanner for result code requesrCode. On API 23 and later it requests both
     * permissions with code 1 when both are missing; otherwise each one must pass
     * baseCheckPermission (codes 1 and 2) before the scanner starts. Below API 23 the scanner
     * starts at once.
     */
    private void CameraQuanxian(int requesrCode){
        //动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            String[] permissions=new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE
            };
            // Example: camera granted and phone state denied fails this test, so the else branch
            // runs and baseCheckPermission with code 2 decides whether the scanner opens.
            if(checkSelfPermission(permissions[0])!= PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(permissions[1])!= PackageManager.PERMISSION_GRANTED){
                //注册权限
                requestPermissions(permissions,1);
            }else{
                if(baseCheckPermission(permissions[0],1)&&baseCheckPermission(permissions[1],2)){
                    Intent intent=new Intent(this, DefinedActivity.class);
                    startActivityForResult(intent,requesrCode);
                }
            }
        } else {
            Intent intent=new Intent(this, DefinedActivity.class);
            startActivityForResult(intent,requesrCode);
        }
    }

    /**
     * For code 1 the results follow the request order: index 0 is camera and index 1 is phone
     * state, and each denial shows its own tip (1 or 2). For code 0 a denial shows the location
     * tip (17).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==0){
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //权限被允许
                UtilityTool.Logcat("Result权限被允许"+grantResults[0]);

            } else {
                //权限被拒绝
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
        }else if(requestCode==1){
            if(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
            }else {
                //权限被拒绝
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(1);
            }
            if(grantResults.length > 0
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
            }else {
                //权限被拒绝
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(2);
            }
        }
    }

    /**
     * -1 shows the GPS prompt with a button to location settings; any other value shows a text tip
     * chosen by setTipDialog.
     */
    @Override
    protected void onNotShowRequestPermission(int permission) {
        if(permission==-1){
            //gps 开启
            Dialog dialog=DialogUtil.showSelfDefineViewDialogCenter(this,R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog,"为了给您更精确的定位，请开启Gps");
        }else{
            Dialog dialog=DialogUtil.showSelfDefineViewDialog(this,R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog,permission);
        }
    }

    /**
     * The confirm button is relabelled and opens the system location source settings; cancel just
     * closes the dialog.
     */
    private void setDialogClick(final Dialog dialog,String tip) {
        Button cancel_action=dialog.findViewById(R.id.cancel_action);
        Button yes_btn=dialog.findViewById(R.id.OkBtn);
        TextView content=dialog.findViewById(R.id.content);

        yes_btn.setText("去设置");
        content.setText(tip);

        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //进入到GPS定位页面进行位置开启
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent,GPS_REQUEST_CODE);
            }
        });

        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 17 shows the location text, 1 the camera text and 2 the phone state text; any other value
     * leaves the layout's text as it is.
     */
    private void setTipDialog(final Dialog dialog, int permission) {
        TextView Tipdes=dialog.findViewById(R.id.Tipdes);
        if(permission==17){
            Tipdes.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>"+getResources().getString(R.string.app_name)+">>权限管理，选择>>始终允许>>定位权限");
        }else if(permission==1){
            Tipdes.setText("您的App的相机权限被拒绝,请前往——设置>>更多应用>>已下载>>"+getResources().getString(R.string.app_name)+">>权限管理，选择>>始终允许>>相机");
        }else if(permission==2){
            Tipdes.setText("您的App的访问手机信息权限被拒绝,请前往——设置>>更多应用>>已下载>>"+getResources().getString(R.string.app_name)+">>权限管理，选择>>始终允许>>访问手机信息状态");
        }
    }

    /**
     * Only a successful return with request code 0 is handled: the HmsScan under "scanResult" is
     * read and its originalValue sent to shsweepYards. A null scan object is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 0:
                    HmsScan obj= data.getParcelableExtra("scanResult");
                    if(obj!=null){
                        shsweepYards(obj.originalValue);
                    }
                    break;
            }
        }
    }

    /**
     * Encodes the main number, sub number and QR type as JSON and shows it as a QR image. It reads
     * makecardMain and makecardSub from result, so both must be present. If encoding throws
     * WriterException the image stays empty and the dialog still opens.
     */
    private void setJcQuera(final Dialog dialog1,int currentype) {
        // The type int becomes a string in the JSON, for example 2 becomes "2".
        InAndOutEwmContentBean inAndOutEwmContentBean=new InAndOutEwmContentBean(result.getData().getMakecardMain().getMainNo(),result.getData().getMakecardSub().getSubNo(),""+currentype);
        Gson gson=new Gson();
        String encodeContent=gson.toJson(inAndOutEwmContentBean);

        UtilityTool.Logcat("进出厂二维码："+encodeContent);
        ImageView ewm =dialog1.findViewById(R.id.ewm);
        try {
            Bitmap mBitmap =UtilityTool.createQRCode(encodeContent);
            ewm.setImageBitmap(mBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        ImageView close=dialog1.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
    }

    /**
     * Sets up a tip dialog whose call button dials the driver's account number from result and
     * whose tip text opens the cancel confirmation.
     */
    private void setTipDialog(final Dialog dialog) {
        final Button okBtn=dialog.findViewById(R.id.okBtn);
        Button callBtn=dialog.findViewById(R.id.callBtn);
        final TextView tip_Tv=dialog.findViewById(R.id.tip_Tv);
        ImageView close=dialog.findViewById(R.id.close);

        tip_Tv.setText(Html.fromHtml("<font color='#666666'>"+"如果您的司机长时间未接单, 或开单信息填写有误，"+"</font><br/>"+"您可以选择<font color='#00A0EB'>取消当前送货单</font>"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilityTool.callPhone(SjYsdDetailActivity.this,result.getData().getDriver().getCustUser().getAccount());
            }
        });

        tip_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog1 = DialogUtil.showSelfDefineViewDialogCenter(SjYsdDetailActivity.this,R.layout.dialog_cancle_sjth);
                dialog1.show();
                setCancleThDialog(dialog1);
            }
        });
    }

    /**
     * Cancelling is allowed only while the main card state is 0; any other state, or missing data,
     * shows a toast that the vehicle has entered and the delivery can't be cancelled.
     */
    private void setCancleThDialog(final Dialog dialog) {
        Button okbtn=dialog.findViewById(R.id.okBtn);
        ImageView close=dialog.findViewById(R.id.close);

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(result!=null&&result.getData()!=null&&result.getData().getMakecardMain()!=null
                        &&result.getData().getMakecardMain().getState()==0){
                    //取消请求
                    outFactory(result.getData().getMakecardMain().getId());
                }else{
                    showToastShort("车辆已进厂，无法取消送货");
                }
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
     * Requests the detail for id and subNo and handles the reply on the main thread via
     * RunMainThread. A 200 code goes to refreshUI with goon; any other code shows the server
     * message. The fail branch is empty, so nothing posts the next poll after a failed request and
     * polling stops there.
     */
    private void serviceDetail(final String id,final String subNo,final boolean goon){
        LinkedHashMap<String,Object> hashMap=new LinkedHashMap<>();
        hashMap.put("id",id);
        hashMap.put("subNo",subNo);

        RequestBean bean=new RequestBean();
        bean.setRequestDataMap(hashMap);
        bean.setParseClass(SjYsdDetailParserBean.class);
        ServerUtil.serviceDetail(bean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        // Assigned before the code check, so dialogs opened afterwards see this
                        // response even when it carries an error code.
                        result=(SjYsdDetailParserBean) paramObject;
                        if(200==result.getCode()){
                            refreshUI(result,goon);
                        }else{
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
     * The request body reads the main id from result instead of mainId; the one caller passes that
     * same value.
     */
    private void outFactory(String mainId){
        showProgressDialog("正在处理");
        LinkedHashMap<String,Object> hashMap=new LinkedHashMap<>();
        hashMap.put("mainId",result.getData().getMakecardMain().getId());

        RequestBean bean=new RequestBean();
        bean.setRequestDataMap(hashMap);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.serviceoutFactory(bean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean responseBean =(CloudBaseParserBean) paramObject;
                        if(responseBean==null){
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        // On success in state 0 a close event is posted for other subscribers and
                        // this screen finishes; in any other state the detail is fetched at once.
                        if(200==responseBean.getCode()){
                            //取消成功
                            if(result.getData().getMakecardMain().getState()==0){
                                EventBus.getDefault().post(new EventBusCarrier("Event_WJC_Close_Th",null));
                                finish();
                            }else{
                                //立即刷新详情
                                runnable.setGoon(false);
                                handler.post(runnable);
                            }

                        }else{
                            showToastShort(responseBean.getMessage());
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
     * Fills every field from the response, then sets the status texts by main card state.
     * Transport types "1" to "5" each set a label; any other value leaves shddnum unchanged. Text
     * fields go through UtilityTool.getString, so their null handling is whatever that helper
     * does.
     */
    private void refreshUI(SjYsdDetailParserBean result,boolean goon) {
        switch (result.getData().getTransport().getTransportType()){
            case "1":
                shddnum.setText("采购退货");
                break;
            case "2":
                shddnum.setText("销售退货");
                break;
            case "3":
                shddnum.setText("承包物资");
                break;
            case "4":
                shddnum.setText("维保物资");
                break;
            case "5":
                shddnum.setText("机物料退货");
                break;
        }
        ddnum.setText(UtilityTool.getString(result.getData().getTransport().getCompName()));
        spmc_content.setText(UtilityTool.getString(result.getData().getTransport().getProdTypeName()));
        ysddnum.setText(UtilityTool.getString(result.getData().getServiceBill().getOrderNo()));
        ysdnum.setText(UtilityTool.getString(result.getData().getTransport().getServiceNo()));
        ystime.setText(UtilityTool.getString(result.getData().getTransport().getCreateTime()));
        gg_content.setText(UtilityTool.getString(result.getData().getTransport().getSpace()));
        // Amount and unit are joined with no separator, for example "30" and "t" become "30t".
        sl_content.setText(UtilityTool.getString(result.getData().getTransport().getPlanNum())+UtilityTool.getString(result.getData().getTransport().getMeterUnit()));
        dw_content.setText(UtilityTool.getString(result.getData().getServiceBill().getLoadNum())+UtilityTool.getString(result.getData().getServiceBill().getMeterUnit()));
        thdz_content.setText(UtilityTool.getString(result.getData().getTransport().getAddr()));
        thck_content.setText(UtilityTool.getString(result.getData().getTransport().getWarehouseName()));
        shcw_content.setText(UtilityTool.getString(result.getData().getServiceBill().getAreaName()));
        sjxm_content.setText(UtilityTool.getString(result.getData().getDriver().getCustUser().getName()));
         sjdh_content.setText(UtilityTool.getString(result.getData().getDriver().getCustUser().getAccount()));
         carnum_content.setText(UtilityTool.getString(result.getData().getCar().getPlateNum()));
         thjz_content.setText(UtilityTool.getString(result.getData().getTransport().getReturnTime()));
         buy_content.setText(UtilityTool.getString(result.getData().getTransport().getInsideSuppName()));
         buyerdz_content.setText(UtilityTool.getString(result.getData().getTransport().getInsideSuppAddr()));
         buyerxm_content.setText(UtilityTool.getString(result.getData().getTransport().getBuyOwner()));
         buyerdh_content.setText(UtilityTool.getString(result.getData().getTransport().getBuyPhone()));
        seller_content.setText(UtilityTool.getString(result.getData().getTransport().getCompName()));
        sellerdz_content.setText(UtilityTool.getString(result.getData().getTransport().getCompAddr()));

        // Without main card data the state labels and dialog refresh are skipped, which also ends
        // any polling in progress.
        if(result.getData().getMakecardMain()==null){
            showToastShort("result.getData().getMakecardMain()为空");
            return;
        }

        // State 1 closes the entry QR dialog and state 2 closes the type 1 QR dialog, so a code
        // the driver has just used disappears on the next poll.
        switch (result.getData().getMakecardMain().getState()){
            case 0:
                dwt_tip.setText("已接单");
                next_tip.setText("下一步：显示进园区二维码");
                break;
            case 1:
                dwt_tip.setText("业务办理中");
                next_tip.setText("下一步：配送入库");
                if(thdialog!=null&&thdialog.isShowing()){
                      thdialog.dismiss();
                }
                break;
            case 2:
                dwt_tip.setText("已完成");
                next_tip.setText("查看详情");
                if(ccdialog!=null&&ccdialog.isShowing()){
                    ccdialog.dismiss();
                }
                break;
            case 3:
                dwt_tip.setText("业务办理完成");
                next_tip.setText("下一步：离开园区");
                break;

        }
        //流程弹出框显示效果
        if(thzDiakogshow){
            if(goon) {
                adapter.setDetailParserBean(result);
                adapter.notifyDataSetChanged();

                //开启10S 轮询服务
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 10*1000);
            }
        }

    }

    /**
     * Sends the six given values as the request body; on a 200 reply the returned location name is
     * shown in the process list if its adapter exists, otherwise the server message is shown.
     */
    private void repository(String carListNo,String carNo,String id,String displistNo,String deliveryItemNo,String deliveryId){
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap();
        hashMap.put("carListNo", carListNo);
        hashMap.put("carNo", carNo);
        hashMap.put("id", id);
        hashMap.put("displistNo", displistNo);
        hashMap.put("deliveryItemNo", deliveryItemNo);
        hashMap.put("deliveryId", deliveryId);
        //请求体
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(hashMap);
        bean.setParseClass(ShLocationParserBean.class);
        ServerUtil.repository(bean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        ShLocationParserBean responseBean =(ShLocationParserBean) paramObject;
                        if(200==responseBean.getCode()){
                            //显示位置名称
                            if(adapter!=null){
                                adapter.setLocation(responseBean.getData().getLocName());
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            showToastShort(responseBean.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    //按lbId获取流程
    private void getProcessForGys(final String Lbid) {
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap();
        hashMap.put("lbId", Lbid);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(hashMap);
        bean.setParseClass(ProgressParserBean.class);
        ServerUtil.getdevliveryProcessByLbId(bean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        final ProgressParserBean responseBean = (ProgressParserBean) paramObject;
                        if (responseBean == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 != responseBean.getCode()) {
                            showToastShort(responseBean.getMessage());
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
     * Submits the scanned text with the IC card number, plate number and base name taken from
     * result, so a detail response must already be stored. The server message is shown either way,
     * with the code appended when it is not 200.
     */
    private void shsweepYards(String str) {
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap();
        hashMap.put("icid", result.getData().getMakecardMain().getIcCardNo());
        hashMap.put("carNo", result.getData().getCar().getPlateNum());
        hashMap.put("str", str);
        hashMap.put("baseName", result.getData().getTransport().getBaseName());
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(hashMap);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.shsweepYards(bean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean responseBean = (CloudBaseParserBean) paramObject;
                        if (responseBean == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 == responseBean.getCode()) {
                            showToastShort(responseBean.getMessage());
                        } else {
                            showToastShort(responseBean.getMessage()+"code:"+responseBean.getCode());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    //事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event){
        // A null event is ignored, and only Event_REFRESHUI triggers a reload, with goon false so
        // it does not start or extend polling.
        if(event==null){
            return;
        }
        if(event.getEventType().equals("Event_REFRESHUI")){//刷新UI
            //请求网络
            serviceDetail(id,subno,false);
        }
    }

    /**
     * Pending poll runs are removed so no detail request is sent after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Holds the activity through a WeakReference so a queued message does not keep a destroyed
     * activity in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SjYsdDetailActivity> activity;
        public MyHandler(SjYsdDetailActivity activity) {
            this.activity =new WeakReference<SjYsdDetailActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SjYsdDetailActivity activity=this.activity.get();
        }
    }

    /**
     * Declared non-static because run reads the activity's id and subno fields; isGoon is read at
     * run time, so setGoon changes the behaviour of a run already queued.
     */
    private class MyRunable implements Runnable{
        private boolean isGoon=false;
        public MyRunable(boolean goon){
            isGoon=goon;
        }
        public void setGoon(boolean goon){
            isGoon=goon;
        }
        @Override
        public void run() {
            // The goon flag decides whether the response schedules the next poll while the
            // dialog is open.
            serviceDetail(id,subno,isGoon);
        }
    }


}
