/*
 * Shows the friend list as a ListView with a load-more footer. initView inflates the footer in its
 * loading state and binds an adapter around the result bean. When a login bean exists, initData
 * fetches the list with the user id from getUserId_2 and sets up item clicks. On code 200,
 * refreshUI sets the footer text according to whether rows came back and appends them; an empty
 * reply steps pageNo back when it is above 1. A role-choice dialog, offered only while the stored
 * authState is 0, posts the chosen role and, for role 10, saves authState 10; onActivityResult
 * with request 0 and RESULT_OK resets pageNo to 1 and fetches again.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.TabTwoListDataAdapter;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.FriendListParserBean;
import com.hm.ztiancloud.domains.LoginParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 通讯录
 */
public class TabTwoActivity extends BasicActivity {

    private ListView listview;
    private TabTwoListDataAdapter adapter;
    /**
     * Page counter starting at 1. refreshUI decrements it after an empty reply only while it is
     * above 1, so that path never takes it below 1.
     */
    private int pageNo = 1;
    private int lastItem;
    private LinearLayout loadmore;
    private TextView tip_Tv;
    private ProgressBar progressBar;
    private String data;
    private View footer;
    private FriendListParserBean result = new FriendListParserBean();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tab_two);
        showTitle("通讯录");
        listview = (ListView) findViewById(R.id.listview);
        footer = View.inflate(this, R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        // The footer is added before setAdapter and sits at the position just after the last
        // contact. That is why item clicks compare the position with the list size.
        listview.addFooterView(footer);
        // The footer starts in the loading state and stays that way until a code-200 reply reaches
        // refreshUI.
        progressBar.setVisibility(View.VISIBLE);
        tip_Tv.setText("正在加载...");
        adapter = new TabTwoListDataAdapter(result);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // With no login bean nothing is fetched and no click listener is set, so the footer keeps
        // its loading text.
        if (getLoginBean() != null) {
            getFriendList();
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap on the footer, whose position equals the contact count, fails this
                    // check and is ignored.
                    if (position < adapter.getResult().getData().getCustList().size()) {
                        FriendListParserBean.FriendListDataParserBean bean = adapter.getResult().getData().getCustList().get(position);
                        UtilityTool.Logcat("UserId:" + bean.getId());
                        // The item's id is used unless UtilityTool.isNull reports it empty, in
                        // which case userId is used instead.
                        getOneConversation(UtilityTool.isNull(bean.getId()) ? bean.getUserId() : bean.getId());
                    }
                }

            });
        }
    }

    /**
     * 获取通讯录
     */
    private void getFriendList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("userId", getUserId_2());
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(FriendListParserBean.class);
        ServerUtil.getFriendList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int reqcode, final Object paramObject) {
                RunMainThread(reqcode, new SuccessListener() {
                    @Override
                    public void Success() {
                        FriendListParserBean resultBean = (FriendListParserBean) paramObject;
                        // Non-200 codes and request failures change nothing, so on the first load
                        // the footer keeps showing "loading" with no message.
                        if (200 == resultBean.getCode()) {
                            refreshUI(resultBean);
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
     * 刷新UI
     */
    private void refreshUI(FriendListParserBean result) {

        // An empty reply shows the no-more text. For example, pageNo 3 goes back to 2, while
        // pageNo 1 stays at 1.
        if (result.getData().getCustList().size() == 0) {
            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            if (pageNo > 1) {
                pageNo--;
            }
        } else {
            // A non-empty reply hides both the progress bar and the tip, even though the tip text
            // is changed to the tap-to-load wording.
            tip_Tv.setText("点击加载更多");
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }
        if (adapter != null) {
            // Rows are appended to the adapter's existing list, so a refetch adds the returned
            // rows after those already shown.
            adapter.getResult().getData().getCustList().addAll(result.getData().getCustList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void back() {
        // Only MainActivity's back is forwarded from this screen.
        if(MainActivity.getInstance() != null){
            MainActivity.getInstance().back();
        }
    }

    private void choseRoleDialog() {
        // The dialog opens only when authState is 0. Once role 10 is saved, authState becomes 10
        // and the dialog no longer appears.
        if (UtilityTool.getLoginParserBean().getData().getAuthState() == 0) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(TabTwoActivity.this, R.layout.dialog_role_sel);
            dialog.show();
            setDialogClick(dialog);
        }
    }

    private void setDialogClick(final Dialog dialog) {
        final Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        TextView wait = (TextView) dialog.findViewById(R.id.wait);
        wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        final LinearLayout yuangonglay = (LinearLayout) dialog.findViewById(R.id.yuangonglay);
        final LinearLayout kehulay = (LinearLayout) dialog.findViewById(R.id.kehulay);
        final LinearLayout gongyinglay = (LinearLayout) dialog.findViewById(R.id.gongyinglay);
        // Tag "0" means nothing is chosen. Each row click writes "10", "20" or "30", and the OK
        // button parses the tag.
        okBtn.setTag("0");
        yuangonglay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okBtn.setTag("10");
                // The clicked row's selection toggles and the other two are cleared. The tag is
                // set even when the click deselects, so the role stays chosen.
                view.setSelected(view.isSelected() ? false : true);
                kehulay.setSelected(false);
                gongyinglay.setSelected(false);
            }
        });
        kehulay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okBtn.setTag("20");
                view.setSelected(view.isSelected() ? false : true);
                yuangonglay.setSelected(false);
                gongyinglay.setSelected(false);
            }
        });
        gongyinglay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okBtn.setTag("30");
                view.setSelected(view.isSelected() ? false : true);
                yuangonglay.setSelected(false);
                kehulay.setSelected(false);
            }
        });

        // Replaces the earlier dismiss-only listener on okBtn, because a view keeps only its
        // latest click listener.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Role 0 keeps the dialog open with a prompt. Otherwise the role is sent and the
                // dialog closes before the reply arrives.
                int role = Integer.valueOf(view.getTag().toString());
                if (role != 0) {
                    chooseRole(role);
                    dialog.dismiss();
                } else {
                    showToastShort("请选择角色");
                }
            }
        });
    }

    /**
     * 选择角色
     */
    private void chooseRole(final int role) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("role", role);
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        // If reading the device id throws, a fixed fallback string is sent as the token.
        try {
            map.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            map.put("token", "android_monitor");
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(BaseParserBean.class);
        ServerUtil.chooseRole(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int reqcode, final Object paramObject) {
                RunMainThread(reqcode, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean resultBean = (BaseParserBean) paramObject;
                        // Success is the string "0000". Only role 10 updates and saves the login
                        // bean's authState, and any other code shows the server text as a toast.
                        if ("0000".equals(resultBean.getCode())) {
                            if (role == 10) {
                                LoginParserBean loginParserBean = UtilityTool.getLoginParserBean();
                                loginParserBean.getData().setAuthState(10);
                                UtilityTool.setLoginParserBean(loginParserBean);
                            }
                            showToastShort("设置成功");
                        } else {
                            showToastShort(resultBean.getText());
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with RESULT_OK resets pageNo to 1 and fetches again. The returned rows
        // are appended after those already listed.
        if (requestCode == 0 && resultCode == RESULT_OK){
            pageNo=1;
            getFriendList();
        }
    }

    private void getOneConversation(String UserId) {
    }

    protected void updateData() {
    }
}
