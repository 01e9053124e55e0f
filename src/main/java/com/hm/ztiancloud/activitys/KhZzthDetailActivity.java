/*
 * Shows the detail of one delivery item, identified by three comma-separated keys passed in the
 * intent, and lets the customer assign a driver and vehicle to it. initData splits the keys and
 * fetches the detail from one of two endpoints, chosen by baseName. refreshUI then fills the
 * labels and progress bar, and for items not in state "0" or "2" it opens the driver dialog by
 * itself. The dialog keeps its views in fields so that onActivityResult can fill in picks from
 * AddSiXmActivity and the submit methods can read them. Confirming calls isPopup, which may show a
 * vehicle warning before addNtSj or addSj submits. A successful submit adds the driver to the
 * cached list held by UtilityTool and opens KhYwtListDetailActivity with the same keys.
 */
package com.hm.ztiancloud.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * @explain 一站式托运管理--客户--新增运单--自主托运单详情
 */
public class KhZzthDetailActivity extends BasicActivity {
    /**
     * Clickable header that opens the driver dialog; refreshUI disables it for cancelled or
     * finished items and clicks it itself otherwise.
     */
    private RelativeLayout dwt_lay;
    //发货通知单内容
    private TextView ddnum;
    private TextView fhtzd_content;
    private TextView xsbm_content;
    private TextView spmc_content;
    private TextView gg_content;//规格
    private TextView sl_content;//数量
    private TextView dw_content;//吨位
    private TextView thjz_content;//过期时间
    private TextView mf_content;//买方
    private TextView xm_content;//买方联系人
    private TextView seller_content;//卖方
    private TextView sellerxm_content;//卖方联系人
    private TextView sellerdz_content;//卖方联系地址
    private TextView sellerdh_content;//卖方联系电话
    private TextView mfdz_content;
    private TextView mfdh_content;
    private TextView thdz_content;
    private TextView thck_content;

    /**
     * Label that refreshUI fills with total, already-taken and remaining weight, shown alongside
     * mPageLoadingProgressBar.
     */
    private TextView progress_tv;
    private TextView next_tip;
    private TextView dwt_tip;

    /**
     * Bar with a maximum of 100, so the value refreshUI sets is a percentage.
     */
    private ProgressBar mPageLoadingProgressBar;
    /**
     * Raw comma-joined KEY_VALUE extra; it is split into arr and also forwarded unchanged to
     * KhYwtListDetailActivity after a successful submit.
     */
    private String No_orderNo_orderItem;

    /**
     * Cached list of drivers taken from UtilityTool in initView; a successful submit puts the new
     * driver at its head and writes it back.
     */
    private SjNameAndTelParserBean sjXmDhBean;
    /**
     * Amount typed for the extra service; numtip says whether it is a count or a weight in kg.
     */
    private EditText thnum_ed;
    private EditText thremark_ed;

    /**
     * Toggle for the extra service; its selected state is the flag read by the OK validation, the
     * confirm dialog and addNtSj's request body.
     */
    private TextView sjwake_tv;

    /**
     * An intent extra that picks the endpoints; non-empty and not "CZ" selects the
     * getKhNtWtThDetail/addNtSj path, anything else the other path.
     */
    private String baseName;
    /**
     * Three parts of No_orderNo_orderItem, used in order as displistNo, orderNo and orderItem in
     * every request.
     */
    private String[] arr;
    /**
     * Unit selector for thnum_ed whose text is either "数量" or "重量（kg）"; the exact text decides the
     * style code and the "kg" suffix.
     */
    private TextView numtip;

    /**
     * Bound fresh each time the dialog opens; it shows the driver picked in AddSiXmActivity, and
     * its tag holds the raw value that setSjTipDialog splits.
     */
    private TextView sjxm_ed;
    private TextView sidh_ed;
    private TextView address_tv;
    /**
     * Plate number label filled from AddSiXmActivity result code 1 and sent as carPlateNum.
     */
    private TextView carnum_ed;

    @Override
    protected void initView() {
        // initData uses dwt_lay and sjXmDhBean from here, so this must run before initData.
        setContentView(R.layout.activity_kh_zzth_detail);
        dwt_lay = (RelativeLayout) findViewById(R.id.dwt_lay);
        sjXmDhBean = UtilityTool.getSjXmDhBean();
    }

    @Override
    protected void initData() {
        // Binds the detail labels, reads the intent extras and starts the fetch.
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
        dwt_tip = (TextView) findViewById(R.id.dwt_tip);
        next_tip = (TextView) findViewById(R.id.next_tip);

        // KEY_VALUE must be present, since it is split right away.
        No_orderNo_orderItem = getIntent().getStringExtra("KEY_VALUE");
        baseName = getIntent().getStringExtra("BaseName");
        // For example "D1,O1,10" gives displistNo "D1", orderNo "O1" and orderItem "10"; any other
        // number of parts skips the fetch below and leaves the page empty.
        arr = No_orderNo_orderItem.split(",");


        // A new dialog is inflated on every click, so the dialog-view fields below always point to
        // the most recently opened dialog.
        dwt_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog tipdialog = DialogUtil.showSelfDefineViewDialog(KhZzthDetailActivity.this, R.layout.dth_pop);
                tipdialog.show();
                setTipDialog(tipdialog, arr);
            }
        });

        // Set up before the fetch so that refreshUI can set progress on it.
        initProgressBar();
        // The same baseName test as in setTipDialog, isPopup and setCarTipDialog, so the fetch and
        // the submit use matching endpoints.
        if (arr.length == 3) {
            if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ"))
                getKhNtWtThDetail(arr[0], arr[1], arr[2]);
            else
                getKhWtThDetail(arr[0], arr[1], arr[2]);
        }
    }

    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Max 100 matches the percentage computed in refreshUI.
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_greenprogressbar));//设置颜色
    }

    /**
     * Wires the driver dialog: it stores its inputs in fields, toggles the extra-service section,
     * launches pickers, and on OK validates and opens the confirm dialog.
     */
    private void setTipDialog(final Dialog dialog, final String[] arr) {
        final LinearLayout thfstab = (LinearLayout) dialog.findViewById(R.id.thfstab);//托运方式切换
        final RelativeLayout ztlay = (RelativeLayout) dialog.findViewById(R.id.ztlay);//自主托运布局
        final RelativeLayout wtthlay = (RelativeLayout) dialog.findViewById(R.id.wtthlay);//委托托运布局
        final Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        ImageView closeIv = (ImageView) dialog.findViewById(R.id.close);
        TextView wtthTv = (TextView) dialog.findViewById(R.id.wtth_tv);
        // These fields are reassigned here, so they stay null until the dialog has been opened
        // once; onActivityResult and the submit methods read them.
        sjwake_tv = (TextView) dialog.findViewById(R.id.sjwake_tv);
        numtip = (TextView) dialog.findViewById(R.id.numtip);
        final RelativeLayout sjwakelay = (RelativeLayout) dialog.findViewById(R.id.sjwakelay);
        thnum_ed = (EditText) dialog.findViewById(R.id.thnum_ed);
        thremark_ed = (EditText) dialog.findViewById(R.id.thremark_ed);

        // The HTML is rendered so the suffix appears in a smaller font.
        wtthTv.setText(Html.fromHtml("委托代办提货<small>(暂未开通)</small>"));
        sjxm_ed = (TextView) dialog.findViewById(R.id.sjxm_ed);
        sidh_ed = (TextView) dialog.findViewById(R.id.sidh_ed);
        carnum_ed = (TextView) dialog.findViewById(R.id.carnum_ed);
        address_tv = (TextView) dialog.findViewById(R.id.address_tv);
        //默认
        thfstab.getChildAt(0).setSelected(true);
        thfstab.getChildAt(1).setSelected(false);
        //切换到自主托运
        thfstab.getChildAt(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                {//自主托运
                    // Only acts when the first tab is not already selected; it then selects it and
                    // shows the first tab's layout in place of the second.
                    if (!thfstab.getChildAt(0).isSelected()) {
                        thfstab.getChildAt(0).setSelected(true);
                        thfstab.getChildAt(1).setSelected(false);
                        ztlay.setVisibility(View.VISIBLE);
                        wtthlay.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The extra-service toggle is offered only on the non-"CZ" path, the only path whose
        // submit sends its fields.
        if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ"))
            sjwake_tv.setVisibility(View.VISIBLE);
        else
            sjwake_tv.setVisibility(View.GONE);

        sjwake_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the selected state and shows or hides the extra-service inputs to match;
                // the state is read again at OK and at submit.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    sjwakelay.setVisibility(View.VISIBLE);
                } else
                    sjwakelay.setVisibility(View.GONE);
            }
        });

        numtip.setOnClickListener(new View.OnClickListener() {
            // The two unit labels; the chosen label text is compared literally later, so changing
            // these strings changes the style code and the "kg" suffix.
            final String[] ss = new String[]{"数量", "重量（kg）"};

            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(KhZzthDetailActivity.this);
                builder.setItems(ss, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Puts the chosen label on numtip, so it also becomes the subject of the
                        // empty-amount toast.
                        numtip.setText(ss[arg1]);
                    }
                });
                builder.show();
            }
        });


        sjxm_ed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Request code 0 with KEY_TYPE 0 and the current label text; onActivityResult puts
                // the returned value back on sjxm_ed.
                startActivityForResult(new Intent(KhZzthDetailActivity.this,
                                AddSiXmActivity.class).putExtra("KEY_TYPE", 0)
                                .putExtra("KEY_VALUE", sjxm_ed.getText().toString())
                        , 0);
            }
        });

        carnum_ed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Request code 1 with KEY_TYPE 1; the result goes to carnum_ed in
                // onActivityResult.
                startActivityForResult(new Intent(KhZzthDetailActivity.this,
                                AddSiXmActivity.class).putExtra("KEY_TYPE", 1)
                                .putExtra("KEY_VALUE", sidh_ed.getText().toString())
                        , 1);
            }
        });

        address_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Plain start with no result handling here.
                startActivity(new Intent(KhZzthDetailActivity.this, ReceiveAddressListActivity.class));
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        // Checks run in order: the name and phone label first, then, only when the extra service
        // is on, the amount and then the remark; the first failure shows a toast and stops.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thfstab.getChildAt(0).isSelected()) {
                    // The displayed text must hold exactly one "/"; an empty label splits into one
                    // piece, so the confirm step is not reached until a driver has been picked.
                    if (sjxm_ed.getText().toString().split("/").length != 2) {
                        showToastShort("姓名电话有误！");
                        return;
                    }
                    //自主托运
                    if (sjwake_tv.isSelected()) {
                        // The toast names the unit currently chosen on numtip, e.g. "数量不能为空".
                        if (UtilityTool.isNull(thnum_ed.getText().toString())) {
                            showToastShort(numtip.getText().toString() + "不能为空");
                            return;
                        }
                        if (UtilityTool.isNull(thremark_ed.getText().toString())) {
                            showToastShort("请填写您的提醒备注");
                            return;
                        }
                    }
                    final Dialog confirdialog = DialogUtil.showSelfDefineViewDialogCenter(KhZzthDetailActivity.this, R.layout.dialog_addsj_confir);
                    confirdialog.show();
                    // The driver dialog is passed along so that confirming can close both dialogs
                    // together.
                    setSjTipDialog(dialog, confirdialog, arr);
                } else {//委托托运
                    if (thfstab.getChildAt(1).isSelected()) {
                    }
                }
            }

            // Fills the confirm dialog from the current inputs; its OK button starts isPopup and
            // closes both dialogs.
            private void setSjTipDialog(final Dialog dialog, final Dialog confirdialog, final String[] arr) {
                Button okBtn = (Button) confirdialog.findViewById(R.id.okBtn);
                TextView backTv = (TextView) confirdialog.findViewById(R.id.back);
                TextView sjxm_content = (TextView) confirdialog.findViewById(R.id.sjxm_content);
                TextView sjdh_content = (TextView) confirdialog.findViewById(R.id.sjdh_content);
                TextView sjcarnum = (TextView) confirdialog.findViewById(R.id.sjcarnum);
                LinearLayout ntsjserverlay = (LinearLayout) confirdialog.findViewById(R.id.ntsjserverlay);
                TextView sjthnum = (TextView) confirdialog.findViewById(R.id.sjthnum);
                TextView remark = (TextView) confirdialog.findViewById(R.id.remark);

                // Uses the tag set in onActivityResult, not the displayed text; part 1 is shown as
                // the name and part 0, passed through disstel, as the phone, and the same order is
                // used when submitting.
                final String[] temparr = sjxm_ed.getTag().toString().split("/");
                sjxm_content.setText(temparr[1]);
                sjdh_content.setText(UtilityTool.disstel(temparr[0]));
                sjcarnum.setText(carnum_ed.getText().toString());
                //自主托运
                if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ") && sjwake_tv.isSelected()) {
                    // Extra-service rows appear only on the non-"CZ" path with the toggle on,
                    // matching what addNtSj sends.
                    ntsjserverlay.setVisibility(View.VISIBLE);
                    // With "数量" the amount is shown as typed; with the weight unit, "kg" is
                    // appended, e.g. "500" becomes "500kg".
                    if (numtip.getText().toString().equals("数量"))
                        sjthnum.setText(thnum_ed.getText().toString());
                    else
                        sjthnum.setText(thnum_ed.getText().toString() + "kg");
                    remark.setText(thremark_ed.getText().toString());
                } else
                    ntsjserverlay.setVisibility(View.GONE);

                // Back closes only the confirm dialog and leaves the driver dialog open for edits.
                backTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirdialog.dismiss();
                    }
                });
                okBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The plate is read again at click time and passed on; isPopup runs
                        // asynchronously, so both dialogs close without waiting for it.
                        isPopup(temparr, carnum_ed.getText().toString(), baseName);
                        confirdialog.dismiss();
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Asks the server whether this plate needs a warning. If the answer is "Y", it shows the
     * warning dialog and submits only if the user chooses to continue; otherwise it submits at
     * once on the path chosen by baseName.
     */
    private void isPopup(final String[] temparr, String carPlateNum, final String baseName) {
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
        linkedHashMap.put("carPlateNum", carPlateNum);
        // An empty baseName is sent as "CZ", the same value the other checks treat as the default
        // path.
        linkedHashMap.put("baseName", UtilityTool.isNull(baseName) ? "CZ" : baseName);

        RequestBean req = new RequestBean();
        req.setRequestDataMap(linkedHashMap);
        req.setParseClass(PopCarMsgBean.class);
        // The parsed response is handled through RunMainThread with the status code; the success
        // branch reads the bean, and the fail branch does nothing here.
        ServerUtil.isPopup(req, new DataCallbackListener() {
            @Override
            public void processData(int stausCode, final Object paramObject) {
                RunMainThread(stausCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        PopCarMsgBean isPopupBean = (PopCarMsgBean) paramObject;
                        if (200 == isPopupBean.getCode()) {//请求成功
                            // Only the exact string "Y" counts; any other value goes straight to
                            // submission.
                            if (isPopupBean.getData().getIsPopup().equals("Y")) {
                                final Dialog confirdialog = DialogUtil.showSelfDefineViewDialogCenter(KhZzthDetailActivity.this, R.layout.dialog_car_ispop);
                                confirdialog.show();
                                setCarTipDialog(temparr, confirdialog, isPopupBean.getData().getMsg());
                            } else {
                                // Driver name is temparr[1] and phone temparr[0], in line with
                                // setSjTipDialog; the order keys come from arr.
                                if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ")) {
                                    addNtSj(temparr[1], temparr[0], carnum_ed.getText().toString(), arr[0], arr[1], arr[2]);
                                } else {
                                    addSj(temparr[1], temparr[0], carnum_ed.getText().toString(), arr[0], arr[1], arr[2]);
                                }
                            }
                        } else {
                            // A non-200 code shows the server message, and nothing is submitted.
                            showToastShort(isPopupBean.getMessage());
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
     * Fills the vehicle warning dialog with the server message; only the "continue" link submits,
     * while close and OK just dismiss.
     */
    private void setCarTipDialog(final String[] temparr, final Dialog confirdialog, String msg) {
        TextView goonwt = (TextView) confirdialog.findViewById(R.id.goonwt);
        TextView tip_content = (TextView) confirdialog.findViewById(R.id.tip_content);
        ImageView closeIv = (ImageView) confirdialog.findViewById(R.id.close);
        tip_content.setText(msg);

        // The HTML is rendered so that "继续委托" appears underlined and coloured as a link within the
        // warning text.
        goonwt.setText(Html.fromHtml("我已知晓，<u><font color='#00A0EB'>继续委托</font></u><br/>并愿意承担由此带来的，如司机车辆跑空，无法进厂等后果！"));
        goonwt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same path choice as isPopup, so the submit endpoint matches the one that fetched
                // the detail.
                if (UtilityTool.isNotNull(baseName) && !baseName.equals("CZ"))
                    addNtSj(temparr[1], temparr[0], carnum_ed.getText().toString(), arr[0], arr[1], arr[2]);
                else
                    addSj(temparr[1], temparr[0], carnum_ed.getText().toString(), arr[0], arr[1], arr[2]);
                confirdialog.dismiss();
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirdialog.dismiss();
            }
        });
        // OK behaves like close and dismisses without submitting.
        Button okBtn = (Button) confirdialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirdialog.dismiss();
            }
        });
    }

    /**
     * Submits the driver on the non-"CZ" path, including the extra-service fields when the toggle
     * is on. On a 200 reply it updates the cached driver list and moves to
     * KhYwtListDetailActivity.
     */
    private void addNtSj(final String driverName, final String tel, final String carNum, String displistNo, String orderNo, String orderItem) {
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
        linkedHashMap.put("driverName", driverName);
        linkedHashMap.put("driverPhone", tel);
        linkedHashMap.put("carPlateNum", carNum);
        linkedHashMap.put("displistNo", displistNo);
        linkedHashMap.put("orderNo", orderNo);
        linkedHashMap.put("orderItem", orderItem);

        // The toggle state decides the flag: 1 adds style, number and remark, while 0 sends the
        // flag alone.
        if (sjwake_tv.isSelected()) {
            linkedHashMap.put("isRationSend", 1);
            // Style is 1 for the count unit and 2 for the weight unit, decided by the exact label
            // text on numtip.
            linkedHashMap.put("style", numtip.getText().toString().equals("数量") ? 1 : 2);
            linkedHashMap.put("number", thnum_ed.getText().toString());
            linkedHashMap.put("remark", thremark_ed.getText().toString());
        } else
            linkedHashMap.put("isRationSend", 0);


        RequestBean req = new RequestBean();
        req.setRequestDataMap(linkedHashMap);
        req.setParseClass(CloudBaseParserBean.class);
        // Handled like the other requests: RunMainThread receives the status code, the success
        // branch checks the code inside the bean, and the fail branch is empty.
        ServerUtil.addNtsj(req, new DataCallbackListener() {
            @Override
            public void processData(int stausCode, final Object paramObject) {
                RunMainThread(stausCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        CloudBaseParserBean ordersbacklBean = (CloudBaseParserBean) paramObject;
                        if (200 == ordersbacklBean.getCode()) {//请求成功
                            // Builds an entry for the driver just submitted so it can appear in
                            // the cached list.
                            SjNameAndTelParserBean.SjNameAndTelItemParserBean item = new SjNameAndTelParserBean().new SjNameAndTelItemParserBean();
                            item.setNAME(driverName);
                            item.setAccount(tel);
                            item.setPlate_num(carNum);

                            // New drivers go to index 0, so the most recent appears first; an
                            // entry already contained is not added again, and with a null list
                            // nothing is added.
                            if (sjXmDhBean != null && !sjXmDhBean.getData().contains(item))
                                sjXmDhBean.getData().add(0, item);

                            // Written back even when sjXmDhBean is null.
                            UtilityTool.setsjXmDhBean(sjXmDhBean);

                            // Passes the original comma-joined keys, not arr, to the next screen.
                            startActivity(new Intent(KhZzthDetailActivity.this,
                                    KhYwtListDetailActivity.class).putExtra("KEY_VALUE", No_orderNo_orderItem));

                        } else {
                            showToastShort(ordersbacklBean.getMessage());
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
     * Submits the driver on the "CZ" or empty-baseName path; the same keys are sent as in addNtSj
     * but without any extra-service fields, and success is handled the same way.
     */
    private void addSj(final String driverName, final String tel, final String carNum, String displistNo, String orderNo, String orderItem) {
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
        linkedHashMap.put("driverName", driverName);
        linkedHashMap.put("driverPhone", tel);
        linkedHashMap.put("carPlateNum", carNum);
        linkedHashMap.put("displistNo", displistNo);
        linkedHashMap.put("orderNo", orderNo);
        linkedHashMap.put("orderItem", orderItem);
        linkedHashMap.put("orderItem", orderItem);


        RequestBean req = new RequestBean();
        req.setRequestDataMap(linkedHashMap);
        req.setParseClass(CloudBaseParserBean.class);
        // Goes to a different endpoint from addNtSj; the response is handled in the same way.
        ServerUtil.addsj(req, new DataCallbackListener() {
            @Override
            public void processData(int stausCode, final Object paramObject) {
                RunMainThread(stausCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        CloudBaseParserBean ordersbacklBean = (CloudBaseParserBean) paramObject;
                        if (200 == ordersbacklBean.getCode()) {//请求成功
                            SjNameAndTelParserBean.SjNameAndTelItemParserBean item = new SjNameAndTelParserBean().new SjNameAndTelItemParserBean();
                            item.setNAME(driverName);
                            item.setAccount(tel);
                            item.setPlate_num(carNum);

                            // Same list update as in addNtSj: a new driver is prepended, and an
                            // entry already contained is skipped.
                            if (sjXmDhBean != null && !sjXmDhBean.getData().contains(item))
                                sjXmDhBean.getData().add(0, item);

                            UtilityTool.setsjXmDhBean(sjXmDhBean);

                            startActivity(new Intent(KhZzthDetailActivity.this,
                                    KhYwtListDetailActivity.class).putExtra("KEY_VALUE", No_orderNo_orderItem));

                        } else {
                            showToastShort(ordersbacklBean.getMessage());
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
     * 获取发货清单详情
     */
    private void getKhWtThDetail(String displistNo, String orderNo, String orderItem) {
        // Fetches the detail on the "CZ" or empty-baseName path and passes a 200 reply to
        // refreshUI; other codes show the server message.
        showProgressDialog("正在获取...");
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
        linkedHashMap.put("displistNo", displistNo);
        linkedHashMap.put("orderNo", orderNo);
        linkedHashMap.put("orderItem", orderItem);
        RequestBean req = new RequestBean();
        req.setRequestDataMap(linkedHashMap);
        req.setParseClass(KhDwtDetailParserBean.class);
        // The parse class is the same as in getKhNtWtThDetail, so both endpoints feed the same
        // refreshUI.
        ServerUtil.getdisplistDetail(req, new DataCallbackListener() {
            @Override
            public void processData(int stausCode, final Object paramObject) {
                RunMainThread(stausCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        KhDwtDetailParserBean ordersbacklBean = (KhDwtDetailParserBean) paramObject;
                        if (200 == ordersbacklBean.getCode()) {//请求成功
                            refreshUI(ordersbacklBean);
                        } else {
                            showToastShort(ordersbacklBean.getMessage());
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
     * 获取非CZ基地的发货清单详情
     */
    private void getKhNtWtThDetail(String displistNo, String orderNo, String orderItem) {
        // Same as getKhWtThDetail except for the endpoint, chosen when baseName is non-empty and
        // not "CZ".
        showProgressDialog("正在获取...");
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
        linkedHashMap.put("displistNo", displistNo);
        linkedHashMap.put("orderNo", orderNo);
        linkedHashMap.put("orderItem", orderItem);
        RequestBean req = new RequestBean();
        req.setRequestDataMap(linkedHashMap);
        req.setParseClass(KhDwtDetailParserBean.class);
        ServerUtil.getNtdisplistDetail(req, new DataCallbackListener() {
            @Override
            public void processData(int stausCode, final Object paramObject) {
                RunMainThread(stausCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        KhDwtDetailParserBean ordersbacklBean = (KhDwtDetailParserBean) paramObject;
                        if (200 == ordersbacklBean.getCode()) {//请求成功
                            refreshUI(ordersbacklBean);
                        } else {
                            showToastShort(ordersbacklBean.getMessage());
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
     * Copies the fetched fields onto the labels, sets the header state by item state, and computes
     * weight progress; it runs only after a 200 reply.
     */
    private void refreshUI(KhDwtDetailParserBean result) {
        ddnum.setText(UtilityTool.getString(result.getData().getDisplist().getOrderNo()));
        fhtzd_content.setText(UtilityTool.getString(result.getData().getDisplist().getDisplistNo()));
        xsbm_content.setText(UtilityTool.getString(result.getData().getDisplist().getSaleOffice()));
        // Type name and spec number are joined with no separator.
        spmc_content.setText(UtilityTool.getString(result.getData().getDisplist().getProdTypeName()) + UtilityTool.getString(result.getData().getDisplist().getProdSpecNo()));
        // Built as width*thick*length followed by "L", e.g. "1250*2.0*3000L".
        gg_content.setText(UtilityTool.getString(result.getData().getDisplist().getWidth()) + "*" + UtilityTool.getString(result.getData().getDisplist().getThick()) + "*" + UtilityTool.getString(result.getData().getDisplist().getLength()) + "L");
        sl_content.setText(UtilityTool.getString(result.getData().getDisplist().getQty()));
        // The weight is converted by getKg2T and then given the tonne suffix.
        dw_content.setText(UtilityTool.getString(UtilityTool.getKg2T(result.getData().getDisplist().getWgt())) + "吨");
        thjz_content.setText(UtilityTool.getString(result.getData().getDisplist().getDispValidDate()));
        mf_content.setText(UtilityTool.getString(result.getData().getDisplist().getCustName()));
        seller_content.setText(UtilityTool.getString(result.getData().getDisplist().getCompName()));

        // State "0" and state "2" both lock the header and clear the next-step hint; any other
        // state opens the driver dialog at once through the header's click listener.
        if (result.getData().getDisplist().getState().equals("0")) {
            dwt_lay.setEnabled(false);
            dwt_tip.setText("已取消");
            next_tip.setText("");
        } else if (result.getData().getDisplist().getState().equals("2")) {
            dwt_lay.setEnabled(false);
            dwt_tip.setText("已完成");
            next_tip.setText("");
        } else {
            dwt_lay.performClick();
        }

        //拼接提货进度详情
        if (UtilityTool.isNotNull(result.getData().getDisplist().getWgt())) {
            // Skipped entirely when the weight is empty, which leaves the progress label and bar
            // unchanged.
            float countWgt = Float.valueOf(result.getData().getDisplist().getWgt());//总量
            // An empty taken amount counts as 0; otherwise it is multiplied by 1000 before being
            // compared with the total.
            float sentWgt = UtilityTool.isNull(result.getData().getDisplist().getSentWgt()) ? 0 : Float.valueOf(result.getData().getDisplist().getSentWgt()) * 1000; //已提货量
            // For example, total "5000" and taken "2" give sentWgt 2000 and syWgt 3000.
            float syWgt = countWgt - sentWgt;//剩余量

            progress_tv.setText(String.format("提货吨位：%s吨（当前已提货%s吨，余量：%s吨）",
                    UtilityTool.getKg2T(String.valueOf(countWgt)), UtilityTool.getKg2T(String.valueOf(sentWgt)), UtilityTool.getKg2T(String.valueOf(syWgt))));

            // With those numbers the progress is (2000 / 5000) * 100 = 40, truncated to an int.
            mPageLoadingProgressBar.setProgress((int) ((sentWgt / countWgt) * 100));//设置进度
        }
    }

    /**
     * Takes results from the two AddSiXmActivity launches in setTipDialog; code 0 carries a driver
     * value, code 1 a plate, and anything else is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // The label shows the value after disstel, while the tag keeps the raw value that
            // setSjTipDialog later splits on "/".
            sjxm_ed.setText(UtilityTool.disstel(data.getStringExtra("KEY_VALUE")));
            sjxm_ed.setTag(data.getStringExtra("KEY_VALUE"));
        } else if (requestCode == 1 && resultCode == RESULT_OK)
            carnum_ed.setText(data.getStringExtra("KEY_VALUE"));
    }
}
