/*
 * Shows the pickup detail for one customer order, identified by the KEY_ID intent extra. It loads
 * a KhFhDetailParserBean from the server, fills the text views and a weight progress bar, and
 * derives a status line and next-step hint from the make-card and lading-bill states. Tapping the
 * status row opens one of two dialogs: a tip dialog to contact, call or cancel, or a progress
 * dialog backed by MyThLcDataAdapter. While the progress dialog is open, thzDiakogshow stays true
 * and the handler re-runs the detail request: first after 5 seconds, then 10 seconds after each
 * refresh, until the dialog is dismissed or the activity is destroyed.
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
 * 客户开单  提货明细
 *
 */
public class CompanyDthDetailActivity extends BasicActivity {
    /**
     * Latest detail response, read by refreshUI, the click handlers, the dialogs and updateSj. It
     * is assigned on every successful callback before its code is checked, so it can hold a
     * non-200 response whose getData() is null.
     */
    private KhFhDetailParserBean result;
    private TextView ddnum;
    private TextView spmc_content;
    private TextView gg_content;
    private TextView sl_content;
    private TextView dw_content;
    private TextView thjz_content;
    private TextView thdz_content;
    private TextView thck_content;
    private TextView sjxm_content;
    private TextView sjdh_content;
    private TextView carnum_content;
    private TextView buy_content;
    private TextView buyerdz_content;
    private TextView buyerxm_content;
    private TextView buyerdh_content;
    private RelativeLayout dth_lay;
    private TextView progress_tv;
    private TextView dwt_tip;
    private TextView next_tip;
    private ProgressBar mPageLoadingProgressBar;
    private TextView fhtzd_content;
    /**
     * True only while the progress dialog (thz_pop) is open. refreshUI checks it to decide whether
     * to update the adapter and schedule the next poll, so it must be cleared on every dismissal
     * path.
     */
    private boolean thzDiakogshow = false;
    /**
     * Created by setThlcDialog and only touched by refreshUI while thzDiakogshow is true, so it is
     * non-null whenever refreshUI uses it.
     */
    private MyThLcDataAdapter adapter = null;
    /**
     * Used only as a scheduler for runnable via postDelayed and removeCallbacks. Posted runnables
     * run directly and do not pass through handleMessage.
     */
    private MyHandler handler;
    /**
     * Re-requests the detail for the same id; the Success path ends in refreshUI, which re-posts
     * this runnable while the progress dialog is showing, forming the polling loop.
     */
    private Runnable runnable;
    /**
     * Order id from the intent, reused by every refresh and sent as both the detail "id" and the
     * progress "lbId".
     */
    private String id;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dth_detail);
        showBack();
        dth_lay = findViewById(R.id.dth_lay);
        ddnum = findViewById(R.id.ddnum);
        spmc_content = findViewById(R.id.spmc_content);
        gg_content = findViewById(R.id.gg_content);
        sl_content = findViewById(R.id.sl_content);
        dw_content = findViewById(R.id.dw_content);
        thjz_content = findViewById(R.id.thjz_content);
        thdz_content = findViewById(R.id.thdz_content);
        thck_content = findViewById(R.id.thck_content);
        sjxm_content = findViewById(R.id.sjxm_content);
        sjdh_content = findViewById(R.id.sjdh_content);
        carnum_content = findViewById(R.id.carnum_content);
        buy_content = findViewById(R.id.buy_content);
        buyerdz_content = findViewById(R.id.buyerdz_content);
        buyerxm_content = findViewById(R.id.buyerxm_content);
        buyerdh_content = findViewById(R.id.buyerdh_content);
        progress_tv = findViewById(R.id.progress_tv);
        dwt_tip = findViewById(R.id.dwt_tip);
        next_tip = findViewById(R.id.next_tip);
        // The first load starts here; its response later calls refreshUI, which writes to
        // mPageLoadingProgressBar, set up in initProgressBar just below.
        id = getIntent().getStringExtra("KEY_ID");
        getKhzzThDetail(id);
        initProgressBar();
    }

    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        mPageLoadingProgressBar.setMax(100);
        // Max of 100 matches refreshUI, which sets progress as the sent share of the total weight
        // times 100.
        mPageLoadingProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_greenprogressbar));
    }

    @Override
    protected void initData() {
        dth_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a response with data has arrived, since result stays null
                // until the first callback and may hold an error response afterward.
                if (result == null || result.getData() == null) {
                    return;
                }
                if (result.getData().getMakecardMain() == null && result.getData().getMakecardSub() == null) {
                    // With no make-card records, the lading bill decides the dialog: missing, or
                    // state below 2, gives the tip dialog with contact, call and cancel; state 2
                    // or higher gives the progress dialog. getState() must parse as a decimal
                    // integer for Integer.valueOf. Example: state "1" opens khgodth_pop, "2" opens
                    // thz_pop.
                    if (result.getData().getLadingBill() == null || Integer.valueOf(result.getData().getLadingBill().getState()) < 2) {//车队未接单
                        Dialog dialog = DialogUtil.showSelfDefineViewDialog(CompanyDthDetailActivity.this, R.layout.khgodth_pop);
                        dialog.show();
                        setTipDialog(dialog);
                    } else {
                        Dialog dialog = DialogUtil.showSelfDefineViewDialog(CompanyDthDetailActivity.this, R.layout.thz_pop);
                        dialog.show();
                        // Set before setThlcDialog schedules the first refresh, so the refreshUI
                        // that answers it keeps polling.
                        thzDiakogshow = true;
                        setThlcDialog(dialog);
                    }
                } else {
                    // Any make-card record, main or sub, means pickup has begun, so the progress
                    // dialog is shown regardless of the lading-bill state.
                    Dialog dialog = DialogUtil.showSelfDefineViewDialog(CompanyDthDetailActivity.this, R.layout.thz_pop);
                    dialog.show();
                    thzDiakogshow = true;
                    setThlcDialog(dialog);
                }
            }
        });
        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread, so the posted refresh runs on the UI thread. The weak reference keeps the
        // handler object itself from pinning the activity.
        handler = new MyHandler(this);
        runnable = new Runnable() {
            @Override
            public void run() {
                getKhzzThDetail(id);
            }
        };
    }

    private void setThlcDialog(final Dialog dialog) {
        TextView thfs_tip = dialog.findViewById(R.id.thfs_tip);
        ImageView close = dialog.findViewById(R.id.close);
        ListView listview = dialog.findViewById(R.id.listview);
        // The adapter starts from the current result; later refreshes swap the bean in through
        // setDetailParserBean rather than rebuilding the list.
        adapter = new MyThLcDataAdapter(result);
        listview.setAdapter(adapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                thzDiakogshow = false;
            }
        });
        // Copies the status text once; later refreshes update the list but not this label.
        thfs_tip.setText(dwt_tip.getText().toString());
        // Removing first ensures at most one refresh is pending even if the dialog is opened again
        // before the previous post fires. The first poll comes after 5 seconds; refreshUI spaces
        // later ones 10 seconds apart.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
        // Dismissing by any route cancels the pending refresh and clears thzDiakogshow.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                thzDiakogshow = false;
                handler.removeCallbacks(runnable);
            }
        });
    }


    private void setTipDialog(final Dialog dialog) {
        ImageView close = dialog.findViewById(R.id.close);
        Button okBtn = dialog.findViewById(R.id.okBtn);
        Button callBtn = dialog.findViewById(R.id.callBtn);
        TextView tip_Tv = dialog.findViewById(R.id.tip_Tv);
        // Grey explanation line plus a blue "cancel current lading bill" phrase; the whole
        // TextView is clickable (see below) and opens the cancel confirmation.
        tip_Tv.setText(Html.fromHtml("<font color='#666666'>如果您的司机长时间未接单, 或开单信息填写有误，</font><br/>您可以选择" + "<font color='#00A0EB'>" + "取消当前提货单" + "</font>"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //联系司机
                if (result.getData() != null && result.getData().getDriver() != null
                        && result.getData().getDriver().getDriverExt() != null
                        && UtilityTool.isNotNull(result.getData().getDriver().getDriverExt().getId())) {
                    // Chat is offered only when the driver extension record has a non-empty id
                    // according to UtilityTool.isNotNull; every other case shows the "driver can't
                    // chat yet" toast.
                    getOneConversation(result.getData().getDriver().getDriverExt().getId());
                } else {
                    showToastShort("司机暂时不能聊天");
                }
            }
        });
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on getData() and getDriver() being non-null; only the customer user is
                // checked, and its account is what gets dialed.
                if (result.getData().getDriver().getCustUser() != null) {
                    UtilityTool.callPhone(CompanyDthDetailActivity.this, result.getData()
                            .getDriver().getCustUser().getAccount());
                } else {
                    showToastShort("数据异常");
                }
            }
        });
        tip_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a centered confirmation dialog on top of the tip dialog, which stays open
                // underneath.
                Dialog dialog1 = DialogUtil.showSelfDefineViewDialogCenter(CompanyDthDetailActivity.this, R.layout
                        .dialog_cancle_th);
                dialog1.show();
                setCancleThDialog(dialog1);
            }
        });
    }

    private void setCancleThDialog(final Dialog dialog) {
        Button okBtn = dialog.findViewById(R.id.okBtn);
        ImageView close = dialog.findViewById(R.id.close);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The confirmation dialog is dismissed first. Without a lading bill there is no id
                // to delete, so the tap just closes the dialog.
                if (result != null && result.getData() != null && result.getData().getLadingBill() != null) {
                    delete(result.getData().getLadingBill().getId());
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
     * 删除提货单
     *
     * @param id
     */
    private void delete(String id) {
        // Sends the lading bill id as "ladingBillId". On a 200 response the activity returns
        // RESULT_OK to its caller and closes; any other code shows the server message and the
        // screen stays as it is.
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("ladingBillId", id);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.Serverdelete(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int code, final Object paramObject) {
                RunMainThread(code, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean object = (CloudBaseParserBean) paramObject;
                        if (200 == object.getCode()) {
                            setResult(RESULT_OK);
                            back();
                        } else {
                            showToastShort(object.getMessage());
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
     * 数据回显
     *
     * @param result
     */
    private void refreshUI(KhFhDetailParserBean result) {
        // Assumes the response carries displist, driver and car objects; each value goes through
        // UtilityTool.getString before display.
        ddnum.setText(UtilityTool.getString(result.getData().getDisplist().getDisplistNo()));
        spmc_content.setText(UtilityTool.getString(result.getData().getDisplist().getProdTypeName()));
        gg_content.setText(UtilityTool.getString(result.getData().getDisplist().getWidth()) + "*" + UtilityTool.getString(result
                .getData().getDisplist().getThick()) + "*" + UtilityTool.getString(result.getData().getDisplist().getLength()) + "L");
        sl_content.setText(UtilityTool.getString(result.getData().getDisplist().getQty()));
        // The weight is converted by UtilityTool.getKg2T and shown with a ton suffix.
        dw_content.setText(UtilityTool.getString(UtilityTool.getKg2T(result.getData().getDisplist().getWgt())) + "吨");
        thjz_content.setText(UtilityTool.getString(result.getData().getDisplist().getDispValidDate()));
        thck_content.setText(UtilityTool.getString(result.getData().getDisplist().getDispLocNoName()));
        // Without a customer user on the driver, both driver name and phone show "~".
        if (result.getData().getDriver().getCustUser() != null) {
            sjxm_content.setText(UtilityTool.getString(result.getData().getDriver().getCustUser().getName()));
            sjdh_content.setText(UtilityTool.getString(result.getData().getDriver().getCustUser().getAccount()));
        } else {
            sjxm_content.setText("~");
            sjdh_content.setText("~");
        }
        carnum_content.setText(UtilityTool.getString(result.getData().getCar().getPlateNum()));
        buy_content.setText(UtilityTool.getString(result.getData().getDisplist().getCustName()));
        if (UtilityTool.isNotNull(result.getData().getDisplist().getWgt())) {
            float wgt = Float.valueOf(result.getData().getDisplist().getWgt());//吨位
            // Sent weight is scaled by 1000 before being compared with the total, and an empty
            // sentWgt counts as 0. Example: wgt "5000" and sentWgt "2" give tdw 2000, remainder
            // 3000, and the bar at (2000/5000)*100 = 40.
            float tdw = UtilityTool.isNull(result.getData().getDisplist().getSentWgt()) ? 0f : Float.valueOf(result.getData().getDisplist().getSentWgt()) * 1000f;//已提货
            float yl = wgt - tdw;//余量
            // All three figures pass through getKg2T for the label, while the progress bar uses
            // the unconverted floats.
            progress_tv.setText(String.format("提货吨位：%s吨（当前已提货%s吨，余量：%s吨）", UtilityTool.getKg2T
                    (String.valueOf(wgt)), UtilityTool.getKg2T(String.valueOf(tdw)), UtilityTool.getKg2T(String
                    .valueOf(yl))));
            mPageLoadingProgressBar.setProgress((int) ((tdw / wgt) * 100));
        }
        if (result.getData().getMakecardMain() != null) {
            // isBound decides which step table applies. Values other than "1" and "2" use the
            // shorter table here; "1" or "2" use the table with weighing steps below.
            if (!result.getData().getDisplist().getIsBound().equals("1") && !result.getData().getDisplist()
                    .getIsBound().equals("2")) {
                // makecardMain state 0 means the truck has not entered; state 1 steps are refined
                // by makecardSub status, which must be present then. Example: state 1 with status
                // 2 gives "next: go to warehouse".
                if (result.getData().getMakecardMain().getState() == 0) {//提货中
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：准备进厂");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub()
                        .getStatus() < 3) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：前往仓库");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub()
                        .getStatus() == 3) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：等待发货");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub()
                        .getStatus() == 4 || result.getData().getMakecardMain().getState() == 3) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：准备出厂");
                } else if (result.getData().getMakecardMain().getState() == 2) {
                    dwt_tip.setText("提货完成");
                    next_tip.setText("已出厂");
                }
            } else {
                if (result.getData().getMakecardMain().getState() == 0) {//提货中
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：准备进厂");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub()
                        .getStatus() == 1) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：前去称重");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub()
                        .getStatus() == 2) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：前去仓库");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub()
                        .getStatus() == 3) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：等待发货");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub()
                        .getStatus() == 4) {
                    // Status 4 and status 5 both lead to a weighing step in this table; status 6
                    // is the one that leads to leaving the plant.
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：前去称重");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub
                        ().getStatus() == 5) {
                    dwt_tip.setText("提货中");
                    next_tip.setText("下一步：前去称重");
                } else if (result.getData().getMakecardMain().getState() == 1 && result.getData().getMakecardSub()
                        .getStatus() == 6) {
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
        } else {
            // Without a makecardMain record, the lading-bill state drives the labels with the same
            // threshold of 2 as the tap handler, so the labels and the chosen dialog agree.
            if (result.getData().getLadingBill() != null && (Integer.valueOf(result.getData
                    ().getLadingBill().getState()) >= 2)) {
                dwt_tip.setText("已完成");
                next_tip.setText("查看详情");
            } else {//车队未接单
                dwt_tip.setText("待提货");
                next_tip.setText("下一步：等待司机接单");
            }
        }
        // Only while the progress dialog is open: the list gets the new bean and the next refresh
        // is scheduled 10 seconds out. Dismissing the dialog clears the flag, which ends the loop.
        if (thzDiakogshow) {
            adapter.setDetailParserBean(result);
            adapter.notifyDataSetChanged();
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 10000);
        }
    }

    /**
     * 刷新提货详情
     *
     * @param id
     */
    private void getKhzzThDetail(final String id) {
        // Runs on the first load and on every poll, so each 10-second refresh shows the loading
        // dialog again.
        showProgressDialog("正在加载...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(KhFhDetailParserBean.class);
        ServerUtil.ServerKhFhDetail(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int code, final Object paramObject) {
                RunMainThread(code, new SuccessListener() {
                    @Override
                    public void Success() {
                        // Stored before the code check, so later reads must cope with a response
                        // whose data is absent.
                        result = (KhFhDetailParserBean) paramObject;
                        if (200 == result.getCode()) {
                            // The progress request is fired alongside the UI refresh; its response
                            // only produces toasts on failure and does not change the screen.
                            getProcessForCust(id);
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
     * 获取完成进度
     */
    private void getProcessForCust(String lbId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The same id used for the detail request is sent here under the key "lbId".
        map.put("lbId", lbId);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(ProgressParserBean.class);
        ServerUtil.getProcessByLbId(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int statusCode, final Object obj) {
                RunMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        ProgressParserBean parserBean = (ProgressParserBean) obj;
                        // A null parsed bean gets a dedicated toast suggesting the account logged
                        // in on another device; a non-200 code shows the server message instead.
                        if (null == parserBean) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 != parserBean.getCode()) {
                            showToastShort(parserBean.getMessage());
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
     * 修改司机信息
     */
    private void updateSj(String driverName, String carPlateNum, String driverPhone) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Requires a loaded result with car and displist data. The record id comes from the car,
        // and the order number, dispatch-list number and order item come from the displist.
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
            public void processData(int statusCode, final Object obj) {
                RunMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        // Same handling as the progress request: a null bean gets the
                        // login-elsewhere toast, a non-200 code shows the server message, and
                        // success changes nothing on screen.
                        CloudBaseParserBean parserBean = (CloudBaseParserBean) obj;
                        if (null == parserBean) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 != parserBean.getCode()) {
                            showToastShort(parserBean.getMessage());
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
        // Clears the flag and drops any pending refresh so no poll fires after destruction. The
        // null check covers a handler that was never created.
        thzDiakogshow = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    private void getOneConversation(String UserId) {
    }

    private static class MyHandler extends Handler {
        /**
         * Held weakly so a queued message would not keep a destroyed activity alive.
         */
        private WeakReference<CompanyDthDetailActivity> activity;

        public MyHandler(CompanyDthDetailActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CompanyDthDetailActivity a = activity.get();
        }
    }

}
