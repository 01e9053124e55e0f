/*
 * Builds the enterprise apps grid and sends each tapped tile to a screen chosen by the user's
 * role. The click handler reads an admin flag from the main shared preferences. For non-admins it
 * then branches on the login bean's user type (0, 2 or any other value) before switching on the
 * tile position. Most tiles open BrowserActivity with a title extra and a data URI. Some first
 * show a dialog built by setPermissionDialog or setNtPermissionDialog, whose OK button starts the
 * real screen, and the booking tile first fetches data through getMakecardMessage. A scan started
 * with request code 0 returns to onActivityResult, which passes the decoded text to sweepYards for
 * the server call.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.QyMoldelAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.MakeCardParserBean;
import com.hm.ztiancloud.sankit.DefinedActivity;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.huawei.hms.ml.scan.HmsScan;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;

public class TabQyActivity extends BasicActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tab_qy);
        showTitle("云商应用");
    }

    @Override
    protected void initData() {
        GridView grid = findViewById(R.id.grid);
        QyMoldelAdapter gridadapter = new QyMoldelAdapter();
        grid.setAdapter(gridadapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag defaults to "NO" when the key is absent. Any stored value other than
                // exactly "NO" takes the admin branch.
                String Admin = UtilityTool.getStringFromMainSP(App.getContext(),"ISADMINUSEER","NO");
                // The adapter's last tile is a placeholder for adding apps. With 10 tiles, for
                // example, position 9 only shows this toast, whatever the role.
                if (gridadapter.getCount()-1 == position){
                    showToastShort("目前没有新应用可添加");
                }else {
                    if (Admin.equals("NO")){
                        //不是管理员
                        if (getLoginBean().getUserType()==0) {
                            switch (position){
                                case 0:
                                    startActivity(new Intent(TabQyActivity.this, ZzthListActivity.class));
                                    break;
                                case 1:
                                    // The dialog is shown first and its views are wired
                                    // afterwards. The map screen starts only if the user presses
                                    // OK in it.
                                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(TabQyActivity.this, R.layout.dialog_permission);
                                    dialog.show();
                                    setPermissionDialog(dialog, getResources().getString(R.string.app_name).concat("为了导航和定位功能需要，将要申请系统定位权限，请允许开启系统定位相关权限"));
                                    break;
                                case 2:
                                    // Tiles 2 and 4 both need the stored car number, which is
                                    // passed to the page as KEY_VALUE. When UtilityTool.isNotNull
                                    // rejects it, only a toast appears and no page opens.
                                    String carno = UtilityTool.getStringFromMainSP(App.getContext(),"SP_MAIN_CARNO");
                                    if (UtilityTool.isNotNull(carno)) {
                                        startActivity(new Intent(TabQyActivity.this, BrowserActivity.class).putExtra("KEY_VALUE", carno)
                                                .putExtra("title", "扫码进库").setData(Uri.parse("https://portal.example/ntslag/")));
                                    }else{
                                        showToastShort("没有查询到进行中的车辆");
                                    }
                                    break;
                                case 3:
                                    Dialog ntdialog = DialogUtil.showSelfDefineViewDialogCenter(TabQyActivity.this,R.layout.dialog_permission);
                                    ntdialog.show();
                                    setNtPermissionDialog(ntdialog, getResources().getString(R.string.app_name).concat("为了管理企业集团内部车辆通行安全规范得需要，数据来源由内部工作人员记录，不和司机车辆厂外的任何违章有关联"));
                                    break;
                                case 4:
                                    String czcarno = UtilityTool.getStringFromMainSP(App.getContext(),"SP_MAIN_CARNO");
                                    if (UtilityTool.isNotNull(czcarno)) {
                                        startActivity(new Intent(TabQyActivity.this, BrowserActivity.class).putExtra("KEY_VALUE", czcarno).putExtra("title", "常州排队")
                                        .setData(Uri.parse("https://portal.example/czaecs-pda/#/paidui")));
                                    }else{
                                        showToastShort("没有查询到进行中的车辆");
                                    }
                                    break;
                                case 5:
                                    // The stored login token is appended to the mini program path
                                    // as-is, so the WeChat page receives it as its token query
                                    // parameter.
                                    String lt = UtilityTool.getStringFromMainSP(App.getContext(),"SP_MAIN_LOGINTOKEN");
                                    IWXAPI api = WXAPIFactory.createWXAPI(TabQyActivity.this, "YOUR_WECHAT_APP_ID");
                                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                                    req.path = "pages/login/index?token=" + lt; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                                    // sendReq hands the request to the WeChat app, which opens the
                                    // release build of the mini program at that path.
                                    api.sendReq(req);
                                    break;
                                case 6:
                                    // The informant value is the login name and account joined by
                                    // "/". It is read through UtilityTool.getLoginBean(), not the
                                    // activity's getLoginBean().
                                    startActivity(new Intent(TabQyActivity.this, BrowserActivity.class).putExtra("title", "审计线索").setData(Uri.parse("https://cloud.example/ZTYSLink/report/?informant=".concat(UtilityTool.getLoginBean().getName().concat("/").concat(UtilityTool.getLoginBean().getAccount())))));
                                    break;
                                case 7:
                                    startActivity(new Intent(TabQyActivity.this, BrowserActivity.class).putExtra("title", "扣分查询").setData(Uri.parse("https://cloud.example/ZTYSLink/ztysRouter/#/driver-info?userId=".concat(getUserId_2()))));
                                    break;
                                case 8:
                                    // The booking page needs a main number from the server, so
                                    // this tile makes an asynchronous request instead of opening a
                                    // page directly.
                                    getMakecardMessage();
                                    break;
                                default:
                                    showToastShort("目前没有新应用可添加");
                                    break;
                            }
                        }else if (getLoginBean().getUserType()==2){
                            switch (position){
                                case 0:
                                    startActivity(new Intent(TabQyActivity.this, BrowserActivity.class).putExtra("title", "船运门禁").setData(Uri.parse("https://cloud.example/ZTYSLink/ztysRouter/#/board-access-control?phone=".concat(getLoginBean().getAccount()))));
                                    break;
                                default:
                                    showToastShort("目前没有新应用可添加");
                                    break;
                            }
                        }else{
                            // Any other non-admin user type gets four tiles. Position 3 opens the
                            // vehicle-management page directly, whereas user type 0 reaches the
                            // same page only through the notice dialog.
                            switch (position){
                                case 0:
                                    startActivity(new Intent(TabQyActivity.this, CloudZBbookListActivity.class));
                                    break;
                                case 1:
                                    startActivity(new Intent(TabQyActivity.this,ZzthListActivity.class));
                                    break;
                                case 2:
                                    //导航
                                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(TabQyActivity.this,R.layout.dialog_permission);
                                    dialog.show();
                                    setPermissionDialog(dialog, getResources().getString(R.string.app_name).concat("为了导航和定位功能需要，将要申请系统定位权限，请允许开启系统定位相关权限"));
                                    break;
                                case 3:
                                    startActivity(new Intent(TabQyActivity.this,BrowserActivity.class).putExtra("title", "南通车辆管理").setData(Uri.parse("https://portal.example/ntaecs-pda/#/weizhang")));
                                    break;
                                default:
                                    showToastShort("目前没有新应用可添加");
                                    break;
                            }
                        }
                    }else{
                        //是管理员
                        switch (position){
                            case 0:
                                startActivity(new Intent(TabQyActivity.this,ServerCloudZBbookListActivity.class));
                                break;
                            case 1:
                                startActivity(new Intent(TabQyActivity.this, CompanyZzthListActivity.class).putExtra("KEY_STATUS",1));
                                break;
                            case 2:
                                startActivity(new Intent(TabQyActivity.this,ServerOrderListActivity.class).putExtra("KEY_MESSAGE",""));
                                break;
                            case 3:
                                startActivity(new Intent(TabQyActivity.this,CloudProundListActivity.class).putExtra("KEY_TYPE",1));
                                break;
                            default:
                                showToastShort("目前没有新应用可添加");
                                break;
                        }
                    }
                }

            }

        });
    }

    /**
     * Fills the dialog_permission layout with a fixed title and the given notice text. Close only
     * dismisses the dialog. OK dismisses it and then opens the vehicle-management browser page, so
     * the page is reached only after the user confirms.
     */
    private void setNtPermissionDialog(Dialog dialog,String content){
        Button okBtn = dialog.findViewById(R.id.okBtn);
        TextView TitleTV=dialog.findViewById(R.id.title);
        TextView ContentTV=dialog.findViewById(R.id.content_tv);
        ImageView Close=dialog.findViewById(R.id.close);
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TitleTV.setText("友情提醒");
        ContentTV.setText(content);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(TabQyActivity.this,BrowserActivity.class).putExtra("title", "南通车辆管理").setData(Uri.parse("https://portal.example/ntaecs-pda/#/weizhang")));
            }
        });
    }


    /**
     * Uses the same layout as setNtPermissionDialog but leaves the title as laid out. OK dismisses
     * the dialog and opens FactoryMapActivity with an empty KEY_MESSAGE. No permission request is
     * made in this method; the dialog only comes before the map screen.
     */
    private void setPermissionDialog(Dialog dialog,String content){
        Button okBtn = dialog.findViewById(R.id.okBtn);
        TextView ContentTV = dialog.findViewById(R.id.content_tv);
        ImageView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ContentTV.setText(content);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(TabQyActivity.this, FactoryMapActivity.class).putExtra("KEY_MESSAGE",""));
            }
        });
    }

    /**
     * Back is passed to each host main activity that currently has a live instance. Every non-null
     * one gets back() called, so more than one may run.
     */
    @Override
    protected void back() {
        if (MainActivity.getInstance()!=null){
            MainActivity.getInstance().back();
        }
        if (ServerMainActivity.getInstance()!=null){
            ServerMainActivity.getInstance().back();
        }
        if (ServerCgMainActivity.getInstance()!=null){
            ServerCgMainActivity.getInstance().back();
        }
    }

    /**
     * OK dismisses the dialog, asks MainActivity for camera permission, then calls
     * CameraQuanxian(0). Request code 0 is the only code onActivityResult treats as a scan result.
     */
    private void setSMCzDialog(Dialog czdialog){
        Button okBtn = czdialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                czdialog.dismiss();
                MainActivity.getInstance().CameraQuanxian();
                CameraQuanxian(0);
            }
        });
        ImageView close = czdialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                czdialog.dismiss();

            }
        });
    }

    /**
     * On API 23 and above, only the CAMERA entry is checked. If it is missing, both CAMERA and
     * READ_PHONE_STATE are requested with code 17, and the scanner does not start on this call.
     * Otherwise, and on older APIs, DefinedActivity is started for a result with the given request
     * code.
     */
    private void CameraQuanxian(int requesrCode){
        if (Build.VERSION.SDK_INT >= 23) {
            final String[] permission = {Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE};
            int ph1 = checkSelfPermission(permission[0]);
            if (ph1 != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permission, 17);
            } else {
                startActivityForResult(new Intent(this, DefinedActivity.class),requesrCode);
            }
        } else {
            startActivityForResult(new Intent(this, DefinedActivity.class), requesrCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and only request code 0 is read as a scan.
        if (resultCode != RESULT_OK) {
            return;
        } else if (requestCode == 0) {
            HmsScan scan = (HmsScan) data.getParcelableExtra("scanResult");
            if (scan != null) {
                String content = scan.originalValue;
                // Content that UtilityTool.isAllNumer accepts and that is exactly 8 characters
                // long, such as "12345678", is treated as a misread: it is logged and the user is
                // asked to scan again from closer. Nine digits, or any text with a non-digit, goes
                // on to the server.
                if (UtilityTool.isAllNumer(content) && content.length() == 8) {
                    UtilityTool.Logcat(content);
                    showToastShort("二维码扫描失败，请离近扫描");
                } else if (!pressTimes()) {
                    sweepYards(content);
                }
            }
        }
    }

    /**
     * Requests the make-card data with an empty parameter map, parsed into MakeCardParserBean. On
     * code 200 with at least one entry, the first entry's main number is joined to the account
     * with "+" inside the booking URL. Code 200 with empty data does nothing, and any other code
     * shows the server's message.
     */
    private void getMakecardMessage(){
        showProgressDialog("请稍候...");
        LinkedHashMap<String,Object> map=new LinkedHashMap<>();
        RequestBean bean=new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(MakeCardParserBean.class);
        ServerUtil.getMakecardMessage(bean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                // The callback's status code goes to RunMainThread, which chooses between Success
                // and fail. fail is empty here, so a failed request shows nothing from this
                // method.
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        MakeCardParserBean result= (MakeCardParserBean) paramObject;
                        if (result==null){
                            showToastShort("车辆数据异常");
                            return;
                        }else if (200==result.getCode()){
                            if (result.getData()!=null&&result.getData().size()>0){
                                startActivity(new Intent(TabQyActivity.this, BrowserActivity.class).putExtra("title", "提货预约系统")
                                        .setData(Uri.parse("https://booking.example/#/?telMainNO=".concat(getLoginBean().getAccount()).concat("+").concat(result.getData().get(0).getMainNo()))));
                            }
                        }else {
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
     * Sends the scanned text together with the driver's id to ServerUtil.scanCode. On code 200 the
     * server message is shown as it is. Otherwise the code is appended to the message, for example
     * "...code:500".
     */
    private void sweepYards(String content){
        LinkedHashMap<String,Object> map = new LinkedHashMap<>();
        map.put("driverId",UtilityTool.getLoginBean().getId());
        map.put("str",content);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.scanCode(bean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject){
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean result= (CloudBaseParserBean) paramObject;
                        if (result==null){
                            // A null parsed bean is reported to the user as a possible login on
                            // another device.
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 == result.getCode()){
                            showToastShort(result.getMessage());
                        }else {
                            showToastShort(result.getMessage()+"code:"+result.getCode());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }
}
