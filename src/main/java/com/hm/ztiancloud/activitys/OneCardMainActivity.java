/*
 * Hosts the one-card screens as three tabs: a search screen, a recharge web page and a lost-card
 * web page. It keeps the last created instance in a static field that child screens such as the
 * search tab reach through getInstance. That field is cleared only when that same instance is
 * destroyed. showTab records the chosen tab index, sets isleft from whether the previous index was
 * higher, and hands the tab id and screen class to the base class. A later VIEW intent switches
 * back to the search tab.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.webpage.LoseCardWebActivity;
import com.hm.ztiancloud.webpage.RechargeWebActivity;
import com.lornera.elementlib.view.activity.ElementTabActivity;

/**
 * 一卡通
 */
public class OneCardMainActivity extends ElementTabActivity {

	private LinearLayout lineTab,stationTab,planTab;
	private static OneCardMainActivity instance;
	private String msg;

	/**
	 * The one-card tab host created last, until it is destroyed.
	 */
	public static OneCardMainActivity getInstance() {
		return instance;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_one_card_main);
		// The message is forwarded only to the search tab, as its KEY_MESSAGE extra.
		msg = getIntent().getStringExtra("KEY_MESSAGE");
		instance = this;
		contentLayout = (LinearLayout) findViewById(R.id.main_content_layout);
		lineTab = (LinearLayout) findViewById(R.id.main_tab_line);
		stationTab = (LinearLayout) findViewById(R.id.main_tab_station);
		planTab = (LinearLayout) findViewById(R.id.main_tab_plan);
		lineTab.setOnClickListener(this);
		stationTab.setOnClickListener(this);
		planTab.setOnClickListener(this);

		showTab(R.id.main_tab_line);
	}

	@Override
	protected void initData() {

	}
	@Override
	public void showTab(int tabId) {
		if (tabId != (currentTabId)) {
			switch (tabId) {
			case R.id.main_tab_line:
				// isleft is false only when moving to a lower index; e.g. going from tab 2 to tab
				// 0 gives false, and from 0 to 1 gives true.
				if (currenttab>0){
					isleft=false;
				}else{
					isleft=true;
				}
				currenttab=0;
				showTab(R.id.main_tab_line, OneCardSearchActivity.class, "KEY_MESSAGE",msg);
				break;
			case R.id.main_tab_station:
				if (currenttab>1){
					isleft=false;
				}else{
					isleft=true;
				}
				currenttab=1;
				showTab(tabId, RechargeWebActivity.class);
				break;
			case R.id.main_tab_plan:
				if (currenttab>2){
					isleft=false;
				}else{
					isleft=true;
				}
				currenttab=2;
				showTab(tabId, LoseCardWebActivity.class);
				break;
			}
		}
	}

	@Override
	protected void changeTabUI(int id, boolean show) {
		findViewById(id).setSelected(show);
	}

	@Override
	public void onClick(View v) {
		showTab(v.getId());
	}

	@Override
	public void back() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The check keeps the destruction of an older instance from clearing a newer one's
		// reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}


	private static final String TAG = "NetUtil";
	@Override
	protected void onNewIntent(Intent intent) {
		// Only VIEW intents that carry a data URI are acted on: the URI and its scheme are logged,
		// and the search tab is shown.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri uri = intent.getData();
			if (uri!=null){
				String url = uri.toString();
				Log.e(TAG, "url: "+uri);
				Log.e(TAG, "scheme: "+uri.getScheme());
				showTab(R.id.main_tab_line);
			}

		}
	}
}
