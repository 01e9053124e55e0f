/*
 * Lets a driver pick delivery rows for one vehicle and then continue to ConfirSelShLastActivity.
 * initData reads the vehicle from the intent and loads its rows. Row taps and the select-all label
 * then flip each row's isselected and canUse flags inside the adapter's result, sharing count and
 * the sel fields as state. The send button chains getCommitment1, then getCommitment, then
 * isConfirm. Each commitment request either opens a countdown dialog whose agree action runs the
 * next step, or, when isConfirm is not 0, opens the next screen. An EventBus event closes the
 * activity.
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
import com.hm.ztiancloud.adapters.ConfirSelShdDataAdapter;
import com.hm.ztiancloud.domains.CarCnBookParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.SjShCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirSelShActivity extends BasicActivity {
    private Button thBtn;
    private String carId;
    private String carNum;
    private String state;
    private String baseName;
    private ListView listview;
    private TextView titleTh,allSel_tv;
    /**
     * Number of rows whose isselected is true. Every change recounts it from scratch. It gates
     * both thBtn and allSel_tv.
     */
    private int count;
    /**
     * Anchor of the current selection, taken from the last tapped row: its isBound, its carWay1
     * and its id. Select-all widens the selection from this anchor.
     */
    private String selBound,selcarWay1,displistId;
    private ConfirSelShdDataAdapter adapter;
    /**
     * Countdown seconds for the pledge dialog. Both dialog call sites reset it to 5 before
     * showing, so the initial 6 is overwritten before any dialog counts down.
     */
    private int leftsecond=6;
    /**
     * Handler and runnable of the dialog countdown that is currently running. They are kept so a
     * newer dialog can cancel the older tick.
     */
    private MyHandler handler;
    private Runnable runnable;

    @Override
    protected void initView() {
        // Registration happens here and unregistration in onDestroy. Without the unregister,
        // EventBus would keep a reference to the finished activity and keep delivering events to
        // it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_confir_sel_sh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        showBack();
        carId=getIntent().getStringExtra("KEY_ID");
        carNum=getIntent().getStringExtra("KEY_NAME");
        state=getIntent().getStringExtra("KEY_STATUS");
        baseName=getIntent().getStringExtra("KEY_TYPE");
        listview = (ListView) findViewById(R.id.listview);
        // The load is asynchronous, and adapter stays null until refreshUI runs. The listeners
        // below only touch adapter after a row tap or once count is above 0, and both of those
        // need the list to be loaded.
        getlbDetailList(carId,baseName);
        thBtn = (Button) findViewById(R.id.thBtn);
        allSel_tv = (TextView) findViewById(R.id.allSel_tv);
        titleTh = (TextView) findViewById(R.id.titleTh);
        titleTh.setText(carNum+"-选单送货");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on rows whose canUse is false do nothing to selection or flags.
                SjShCarDetailListParserBean.SjShCarDetailDataBean databean = (SjShCarDetailListParserBean.SjShCarDetailDataBean) adapter.getItem(position);
                if (databean.isCanUse()) {
                    databean.setIsselected(!databean.isIsselected());

                    if (databean.isIsselected()) {  // 选中

                        // count is rebuilt inside the same loop that rewrites canUse, so both are
                        // settled in a single pass over the rows.
                        count = 0;
                        for (SjShCarDetailListParserBean.SjShCarDetailDataBean bean : adapter.getResult().getData()) {
                            if (bean.isIsselected()) {
                                count+=1;
                            }

                            // An A or empty carWay1 opens only the tapped row and rows with the
                            // same isBound whose carWay1 is not B. Every other row is disabled. A
                            // carWay1 other than A, B or empty leaves every canUse flag as it was.
                            if (UtilityTool.isNotNull(databean.getDisplist().getCarWay1()) && databean.getDisplist().getCarWay1().equals("A") || UtilityTool.isNull(databean.getDisplist().getCarWay1())) {
                                // Example: the tapped row has carWay1 A and isBound K. Another row
                                // with isBound K and an empty carWay1 gets canUse true. A row with
                                // isBound K and carWay1 B gets false. A row with isBound M gets
                                // false. The tapped row itself always matches through the identity
                                // check, even when its isBound is null.
                                if (bean == databean || UtilityTool.isNotNull(bean.getIsBound()) && bean.getIsBound().equals(databean.getIsBound())) {
                                    if (UtilityTool.isNotNull(bean.getDisplist().getCarWay1()) && !bean.getDisplist().getCarWay1().equals("B") || UtilityTool.isNull(bean.getDisplist().getCarWay1())) {
                                        bean.setCanUse(true);
                                        // These are set on every qualifying row, but always from
                                        // databean, so the values are the same each time. The
                                        // tapped row always qualifies here, which means the anchor
                                        // is always updated in this branch.
                                        selBound=databean.getIsBound();
                                        selcarWay1=UtilityTool.getString(databean.getDisplist().getCarWay1());
                                        displistId=databean.getId();
                                    }else {
                                        bean.setCanUse(false);
                                    }
                                } else{
                                        bean.setCanUse(false);

                                }
                            } else {
                                // For a B row the selection is exclusive: only rows whose id
                                // equals the tapped row's id stay usable. The match is by id, so
                                // two rows sharing an id would both stay enabled.
                                if (UtilityTool.isNotNull(databean.getDisplist().getCarWay1()) && databean.getDisplist().getCarWay1().equals("B")) {
                                    if (databean.getId().equals(bean.getId())) {
                                        bean.setCanUse(true);
                                        selBound=databean.getIsBound();
                                        selcarWay1="B";
                                        displistId=databean.getId();
                                    } else {
                                        bean.setCanUse(false);
                                    }
                                }
                            }
                        }
                        thBtn.setText("去送货（" + count + "）");
                        // The flags are changed in place on the adapter's data, so a redraw is
                        // enough to show the new enabled and selected states.
                        adapter.notifyDataSetChanged();
                    } else {
                        count = 0;
                        for (SjShCarDetailListParserBean.SjShCarDetailDataBean bean : adapter.getResult().getData()) {
                            if (bean.isIsselected()) {
                                count+=1;
                            }
                        }
                        thBtn.setText("去送货（" + count + "）");
                        // While at least one row is still selected, the canUse restrictions from
                        // the earlier selection stay in force. They are lifted only when nothing
                        // is selected.
                        if (count == 0) {
                            for (SjShCarDetailListParserBean.SjShCarDetailDataBean bean : adapter.getResult().getData()) {
                                bean.setCanUse(true);
                                // After this loop, selBound and displistId hold the last row's
                                // values, while selcarWay1 is taken from the tapped row.
                                // Select-all cannot use them until a new tap sets a fresh anchor,
                                // because count is 0 here.
                                selBound=bean.getIsBound();
                                selcarWay1= UtilityTool.getString(databean.getDisplist().getCarWay1());
                                displistId=bean.getId();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // This also runs for ignored taps on disabled rows. In that case count still holds
                // its previous value.
                if (count==0){
                    allSel_tv.setSelected(false);
                }
            }
        });


        thBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    showToastShort("请选择送货单");
                    return;
                }
                // The first step of the pledge chain. Each step continues to the next only after a
                // successful response.
                getCommitment1(carId,baseName);

            }
        });
        allSel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all needs an anchor, and the anchor comes only from tapping a row.
                if (count==0){
                    showToastShort("请选择一单后再点击全选");
                    return;
                }
                UtilityTool.Logcat("selBond:"+selBound);
                // The label's selected state works as the toggle. Turning it off clears every
                // selection and re-enables all rows.
                if (allSel_tv.isSelected()){
                    allSel_tv.setSelected(false);
                    for (SjShCarDetailListParserBean.SjShCarDetailDataBean bean : adapter.getResult().getData()) {
                        bean.setIsselected(false);
                        bean.setCanUse(true);
                    }
                    // Only selBound is cleared here. selcarWay1 and displistId keep their old
                    // values until a later tap overwrites them.
                    selBound="";
                    adapter.notifyDataSetChanged();
                }else {
                    allSel_tv.setSelected(true);
                    for (SjShCarDetailListParserBean.SjShCarDetailDataBean bean : adapter.getResult().getData()) {
                        // With a B anchor, select-all keeps only the anchor row selected and
                        // deselects every other row, including rows with a different isBound.
                        // canUse is left unchanged.
                        if (UtilityTool.isNotNull(displistId) && UtilityTool.isNotNull(selcarWay1) && selcarWay1.equals("B")){
                            if (displistId.equals(bean.getId())){
                                bean.setIsselected(true);
                            }else {
                                bean.setIsselected(false);
                            }
                        }else {
                            // Example: the anchor has isBound K and carWay1 A. A row with K and an
                            // empty carWay1 is selected, a row with K and C is selected, and a row
                            // with K and B is deselected and disabled.
                            if (UtilityTool.isNotNull(selBound) && selBound.equals(bean.getIsBound())){
                                // If the anchor's carWay1 is set and not B, every row with the
                                // same isBound except B rows is selected. Otherwise only such rows
                                // with an empty carWay1 are selected. B rows are cleared and
                                // disabled in both cases, and any others keep their state. Rows
                                // with a different isBound are never touched here.
                                if (UtilityTool.isNotNull(selcarWay1) && !selcarWay1.equals("B") && !"B".equals(bean.getDisplist().getCarWay1()) || UtilityTool.isNull(bean.getDisplist().getCarWay1())) {
                                    bean.setIsselected(true);
                                }else if (UtilityTool.isNotNull(bean.getDisplist().getCarWay1()) && bean.getDisplist().getCarWay1().equals("B")){
                                    bean.setIsselected(false);
                                    bean.setCanUse(false);
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // Recounting after either branch keeps count and the button label in step with the
                // flags that changed.
                count = 0;
                for (SjShCarDetailListParserBean.SjShCarDetailDataBean bean : adapter.getResult().getData()) {
                    if (bean.isIsselected()) {
                        count+=1;
                    }
                }
                thBtn.setText("去送货（" + count + "）");
            }
        });
    }

    /**
     * Second pledge step, reached after the driver agrees to the dialog from getCommitment1. If
     * isConfirm is 0 it shows another dialog whose agreement calls isConfirm. Otherwise it opens
     * the next screen directly. driverId comes from the login bean parsed from the stored login
     * token.
     */
    private void getCommitment(final String carId,final String baseName){
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestMap = new LinkedHashMap<>();
        requestMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        requestMap.put("carId",carId);
        // When no base name is given, the request uses CZ. getCommitment1 sends the same value
        // with a 1 appended.
        requestMap.put("baseName",UtilityTool.isNull(baseName) ? "CZ":baseName);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestMap);
        requestBean.setParseClass(CarCnBookParserBean.class);
        ServerUtil.getCommitment(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CarCnBookParserBean carCnBookParserBean = (CarCnBookParserBean)
                                paramObject;
                        if (null == carCnBookParserBean) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        // The commitment endpoints report success with code 200, while the list
                        // endpoint uses 0.
                        if (200 ==
                                carCnBookParserBean.getCode()) {
                            //尚未确认时弹出承诺书对话框
                            if(carCnBookParserBean.getData().getMap().getIsConfirm()==0){
                                    leftsecond=5;
                                    final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(ConfirSelShActivity.this, R.layout.dialog_cns);
                                    dialog.show();
                                    // Agreeing to this second dialog calls isConfirm(carId), which
                                    // opens the next screen on success.
                                    setCarCnsDialog(dialog,carCnBookParserBean, new Runnable() {
                                        @Override
                                        public void run() {
                                            isConfirm(carId);
                                        }
                                    });
                            }else {
                                // The whole adapter result is passed, so the next screen receives
                                // every row together with its isselected flag, not only the
                                // selected rows.
                                startActivity(new Intent(ConfirSelShActivity.this, ConfirSelShLastActivity.class)
                                        .putExtra("KEY_OBJECT",adapter.getResult())
                                        .putExtra("KEY_NAME",carNum)
                                        .putExtra("KEY_ID", carId)
                                        .putExtra("KEY_STATUS", state)
                                        .putExtra("BASENAME", baseName));
                            }
                        } else {
                            showToastShort(carCnBookParserBean.getMessage());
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
     * First pledge step, run from thBtn. It mirrors getCommitment, but sends the suffixed base
     * name, and on agreement it calls getCommitment instead of isConfirm.
     */
    private void getCommitment1(final String carId, final String baseName){
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestMap = new LinkedHashMap<>();
        requestMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        requestMap.put("carId",carId);
        // Example: a baseName of AB is sent as AB1, and an empty one is sent as CZ1.
        requestMap.put("baseName",UtilityTool.isNull(baseName) ? "CZ1":baseName+"1");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestMap);
        requestBean.setParseClass(CarCnBookParserBean.class);
        ServerUtil.getCommitment1(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CarCnBookParserBean carCnBookParserBean = (CarCnBookParserBean)
                                paramObject;
                        if (null == carCnBookParserBean) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if (200 ==
                                carCnBookParserBean.getCode()) {
                            //尚未确认时弹出承诺书对话框
                            if(carCnBookParserBean.getData().getMap().getIsConfirm()==0){
                                leftsecond=5;
                                final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(ConfirSelShActivity.this, R.layout.dialog_cns);
                                dialog.show();
                                setCarCnsDialog(dialog,carCnBookParserBean, new Runnable() {
                                    @Override
                                    public void run() {
                                        // getCommitment is called with the plain baseName, and may
                                        // show a second dialog of its own.
                                        getCommitment(carId, baseName);
                                    }
                                });
                            }else {
                                startActivity(new Intent(ConfirSelShActivity.this, ConfirSelShLastActivity.class)
                                        .putExtra("KEY_OBJECT",adapter.getResult())
                                        .putExtra("KEY_NAME",carNum)
                                        .putExtra("KEY_ID", carId)
                                        .putExtra("KEY_STATUS", state)
                                        .putExtra("BASENAME", baseName));
                            }
                        } else {
                            showToastShort(carCnBookParserBean.getMessage());
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }
    // onAgree runs after the user accepts the dialog once the countdown has finished
    private void setCarCnsDialog(final Dialog dialog, CarCnBookParserBean result, final Runnable onAgree) {
        // The title and body of the dialog come from the server response's map.
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        final TextView okBtn = (TextView) dialog.findViewById(R.id.okBtn);
        // The dialog is dismissed on every click. onAgree runs only when pressTimes() returns
        // false.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!pressTimes()) {
                    onAgree.run();
                }
            }
        });
        // The button starts with the gray background. It turns green only at the end of the
        // countdown.
        okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_gray_enable));
        title.setText(result.getData().getMap().getTitle());
        content.setText(result.getData().getMap().getContent());
        // Stops the tick of any earlier dialog's countdown, so two runnables never count down the
        // shared leftsecond at once.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = new MyHandler(ConfirSelShActivity.this);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Trace from 5: the ticks at 1, 2, 3 and 4 seconds show 4s, 3s, 2s and 1s with the
                // button disabled. At 5 seconds leftsecond is 1, so the else branch enables the
                // button.
                if(leftsecond > 1 ) {
                    leftsecond--;
                    okBtn.setText("同意并确认"+"("+leftsecond+"s)");
                    okBtn.setEnabled(false);
                    okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_gray_enable));
                    // Each tick schedules the next one, one second later, for as long as
                    // leftsecond is above 1.
                    handler.postDelayed(this, 1*1000);
                }else{
                    // Final state: the plain label, enabled, with the green background and marked
                    // selected.
                    handler.removeCallbacks(this);
                    okBtn.setText("同意并确认");
                    okBtn.setEnabled(true);
                    okBtn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_green));
                    okBtn.setSelected(true);
                }
            }
        };
        // The first tick runs one second after setup, and it starts the chain of ticks.
        handler.postDelayed(runnable,  1*1000);
    }
    /**
     * Holds the activity only through a WeakReference. In the code here it is used only for
     * postDelayed and removeCallbacks of the countdown runnable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ConfirSelShActivity> activity;
        public MyHandler(ConfirSelShActivity activity) {
            this.activity = new WeakReference<ConfirSelShActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConfirSelShActivity target = activity.get();
        }
    }
    /**
     * Final pledge step. It sends only carId, and on code 200 it opens the next screen with the
     * same extras as the other paths.
     */
    private void isConfirm(String carId) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestMap = new LinkedHashMap<>();
        requestMap.put("carId",carId);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestMap);
        requestBean.setParseClass(CarCnBookParserBean.class);
        ServerUtil.isConfirm(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CarCnBookParserBean carCnBookParserBean = (CarCnBookParserBean)
                                paramObject;
                        if (null == carCnBookParserBean) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if (200 ==
                                carCnBookParserBean.getCode()) {
                            startActivity(new Intent(ConfirSelShActivity.this, ConfirSelShLastActivity.class)
                                    .putExtra("KEY_OBJECT",adapter.getResult())
                                    .putExtra("KEY_NAME",carNum)
                                    .putExtra("KEY_ID", carId)
                                    .putExtra("KEY_STATUS", state)
                                    .putExtra("BASENAME", baseName));

                        } else {
                            showToastShort(carCnBookParserBean.getMessage());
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
     * Loads the rows for this vehicle and base name. A null parsed result is reported with the
     * re-login toast.
     */
    private void getlbDetailList(String carId,String baseName){
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestMap = new LinkedHashMap<>();
        requestMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        requestMap.put("carId",carId);
        // Asks for state 0 and a single page of at most 1000 rows. No later page is requested.
        requestMap.put("state",0);
        requestMap.put("page",1);
        requestMap.put("limit",1000);
        requestMap.put("baseName",baseName);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestMap);
        requestBean.setParseClass(SjShCarDetailListParserBean.class);
        ServerUtil.getdevliverylbDetailList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjShCarDetailListParserBean shCarDetailListParserBean = (SjShCarDetailListParserBean)
                                paramObject;
                        if (null == shCarDetailListParserBean) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        // The list endpoint signals success with 0, unlike the 200 used by the
                        // commitment endpoints.
                        if (0 ==
                                shCarDetailListParserBean.getCode()) {
                            refreshUI(shCarDetailListParserBean);
                        } else {
                            showToastShort(shCarDetailListParserBean.getMessage());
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
     * Builds the adapter from the loaded rows, restricted to the current base name when that
     * leaves at least one row.
     */
    private void refreshUI(SjShCarDetailListParserBean result) {
        List<SjShCarDetailListParserBean.SjShCarDetailDataBean> list=new ArrayList<>();
        for (SjShCarDetailListParserBean.SjShCarDetailDataBean bean:result.getData()
                ) {
            // Every loaded row starts usable, including rows that the filter below drops.
            bean.setCanUse(true);
            if (UtilityTool.isNotNull(bean.getBaseName()) && bean.getBaseName().equals(baseName)){
                list.add(bean);
            }
        }
        // Example: if baseName is X and no row has baseName X, the list stays empty, so the full
        // unfiltered data is shown. With an empty baseName nothing is filtered.
        if (UtilityTool.isNotNull(baseName) && list.size()>0){
            result.setData(list);
        }
        // A new adapter is created for each load. All listeners read rows through this field, so
        // they see the latest data.
        adapter=new ConfirSelShdDataAdapter(result);
        listview.setAdapter(adapter);
    }


    /**
     * Delivered on the main thread, so finish() is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier carrier) {
        if (carrier == null) return;
        String eventType = carrier.getEventType();
        // Any other event type is ignored.
        if (eventType.equals("Event_Close_Activity")){
            finish();
        }
    }

}
