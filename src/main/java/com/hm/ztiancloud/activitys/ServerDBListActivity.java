package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.TabZeroWarningDataAdapter;
import com.hm.ztiancloud.domains.CakeStateParserBean;
import com.hm.ztiancloud.domains.PublicArticleBean;
import com.hm.ztiancloud.domains.SelectedServParserBean;
import com.hm.ztiancloud.domains.SelectedServParserBean.SelectedServDataParserBean;
import com.hm.ztiancloud.domains.SelectedServParserBean.SelectedServDataParserBean.enterpriseServBean;
import com.hm.ztiancloud.domains.ThirdAuthParserBean;
import com.hm.ztiancloud.domains.TodoParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nornevel.fund.GestureVerifyActivity;

import java.util.LinkedHashMap;

public class ServerDBListActivity extends BasicActivity {
	/**
	 * Starts at 1. It goes up before each load-more request and is stepped back by restorePage or
	 * refreshUI when that page fails or comes back empty, so it stays on the last page that held
	 * data.
	 */
	private int pageNo = 1;
	private PublicArticleBean data = new PublicArticleBean();
	private View footer;
	private ListView listview;
	private TabZeroWarningDataAdapter adapter;
	/**
	 * Adapter position of the last visible row, footer included, refreshed on every onScroll call.
	 */
	private int lastItem;
	private LinearLayout loadmore;
	private ProgressBar progressBar;
	private TextView tip_Tv;
	private SelectedServParserBean selSerBean;
	/**
	 * The service chosen on the browser path, kept so the 1006 verification result can open the
	 * same service.
	 */
	private SelectedServParserBean.SelectedServDataParserBean currentdata;
	/**
	 * Comment of the last handled service, sent as KEY_MESSAGE to whichever screen opens now or
	 * after verification.
	 */
	private String msg;
	/**
	 * code and isDate hold the last cake-state response and decide which screen getCakeState
	 * opens.
	 */
	private int code;
	private String isDate;
	private int id;
	/**
	 * True while a GetTodo request is outstanding, so scrolling cannot send a second page request
	 * at the same time.
	 */
	private boolean loading;
	/**
	 * Allows only one repeat of a 9999 response; every other outcome resets it.
	 */
	private boolean todoRetried;
	/**
	 * Maps interfaceId to the URL returned by third-party auth, so type 2 services skip the auth
	 * call on later taps; it is emptied in onDestroy.
	 */
	private LinkedHashMap<Integer, String> cachmap= new LinkedHashMap<>();
	@Override
	protected void initView() {
		setContentView(R.layout.activity_server_db_list);
		showBack();
		showTitle("服务待办");
		listview = (ListView) findViewById(R.id.listview);
		// The footer row holds the progress bar and tip text that show the paging state.
		footer = View.inflate(this, R.layout.loadmore, null);
		loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);
		progressBar = (ProgressBar) footer
				.findViewById(R.id.progressBar);
		tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
		// The footer is added before setAdapter because older platform versions reject
		// addFooterView after an adapter is set.
		listview.addFooterView(footer);
		progressBar.setVisibility(View.VISIBLE);
		tip_Tv.setText("正在加载...");
		// The adapter starts with an empty bean, and refreshUI appends each page to that bean's
		// list.
		adapter = new TabZeroWarningDataAdapter(
				new TodoParserBean());
		adapter.setLimit(false);
		listview.setAdapter(adapter);
		// The first load runs with pageNo 1.
		GetTodo();
	}

	private void GetTodo() {
		// The request carries the page number, the logged-in user's id and a token. If reading the
		// device id throws, the token falls back to a fixed string.
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
		requestDataMap.put("pageNo", pageNo);
		requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData()
				.getId());
		try {
			requestDataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			requestDataMap.put("token", "android_monitor");
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(requestDataMap);
		requestBean.setParseClass(TodoParserBean.class);
		// Set before the call and cleared in both the success and failure callbacks, so the scroll
		// trigger is blocked only while this request runs.
		loading = true;
		ServerUtil.GetTodo(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int backCode, final Object paramObject) {
				RunMainThread(backCode, new SuccessListener() {

					@Override
					public void Success() {
						loading = false;
						TodoParserBean result = (TodoParserBean) paramObject;
						if ("0000".equals(result.getCode())) {
							todoRetried = false;
							// The latest timestamp is saved only from the first item of page 1. It
							// is stored as milliseconds under DBLatestTime after parsing the
							// yyyy-MM-dd HH:mm:ss text.
							if (result.getData().size() > 0&&pageNo==1) {
								UtilityTool.Logcat("DBLatestTime"+result.getData().get(0).getTs());
								UtilityTool.saveStringToMainSP(ServerDBListActivity.this, "DBLatestTime", UtilityTool.getDefineTimeLong(result.getData().get(0).getTs(), "yyyy-MM-dd HH:mm:ss")+"");
							}
							refreshUI(result);
						} else if ("9999".equals(result.getCode()) && !todoRetried) {
							// Code 9999 repeats the request once for the same pageNo, with no
							// change to the parameters.
							todoRetried = true;
							GetTodo();
						}else {
							// Any other code, or a second 9999 in a row, shows the server text and
							// rolls the page back.
							todoRetried = false;
							showToastShort(result.getText());
							restorePage();
						}
					}

					@Override
					public void fail() {
						loading = false;
						todoRetried = false;
						restorePage();
					}
				});
			}
		});

	}

	/**
	 * Rolls pageNo back so the next scroll asks for the same page again. For example, a failed
	 * page 3 leaves pageNo at 2, and the next scroll raises it to 3 again. Page 1 is never
	 * lowered.
	 */
	private void restorePage() {
		if (pageNo > 1) {
			pageNo--;
		}
		progressBar.setVisibility(View.INVISIBLE);
		tip_Tv.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initData() {
		// The saved service list, searched below for the full entry that matches a tapped item.
		selSerBean = UtilityTool.getServiceAppBean();
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Skips the footer row: with 20 items the footer is at position 20, which fails
				// this check.
				if (position < adapter.getTodobean().getData().size()) {
					TodoParserBean.TodoParserDataItemBean data = adapter
							.getTodobean().getData().get(position);
					// Items with a URL open straight in the browser screen, with the app name as
					// title.
					if (UtilityTool.isNotNull(data.getUrl())) {
						Uri uri = Uri.parse(data.getUrl());
						startActivity(new Intent(ServerDBListActivity.this, BrowserActivity.class).setData(uri)
								.putExtra("title", data.getApp())
								.putExtra("KEY_MESSAGE",
										data.getComment() == null ? ""
												: data.getComment()));
					} else {
						// Builds a service entry from the item's fields with interfaceId set to
						// the item id, so it can be matched against the saved list.
						SelectedServParserBean soff = new SelectedServParserBean();
						SelectedServDataParserBean offdata = soff.new SelectedServDataParserBean();
						offdata.setInterfaceId(data.getId());
						SelectedServParserBean soff2 = new SelectedServParserBean();
						SelectedServDataParserBean offdata2 = soff2.new SelectedServDataParserBean();
						enterpriseServBean ent = offdata2.new enterpriseServBean();
						ent.setName(data.getApp());
						ent.setIcon(data.getIcon());
						ent.setType(data.getType());
						ent.setUrl(data.getUrl());
						ent.setComment(data.getComment());
						offdata.setEnterpriseServ(ent);
						// indexOf uses the bean's equals. A match hands over the saved entry with
						// its use count; otherwise the built entry is handled.
						int index = selSerBean.getData().indexOf(offdata);
						if (index >= 0) {
							handleId(selSerBean.getData().get(index));
						} else {
							handleId(offdata);
						}
					}
				}
			}
		});
		
		
		
		listview.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// With 20 rows the footer is position 20,
				// so lastItem reaches 20 == getCount() only once the footer is on screen and
				// scrolling has stopped.
				if (!loading && adapter.getCount() == lastItem && scrollState == SCROLL_STATE_IDLE) {
					// Raised before the request; restorePage or refreshUI lowers it again if the
					// page fails or is empty.
					pageNo++;
					progressBar.setVisibility(View.VISIBLE);
					tip_Tv.setVisibility(View.VISIBLE);
					tip_Tv.setText("正在加载...");
					GetTodo();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, first visible 12 and 9 visible rows give lastItem 20, the footer
				// position when 20 items are loaded.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * An empty page shows "no more" and rolls pageNo back, so a later scroll asks for the same
	 * page again. For example, an empty page 2 leaves pageNo at 1, and the next scroll requests
	 * page 2 once more. Items are appended either way; an empty page adds nothing.
	 */
	private void refreshUI(TodoParserBean todoParserBean) {
		if (todoParserBean.getData().size() == 0) {
			
			tip_Tv.setText("没有更多了");
			progressBar.setVisibility(View.GONE);
			tip_Tv.setVisibility(View.VISIBLE);
			if(pageNo>1){
				pageNo--;
			}
		} else {
			tip_Tv.setText("点击加载更多");
			progressBar.setVisibility(View.INVISIBLE);
			tip_Tv.setVisibility(View.INVISIBLE);
		}
		if (adapter != null) {
			adapter.getTodobean().getData().addAll(todoParserBean.getData());
			adapter.notifyDataSetChanged();
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cachmap.clear();
	}

	private void handleId(SelectedServDataParserBean appsel) {
		// The gesture key is stored per account. It holds ids wrapped in '&', checked below with
		// contains.
		String mGestureKey = UtilityTool.getStringFromMainSP(App.getContext(),
				"SP_MAIN_GESTURE_Service" + UtilityTool.getLoginParserBean().getData().getAccount());
		
		// Raises the use count and writes the entry back into the saved list only when an equal
		// entry is already there, then saves the list.
		appsel.setUsecount(appsel.getUsecount() + 1);
		SelectedServParserBean serviceAppBean = UtilityTool.getServiceAppBean();
		int index = serviceAppBean.getData().indexOf(appsel);
		// services that are not in the saved list have no entry to update
		if (index >= 0) {
			serviceAppBean.getData().set(index, appsel);
		}
		UtilityTool.setServiceAppBean(serviceAppBean);
		// Set once here, so the same assignments inside the branches below change nothing.
		msg = appsel.getEnterpriseServ().getComment();
		// Each known interfaceId opens its own screen. When the gesture key contains "&id&" (for
		// example key "&1&4&" with id 4), verification starts instead with request code 1000 to
		// 1006, and onActivityResult resumes the route.
		if (appsel.getInterfaceId() == 4) {
			if (mGestureKey.contains("&"+appsel.getInterfaceId()+"&")) {
				startActivityForResult(new Intent(ServerDBListActivity.this,
						GestureVerifyActivity.class), 1000);
			} else {
				startActivity(new Intent(ServerDBListActivity.this, AFactoryActivity.class).putExtra("KEY_MESSAGE",
						msg != null ? msg : ""));
			}
		} else if (appsel.getInterfaceId() == 1) {
			msg = appsel.getEnterpriseServ().getComment();
			if (mGestureKey.contains("&"+appsel.getInterfaceId()+"&")) {
				startActivityForResult(new Intent(ServerDBListActivity.this,
						GestureVerifyActivity.class), 1001);
			} else {
				startActivity(new Intent(ServerDBListActivity.this, OneCardMainActivity.class).putExtra("KEY_MESSAGE",
						msg != null ? msg : ""));
			}
		}else if (appsel.getInterfaceId() == 2) {
			msg = appsel.getEnterpriseServ().getComment();
			if (mGestureKey.contains("&"+appsel.getInterfaceId()+"&")) {
				startActivityForResult(new Intent(ServerDBListActivity.this,
						GestureVerifyActivity.class), 1002);
			} else {
				startActivity(new Intent(ServerDBListActivity.this, KaoqinSearchActivity.class).putExtra("KEY_MESSAGE",
						msg != null ? msg : ""));
			}
		}else if(appsel.getInterfaceId() == 5){
			if (mGestureKey.contains("&"+appsel.getInterfaceId()+"&")) {
				startActivityForResult(new Intent(ServerDBListActivity.this,
						GestureVerifyActivity.class), 1003);
			} else {
				String time = UtilityTool.getStringFromMainSP(ServerDBListActivity.this, "UserfullDate", "");
				// Opens DoorSearchActivity only when UserfullDate holds a millisecond time at most
				// 7 days old (604,800,000 ms, which fits in an int). Otherwise it opens
				// AuthLoginActivity.
				if (!UtilityTool.isNull(time)&& System.currentTimeMillis() - Long.valueOf(time) <= 7 * 24 * 60 * 60 * 1000) {
					startActivity(new Intent(ServerDBListActivity.this, DoorSearchActivity.class).putExtra("KEY_MESSAGE",
							msg != null ? msg : ""));
				}else {
					startActivity(new Intent(ServerDBListActivity.this,AuthLoginActivity.class).putExtra("KEY_FROM", 0));
				}
				
			}
		}else if (appsel.getInterfaceId() == 3) {
			msg = appsel.getEnterpriseServ().getComment();
			if (mGestureKey.contains("&"+appsel.getInterfaceId()+"&")) {
				startActivityForResult(new Intent(ServerDBListActivity.this,
						GestureVerifyActivity.class), 1004);
			} else {
				startActivity(new Intent(ServerDBListActivity.this, GongziActivity.class).putExtra("KEY_MESSAGE",
						msg != null ? msg : ""));
			}
		}else if(appsel.getInterfaceId() == 7){
			// This branch, and the final else, act only when pressTimes() returns false.
			if(!pressTimes()){
				if (mGestureKey.contains("&"+appsel.getInterfaceId()+"&")) {
					startActivityForResult(new Intent(ServerDBListActivity.this,
							GestureVerifyActivity.class), 1005);
				} else {
					getCakeState();
				}
			}
		}else {
			if(!pressTimes()){
				final Intent intent = new Intent(ServerDBListActivity.this,
						BrowserActivity.class);
				// Stored before the gesture check so the 1006 result can read the same service.
				this.currentdata=appsel;
				if (mGestureKey.contains("&"+appsel.getInterfaceId()+"&")) {
					startActivityForResult(new Intent(ServerDBListActivity.this,
							GestureVerifyActivity.class), 1006);
				} else {

					intent.putExtra("title", currentdata.getEnterpriseServ().getName());
					intent.putExtra("KEY_MESSAGE", msg != null ? msg : "");
					// Type 3 opens the service's own URL. Type 2 uses a cached or freshly
					// authorised URL. Any other type shows the in-development toast.
					if(currentdata.getEnterpriseServ().getType()==3){
						if(UtilityTool.isNotNull(currentdata.getEnterpriseServ().getUrl())){
							intent.setData(Uri.parse(currentdata.getEnterpriseServ().getUrl()));
							startActivity(intent);
						}else {
							showToastShort("链接不存在，请联系管理员");
						}
					}else 	if(currentdata.getEnterpriseServ().getType()==2){
						String urlback=cachmap.get(currentdata.getInterfaceId());
						if(UtilityTool.isNotNull(urlback)){
							intent.setData(Uri.parse(urlback));
							startActivity(intent);
						}else {
							// The auth id is captured here, so the URL is cached under this
							// service even if currentdata changes before the callback runs.
							final int authId = currentdata.getInterfaceId();
							do3rdAuth(authId, new DataCallbackListener() {

								@Override
								public void processData(int backCode, Object paramObject) {
									// The result is cast to ThirdAuthParserBean. Its URL is cached
									// for later taps and opened in the browser screen.
									ThirdAuthParserBean result = (ThirdAuthParserBean) paramObject;

									Uri uri = Uri.parse(result.getData().getUrl());
									intent.setData(uri);
									cachmap.put(authId, result.getData().getUrl());
									startActivity(intent);
								}
							});
						}


					}else {
						showToastShort("软件还在开发中...");
					}
				}
			}



		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1000 to 1006 continue the handleId route only when verification returns KEY_STATUS
		// 1. Code 1 refreshes the list, and code 0 (the LingCakeActivity request) does nothing.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			adapter.notifyDataSetChanged();
		} else if (requestCode == 0 && resultCode == RESULT_OK) {
		}else if (requestCode == 1000 && resultCode == RESULT_OK) {
			if (data != null && data.getIntExtra("KEY_STATUS", 0) == 1) {
				startActivity(new Intent(ServerDBListActivity.this, AFactoryActivity.class));
			}
		}else if (requestCode == 1001 && resultCode == RESULT_OK) {
			if (data != null && data.getIntExtra("KEY_STATUS", 0) == 1) {
				startActivity(new Intent(ServerDBListActivity.this, OneCardMainActivity.class).putExtra("KEY_MESSAGE",
						msg != null ? msg : ""));
			}
		}else  if (requestCode == 1002 && resultCode == RESULT_OK) {
			if (data != null && data.getIntExtra("KEY_STATUS", 0) == 1) {
				
				startActivity(new Intent(ServerDBListActivity.this, KaoqinSearchActivity.class).putExtra("KEY_MESSAGE",
						msg != null ? msg : ""));
			}
		}else if(requestCode == 1003 && resultCode == RESULT_OK){
			if (data != null && data.getIntExtra("KEY_STATUS", 0) == 1) {
				// Same 7-day UserfullDate check as in handleId.
				String time = UtilityTool.getStringFromMainSP(ServerDBListActivity.this, "UserfullDate", "");
				if (!UtilityTool.isNull(time)&& System.currentTimeMillis() - Long.valueOf(time) <= 7 * 24 * 60 * 60 * 1000) {
					startActivity(new Intent(ServerDBListActivity.this, DoorSearchActivity.class).putExtra("KEY_MESSAGE",
							msg != null ? msg : ""));
				}else {
					startActivity(new Intent(ServerDBListActivity.this,AuthLoginActivity.class).putExtra("KEY_FROM", 0));
				}
			}
		} else if (requestCode == 1004 && resultCode == RESULT_OK) {
			if (data != null && data.getIntExtra("KEY_STATUS", 0) == 1) {
				startActivity(new Intent(ServerDBListActivity.this, GongziActivity.class).putExtra("KEY_MESSAGE",
						msg != null ? msg : ""));
			}
		}else if (requestCode == 1005 && resultCode == RESULT_OK) {
			if (data != null && data.getIntExtra("KEY_STATUS", 0) == 1) {
				getCakeState();
			}
		}
		else if (requestCode == 1006 && resultCode == RESULT_OK) {
			if (data != null && data.getIntExtra("KEY_STATUS", 0) == 1) {
				final Intent intent = new Intent(ServerDBListActivity.this,BrowserActivity.class);
				intent.putExtra("title", currentdata.getEnterpriseServ().getName());
				intent.putExtra("KEY_MESSAGE", msg != null ? msg : "");
				if(currentdata.getEnterpriseServ().getType()==3){
					if(UtilityTool.isNotNull(currentdata.getEnterpriseServ().getUrl())){
						Uri uri = Uri.parse(currentdata.getEnterpriseServ().getUrl());
						intent.setData(uri);
						startActivity(intent);
					}else {
						showToastShort("链接不存在，请联系管理员");
					}
				}else if(currentdata.getEnterpriseServ().getType()==2){
					// Same cache-or-authorise path as in handleId: a cached URL opens at once,
					// otherwise do3rdAuth fetches and caches one.
					String urlback=cachmap.get(currentdata.getInterfaceId());
					if(UtilityTool.isNotNull(urlback)){
						intent.setData(Uri.parse(urlback));
						startActivity(intent);
					}else {
						final int authId = currentdata.getInterfaceId();
						do3rdAuth(authId, new DataCallbackListener() {
							
							@Override
							public void processData(int backCode, Object paramObject) {
								ThirdAuthParserBean result = (ThirdAuthParserBean) paramObject;
								
								Uri uri = Uri.parse(result.getData().getUrl());
								intent.setData(uri);
								cachmap.put(authId, result.getData().getUrl());
								startActivity(intent);
							}
						});
					}
					
					
				}
			}
		}
	}

	/**
	 * Asks the server for the cake state with the user id and a token, which falls back to a fixed
	 * string if reading the device id throws.
	 */
	private void getCakeState(){
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
		requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData()
				.getId());
		try {
			requestDataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			requestDataMap.put("token", "android_monitor");
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(requestDataMap);
		requestBean.setParseClass(CakeStateParserBean.class);
		ServerUtil.getCakeState(requestBean, new DataCallbackListener() {

			@Override
			public void processData(int backCode, final Object paramObject) {
				RunMainThread(backCode, new SuccessListener() {

					@Override
					public void Success() {
						CakeStateParserBean result = (CakeStateParserBean) paramObject;
						if ("0000".equals(result.getCode())) {
							if(result.getData()!=null){
								// Stores the response code and result text, and saves rc under
								// SP_MAIN_BIRTHDAY_NUMS before choosing a screen.
								ServerDBListActivity.this.code = result.getData().getCode();
								ServerDBListActivity.this.isDate = result.getData().getResult();
								UtilityTool.saveIntToMainSP(ServerDBListActivity.this, "SP_MAIN_BIRTHDAY_NUMS", result.getData().getRc());
								// A non-empty result with any code other than 1 opens
								// HasOrderActivity. Code 1 always opens LingCakeActivity, whatever
								// the result text. An empty result with code other than 1 opens
								// nothing.
								if (UtilityTool
										.isNotNull(isDate) && code!=1) {
									ServerDBListActivity.this.startActivity(new Intent(ServerDBListActivity.this, HasOrderActivity.class).putExtra("KEY_VALUE", ServerDBListActivity.this.isDate).putExtra("KEY_STATUS", ServerDBListActivity.this.code).putExtra("KEY_FLAG", result.getData().getRc())
											.putExtra("KEY_MESSAGE",
													msg != null ? msg : ""));
								}else if(code==1)  {
									// The value sent is the current year as "yyyy-" followed by
									// the user's birthday as "MM-dd".
									String year =UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-");
									String date=UtilityTool.getDefineDayDateString(UtilityTool.getLoginParserBean().getData().getBirthday(), "MM-dd");
									
									ServerDBListActivity.this.startActivityForResult(new Intent(ServerDBListActivity.this, LingCakeActivity.class).putExtra("KEY_VALUE", year+date).putExtra("KEY_STATUS", ServerDBListActivity.this.code)
											.putExtra("KEY_MESSAGE",
													msg != null ? msg : ""),0);
								}

							}
						} else {
							// A non-0000 code shows the server text.
							showToastShort(result.getText());
						}
					}

					@Override
					public void fail() {

					}
				});
			}
		});
	}
}
