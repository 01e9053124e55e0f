/*
 * Runs the home tab. It loads the user's frequently used services, to-do items, latest articles
 * and task counts from the server and hands each result to one list adapter, which shows them in
 * sections. Taps in the adapter's sections go through handleId. It raises a usage count, saves it,
 * and then either opens the target screen or starts gesture verification first; after a successful
 * check, onActivityResult opens the screen. The fields msg and currentdata carry the tapped
 * service across that round trip, and refreshTodo makes the next onResume reload to-dos and
 * counts. Users whose stored auth state is 0 get a role dialog, which posts the choice and updates
 * the stored login data.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.TabZeroListDataAdapter;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.CakeStateParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.LatestArticleParserBean;
import com.hm.ztiancloud.domains.LoginParserBean;
import com.hm.ztiancloud.domains.SelectedServParserBean;
import com.hm.ztiancloud.domains.ThirdAuthParserBean;
import com.hm.ztiancloud.domains.TodoParserBean;
import com.hm.ztiancloud.domains.XtMainNumsBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.hm.ztiancloud.wegits.MyListView;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nornevel.fund.GestureVerifyActivity;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabZeroActivity extends BasicActivity {
    /**
     * Kept so that onDestroy can unregister the same receiver instance that
     * registerMessageReceiver registered.
     */
    private MessageReceiver mMessageReceiver;
    /**
     * Status code from the last cake-state reply; the value 1 sends getCakeState to the claim
     * screen instead of the order screen.
     */
    private int code;
    /**
     * Result string from the last cake-state reply; when it is non-empty and code is not 1, it is
     * passed on as KEY_VALUE.
     */
    private String isDate;

    /**
     * Maps an interfaceId to the third-party URL that do3rdAuth returned for it. Later taps on the
     * same service reuse the URL for the life of this activity instead of asking the server again.
     */
    private LinkedHashMap<Integer, String> cachmap = new LinkedHashMap<>();

    /**
     * The service last tapped in handleId's generic browser branch. onActivityResult reads it for
     * request 1006 after gesture verification, so it must be set before that screen starts.
     */
    private SelectedServParserBean.SelectedServDataParserBean currentdata;
    /**
     * Comment text of the last tapped service, forwarded as KEY_MESSAGE. It is kept in a field so
     * that the screens opened from onActivityResult after gesture verification get the same
     * message; null is sent as an empty string.
     */
    private String msg;


    private MyListView listview;
    private TabZeroListDataAdapter adapter;
    private LatestArticleParserBean currentLatest;
    private TodoParserBean currentTodo;
    /**
     * Set while one retry of GetTodo is in flight after a "9999" reply, so a second "9999" shows a
     * toast instead of retrying again.
     */
    private boolean todoRetried;
    /**
     * Ordered list of services the adapter shows in its grid. getSelectedServ may replace this
     * reference, so the adapter is always handed the current object again after each change.
     */
    private SelectedServParserBean selSerBean = new SelectedServParserBean();

    @Override
    protected void initView() {
        // Registers for EventBus so that refreshXtUI receives task-push events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_tab_zero);
        showTitle("移动中天");
        // Type 0 picks the plain role layout; the dialog only appears when the stored auth state
        // is 0.
        choseRoleDialog(0);
        //注册推到消息读取类
        registerMessageReceiver();
        // Seeds the grid with the stored services that have been used at least once, before any
        // server reply arrives.
        for (SelectedServParserBean.SelectedServDataParserBean appsel : UtilityTool.getServiceAppBean().getData()) {
            if (appsel.getUsecount() > 0) {
                selSerBean.getData().add(appsel);
            }
        }
        // Sorts by usage count, highest first: h2 minus h1 is positive when h2 is used more, so h2
        // goes ahead. With counts 3 and 5, the 5 comes first.
        Collections.sort(selSerBean.getData(), new Comparator<SelectedServParserBean.SelectedServDataParserBean>() {
            @Override
            public int compare(SelectedServParserBean.SelectedServDataParserBean h1, SelectedServParserBean.SelectedServDataParserBean h2) {
                return h2.getUsecount() - h1.getUsecount();
            }
        });

    }

    /**
     * Adds every stored service that selSerBean lacks, using the element type's equals for the
     * check, then re-sorts by usage and pushes the list to the adapter. It needs adapter to exist,
     * so it must run after initData.
     */
    private void updateCommonApp() {
        SelectedServParserBean serviceAppBean1 = UtilityTool.getServiceAppBean();
        UtilityTool.Logcat(serviceAppBean1.getData().size() + "应用数量");
        for (SelectedServParserBean.SelectedServDataParserBean appsel : serviceAppBean1.getData()) {
            if (!selSerBean.getData().contains(appsel)) {
                selSerBean.getData().add(appsel);
            }
        }
        Collections.sort(selSerBean.getData(), new Comparator<SelectedServParserBean.SelectedServDataParserBean>() {
            @Override
            public int compare(SelectedServParserBean.SelectedServDataParserBean h1, SelectedServParserBean.SelectedServDataParserBean h2) {
                return h2.getUsecount() - h1.getUsecount();
            }
        });
        adapter.setServiceAppBean(selSerBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Set when a to-do or service is opened, so coming back to this screen reloads to-dos and task
     * counts once.
     */
    private boolean refreshTodo = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the reload so that later resumes without a new tap skip it.
        if (refreshTodo) {
            refreshTodo = false;
            GetTodo();
            taskIdx();
        }

        // Refreshes the service list on every resume, since another screen may have changed usage
        // counts or the selection.
        getSelectedServ();
    }

    @Override
    protected void initData() {
        listview = findViewById(R.id.listview);
        // The adapter starts with empty article and to-do beans, so it can draw before the first
        // replies fill them.
        adapter = new TabZeroListDataAdapter();
        adapter.setServiceAppBean(selSerBean);
        adapter.setLatestArticleParserBean(new LatestArticleParserBean());
        adapter.setTodobean(new TodoParserBean());
        listview.setAdapter(adapter);//设置成员列表适配器
        listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only row 4 of the outer list reacts here; other rows rely on the adapter's own
                // section listeners.
                if (position == 4) {
                    startActivityForResult(new Intent(TabZeroActivity.this, CompanyAuthActivity.class), 1);
                }

            }
        });
        adapter.setPublicitemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the article list held by the adapter, which is the same
                // bean GetLatestArticle last stored there.
                LatestArticleParserBean.LatestArticleParserItemBean bean = adapter.getLatestArticleParserBean().getData().get(position);
                startActivity(new Intent(TabZeroActivity.this, ArticleDetailWebActivity.class).putExtra("KEY_ID", bean.getId()));
            }
        });
        adapter.setDBOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TabZeroActivity.this, ServerDBListActivity.class));
            }
        });
        // Turns a to-do into a service bean and opens it the same way as a grid tap. The to-do id
        // becomes the interfaceId, which chooses the branch in handleId.
        adapter.setTodoItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                refreshTodo = true;
                TodoParserBean.TodoParserDataItemBean bean = adapter.getTodobean().getData().get(position);
                SelectedServParserBean.SelectedServDataParserBean appsel = new SelectedServParserBean().new SelectedServDataParserBean();
                appsel.setInterfaceId(bean.getId());//id转换为interfaceid

                SelectedServParserBean.SelectedServDataParserBean.enterpriseServBean enterpriseServ = new SelectedServParserBean().new SelectedServDataParserBean().new enterpriseServBean();
                enterpriseServ.setName(bean.getApp());//跳转名字
                enterpriseServ.setIcon(bean.getIcon());//图标
                enterpriseServ.setType(bean.getType());
                enterpriseServ.setUrl(bean.getUrl());
                enterpriseServ.setComment(bean.getComment());//跳转msg
                appsel.setEnterpriseServ(enterpriseServ);
                // 已在常用应用中时使用已有条目
                int indexOf = selSerBean.getData().indexOf(appsel);
                if (indexOf >= 0) {
                    handleId(selSerBean.getData().get(indexOf));
                } else {
                    handleId(appsel);
                }
            }
        });

        adapter.setMoreOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(TabZeroActivity.this, ServerMsgListActivity.class), 1);
            }
        });
        adapter.setXTOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(TabZeroActivity.this, XTListActivity.class), 2);
            }
        });
        // Positions below the list size open that service. The slot right after the last service
        // leads on by auth state, and any later slot does nothing.
        adapter.setGriditemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < selSerBean.getData().size()) {
                    SelectedServParserBean.SelectedServDataParserBean bean = selSerBean.getData().get(position);
                    handleId(bean);
                } else if (position == selSerBean.getData().size()) {
                    int authState = UtilityTool.getLoginParserBean().getData().getAuthState();


                    // States 1, 2 and 3 open the add-modules screen with that state as both flag
                    // and request code. State 0 shows the add-model role dialog, 10 opens company
                    // auth, and any other value does nothing.
                    switch (authState) {
                        case 0:
                            choseRoleDialog(1);
                            break;
                        case 1:
                            startActivityForResult(new Intent(TabZeroActivity.this, AddMoreModelsActivity.class).putExtra("KEY_FLAG", 1), 1);
                            break;
                        case 2:
                            startActivityForResult(new Intent(TabZeroActivity.this, AddMoreModelsActivity.class).putExtra("KEY_FLAG", 2), 2);
                            break;
                        case 3:
                            startActivityForResult(new Intent(TabZeroActivity.this, AddMoreModelsActivity.class).putExtra("KEY_FLAG", 3), 3);
                            break;
                        case 10:
                            startActivityForResult(new Intent(TabZeroActivity.this, CompanyAuthActivity.class).putExtra("KEY_FLAG", 1), 1);
                            break;

                    }

                }

            }
        });
        // Starts the first to-do and article loads; replies arrive later through RunMainThread.
        GetTodo();
        GetLatestArticle();
        // Pull-to-refresh reloads only the to-dos. ispull tells GetTodo's callback to close the
        // refresh header.
        listview.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ispull = true;
                GetTodo();

            }
        });
        taskIdx();
    }

    /**
     * True while a pull-to-refresh is waiting for its GetTodo reply; both the success and failure
     * callbacks reset it.
     */
    private boolean ispull = false;

    /**
     * Fetches the counts shown in the task section of the list. Only a "0000" reply updates the
     * adapter; other codes and failures leave the old counts.
     */
    private void taskIdx() {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        // Any exception from reading the device id falls back to a fixed token string, so the
        // request is still sent. The same pattern repeats in every request builder below.
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }
        RequestBean rb = new RequestBean();
        rb.setRequestDataMap(requestDataMap);
        rb.setParseClass(XtMainNumsBean.class);
        ServerUtil.taskIdx(rb, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        final XtMainNumsBean baseParserBean = (XtMainNumsBean) paramObject;
                        if ("0000".equals(baseParserBean.getCode())) {
                            adapter.setXtMainNumsBean(baseParserBean);
                            adapter.notifyDataSetChanged();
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
     * 按应用的 interfaceId 打开对应页面，需要手势验证时先启动手势验证
     */

    private void handleId(SelectedServParserBean.SelectedServDataParserBean appsel) {
        // Opening any service counts as leaving the tab, so onResume reloads to-dos and counts.
        refreshTodo = true;
        // Per-account string of service ids that need gesture verification, stored as
        // ampersand-delimited ids. Each branch checks for "&" + id + "&", so for a stored
        // "&4&42&", id 4 matches and id 2 does not.
        String gst = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(UtilityTool.getLoginParserBean().getData().getAccount()));
        // Raises the usage count on the bean itself before it is written back, so the grid sort
        // moves it up on the next refresh.
        appsel.setUsecount(appsel.getUsecount() + 1);

        SelectedServParserBean serviceAppBean1 = UtilityTool.getServiceAppBean();
        // Writes the bean into the stored service list only when an equal entry is already there;
        // services not in that list are not added.
        int indexOf1 = serviceAppBean1.getData().indexOf(appsel);
        if (indexOf1 >= 0) {
            serviceAppBean1.getData().set(indexOf1, appsel);
            UtilityTool.setServiceAppBean(serviceAppBean1);
        }


        // Stored in the field so that onActivityResult can pass the same text after gesture
        // verification.
        msg = appsel.getEnterpriseServ().getComment();

        // Each known interfaceId below has its own request code for gesture verification (4→1000,
        // 42→1008, 1→1001, 2→1002, 5→1003, 3→1004, 7→1005, 41→1007, others→1006). onActivityResult
        // uses these to reopen the matching screen.
        if (appsel.getInterfaceId() == 4) {
            if (gst.contains("&" + appsel.getInterfaceId() + "&")) {
                startActivityForResult(new Intent(TabZeroActivity.this, GestureVerifyActivity.class), 1000);
            } else {
                startActivity(new Intent(TabZeroActivity.this, FactoryMapActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
            }
        } else if (appsel.getInterfaceId() == 42) {
            msg = appsel.getEnterpriseServ().getComment();
            if (gst.contains("&" + appsel.getInterfaceId() + "&")) {
                startActivityForResult(new Intent(TabZeroActivity.this, GestureVerifyActivity.class), 1008);
            } else {
                startActivity(new Intent(TabZeroActivity.this, LisenceTypeActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
            }
        } else if (appsel.getInterfaceId() == 1) {
            msg = appsel.getEnterpriseServ().getComment();
            if (gst.contains("&" + appsel.getInterfaceId() + "&")) {
                startActivityForResult(new Intent(TabZeroActivity.this, GestureVerifyActivity.class), 1001);
            } else {
                startActivity(new Intent(TabZeroActivity.this, OneCardMainActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
            }

        } else if (appsel.getInterfaceId() == 2) {
            msg = appsel.getEnterpriseServ().getComment();
            if (gst.contains("&" + appsel.getInterfaceId() + "&")) {
                startActivityForResult(new Intent(TabZeroActivity.this, GestureVerifyActivity.class), 1002);

            } else {
                startActivity(new Intent(TabZeroActivity.this, KaoqinSearchActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
            }
        } else if (appsel.getInterfaceId() == 5) {
            if (gst.contains("&" + appsel.getInterfaceId() + "&")) {
                startActivityForResult(new Intent(TabZeroActivity.this, GestureVerifyActivity.class), 1003);

            } else {
                String fullServeTime = UtilityTool.getStringFromMainSP(TabZeroActivity.this, "UserfullDate", "");
                // 604800000 ms is 7 × 24 × 3600 × 1000, so a value saved within the last seven
                // days opens the door screen directly. An empty value or an older one goes to the
                // login screen first.
                if (!UtilityTool.isNull(fullServeTime) && (System.currentTimeMillis() - Long.valueOf(fullServeTime)) <= 604800000) {
                    startActivity(new Intent(TabZeroActivity.this, DoorSearchActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                } else {
                    startActivity(new Intent(TabZeroActivity.this, AuthLoginActivity.class).putExtra("KEY_FROM", 0));
                }

            }

        } else if (appsel.getInterfaceId() == 3) {
            msg = appsel.getEnterpriseServ().getComment();
            if (gst.contains("&" + appsel.getInterfaceId() + "&")) {
                startActivityForResult(new Intent(TabZeroActivity.this, GestureVerifyActivity.class), 1004);
            } else {
                startActivity(new Intent(TabZeroActivity.this, GongziActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
            }

        } else if (appsel.getInterfaceId() == 7) {
            // Returns early when pressTimes() returns true, so the cake request is not sent.
            if (pressTimes()) {
                return;
            }
            if (gst.contains("&" + appsel.getInterfaceId() + "&")) {
                startActivityForResult(new Intent(TabZeroActivity.this, GestureVerifyActivity.class), 1005);
            } else {
                // The cake screens open only after the server reply, inside getCakeState.
                getCakeState();
            }
        } else if (appsel.getInterfaceId() == 41) {
            msg = appsel.getEnterpriseServ().getComment();
            if (gst.contains("&" + appsel.getInterfaceId() + "&")) {
                startActivityForResult(new Intent(TabZeroActivity.this, GestureVerifyActivity.class), 1007);
            } else {
                startActivity(new Intent(TabZeroActivity.this, XTListActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
            }
        } else {
            if (pressTimes()) {
                return;
            }
            // Saved in the field because the 1006 path in onActivityResult needs it after gesture
            // verification.
            currentdata = appsel;
            if (gst.contains("&" + appsel.getInterfaceId() + "&")) {
                startActivityForResult(new Intent(TabZeroActivity.this, GestureVerifyActivity.class), 1006);
            } else {
                final Intent intent = new Intent(TabZeroActivity.this, BrowserActivity.class);
                intent.putExtra("title", currentdata.getEnterpriseServ().getName());
                intent.putExtra("KEY_MESSAGE", msg != null ? msg : "");
                // Type 3 opens the service's own URL, type 2 needs a URL from do3rdAuth, and any
                // other type shows a toast.
                if (currentdata.getEnterpriseServ().getType() == 3) {//本地 h5
                    if (UtilityTool.isNotNull(currentdata.getEnterpriseServ().getUrl())) {
                        intent.setData(Uri.parse(currentdata.getEnterpriseServ().getUrl()));
                        startActivity(intent);
                    } else {
                        showToastShort("链接不存在，请联系管理员");
                    }
                } else if (currentdata.getEnterpriseServ().getType() == 2) {//第三方

                    // A cached URL from an earlier third-party auth for this interfaceId is
                    // reused, and no request is made.
                    String mUrl = cachmap.get(currentdata.getInterfaceId());
                    if (UtilityTool.isNotNull(mUrl)) {
                        intent.setData(Uri.parse(mUrl));
                        startActivity(intent);
                    } else {
                        // Copied into a final local because the callback runs later, and
                        // currentdata may point at another service by then.
                        final int authId = currentdata.getInterfaceId();
                        do3rdAuth(authId, new DataCallbackListener() {
                            @Override
                            public void processData(int paramInt, Object paramObject) {
                                ThirdAuthParserBean bean = (ThirdAuthParserBean) paramObject;
                                Uri content_url = Uri.parse(bean.getData().getUrl());
                                intent.setData(content_url);
                                // Caches the URL by interfaceId so that the next tap on this
                                // service skips do3rdAuth.
                                cachmap.put(authId, bean.getData().getUrl());
                                startActivity(intent);
                            }
                        });

                    }
                } else {//应用内 浏览敬请期待
                    showToastShort("软件还在开发中...");
                }

            }
        }


    }

    /**
     * Reconciles the grid with the server's list of selected services. On "0000", a stored list of
     * four entries or fewer gets the server entries merged into selSerBean and is replaced by the
     * server list. A longer stored list keeps only the entries the server still returns, in their
     * stored form with their usage counts.
     */
    private void getSelectedServ() {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }
        RequestBean rb = new RequestBean();
        rb.setRequestDataMap(requestDataMap);
        rb.setParseClass(SelectedServParserBean.class);
        ServerUtil.getSelectedServ(rb, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SelectedServParserBean baseParserBean = (SelectedServParserBean) paramObject;


                        if ("0000".equals(baseParserBean.getCode())) {
                            SelectedServParserBean serviceAppBean1 = UtilityTool.getServiceAppBean();


                            // At most 4 stored entries counts as a small list: server entries
                            // missing from selSerBean are appended, and the server list becomes
                            // the stored one.
                            if (serviceAppBean1.getData().size() <= 4) {
                                for (SelectedServParserBean.SelectedServDataParserBean appsel : baseParserBean.getData()) {
                                    if (!selSerBean.getData().contains(appsel)) {
                                        selSerBean.getData().add(appsel);
                                    }
                                }
                                UtilityTool.setServiceAppBean(baseParserBean);
                            } else {
                                // The loop walks a copy so that removing from serviceAppBean1 does
                                // not change the list being iterated.
                                SelectedServParserBean bean = new SelectedServParserBean();
                                bean.getData().addAll(serviceAppBean1.getData());
                                for (SelectedServParserBean.SelectedServDataParserBean appsel : bean.getData()) {
                                    if (!baseParserBean.getData().contains(appsel)) {
                                        serviceAppBean1.getData().remove(appsel);
                                    }
                                }
                                // selSerBean now refers to the pruned stored list, so later usage
                                // changes act on that object.
                                selSerBean = serviceAppBean1;
                                UtilityTool.setServiceAppBean(selSerBean);
                            }
                        }
                        // Runs for every successful callback, including codes other than "0000",
                        // so the grid stays sorted by usage either way.
                        Collections.sort(selSerBean.getData(), new Comparator<SelectedServParserBean.SelectedServDataParserBean>() {
                            @Override
                            public int compare(SelectedServParserBean.SelectedServDataParserBean h1, SelectedServParserBean.SelectedServDataParserBean h2) {
                                return h2.getUsecount() - h1.getUsecount();
                            }
                        });


                        adapter.setServiceAppBean(selSerBean);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail() {


                    }
                });
            }
        });
    }


    /**
     * 选择角色dialog
     */
    private void choseRoleDialog(int mType) {
        // No dialog without stored login data, and none once a role is set (auth state not 0).
        if(UtilityTool.getLoginParserBean() == null){
            return;
        }
        if (UtilityTool.getLoginParserBean().getData().getAuthState() != 0) {
            return;
        }
        final Dialog dialog;
        dialog = DialogUtil.showSelfDefineViewDialogCenter(this, mType == 0 ? R.layout.dialog_role_sel : R.layout.dialog_role_sel_addmodel);
        dialog.show();
        setDialogClick(dialog);
    }


    /**
     * 设置dialog点击事件
     *
     * @param dialog dialog对象
     */
    private void setDialogClick(final Dialog dialog) {
        // okBtn and the three role rows must exist in both layouts; wait and close are
        // null-checked because a layout may leave them out.
        final Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        Button wait = dialog.findViewById(R.id.wait);
        ImageView close = dialog.findViewById(R.id.close);

        if (null != wait) {
            wait.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (null != close) {
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        final LinearLayout yuangonglay, kehulay, gongyinglay;
        yuangonglay = dialog.findViewById(R.id.yuangonglay);
        kehulay = dialog.findViewById(R.id.kehulay);
        gongyinglay = dialog.findViewById(R.id.gongyinglay);
        // The tag holds the chosen role as a string; "0" means none is chosen, and the OK handler
        // rejects it.
        okBtn.setTag("0");
        yuangonglay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row toggles it and clears the other two, so at most one role is
                // selected. Tapping the selected row again resets the tag to "0".
                v.setSelected(!v.isSelected());
                okBtn.setTag(v.isSelected() ? "10" : "0");
                kehulay.setSelected(false);
                gongyinglay.setSelected(false);
            }
        });
        kehulay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                okBtn.setTag(v.isSelected() ? "20" : "0");
                yuangonglay.setSelected(false);
                gongyinglay.setSelected(false);
            }
        });
        gongyinglay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                okBtn.setTag(v.isSelected() ? "30" : "0");
                yuangonglay.setSelected(false);
                kehulay.setSelected(false);
            }
        });

        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is "10", "20", "30" or "0", so parsing it cannot fail.
                int tag = Integer.valueOf(v.getTag().toString());
                if (tag == 0) {
                    showToastShort("请选择角色");
                } else {
                    chooseRole(tag);
                    dialog.dismiss();
                }
            }
        });


    }

    /**
     * Posts the chosen role (10, 20 or 30). On "0000" it saves that value as the login's auth
     * state, which later drives the grid's add-slot branch, and broadcasts "AuthStatus_UPDATE" so
     * other screens can react.
     */
    private void chooseRole(final int role) {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("role", role);
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        RequestBean rb = new RequestBean();
        rb.setRequestDataMap(requestDataMap);
        rb.setParseClass(BaseParserBean.class);
        ServerUtil.chooseRole(rb, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean baseParserBean = (BaseParserBean) paramObject;
                        if ("0000".equals(baseParserBean.getCode())) {
                            LoginParserBean loginParserBean = UtilityTool.getLoginParserBean();
                            // After this the auth state is no longer 0, so choseRoleDialog stops
                            // showing the dialog.
                            loginParserBean.getData().setAuthState(role);
                            UtilityTool.setLoginParserBean(loginParserBean);
                            adapter.notifyDataSetChanged();
                            LocalBroadcastManager.getInstance(TabZeroActivity.this).sendBroadcast(new Intent("AuthStatus_UPDATE"));
                            showToastShort("设置成功");

                        } else {
                            showToastShort(baseParserBean.getText());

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
     * 蛋糕
     */
    private void getCakeState() {


        // Asks the server for cake status. It stores the rc value in main preferences and chooses
        // a screen from code and result.
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        RequestBean rb = new RequestBean();
        rb.setRequestDataMap(requestDataMap);
        rb.setParseClass(CakeStateParserBean.class);

        ServerUtil.getCakeState(rb, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CakeStateParserBean baseParserBean = (CakeStateParserBean) paramObject;
                        if ("0000".equals(baseParserBean.getCode())) {

                            if (null != baseParserBean.getData()) {
                                code = baseParserBean.getData().getCode();
                                isDate = baseParserBean.getData().getResult();
                                UtilityTool.saveIntToMainSP(TabZeroActivity.this, "SP_MAIN_BIRTHDAY_NUMS", baseParserBean.getData().getRc());
                                // A non-empty result with code other than 1 opens the order
                                // screen. Code 1 opens the claim screen. An empty result with any
                                // other code opens nothing.
                                if (UtilityTool.isNotNull(isDate) && (code != 1)) {
                                    startActivity(new Intent(TabZeroActivity.this, HasOrderActivity.class).putExtra("KEY_VALUE", isDate).putExtra("KEY_STATUS", code)
                                            .putExtra("KEY_FLAG", baseParserBean.getData().getRc())
                                            .putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                                } else if (code == 1) {
                                    // Joins the current year formatted as "yyyy-" with the stored
                                    // birthday as "MM-dd", giving a yyyy-MM-dd string for this
                                    // year's birthday.
                                    String currDate = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-");
                                    String birthDay = UtilityTool.getDefineDayDateString(UtilityTool.getLoginParserBean().getData().getBirthday(), "MM-dd");
                                    startActivityForResult(new Intent(TabZeroActivity.this, LingCakeActivity.class).
                                            putExtra("KEY_VALUE", currDate.concat(birthDay))
                                            .putExtra("KEY_STATUS", code)
                                            .putExtra("KEY_MESSAGE", msg != null ? msg : ""), 0);

                                }
                            }
                        } else {
                            showToastShort(baseParserBean.getText());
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
        if (null != MainActivity.getInstance()) {
            MainActivity.getInstance().back();
        }

    }

    /**
     * 获取最新文章
     */
    private void GetLatestArticle() {
        // Loads the latest articles. On "0000" it replaces the adapter's article list unless the
        // newest id matches the one already shown. "9999" and other codes show a toast.
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }
        RequestBean rb = new RequestBean();
        rb.setRequestDataMap(requestDataMap);
        rb.setParseClass(LatestArticleParserBean.class);
        ServerUtil.GetLatestArticle(rb, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        LatestArticleParserBean baseParserBean = (LatestArticleParserBean) paramObject;
                        if ("0000".equals(baseParserBean.getCode())) {
                            // When both the shown list and the reply have items and the first
                            // item's id is the same, the reply is dropped, so the list is not
                            // redrawn.
                            if (currentLatest != null) {
                                if (currentLatest.getData().size() > 0 && baseParserBean.getData().size() > 0) {
                                    if (currentLatest.getData().get(0).getId() == baseParserBean.getData().get(0).getId()) {
                                        return;
                                    }
                                }
                            }
                            currentLatest = baseParserBean;
                            adapter.setLatestArticleParserBean(baseParserBean);
                            adapter.notifyDataSetChanged();
                        } else if ("9999".equals(baseParserBean.getCode())) {
                            showToastShort("服务器开小差了...");
                        } else {
                            showToastShort(baseParserBean.getText());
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
     * 获取待办列表
     */
    private void GetTodo() {
        // Always asks for page 1. This one method serves the first load, pull-to-refresh, resume
        // reloads, the login broadcast and the single "9999" retry.
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("pageNo", 1);
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }
        RequestBean rb = new RequestBean();
        rb.setRequestDataMap(requestDataMap);
        rb.setParseClass(TodoParserBean.class);
        ServerUtil.GetTodo(rb, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        // Closes the refresh header before looking at the reply code, so a pull
                        // ends even on an error reply.
                        if (ispull) {
                            ispull = false;
                            listview.onRefreshComplete();
                        }
                        TodoParserBean baseParserBean = (TodoParserBean) paramObject;
                        if ("0000".equals(baseParserBean.getCode())) {
                            // A good reply clears the retry flag, so a later "9999" may retry once
                            // again.
                            todoRetried = false;
                            adapter.setTodobean(baseParserBean);
                            adapter.notifyDataSetChanged();
                        } else if ("9999".equals(baseParserBean.getCode()) && !todoRetried) {
                            // A "9999" reply sends the same request once more from inside its own
                            // callback.
                            todoRetried = true;
                            GetTodo();
                        } else {
                            // Reached for other codes, or for a second "9999" during a retry;
                            // clearing the flag lets the next call retry again.
                            todoRetried = false;
                            showToastShort(baseParserBean.getText());
                        }

                    }

                    @Override
                    public void fail() {
                        // A failed request also clears the retry flag and closes any pending
                        // pull-to-refresh.
                        todoRetried = false;
                        if (ispull) {
                            ispull = false;
                            listview.onRefreshComplete();
                        }

                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the company-auth, message-list and add-modules screens.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            adapter.notifyDataSetChanged();
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (null != data) {
                if (1 == data.getIntExtra("KEY_STATUS", 0)) {
                    startActivity(new Intent(TabZeroActivity.this, FactoryMapActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                }
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (null != data) {
                if (1 == data.getIntExtra("KEY_STATUS", 0)) {
                    startActivity(new Intent(TabZeroActivity.this, OneCardMainActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                }
            }
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {//考勤
            if (null != data) {
                if (1 == data.getIntExtra("KEY_STATUS", 0)) {
                    startActivity(new Intent(TabZeroActivity.this, KaoqinSearchActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));

                }
            }
        } else if (requestCode == 1003 && resultCode == RESULT_OK) {//门禁
            if (null != data) {
                if (1 == data.getIntExtra("KEY_STATUS", 0)) {
                    String fullServeTime = UtilityTool.getStringFromMainSP(TabZeroActivity.this, "UserfullDate", "");
                    // Same seven-day (604800000 ms) check as in handleId decides between the door
                    // screen and the login screen.
                    if (!UtilityTool.isNull(fullServeTime) && (System.currentTimeMillis() - Long.valueOf(fullServeTime)) <= 604800000) {
                        startActivity(new Intent(TabZeroActivity.this, DoorSearchActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                    } else {
                        startActivity(new Intent(TabZeroActivity.this, AuthLoginActivity.class).putExtra("KEY_FROM", 0));
                    }
                }
            }
        } else if (requestCode == 1004 && resultCode == RESULT_OK) {//工资
            if (null != data) {
                if (1 == data.getIntExtra("KEY_STATUS", 0)) {
                    startActivity(new Intent(TabZeroActivity.this, GongziActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                }
            }
        } else if (requestCode == 1005 && resultCode == RESULT_OK) {//生日蛋糕
            if (null != data) {
                if (1 == data.getIntExtra("KEY_STATUS", 0)) {
                    getCakeState();
                }
            }
        } else if (requestCode == 1006 && resultCode == RESULT_OK) {//其他h5
            // Repeats handleId's browser branch using the saved currentdata. Types other than 2
            // and 3 do nothing here.
            if (null != data) {
                if (1 == data.getIntExtra("KEY_STATUS", 0)) {
                    final Intent intent = new Intent(TabZeroActivity.this, BrowserActivity.class);
                    intent.putExtra("title", currentdata.getEnterpriseServ().getName());
                    intent.putExtra("KEY_MESSAGE", msg != null ? msg : "");
                    if (currentdata.getEnterpriseServ().getType() == 3) {//本地 h5
                        if (UtilityTool.isNotNull(currentdata.getEnterpriseServ().getUrl())) {
                            intent.setData(Uri.parse(currentdata.getEnterpriseServ().getUrl()));
                            startActivity(intent);
                        } else {
                            showToastShort("链接不存在，请联系管理员");
                        }

                    } else if (currentdata.getEnterpriseServ().getType() == 2) {//第三方
                        String mUrl = cachmap.get(currentdata.getInterfaceId());
                        if (UtilityTool.isNotNull(mUrl)) {
                            intent.setData(Uri.parse(mUrl));
                            startActivity(intent);
                        } else {
                            final int authId = currentdata.getInterfaceId();
                            do3rdAuth(authId, new DataCallbackListener() {
                                @Override
                                public void processData(int paramInt, Object paramObject) {
                                    ThirdAuthParserBean bean = (ThirdAuthParserBean) paramObject;
                                    Uri content_url = Uri.parse(bean.getData().getUrl());
                                    intent.setData(content_url);
                                    cachmap.put(authId, bean.getData().getUrl());
                                    startActivity(intent);
                                }
                            });

                        }
                    }
                }
            }
        } else if (requestCode == 1007 && resultCode == RESULT_OK) {
            if (null != data) {
                if (1 == data.getIntExtra("KEY_STATUS", 0)) {
                    startActivity(new Intent(TabZeroActivity.this, XTListActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));

                }
            }
        } else if (requestCode == 1008 && resultCode == RESULT_OK) {
            if (null != data) {
                if (1 == data.getIntExtra("KEY_STATUS", 0)) {
                    startActivity(new Intent(TabZeroActivity.this, LisenceTypeActivity.class).putExtra("KEY_MESSAGE", msg != null ? msg : ""));
                }
            }
        }
    }

    /**
     * 发送测试推送
     */
    protected void GetNotices() {
        // Fixed JSON payload that is Base64-encoded and sent to the notice endpoint; the reply is
        // ignored.
        String infoJson = "{\"type\":1,\"targetType\":1,\"targets\":[\"10000000001\",\"10000000002\"],\"app\":\"YKT\",\"title\":\"test 标题\",\"msg\":\"test 内容\"}";


        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("push", setEncryption(infoJson));
        RequestBean rb = new RequestBean();
        rb.setRequestDataMap(requestDataMap);
        rb.setParseClass(BaseParserBean.class);
        ServerUtil.getNotices(rb, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {

            }
        });
    }

    /**
     * Returns the Base64 form of the UTF-8 bytes with NO_WRAP, so no line breaks are added. If
     * UTF-8 is reported unsupported it returns an empty string.
     */
    public String setEncryption(String oldWord) {
        String straes = "";


        try {
            straes = Base64.encodeToString(oldWord.getBytes("utf-8"), Base64.NO_WRAP);
            Log.i("Tag", " encode wrods = " + straes);
            return straes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return straes;
        }


    }


    /**
     * Listens on the local broadcast manager, so only broadcasts sent inside this app reach the
     * receiver.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("MESSAGE_LoginSuccess");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }


    /**
     * Runs on the main thread because of ThreadMode.MAIN. A task-push event reloads the task
     * counts; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshXtUI(EventBusCarrier carrier) {
        if (carrier == null) {
            return;
        }
        if (carrier.getEventType().equals("Event_TaskPushChange")) {
            taskIdx();
        }
    }

    /**
     * On the login-success broadcast, reloads to-dos and articles for the new session. Any
     * exception thrown here is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("MESSAGE_LoginSuccess")) {
                    GetTodo();
                    GetLatestArticle();
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Both unregistrations run before super.onDestroy, so no broadcast or event reaches this
        // activity after it is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}
