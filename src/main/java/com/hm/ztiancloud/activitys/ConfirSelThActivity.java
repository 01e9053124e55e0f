/*
 * Lets a driver pick pickup orders for one car, keeps the picks inside one bound-flag group, and
 * runs a chain of commitment requests before opening ConfirSelThLastActivity. initData reads the
 * intent extras, loads the list from one of two endpoints chosen by whether a base name is
 * present, and wires the row, select-all and pickup-button clicks; refreshUI installs a fresh
 * adapter for each loaded list. The pickup button calls getCommitment1; an isConfirm 0 reply shows
 * a countdown dialog whose OK leads to getCommitment, whose own dialog leads to isConfirm. Row
 * flags, count and the countdown's handler, runnable and leftsecond are shared across these
 * listeners.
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
import com.hm.ztiancloud.adapters.ConfirSelThdDataAdapter;
import com.hm.ztiancloud.domains.CarCnBookParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.SjCarDetailListParserBean;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclass of BasicActivity whose initView and initData hooks build the screen; showBack,
 * showProgressDialog, showToastShort, pressTimes and RunMainThread are not defined here and are
 * inherited.
 */
public class ConfirSelThActivity extends BasicActivity {

    private ListView listview;
    private Button thBtn;

    /**
     * Null until the first list response succeeds, which is why the select-all handler checks it;
     * each refreshUI replaces it. Its getResult() list holds the selected and canUse flags that
     * every loop here reads and writes, and it is the object sent to the next screen.
     */
    private ConfirSelThdDataAdapter adapter;
    private TextView allSel_tv;
    /**
     * Number of selected rows, rebuilt from the row flags after each row click or select-all,
     * shown on thBtn and checked by thBtn before any request is sent.
     */
    private int count;
    /**
     * carNum, state and basename are read from the intent once and forwarded unchanged to
     * ConfirSelThLastActivity; carNum also titles the screen, and basename also picks the list
     * endpoint and the baseName request field.
     */
    private String carNum;
    private TextView titleTh;
    private String basename;
    private String state;
    /**
     * Seconds shown on the dialog countdown; each dialog resets it to 5 before the first tick.
     */
    private int leftsecond=6;

    /**
     * The current countdown runnable and the handler it posts on, kept as fields so a new dialog
     * can cancel the previous countdown before starting its own; otherwise two countdowns would
     * both decrement leftsecond.
     */
    private Runnable runnable;
    private MyHandler handler;

    /**
     * Registers with EventBus before the layout is set; onDestroy unregisters, so
     * refreshListViewUI can receive the close event for the activity's whole lifetime.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_confir_sel_th);
    }

    /**
     * Pairs with the register call in initView; without it the bus would keep a reference to, and
     * deliver events to, a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * carId is a local captured by the click listeners and request callbacks, so every request
     * here uses the id from the intent. The list request is sent before listview is looked up;
     * refreshUI needs listview, so the lookup must be done by the time a response is handled.
     */
    @Override
    protected void initData() {
        showBack();
        String carId = getIntent().getStringExtra("KEY_ID");
        carNum = getIntent().getStringExtra("KEY_NAME");
        state = getIntent().getStringExtra("KEY_STATUS");

        basename = getIntent().getStringExtra("BASENAME");
        // A present base name selects the getntlbDetailList endpoint, otherwise getlbDetailList is
        // used; both send the same fields and both end in refreshUI.
        if (UtilityTool.isNotNull(basename)) {
            getntlbDetailList(carId);
        }else {
            getlbDetailList(carId);
        }
        listview = (ListView) findViewById(R.id.listview);
        thBtn = (Button) findViewById(R.id.thBtn);
        allSel_tv = (TextView) findViewById(R.id.allSel_tv);
        titleTh = (TextView) findViewById(R.id.titleTh);
        titleTh.setText(carNum + "-选单提货");

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SjCarDetailListParserBean.SjCarDetailDataBean item = (SjCarDetailListParserBean.SjCarDetailDataBean) adapter.getItem(position);
                // Rows marked not usable ignore clicks, which is how the group lock set by an
                // earlier pick is enforced.
                if (!item.isCanUse()) {
                    return;
                } else {
                    item.setIsselected(!item.isIsselected());
                    if (item.isIsselected()) {
                        // only items with the same bound flag stay selectable
                        count = 0;
                        List<SjCarDetailListParserBean.SjCarDetailDataBean> data = adapter.getResult().getData();
                        // Example: rows A and B with bound flag "1" and C with "0"; clicking A
                        // gives count 1 with A and B usable and C locked, then clicking B gives
                        // count 2.
                        for (SjCarDetailListParserBean.SjCarDetailDataBean datum : data) {
                            if (datum.isIsselected()) {
                                ++count;
                            }
                            // A row stays usable only when it is the clicked row or its bound flag
                            // is non-null and equal to the clicked row's flag. count is rebuilt in
                            // the same pass.
                            if (datum == item || UtilityTool.isNotNull(datum.getIsBound()) && datum.getIsBound().equals(item.getIsBound())) {
                                datum.setCanUse(true);
                            } else {
                                datum.setCanUse(false);
                            }
                        }
                        // The label carries the running count, e.g. two picks show 去提货（2）.
                        thBtn.setText("去提货（" + count + "）");
                        adapter.notifyDataSetChanged();
                    } else {
                        // Deselecting leaves every canUse flag as it was while other rows stay
                        // selected, since those rows still share one group.
                        count = 0;
                        List<SjCarDetailListParserBean.SjCarDetailDataBean> data = adapter.getResult().getData();
                        for (SjCarDetailListParserBean.SjCarDetailDataBean datum : data) {
                            if (datum.isIsselected()) {
                                ++count;
                            }
                        }
                        thBtn.setText("去提货（" + count + "）");

                        // Once the last pick is cleared every row becomes usable again, so the
                        // next click can start a different group.
                        if (count == 0) {
                            List<SjCarDetailListParserBean.SjCarDetailDataBean> data2 = adapter.getResult().getData();
                            for (SjCarDetailListParserBean.SjCarDetailDataBean d2 : data2) {
                                d2.setCanUse(true);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        thBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No request is sent until at least one row is selected.
                if (count == 0) {
                    showToastShort("请选择提货单");
                    return;
                }
                // The chain always starts at getCommitment1; getCommitment and isConfirm are
                // reached only through its dialogs.
                if (pressTimes()) {
                } else {
                    getCommitment1(carId, basename);
                }
            }
        });

        allSel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all selects every row with the bound flag of the current selection (or of
                // the first row), as a click would, and clearing it makes every row usable again.
                if (adapter == null) {
                    return;
                }
                // The view's selected state is the select-all toggle; row clicks leave it
                // unchanged.
                if (allSel_tv.isSelected()) {
                    allSel_tv.setSelected(false);
                    List<SjCarDetailListParserBean.SjCarDetailDataBean> data = adapter.getResult().getData();
                    for (SjCarDetailListParserBean.SjCarDetailDataBean datum : data) {
                        datum.setIsselected(false);
                        datum.setCanUse(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    allSel_tv.setSelected(true);
                    List<SjCarDetailListParserBean.SjCarDetailDataBean> data = adapter.getResult().getData();
                    // first ends as the first row already selected or, with none selected, the
                    // first row. Example: A("1"), B("0") selected, C("0") gives first B, so B and
                    // C end selected and A is cleared and locked. With an empty list first stays
                    // null and both loops do nothing.
                    SjCarDetailListParserBean.SjCarDetailDataBean first = null;
                    for (SjCarDetailListParserBean.SjCarDetailDataBean datum : data) {
                        if (first == null || (datum.isIsselected() && !first.isIsselected())) {
                            first = datum;
                        }
                    }
                    for (SjCarDetailListParserBean.SjCarDetailDataBean datum : data) {
                        // Unlike a row click, this also writes the selected flag, so the selection
                        // matches the group exactly.
                        boolean sameGroup = datum == first || UtilityTool.isNotNull(datum.getIsBound()) && datum.getIsBound().equals(first.getIsBound());
                        datum.setCanUse(sameGroup);
                        datum.setIsselected(sameGroup);
                    }
                    adapter.notifyDataSetChanged();
                }
                // count is rebuilt after either branch so thBtn's label matches the flags.
                count = 0;
                List<SjCarDetailListParserBean.SjCarDetailDataBean> data = adapter.getResult().getData();
                for (SjCarDetailListParserBean.SjCarDetailDataBean datum : data) {
                    if (datum.isIsselected()) {
                        ++count;
                    }
                }
                thBtn.setText("去提货（" + count + "）");
            }
        });

    }

    /**
     * Second commitment request, called only from the OK button of getCommitment1's dialog. It
     * sends baseName as given, or "CZ" when empty; an isConfirm 0 reply shows a dialog whose OK
     * sends isConfirm, any other value opens ConfirSelThLastActivity directly.
     */
    private void getCommitment(String carId, String baseName) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        // driverId comes from the login token kept in the main shared preferences, read through
        // JwtCloudUtils; every request here except isConfirm sends it.
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        requestDataMap.put("carId", carId);
        requestDataMap.put("baseName", UtilityTool.isNull(baseName) ? "CZ" : baseName);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(CarCnBookParserBean.class);
        // Both callback methods run through RunMainThread with the response status; fail is empty,
        // so a failed request triggers no action from this screen.
        ServerUtil.getCommitment(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int iResponseStatus, final Object paramObject) {

                RunMainThread(iResponseStatus, new SuccessListener() {
                    @Override
                    public void Success() {
                        CarCnBookParserBean result = (CarCnBookParserBean) paramObject;
                        // A null parsed result is treated as a lost session and only shows a
                        // re-login toast.
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if (200 == result.getCode()) {

                            // isConfirm 0 means a confirmation dialog must be passed first; any
                            // other value skips it. getData() and getMap() are used without null
                            // checks, so a 200 reply must carry both.
                            if (result.getData().getMap().getIsConfirm() == 0) {
                                // Reset before the dialog so each one counts from 5, not from
                                // where an earlier countdown stopped.
                                leftsecond = 5;
                                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(ConfirSelThActivity.this, R.layout.dialog_cns);
                                dialog.show();
                                setCarCnsDialog(dialog, result);

                            } else {
                                //去提货
                                startActivity(new Intent(ConfirSelThActivity.this, ConfirSelThLastActivity.class)
                                        .putExtra("KEY_OBJECT", adapter.getResult())
                                        .putExtra("KEY_NAME", carNum)
                                        .putExtra("KEY_ID", carId)
                                        .putExtra("KEY_STATUS", state)
                                        .putExtra("BASENAME", basename));
                            }
                        } else {
                            showToastShort(result.getMessage());
                        }

                    }

                    // Fills the dialog from the reply's map, starts with a gray OK button and
                    // schedules a one-second countdown that enables it; the OK listener reads
                    // dialog and carId from the enclosing scope.
                    private void setCarCnsDialog(Dialog dialog, CarCnBookParserBean result) {


                        TextView title = (TextView) dialog.findViewById(R.id.title);
                        TextView content = (TextView) dialog.findViewById(R.id.content);
                        final TextView okBtn = (TextView) dialog.findViewById(R.id.okBtn);

                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog closes before pressTimes is checked, so it closes
                                // whether or not the request is sent.
                                dialog.dismiss();
                                if (pressTimes()) {
                                    return;
                                } else {
                                    isConfirm(carId);
                                }
                            }
                        });

                        okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_gray_enable));
                        title.setText(result.getData().getMap().getTitle());
                        content.setText(result.getData().getMap().getContent());
                        // Cancels the previous countdown's pending posts on its own handler before
                        // both fields are replaced, after which the old handler could no longer be
                        // reached.
                        if (handler != null) {
                            handler.removeCallbacks(runnable);
                        }
                        handler = new MyHandler(ConfirSelThActivity.this);
                        runnable = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Trace from 5: ticks show 4s, 3s, 2s and 1s with the button
                                // disabled, and the fifth tick finds leftsecond 1 and enables it,
                                // about five seconds after the dialog opened.
                                if(leftsecond>1)
                                {
                                    leftsecond--;
                                    okBtn.setText("同意并确认("+leftsecond+"s)");
                                    okBtn.setEnabled(false);
                                    okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_gray_enable));
                                    handler.postDelayed(this, 1000);
                                }
                                else
                                {
                                    //时间到
                                    handler.removeCallbacks(this);
                                    // The runnable stops reposting here; green background and
                                    // selected state mark the button ready.
                                    okBtn.setText("同意并确认");
                                    okBtn.setEnabled(true);
                                    okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_green));
                                    okBtn.setSelected(true);
                                }
                            }
                        };
                        // The first tick comes after a second, so until then the button keeps the
                        // layout's text.
                        handler.postDelayed(runnable, 1000);


                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }


    /**
     * First commitment request, sent from thBtn. It appends "1" to the base name, or sends "CZ1"
     * without one; base name "AB" is sent as "AB1". Its dialog's OK leads to getCommitment, and a
     * non-zero isConfirm opens ConfirSelThLastActivity at once.
     */
    private void getCommitment1(String carId, String baseName) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        requestDataMap.put("carId", carId);
        requestDataMap.put("baseName", UtilityTool.isNull(baseName) ? "CZ1" : baseName.concat("1"));
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(CarCnBookParserBean.class);
        ServerUtil.getCommitment1(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int iResponseStatus, final Object paramObject) {

                RunMainThread(iResponseStatus, new SuccessListener() {
                    @Override
                    public void Success() {
                        CarCnBookParserBean result = (CarCnBookParserBean) paramObject;
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if (200 == result.getCode()) {

                            // Same branching as in getCommitment; only the dialog's OK target
                            // differs.
                            if (result.getData().getMap().getIsConfirm() == 0) {
                                leftsecond = 5;
                                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(ConfirSelThActivity.this, R.layout.dialog_cns);
                                dialog.show();
                                setCarCnsDialog(dialog, result);

                            } else {
                                //去提货
                                startActivity(new Intent(ConfirSelThActivity.this, ConfirSelThLastActivity.class)
                                        .putExtra("KEY_OBJECT", adapter.getResult())
                                        .putExtra("KEY_NAME", carNum)
                                        .putExtra("KEY_ID", carId)
                                        .putExtra("KEY_STATUS", state)
                                        .putExtra("BASENAME", basename));
                            }
                        } else {
                            showToastShort(result.getMessage());
                        }

                    }

                    // Same countdown as getCommitment's dialog, sharing handler, runnable and
                    // leftsecond with it.
                    private void setCarCnsDialog(Dialog dialog, CarCnBookParserBean result) {


                        TextView title = (TextView) dialog.findViewById(R.id.title);
                        TextView content = (TextView) dialog.findViewById(R.id.content);
                        final TextView okBtn = (TextView) dialog.findViewById(R.id.okBtn);

                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                if (pressTimes()) {
                                    return;
                                } else {
                                    // Passes the basename field, the same value this method
                                    // received, so the second request gets the base name without
                                    // the "1" suffix.
                                    getCommitment(carId, basename);
                                }
                            }
                        });

                        okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_gray_enable));
                        title.setText(result.getData().getMap().getTitle());
                        content.setText(result.getData().getMap().getContent());
                        if (handler != null) {
                            handler.removeCallbacks(runnable);
                        }
                        handler = new MyHandler(ConfirSelThActivity.this);
                        runnable = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if(leftsecond>1)
                                {
                                    leftsecond--;
                                    okBtn.setText("同意并确认("+leftsecond+"s)");
                                    okBtn.setEnabled(false);
                                    okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_gray_enable));
                                    handler.postDelayed(this, 1000);
                                }
                                else
                                {
                                    //时间到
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

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }


    /**
     * Last step of the chain, called from getCommitment's dialog; it sends only carId, and a 200
     * reply opens ConfirSelThLastActivity with the adapter's result, the object whose rows carry
     * the selected flags.
     */
    private void isConfirm(String carId) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("carId", carId);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(CarCnBookParserBean.class);
        ServerUtil.isConfirm(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int iResponseStatus, final Object paramObject) {

                RunMainThread(iResponseStatus, new SuccessListener() {
                    @Override
                    public void Success() {
                        CarCnBookParserBean result = (CarCnBookParserBean) paramObject;
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if (200 == result.getCode()) {
                            //去提货
                            startActivity(new Intent(ConfirSelThActivity.this, ConfirSelThLastActivity.class)
                                    .putExtra("KEY_OBJECT", adapter.getResult())
                                    .putExtra("KEY_NAME", carNum)
                                    .putExtra("KEY_ID", carId)
                                    .putExtra("KEY_STATUS", state)
                                    .putExtra("BASENAME", basename));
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
     * Loads the list with state 0 for this driver and car; a 200 reply goes to refreshUI, any
     * other code shows the server's message.
     */
    private void getlbDetailList(String carId) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        requestDataMap.put("carId", carId);
        requestDataMap.put("state", 0);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(SjCarDetailListParserBean.class);
        ServerUtil.getlbDetailList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int iResponseStatus, final Object paramObject) {

                RunMainThread(iResponseStatus, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCarDetailListParserBean result = (SjCarDetailListParserBean) paramObject;
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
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
     * Same request as getlbDetailList sent to the getntlbDetailList endpoint, used when the intent
     * carries a base name.
     */
    private void getntlbDetailList(String carId) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        requestDataMap.put("carId", carId);
        requestDataMap.put("state", 0);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(SjCarDetailListParserBean.class);
        ServerUtil.getntlbDetailList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int iResponseStatus, final Object paramObject) {

                RunMainThread(iResponseStatus, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCarDetailListParserBean result = (SjCarDetailListParserBean) paramObject;
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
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
     * Marks every row usable before it is shown, so a new list starts with no group lock, then
     * replaces any earlier adapter with one built on this result.
     */
    private void refreshUI(SjCarDetailListParserBean result) {
        List<SjCarDetailListParserBean.SjCarDetailDataBean> data = result.getData();
        for (SjCarDetailListParserBean.SjCarDetailDataBean datum : data) {
            datum.setCanUse(true);
        }
        adapter = new ConfirSelThdDataAdapter(result);
        listview.setAdapter(adapter);
    }


    /**
     * Runs on the main thread for every EventBusCarrier; only the "Event_Close_Activity" type
     * finishes this screen, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        if (event == null)
            return;

        if (event.getEventType().equals("Event_Close_Activity")) {
            finish();
            return;
        }

    }

    // 使用静态内部类和弱引用来防止内存泄漏
    private static class MyHandler extends Handler
    {
        /**
         * get() returns null once the activity has been collected, so any use of it must check for
         * null first.
         */
        private WeakReference<ConfirSelThActivity> activity;

        public MyHandler(ConfirSelThActivity activity)
        {
            this.activity = new WeakReference<ConfirSelThActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            ConfirSelThActivity act = activity.get();
        }
    }

}
