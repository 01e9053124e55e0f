/*
 * Lists the warehouses the logged-in user follows, sorted by car count from highest to lowest, and
 * opens StoreCarTabActivity for the one tapped. getMyStores loads the list on start, on
 * pull-to-refresh, and whenever the detail screen returns RESULT_OK for request code 0. On a code
 * 0 reply it makes the followed warehouse names the push tags and replaces the list adapter.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.StoreListDataAdapter;
import com.hm.ztiancloud.domains.FocusWareHouseBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.jpush.PushSetUtil;
import com.hm.ztiancloud.wegits.MyListView;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class StoreListActivity extends BasicActivity {

    private StoreListDataAdapter adapter;
    private MyListView listview;
    /**
     * True only while a pull-to-refresh request is pending, so only that path calls
     * onRefreshComplete.
     */
    private boolean ispull = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_store_list);
        showBack();
        listview = (MyListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is shifted down by one before indexing the focus list, so
                // position 1 opens the first warehouse.
                FocusWareHouseBean.FocusWareHouseInfoBean.FocusWareHouseItemBean bean= adapter.getData().getFocusList().get(position-1);
                // Request code 0 matches the reload case in onActivityResult.
                startActivityForResult(new Intent(StoreListActivity.this, StoreCarTabActivity.class)
                        .putExtra("KEY_NAME",bean.getUserFocusWarehouseName())
                        .putExtra("KEY_ID",bean.getUserFocusWarehouseId()),0);
            }
        });
        listview.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ispull=true;
                getMyStores();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {

                case 0:
                    getMyStores();
                    break;

            }
        }
    }

    @Override
    protected void initData() {
        getMyStores();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getMyStores() {
        showProgressDialog("正在加载...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("userId", UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        map.put("focusList", "focusList");
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(FocusWareHouseBean.class);
        ServerUtil.number(bean, new DataCallbackListener() {

            @Override
            public void processData(int statuscode, final Object data) {
                RunMainThread(statuscode, new SuccessListener() {
                    @Override
                    public void Success() {
                        // The refresh indicator is reset on both success and failure, so a failed
                        // pull does not leave the list stuck refreshing.
                        if (ispull) {
                            ispull = false;
                            listview.onRefreshComplete();
                        }
                        FocusWareHouseBean result = (FocusWareHouseBean) data;
                        if (result.getCode() == 0) {
                            // 以关注的仓库名作为推送tags
                            Set<String> set =new LinkedHashSet<>();
                            for (FocusWareHouseBean.FocusWareHouseInfoBean.FocusWareHouseItemBean warehouseItemBean:result.getFocusList()) {
                                set.add(warehouseItemBean.getUserFocusWarehouseName());
                            }
                            PushSetUtil util = new PushSetUtil(App.getContext());
                            UtilityTool.Logcat("设置tags:"+set.toString());
                            util.setTagAliasAction(set,null, PushSetUtil.ACTION_SET,false);
                            // Sorts the list in place, highest count first: counts 3, 7, 5 become
                            // 7, 5, 3. This runs after the tags are built and before the adapter
                            // receives the list.
                            Collections.sort(result.getFocusList(), new Comparator<FocusWareHouseBean.FocusWareHouseInfoBean.FocusWareHouseItemBean>() {
                                @Override
                                public int compare(FocusWareHouseBean.FocusWareHouseInfoBean.FocusWareHouseItemBean h1, FocusWareHouseBean.FocusWareHouseInfoBean.FocusWareHouseItemBean h2) {
                                    return h2.getCarSummary() - h1.getCarSummary();
                                }
                            });
                            refreshUI(result);
                        } else {
                            // A non-zero reply shows only its numeric code.
                            showToastShort("" + result.getCode());
                        }
                    }

                    @Override
                    public void fail() {
                        if (ispull) {
                            ispull = false;
                            listview.onRefreshComplete();
                        }
                    }
                });
            }
        });

    }

    /**
     * Each load builds a new adapter around the whole result; the item click reads from this
     * adapter.
     */
    private void refreshUI(FocusWareHouseBean result) {
        adapter = new StoreListDataAdapter(result);
        listview.setAdapter(adapter);
    }
}
