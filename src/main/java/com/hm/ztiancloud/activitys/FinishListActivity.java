/*
 * Hosts three task-list fragments in a pager that cannot be swiped, so the only way to change page
 * is the three child views of the xttab layout, which initData wires to page indices 0, 1 and 2
 * and keeps in a one-selected-at-a-time state. The activity is registered with EventBus from
 * onCreate until onDestroy. While registered, updateUI shows or hides an empty-state overlay based
 * on the type of each EventBusCarrier posted.
 */
package com.hm.ztiancloud.activitys;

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
import com.hm.ztiancloud.fragemnts.FragmentShTask;
import com.hm.ztiancloud.fragemnts.FragmentThTask;
import com.hm.ztiancloud.fragemnts.FragmentYsdTask;
import com.hm.ztiancloud.wegits.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishListActivity extends FragmentActivity {

    /**
     * Sliding is turned off in onCreate, so the page changes only through setCurrentItem calls
     * from the tab listeners.
     */
    private ViewPagerSlide viewPager;
    protected void showTitle(String title) {
        TextView t = findViewById(R.id.activity_title);
        t.setText(title);
    }
    /**
     * The lookups assume the title bar ids exist in the current content view, so this must run
     * after setContentView. A click on the back layout finishes the activity.
     */
    protected void showBack() {
        LinearLayout back = findViewById(R.id.title_left_lay);
        back.setVisibility(View.VISIBLE);
        TextView txt = findViewById(R.id.back);
        txt.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void showRightBtn(String title, View.OnClickListener listener) {
        TextView btn = findViewById(R.id.rightBtn);
        btn.setText(title);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(listener);
    }



    /**
     * The order of this list fixes the page indices that the tab child indices in initData point
     * at, so a reorder here needs the listeners changed to match.
     */
    private List<Fragment> fragmentList=new ArrayList<Fragment>();
    private FrameLayout empty_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus no longer holds this activity once
        // it is destroyed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_finish_tab);
        showBack();
        viewPager=(ViewPagerSlide)findViewById(R.id.viewpager);
        empty_lay=(FrameLayout)findViewById(R.id.empty_lay);

        viewPager.setSlide(false);
        FragmentThTask fragmentTh = FragmentThTask.newInstance(0,"");
        fragmentList.add(fragmentTh);
        FragmentShTask fragmentSh=FragmentShTask.newInstance(1,"2");
        fragmentList.add(fragmentSh);
        FragmentYsdTask fragmentYs=FragmentYsdTask.newInstance(1,"2");
        fragmentList.add(fragmentYs);

        MyPagerReadAdapter adapter = new MyPagerReadAdapter(getSupportFragmentManager(), this, fragmentList, null);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every fragment attached from any position, so
        // switching tabs does not rebuild a page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        initData();

    }
    /**
     * Child 0 starts selected to match setCurrentItem(0). A click on an already selected tab does
     * nothing. Otherwise the listener clears the other two children, selects the clicked one and
     * moves the pager. Example: with child 0 selected, tapping child 2 deselects 0 and 1, selects
     * 2 and shows page 2.
     */
    protected void initData() {
        final LinearLayout xttab=(LinearLayout)findViewById(R.id.xttab);
        xttab.getChildAt(0).setSelected(true);
        xttab.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!v.isSelected()){
                    xttab.getChildAt(1).setSelected(false);
                    xttab.getChildAt(2).setSelected(false);
                    v.setSelected(true);
                    viewPager.setCurrentItem(0);
                }
            }
        });
        xttab.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!v.isSelected()){
                    xttab.getChildAt(0).setSelected(false);
                    xttab.getChildAt(2).setSelected(false);
                    v.setSelected(true);
                    viewPager.setCurrentItem(1);
                }
            }
        });
        xttab.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!v.isSelected()){
                    xttab.getChildAt(0).setSelected(false);
                    xttab.getChildAt(1).setSelected(false);
                    v.setSelected(true);
                    viewPager.setCurrentItem(2);
                }
            }
        });
    }
    public void showToastShort(String warn) {
        Toast.makeText(this, warn, Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(EventBusCarrier carrier) {

        if (carrier == null)
            return;
        // Any posted carrier whose type differs from the empty-list code hides the overlay, so a
        // later event of another type clears the empty state.
        if (carrier.getEventType().equals("Event_XtTaskListEmptyCode")) {
            empty_lay.setVisibility(View.VISIBLE);
        } else {
            empty_lay.setVisibility(View.GONE);
        }
    }
    /**
     * Like showRightBtn, it reveals the view before assigning the image and click listener.
     */
    protected void showRightImg(int imgResId, View.OnClickListener listener) {
        ImageView img_right = findViewById(R.id.rightImg);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(imgResId);
        img_right.setOnClickListener(listener);
    }
}
