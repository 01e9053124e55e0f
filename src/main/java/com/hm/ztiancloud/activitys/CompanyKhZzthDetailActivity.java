/*
 * Shows the details of one pick-up order and lets the user assign a driver and vehicle to collect
 * it. initData splits the comma-joined KEY_VALUE extra into three request keys and fetches the
 * details. refreshUI fills the screen and, when the order's state allows it, opens the driver
 * dialog. The dialog collects a name/phone pair and a plate number from CompanyAddSiXmActivity
 * through onActivityResult. Confirming runs a server check on the vehicle, which may show a
 * warning first, and then addSj, which submits the assignment and opens the assigned-order screen.
 */
package com.hm.ztiancloud.activitys;

import android.app.Activity;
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
import com.hm.ztiancloud.domains.KhDwtDetailParserBean;
import com.hm.ztiancloud.domains.PopCarMsgBean;
import com.hm.ztiancloud.domains.SjNameAndTelParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class CompanyKhZzthDetailActivity extends BasicActivity{

    private TextView ddnum,fhtzd_content,xsbm_content,spmc_content,gg_content,sl_content,dw_content,
            thjz_content,thdz_content,thck_content,mf_content,mfdz_content,xm_content,seller_content,sellerdz_content,sellerxm_content,sellerdh_content;
    /**
     * Raw KEY_VALUE extra, split into arr and later passed unchanged to
     * CompanyKhYwtListDetailActivity after a successful assignment.
     */
    private String No_orderNo_orderItem;
    /**
     * Request keys in the order displistNo, orderNo, orderItem, as getKhWtThDetail and addSj read
     * them by index.
     */
    private String []arr;
    /**
     * Last detail response, stored before its code is checked, so it can hold a failed reply; the
     * dialog's confirm handler reads the base name from it.
     */
    private KhDwtDetailParserBean result;
    private RelativeLayout dwt_lay;
    /**
     * Views of the most recently built driver dialog, reassigned on every setTipDialog call;
     * onActivityResult writes picked values into them.
     */
    private TextView sjxm_ed,sidh_ed,carnum_ed,progress_tv;
    /**
     * Cached list of previously used drivers, read once in initView; addSj puts a newly used
     * driver at its front and stores it back.
     */
    private SjNameAndTelParserBean sjXmDhBean;
    private ProgressBar mPageLoadingProgressBar;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_kh_zzth_detail);
        dwt_lay = (RelativeLayout) findViewById(R.id.dwt_lay);
        sjXmDhBean = UtilityTool.getSjXmDhBean();
    }

    @Override
    protected void initData() {
        showBack();
        ddnum = (TextView) findViewById(R.id.ddnum);
        fhtzd_content = (TextView) findViewById(R.id.fhtzd_content);
        xsbm_content = (TextView) findViewById(R.id.xsbm_content);
        spmc_content = (TextView) findViewById(R.id.spmc_content);
        gg_content = (TextView) findViewById(R.id.gg_content);
        sl_content = (TextView) findViewById(R.id.sl_content);
        dw_content = (TextView) findViewById(R.id.dw_content);
        thjz_content = (TextView) findViewById(R.id.thjz_content);
        thdz_content = (TextView) findViewById(R.id.thdz_content);
        thck_content = (TextView) findViewById(R.id.thck_content);
        mf_content = (TextView) findViewById(R.id.mf_content);
        mfdz_content = (TextView) findViewById(R.id.mfdz_content);
        xm_content = (TextView) findViewById(R.id.xm_content);
        seller_content = (TextView) findViewById(R.id.seller_content);
        sellerdz_content = (TextView) findViewById(R.id.sellerdz_content);
        sellerxm_content = (TextView) findViewById(R.id.sellerxm_content);
        sellerdh_content = (TextView) findViewById(R.id.sellerdh_content);
        progress_tv = (TextView) findViewById(R.id.progress_tv);

        // For example, the extra "D1,O1,10" gives arr {"D1","O1","10"}; without exactly three
        // parts no detail request is made.
        No_orderNo_orderItem = getIntent().getStringExtra("KEY_VALUE");
        arr = No_orderNo_orderItem.split(",");

        // Each tap inflates a new dialog, so any earlier picks in a previous dialog are not
        // carried over.
        dwt_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog confirmDialog = DialogUtil.showSelfDefineViewDialog(CompanyKhZzthDetailActivity.this, R.layout.dth_pop);
                confirmDialog.show();
                setTipDialog(confirmDialog,arr);
            }
        });

        initProgressBar();
        // With any other count the screen stays unfilled, and refreshUI never makes the automatic
        // tap on the assign area.
        if (3 == arr.length){
            getKhWtThDetail(arr[0],arr[1],arr[2]);
        }
    }

    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        mPageLoadingProgressBar.setMax(100);
        // The bar works in percent, which matches the value computed in refreshUI.
        mPageLoadingProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_greenprogressbar));
    }

    /**
     * Wires the driver dialog: the first delivery tab is preselected, the name and plate fields
     * open picker screens, and OK validates and moves to a confirmation dialog.
     */
    private void setTipDialog(final Dialog dialog, final String []arr) {
        final LinearLayout thfstab = (LinearLayout) dialog.findViewById(R.id.thfstab);
        final Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        final ImageView close = (ImageView) dialog.findViewById(R.id.close);
        sjxm_ed = (TextView) dialog.findViewById(R.id.sjxm_ed);
        sidh_ed = (TextView) dialog.findViewById(R.id.sidh_ed);
        carnum_ed = (TextView) dialog.findViewById(R.id.carnum_ed);

        TextView wtth_tv = (TextView) dialog.findViewById(R.id.wtth_tv);
        wtth_tv.setText(Html.fromHtml("委托代办提货<small>(暂未开通)</small>"));

        // Child 0 is marked as the chosen pick-up mode; child 1 holds the entrusted option, whose
        // label is marked as not yet open.
        thfstab.getChildAt(0).setSelected(true);
        thfstab.getChildAt(1).setSelected(false);
        sjxm_ed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 routes the picked name/phone pair to the first branch of
                // onActivityResult.
                startActivityForResult(new Intent(CompanyKhZzthDetailActivity.this, CompanyAddSiXmActivity.class)
                        .putExtra("KEY_TYPE", 0)
                        .putExtra("KEY_VALUE",sjxm_ed.getText().toString()),0);
            }
        });
        carnum_ed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 routes the picked plate number to the second branch of
                // onActivityResult.
                startActivityForResult(new Intent(CompanyKhZzthDetailActivity.this, CompanyAddSiXmActivity.class)
                        .putExtra("KEY_TYPE", 1)
                        .putExtra("KEY_VALUE", sidh_ed.getText().toString()),1);
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown text must split into exactly two parts on "/"; for example,
                // "name/phone" passes, while an empty field or text with no "/" shows the error
                // toast.
                if (sjxm_ed.getText().toString().split("/").length!=2){
                    showToastShort("姓名电话有误！");
                    return;
                }
                final Dialog confirdialog = DialogUtil.showSelfDefineViewDialogCenter(CompanyKhZzthDetailActivity.this, R.layout.dialog_addsj_confir);
                confirdialog.show();
                // The confirmation dialog gets both dialogs so that its OK can dismiss them
                // together.
                setSjTipDialog(dialog,confirdialog,arr);
            }
            //查询该车辆是否需要弹出提醒
            private void isPopup(final String[] temparr, String carPlateNum, String baseName) {
                showProgressDialog("正在处理...");

                LinkedHashMap<String, Object>bizMap = new LinkedHashMap<String, Object>();
                bizMap.put("carPlateNum", carPlateNum);
                // "CZ" is sent as the base name whenever UtilityTool.isNull reports the given name
                // empty.
                bizMap.put("baseName", UtilityTool.isNull(baseName)?"CZ":baseName);

                RequestBean request = new RequestBean();
                request.setRequestDataMap(bizMap);
                request.setParseClass(PopCarMsgBean.class);
                ServerUtil.AdminisPopup(request, new DataCallbackListener() {

                    @Override
                    public void processData(int paramInt, final Object paramObject) {
                        RunMainThread(paramInt, new SuccessListener() {

                            @Override
                            public void Success() {
                                PopCarMsgBean result = (PopCarMsgBean) paramObject;
                                if (200 == result.getCode()) {
                                    // A null data block or any value other than "Y" counts as no
                                    // warning and goes straight to the assignment.
                                    if (result.getData() != null && result.getData().getIsPopup().equals("Y")){//弹出
                                        final Dialog confirmDialog = DialogUtil.showSelfDefineViewDialogCenter(CompanyKhZzthDetailActivity.this, R.layout.dialog_car_ispop);
                                        confirmDialog.show();
                                        setCarTipDialog(temparr ,confirmDialog,result.getData().getMsg());
                                    }else {
                                        // temparr holds phone at index 0 and name at index 1, so
                                        // they are swapped here to match addSj's driverName, tel
                                        // order.
                                        addSj(temparr[1], temparr[0], carnum_ed.getText().toString(),
                                                arr[0], arr[1], arr[2]);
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

            // Shows the server's warning text; only the continue link submits the assignment,
            // while close and OK both just dismiss it.
            private void setCarTipDialog(final String[] temparr ,final Dialog confirdialog, String msg) {
                TextView goonwt = (TextView) confirdialog.findViewById(R.id.goonwt);
                TextView tip_content = (TextView) confirdialog.findViewById(R.id.tip_content);
                ImageView close = (ImageView) confirdialog.findViewById(R.id.close);
                tip_content.setText(msg);

                // The underlined part is the explicit opt-in: the user accepts consequences such
                // as a wasted trip before the assignment goes ahead.
                goonwt.setText(Html.fromHtml("我已知晓，<u><font color='#00A0EB'>继续委托</font></u><br/>并愿意承担由此带来的，如司机车辆跑空，无法进厂等后果！"));
                goonwt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addSj(temparr[1], temparr[0], carnum_ed.getText().toString(),
                                arr[0], arr[1], arr[2]);
                        confirdialog.dismiss();
                    }
                });
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirdialog.dismiss();
                    }
                });
                Button okBtn = (Button) confirdialog.findViewById(R.id.okBtn);
                okBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirdialog.dismiss();
                    }
                });
            }

            // Fills the confirmation dialog from the picked values and sends the vehicle check on
            // OK.
            private void setSjTipDialog(final Dialog dialog, final Dialog confirdialog,final String []arr) {
                final Button okBtn = (Button) confirdialog.findViewById(R.id.okBtn);
                final TextView back = (TextView) confirdialog.findViewById(R.id.back);
                final TextView sjxm_content = (TextView) confirdialog.findViewById(R.id.sjxm_content);
                final TextView sjdh_content = (TextView) confirdialog.findViewById(R.id.sjdh_content);
                TextView sjcarnum = (TextView) confirdialog.findViewById(R.id.sjcarnum);
                // The tag holds the unmasked value set in onActivityResult, while the field shows
                // it masked by UtilityTool.disstel; splitting on "/" gives the phone at index 0
                // and the name at index 1.
                final String[] temparr = sjxm_ed.getTag().toString().split("/");
                sjxm_content.setText(temparr[1]);
                // The phone is shown masked again here; the unmasked value in temparr is what is
                // sent.
                sjdh_content.setText(UtilityTool.disstel(temparr[0]));
                sjcarnum.setText(carnum_ed.getText().toString());
                back.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirdialog.dismiss();
                    }
                });
                okBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the base name from the detail response stored in result, or null
                        // while that detail is unavailable. Both dialogs close at once, and the
                        // network reply then decides whether a warning or a navigation follows.
                        String baseName = (result != null && result.getData() != null && result.getData().getDisplist() != null) ? result.getData().getDisplist().getBaseName() : null;
                        isPopup(temparr,carnum_ed.getText().toString(),baseName);
                        confirdialog.dismiss();
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Submits the driver, phone and plate for the order identified by the three keys; on success
     * it records the driver in the cache and opens the assigned-order screen.
     */
    private void addSj(final String driverName, final String tel, final String carNum,
                       String displistNo,String orderNo,String orderItem) {
        showProgressDialog("正在处理...");

        LinkedHashMap<String, Object>bizMap = new LinkedHashMap<String, Object>();
        bizMap.put("driverName", driverName);
        bizMap.put("driverPhone", tel);
        bizMap.put("carPlateNum", carNum);
        bizMap.put("displistNo", displistNo);
        bizMap.put("orderNo", orderNo);
        bizMap.put("orderItem", orderItem);

        RequestBean request = new RequestBean();
        request.setRequestDataMap(bizMap);
        request.setParseClass(CloudBaseParserBean.class);
        ServerUtil.Serveraddsj(request, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
                        if (200 == result.getCode()) {
                            // Built only to update the local driver cache; it is never sent to the
                            // server.
                            SjNameAndTelParserBean.SjNameAndTelItemParserBean sjitem = new SjNameAndTelParserBean().new SjNameAndTelItemParserBean();
                            sjitem.setNAME(driverName);
                            sjitem.setAccount(tel);
                            sjitem.setPlate_num(carNum);
                            // The driver is added at index 0 only if the list's contains finds no
                            // equal entry, so repeat picks do not add duplicates and the newest
                            // driver stays first.
                            if (sjXmDhBean!=null&&!sjXmDhBean.getData().contains(sjitem)){
                                sjXmDhBean.getData().add(0,sjitem);
                            }
                            // Runs even when the cache was null, storing that null back unchanged.
                            UtilityTool.setsjXmDhBean(sjXmDhBean);

                            startActivity(new Intent(CompanyKhZzthDetailActivity.this,CompanyKhYwtListDetailActivity.class)
                                    .putExtra("KEY_VALUE",No_orderNo_orderItem));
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
     * Loads the order details for the three keys; a 200 reply fills the screen through refreshUI,
     * and any other code shows the server message.
     */
    private void getKhWtThDetail(String displistNo,String orderNo,String orderItem){
        showProgressDialog("正在获取...");

        LinkedHashMap<String, Object>bizMap = new LinkedHashMap<String, Object>();
        bizMap.put("displistNo", displistNo);
        bizMap.put("orderNo", orderNo);
        bizMap.put("orderItem", orderItem);

        RequestBean request = new RequestBean();
        request.setRequestDataMap(bizMap);
        request.setParseClass(KhDwtDetailParserBean.class);
        ServerUtil.ServerdisplistDetail(request, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        // Assigned before the code check, so a non-200 reply also replaces the
                        // field the confirm handler reads.
                        result = (KhDwtDetailParserBean) paramObject;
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
     * Copies the order fields into the views, decides whether assignment is allowed, and draws
     * pick-up progress.
     */
    private void refreshUI(KhDwtDetailParserBean result) {
        ddnum.setText(UtilityTool.getString(result.getData().getDisplist().getOrderNo()));
        fhtzd_content.setText(UtilityTool.getString(result.getData().getDisplist().getDisplistNo()));
        xsbm_content.setText(UtilityTool.getString(result.getData().getDisplist().getSaleOffice()));
        spmc_content.setText(UtilityTool.getString(result.getData().getDisplist().getProdTypeName())+UtilityTool.getString(result.getData().getDisplist().getProdSpecNo()));
        // Dimensions are shown as width*thick*length followed by "L".
        gg_content.setText(UtilityTool.getString(result.getData().getDisplist().getWidth())+"*"+
                UtilityTool.getString(result.getData().getDisplist().getThick())+"*"
                +UtilityTool.getString(result.getData().getDisplist().getLength())+"L");
        sl_content.setText(UtilityTool.getString(result.getData().getDisplist().getQty()));
        // The raw weight is converted by UtilityTool.getKg2T before display, with a tonne suffix.
        dw_content.setText(UtilityTool.getString(UtilityTool.getKg2T(result.getData().getDisplist().getWgt()))+"吨");
        thjz_content.setText(UtilityTool.getString(result.getData().getDisplist().getDispValidDate()));
        mf_content.setText(UtilityTool.getString(result.getData().getDisplist().getCustName()));
        seller_content.setText(UtilityTool.getString(result.getData().getDisplist().getCompName()));

        // State "0" hides and disables the assign area, so the automatic tap at the end is
        // skipped; any other state enables it.
        if (result.getData().getDisplist().getState().equals("0")){
            dwt_lay.setEnabled(false);
            dwt_lay.setVisibility(View.INVISIBLE);
        }else {
            dwt_lay.setEnabled(true);
        }
        if (UtilityTool.isNotNull(result.getData().getDisplist().getWgt())){
            float alllist_count = Float.valueOf(result.getData().getDisplist().getWgt());
            // sentWgt is multiplied by 1000 so it is in the same unit as wgt, and an empty sentWgt
            // counts as 0.
            float tihuo_count = UtilityTool.isNull(result.getData().getDisplist().getSentWgt()) ? 0:Float.valueOf(result.getData().getDisplist().getSentWgt())*1000;
            float yu_count = alllist_count - tihuo_count;
            progress_tv.setText(String.format("提货吨位：%s吨（当前已提货%s吨，余量：%s吨）", UtilityTool.getKg2T(String.valueOf(alllist_count)),
                    UtilityTool.getKg2T(String.valueOf(tihuo_count)),
                    UtilityTool.getKg2T(String.valueOf(yu_count))));
            // For example, wgt "30000" and sentWgt "12" give 12000 taken, 18000 remaining, and a
            // progress of (int)(12000/30000*100) = 40.
            mPageLoadingProgressBar.setProgress((int) (tihuo_count /alllist_count*100 ));
        }

        // Opens the driver dialog as soon as the details are shown, as if the area had been
        // tapped, but only while the area is enabled.
        if (dwt_lay.isEnabled()){
            dwt_lay.performClick();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other code, or without RESULT_OK, leave the dialog fields unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The field shows the masked value and the tag keeps the raw "phone/name" string,
            // which setSjTipDialog splits later.
            sjxm_ed.setText(UtilityTool.disstel(data.getStringExtra("KEY_VALUE")));
            sjxm_ed.setTag(data.getStringExtra("KEY_VALUE"));
        }else if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            carnum_ed.setText(data.getStringExtra("KEY_VALUE"));
        }
    }
}
