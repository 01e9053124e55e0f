/*
 * Shows the self-pickup list, loading it page by page from two services and merging the rows into
 * one adapter. initData reads the status filter, then getKhThList asks the CZ service for a page.
 * Its callback chains into getKhNtThlist for the same page from the NT service. Each successful
 * reply goes through refreshUI, which appends the rows and re-sorts the whole list by creation
 * time. Scrolling to the footer bumps pageNo and starts the chain again. Tapping a row opens a
 * detail screen chosen by the row's base name and by state.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MyZzthListDataAdapter;
import com.hm.ztiancloud.domains.FhdParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * @description 此类用途：自助提货    提货列表
 */
public class ZzthListActivity extends BasicActivity {

	private ListView listview;
	private View footer;
	private LinearLayout loadmore;
	private ProgressBar progressBar;
	private TextView tip_Tv;
	private TextView modelname;
	private TextView searchbtn;

	/**
	 * 1-based page sent as "page" to both services; scrolling raises it, and empty results can
	 * step it back so the same page is asked for again.
	 */
	private int pageNo = 1;
	// Page for which one list has already come back empty.
	private int exhaustedPage = 0;
	private MyZzthListDataAdapter adapter;
	/**
	 * Position of the last visible row, including the footer; set in onScroll and read in
	 * onScrollStateChanged.
	 */
	private int lastItem;
	private FhdParserBean data = new FhdParserBean();
	/**
	 * Status from KEY_STATUS: 4 sends no hasLad filter, and 0 routes row taps to
	 * KhZzthDetailActivity instead of KhYwtListDetailActivity.
	 */
	private int state;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_zzth_list);
		showBack();
		showTitle("");
		searchbtn = (TextView) findViewById(R.id.searchbtn);
		modelname = (TextView) findViewById(R.id.modelname);
		listview = (ListView) findViewById(R.id.listview);
		footer = View.inflate(this, R.layout.loadmore, null);
		loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
		progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
		tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
		// The footer sits at position adapter.getCount(), one past the last data row, which the
		// scroll check and the click bounds both rely on.
		listview.addFooterView(footer);
		progressBar.setVisibility(View.VISIBLE);
		modelname.setText("自助提货");
		tip_Tv.setText("正在加载...");
		adapter = new MyZzthListDataAdapter(data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position < size check keeps a tap on the footer, whose position equals size,
				// from reading past the list.
				if (data.getData().size() > 0&&position<data.getData().size())
					{FhdParserBean.FhdDataParserBean fbean = data.getData().get(position);
				String displistNo = fbean.getDisplistNo();
				String orderNo = fbean.getOrderNo();
				String orderItem = fbean.getOrderItem();
				String baseName = fbean.getBaseName();

				if (UtilityTool.isNull(baseName) || "CZ".equals(baseName)) {// 为空或者是CZ时，
					// 走CZ的接口

					getkhwtlist(displistNo, orderNo, orderItem);
				} else {
					// 其余走NT的接口

					getkhntwtlist(displistNo, orderNo, orderItem);
				}
			}
			}
		});
		searchbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZzthListActivity.this, ZzthSearchActivity.class));
			}
		});
	}

	private void getkhwtlist(String displayNo, String orderNo, String orderItem) {
		// Detail screens get one comma-joined string, e.g. "D1,O2,3" for displist D1, order O2,
		// item 3.
		String keyValue = displayNo + "," + orderNo+ ","+orderItem;
		if (state == 0) {
			startActivity(new Intent(this, KhZzthDetailActivity.class)
					.putExtra("KEY_VALUE", keyValue));
		} else {
			startActivity(new Intent(this, KhYwtListDetailActivity.class)
					.putExtra("KEY_VALUE", keyValue));
		}
	}

	/**
	 * Same routing as getkhwtlist, but adds BaseName "NT" so the detail screen knows the row came
	 * from the NT service.
	 */
	private void getkhntwtlist(String displayNo, String orderNo, String orderItem) {
		String keyValue = displayNo + "," + orderNo+ ","+orderItem;
		if (state == 0) {
			startActivity(new Intent(this, KhZzthDetailActivity.class)
					.putExtra("KEY_VALUE", keyValue).putExtra("BaseName", "NT"));
		} else {
			startActivity(new Intent(this, KhYwtListDetailActivity.class)
					.putExtra("KEY_VALUE", keyValue).putExtra("BaseName", "NT"));
		}

	}

	@Override
	protected void initData() {

		// A missing extra defaults to 4, which means no status filter.
		state = getIntent().getIntExtra("KEY_STATUS", 4);
		getKhThList();

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Fires only once scrolling stops with the footer in view. Example: 10 rows, first
				// visible 5 and 6 visible gives lastItem 10, equal to getCount().
				if (adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE) {
					pageNo++;
					progressBar.setVisibility(View.VISIBLE);
					tip_Tv.setVisibility(View.VISIBLE);
					tip_Tv.setText("正在加载...");
					getKhThList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Index of the bottom visible row: first visible index plus visible count minus
				// one.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	/**
	 * 通过请求的网络接口，获取CZ的自助提货数据
	 */
	private void getKhThList() {
		// CZ is always fetched first; the NT fetch for the same page starts only from this
		// request's success callback.
		showProgressDialog("请稍候...");
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("page", pageNo);
		// 写死每次请求10 条
		params.put("limit", 10);
		// 0未申推，1已申推，不传默认为所有查询
		if (state != 4) {
			params.put("hasLad", state);
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(params);
		// 页结果 解析对象
		requestBean.setParseClass(FhdParserBean.class);
		// 需要传入两个参数 参数1：请求数据对象，参数2：回调 接口引用
		ServerUtil.getKhThlist(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {

					@Override
					public void fail() {
					}

					@Override
					public void Success() {
						FhdParserBean result = (FhdParserBean) paramObject;
						if (result == null) {
							showToastShort("您的账号可能在别处登录，请重新登录");
							return;
						}
						// pageNo is saved so the error branch's decrement is undone below, and the
						// NT request asks for the same page CZ did.
						int requestedPage = pageNo;
						if (result.getCode() == 0) {
							refreshUI(result);
						} else {
							showToastShort(result.getMessage());
							if (null==result.getData()||result.getData().size() == 0) {
								tip_Tv.setText("没有更多了");
								progressBar.setVisibility(View.GONE);
								tip_Tv.setVisibility(View.VISIBLE);
								if (pageNo > 1) {
									pageNo--;
								}
							}
						}
						// 当获取CZ的自助提货数据完成之后，就获取NT的自助提货数据
						pageNo = requestedPage;
						 // Runs only when CZ returned a non-null result; a null result returns
						 // early and skips the NT fetch.
						 getKhNtThlist();
					}
				});
			}
		});
	}
	/**
	 * 通过请求的网络接口，获取NT的自助提货数据
	 */
	private void getKhNtThlist() {
		showProgressDialog("正在获取...");
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("page", pageNo);
		// 写死每次请求10 条
		params.put("limit", 10);
		// 0未申推，1已申推,
		if (state != 4) {
		params.put("hasLad", state);
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(params);
		// 页结果 解析对象
		requestBean.setParseClass(FhdParserBean.class);
		// 需要传入两个参数 参数1：请求数据对象，参数2：回调 接口引用
		ServerUtil.getKhNtThlist(requestBean, new DataCallbackListener() {
			
			@Override
			public void processData(int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					
					@Override
					public void fail() {
					}
					
					@Override
					public void Success() {
						FhdParserBean result = (FhdParserBean) paramObject;
						if (result == null) {
							showToastShort("您的账号可能在别处登录，请重新登录");
							return;
						}
						// A code of 0 means success; any other code shows the server message, and
						// when the data is also missing or empty, ends paging and steps the page
						// back.
						if (result.getCode() == 0) {
							refreshUI(result);
						} else {
							showToastShort(result.getMessage());
							if (null==result.getData()||result.getData().size() == 0) {
								tip_Tv.setText("没有更多了");
								progressBar.setVisibility(View.GONE);
								tip_Tv.setVisibility(View.VISIBLE);
								if (pageNo > 1) {
									pageNo--;
								}
							}
						}
					}
				});
			}
		});
	}

	private void refreshUI(final FhdParserBean result) {
		// 如果解析的结果 集合大小为0 ，说明已经没有更多数据了。
		if (result.getData().size() == 0) {
			tip_Tv.setText("没有更多了");
			progressBar.setVisibility(View.GONE);
			tip_Tv.setVisibility(View.VISIBLE);
			// The two sources share one counter. Example on page 3: an empty CZ page sets
			// exhaustedPage to 3 and keeps pageNo 3. An empty NT page for page 3 then drops pageNo
			// to 2, so the next scroll asks for page 3 again.
			if (pageNo > 1 && exhaustedPage == pageNo) {
				pageNo--;
			} else {
				exhaustedPage = pageNo;
			}
		} else {
			tip_Tv.setText("点击加载更多");
			progressBar.setVisibility(View.INVISIBLE);
			tip_Tv.setVisibility(View.INVISIBLE);

		}

		if (adapter != null) {
			// New rows are appended, and then the whole list is re-sorted, so CZ and NT rows
			// interleave by time instead of staying grouped by source.
			adapter.getData().getData().addAll(result.getData());
			// 按创建时间倒序排序
			Collections.sort(adapter.getData().getData(), new Comparator<FhdParserBean.FhdDataParserBean>() {

				@Override
				public int compare(FhdParserBean.FhdDataParserBean o1, FhdParserBean.FhdDataParserBean o2) {
				  // Comparing o2 against o1 reverses the natural order of getCreateTime, putting
				  // the largest value first.
				  return o2.getCreateTime().compareTo(o1.getCreateTime());
				}
			});

			adapter.notifyDataSetChanged();
		}
	}
}
