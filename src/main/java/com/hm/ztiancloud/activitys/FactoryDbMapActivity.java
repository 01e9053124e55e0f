/*
 * Hosts a two-page screen, a map-points fragment and a place-list fragment, switched from the
 * title bar's right button. The showmap flag records which page is shown and decides the button's
 * next action and label. Leaving the map posts an event on the default EventBus, and an incoming
 * "Event_FactoryMapTab" event resets the pager, the flag and the label to the map state. The
 * activity stays registered with EventBus from onCreate until onDestroy, so selectTab receives
 * events for its whole lifetime. When the launching intent carries a KEY_MESSAGE string, a
 * question icon opens KaQinQuestionActivity with that same text.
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
import com.hm.ztiancloud.fragemnts.AdressDBListFragment;
import com.hm.ztiancloud.fragemnts.FactoryMapDBFragment;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FactoryDbMapActivity extends FragmentActivity {
    private ViewPagerSlide viewPager;
    private FrameLayout empty_lay;
    /**
     * Page order matters: index 0 is the map fragment and index 1 the list fragment, and every
     * setCurrentItem call in this class relies on those indices.
     */
    private List<Fragment> fragmentList=new ArrayList<Fragment>();

    protected void showTitle(String title){
        TextView activity_title= (TextView) findViewById(R.id.activity_title);
        activity_title.setText(title);
    }
    protected void showBack(){
        LinearLayout title_left_lay= (LinearLayout) findViewById(R.id.title_left_lay);
        title_left_lay.setVisibility(View.VISIBLE);
        TextView back= (TextView) findViewById(R.id.back);
        back.setText("返回");
        title_left_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void showRightImg(int id,View.OnClickListener onClickListener){
        ImageView rightImg= (ImageView) findViewById(R.id.rightImg);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(id);
        rightImg.setOnClickListener(onClickListener);
    }

    protected void showRightBtn(String text,View.OnClickListener onClickListener){
        TextView rightBtn= (TextView) findViewById(R.id.rightBtn);
        rightBtn.setText(text);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(onClickListener);
    }
/**
 * True while page 0 (the map) is shown; the title button flips it and selectTab forces it back to
 * true.
 */
private   boolean showmap=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the subscription to the activity's
        // lifetime; EventBus accepts the registration because selectTab is a @Subscribe method.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_map_db_main);
        showBack();
        showTitle(" ");
       showRightBtn("列表", new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               TextView  rightBtn= (TextView) view;
               // Each tap flips between the pages: from the map it moves to page 1, relabels the
               // button to offer the map and posts Event_FactoryMapDISPOPWINDOW with an empty
               // payload; from the list it returns to page 0 and relabels the button to offer the
               // list.
               if (showmap) {
                   showmap=false;
                   rightBtn.setText("地图");
                   viewPager.setCurrentItem(1);
                   EventBus.getDefault().post(new EventBusCarrier("Event_FactoryMapDISPOPWINDOW",""));

               }else{
                   showmap=true;
                   rightBtn.setText("列表");
                   viewPager.setCurrentItem(0);
               }
           }
       });
        // msg is final so the click listener below can capture it, and the icon appears only when
        // UtilityTool reports the text as set.
        final String msg = this.getIntent().getStringExtra("KEY_MESSAGE");
        if (UtilityTool.isNotNull(msg))
            showRightImg(R.mipmap.question, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(FactoryDbMapActivity.this, KaQinQuestionActivity.class)
                            .putExtra("KEY_MESSAGE", msg));
                }
            });
        viewPager= (ViewPagerSlide) findViewById(R.id.viewpager);
        empty_lay= (FrameLayout) findViewById(R.id.empty_lay);
        viewPager.setSlide(false);
        //地图点位显示
        FactoryMapDBFragment factoryMapFragment=new FactoryMapDBFragment();
        fragmentList.add(factoryMapFragment);
       //地点列表
        AdressDBListFragment  adressListFragment=AdressDBListFragment.newInstance(1, "2");
        fragmentList.add(adressListFragment);
        MyPagerReadAdapter myPagerAdapter= new MyPagerReadAdapter(getSupportFragmentManager(), this, fragmentList, null);
        viewPager.setAdapter(myPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments attached, so toggling does not
        // rebuild the map or the list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
    }

    public  void showToastShort(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTab(EventBusCarrier message) {
        if (message == null) {
            return;
        }
        // Only Event_FactoryMapTab is acted on; other EventBusCarrier events on the bus pass
        // through untouched. The pager, flag and label are all reset so the next button tap goes
        // to the list again.
        if (message.getEventType().equals("Event_FactoryMapTab")) {
        viewPager.setCurrentItem(0);
            showmap=true;
            TextView  rightBtn= (TextView) findViewById(R.id.rightBtn);
            rightBtn.setText("列表");
        }

    }
}
