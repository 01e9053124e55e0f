/*
 * Hosts the collaborative task list: two FragmentTask pages in a ViewPagerSlide that cannot be
 * swiped, so they switch only through the two children of the xttab bar. onCreate registers with
 * EventBus, builds the title bar with this class's own helpers, creates both pages and then calls
 * initData to wire the tabs. updateUI shows or hides an empty-state overlay for each event
 * received. The registration is dropped in onDestroy. A "新建" button opens XTCreateActivity, and a
 * help icon appears only when the intent carries a message.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MyPagerReadAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.fragemnts.FragmentTask;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XTListActivity extends FragmentActivity {

	private ViewPagerSlide viewPager;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private FrameLayout empty_lay;

	protected void showTitle(String title) {
		TextView tv = (TextView) findViewById(R.id.activity_title);
		tv.setText(title);
	}

	/**
	 * Makes the back area in the title bar visible and makes a tap on it finish this activity.
	 */
	protected void showBack() {
		LinearLayout backLay = (LinearLayout) findViewById(R.id.title_left_lay);
		backLay.setVisibility(View.VISIBLE);
		TextView tv_back = (TextView) findViewById(R.id.back);
		tv_back.setText("返回");
		backLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				XTListActivity.this.finish();
			}
		});
	}

	protected void showRightBtn(String name, View.OnClickListener listen) {
		TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setText(name);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(listen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so updateUI receives events for this
		// activity's whole lifetime.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_xtlist);
		showBack();
		showTitle("协同任务");
		showRightBtn("新建", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XTListActivity.this.startActivity(new Intent(XTListActivity.this, XTCreateActivity.class));
			}
		});
		final String msg = getIntent().getStringExtra("KEY_MESSAGE");
		// The help icon and its KaQinQuestionActivity target are set up only when
		// UtilityTool.isNotNull accepts the "KEY_MESSAGE" extra, and the message is passed on
		// unchanged.
		if(UtilityTool.isNotNull(msg)){
			showRightImg(R.mipmap.question, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					XTListActivity.this.startActivity(new Intent(XTListActivity.this, KaQinQuestionActivity.class).putExtra("KEY_MESSAGE", msg));
				}
			});
		}
		 
		viewPager = (ViewPagerSlide) findViewById(R.id.viewpager);
		empty_lay = (FrameLayout) findViewById(R.id.empty_lay); 

		// Swiping is turned off, so pages change only through the tab clicks wired in initData.
		viewPager.setSlide(false);
		// The pages are built with FragmentTask.newInstance(0, "") and (1, "2"). Their order in
		// fragmentList decides which tab index shows which page.
		FragmentTask firstFragemnt = FragmentTask.newInstance(0, "");
		fragmentList.add(firstFragemnt);
		FragmentTask secondFragemnt = FragmentTask.newInstance(1, "2");
		fragmentList.add(secondFragemnt);
		MyPagerReadAdapter adapter = new MyPagerReadAdapter(getSupportFragmentManager(), this, fragmentList,null);
		viewPager.setAdapter(adapter);
		// A limit of 2 covers both pages, so neither fragment is torn down while the other is
		// shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(0);
		initData();
	}

	/**
	 * Child 0 starts selected to match setCurrentItem(0). Tapping a tab that is not selected
	 * deselects the other tab, selects the tapped one and shows its page; tapping the tab that is
	 * already selected does nothing. The layout must have at least two children.
	 */
	protected void initData() {
		final LinearLayout tab = (LinearLayout) findViewById(R.id.xttab);
		tab.getChildAt(0).setSelected(true);
		tab.getChildAt(0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!v.isSelected()) {
					tab.getChildAt(1).setSelected(false);
					v.setSelected(true);
					viewPager.setCurrentItem(0);
				}
			}
		});
		tab.getChildAt(1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!v.isSelected()) {
					tab.getChildAt(0).setSelected(false);
					v.setSelected(true);
					viewPager.setCurrentItem(1);
				}
			}
		});
	}

	public void showToastShort(String message) {
		Toast.makeText(XTListActivity.this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * A non-null event of type "Event_XtTaskListEmptyCode" shows the empty overlay, and every
	 * other event type hides it, so any later event clears it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateUI(EventBusCarrier msg) {
		if (msg == null) {
			return;
		}

		if (msg.getEventType().equals("Event_XtTaskListEmptyCode")) {
			empty_lay.setVisibility(View.VISIBLE);
		}else{
			empty_lay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Follows the same pattern as showRightBtn, but for the image slot in the title bar.
	 */
	protected void showRightImg(int resId, View.OnClickListener listen) {
		ImageView rightImg = (ImageView) findViewById(R.id.rightImg);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageResource(resId);
		rightImg.setOnClickListener(listen);
	}
}
