/*
 * Shows a contact list for an admin-cloud login as a ListView backed by an adapter that wraps the
 * result bean. initData fetches only when an admin-cloud login bean exists, and only then does it
 * set the click and scroll listeners. Each successful fetch goes through refreshUI, which appends
 * the returned customers to the adapter's list, so results add up rather than replace. When the
 * list is scrolled to its final row and stops, pageNo is incremented and another fetch runs;
 * onActivityResult with request code 0 and RESULT_OK resets pageNo to 1 and fetches again. A
 * role-choice dialog helper posts the picked role and, for role 10, saves authState 10 into the
 * stored login bean.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.TabTwoServerListDataAdapter;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.FriendListParserBean;
import com.hm.ztiancloud.domains.LoginParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 通讯录
 */
public class TabServerTwoActivity extends BasicActivity {

    private ListView listview;
    private TabTwoServerListDataAdapter adapter;
    /**
     * Page counter that starts at 1, is incremented by the scroll listener and is reset to 1 in
     * onActivityResult.
     */
    private int pageNo = 1;
    /**
     * Zero-based index of the bottom visible row. onScroll writes it on every scroll and
     * onScrollStateChanged reads it.
     */
    private int lastItem;
    private LinearLayout loadmore;
    private TextView tip_Tv;
    private ProgressBar progressBar;
    private String data;
    private View footer;
    /**
     * Bean handed to the adapter when it is created. Later pages are appended through
     * adapter.getResult() rather than by replacing this reference.
     */
    private FriendListParserBean result = new FriendListParserBean();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tab_two);
        showTitle("通讯录");
        listview = (ListView) findViewById(R.id.listview);
        adapter = new TabTwoServerListDataAdapter(result);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Without an admin-cloud login bean nothing is fetched and no listeners are set, so the
        // list stays empty and ignores taps and scrolling.
        if (UtilityTool.getAdminCLoudLoginParserBean() != null) {
            getFriendList();
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions at or past the loaded contact count are ignored, so a tap there
                    // never indexes past the end of the list.
                    if (position < adapter.getResult().getData().getCustList().size()) {
                        FriendListParserBean.FriendListDataParserBean bean = adapter.getResult().getData().getCustList().get(position);
                        UtilityTool.Logcat("UserId:" + bean.getId());
                        // The item's id is used unless UtilityTool.isNull reports it empty, in
                        // which case userId is used instead.
                        getOneConversation(UtilityTool.isNull(bean.getId()) ? bean.getUserId() : bean.getId());
                    }
                }

            });

            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // With 20 contacts, first visible 12 and 9
                    // visible, lastItem is 20, equal to getCount(), so the next page is asked for
                    // only when scrolling stops there.
                    if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE) {
                        // The page counter is advanced before the fetch, and the footer's progress
                        // bar and tip are switched to the loading text while the request runs.
                        pageNo++;
                        progressBar.setVisibility(View.VISIBLE);
                        tip_Tv.setVisibility(View.VISIBLE);
                        tip_Tv.setText("正在加载...");
                        getFriendList();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    lastItem = firstVisibleItem + visibleItemCount - 1;
                }
            });
        }
    }

    /**
     * 获取通讯录
     */
    private void getFriendList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The request carries only the admin-cloud user id, and the response is parsed as
        // FriendListParserBean.
        map.put("userId", UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(FriendListParserBean.class);
        ServerUtil.getAdvsiorBook(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int reqcode, final Object paramObject) {
                // RunMainThread receives reqcode and decides between Success and fail. The fail
                // branch here is empty, so a failed request shows nothing to the user.
                RunMainThread(reqcode, new SuccessListener() {
                    @Override
                    public void Success() {
                        FriendListParserBean resultBean = (FriendListParserBean) paramObject;
                        // Any code other than 200 shows the server message as a toast and leaves
                        // the list as it was.
                        if (200 != resultBean.getCode()) {
                            showToastShort(resultBean.getMessage());
                        } else {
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
        if (adapter != null) {
            // Rows are appended after those already shown and never replace them, so fetching
            // again adds the returned rows on top of the current list.
            adapter.getResult().getData().getCustList().addAll(result.getData().getCustList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void back() {
        // Back is forwarded to each host activity instance that exists; if both exist, both
        // receive back().
        if(MainActivity.getInstance() != null){
            MainActivity.getInstance().back();
        }
        if(ServerMainActivity.getInstance() != null) {
            ServerMainActivity.getInstance().back();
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
        // Tag "0" means no role is chosen. Clicking a row overwrites the tag with "10", "20" or
        // "30", and the OK button reads it.
        okBtn.setTag("0");
        yuangonglay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okBtn.setTag("10");
                // The clicked row's selection toggles and the other two are cleared. The tag is
                // set either way, so a second click that deselects this row still leaves 10 as the
                // choice.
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

        // This listener replaces the plain dismiss listener set above, because a view holds only
        // one click listener.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Role 0 shows a toast asking for a choice and keeps the dialog open. Any other
                // value is sent, and the dialog closes straight away without waiting for the
                // reply.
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
        // userId here comes from the regular login bean, not the admin-cloud bean that
        // getFriendList uses.
        map.put("userId",  UtilityTool.getLoginParserBean().getData().getId());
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
                        // Success is the string "0000". Only role 10 changes local state, by
                        // setting authState to 10 and writing the login bean back; any other code
                        // shows the server's text as a toast.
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
        // are appended to those already in the adapter.
        if (requestCode == 0 && resultCode == RESULT_OK){
            pageNo=1;
            getFriendList();
        }
    }

    private void getOneConversation(String UserId) {
    }
}
