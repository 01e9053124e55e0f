/*
 * Runs the driver home screen and its authentication flow. It reads the user type from the stored
 * login token to choose between two first-page fragments, and places that page beside a second
 * fragment behind a two-tab bar. A tap on the first page's authentication view starts a chain of
 * steps: plate dialog, car-id lookup, optional base choice, driver lookup, driver-state handling,
 * car lookup, and car-state handling. Each step starts the next from a server callback that runs
 * on the main thread. Results cached in fields (mycarinfo, driverInfo, carinfo, selBaseName,
 * selSjBaseName) feed later steps and the put/edit activities. Activity results with request codes
 * 0 and 1 resume the chain.
 */
package com.hm.ztiancloud.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CarIdParserBean;
import com.hm.ztiancloud.domains.CarInfoParserBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.CloudToken;
import com.hm.ztiancloud.domains.DriverInfoParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.fragemnts.FragmentKhCenter;
import com.hm.ztiancloud.fragemnts.FragmentSjCenter;
import com.hm.ztiancloud.fragemnts.FragmentSjOldCenter;
import com.hm.ztiancloud.utils.AllCapTransformationMethod;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.CustomDatePicker;
import com.hm.ztiancloud.wegits.KeyboardUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFirstSjActivity extends BasicFragmentActivity {
    //填充List集合
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Tab bar whose children 0 and 1 switch between the two pages. A child's selected state marks
     * the visible page and stops a repeat tap from committing the same transaction again.
     */
    private LinearLayout xttab;

    /**
     * Last driver lookup result, read by refreshDriverUI and refreshCarUI. It is overwritten on
     * every getDriverInfo response, including a null one.
     */
    private DriverInfoParserBean driverInfo;
    /**
     * Result of the plate lookup in getCarId. Its car id is what getCarInfo is called with once
     * the driver state is 1 or 4.
     */
    private CarIdParserBean mycarinfo;
    /**
     * Last car-info result. refreshCarUI, onActivityResult, setShzCarHbDialog and EditCarInfo all
     * read it without fetching it again.
     */
    private CarInfoParserBean carinfo;
    private CloudToken loginbean;
    /**
     * Each holds either a two-letter base code picked in the confirmation dialog (CZ, NT or HA) or
     * the base name returned by the server. The value is passed as KEY_TYPE to the put/edit
     * activities.
     */
    private String selBaseName; //保存车辆选择的基地
    private String selSjBaseName; //保存司机选择的基地

    /**
     * Custom plate keyboard, created lazily on the first touch of the plate field. It is set back
     * to null when the plate dialog is dismissed or the keyboard is hidden, so the next dialog
     * binds a fresh instance to its own EditText.
     */
    private KeyboardUtil keyboardUtil;
    /**
     * Inputs of the environmental-info form. setShzCarHbDialog rebinds them to the latest dialog
     * and EditCarInfo reads their text, so EditCarInfo only works after that setup has run.
     */
    private EditText fdjnum;
    private EditText carnum;
    private TextView sel_date;
    private TextView normal_sel;
    private EditText weight;
    /**
     * Replaced by every showDatePicker call.
     */
    private CustomDatePicker customDatePicker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy unregisters, so refreshListViewUI only receives
        // events while the activity exists.
        EventBus.getDefault().register(this);
        initView();
    }

    protected void initView() {
        // The layout must be set before initData, because initData looks up xttab and adds
        // fragments into R.id.fragment_content.
        setContentView(R.layout.activity_tab_sj);

        initData();
    }

    protected void initData() {
        // The stored token is decoded on every call. userType -1 selects the older first-page
        // fragment, and any other value selects the current one.
        loginbean = JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
        if (loginbean.getUserType() == -1) {

            // Fragments are looked up by tag first, so that after the activity is recreated the
            // existing instances are reused instead of a second copy being added to the container.
            // The instanceof test also yields a new instance when the lookup returns null.
            Fragment restored1 = getSupportFragmentManager().findFragmentByTag("ONE");
            final Fragment page1 = restored1 instanceof FragmentSjOldCenter ? restored1 : FragmentSjOldCenter.newInstance(0, "");
            ((FragmentSjOldCenter) page1).setAuthClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view must carry a tag; its string form is treated as the auth
                    // state that picks the dialog's tip text.
                    Dialog sjinfodialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.sjcarinfo_pop);
                    sjinfodialog.show();
                    sjinfodialog.setCanceledOnTouchOutside(false);
                    setSjCarDialog(sjinfodialog, v.getTag().toString());
                    sjinfodialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dropping the helper here ties its lifetime to this dialog; the next
                            // touch on a new dialog's plate field builds a new one.
                            if (keyboardUtil != null) {
                                keyboardUtil = null;
                            }
                        }
                    });
                }
            });
            Fragment restored2 = getSupportFragmentManager().findFragmentByTag("Two");
            final Fragment page2 = restored2 instanceof FragmentKhCenter ? restored2 : FragmentKhCenter.newInstance(1, "2");
            xttab = (LinearLayout) findViewById(R.id.xttab);
            // Tab 0 starts selected to match the initial transaction below, which shows page1 and
            // hides page2.
            xttab.getChildAt(0).setSelected(true);
            xttab.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An already selected tab is ignored, so no redundant show/hide transaction is
                    // committed.
                    if (!v.isSelected()) {
                        xttab.getChildAt(1).setSelected(false);
                        v.setSelected(true);
                        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                        mTransaction.show(page1);
                        mTransaction.hide(page2);
                        mTransaction.commit();
                    }
                }
            });
            // Tab 1 is disabled, so its listener below gets no taps while it stays disabled, and
            // page2 stays hidden.
            xttab.getChildAt(1).setEnabled(false);
            xttab.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        xttab.getChildAt(0).setSelected(false);
                        v.setSelected(true);
                        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                        mTransaction.show(page2);
                        mTransaction.hide(page1);
                        mTransaction.commit();
                    }
                }
            });
            //开启一个事务
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The isAdded checks keep a reused fragment from being added twice, which would throw.
            // Both pages share one container and are toggled with show/hide, so a hidden page
            // keeps its view state.
            if (!page1.isAdded())
                transaction.add(R.id.fragment_content, page1, "ONE");
            if (!page2.isAdded())
                transaction.add(R.id.fragment_content, page2, "Two");
            transaction.show(page1);
            transaction.hide(page2);
            //提交事务
            transaction.commit();
        } else {

            //创建一个fragment
            Fragment restored1 = getSupportFragmentManager().findFragmentByTag("ONE");
            // Same wiring as the userType -1 branch, with the current first-page fragment instead
            // of the older one.
            Fragment page1 = restored1 instanceof FragmentSjCenter ? restored1 : FragmentSjCenter.newInstance(0, "");
            ((FragmentSjCenter) page1).setAuthClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog sjinfodialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.sjcarinfo_pop);
                    sjinfodialog.show();
                    sjinfodialog.setCanceledOnTouchOutside(false);
                    setSjCarDialog(sjinfodialog, v.getTag().toString());
                    sjinfodialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (keyboardUtil != null) {
                                keyboardUtil = null;
                            }
                        }
                    });
                }
            });
            Fragment restored2 = getSupportFragmentManager().findFragmentByTag("Two");
            // The second page is the same fragment type in both branches, created with index 1 and
            // argument "2" when nothing was restored.
            Fragment page2 = restored2 instanceof FragmentKhCenter ? restored2 : FragmentKhCenter.newInstance(1, "2");
            xttab = (LinearLayout) findViewById(R.id.xttab);
            xttab.getChildAt(0).setSelected(true);
            xttab.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        xttab.getChildAt(1).setSelected(false);
                        v.setSelected(true);
                        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                        mTransaction.show(page1);
                        mTransaction.hide(page2);
                        mTransaction.commit();
                    }
                }
            });
            xttab.getChildAt(1).setEnabled(false);
            xttab.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        xttab.getChildAt(0).setSelected(false);
                        v.setSelected(true);
                        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                        mTransaction.show(page2);
                        mTransaction.hide(page1);
                        mTransaction.commit();
                    }
                }
            });
            //开启一个事务
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            //把fragment添加到事务
            if (!page1.isAdded())
                transaction.add(R.id.fragment_content, page1, "ONE");
            // Only the first page is shown on start; the second is added but hidden.
            if (!page2.isAdded())
                transaction.add(R.id.fragment_content, page2, "Two");

            transaction.show(page1);
            transaction.hide(page2);
            //提交事务
            transaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wires the plate-entry dialog: the help link, tip text chosen by authState, the custom
     * keyboard on the plate field, and the OK button that starts getCarId. The dialog itself is
     * passed on so that getCarId can close it once a response arrives.
     */
    private void setSjCarDialog(final Dialog sjinfodialog, String authState) {
        TextView dwt_tip = (TextView) sjinfodialog.findViewById(R.id.dwt_tip);
        TextView th_step1 = (TextView) sjinfodialog.findViewById(R.id.th_step1);
        final EditText carNo = (EditText) sjinfodialog.findViewById(R.id.carNo);
        Button okBtn = (Button) sjinfodialog.findViewById(R.id.okBtn);
        ImageView close = (ImageView) sjinfodialog.findViewById(R.id.close);
        final TextView help_phone = (TextView) sjinfodialog.findViewById(R.id.help_phone);
        // The underlined link opens a second dialog that lists three hotlines.
        help_phone.setText(Html.fromHtml("请拨打<u><font color='#00A0EB'>云商车辆认证服务热线</font></u>"));
        help_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog celldialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.dialog_yuncloudphone);
                setphoneDialog(celldialog);
                celldialog.show();
            }

            // Each row keeps its dialed number in its tag, and the click passes that tag to
            // UtilityTool.callPhone. The HTML text is only displayed, so a number change must be
            // made in both the tag and the text.
            private void setphoneDialog(final Dialog celldialog) {
                final TextView ntcell = (TextView) celldialog.findViewById(R.id.ntcell);
                final TextView czcell = (TextView) celldialog.findViewById(R.id.czcell);
                final TextView hacell = (TextView) celldialog.findViewById(R.id.hacell);
                TextView cancel_action = (TextView) celldialog.findViewById(R.id.cancel_action);
                ntcell.setTag("0100-00000001");
                czcell.setTag("0100-00000002");
                hacell.setTag("0100-00000003");
                ntcell.setText(Html.fromHtml("南通热线：<font color='#00A0EB'>0100-00000001</font>"));
                czcell.setText(Html.fromHtml("常州热线：<font color='#00A0EB'>0100-00000002</font>转0000<br/>（审核时间：8点30分～16点30分）"));
                hacell.setText(Html.fromHtml("淮安热线：<font color='#00A0EB'>0100-00000003</font>"));
                ntcell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(TabFirstSjActivity.this, ntcell.getTag().toString());
                    }
                });
                czcell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(TabFirstSjActivity.this, czcell.getTag().toString());
                    }
                });
                hacell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(TabFirstSjActivity.this, hacell.getTag().toString());
                    }
                });
                cancel_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        celldialog.dismiss();
                    }
                });
            }
        });
        // A null or empty authState leaves the layout's default tip text. States 1, 4 and 5 get
        // the query wording, and any other value gets the enter-details wording; for example, tag
        // "2" shows the second text.
        if (UtilityTool.isNotNull(authState)) {
            if (authState.equals("1") || authState.equals("4") || authState.equals("5")) { //已认证
                dwt_tip.setText("提货准备：查询提货车辆");
                th_step1.setText("查询您的提货车辆认证情况，完成进厂前的准备。\n未认证车辆将进行认证，否则无法接单和进入厂区提货。");
            } else {
                dwt_tip.setText("提货准备：进行认证");
                th_step1.setText("您的提货车辆信息未录入系统，提货前，请补充您的车辆\u2029信息，否则将无法进入厂区进行提货。");
            }
        }
        // Long-click is turned off so the system selection/paste menu is not offered on a field
        // meant to be filled through the custom keyboard.
        carNo.setLongClickable(false);
        carNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The first touch builds the helper, suppresses the system soft input and shows
                // the custom keyboard; later touches only show it again.
                if (keyboardUtil == null) {
                    keyboardUtil = new KeyboardUtil(TabFirstSjActivity.this, sjinfodialog, carNo); // 初始化键盘工具类
                    keyboardUtil.hideSoftInputMethod();
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil.showKeyboard();
                }
                // Returning false leaves the touch to the EditText itself as well, for example for
                // cursor placement.
                return false;
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: empty input, then plate format. The format check receives
                // the raw text, while the request receives it trimmed and upper-cased; for
                // example, "ab12 " is sent as "AB12".
                if (UtilityTool.isNotNull(carNo.getText().toString())) {
                    if (UtilityTool.isCarnumberNO(carNo.getText().toString())) {
                        // The progress dialog opened here stays up while the chain continues in
                        // getCarId's callback.
                        showProgressDialog("请稍候");
                        getCarId(carNo.getText().toString().trim().toUpperCase(), sjinfodialog);
                    } else {
                        showToastShort("车牌号码不正确");
                    }
                } else {
                    showToastShort("请输入车牌号码");
                }


            }
        });

        // Closing fires the dismiss listener set by the caller, which clears keyboardUtil.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sjinfodialog.dismiss();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Back handling applies only while MainActivity.getInstance() returns an instance; otherwise
     * nothing happens. If the custom keyboard is showing, the first back only hides it and drops
     * the helper. In every other case MainActivity.back runs.
     */
    protected void back() {
        if (MainActivity.getInstance() != null) {
            if (keyboardUtil != null) {
                if (keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                    keyboardUtil = null;
                } else {
                    MainActivity.getInstance().back();
                }
            } else {
                MainActivity.getInstance().back();
            }

        }
    }

    /**
     * Runs on the main thread for each EventBusCarrier posted while registered. A null carrier is
     * ignored, and only the "Event_Server_ERROR" type is examined.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier bus) {
        if (bus == null)
            return;
        if (bus.getEventType().equals("Event_Server_ERROR")) {
            if (DialogUtil.netErrorDialog != null) {
                if (DialogUtil.netErrorDialog != null) {
                    DialogUtil.netErrorDialog.isShowing();
                }
            }

        }
    }

    /**
     * Fetches the driver record for the id in the stored login token. On the main thread it then
     * chooses the next step: base selection, refreshDriverUI, or a toast with the server message.
     */
    private void getDriverInfo() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The id is decoded from the stored token again rather than taken from the loginbean
        // field.
        map.put("id", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());

        RequestBean param = new RequestBean();
        param.setRequestDataMap(map);
        param.setParseClass(DriverInfoParserBean.class);

        ServerUtil.getDriverInfo(param, new DataCallbackListener() {
            @Override
            public void processData(int updateUIId, final Object paramObject) {
                RunMainThread(updateUIId, new SuccessListener() {
                    @Override
                    public void Success() {
                        // The field is overwritten before the null check, so a null response also
                        // clears the previous driver record.
                        driverInfo = (DriverInfoParserBean) paramObject;
                        if (driverInfo == null) {
                            showToastShort("获取司机信息为空");
                            return;
                        }
                        if (200 == driverInfo.getCode()) {
                            // A stored base name means the driver was given a base before. State 5
                            // still asks for a base (type 2, driver) before continuing. Any other
                            // state keeps the stored base and goes straight to refreshDriverUI.
                            if (driverInfo.getData() != null && driverInfo.getData().getDriver() != null && driverInfo.getData().getDriver().getDriverExt() != null && UtilityTool.isNotNull(driverInfo.getData().getDriver().getDriverExt().getBaseName())) { //之前有认证基地
                                if (driverInfo.getData().getDriver().getCustUser().getAuthState().equals("5")) {
                                    Dialog basedialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.dialog_sel_base);
                                    basedialog.show();
                                    setBaseDialog(basedialog, 2);
                                } else {
                                    selSjBaseName = driverInfo.getData().getDriver().getDriverExt().getBaseName();
                                    refreshDriverUI();
                                }
                            } else if (driverInfo.getData() != null && driverInfo.getData().getDriver() != null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("1")) {
                                selSjBaseName = driverInfo.getData().getDriver().getDriverExt().getBaseName();
                                refreshDriverUI();
                            } else {
                                // Every remaining case, including missing data or driver, asks the
                                // driver to pick a base.
                                Dialog basedialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.dialog_sel_base);
                                basedialog.show();
                                setBaseDialog(basedialog, 2);
                            }

                        } else {
                            // A non-200 code ends the chain here with the server message.
                            showToastShort(driverInfo.getMessage());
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
     * Looks up the car by plate number. On a non-null response the plate dialog is closed and the
     * custom keyboard hidden before the code is checked, so an error reply still closes the
     * dialog.
     */
    private void getCarId(String carno, final Dialog sjinfodialog) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("plateNum", carno);

        RequestBean param = new RequestBean();
        param.setRequestDataMap(map);
        param.setParseClass(CarIdParserBean.class);

        ServerUtil.getCarId(param, new DataCallbackListener() {
            @Override
            public void processData(int updateUIId, final Object paramObject) {
                RunMainThread(updateUIId, new SuccessListener() {
                    @Override
                    public void Success() {
                        // The field is replaced before the null check, so a null reply clears the
                        // previous lookup and the plate dialog stays open.
                        mycarinfo = (CarIdParserBean) paramObject;
                        if (mycarinfo == null) {
                            showToastShort("查询车辆ID为空");
                            return;
                        }
                        sjinfodialog.dismiss();
                        if (keyboardUtil != null && keyboardUtil.isShow()) {
                            keyboardUtil.hideKeyboard();
                            keyboardUtil = null;
                        }
                        if (200 == mycarinfo.getCode()) {
                            // Mirrors getDriverInfo's branching for the car. With a stored base,
                            // car state 5 asks for a car base (type 1), and any other state keeps
                            // the stored base and moves on to getDriverInfo. Without a stored
                            // base, only state 1 moves on directly, and every other case opens the
                            // base dialog.
                            if (mycarinfo.getData() != null && mycarinfo.getData().getCar() != null && UtilityTool.isNotNull(mycarinfo.getData().getCar().getBaseName())) { //之前有认证基地
                                if (mycarinfo.getData().getCar().getState().equals("5")) {
                                    Dialog basedialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.dialog_sel_base);
                                    basedialog.show();
                                    setBaseDialog(basedialog, 1);
                                } else {
                                    showProgressDialog("获取司机认证信息");
                                    selBaseName = mycarinfo.getData().getCar().getBaseName();
                                    getDriverInfo();
                                }

                            } else if (mycarinfo.getData() != null && mycarinfo.getData().getCar() != null && mycarinfo.getData().getCar().getState().equals("1")) {
                                showProgressDialog("获取司机认证信息");
                                selBaseName = mycarinfo.getData().getCar().getBaseName();
                                getDriverInfo();
                            } else {
                                Dialog basedialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.dialog_sel_base);
                                basedialog.show();
                                setBaseDialog(basedialog, 1);
                            }

                        } else {
                            showToastShort(mycarinfo.getMessage());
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
     * tipType 1 means a car base and any other value a driver base. The value travels unchanged
     * into setConfirDialog, where it decides which field receives the chosen code and what OK does
     * next.
     */
    private void setBaseDialog(final Dialog basedialog, int tipType) {
        RelativeLayout czbase_lay = (RelativeLayout) basedialog.findViewById(R.id.czbase_lay);
        RelativeLayout ntbase_lay = (RelativeLayout) basedialog.findViewById(R.id.ntbase_lay);
        RelativeLayout habase_lay = (RelativeLayout) basedialog.findViewById(R.id.habase_lay);
        ImageView close = (ImageView) basedialog.findViewById(R.id.close);
        TextView tipbase = (TextView) basedialog.findViewById(R.id.tipbase);
        if (tipType == 1) {
            tipbase.setText("请选择车辆认证基地");
        } else {
            tipbase.setText("请选择司机认证基地");
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basedialog.dismiss();
            }
        });
        // Each row passes a two-letter base code and a display label. The code is what gets stored
        // and later sent as KEY_TYPE; the label is only shown.
        czbase_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog confirdialog = DialogUtil.showSelfDefineViewDialogCenter(TabFirstSjActivity.this, R.layout.dialog_confir_base);
                confirdialog.show();
                setConfirDialog("CZ", "示例集团 | 常州基地", basedialog, confirdialog, tipType);
            }
        });
        ntbase_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog confirdialog = DialogUtil.showSelfDefineViewDialogCenter(TabFirstSjActivity.this, R.layout.dialog_confir_base);
                confirdialog.show();
                setConfirDialog("NT", "示例集团 | 南通基地", basedialog, confirdialog, tipType);
            }
        });
        habase_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog confirdialog = DialogUtil.showSelfDefineViewDialogCenter(TabFirstSjActivity.this, R.layout.dialog_confir_base);
                confirdialog.show();
                setConfirDialog("HA", "示例集团 | 淮安基地", basedialog, confirdialog, tipType);
            }
        });
    }

    /**
     * The chosen code is written to selBaseName or selSjBaseName as soon as the confirmation
     * opens, before OK is pressed. Closing the confirmation therefore leaves the code stored, and
     * the base dialog stays open for another choice.
     */
    private void setConfirDialog(final String Bname, String s, final Dialog basedialog, final Dialog confirdialog, final int finalTipType) {
        Button okBtn = (Button) confirdialog.findViewById(R.id.okBtn);
        ImageView close = (ImageView) confirdialog.findViewById(R.id.close);
        TextView basename = (TextView) confirdialog.findViewById(R.id.basename);
        TextView confirtip = (TextView) confirdialog.findViewById(R.id.confirtip);
        basename.setText(s);
        if (finalTipType == 1) {
            selBaseName = Bname;
            confirtip.setText("请确认您的车辆认证基地");
        } else {
            confirtip.setText("请确认您本人（司机）认证基地");
            selSjBaseName = Bname;
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirdialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK closes both dialogs. For a car base the chain continues with the driver
                // lookup. For a driver base it goes to refreshDriverUI, using the driver record
                // that is already loaded.
                confirdialog.dismiss();
                basedialog.dismiss();
                if (finalTipType == 1) {
                    showProgressDialog("获取司机认证信息");
                    getDriverInfo();
                } else {
                    refreshDriverUI();
                }
            }
        });
    }

    /**
     * Branches on the driver's auth state from the last driverInfo. States 1 and 4 move on to the
     * car lookup, 3 and 5 open the put or edit activity with request code 0, and 0 and 2 only show
     * a toast. An unknown state does nothing.
     */
    private void refreshDriverUI() {
        switch (driverInfo.getData().getDriver().getCustUser().getAuthState()) {
            case "0":
                showToastShort("司机认证已关闭");
                break;
            case "1":
                if (driverInfo != null) {
                    showToastShort("司机认证已通过，下一步：认证车辆信息");
                    // Uses the car id from the earlier plate lookup, when that lookup returned
                    // car data.
                    if (mycarinfo != null && mycarinfo.getData() != null && mycarinfo.getData().getCar() != null) {
                        getCarInfo(mycarinfo.getData().getCar().getId());
                    }
                }

                break;
            case "2":
                showToastShort("司机未注册");
                break;
            case "3":
                showToastShort("请提交司机认证信息");
                // Request code 0 makes onActivityResult run getDriverInfo again on RESULT_OK, so
                // the flow resumes with the updated driver state.
                startActivityForResult(new Intent(this, PutSjInfoDialogActivity.class).putExtra("KEY_OBJECT", driverInfo).putExtra("KEY_TYPE", selSjBaseName), 0);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case "4":
                showToastShort("司机认证审核中，下一步认证车辆信息");
                // State 4 continues the same way as state 1, but only when the earlier plate
                // lookup returned car data.
                if (driverInfo != null && mycarinfo != null && mycarinfo.getData() != null && mycarinfo.getData().getCar() != null) {
                    getCarInfo(mycarinfo.getData().getCar().getId());
                }

                break;
            case "5":
                // State 5 opens the edit screen instead of the put screen, with the same extras
                // and request code.
                startActivityForResult(new Intent(this, EditSjInfoDialogActivity.class).putExtra("KEY_OBJECT", driverInfo).putExtra("KEY_TYPE", selSjBaseName), 0);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            default:
                break;
        }
    }

    /**
     * Fills a status dialog. isAuthTip true shows the success wording and hides the tip, step-one
     * and help views; false shows the submitted-and-awaiting-review wording. It is used with both
     * sj_shz_info_pop and sj_carshz_info_pop, so both layouts need every id looked up here.
     */
    private void setShzSjDialog(Dialog shzdialog, boolean isAuthTip) {
        Button okBtn = (Button) shzdialog.findViewById(R.id.okBtn);
        TextView thfs_tip = (TextView) shzdialog.findViewById(R.id.thfs_tip);
        TextView th_tip = (TextView) shzdialog.findViewById(R.id.th_tip);
        TextView th_step1 = (TextView) shzdialog.findViewById(R.id.th_step1);
        TextView th_step2 = (TextView) shzdialog.findViewById(R.id.th_step2);
        ImageView close = (ImageView) shzdialog.findViewById(R.id.close);
        final TextView help_tip = (TextView) shzdialog.findViewById(R.id.help_tip);
        final TextView help_phone = (TextView) shzdialog.findViewById(R.id.help_phone);
        help_phone.setText(Html.fromHtml("请拨打<u><font color='#00A0EB'>云商车辆认证服务热线</font></u>"));
        help_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog celldialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.dialog_yuncloudphone);
                setphoneDialog(celldialog);
                celldialog.show();
            }

            // Same hotline dialog as in setSjCarDialog: the tag on each row is the number that
            // gets dialed.
            private void setphoneDialog(final Dialog celldialog) {
                final TextView ntcell = (TextView) celldialog.findViewById(R.id.ntcell);
                final TextView czcell = (TextView) celldialog.findViewById(R.id.czcell);
                final TextView hacell = (TextView) celldialog.findViewById(R.id.hacell);
                TextView cancel_action = (TextView) celldialog.findViewById(R.id.cancel_action);
                ntcell.setTag("0100-00000001");
                czcell.setTag("0100-00000002");
                hacell.setTag("0100-00000003");
                ntcell.setText(Html.fromHtml("南通热线：<font color='#00A0EB'>0100-00000001</font>"));
                czcell.setText(Html.fromHtml("常州热线：<font color='#00A0EB'>0100-00000002</font>转0000<br/>（审核时间：8点30分～16点30分）"));
                hacell.setText(Html.fromHtml("淮安热线：<font color='#00A0EB'>0100-00000003</font>"));
                ntcell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(TabFirstSjActivity.this, ntcell.getTag().toString());
                    }
                });
                czcell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(TabFirstSjActivity.this, czcell.getTag().toString());
                    }
                });
                hacell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(TabFirstSjActivity.this, hacell.getTag().toString());
                    }
                });
                cancel_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        celldialog.dismiss();
                    }
                });
            }
        });
        if (isAuthTip) { //已认证
            thfs_tip.setText("恭喜您！车辆已认证成功");
            th_step2.setText("您可以前去提货啦");
            th_tip.setVisibility(View.GONE);
            th_step1.setVisibility(View.GONE);
            help_tip.setVisibility(View.GONE);
            help_phone.setVisibility(View.GONE);
        } else {
            thfs_tip.setText("信息已提交，待审核");
            th_step2.setText("工作人员将会在一个工作日内完成审核，审核通过后即可进入厂区提货。\n");
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shzdialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shzdialog.dismiss();
            }
        });
    }

    /**
     * Replaces the base helper with a plain short Toast on this activity.
     */
    @Override
    public void showToastShort(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passing 0, 0 turns off the exit animation for this activity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Fetches full car data for the id from the plate lookup. A 200 reply goes to refreshCarUI,
     * and other codes show the server message.
     */
    private void getCarInfo(String carId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", carId);

        RequestBean param = new RequestBean();
        param.setRequestDataMap(map);
        param.setParseClass(CarInfoParserBean.class);

        ServerUtil.getCarInfo(param, new DataCallbackListener() {
            @Override
            public void processData(int updateUIId, final Object paramObject) {
                RunMainThread(updateUIId, new SuccessListener() {
                    @Override
                    public void Success() {
                        // As in the other lookups, the cached value is replaced even by a null
                        // reply.
                        carinfo = (CarInfoParserBean) paramObject;
                        if (carinfo == null) {
                            showToastShort("车辆数据异常");
                            return;
                        }
                        if (200 == carinfo.getCode()) {
                            refreshCarUI();
                        } else {
                            showToastShort(carinfo.getMessage());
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
     * Branches on car state and, for states 1 and 2, on the environmental status epstatus. Only
     * state 0 opens a screen whose result comes back (request code 1).
     */
    private void refreshCarUI() {
        if (carinfo != null) {
            switch (carinfo.getData().getCar().getState()) {
                case "0":
                    startActivityForResult(new Intent(this, PutCarInfoDialogActivity.class).putExtra("KEY_OBJECT", carinfo).putExtra("KEY_TYPE", selBaseName), 1);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    break;
                case "1":
                    // An epstatus other than 2 or 3 means the environmental info still needs
                    // input. Value 0 opens the blank form, and 1 opens the rejected form that
                    // shows the reason; other values only show the toast. For example, state 1
                    // with epstatus 1 opens sjhbed_info_pop.
                    if (carinfo != null && carinfo.getData().getCar().getEpstatus() != null && !carinfo.getData().getCar().getEpstatus().equals("2") && !carinfo.getData().getCar().getEpstatus().equals("3")) {
                        showToastShort("车辆身份认证已通过，下一步：认证车辆环保信息");
                        if (carinfo != null && carinfo.getData().getCar().getEpstatus().equals("0")) { //手工录入提示待审核
                            Dialog sjinfodialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.sjhbinfo_pop);
                            sjinfodialog.show();
                            setShzCarHbDialog(sjinfodialog);
                        } else if (carinfo != null && carinfo.getData().getCar().getEpstatus().equals("1")) { //审核驳回
                            Dialog sjinfodialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.sjhbed_info_pop);
                            sjinfodialog.show();
                            setShzCarHbDialog(sjinfodialog);
                        }
                    } else {
                        // When epstatus is null, 2 or 3, driver state 1 with epstatus 2 shows the
                        // success dialog. In the next test && binds tighter than ||, so epstatus 3
                        // shows the pending dialog whatever the driver state is.
                        if (driverInfo != null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("1") && carinfo.getData().getCar().getEpstatus().equals("2")) { //司机审核通过，提交的车辆环保已经审核通过
                            Dialog shzdialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.sj_shz_info_pop);
                            shzdialog.show();
                            setShzSjDialog(shzdialog, true);
                        } else if (driverInfo != null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("4") || carinfo.getData().getCar().getEpstatus().equals("3")) { //司机审核待审核，或者提交的车辆环保待审核
                            Dialog shzdialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.sj_shz_info_pop);
                            shzdialog.show();
                            setShzSjDialog(shzdialog, false);
                        }

                    }

                    break;
                case "2":
                    // Car state 2 uses the same form test as state 1. When epstatus is null, 2 or
                    // 3, it always shows the pending car dialog, without checking the driver.
                    if (carinfo != null && carinfo.getData().getCar().getEpstatus() != null && !carinfo.getData().getCar().getEpstatus().equals("2") && !carinfo.getData().getCar().getEpstatus().equals("3")) {
                        showToastShort("车辆认证已提交，下一步：认证车辆环保信息");
                        if (carinfo != null && carinfo.getData().getCar().getEpstatus().equals("0")) { //手工录入提示待审核
                            Dialog sjinfodialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.sjhbinfo_pop);
                            sjinfodialog.show();
                            setShzCarHbDialog(sjinfodialog);
                        } else if (carinfo != null && carinfo.getData().getCar().getEpstatus().equals("1")) { //审核驳回
                            Dialog sjinfodialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.sjhbed_info_pop);
                            sjinfodialog.show();
                            setShzCarHbDialog(sjinfodialog);
                        }
                    } else {
                        Dialog shzdialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.sj_carshz_info_pop);
                        shzdialog.show();
                        setShzSjDialog(shzdialog, false);
                    }

                    break;
                // State 5 opens the car edit screen with startActivity, so no result comes back to
                // onActivityResult.
                case "5":
                    //认证车辆
                    Intent intent = new Intent(this, EditCarInfoDialogActivity.class);
                    startActivity(intent.putExtra("KEY_OBJECT", carinfo).putExtra("KEY_TYPE", selBaseName));
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    break;
                case "9":
                    // State 9 only shows a notice, and both of its buttons just close it.
                    Dialog closedialog = DialogUtil.showSelfDefineViewDialogCenter(TabFirstSjActivity.this, R.layout.dialog_carclose_tip);
                    closedialog.show();
                    setCloseCarHbDialog(closedialog);
                    break;
                default:
                    // Any other state is shown together with a legend of the known state values.
                    showToastShort(carinfo.getData().getCar().getState() + "：0 未认证 1 已认证 2 已提交,待审核  5审核不通过 9关闭");
                    break;
            }
        } else {
            // With no car data loaded, the chain restarts from the driver lookup.
            getDriverInfo();
        }

    }

    private void setCloseCarHbDialog(final Dialog closedialog) {
        Button okBtn = (Button) closedialog.findViewById(R.id.okBtn);
        ImageView close = (ImageView) closedialog.findViewById(R.id.close);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closedialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closedialog.dismiss();
            }
        });


    }

    /**
     * Code 0 (driver put/edit) fetches the driver again and so re-enters the whole chain. Code 1
     * (car put) reuses the cached carinfo rather than fetching it again, and opens the
     * environmental form under the same epstatus rules as refreshCarUI. Any other result does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            getDriverInfo();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            if (carinfo != null && carinfo.getData().getCar().getEpstatus() != null && !carinfo.getData().getCar().getEpstatus().equals("2") && !carinfo.getData().getCar().getEpstatus().equals("3")) {
                showToastShort("车辆认证已提交，下一步：认证车辆环保信息");
                if (carinfo != null && carinfo.getData().getCar().getEpstatus().equals("0")) { //手工录入提示待审核
                    Dialog sjinfodialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.sjhbinfo_pop);
                    sjinfodialog.show();
                    setShzCarHbDialog(sjinfodialog);
                } else if (carinfo != null && carinfo.getData().getCar().getEpstatus().equals("1")) { //审核驳回
                    Dialog sjinfodialog = DialogUtil.showSelfDefineViewDialog(TabFirstSjActivity.this, R.layout.sjhbed_info_pop);
                    sjinfodialog.show();
                    setShzCarHbDialog(sjinfodialog);
                }
            }
        }
    }

    /**
     * Sets up the environmental form inside either sjhbinfo_pop or sjhbed_info_pop. Five inputs
     * are stored in activity fields because EditCarInfo reads them directly; the other nine stay
     * local and are passed to it as arguments.
     */
    private void setShzCarHbDialog(Dialog sjinfodialog) {
        // th_step1 also serves as the place for the rejection reason; when the layout lacks it,
        // the echo block further down is skipped.
        final TextView cardw_tip = (TextView) sjinfodialog.findViewById(R.id.th_step1);
        TextView carNo_xm = (TextView) sjinfodialog.findViewById(R.id.carNo_xm);
        fdjnum = (EditText) sjinfodialog.findViewById(R.id.fdjnum);
        carnum = (EditText) sjinfodialog.findViewById(R.id.carnum);
        sel_date = (TextView) sjinfodialog.findViewById(R.id.sel_date);
        normal_sel = (TextView) sjinfodialog.findViewById(R.id.normal_sel);
        weight = (EditText) sjinfodialog.findViewById(R.id.weight);
        final TextView lastyear = sjinfodialog.findViewById(R.id.lastyear);
        final TextView uerfullyear = sjinfodialog.findViewById(R.id.uerfullyear);
        final TextView linkstate = sjinfodialog.findViewById(R.id.linkstate);
        final EditText carmodelnum = sjinfodialog.findViewById(R.id.carmodelnum);
        final EditText userinfo = sjinfodialog.findViewById(R.id.userinfo);
        final EditText carteamInfo = sjinfodialog.findViewById(R.id.carteamInfo);
        // Cerstate 1 locks and greys the five registration fields. They can still be filled by the
        // rejection echo below and are still sent on submit.
        if (carinfo != null && carinfo.getData() != null && carinfo.getData().getCar() != null && UtilityTool.isNotNull(carinfo.getData().getCar().getCerstate()) && carinfo.getData().getCar().getCerstate().equals("1")) {
            fdjnum.setEnabled(false);
            fdjnum.setTextColor(getResources().getColor(R.color.text_gray));
            carnum.setEnabled(false);
            carnum.setTextColor(getResources().getColor(R.color.text_gray));
            sel_date.setEnabled(false);
            sel_date.setTextColor(getResources().getColor(R.color.text_gray));
            normal_sel.setEnabled(false);
            normal_sel.setTextColor(getResources().getColor(R.color.text_gray));
            weight.setEnabled(false);
            weight.setTextColor(getResources().getColor(R.color.text_gray));
        }
        final Button okBtn = (Button) sjinfodialog.findViewById(R.id.okBtn);
        ImageView close = (ImageView) sjinfodialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sjinfodialog.dismiss();
            }
        });
        // The all-caps transformation only changes what is displayed; EditCarInfo upper-cases the
        // engine number and VIN itself before sending.
        carnum.setTransformationMethod(new AllCapTransformationMethod());
        fdjnum.setTransformationMethod(new AllCapTransformationMethod());
        sel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker opens only when pressTimes() returns false.
                if (!pressTimes()) {
                    showDatePicker(sel_date);
                }
            }
        });

        normal_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker list writes the chosen label as the view's text, and that label text
                // is what gets submitted.
                final String[] items = {"新能源", "国一", "国二", "国三", "国四", "国五", "国六"};
                new AlertDialog.Builder(TabFirstSjActivity.this).setTitle("排放阶段").setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        normal_sel.setText(items[item]);
                    }
                }).create().show();

            }
        });
        final TextView carNocolor = sjinfodialog.findViewById(R.id.carNocolor);
        final TextView oiltype = sjinfodialog.findViewById(R.id.oiltype);
        final TextView cartype = sjinfodialog.findViewById(R.id.cartype);
        carNocolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = {"蓝牌", "黄牌", "白牌", "黑牌", "新能源绿牌", "其他", "新能源黄牌"};
                new AlertDialog.Builder(TabFirstSjActivity.this).setTitle("车牌颜色").setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        carNocolor.setText(items[item]);
                    }
                }).create().show();

            }
        });
        oiltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen fuel label is stored as text exactly as listed.
                final String[] items = {"汽油", "柴油", "白牌", "电", "混合油", "天然气", "化石油气", "甲醇", "乙醇", "太阳能", "混合动力", "氢", "生物燃料", "无", "其他"};
                new AlertDialog.Builder(TabFirstSjActivity.this).setTitle("燃料类型").setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        oiltype.setText(items[item]);
                    }
                }).create().show();

            }
        });
        cartype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = {"重型半挂车", "重型普通半挂车", "重型厢式半挂车", "重型平板半挂车", "重型集装箱半挂车", "重型自卸半挂车", "重型特殊结构半挂车", "重型仓栅式半挂车", "重型旅居半挂车", "重型专项作业半挂车", "重型低平板半挂车", "重型车辆运输半挂车", "重型罐式自卸半挂车", "重型平板自卸半挂车", "重型集装箱自卸半挂车", "重型特殊结构自卸半挂车", "重型仓栅式自卸半挂车", "重型专项作业自卸半挂车", "重型低平板自卸半挂车", "重型中置轴旅居挂车", "其他（不在环保要求卡控的车辆）"};
                new AlertDialog.Builder(TabFirstSjActivity.this).setTitle("车辆类型").setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        cartype.setText(items[item]);
                    }
                }).create().show();

            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation goes field by field and stops at the first empty one, showing its
                // toast. The dialog stays open until all fourteen fields have text.
                if (UtilityTool.isNull(fdjnum.getText().toString())) {
                    showToastShort("请输入发动机号码");
                    return;
                }
                if (UtilityTool.isNull(carnum.getText().toString())) {
                    showToastShort("请输入车辆识别代号");
                    return;
                }
                if (UtilityTool.isNull(sel_date.getText().toString())) {
                    showToastShort("请选择行驶证注册日期");
                    return;
                }
                if (UtilityTool.isNull(normal_sel.getText().toString())) {
                    showToastShort("请选择排放阶段");
                    return;
                }
                if (UtilityTool.isNull(weight.getText().toString())) {
                    showToastShort("请输入核载（牵引）重量");
                    return;
                }
                if (UtilityTool.isNull(lastyear.getText().toString())) {
                    showToastShort("请选择最近年检日期");
                    return;
                }
                if (UtilityTool.isNull(uerfullyear.getText().toString())) {
                    showToastShort("请选择年检有效期");
                    return;
                }
                if (UtilityTool.isNull(linkstate.getText().toString())) {
                    showToastShort("请选择联网状态");
                    return;
                }
                if (UtilityTool.isNull(carmodelnum.getText().toString())) {
                    showToastShort("请输入车辆品牌型号");
                    return;
                }
                if (UtilityTool.isNull(userinfo.getText().toString())) {
                    showToastShort("请输入车辆使用性质");
                    return;
                }
                if (UtilityTool.isNull(carteamInfo.getText().toString())) {
                    showToastShort("请输入车队信息");
                    return;
                }
                if (UtilityTool.isNull(carNocolor.getText().toString())) {
                    showToastShort("请选择车牌颜色");
                    return;
                }
                if (UtilityTool.isNull(oiltype.getText().toString())) {
                    showToastShort("请选择燃料类型");
                    return;
                }
                if (UtilityTool.isNull(cartype.getText().toString())) {
                    showToastShort("请选择车辆类型");
                    return;
                }
                // The dialog closes before the request is sent. epstatus is sent as "3", and the
                // car's current state and plate number are copied from carinfo.
                sjinfodialog.dismiss();
                //提交信息
                EditCarInfo(carinfo.getData().getCar().getId(), "3", carinfo.getData().getCar().getState(), carinfo.getData().getCar().getPlateNum(), lastyear.getText().toString(), uerfullyear.getText().toString(), linkstate.getText().toString(), carmodelnum.getText().toString(), userinfo.getText().toString(), carteamInfo.getText().toString(), carNocolor.getText().toString(), oiltype.getText().toString(), cartype.getText().toString());

            }
        });
        if (cardw_tip != null) {
            // Rejected data (epstatus 1) is echoed back: the reason goes into th_step1 and every
            // field is prefilled. Date values keep only the part before the first space, so a
            // "yyyy-MM-dd HH:mm:ss" value shows as "yyyy-MM-dd".
            if (carinfo.getData().getCar().getEpstatus().equals("1")) { //驳回回显
                cardw_tip.setText(carinfo.getData().getCar().getEpreason());
                fdjnum.setText(carinfo.getData().getCar().getEngineNum());
                carnum.setText(carinfo.getData().getCar().getVin());
                if (carinfo.getData().getCar().getLicenseDate() != null) {
                    String selDate = carinfo.getData().getCar().getLicenseDate().split(" ")[0];
                    sel_date.setText(selDate);
                }
                normal_sel.setText(carinfo.getData().getCar().getEmissionStage());
                weight.setText(carinfo.getData().getCar().getLoads());
                // The check date passes through UtilityTool.getString before the split, while the
                // licence date is guarded by a null check instead.
                String yearjc = UtilityTool.getString(carinfo.getData().getCar().getLatestCheckDate()).split(" ")[0];
                lastyear.setText(yearjc);
                String usefulystr = carinfo.getData().getCar().getValidity();
                uerfullyear.setText(usefulystr);
                String linkstatestr = carinfo.getData().getCar().getNetworkingStatus();
                linkstate.setText(linkstatestr);
                carmodelnum.setText(carinfo.getData().getCar().getBrandModel());
                userinfo.setText(carinfo.getData().getCar().getUseNature());
                carteamInfo.setText(carinfo.getData().getCar().getFleetInfo());
                carNocolor.setText(carinfo.getData().getCar().getPlateType());
                oiltype.setText(carinfo.getData().getCar().getFuelType());
                cartype.setText(carinfo.getData().getCar().getCarType());
            }
        }

        // The plate header is filled from carinfo whether or not the echo ran.
        carNo_xm.setText(carinfo.getData().getCar().getPlateNum());

        if (lastyear != null) {
            lastyear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!pressTimes()) {
                        showDatePicker(lastyear);
                    }
                }
            });
        }

        if (uerfullyear != null) {
            uerfullyear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choices are stored as plain text; for example, picking the first item later
                    // sends "0.5" as validity.
                    final String[] items = {"0.5", "1", "2", "3"};
                    new AlertDialog.Builder(TabFirstSjActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uerfullyear.setText(items[which]);
                        }
                    }).show();
                }
            });
        }

        if (linkstate != null) {
            linkstate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] items = {"未联网", "已联网"};
                    new AlertDialog.Builder(TabFirstSjActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            linkstate.setText(items[which]);
                            // The index (0 or 1) is also kept as the view tag, while the submitted
                            // value is the label text.
                            linkstate.setTag(which);
                        }
                    }).show();
                }
            });
        }

    }

    /**
     * Builds the edit request from two sources. Engine number, VIN, licence date, emission stage
     * and load are read from the activity fields bound by setShzCarHbDialog; everything else comes
     * from the arguments and carinfo. A 200 reply shows the submitted toast, and other codes show
     * the server message.
     */
    private void EditCarInfo(String carId, String shzState, String carstate, String carplateNo, String yearjc, String uerfullyear, String linkstate, String carModel, String carContainUser, String carTeamInfo, String carColor, String oiltype, String cartype) {
        showProgressDialog("提交中...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", carId);
        map.put("engineNum", fdjnum.getText().toString().toUpperCase());
        map.put("vin", carnum.getText().toString().toUpperCase());
        map.put("licenseDate", sel_date.getText().toString());
        map.put("emissionStage", normal_sel.getText().toString());
        map.put("loads", weight.getText().toString());
        map.put("epstatus", shzState);  //待审核 3
        map.put("state", carstate);
        map.put("plateNum", carplateNo);
        // belongPeopleName comes from the base activity's getLoginBean(), not from the loginbean
        // field.
        map.put("belongPeopleName", getLoginBean().getName());

        //车辆信息补充
        map.put("latestCheckDate", yearjc);  //最近年检日期，精确到日
        map.put("validity", uerfullyear); //车辆证件有效期，单位（年）
        map.put("networkingStatus", linkstate); //车辆联网状态
        // cerstate is copied unchanged from the cached carinfo.
        map.put("cerstate", carinfo.getData().getCar().getCerstate()); //认证状态
        map.put("brandModel", carModel); //车辆品牌型号
        map.put("useNature", carContainUser); //车辆使用性质
        map.put("fleetInfo", carTeamInfo); //车队信息
        map.put("plateType", carColor);  //车牌颜色
        map.put("fuelType", oiltype); //燃料类型
        map.put("carType", cartype); //车辆类型

        RequestBean param = new RequestBean();
        param.setRequestDataMap(map);
        param.setParseClass(CloudBaseParserBean.class);

        // The reply is handled on the main thread through RunMainThread like the other requests;
        // nothing re-fetches the car afterwards.
        ServerUtil.editCar(param, new DataCallbackListener() {
            @Override
            public void processData(int updateUIId, final Object paramObject) {
                RunMainThread(updateUIId, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean info = (CloudBaseParserBean) paramObject;
                        if (200 == info.getCode()) {
                            showToastShort("提交成功，正在审核中");
                        } else {
                            showToastShort(info.getMessage());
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
     * Shows a date-only picker bounded by a fixed start date and the current moment. The selected
     * "yyyy-MM-dd HH:mm" string is cut at the space, so only "yyyy-MM-dd" is written into dateTv.
     */
    private void showDatePicker(final TextView dateTv) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        Date date1 = new Date();
        // If parsing failed, date would keep the current time, making the start and end bounds
        // equal.
        try {
            date = sdf.parse("2000-01-01 00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String beginTime = sdf.format(date);
        String endTime = sdf.format(date1);

        //通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker's result always contains a space-separated time part, so index 0 is
                // the date.
                String[] datastr = time.split(" ");
                dateTv.setText(datastr[0]);
            }
        }, beginTime, endTime);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // The picker opens at the lower bound, not at today.
        customDatePicker.show(beginTime); // 初始日期
    }

}
