/*
 * Lets a driver pick transport orders for one car and then start transporting them. On start it
 * reads the car id, name, status and base name from the Intent, loads up to 1000 orders for the
 * car and marks all of them usable. Selecting an order limits further picks to orders with the
 * same bound flag, transport type and sending-department type, and the button shows how many are
 * selected. Pressing it requests a commitment: an unconfirmed one appears in a dialog whose agree
 * button unlocks after a countdown, which leads to a second commitment, then a confirmation, and
 * finally ConfirSelYsdLastActivity. A close event from EventBus finishes the screen.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.ConfirSelYsdDataAdapter;
import com.hm.ztiancloud.domains.CarCnBookParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.SjYsRuningListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirSelYsActivity extends BasicActivity {

    private TextView allSel_tv, titleTh;
    private ListView listview;
    private ConfirSelYsdDataAdapter adapter;
    private Button thBtn;
    /**
     * Number of currently selected orders; it is recounted from the list after each tap and each
     * select-all, and the transport button checks it.
     */
    private int count;
    /**
     * Handler and Runnable of the running countdown, kept in fields so that a new dialog can
     * cancel the previous tick before starting its own.
     */
    private MyHandler handler;
    private Runnable runnable;
    /**
     * Seconds left on the agree button; each request sets it to 5 before showing a dialog, so the
     * countdown never starts from this initial 6.
     */
    private int leftsecond = 6;
    private String carNum;
    private String carId;
    private String state;
    private String basename;

    @Override
    protected void initView() {
        // Registration here is paired with unregister in onDestroy; without it refreshListViewUI
        // would never receive the close event.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_confir_sel_ys);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        showBack();
        // All four extras are forwarded unchanged to ConfirSelYsdLastActivity, and basename also
        // feeds the baseName parameter of the commitment requests.
        carId = getIntent().getStringExtra("KEY_ID");
        carNum = getIntent().getStringExtra("KEY_NAME");
        state = getIntent().getStringExtra("KEY_STATUS");
        basename=getIntent().getStringExtra("BASENAME");
        // The list is requested before listview is looked up below; refreshUI uses that field, so
        // it must be set by the time the response is handled.
        getlbDetailList(carId);
        listview = (ListView) findViewById(R.id.listview);
        thBtn = (Button) findViewById(R.id.thBtn);
        allSel_tv = (TextView) findViewById(R.id.allSel_tv);
        titleTh = (TextView) findViewById(R.id.titleTh);
        titleTh.setText(carNum + "-" + "选单运输");
        /**
         * 列表item点击监听
         */
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only usable items react to a tap; tapping an unusable item changes nothing, so
                // the count and the button label stay as they were.
                SjYsRuningListParserBean.SjYsdItemDataBean item = (SjYsRuningListParserBean.SjYsdItemDataBean) adapter.getItem(position);
                if (item.isCanUse()) {
                    item.setIsselected(!item.isIsselected());
                    // After a selection, every item is recounted and its usability is reset: an
                    // item stays usable only if its isBound, transport type and sending-department
                    // type all equal those of the tapped item. For example, after tapping an item
                    // with values X, T and D, only items with X, T and D remain tappable, and
                    // earlier selections in that group stay selected.
                    if (item.isIsselected()) {
                        count = 0;
                        for (SjYsRuningListParserBean.SjYsdItemDataBean bean : adapter.getResult().getData()) {
                            if (bean.isIsselected()) {
                                count++;
                            }
                            if (bean.getIsBound().equals(item.getIsBound()) && (bean.getTransport().getTransportType().equals(item.getTransport().getTransportType()))&&
                                    UtilityTool.getString(bean.getTransport().getSendDeptType()).equals(UtilityTool.getString(item.getTransport().getSendDeptType()))) {
                                bean.setCanUse(true);
                            } else {
                                bean.setCanUse(false);
                            }
                        }
                        // The button label carries the live selection count.
                        thBtn.setText("去运输（" + count + "）");
                        adapter.notifyDataSetChanged();
                    } else {
                        // On deselection the group restriction stays in place while anything is
                        // still selected; every item becomes usable again only when the count
                        // drops to zero.
                        count = 0;
                        for (SjYsRuningListParserBean.SjYsdItemDataBean bean : adapter.getResult().getData()) {
                            if (bean.isIsselected()) {
                                count++;
                            }
                        }
                        thBtn.setText("去运输（" + count + "）");
                        if (count == 0) {
                            for (SjYsRuningListParserBean.SjYsdItemDataBean bean : adapter.getResult().getData()) {
                                bean.setCanUse(true);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        thBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count is the only gate here: with nothing selected a toast asks for a selection
                // and no request is sent.
                if (count==0){
                    showToastShort("请选择运输单");
                }else {
                    // Starts the commitment chain with the suffixed base name; see getCommitment1.
                    getCommitment1(carId,basename);
                }
            }
        });
        allSel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter stays null until the list response arrives, so taps before that do
                // nothing.
                if (adapter == null) {
                    return;
                }
                // Select-all selects every item in the group of the current selection (or of the
                // first item), and clearing it makes every item usable again.
                if (allSel_tv.isSelected()) {
                    allSel_tv.setSelected(false);
                    for (SjYsRuningListParserBean.SjYsdItemDataBean bean : adapter.getResult().getData()) {
                        bean.setIsselected(false);
                        bean.setCanUse(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    allSel_tv.setSelected(true);
                    // Picks the reference item for the group: the first item in the list, replaced
                    // by the first selected item if the first one is not selected. With A
                    // unselected and B and C selected, first becomes B; C does not replace it
                    // because B is already selected. With an empty list first stays null and the
                    // next loop does not run.
                    SjYsRuningListParserBean.SjYsdItemDataBean first = null;
                    for (SjYsRuningListParserBean.SjYsdItemDataBean bean : adapter.getResult().getData()) {
                        if (first == null || (bean.isIsselected() && !first.isIsselected())) {
                            first = bean;
                        }
                    }
                    for (SjYsRuningListParserBean.SjYsdItemDataBean bean : adapter.getResult().getData()) {
                        boolean sameGroup = bean.getIsBound().equals(first.getIsBound()) && (bean.getTransport().getTransportType().equals(first.getTransport().getTransportType())) &&
                                UtilityTool.getString(bean.getTransport().getSendDeptType()).equals(UtilityTool.getString(first.getTransport().getSendDeptType()));
                        // Items outside the group are deselected and disabled, so select-all also
                        // clears any selection that does not match the reference item.
                        bean.setCanUse(sameGroup);
                        bean.setIsselected(sameGroup);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Both branches end with this recount so that count and the button label match the
                // flags just set.
                count = 0;
                for (SjYsRuningListParserBean.SjYsdItemDataBean bean : adapter.getResult().getData()) {
                    if (bean.isIsselected()) {
                        count++;
                    }
                }
                thBtn.setText("去运输（" + count + "）");
            }
        });
    }

    /** 承诺书 */
    private void getCommitment(final String carId, String baseName) {
        // 弹出提示框
        showProgressDialog("请稍候...");
        // 准备参数
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // Second step of the commitment chain, reached from the agree button of the first dialog.
        // It sends baseName as given, or CZ when empty. An unconfirmed result opens the
        // activity-level setCarCnsDialog, whose agree button calls isConfirm; a confirmed result
        // goes straight to the next screen. driverId is taken from the login token stored in the
        // main shared preferences.
        map.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),
                "SP_MAIN_LOGINTOKEN")).getId());
        map.put("carId", carId);
        map.put("baseName", UtilityTool.isNull(baseName)?"CZ":baseName);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CarCnBookParserBean.class);
        ServerUtil.getCommitment(bean, new DataCallbackListener() {
            @Override
            public void processData(int code, final Object paramObject) {
                // The response is handed to RunMainThread together with its code, and all UI work
                // happens inside Success.
                RunMainThread(code, new SuccessListener() {
                    @Override
                    public void Success() {
                        CarCnBookParserBean bean = (CarCnBookParserBean) paramObject;
                        // A null parse result is treated as a lost login session, and only a toast
                        // is shown.
                        if (bean == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                        } else if (200 == bean.getCode()) {
                            if (bean.getData().getMap().getIsConfirm() == 0) {//0表示未确认，弹出承诺书
                                // The countdown restarts at 5, so the agree button unlocks after
                                // five one-second ticks.
                                leftsecond = 5;
                                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(ConfirSelYsActivity.this, R.layout.dialog_cns);
                                dialog.show();
                                setCarCnsDialog(dialog, bean);
                            } else {
                                // Any other isConfirm value skips the dialog. The whole list
                                // result, with each item's selection flag, is passed as
                                // KEY_OBJECT.
                                startActivity(new Intent(ConfirSelYsActivity.this, ConfirSelYsdLastActivity.class).putExtra("KEY_OBJECT", adapter.getResult()).putExtra("KEY_NAME", carNum)
                                        .putExtra("KEY_ID", carId).putExtra("KEY_STATUS", state).putExtra("BASENAME",basename));
                            }
                        } else {
                            showToastShort(bean.getMessage());
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /** 承诺书 */
    private void getCommitment1(final String carId, final String baseName) {
        // 弹出提示框
        showProgressDialog("请稍候...");
        // 准备参数
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // First step of the chain, started by the transport button. It differs from getCommitment
        // in the server call it makes and in appending 1 to the base name, sending CZ1 when the
        // name is empty. Its Success listener declares its own setCarCnsDialog, which shadows the
        // activity's method, so an unconfirmed result here leads on to getCommitment rather than
        // isConfirm.
        map.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),
                "SP_MAIN_LOGINTOKEN")).getId());
        map.put("carId", carId);
        // For example, a base name of AB is sent as AB1.
        map.put("baseName", UtilityTool.isNull(baseName)?"CZ1":baseName+"1");
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CarCnBookParserBean.class);
        ServerUtil.getCommitment1(bean, new DataCallbackListener() {
            @Override
            public void processData(int code, final Object paramObject) {
                RunMainThread(code, new SuccessListener() {
                    @Override
                    public void Success() {
                        CarCnBookParserBean bean = (CarCnBookParserBean) paramObject;
                        if (bean == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                        } else if (200 == bean.getCode()) {
                            if (bean.getData().getMap().getIsConfirm() == 0) {//0表示未确认，弹出承诺书
                                leftsecond = 5;
                                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(ConfirSelYsActivity.this, R.layout.dialog_cns);
                                dialog.show();
                                // This call resolves to the listener's own setCarCnsDialog below,
                                // not to the activity method of the same name.
                                setCarCnsDialog(dialog, bean);
                            } else {
                                startActivity(new Intent(ConfirSelYsActivity.this, ConfirSelYsdLastActivity.class).putExtra("KEY_OBJECT", adapter.getResult()).putExtra("KEY_NAME", carNum)
                                        .putExtra("KEY_ID", carId).putExtra("KEY_STATUS", state).putExtra("BASENAME",basename));
                            }
                        } else {
                            showToastShort(bean.getMessage());
                        }
                    }

                    /** 倒计时结束前禁用同意按钮，同意后再请求下一份承诺书 */
                    private void setCarCnsDialog(final Dialog dialog, CarCnBookParserBean result) {
                        TextView title = (TextView) dialog.findViewById(R.id.title);
                        TextView content = (TextView) dialog.findViewById(R.id.content);
                        final TextView okBtn = (TextView) dialog.findViewById(R.id.okBtn);
                        // Agreeing dismisses the dialog and, unless pressTimes reports a repeated
                        // press, requests the second commitment with the same car id and the
                        // unsuffixed base name.
                        okBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (!pressTimes()) {
                                    getCommitment(carId, baseName);
                                }
                            }
                        });
                        okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_gray_enable));
                        title.setText(result.getData().getMap().getTitle());
                        content.setText(result.getData().getMap().getContent());
                        // Any tick of an earlier countdown is cancelled first, because handler and
                        // runnable are shared fields and a stale runnable would keep updating an
                        // old button.
                        if (handler != null) {
                            handler.removeCallbacks(runnable);
                        }
                        handler = new MyHandler(ConfirSelYsActivity.this);
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Trace starting from leftsecond 5: the ticks at 1, 2, 3 and 4
                                // seconds show 4s, 3s, 2s and 1s with the button disabled. The
                                // tick at 5 seconds finds 1, enables the button, turns it green
                                // and posts nothing further.
                                if (leftsecond > 1) {
                                    leftsecond--;
                                    okBtn.setText("同意并确认(" + leftsecond + "s)");
                                    okBtn.setEnabled(false);
                                    okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_gray_enable));
                                    handler.postDelayed(this, 1000);
                                } else {
                                    handler.removeCallbacks(this);
                                    okBtn.setText("同意并确认");
                                    okBtn.setEnabled(true);
                                    okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_green));
                                    okBtn.setSelected(true);
                                }
                            }

                        };
                        // The first tick is delayed by a full second, so the label gains its count
                        // one second after the dialog appears.
                        handler.postDelayed(runnable, 1000);
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }


    /** 承诺书 */
    private void isConfirm(final String carId) {
        // 弹出提示框
        showProgressDialog("请稍候...");
        // 准备参数
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // Final step: it sends only carId and opens ConfirSelYsdLastActivity on code 200. Unlike
        // the commitment requests, it does not check an isConfirm value.
        map.put("carId", carId);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CarCnBookParserBean.class);
        ServerUtil.isConfirm(bean, new DataCallbackListener() {
            @Override
            public void processData(int code, final Object paramObject) {
                RunMainThread(code, new SuccessListener() {
                    @Override
                    public void Success() {
                        CarCnBookParserBean bean = (CarCnBookParserBean) paramObject;
                        if (bean == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                        } else if (200 == bean.getCode()) {
                            startActivity(new Intent(ConfirSelYsActivity.this, ConfirSelYsdLastActivity.class).putExtra("KEY_OBJECT", adapter.getResult()).putExtra("KEY_NAME", carNum).putExtra("KEY_ID", carId).putExtra("KEY_STATUS", state).putExtra("BASENAME",basename));
                        } else {
                            showToastShort(bean.getMessage());
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /** 倒计时结束前禁用同意按钮，同意后提交确认 */
    private void setCarCnsDialog(final Dialog dialog, CarCnBookParserBean result) {
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        final TextView okBtn = (TextView) dialog.findViewById(R.id.okBtn);
        // Here the agree button calls isConfirm, whereas the dialog built inside getCommitment1
        // calls getCommitment.
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!pressTimes()) {
                    isConfirm(carId);
                }
            }
        });
        okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_gray_enable));
        title.setText(result.getData().getMap().getTitle());
        content.setText(result.getData().getMap().getContent());
        // Cancelling the previous runnable matters because this countdown and the first dialog's
        // countdown share handler and runnable.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = new MyHandler(ConfirSelYsActivity.this);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Same countdown as in getCommitment1's dialog; it reads and writes the shared
                // leftsecond field, which the calling request set to 5.
                if (leftsecond > 1) {
                    leftsecond--;
                    okBtn.setText("同意并确认(" + leftsecond + "s)");
                    okBtn.setEnabled(false);
                    okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_gray_enable));
                    handler.postDelayed(this, 1000);
                } else {
                    handler.removeCallbacks(this);
                    okBtn.setText("同意并确认");
                    okBtn.setEnabled(true);
                    okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_green));
                    okBtn.setSelected(true);
                }
            }

        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Handler that holds the activity only through a WeakReference. The countdowns use it only
     * through postDelayed and removeCallbacks, and Runnables posted that way run directly without
     * passing through handleMessage.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ConfirSelYsActivity> activity;

        public MyHandler(ConfirSelYsActivity activity) {
            this.activity = new WeakReference<ConfirSelYsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConfirSelYsActivity link = activity.get();
        }
    }

    /**
     * 运输单列表
     */
    private void getlbDetailList(String Id) {
        // 弹出提示框
        showProgressDialog("请稍候...");
        // 准备参数
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // Loads the car's orders as a single page with state 0, page 1 and limit 1000, so at most
        // 1000 orders are shown and none beyond that are fetched.
        map.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),
                "SP_MAIN_LOGINTOKEN")).getId());
        map.put("carId", Id);
        map.put("state", 0);
        map.put("page", 1);
        map.put("limit", 1000);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(SjYsRuningListParserBean.class);
        ServerUtil.sbNoCarList(bean, new DataCallbackListener() {
            @Override
            public void processData(int code, final Object paramObject) {
                RunMainThread(code, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjYsRuningListParserBean bean = (SjYsRuningListParserBean) paramObject;
                        if (bean == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                        } else if (bean.getCode() == 0) {
                            refreshUI(bean);
                        } else {
                            showToastShort(bean.getMessage());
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
     * 刷新listview UI
     */
    private void refreshUI(SjYsRuningListParserBean bean) {
        // Every item starts out usable because nothing is selected yet; a new adapter is built and
        // replaces any previous one on the list.
        for (SjYsRuningListParserBean.SjYsdItemDataBean data : bean.getData()) {
            data.setCanUse(true);
        }
        adapter = new ConfirSelYsdDataAdapter(bean);
        listview.setAdapter(adapter);
    }

    /**
     * 收到关闭事件时结束页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        // Events arrive on the main thread; only Event_Close_Activity finishes the screen, and all
        // other event types are ignored.
        if (event == null)
            return;
        if (event.getEventType().equals("Event_Close_Activity")) {
            finish();
        }
    }


}
