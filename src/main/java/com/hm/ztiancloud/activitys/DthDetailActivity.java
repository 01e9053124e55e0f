/*
 * Shows the detail of one pickup record and lets the user follow or cancel it. The record id comes
 * from the "KEY_ID" extra. A non-empty "BaseName" extra routes the fetch and the delete to the Nt
 * endpoints instead of the plain ones. Each fetch that succeeds stores its parsed bean in result,
 * and refreshUI fills the text views, the tonnage progress bar and the two status labels from it.
 * Tapping the status area opens either a process dialog or a contact-driver dialog. While the
 * process dialog is open, handler and runnable keep re-fetching until it is dismissed or the
 * activity is destroyed. Cancelling a pickup through delete or Ntdelete sets RESULT_OK and closes
 * the page.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MyThLcDataAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.KhFhDetailParserBean;
import com.hm.ztiancloud.domains.ProgressParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * 具体里送货的页面
 */
public class DthDetailActivity extends BasicActivity {
    /**
     * dwt_tip holds the current status text, which setThlcDialog also copies into the process
     * dialog's tip.
     */
    private TextView dwt_tip, next_tip, progress_tv;// 待提货--
    /**
     * Holds the last fetched detail. Each fetch replaces it before its code is checked, so a
     * non-200 reply also becomes result.
     */
    private KhFhDetailParserBean result;
    private RelativeLayout dth_lay;
    /**
     * Created in initData and used only to schedule runnable.
     */
    private MyHandler handler;
    private String id;
    /**
     * Any non-empty value selects the Nt fetch and delete endpoints.
     */
    private String baseName;
    private TextView ddnum, spmc_content,
            gg_content, sl_content, dw_content, thjz_content, thdz_content,
            thck_content, sjxm_content, sjdh_content, carnum_content,
            buy_content, buyerdz_content, buyerxm_content, buyerdh_content, fhtzd_content;
    /**
     * Re-fetches the detail with the same endpoint choice as initView; it is queued only while the
     * process dialog is showing.
     */
    private Runnable runnable;
    private ProgressBar mPageLoadingProgressBar;
    /**
     * True while the process dialog is open. It makes refreshUI push new data into adapter and
     * queue the next refresh.
     */
    private boolean thzDiakogshow = false;
    /**
     * Stays null until the first process dialog is built. refreshUI touches it only when
     * thzDiakogshow is true, and that flag is set on the same click that creates the adapter.
     */
    private MyThLcDataAdapter adapter = null;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dth_detail);
        showBack();// 显示返回箭头
        dth_lay = (RelativeLayout) findViewById(R.id.dth_lay);
        ddnum = (TextView) findViewById(R.id.ddnum);
        spmc_content = (TextView) findViewById(R.id.spmc_content);
        gg_content = (TextView) findViewById(R.id.gg_content);
        sl_content = (TextView) findViewById(R.id.sl_content);
        dw_content = (TextView) findViewById(R.id.dw_content);
        thdz_content = (TextView) findViewById(R.id.thdz_content);
        thjz_content = (TextView) findViewById(R.id.thjz_content);
        thck_content = (TextView) findViewById(R.id.thck_content);

        sjxm_content = (TextView) findViewById(R.id.sjxm_content);
        sjdh_content = (TextView) findViewById(R.id.sjdh_content);
        carnum_content = (TextView) findViewById(R.id.carnum_content);
        buy_content = (TextView) findViewById(R.id.buy_content);
        buyerdz_content = (TextView) findViewById(R.id.buyerdz_content);
        buyerxm_content = (TextView) findViewById(R.id.buyerxm_content);
        buyerdh_content = (TextView) findViewById(R.id.buyerdh_content);
        progress_tv = (TextView) findViewById(R.id.progress_tv);
        dwt_tip = (TextView) findViewById(R.id.dwt_tip);// 待提货,等待出厂,
        next_tip = (TextView) findViewById(R.id.next_tip);// 准备进厂;准备出厂
        // The id is sent as "id" on every detail fetch. baseName only picks the endpoint.
        id = getIntent().getStringExtra("KEY_ID");
        baseName = getIntent().getStringExtra("BaseName");

        // A non-empty baseName means the Nt variant is fetched; otherwise the plain detail
        // endpoint is used.
        if (UtilityTool.isNotNull(baseName)) {
            getNtKhzzThDetail(id);
        } else {
            getKhzzThDetail(id);
        }
        // refreshUI writes to mPageLoadingProgressBar, so this lookup has to be done before the
        // first fetch response is handled.
        initProgressBar();
    }

    /**
     * 初始化进度条
     */
    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // With a maximum of 100, the value passed to setProgress in refreshUI is a whole
        // percentage.
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(this.getResources()
                .getDrawable(R.drawable.color_greenprogressbar));
    }

    @Override
    protected void initData() {
        // With neither makecard main nor makecard sub data, a lading bill state of 2 or more opens
        // the process dialog. For example, state "3" opens the process dialog and state "1" opens
        // the contact-driver dialog. Any makecard data always opens the process dialog.
        dth_lay.setOnClickListener(new View.OnClickListener() {// 提货流程

            @Override
            public void onClick(View view) {
                if (result.getData().getMakecardMain() == null && result.getData().getMakecardSub() == null) {
                    // The lading bill state arrives as a string and is parsed with Integer.valueOf
                    // before it is compared.
                    if (null != result.getData().getLadingBill() && Integer.valueOf(result.getData().getLadingBill().getState()) >= 2) {
                        Dialog dialog = DialogUtil.showSelfDefineViewDialog(DthDetailActivity.this, R.layout.thz_pop);
                        dialog.show();
                        // The flag is raised before setThlcDialog schedules the first refresh, so
                        // that refresh's refreshUI call keeps the polling going.
                        thzDiakogshow = true;
                        setThlcDialog(dialog);
                    } else {
                        Dialog dialog = DialogUtil.showSelfDefineViewDialog(DthDetailActivity.this, R.layout.khgodth_pop);//新订单
                        dialog.show();
                        setTipDialog(dialog);
                    }
                } else {
                    Dialog dialog = DialogUtil.showSelfDefineViewDialog(DthDetailActivity.this, R.layout.thz_pop);
                    dialog.show();
                    thzDiakogshow = true;
                    setThlcDialog(dialog);
                }

            }
        });

        // The handler keeps only a weak reference to this activity. The runnable itself still
        // captures the activity, which is why onDestroy removes it.
        handler = new MyHandler(this);
        // The runnable re-checks baseName on each run and calls the same fetch that initView
        // chose.
        runnable = new Runnable() {

            @Override
            public void run() {
                if (UtilityTool.isNotNull(baseName)) {
                    getNtKhzzThDetail(id);
                } else {
                    getKhzzThDetail(id);
                }
            }
        };
    }

    /**
     * 提货流程Dialog
     */

    private void setThlcDialog(final Dialog dialog) {
        // A new adapter is built from the current result each time the dialog opens, and the
        // dialog tip mirrors dwt_tip.
        TextView tipTv = (TextView) dialog.findViewById(R.id.thfs_tip);// 不同的提示信息
        ImageView closeIv = (ImageView) dialog.findViewById(R.id.close);// 关闭按钮
        ListView listview = (ListView) dialog.findViewById(R.id.listview);
        adapter = new MyThLcDataAdapter(result);
        listview.setAdapter(adapter);

        closeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Closing with the icon clears the flag here. The dismiss listener below clears it
                // again for every other way the dialog goes away.
                thzDiakogshow = false;
            }
        });
        tipTv.setText(dwt_tip.getText().toString());
        // Any refresh already queued is removed first, so only one is pending. The first refresh
        // comes after 5 seconds, and refreshUI queues each later one after 10 seconds.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
        // Any dismissal, including back or outside touch, cancels the queued refresh and clears
        // thzDiakogshow.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                thzDiakogshow = false;
                handler.removeCallbacks(runnable);
            }
        });

    }

    /**
     * 提交申请Dialog
     */
    private void setTipDialog(final Dialog dialog) {
        // Wires the contact-driver dialog: chat with the driver, call the driver, close, or tap
        // the tip text to reach the cancel confirmation.
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        Button callBtn = (Button) dialog.findViewById(R.id.callBtn);// 其他方式
        TextView tipTv = (TextView) dialog.findViewById(R.id.tip_Tv);
        ImageView closeIv = (ImageView) dialog.findViewById(R.id.close);
        tipTv.setText(Html
                .fromHtml("<font color='#666666'>如果您的司机长时间未接单, 或开单信息填写有误，</font><br/>您可以选择<font color='#00A0EB'>取消当前提货单</font>"));

        closeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {// 去联系司机

            @Override
            public void onClick(View v) {
                // Chat is attempted only when the driver, its driverExt and a non-empty driverExt
                // id are all present. Otherwise a toast explains the driver cannot chat.
                if (result.getData() != null && result.getData().getDriver() != null && result.getData().getDriver().getDriverExt() != null
                        && UtilityTool.isNotNull(result.getData().getDriver().getDriverExt().getId())) {
                    getOneConversation(result.getData().getDriver().getDriverExt().getId());
                } else {
                    showToastShort("司机暂时不能聊天");
                }
            }
        });
        callBtn.setOnClickListener(new View.OnClickListener() {// 拨打电话

            @Override
            public void onClick(View v) {
                // The driver's account is used as the phone number, the same value refreshUI shows
                // as the driver phone.
                UtilityTool.callPhone(DthDetailActivity.this, result.getData().getDriver().getCustUser().getAccount());
            }
        });

        tipTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A second, centred dialog asks for confirmation before the lading bill is
                // cancelled.
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(DthDetailActivity.this, R.layout.dialog_cancle_th);
                dialog.show();
                setCancleThDialog(dialog);
            }
        });
    }

    /**
     * 获取聊天对象
     */

    private void getOneConversation(String UserId) {

        // The user id is not used; the method only shows a toast.
        showToastShort("聊天模块不可用");
    }

    /**
     * 取消当前流程Dialog
     */
    private void setCancleThDialog(final Dialog dialog) {
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        ImageView closeIv = (ImageView) dialog.findViewById(R.id.close);

        // The confirmation dialog is dismissed before the request is sent. Nothing is sent when
        // result, its data or its lading bill is null. The lading bill id goes to Ntdelete or
        // delete, chosen by baseName.
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (result != null && result.getData() != null) {// 删除当前正在的提货
                    if (result.getData().getLadingBill() != null) {
                        if (UtilityTool.isNotNull(baseName)) {
                            Ntdelete(result.getData().getLadingBill().getId());
                        } else {
                            delete(result.getData().getLadingBill().getId());
                        }
                    }
                }
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getKhzzThDetail(String id) {
        // Sends {"id": id} and parses the reply as KhFhDetailParserBean. On code 200 the screen is
        // redrawn; any other code shows the server message. fail leaves the screen and result as
        // they are.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("id", id);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(KhFhDetailParserBean.class);
        ServerUtil.KhFhDetail(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int statusCode, final Object paramObject) {

                RunMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        result = (KhFhDetailParserBean) paramObject;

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
     * 结构化后的客户端查看详情
     */
    private void getNtKhzzThDetail(String id) {
        // Same request shape and handling as getKhzzThDetail, but sent to the KhNtFhDetail
        // endpoint.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("id", id);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(KhFhDetailParserBean.class);
        ServerUtil.KhNtFhDetail(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int statusCode, final Object paramObject) {

                RunMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        result = (KhFhDetailParserBean) paramObject;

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
     * 删除当前
     *
     * @param id
     */
    private void delete(String id) {
        // A progress dialog is shown while the request runs. The lading bill id is sent under the
        // key "ladingBillId".
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("ladingBillId", id);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.delete(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int statusCode, final Object paramObject) {

                RunMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        CloudBaseParserBean basebean = (CloudBaseParserBean) paramObject;
                        // On code 200 the launching activity receives RESULT_OK and this page
                        // closes. Otherwise the server message is shown and the page stays open.
                        if (200 == basebean.getCode()) {
                            setResult(RESULT_OK);
                            back();
                        } else {
                            showToastShort(basebean.getMessage());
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
     * 结构化以后的删除当前提货流程
     *
     * @param id
     */
    private void Ntdelete(String id) {
        // Same flow as delete, against the Ntdelete endpoint.
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("ladingBillId", id);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.Ntdelete(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int statusCode, final Object paramObject) {

                RunMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        CloudBaseParserBean basebean = (CloudBaseParserBean) paramObject;
                        // Success is handled exactly as in delete: RESULT_OK and back on 200,
                        // otherwise the server message.
                        if (200 == basebean.getCode()) {
                            setResult(RESULT_OK);
                            back();
                        } else {
                            showToastShort(basebean.getMessage());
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
     * 刷新ui
     */
    private void refreshUI(final KhFhDetailParserBean result) {
        // Fills the order fields from displist, the driver fields from driver.custUser and the
        // plate number from car, each passed through UtilityTool.getString.
        ddnum.setText(UtilityTool.getString(result.getData().getDisplist().getDisplistNo()));
        spmc_content.setText(UtilityTool.getString(result.getData().getDisplist().getProdTypeName()));// 产品名称
        gg_content.setText(UtilityTool.getString(result.getData().getDisplist().getSizeMsg()));// 规格
        sl_content.setText(UtilityTool.getString(result.getData().getDisplist().getQty()));// 数量
        thdz_content.setText(UtilityTool.getString(result.getData().getBjAddr()));// 提货地址
        // The raw weight is run through getKg2T, and the tonne suffix is added here rather than by
        // the helper.
        dw_content.setText(UtilityTool.getString(UtilityTool.getKg2T(result.getData().getDisplist().getWgt()))
                + "吨");// 吨位
        thjz_content.setText(UtilityTool.getString(result.getData().getDisplist().getDispValidDate()));// 提货截止日期
        thck_content.setText(UtilityTool.getString(result.getData().getDisplist().getDispLocNoName()));// 提货仓库

        sjxm_content.setText(UtilityTool.getString(result.getData().getDriver().getCustUser().getName()));// 司机名称
        sjdh_content.setText(UtilityTool.getString(result.getData().getDriver().getCustUser().getAccount()));// 司机电话
        carnum_content.setText(UtilityTool.getString(result.getData().getCar().getPlateNum()));// 车牌号

        buy_content.setText(UtilityTool.getString(result.getData().getDisplist().getCustName()));// 买家

        // Works out progress only when a total weight is present. The total is used as given,
        // while sentWgt is multiplied by 1000 first. For example, wgt "10000" and sentWgt "4" give
        // yiti 4000, a remainder of 6000 and a bar at (int)(4000/10000*100) = 40. An empty sentWgt
        // counts as 0 picked up.
        if (UtilityTool.isNotNull(result.getData().getDisplist().getWgt())) {
            float weight = Float.valueOf(result.getData().getDisplist().getWgt());
            float yiti;
            if (UtilityTool.isNull(result.getData().getDisplist().getSentWgt())) {
                yiti = 0;
            } else {
                // 已提货量以吨给出，换算成千克
                yiti = Float.valueOf(result.getData().getDisplist().getSentWgt()) * 1000;
            }
            float yuliang = weight - yiti;
            progress_tv.setText(String.format("提货吨位：%s吨（当前已提货%s吨，余量：%s吨）", UtilityTool.getKg2T(String.valueOf(weight)),
                    UtilityTool.getKg2T(String.valueOf(yiti)), UtilityTool.getKg2T(String.valueOf(yuliang))));
            // The float division is cast to int, so a fraction is truncated; for example, 33.9
            // shows as 33. A total of 0 with nothing picked up gives NaN, which casts to 0.
            mPageLoadingProgressBar.setProgress((int) (yiti / weight * 100));
        }

        // Makecard data takes priority over the lading bill state. The steps are read differently
        // for isBound values "1" or "2" than for any other value. If no branch matches, both
        // labels keep their previous text.
        if (result.getData().getMakecardMain() != null) {

            // Non-bound flow. Main state 1 with sub status below 3 means "go to warehouse", status
            // 3 means "wait for shipment", and status 4 or main state 3 means "prepare to leave".
            // Main state 2 means finished.
            if (!result.getData().getDisplist().getIsBound().equals("1") && !result.getData().getDisplist().getIsBound().equals("2")) {
                if (result.getData().getMakecardMain().getState() == 0) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：准备进厂");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub().getStatus() < 3) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：前往仓库");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub().getStatus() == 3) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：等待发货");
                } else if ((result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub().getStatus() == 4)
                        || (result.getData().getMakecardMain().getState() == 3)) {// 出厂
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：准备出厂");
                } else if (result.getData().getMakecardMain().getState() == 2) {
                    dwt_tip.setText("提货完成");
                    next_tip.setText("已出厂");
                }
            } else {
                // Bound flow. Main state 1 with sub status 1, 4 or 5 points to weighing, 2 to the
                // warehouse, 3 to waiting for shipment and 6 to leaving. Here main state 3 is
                // shown as finished.
                if (result.getData().getMakecardMain().getState() == 0) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：准备进厂");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub().getStatus() == 1) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：前去称重");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub().getStatus() == 2) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：前去仓库");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub().getStatus() == 3) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：等待发货");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub().getStatus() == 4) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：前去称重");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub().getStatus() == 5) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：前去称重");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub().getStatus() == 6) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：准备出厂");
                } else if (result.getData().getMakecardMain().getState() == 2) {
                    dwt_tip.setText("提货完成");
                    next_tip.setText("已出厂");
                } else if (result.getData().getMakecardMain().getState() == 3) {
                    dwt_tip.setText("提货完成");
                    next_tip.setText("准备出厂");
                }
            }
        } else if (result.getData().getLadingBill() != null && Integer.valueOf(result.getData().getLadingBill().getState()) >= 2) {
            dwt_tip.setText("已完成");
            next_tip.setText("查看详情");
        } else {
            dwt_tip.setText("待提货");
            next_tip.setText("下一步：等待司机接单");
        }
        // This closes the polling loop: runnable, then fetch, then a successful Success, then
        // refreshUI, then the next run in 10 seconds. A fetch that fails or returns a non-200 code
        // never reaches this point, so no further refresh is queued after it.
        if (thzDiakogshow) {
            adapter.setDetailParserBean(result);
            adapter.notifyDataSetChanged();
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 10000);
        }
    }

    /**
     * 获取客户确认后的进度
     */
    private void getProcessForCust(String lbId) {
        // Posts {"lbId": lbId} and parses a ProgressParserBean. A null bean or a non-200 code
        // produces a toast. A 200 reply changes nothing on screen.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("lbId", lbId);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(ProgressParserBean.class);
        ServerUtil.getProcessForCust(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int statusCode, final Object paramObject) {

                RunMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        ProgressParserBean resultbean = (ProgressParserBean) paramObject;
                        if (resultbean == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 != resultbean.getCode()) {
                            showToastShort(resultbean.getMessage());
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
     * 更新司机的信息
     */
    private void updateSj(String driverName, String carPlateNum, String driverPhone) {
        // Builds the update from the loaded result: car id, order number, displist number and
        // order item, plus the three new driver values. result must already hold data before this
        // is called.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("id", result.getData().getCar().getId());
        map.put("orderNo", result.getData().getDisplist().getOrderNo());
        map.put("displistNo", result.getData().getDisplist().getDisplistNo());
        map.put("orderItem", result.getData().getDisplist().getOrderItem());
        map.put("driverName", driverName);
        map.put("carPlateNum", carPlateNum);
        map.put("driverPhone", driverPhone);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.updateSj(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int statusCode, final Object paramObject) {

                RunMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        // A 200 reply only passes silently; the screen is not redrawn with the new
                        // driver values.
                        CloudBaseParserBean resultbean = (CloudBaseParserBean) paramObject;
                        if (resultbean == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 != resultbean.getCode()) {
                            showToastShort(resultbean.getMessage());
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // handler is assigned only in initData, so it can still be null here. Removing runnable
        // stops any queued refresh from running after the activity is gone.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * Static, so the handler holds no implicit reference to the activity; it reaches the activity
     * only through the weak reference.
     */
    private static class MyHandler extends Handler {

        private WeakReference<DthDetailActivity> activity;

        public MyHandler(DthDetailActivity activity) {
            this.activity = new WeakReference<DthDetailActivity>(activity);
        }

        /**
         * Runnables queued with postDelayed are run through their own callback and never reach
         * this method. Only Message objects sent to this handler would arrive here.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DthDetailActivity theActivity = activity.get();
        }
    }

}
