/*
 * Shows a driver's order dashboard: counts of waiting and running orders, plus shortcuts that open
 * the matching list, in-progress or browser screens. init wires the click handlers and sends a
 * batch of server requests keyed by the driver id read from the saved login token; every callback
 * moves to the UI thread through getActivity and runs only while the fragment is attached. Count
 * responses go through refreshUI, which fills the labels and the jxzCount, wjdCount, dshCount and
 * ysdCount fields that the click handlers branch on, and keeps the response holding running orders
 * in currentbean. Three plate lookups set carNo and save it to shared preferences. EventBus
 * events, received between onViewCreated and onDestroyView, reset the counts and repeat the whole
 * request batch.
 */
package com.hm.ztiancloud.fragemnts;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.CloudProundListActivity;
import com.hm.ztiancloud.activitys.FinishListActivity;
import com.hm.ztiancloud.activitys.LoginActivity;
import com.hm.ztiancloud.activitys.SelectShdActivity;
import com.hm.ztiancloud.activitys.SelectThdActivity;
import com.hm.ztiancloud.activitys.SelectYhdActivity;
import com.hm.ztiancloud.activitys.SjRuningShActivity;
import com.hm.ztiancloud.activitys.SjRuningThActivity;
import com.hm.ztiancloud.activitys.SjRuningYsdActivity;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.CronJobBean;
import com.hm.ztiancloud.domains.DriverInfoParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.SjCarDetailListParserBean;
import com.hm.ztiancloud.domains.SjCenterParserBean;
import com.hm.ztiancloud.domains.SjShRuningCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.jpush.PushSetUtil;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSjCenter extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_TYPE = "index";
    private static final String KEY_STATE = "state";
    private int pageNo = 1;
    private int lastItem;

    /**
     * isViewCreate is set in onViewCreated and isViewVisible mirrors setUserVisibleHint; lazyLoad
     * acts only when both are true.
     */
    private boolean isViewCreate, isViewVisible;
    private int index;
    private String state;
    private TextView tip_Tv, thbtn;
    private LinearLayout auth_lay;
    private TextView wth_nums_tv, wsh_nums_tv, wys_nums_tv;
    private TextView jxnums_tv;
    /**
     * Counts parsed by refreshUI. jxzCount holds the count of a state-1 item, wjdCount sums
     * state-0 items with isDelivery 0, dshCount holds state-0 items with isDelivery 1, and
     * ysdCount holds state-0 items from the transport response. The select handlers choose between
     * a dialog, a toast and a list screen from these values.
     */
    private int jxzCount = 0;
    private int wjdCount = 0;
    private int dshCount = 0;
    private int ysdCount = 0;
    /**
     * The last count response that contained a state-1 item. It stays null when nothing is
     * running, and jxthlay and setSjOptionDialog then show a toast instead of opening a screen.
     */
    private SjCenterParserBean currentbean;
    /**
     * Read only once, when init attaches it to auth_lay, so setAuthClickListener has an effect
     * only if it is called before onCreateView.
     */
    private  View.OnClickListener authClickListener;
    /**
     * Plate number from the plate lookups: null before init, empty after init until a lookup
     * returns a row. pdlay, onPause and getCarNo read it.
     */
    private String carNo;

    /**
     * Arguments go into the bundle rather than fields so the framework can hand them back when it
     * recreates the fragment.
     */
    public static FragmentSjCenter newInstance(int index,String state) {
        FragmentSjCenter contentFragment = new FragmentSjCenter();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, index);
        bundle.putString(KEY_STATE,state);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without newInstance there are no arguments, and index and state keep their defaults of 0
        // and null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt(KEY_TYPE);
            state = bundle.getString(KEY_STATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init runs before the view is returned, so every request in it is sent before
        // onViewCreated registers the fragment with EventBus.
        View view = inflater.inflate(R.layout.fragment_sj_center, container, false);
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is registered with each view here and unregistered in onDestroyView.
        // refreshListViewUI receives its events on the main thread.
        EventBus.getDefault().register(this);
        Log.d("test", "onViewCreated===================================" + index);
        isViewCreate = true;
        // This call only logs, and only when the visible hint was already true at view creation.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("test", "setUserVisibleHint===================================" + index+ isVisibleToUser);
        // The hint does not call lazyLoad, so the check in onViewCreated is the only place where
        // both flags are tested together.
        if (isVisibleToUser) {
            isViewVisible = true;
        } else {
            isViewVisible = false;
        }
    }

    private void lazyLoad() {
        if (isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);
        }
    }

    private void init(View view) {
        // The count labels, tip_Tv, thbtn and auth_lay are kept in fields because network
        // callbacks update them after init returns.
        FrameLayout guidelay = (FrameLayout) view.findViewById(R.id.guidelay);
        ImageView pdlay = (ImageView) view.findViewById(R.id.pdlay);
        auth_lay = (LinearLayout) view.findViewById(R.id.auth_lay);
        tip_Tv = (TextView) view.findViewById(R.id.tip_Tv);
        thbtn = (TextView) view.findViewById(R.id.thbtn);
        LinearLayout sel_thd_lay = (LinearLayout) view.findViewById(R.id.sel_thd_lay);
        LinearLayout sel_shd_lay = (LinearLayout) view.findViewById(R.id.sel_shd_lay);
        LinearLayout sel_ysd_lay = (LinearLayout) view.findViewById(R.id.sel_ysd_lay);
        LinearLayout jxthlay = (LinearLayout) view.findViewById(R.id.jxthlay);
        LinearLayout finishlay = (LinearLayout) view.findViewById(R.id.finishlay);
        ImageView elecpound_img = (ImageView) view.findViewById(R.id.elecpound_img);
        wth_nums_tv = (TextView) view.findViewById(R.id.wth_nums_tv);
        wsh_nums_tv = (TextView) view.findViewById(R.id.wsh_nums_tv);
        wys_nums_tv = (TextView) view.findViewById(R.id.wys_nums_tv);
        jxnums_tv = (TextView) view.findViewById(R.id.jxnums_tv);
        JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));

        // Opens the in-app browser on the guide page with a fixed title.
        guidelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("title","使用指南");
                intent.setData(Uri.parse("https://guide.example/#/textIndex"));
                startActivity(intent);
            }
        });

        // The tag starts empty and getDriverInfo later replaces it with the auth state string.
        // Because the view passed to authClickListener is auth_lay, that listener can read the
        // state from its tag.
        auth_lay.setTag("");
        auth_lay.setOnClickListener(authClickListener);
        // With a running order (jxzCount not 0) the continue dialog is shown. Otherwise, when no
        // pickup is waiting, the dialog_sjxdth_option dialog opens, and its only wired control is
        // close. When some pickups are waiting, SelectThdActivity opens with KEY_STATUS 0.
        sel_thd_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jxzCount == 0) {
                    if(wjdCount == 0) {
                        Dialog importDialog = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.dialog_sjxdth_option);
                        importDialog.show();
                        setSjOptionXDDialog(importDialog);
                    }else{
                        getActivity().startActivity(new Intent(getActivity(), SelectThdActivity.class).putExtra("KEY_STATUS",0));
                    }
                } else {
                    Dialog importDialog = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.dialog_sjjxth_option);
                    importDialog.show();
                    setSjOptionDialog(importDialog);
                }
            }
        });
        // Follows the same pattern as the pickup button, using dshCount. With nothing running and
        // dshCount 0, only a toast appears.
        sel_shd_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jxzCount == 0) {
                    if(dshCount == 0){
                        showToastShort("没有可用待送货单");
                    }else{
                        getActivity().startActivity(new Intent(getActivity(), SelectShdActivity.class).putExtra("KEY_STATUS",0));
                    }
                } else {
                    Dialog importDialog = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.dialog_sjjxth_option);
                    importDialog.show();
                    setSjOptionDialog(importDialog);
                }
            }
        });
        // Follows the same pattern using ysdCount, which is filled by the flag-3 transport
        // response.
        sel_ysd_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jxzCount == 0) {
                    if(ysdCount == 0){
                        showToastShort("没有可用运输单");
                    }else{
                        getActivity().startActivity(new Intent(getActivity(), SelectYhdActivity.class).putExtra("KEY_STATUS",0));
                    }
                } else {
                    Dialog importDialog = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.dialog_sjjxth_option);
                    importDialog.show();
                    setSjOptionDialog(importDialog);
                }
            }
        });
        // Walks the stored items and starts the running screen for each state-1 item, choosing it
        // by isDelivery 0, 1 or 3; other isDelivery values are skipped. If several items match,
        // several activities are started, one after another.
        jxthlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentbean != null && currentbean.getData() != null && currentbean.getData().size() > 0) {
                    for (SjCenterParserBean.SjOrderStatusBean item : currentbean.getData()) {
                        if(item.getIsDelivery() == 0) {
                            if (item.getState() == 1) {
                                getActivity().startActivity(new Intent(getActivity(), SjRuningThActivity.class).putExtra("KEY_STATUS", 1));
                            }
                        }else if(item.getIsDelivery() == 1){
                            if (item.getState() == 1) {
                                getActivity().startActivity(new Intent(getActivity(), SjRuningShActivity.class).putExtra("KEY_STATUS", 1));
                            }
                        } else if(item.getIsDelivery() == 3){
                            if (item.getState() == 1) {
                                getActivity().startActivity(new Intent(getActivity(), SjRuningYsdActivity.class).putExtra("KEY_STATUS", 1));
                            }
                        }
                    }
                } else {
                    showToastShort("没有正在进行的单子");
                }
            }
        });
        finishlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The finished list always opens with KEY_STATUS 2, whatever the counts are.
                getActivity().startActivity(new Intent(getActivity(), FinishListActivity.class).putExtra("KEY_STATUS", 2));
            }
        });
        elecpound_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog text is the app name joined to the notice, and the helper below is
                // passed type 1.
                Dialog permissionDialog = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.dialog_permission);
                permissionDialog.show();
                setPermissionDialog(permissionDialog, getResources().getString(R.string.app_name).concat("为了文件预览功能的需要，将要申请系统文件存储权限，请允许开启文件存储相关权限"), 1);
            }

            // Close only dismisses the dialog. OK dismisses it and then opens
            // CloudProundListActivity.
            private void setPermissionDialog(final Dialog dialog, String content, final int type) {
                Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
                TextView content_tv = (TextView) dialog.findViewById(R.id.content_tv);
                ImageView close = (ImageView) dialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                content_tv.setText(content);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        startActivity(new Intent(getActivity(), CloudProundListActivity.class));
                    }
                });
            }
        });
        // The queue page opens only when a plate has been found, and the plate is passed as
        // KEY_VALUE. With carNo empty or null, a toast is shown instead.
        pdlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UtilityTool.isNotNull(carNo)) {
                    Intent intent = new Intent(getActivity(), BrowserActivity.class).putExtra("KEY_VALUE", carNo);
                    intent.putExtra("title", "排队");
                    intent.setData(Uri.parse("https://queue.example/ntqueue/#/"));
                    startActivity(intent);
                }else{
                    showToastShort("没有查询到进行中的车辆");
                }
            }
        });
        // Each of these calls only sends a request; the results are applied later in their
        // callbacks on the UI thread. getLbList feeds refreshUI flag 1, the two pickup lists feed
        // flag 2, and then driver info and cron jobs are requested.
        getLbList();
        getThLbList();
        getNtThLbList();
        getDriverInfo();
        getCronJobByCar();

        // carNo is cleared before the lookups, so a plate from an earlier session is not kept when
        // none of them returns a row. ShlbNoCarList, lbNoCarList and ntlbNoCarList each overwrite
        // carNo when they get data, so the last one handled wins. yslbNoCarList loads the
        // transport counts instead.
        carNo ="";
        ShlbNoCarList();
        lbNoCarList();
        ntlbNoCarList();
        yslbNoCarList();
    }
    /**
     * Requests state-1 rows for the driver, page 1 with a limit of 1000. Unlike the other lookups,
     * success here is code 0. The first row's plate becomes carNo and is saved under
     * SP_MAIN_CARNO; an empty or failed response leaves carNo unchanged and shows nothing.
     */
    private void  ShlbNoCarList(){
        LinkedHashMap<String, Object> para = new LinkedHashMap<>();
        para.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        para.put("state", 1);
        para.put("page", 1);
        para.put("limit", 1000);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(para);
        bean.setParseClass(SjShRuningCarDetailListParserBean.class);
        ServerUtil.shlbNoCarList(bean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object o) {
                // A reply that arrives after the fragment has detached is dropped, because
                // runOnUiThread needs the activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SjShRuningCarDetailListParserBean result = (SjShRuningCarDetailListParserBean) o;
                            if (result != null && result.getCode() == 0) {
                                if (result.getData() != null && result.getData().size() > 0) {
                                    carNo = result.getData().get(0).getPlateNum();
                                    UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_CARNO", carNo);
                                }
                            }
                        }
                    });
                }
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        UtilityTool.Logcat("执行Onpause");
        // The saved plate is removed when no lookup has set carNo, so an old value is not left in
        // preferences; a non-empty carNo stays saved.
        if(UtilityTool.isNull(carNo)){
            UtilityTool.removeValueFromMainSP(App.getContext(),"SP_MAIN_CARNO");
        }
    }

    /**
     * Sends driverId and state 1 and accepts only code 200. A null result or any other code shows
     * a toast and stops; otherwise the first row's plate becomes carNo and is saved.
     */
    private void lbNoCarList(){
        LinkedHashMap<String, Object> para = new LinkedHashMap<>();
        para.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        para.put("state", 1);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(para);
        bean.setParseClass(SjCarDetailListParserBean.class);
        ServerUtil.lbNoCarList(bean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object o) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SjCarDetailListParserBean result = (SjCarDetailListParserBean) o;
                            if (result == null || 200 != result.getCode()) {
                                showToastShort("登录失败了");
                                return;
                            }
                            if (result != null) {
                                if (result.getData() !=null && result.getData().size() > 0) {
                                    carNo = result.getData().get(0).getPlateNum();
                                    UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_CARNO", carNo);
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Same handling as lbNoCarList, but sent through the ntlbNoCarList endpoint.
     */
    private void ntlbNoCarList(){
        LinkedHashMap<String, Object> para = new LinkedHashMap<>();
        para.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        para.put("state", 1);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(para);
        bean.setParseClass(SjCarDetailListParserBean.class);
        ServerUtil.ntlbNoCarList(bean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object o) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SjCarDetailListParserBean result = (SjCarDetailListParserBean) o;
                            if (result == null || 200 != result.getCode()) {
                                showToastShort("登录失败了");
                                return;
                            }
                            if (result != null) {
                                if (result.getData() !=null && result.getData().size() > 0) {
                                    carNo = result.getData().get(0).getPlateNum();
                                    UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_CARNO", carNo);
                                }
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Sends only driverId and passes the response to refreshUI with flag 3. An exception from the
     * cast or from refreshUI is caught, and the raw reply's toString is shown as a toast. For
     * example, a count string that Integer.valueOf cannot parse ends up here.
     */
    private void yslbNoCarList(){
        LinkedHashMap<String, Object> para = new LinkedHashMap<>();
        para.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(para);
        bean.setParseClass(SjCenterParserBean.class);
        ServerUtil.yslbNoCarList(bean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object o) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SjCenterParserBean result = (SjCenterParserBean) o;
                                if (result == null || 200 != result.getCode()) {
                                    showToastShort("登录失败了");
                                    return;
                                }
                                if (result != null) {
                                    refreshUI(result, 3);
                                }
                            }catch (Exception e) {
                                showToastShort(o.toString());
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Wires the continue dialog. OK dismisses it and then routes each state-1 item the same way
     * jxthlay does; close only dismisses.
     */
    private void setSjOptionDialog(final Dialog dialog) {
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (currentbean != null && currentbean.getData() != null) {
                    for (SjCenterParserBean.SjOrderStatusBean item : currentbean.getData()) {
                        if(item.getIsDelivery() == 0) {
                            if (item.getState() == 1) {
                                getActivity().startActivity(new Intent(getActivity(), SjRuningThActivity.class).putExtra("KEY_STATUS", 1));
                            }
                        }else if(item.getIsDelivery() == 1){
                            if (item.getState() == 1) {
                                getActivity().startActivity(new Intent(getActivity(), SjRuningShActivity.class).putExtra("KEY_STATUS", 1));
                            }
                        } else if(item.getIsDelivery() == 3){
                            if (item.getState() == 1) {
                                getActivity().startActivity(new Intent(getActivity(), SjRuningYsdActivity.class).putExtra("KEY_STATUS", 1));
                            }
                        }
                    }
                } else {
                    showToastShort("没有正在进行的单子");
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * The dialog this sets up has only its close control wired.
     */
    private void setSjOptionXDDialog(final Dialog dialog) {
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests driver info by id. For code 200 with a non-empty auth state, that string becomes
     * auth_lay's tag. Then "1" changes the tip and button text, "4" and "5" set the same button
     * text, "2" shows a toast, and any other value changes only the tag.
     */
    private void getDriverInfo() {
        final LinkedHashMap<String, Object> para = new LinkedHashMap<>();
        para.put("id", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(para);
        bean.setParseClass(DriverInfoParserBean.class);
        ServerUtil.getDriverInfo(bean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object o) {
                // A failed request leaves the login state as it is.
                if (i == 200 && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DriverInfoParserBean result = (DriverInfoParserBean) o;
                            // A null parse result is handled as a lost login. The login screen
                            // opens with KEY_TYPE 1, the saved login status becomes 0, and push
                            // tags are cleaned and the alias deleted. The check below is then skipped
                            // because result is null.
                            if (result == null) {
                                showToastShort("登录失败");
                                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mIntent.putExtra("KEY_TYPE", 1);
                                startActivity(mIntent);
                                UtilityTool.saveIntToMainSP(getActivity(), "SP_MAIN_LOGIN_STATUS", 0);
                                PushSetUtil util = new PushSetUtil(getActivity());
                                util.setTagAliasAction(null, null, PushSetUtil.ACTION_CLEAN, false);
                                util.setTagAliasAction(null, null, PushSetUtil.ACTION_DELETE, true);
                            }
                            if (result != null && 200 == result.getCode()) {
                                if (result.getData().getDriver() != null && result.getData().getDriver().getCustUser() != null && UtilityTool.isNotNull(result.getData().getDriver().getCustUser().getAuthState())) {
                                    auth_lay.setTag(result.getData().getDriver().getCustUser().getAuthState());
                                    switch (result.getData().getDriver().getCustUser().getAuthState()) {
                                        case "1":
                                            tip_Tv.setText("提货准备");
                                            thbtn.setText("认证查询");
                                            break;
                                        case "4":
                                            thbtn.setText("认证中");
                                            break;
                                        case "5":
                                            thbtn.setText("认证中");
                                            break;
                                        case "2":
                                            showToastShort("司机未注册");
                                            break;
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A non-200 reply with a payload shows the payload's string and stops, and a null result shows
     * a toast. A code-200 reply with at least one cron job opens the warning dialog.
     */
    private void getCronJobByCar() {
        final LinkedHashMap<String, Object> para = new LinkedHashMap<>();
        para.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(para);
        bean.setParseClass(CronJobBean.class);
        ServerUtil.getCronJobByCar(bean, new DataCallbackListener() {
            @Override
            public void processData(final int code, final Object o) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (code != 200 && o != null) {
                                    showToastShort(o.toString());
                                    return;
                                }
                                CronJobBean result = (CronJobBean) o;
                                if (result == null) {
                                    showToastShort("登录失败");
                                }
                                if (result != null && 200 == result.getCode()) {
                                    if (result.getData() != null && result.getData().getCronJob() != null && result.getData().getCronJob().size() > 0) {
                                        Dialog importDialog = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.dialog_order_warning);
                                        importDialog.show();
                                        setOrderOptionDialog(importDialog, result);
                                    }
                                }
                            }catch ( Exception e){

                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A non-200 status posts Event_Server_ERROR from the callback thread, before the UI hop and
     * even when the fragment is detached; refreshListViewUI takes no action for that type. The
     * server message is shown as a toast whether the code is 200 or not.
     */
    private void updateCronJob(final String cronJobId) {
        final LinkedHashMap<String, Object> para = new LinkedHashMap<>();
        para.put("cronJobId", cronJobId);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(para);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.updateCronJob(bean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object o) {
                if (i != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CloudBaseParserBean result = (CloudBaseParserBean) o;
                            if (result == null) {
                                showToastShort("登录失败");
                            }
                            if (result != null && 200 == result.getCode()) {
                                showToastShort(result.getMessage());
                            }else if (result != null) {
                                showToastShort(result.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Close only dismisses. The acknowledge button dismisses and then sends one updateCronJob per
     * job; for example, two jobs send two requests, and each shows its own toast.
     */
    private void setOrderOptionDialog(final Dialog dialog, final CronJobBean result) {
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        TextView tip = (TextView) dialog.findViewById(R.id.tip);
        TextView reason = (TextView) dialog.findViewById(R.id.reason);
        Button knownBtn = (Button) dialog.findViewById(R.id.knowBtn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        knownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (result != null) {
                    if (result.getData() != null && result.getData().getCronJob() != null && result.getData().getCronJob().size() > 0) {
                        for (CronJobBean.CronJobDataBean.CronJobDataItemBean item : result.getData().getCronJob()) {
                            updateCronJob(item.getId());
                        }
                    }
                }
            }
        });
        if (result != null) {
            if (result.getData() != null && result.getData().getCronJob() != null && result.getData().getCronJob().size() > 0) {
                // The text is the fixed heading and lead-in, then one line per job made of its two
                // numbers joined together, then the closing phrase.
                StringBuffer dsc = new StringBuffer();
                dsc.append("友情提醒：\n");
                dsc.append("您的行程单");
                for (CronJobBean.CronJobDataBean.CronJobDataItemBean item : result.getData().getCronJob()) {
                    dsc.append(UtilityTool.getString(item.getMainNoNt())).append(UtilityTool.getString(item.getMainNoCz()));
                    dsc.append("\n");
                }
                dsc.append("已自动关闭");
                tip.setText(dsc.toString());
            }
        }
    }

    /**
     * Sends the driver id and passes a code-200 response to refreshUI with flag 1; a null result
     * shows a toast.
     */
    private void getLbList() {
        final LinkedHashMap<String, Object> para = new LinkedHashMap<>();
        para.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(para);
        bean.setParseClass(SjCenterParserBean.class);
        ServerUtil.getDlList(bean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object o) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SjCenterParserBean result = (SjCenterParserBean) o;
                            if (result == null) {
                                showToastShort("登录失败");
                            }
                            if (result != null && 200 == result.getCode()) {
                                refreshUI(result, 1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A code-200 response goes to refreshUI with flag 2, the same flag that getNtThLbList uses, so
     * both add to wjdCount.
     */
    private void getThLbList() {
        final LinkedHashMap<String, Object> para = new LinkedHashMap<>();
        para.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(para);
        bean.setParseClass(SjCenterParserBean.class);
        ServerUtil.getLblist(bean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object o) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SjCenterParserBean result = (SjCenterParserBean) o;
                            if (result == null) {
                                showToastShort("登录失败");
                            }
                            if (result != null && 200 == result.getCode()) {
                                refreshUI(result, 2);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as getThLbList through the getNtLblist endpoint, but a null result shows no toast.
     */
    private void getNtThLbList() {
        final LinkedHashMap<String, Object> para = new LinkedHashMap<>();
        para.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(para);
        bean.setParseClass(SjCenterParserBean.class);
        ServerUtil.getNtLblist(bean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object o) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SjCenterParserBean result = (SjCenterParserBean) o;
                            if (result != null && 200 == result.getCode()) {
                                refreshUI(result, 2);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * flag picks the list: 1 resets the waiting count for isDelivery 1, 2 the pickup count, and 3
     * the transport count. A label reads "无" until an item sets it. For flag 2, the reset runs
     * only while wjdCount is 0, so the second pickup response adds to the first instead of
     * replacing it. The running label is reset only while jxzCount is 0.
     */
    private void refreshUI(SjCenterParserBean result, int flag) {
        if (flag == 1) {
            wsh_nums_tv.setText("无");
            dshCount = 0;
        } else if (flag == 2) {
            if (wjdCount == 0) {
                wth_nums_tv.setText("无");
                wjdCount = 0;
            }
        }else if(flag ==3){
            wys_nums_tv.setText("无");
            ysdCount = 0;
        }
        if (jxzCount == 0) {
            jxnums_tv.setText("无");
            jxzCount = 0;
        }
        // For flag 3 the isDelivery value is ignored and only state matters. For flags 1 and 2,
        // isDelivery 0 or 1 decides which counter a state-0 item updates, and any state-1 item
        // sets the running count and currentbean.
        for (SjCenterParserBean.SjOrderStatusBean item : result.getData()) {
            if(flag ==3){
                if(item.getState() == 0){
                    // ysdCount is replaced rather than summed, so only the last state-0 transport
                    // item counts.
                    ysdCount = Integer.valueOf(item.getC());
                    wys_nums_tv.setText(ysdCount + "");
                }else if(item.getState() == 1){
                    jxnums_tv.setText(item.getC());
                    jxzCount = Integer.valueOf(item.getC());
                    // mark running transport orders so they open SjRuningYsdActivity
                    item.setIsDelivery(3);
                    currentbean = result;
                }
            }else {
                if (item.getIsDelivery() == 0) {
                    if (item.getState() == 0) {
                        // Summed across responses. For example, one pickup list returns a state-0
                        // item with c "3": the label resets to "无" and wjdCount becomes 3. The
                        // other list then returns c "2": wjdCount is no longer 0, so there is no
                        // reset, and the label shows 5.
                        wjdCount += Integer.valueOf(item.getC());
                        wth_nums_tv.setText(wjdCount + "");
                    } else if (item.getState() == 1) {
                        jxnums_tv.setText(item.getC());
                        jxzCount = Integer.valueOf(item.getC());
                        currentbean = result;
                    }
                } else if (item.getIsDelivery() == 1) {
                    if (item.getState() == 0) {
                        wsh_nums_tv.setText(item.getC());
                        dshCount = Integer.valueOf(item.getC());
                    } else if (item.getState() == 1) {
                        jxnums_tv.setText(item.getC());
                        jxzCount = Integer.valueOf(item.getC());
                        currentbean = result;
                    }
                }
            }
        }
    }

    /**
     * Uses getActivity as the context, and each caller here checks that the activity is not null
     * before posting to the UI thread.
     */
    public void showToastShort(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Pairs with the register call in onViewCreated, so events stop reaching this fragment once
     * its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any of the six refresh event types reloads the dashboard, and Event_Close_Auth reloads only
     * the driver info. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        if (event == null) {
            return;
        }
        if(event.getEventType().equals("Event_Close_Activity") || event.getEventType().equals("Event_WJC_Close_Th")
                || event.getEventType().equals("Event_Close_Th") || event.getEventType().equals("Event_YCC_Close_Th")
                || event.getEventType().equals("Event_REFRESHUI")|| event.getEventType().equals("Event_REFRESHUINUMS")){
            // Counters and currentbean are cleared before the requests go out, so wjdCount sums
            // from zero and refreshUI's "无" branches apply again. ysdCount is not cleared here,
            // but refreshUI clears it when the flag-3 reply arrives.
            jxzCount = 0;
            wjdCount = 0;
            dshCount = 0;
            currentbean = null;
            getLbList();
            getThLbList();
            getNtThLbList();
            // Both the field and the saved plate are cleared, so only the new lookups can set them
            // again.
            carNo = "";
            UtilityTool.removeValueFromMainSP(App.getContext(),"SP_MAIN_CARNO");
            ShlbNoCarList();
            lbNoCarList();
            ntlbNoCarList();
            yslbNoCarList();
        }else if (event.getEventType().equals("Event_Close_Auth")) {
            getDriverInfo();
        }
    }

    /**
     * Takes effect only if it is called before the view is created, since init reads the field
     * once.
     */
    public void setAuthClickListener(View.OnClickListener authClickListener) {
        this.authClickListener = authClickListener;
    }

    /**
     * Returns null before the view is built, empty until a lookup finds a plate, and otherwise the
     * plate from the last lookup handled.
     */
    public String getCarNo(){
        return carNo;
    }
}
