/*
 * Loads every warehouse from the server and lists them, sorted by car count from highest to
 * lowest, in a pull-to-refresh MyListView. The first load happens in initData, and each later pull
 * calls getAllStores again. Each response builds a new adapter. Tapping a row opens
 * StoreCarTabActivity with that warehouse's name and id. The ispull flag, shared between the
 * refresh listener and the response callbacks, decides whether the refresh indicator must be
 * closed.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.AllStoreListDataAdapter;
import com.hm.ztiancloud.domains.AllWareHouseBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.wegits.MyListView;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * 查看所有仓库
 * 
 */
public class AllStoreListActivity extends BasicActivity {

	private MyListView listview;
	private AllStoreListDataAdapter adapter;
	/**
	 * True only between a pull-to-refresh and its response; the initial load leaves it false, so
	 * onRefreshComplete is not called for it.
	 */
	private boolean ispull = false;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_store_list);
		showBack();
		((TextView) findViewById(R.id.StoreName)).setText("全部仓库");
		listview = (MyListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is shifted down by one to index the warehouse list; for
				// example, position 1 reads item 0. The adapter field always holds the latest
				// load.
				AllWareHouseBean.WareHourseItemBean bean = adapter.getData().getWarehouseAll().get(position - 1);
				startActivity(new Intent(AllStoreListActivity.this, StoreCarTabActivity.class)
								.putExtra("KEY_NAME", bean.getWarehouseName())
								.putExtra("KEY_ID", bean.getWarehouseId()));
			}
		});
		listview.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				ispull = true;
				getAllStores();
			}
		});
	}

	@Override
	protected void initData() {
		getAllStores();
	}

	/**
	 * 获取所有仓库
	 */
	private void getAllStores() {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(AllWareHouseBean.class);
		ServerUtil.warehouseall(bean, new DataCallbackListener() {
			@Override
			public void processData(int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {
					@Override
					public void Success() {
						// The indicator is closed on both success and fail, so a pull never stays
						// spinning.
						if (ispull) {
							ispull = false;
							listview.onRefreshComplete();
						}
						AllWareHouseBean bean = (AllWareHouseBean) paramObject;
						// Success here is the string code "0", unlike the numeric 200 used
						// elsewhere.
						if ("0".equals(bean.getCode())) {
							Collections.sort(bean.getWarehouseAll(), new Comparator<AllWareHouseBean.WareHourseItemBean>() {
								@Override
								public int compare(AllWareHouseBean.WareHourseItemBean h1, AllWareHouseBean.WareHourseItemBean h2) {
									// h2 minus h1 sorts in descending order: counts 5 and 12 give
									// 7 for (5, 12), so 12 comes first.
									return h2.getCarSummary() - h1.getCarSummary();
								}
							});
							refreshUI(bean);
						} else {
							showToastShort(bean.getText());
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
	 * Each response replaces the adapter instead of updating the old one.
	 */
	private void refreshUI(AllWareHouseBean bean) {
		adapter = new AllStoreListDataAdapter(bean);
		listview.setAdapter(adapter);
	}


}
