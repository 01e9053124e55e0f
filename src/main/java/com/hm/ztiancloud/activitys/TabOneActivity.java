/*
 * Shows the enterprise service list, routes each tile tap to its screen and keeps usage counts and
 * the user's role in sync with the server. On resume the list is rebuilt from the stored service
 * bean, shown at once when it has entries, then refreshed from the server, which carries over the
 * locally kept usage counts. A tap picks a target by the tile's interface id. If that id is listed
 * in the account's gesture preference, the tap first opens GestureVerifyActivity under a request
 * code, and onActivityResult opens the target once verification reports success. The click handler
 * and onActivityResult share three fields: msg, currentdata and cachmap. A local broadcast only
 * refreshes the adapter, and users whose auth state is 0 are offered a role dialog that posts the
 * chosen role.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.TabOneListDataAdapter;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.CakeStateParserBean;
import com.hm.ztiancloud.domains.IdxImgsParserBean;
import com.hm.ztiancloud.domains.LoginParserBean;
import com.hm.ztiancloud.domains.SelectedServParserBean;
import com.hm.ztiancloud.domains.ServiceAppBean;
import com.hm.ztiancloud.domains.ThirdAuthParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nornevel.fund.GestureVerifyActivity;

import java.util.LinkedHashMap;

public class TabOneActivity extends BasicActivity {
    private ListView listview;
    private TabOneListDataAdapter adapter;
    /**
     * Backing data the tap handler indexes into. onResume swaps it for the stored bean, and after
     * a fetch it is pointed at the adapter's own bean, so the positions it reads line up with what
     * the adapter shows.
     */
    private SelectedServParserBean selSerBean;
    /**
     * Status code from the last cake-state reply. It is set and read only inside getCakeState's
     * success branch.
     */
    private int code;
    private String isDate;
    /**
     * Tile chosen on the generic browser branch. It is kept so that request 1006 can rebuild the
     * same browser intent after gesture verification returns.
     */
    private SelectedServParserBean.SelectedServDataParserBean currentdata;
    private ServiceAppBean serviceAppBean;
    private MessageReceiver mMessageReceiver;
    /**
     * Comment text of the last tapped tile's service, sent as KEY_MESSAGE. It is written on tap
     * and read again in onActivityResult. A null value is replaced by "" wherever it is sent.
     */
    private String msg = "";
    /**
     * Maps an interface id to the third-party auth URL fetched for it, so repeat taps skip
     * do3rdAuth. The map is cleared in onDestroy, so it lasts only as long as this activity.
     */
    private LinkedHashMap<Integer, String> cachmap = new LinkedHashMap<>();

    /**
     * Paired with the unregister call in onDestroy. LocalBroadcastManager delivers only broadcasts
     * sent through the same manager inside this process.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("AuthStatus_UPDATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tab_one);
        // The receiver is registered before any data exists. Its handler only calls
        // notifyDataSetChanged, and the catch swallows the exception if a broadcast arrives before
        // initData creates the adapter.
        registerMessageReceiver();
        showTitle("企业应用");
        // Empty placeholder so initData can give the adapter a non-null bean before onResume loads
        // the real one.
        selSerBean = new SelectedServParserBean();
    }

    /**
     * Does nothing when no one is logged in, and shows the dialog only while auth state is 0. A
     * number of 0 picks the dialog_role_sel layout; any other value picks the add-model variant,
     * which is what the add cell passes.
     */
    private void choseRoleDialog(int number) {
        if (UtilityTool.getLoginParserBean() == null) {
            return;
        }
        if (UtilityTool.getLoginParserBean().getData().getAuthState() == 0) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this,
                    number == 0 ? R.layout.dialog_role_sel : R.layout.dialog_role_sel_addmodel);
            dialog.show();
            setDialogClick(dialog);
        }
    }

    /**
     * Needs a logged-in user, because getLoginParserBean().getData() is called without a null
     * check. The same userId and token request shape is used by getCakeState and chooseRole.
     */
    private void getSelectedServ() {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            // If reading the device id throws, the fixed token "android_monitor" is sent instead,
            // so the request still goes out.
            requestDataMap.put("token", "android_monitor");
        }
        RequestBean mRequestBean = new RequestBean();
        mRequestBean.setRequestDataMap(requestDataMap);
        mRequestBean.setParseClass(SelectedServParserBean.class);
        ServerUtil.getSelectedServ(mRequestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SelectedServParserBean entityBean = (SelectedServParserBean) paramObject;
                        if ("0000".equals(entityBean.getCode())) {
                            // Carries usage counts from the stored list onto the fresh server
                            // list, matching elements with the element type's equals. For example,
                            // if the stored item X has usecount 5 and the server returns an equal
                            // X with 0, the new X gets 5. Items not in the stored list keep the
                            // server's count.
                            SelectedServParserBean mServeies = UtilityTool.getServiceAppBean();
                            for (int i = 0; i < entityBean.getData().size(); i++) {
                                if (mServeies.getData().contains(entityBean.getData().get(i))) {
                                    int index = mServeies.getData().indexOf(entityBean.getData().get(i));
                                    entityBean.getData().get(i).setUsecount(mServeies.getData().get(index).getUsecount());
                                }
                            }
                            // Saving the merged bean lets the next onResume show this list at
                            // once, before the refetch finishes.
                            UtilityTool.setServiceAppBean(entityBean);
                            // The data goes into the adapter's existing bean, and selSerBean is
                            // then pointed at that bean, so tap positions and displayed rows use
                            // the same list.
                            adapter.getSelectedServParserBean().setData(entityBean.getData());
                            selSerBean = adapter.getSelectedServParserBean();
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any code other than "0000" only shows the server's text, and the
                            // fail branch is silent.
                            showToastShort(entityBean.getText());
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
     * Wires a role dialog. The OK button's tag holds the pending role as a string, and "0" means
     * none is chosen. The OK button and the three role rows are used without null checks, so every
     * layout passed here must contain them.
     */
    private void setDialogClick(final Dialog dialog) {
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);//确定按钮
        Button cancle = (Button) dialog.findViewById(R.id.wait);//取消按钮
        ImageView close = (ImageView) dialog.findViewById(R.id.close);//取消按钮
        // Cancel and close are wired only if the inflated layout has them.
        if (cancle != null) {
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        final LinearLayout yuangonglay = (LinearLayout) dialog.findViewById(R.id.yuangonglay);//员工身份
        final LinearLayout kehulay = (LinearLayout) dialog.findViewById(R.id.kehulay);//客户身份
        final LinearLayout gongyinglay = (LinearLayout) dialog.findViewById(R.id.gongyinglay);//供应商身份
        okBtn.setTag("0");
        yuangonglay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a radio group that can be cleared. Tapping an unselected row sets the
                // tag to its role and clears the other rows; tapping the selected row again resets
                // the tag to "0". For example, tapping employee sets "10", and tapping it a second
                // time sets "0".
                okBtn.setTag(v.isSelected() ? "0" : "10");
                v.setSelected(!v.isSelected());
                kehulay.setSelected(false);
                gongyinglay.setSelected(false);
            }
        });
        kehulay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okBtn.setTag(v.isSelected() ? "0" : "20");
                v.setSelected(!v.isSelected());
                yuangonglay.setSelected(false);
                gongyinglay.setSelected(false);
            }
        });
        gongyinglay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okBtn.setTag(v.isSelected() ? "0" : "30");
                v.setSelected(!v.isSelected());
                yuangonglay.setSelected(false);
                kehulay.setSelected(false);
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role 0 keeps the dialog open with a prompt. Any other role is posted through
                // chooseRole before the dialog closes.
                int role = Integer.valueOf(v.getTag().toString());
                if (role != 0) {
                    chooseRole(role);
                    dialog.dismiss();
                } else {
                    showToastShort("请选择角色");
                }
            }
        });
    }

    @Override
    protected void initData() {
        listview = (ListView) findViewById(R.id.listview);
        adapter = new TabOneListDataAdapter();
        adapter.setSelectedServParserBean(selSerBean);
        listview.setAdapter(adapter);
        // This listener is handed to the adapter for its grid cells and is separate from the
        // ListView row listener set below.
        adapter.setGridItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Positions 0 through size-1 are service tiles. Position equal to size is handled
                // further down as the add entry.
                if (arg2 < selSerBean.getData().size()) {
                    // The gesture list is stored per account under a key ending in the account
                    // name. Ids are matched as "&" + id + "&", so id 4 matches "&4&" but not
                    // "&42&".
                    String fingerStr = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(UtilityTool
                            .getLoginParserBean().getData().getAccount()));

                    SelectedServParserBean.SelectedServDataParserBean bean = selSerBean.getData().get(arg2);
                    // Bumps the tile's usage count and writes it back into the stored bean at the
                    // index of the equal element. This relies on the tapped element being present
                    // in the stored list.
                    bean.setUsecount(bean.getUsecount() + 1);
                    SelectedServParserBean mServe = UtilityTool.getServiceAppBean();
                    int index = mServe.getData().indexOf(bean);
                    mServe.getData().set(index, bean);
                    UtilityTool.setServiceAppBean(mServe);
                    // msg is set here for every branch. Some branches below assign the same value
                    // again.
                    msg = bean.getEnterpriseServ().getComment();
                    // Routing by interface id: 4 goes to FactoryMap (gesture request 1000), 42 to
                    // LisenceType (1008), 1 to OneCardMain (1001), 2 to KaoqinSearch (1002), 5 to
                    // DoorSearch (1003), 3 to Gongzi (1004), 7 to getCakeState (1005) and 41 to
                    // XTList (1007). Any other id goes to the browser (1006).
                    if (selSerBean.getData().get(arg2).getInterfaceId() == 4) {
                        if (fingerStr.contains("&" + bean.getInterfaceId() + "&")) {
                            startActivityForResult(new Intent(TabOneActivity.this,
                                    GestureVerifyActivity.class), 1000);
                        } else {
                            startActivity(new Intent(TabOneActivity.this, FactoryMapActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                        }
                    } else if (selSerBean.getData().get(arg2).getInterfaceId() == 42) {
                        msg = selSerBean.getData().get(arg2).getEnterpriseServ().getComment();
                        if (fingerStr.contains("&" + bean.getInterfaceId() + "&")) {
                            startActivityForResult(new Intent(TabOneActivity.this,
                                    GestureVerifyActivity.class), 1008);
                        } else {
                            startActivity(new Intent(TabOneActivity.this, LisenceTypeActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                        }
                    } else if (selSerBean.getData().get(arg2).getInterfaceId() == 1) {
                        msg = selSerBean.getData().get(arg2).getEnterpriseServ().getComment();
                        if (fingerStr.contains("&" + bean.getInterfaceId() + "&")) {
                            startActivityForResult(new Intent(TabOneActivity.this,
                                    GestureVerifyActivity.class), 1001);
                        } else {
                            startActivity(new Intent(TabOneActivity.this, OneCardMainActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                        }
                    } else if (selSerBean.getData().get(arg2).getInterfaceId() == 2) {
                        msg = selSerBean.getData().get(arg2).getEnterpriseServ().getComment();
                        if (fingerStr.contains("&" + bean.getInterfaceId() + "&")) {
                            startActivityForResult(new Intent(TabOneActivity.this,
                                    GestureVerifyActivity.class), 1002);
                        } else {
                            startActivity(new Intent(TabOneActivity.this, KaoqinSearchActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                        }
                    } else if (selSerBean.getData().get(arg2).getInterfaceId() == 5) {
                        if (fingerStr.contains("&" + bean.getInterfaceId() + "&")) {
                            startActivityForResult(new Intent(TabOneActivity.this,
                                    GestureVerifyActivity.class), 1003);
                        } else {
                            // "UserfullDate" holds a time in milliseconds as a string. If it is
                            // empty or older than 604800000 ms, which is 7×24×3600×1000 or seven
                            // days, the user is sent to AuthLoginActivity with KEY_FROM 0. For
                            // example, a value saved one day ago opens DoorSearchActivity.
                            String fullServeTime = UtilityTool.getStringFromMainSP(TabOneActivity.this, "UserfullDate", "");
                            if (UtilityTool.isNull(fullServeTime) || (System.currentTimeMillis() - Long.valueOf(fullServeTime)) > 604800000L) {
                                startActivity(new Intent(TabOneActivity.this, AuthLoginActivity.class).putExtra("KEY_FROM", 0));
                            } else {
                                startActivity(new Intent(TabOneActivity.this, DoorSearchActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                            }
                        }
                    } else if (selSerBean.getData().get(arg2).getInterfaceId() == 3) {
                        msg = selSerBean.getData().get(arg2).getEnterpriseServ().getComment();
                        if (fingerStr.contains("&" + bean.getInterfaceId() + "&")) {
                            startActivityForResult(new Intent(TabOneActivity.this,
                                    GestureVerifyActivity.class), 1004);
                        } else {
                            startActivity(new Intent(TabOneActivity.this, GongziActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                        }
                    } else if (selSerBean.getData().get(arg2).getInterfaceId() == 7) {
                        // This tile acts only when pressTimes() returns false.
                        if (!pressTimes()) {
                            if (fingerStr.contains("&" + bean.getInterfaceId() + "&")) {
                                startActivityForResult(new Intent(TabOneActivity.this,
                                        GestureVerifyActivity.class), 1005);
                            } else {
                                getCakeState();
                            }
                        }
                    } else if (selSerBean.getData().get(arg2).getInterfaceId() == 41) {
                        msg = selSerBean.getData().get(arg2).getEnterpriseServ().getComment();
                        if (fingerStr.contains("&" + bean.getInterfaceId() + "&")) {
                            startActivityForResult(new Intent(TabOneActivity.this,
                                    GestureVerifyActivity.class), 1007);
                        } else {
                            startActivity(new Intent(TabOneActivity.this, XTListActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                        }
                    } else {
                        if (!pressTimes()) {
                            // currentdata is saved before the gesture check so that both the
                            // direct path and the 1006 result path read the same tile.
                            currentdata = selSerBean.getData().get(arg2);
                            if (fingerStr.contains("&" + bean.getInterfaceId() + "&")) {
                                startActivityForResult(new Intent(TabOneActivity.this,
                                        GestureVerifyActivity.class), 1006);
                            } else {
                                Intent intent = new Intent(TabOneActivity.this, BrowserActivity.class);
                                intent.putExtra("title", currentdata.getEnterpriseServ().getName());
                                intent.putExtra("KEY_MESSAGE", msg != null ? msg : "");
                                // Type 3 opens the service's own URL, and type 2 opens a
                                // third-party auth URL taken from cache or fetched. Any other type
                                // only shows a toast.
                                if (currentdata.getEnterpriseServ().getType() == 3) {
                                    if (UtilityTool.isNotNull(currentdata.getEnterpriseServ().getUrl())) {
                                        intent.setData(Uri.parse(currentdata.getEnterpriseServ().getUrl()));
                                        startActivity(intent);
                                    } else {
                                        showToastShort("链接不存在，请联系管理员");
                                    }
                                } else if (currentdata.getEnterpriseServ().getType() == 2) {
                                    String url = cachmap.get(currentdata.getInterfaceId());
                                    if (UtilityTool.isNotNull(url)) {
                                        intent.setData(Uri.parse(url));
                                        startActivity(intent);
                                    } else {
                                        // The id is captured before the async call. The
                                        // currentdata field can change with a later tap, and
                                        // capturing here keeps the cache key tied to the tile that
                                        // started the request.
                                        final int authId = currentdata.getInterfaceId();
                                        do3rdAuth(authId, new DataCallbackListener() {
                                            @Override
                                            public void processData(int paramInt, Object paramObject) {
                                                ThirdAuthParserBean entityBean = (ThirdAuthParserBean) paramObject;
                                                Uri uri = Uri.parse(entityBean.getData().getUrl());
                                                intent.setData(uri);
                                                cachmap.put(authId, entityBean.getData().getUrl());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                } else {
                                    showToastShort("软件还在开发中");
                                }
                            }
                        }
                    }
                } else if (arg2 == selSerBean.getData().size()) {
                    // Add-entry behaviour depends on auth state. State 0 opens the role dialog
                    // with the add-model layout. States 1, 2 and 3 open AddMoreModelsActivity with
                    // KEY_FLAG equal to the request code, and state 10 opens CompanyAuthActivity
                    // under request 1. Any other value, such as 20 or 30, does nothing. In
                    // onActivityResult only request code 1 triggers a refetch.
                    switch (UtilityTool.getLoginParserBean().getData().getAuthState()) {
                        case 0:
                            choseRoleDialog(1);
                            break;
                        case 2:
                            startActivityForResult(new Intent(TabOneActivity.this,
                                    AddMoreModelsActivity.class).putExtra("KEY_FLAG", 2), 2);
                            break;
                        case 1:
                            startActivityForResult(new Intent(TabOneActivity.this,
                                    AddMoreModelsActivity.class).putExtra("KEY_FLAG", 1), 1);
                            break;
                        case 3:
                            startActivityForResult(new Intent(TabOneActivity.this,
                                    AddMoreModelsActivity.class).putExtra("KEY_FLAG", 3), 3);
                            break;
                        case 10:
                            startActivityForResult(new Intent(TabOneActivity.this,
                                    CompanyAuthActivity.class).putExtra("KEY_FLAG", 1), 1);
                            break;
                    }
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps on the ListView itself are handled separately from tile taps. Only row
                // position 1 reacts, by opening CompanyAuthActivity under request 1.
                if (position == 1) {
                    startActivityForResult(new Intent(TabOneActivity.this,
                            CompanyAuthActivity.class), 1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the stored bean each time the screen resumes. An empty list is fetched
        // outright. A non-empty list is shown at once and then refreshed, which also brings in
        // server-side changes. Without a login nothing happens.
        selSerBean = UtilityTool.getServiceAppBean();
        if (UtilityTool.getLoginParserBean() != null && selSerBean.getData().size() == 0) {
            getSelectedServ();
        } else if (UtilityTool.getLoginParserBean() != null && selSerBean.getData().size() > 0) {
            adapter.getSelectedServParserBean().setData(selSerBean.getData());
            adapter.notifyDataSetChanged();
            getSelectedServ();
        }
    }


    /**
     * Uses the same request shape as getSelectedServ and decides which birthday-cake screen to
     * open from the reply. The rc value is saved under SP_MAIN_BIRTHDAY_NUMS before branching.
     */
    private void getCakeState() {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }
        RequestBean mRequestBean = new RequestBean();
        mRequestBean.setRequestDataMap(requestDataMap);
        mRequestBean.setParseClass(CakeStateParserBean.class);
        ServerUtil.getCakeState(mRequestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CakeStateParserBean rsBean = (CakeStateParserBean) paramObject;
                        if ("0000".equals(rsBean.getCode())) {
                            if (rsBean.getData() != null) {
                                code = rsBean.getData().getCode();
                                isDate = rsBean.getData().getResult();
                                UtilityTool.saveIntToMainSP(TabOneActivity.this, "SP_MAIN_BIRTHDAY_NUMS",
                                        rsBean.getData().getRc());
                                // A non-empty result with a code other than 1 opens
                                // HasOrderActivity. Code 1 opens LingCakeActivity. An empty result
                                // with any other code opens nothing.
                                if (UtilityTool.isNotNull(isDate) && code != 1) {
                                    startActivity(new Intent(TabOneActivity.this, HasOrderActivity.class)
                                            .putExtra("KEY_VALUE", isDate).putExtra("KEY_STATUS", code).putExtra("KEY_FLAG", rsBean.getData().getRc())
                                            .putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                                } else if (code == 1) {
                                    // Joins the current year in "yyyy-" form with the birthday in
                                    // "MM-dd" form, giving a full yyyy-MM-dd date in this year. It
                                    // is passed as KEY_VALUE under request 0, and onActivityResult
                                    // takes no action for request 0.
                                    String current = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-");
                                    String bud = UtilityTool.getDefineDayDateString(UtilityTool.getLoginParserBean().getData().getBirthday(), "MM-dd");
                                    startActivityForResult(new Intent(TabOneActivity.this, LingCakeActivity.class).putExtra("KEY_VALUE", current.concat(bud))
                                            .putExtra("KEY_STATUS", code).putExtra("KEY_MESSAGE", msg != null ? msg : ""), 0);
                                }
                            }

                        } else {
                            showToastShort(rsBean.getText());
                        }

                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    // type 10 员工 20 客户 30供应商
    private void chooseRole(final int type) {
        // Posts the role (10, 20 or 30 from the dialog) together with the user id and token. On
        // success the role becomes the stored auth state.
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("role", type);
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }
        RequestBean mRequestBean = new RequestBean();
        mRequestBean.setRequestDataMap(requestDataMap);
        mRequestBean.setParseClass(BaseParserBean.class);
        ServerUtil.chooseRole(mRequestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean lgBean = (BaseParserBean) paramObject;
                        if ("0000".equals(lgBean.getCode())) {
                            // 存储
                            LoginParserBean mAutologin = UtilityTool.getLoginParserBean();
                            // Writing the role into the stored login bean means choseRoleDialog,
                            // which needs state 0, stops showing. Later add-entry taps then follow
                            // the new state. For example, role 10 routes to CompanyAuthActivity.
                            mAutologin.getData().setAuthState(type);
                            UtilityTool.setLoginParserBean(mAutologin);
                            adapter.notifyDataSetChanged();
                            // Services are fetched here only if the list is still empty. Otherwise
                            // the adapter is just redrawn.
                            if (UtilityTool.getLoginParserBean() != null && selSerBean.getData().size() == 0) {
                                getSelectedServ();
                            }
                            showToastShort("设置成功");

                        } else {
                            showToastShort(lgBean.getText());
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
    protected void back() {
        // Back navigation is handed to MainActivity's instance when one exists; otherwise the
        // press is ignored.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().back();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request 1 comes from the add entry or company auth and
        // refetches services, and request 0 is the cake screen with no follow-up. Requests
        // 1000–1008 are gesture checks: each opens its tile's target only when the returned
        // KEY_STATUS is 1, and a missing extra reads as 0. These paths rely on msg and currentdata
        // still holding the values from the tap.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getSelectedServ();
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null) {
                int locktype = data.getIntExtra("KEY_STATUS", 0);
                if (locktype == 1) {
                    startActivity(new Intent(TabOneActivity.this, FactoryMapActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                }

            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                int locktype = data.getIntExtra("KEY_STATUS", 0);
                if (locktype == 1) {
                    startActivity(new Intent(TabOneActivity.this, OneCardMainActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                }

            }
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data != null) {
                int locktype = data.getIntExtra("KEY_STATUS", 0);
                if (locktype == 1) {
                    startActivity(new Intent(TabOneActivity.this, KaoqinSearchActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                }

            }
        } else if (requestCode == 1003 && resultCode == RESULT_OK) {
            if (data != null) {
                int locktype = data.getIntExtra("KEY_STATUS", 0);
                if (locktype == 1) {
                    // Same seven-day freshness check as on the tap path: 604800000 ms.
                    String fullServeTime = UtilityTool.getStringFromMainSP(this, "UserfullDate", "");
                    if (UtilityTool.isNull(fullServeTime) || (System.currentTimeMillis() - Long.valueOf(fullServeTime)) > 604800000L) {
                        startActivity(new Intent(this, AuthLoginActivity.class).putExtra("KEY_FROM", 0));
                    } else {
                        startActivity(new Intent(this, DoorSearchActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                    }
                }

            }
        } else if (requestCode == 1004 && resultCode == RESULT_OK) {
            if (data != null) {
                int locktype = data.getIntExtra("KEY_STATUS", 0);
                if (locktype == 1) {
                    startActivity(new Intent(TabOneActivity.this, GongziActivity.class)
                            .putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                }

            }
        } else if (requestCode == 1005 && resultCode == RESULT_OK) {
            if (data != null) {
                int locktype = data.getIntExtra("KEY_STATUS", 0);
                if (locktype == 1) {
                    getCakeState();
                }

            }
        } else if (requestCode == 1006 && resultCode == RESULT_OK) {
            if (data != null) {
                int locktype = data.getIntExtra("KEY_STATUS", 0);
                if (locktype == 1) {
                    Intent intent = new Intent(this, BrowserActivity.class);
                    intent.putExtra("title", currentdata.getEnterpriseServ().getName());
                    intent.putExtra("KEY_MESSAGE", msg != null ? msg : "");
                    // Mirrors the tap path's browser logic. The difference is that types other
                    // than 2 and 3 show no toast here.
                    if (currentdata.getEnterpriseServ().getType() == 3) {
                        if (UtilityTool.isNotNull(currentdata.getEnterpriseServ().getUrl())) {
                            intent.setData(Uri.parse(currentdata.getEnterpriseServ().getUrl()));
                            startActivity(intent);
                        } else {
                            showToastShort("链接不存在，请联系管理员");
                        }
                    } else if (currentdata.getEnterpriseServ().getType() == 2) {
                        String url = cachmap.get(currentdata.getInterfaceId());
                        if (UtilityTool.isNotNull(url)) {
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } else {
                            final int authId = currentdata.getInterfaceId();
                            // On reply the fetched URL is cached under the captured id before the
                            // browser opens, so the next tap on this tile skips the request.
                            do3rdAuth(authId, new DataCallbackListener() {
                                @Override
                                public void processData(int paramInt, Object paramObject) {
                                    ThirdAuthParserBean entityBean = (ThirdAuthParserBean) paramObject;
                                    Uri uri = Uri.parse(entityBean.getData().getUrl());
                                    intent.setData(uri);
                                    cachmap.put(authId, entityBean.getData().getUrl());
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }

            }
        } else if (requestCode == 1007 && resultCode == RESULT_OK) {
            if (data != null) {
                int locktype = data.getIntExtra("KEY_STATUS", 0);
                if (locktype == 1) {
                    startActivity(new Intent(TabOneActivity.this, XTListActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                }

            }
        } else if (requestCode == 1008 && resultCode == RESULT_OK) {
            if (data != null) {
                int locktype = data.getIntExtra("KEY_STATUS", 0);
                if (locktype == 1) {
                    startActivity(new Intent(TabOneActivity.this, LisenceTypeActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                }

            }
        }

    }



    /**
     * Sends an empty request. On "0000" it stores the returned images as AdiImgs on the adapter's
     * bean and redraws the list.
     */
    private void getIdxImgs() {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        RequestBean mRequestBean = new RequestBean();
        mRequestBean.setRequestDataMap(requestDataMap);
        mRequestBean.setParseClass(IdxImgsParserBean.class);
        ServerUtil.getIdxImgs(mRequestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        IdxImgsParserBean entityBean = (IdxImgsParserBean) paramObject;
                        if ("0000".equals(entityBean.getCode())) {
                            adapter.getSelectedServParserBean().setAdiImgs(entityBean.getData());
                            selSerBean = adapter.getSelectedServParserBean();
                            adapter.notifyDataSetChanged();

                        } else {
                            showToastShort(entityBean.getText());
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
        // The URL cache is cleared and the receiver unregistered before super.onDestroy.
        cachmap.clear();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Redraws the list when an "AuthStatus_UPDATE" broadcast arrives. A null action makes equals
     * throw, and the empty catch swallows that exception.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("AuthStatus_UPDATE")) {
                    UtilityTool.Logcat("收到认证成功更新");
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    }
}
