/*
 * Shows a list of records that loads ten per page from one of two server lists, chosen by the
 * KEY_TYPE extra: 1 uses getAdminBoundlist, anything else uses getBoundlist. Scrolling onto the
 * footer row while idle increases pageNo and calls getBoundList. The loading flag blocks a second
 * request while one is in flight. refreshUI appends each page to the adapter's list. A failed or
 * empty page moves pageNo back one step, so the next scroll asks for the same page again. Tapping
 * a row opens PreViewActivity with a URL built from ServerUtil.hosturl, a path chosen by the row's
 * base name, and the row's fid. On start the screen also requests the two storage permissions with
 * code 17. Denials lead to tip dialogs with codes 18 and 19.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MyBoundListDataAdapter;
import com.hm.ztiancloud.domains.CloudBoundParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class CloudProundListActivity extends BasicActivity {
	private View footer;
	private LinearLayout loadmore;
	private ProgressBar progressBar;
	private TextView tip_Tv;
	private ListView listview;
	private int pageNo=1;
	/**
	 * Position of the last visible row, recomputed on every scroll event and compared with the
	 * adapter count to detect the footer.
	 */
	private int lastItem;
	/**
	 * Set to true when a request starts and back to false in both Success and fail, so an idle
	 * scroll cannot start a second page request meanwhile.
	 */
	private boolean loading;
	private CloudBoundParserBean data=new CloudBoundParserBean();
	private MyBoundListDataAdapter adapter;
	private int type;//0是普通列表，1 监理端列表

	@Override
	protected void initView() {
		setContentView(R.layout.activity_poundlist);
		showBack();
		showTitle("");
		quanxian();
		// Read after quanxian() but before any request, because getBoundList uses type to pick the
		// endpoint.
		type=getIntent().getIntExtra("KEY_TYPE",0);
		listview=(ListView) findViewById(R.id.listview);
		footer =View.inflate(this, R.layout.loadmore, null);
		loadmore=(LinearLayout) footer.findViewById(R.id.loadmore);
		progressBar=(ProgressBar) footer.findViewById(R.id.progressBar);
		tip_Tv=(TextView) footer.findViewById(R.id.tip_Tv);
		listview.addFooterView(footer);
		progressBar.setVisibility(View.VISIBLE);
		tip_Tv.setText("正在加载...");
		adapter=new MyBoundListDataAdapter(data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// the footer row has no item behind it
				if (adapter.getData()==null || adapter.getData().getData()==null ||adapter.getData().getData().size()<=0 || i>=adapter.getData().getData().size()){
					showToastShort("没有更多了");
				}else {
					CloudBoundParserBean.CloudBoundItemParserBean bean=adapter.getData().getData().get(i);
					// Only the base names NT, HA and CZ lead to a preview, and each maps to its
					// own fixed storage path prefix before the fid. Any other or empty base name
					// shows a toast instead.
					if (UtilityTool.isNotNull(bean.getBaseName())&&bean.getBaseName().equals("NT")){
						startActivity(new Intent(CloudProundListActivity.this, PreViewActivity.class).putExtra("KEY_URL", ServerUtil.hosturl.concat("file/storage3/third/1226/").concat(bean.getFid())));
					}else 	if (UtilityTool.isNotNull(bean.getBaseName())&&bean.getBaseName().equals("HA")){
						startActivity(new Intent(CloudProundListActivity.this, PreViewActivity.class).putExtra("KEY_URL", ServerUtil.hosturl.concat("file/storage3/third/1626/").concat(bean.getFid())));
					}else 	if (UtilityTool.isNotNull(bean.getBaseName())&&bean.getBaseName().equals("CZ")){
						startActivity(new Intent(CloudProundListActivity.this, PreViewActivity.class).putExtra("KEY_URL", ServerUtil.hosturl.concat("file/storage3/third/1126/").concat(bean.getFid())));
					}else {
						showToastShort("基地别为空");
					}



				}


			}
		});

	}
	/**
	 * Requests both storage permissions under code 17 only when neither is granted yet. Below API
	 * 23 it just logs, because permissions are granted at install there.
	 */
	private void quanxian(){
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

			if (checkSelfPermission(permission[0])!= PackageManager.PERMISSION_GRANTED && checkSelfPermission(
					permission[1])!= PackageManager.PERMISSION_GRANTED){
				requestPermissions(permission, 17);
			} else {//已授权
				UtilityTool.Logcat(Build.VERSION.SDK_INT + "权限通过");
			}
		} else {//API 版本在23以下
			UtilityTool.Logcat("权限通过");
		}
	}
	@Override
	protected void onNotShowRequestPermission(int what) {
		super.onNotShowRequestPermission(what);
		if (what==17){
			Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
			dialog.show();
			setTipDialog(dialog,what);
		}else if(what==18){
			Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
			dialog.show();
			setTipDialog(dialog,what);
		}else if(what==19){
			Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
			dialog.show();
			setTipDialog(dialog,what);
		}

	}
	private void setTipDialog(final Dialog dialog,int what){
		TextView dialogTipDes=dialog.findViewById(R.id.Tipdes);
		if(what==17){
			dialogTipDes.setText("读取手机信息权限被拒绝，请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，允许读取权限");
		}else if (what==18){
			dialogTipDes.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
		}else if (what==19){
			dialogTipDes.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
		}

	}
	@Override
	protected void initData() {

		getBoundList();
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example, when the adapter count is 10: the footer is at position 10. With
				// firstVisibleItem 3 and 8 visible rows, lastItem is 3+8-1 = 10. That equals the
				// count, so once scrolling stops, page 2 is requested.
				if (!loading&&adapter.getCount()==lastItem&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					pageNo++;
					progressBar.setVisibility(View.VISIBLE);
					tip_Tv.setVisibility(View.VISIBLE);
					tip_Tv.setText("正在加载...");
					getBoundList();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem=firstVisibleItem+visibleItemCount-1;
			}
		});

	}

	private void getBoundList(){
		loading=true;
		final LinkedHashMap<String, Object> requestMap = new LinkedHashMap<>();
		requestMap.put("page", pageNo);
		requestMap.put("limit", 10);
		RequestBean request = new RequestBean();
		request.setRequestDataMap(requestMap);
		request.setParseClass(CloudBoundParserBean.class);


		if (type==1){
			ServerUtil.getAdminBoundlist(request, new DataCallbackListener() {
				@Override
				public void processData(int whatData, final Object paramObject) {
					RunMainThread(whatData, new SuccessListener() {
						@Override
						public void Success() {
							loading=false;
							CloudBoundParserBean result = (CloudBoundParserBean) paramObject;
							if (result == null) {
								showToastShort("您的账号可能在别处登录，请重新登录");
							} else {
								if (result.getCode() == 0) {
									refreshUI(result);
								} else {
									showToastShort(result.getMsg());
								}
							}

						}

						// Example: if page 3 fails, pageNo goes back to 2. The next idle scroll on
						// the footer raises it to 3 again, so the same page is retried. Page 1 is
						// never decremented.
						@Override
						public void fail() {
							loading=false;
							if(pageNo>1) pageNo--;
						}

					});
				}
			});

		}else {
			ServerUtil.getBoundlist(request, new DataCallbackListener() {
				@Override
				public void processData(int whatData, final Object paramObject) {
					RunMainThread(whatData, new SuccessListener() {
						@Override
						public void Success() {
							loading=false;
							CloudBoundParserBean result = (CloudBoundParserBean) paramObject;
							if (result == null) {
								showToastShort("您的账号可能在别处登录，请重新登录");
							} else {
								if (result.getCode() == 0) {
									refreshUI(result);
								} else {
									showToastShort(result.getMsg());
								}
							}

						}

						@Override
						public void fail() {
							loading=false;
							if(pageNo>1) pageNo--;
						}

					});
				}
			});
		}





	}
	
	private void refreshUI(CloudBoundParserBean result){
		// An empty page means the end of the list: the footer shows "no more" with no spinner.
		// pageNo is stepped back so that a later scroll asks for the same page again instead of
		// skipping ahead.
		if (result.getData().size()==0){
			tip_Tv.setText("没有更多了");
			progressBar.setVisibility(View.GONE);
			tip_Tv.setVisibility(View.VISIBLE);
			if(pageNo>1) pageNo--;;
		}else{
			tip_Tv.setText("点击加载更多");
			progressBar.setVisibility(View.INVISIBLE);
			tip_Tv.setVisibility(View.INVISIBLE);
		}
		if (adapter!=null){
			// Rows are appended rather than replaced, so the list grows page by page inside the
			// adapter's data object.
			adapter.getData().getData().addAll(result.getData());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Each of the two results is checked on its own. A denial of the first leads to tip 18 and
		// a denial of the second to tip 19, so both tips can appear.
		if (requestCode==17){
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
			}else{
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(18);
			}
			if(grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED){
				UtilityTool.Logcat("Result权限被允许"+grantResults[1]);
			}else{
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(19);
			}
		}
	}
}
