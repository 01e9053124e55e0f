/*
 * Runs a dashboard page with a help-page tile, three tiles that each open another screen, and two
 * counters filled from the server. Every onResume calls transTotal, which sends the logged-in
 * user's id. On the UI thread it then either shows the two totals or, when no result comes back,
 * logs the user out. The three tiles pass KEY_STATUS 1, 2 and 3 to their screens. The fragment is
 * registered with EventBus from onViewCreated until onDestroyView.
 */
package com.hm.ztiancloud.fragemnts;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.BoatFinishThActivity;
import com.hm.ztiancloud.activitys.BoatRuningThActivity;
import com.hm.ztiancloud.activitys.LoginActivity;
import com.hm.ztiancloud.activitys.SelectBoatThdActivity;
import com.hm.ztiancloud.domains.BoatCenterNumsParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.jpush.PushSetUtil;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentBoatCenter extends Fragment {

    /**
     * Counters for the two totals; refreshUI fills wth_nums_tv from c1 and jxnums_tv from c2.
     */
    private TextView wth_nums_tv,jxnums_tv;
    private int index;
    private boolean isViewCreate;
    private boolean isViewVisible;


    private int jxzCount=0;

    private int lastItem;


    private String state;
    private int pageNo = 1;

    /**
     * Index and state go into the arguments Bundle, which the framework keeps when it recreates
     * the fragment and which onCreate reads back.
     */
    public static FragmentBoatCenter newInstance(int index, String state) {
        FragmentBoatCenter myFragment = new FragmentBoatCenter();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("state", state);

        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, index stays 0 and state stays null.
        if (bundle != null) {
            index = bundle.getInt("index");
            state = bundle.getString("state");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_boat_center, container, false);

        // init runs before the view is returned, so the listeners and counter fields exist by the
        // time onResume calls transTotal.
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so the subscription lasts exactly as long
        // as the view.
        EventBus.getDefault().register(this);
        Log.d("test", "onViewCreated===================================" + index);
        isViewCreate = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("test", "setUserVisibleHint===================================" + index+isVisibleToUser);
        if (isVisibleToUser) {
            isViewVisible = true;
        }
        else {
            isViewVisible = false;
        }
    }

    /**
     * Logs only when the view exists and the page is visible; the totals are loaded by onResume
     * instead.
     */
    private void lazyLoad() {
        if (isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);

        }
    }

    private void init(View view){
        // All six views are looked up in the inflated layout. Only the two counters are kept as
        // fields, because refreshUI writes them later.
        FrameLayout guidelay=(FrameLayout)view.findViewById(R.id.guidelay);
        LinearLayout sel_thd_lay=(LinearLayout)view.findViewById(R.id.sel_thd_lay);
        LinearLayout jxthlay=(LinearLayout)view.findViewById(R.id.jxthlay);
        LinearLayout finishlay=(LinearLayout)view.findViewById(R.id.finishlay);
        wth_nums_tv=(TextView)view.findViewById(R.id.wth_nums_tv);
        jxnums_tv=(TextView)view.findViewById(R.id.jxnums_tv);



        guidelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browser = new Intent(getActivity(), BrowserActivity.class);
                // The page address goes in as the intent's data Uri, and the page title as the
                // title extra.
                String url = "https://cloud.example/#/shipContent";
                String title = "船东使用指南";
                browser.putExtra("title",title);
                browser.setData(Uri.parse(url));
                startActivity(browser);
            }
        });


        sel_thd_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three tiles tell their screens apart by KEY_STATUS: 1 here, 2 for the
                // running tile and 3 for the finished tile.
                getActivity().startActivity(new Intent(getActivity(), SelectBoatThdActivity.class).putExtra("KEY_STATUS", 1));

            }

            // Helper of this listener that makes both the okBtn button and the close icon of the
            // given dialog dismiss it; the dialog's layout must contain both ids, or findViewById
            // returns null.
            private void setSjOptionDialog(final Dialog dialog) {
                Button okBtn=(Button)dialog.findViewById(R.id.okBtn);
                ImageView close=(ImageView)dialog.findViewById(R.id.close);

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });



            }
        });



        jxthlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().startActivity(new Intent(getActivity(), BoatRuningThActivity.class).putExtra("KEY_STATUS", 2));
            }
        });


        finishlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().startActivity(new Intent(getActivity(), BoatFinishThActivity.class).putExtra("KEY_STATUS", 3));
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means the totals are fetched again whenever the user comes back
        // from one of the tile screens.
        transTotal();
    }

    //任务订单统计
    private void transTotal(){
        // The user id comes from the login token saved in the main preferences under
        // SP_MAIN_LOGINTOKEN, decoded by JwtCloudUtils.
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("userId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean requestData = new RequestBean();
        requestData.setRequestDataMap(requestDataMap);
        // The parse class matches the BoatCenterNumsParserBean cast made in the callback.
        requestData.setParseClass(BoatCenterNumsParserBean.class);

        ServerUtil.transTotal(requestData, new DataCallbackListener() {
            @Override
            public void processData(int arg0, final Object paramObject) {
                // A non-200 transport status only broadcasts Event_Server_ERROR; handling
                // stops there, so the login state is left as it is.
                if(arg0!=200){
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                    return;
                }
                // If the fragment has left its activity, the reply is dropped. Otherwise it is
                // handled on the UI thread, since it touches views and starts activities.
                if(getActivity()!=null)
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            BoatCenterNumsParserBean parserBean = (BoatCenterNumsParserBean) paramObject;

                            // A null result is treated as a lost login. The cookie is cleared, the
                            // login screen opens with CLEAR_TOP and KEY_TYPE 1, the stored status
                            // is set to 0, and the push tags are cleaned and the alias deleted, in
                            // that order.
                            if (parserBean == null) {
                                //处理COOKIE层数据

                                UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_Cookie");
                                showToastShort("登录失败");
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("KEY_TYPE", 1);
                                FragmentBoatCenter.this.startActivity(intent);
                                UtilityTool.saveIntToMainSP(getActivity(), "SP_MAIN_LOGIN_STATUS", 0);
                                PushSetUtil mPushSetUtil = new PushSetUtil(getActivity());
                                mPushSetUtil.setTagAliasAction(null,null,PushSetUtil.ACTION_CLEAN,false);
                                mPushSetUtil.setTagAliasAction(null,null,PushSetUtil.ACTION_DELETE,true);


                            }

                            // Only code 200 updates the counters; a non-null bean with any other
                            // code leaves them as they were and shows nothing.
                            if(parserBean!=null&&200 == parserBean.getCode()){

                                refreshUI(parserBean);
                            }
                        }

                    });
            }
        });

    }

    //刷新UI
    private void refreshUI(BoatCenterNumsParserBean bean){
        // Both counters and jxzCount are reset first, so a reply whose data is null shows 0 and 0
        // instead of the previous totals.
        wth_nums_tv.setText("0");
        jxnums_tv.setText("0");

        jxzCount=0;

        if(bean.getData()!=null){
            wth_nums_tv.setText(bean.getData().getC1());
            jxnums_tv.setText(bean.getData().getC2());
        }
    }


    public void showToastShort(String str)
    {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the subscription made in onViewCreated, so no events reach a fragment that has
        // no view.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives EventBusCarrier events on the main thread while the view exists; a null carrier
     * returns at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier ebc) {
        if(ebc==null){
            return;
        }else if(ebc.getEventType().equals("Event_Close_Activity")||ebc.getEventType().equals("Event_WJC_Close_Th")||ebc.getEventType().equals("Event_Close_Th")||ebc.getEventType().equals("Event_YCC_Close_Th")){

        }else if(ebc.getEventType().equals("Event_REFRESHUI")){

        }
    }

   }
