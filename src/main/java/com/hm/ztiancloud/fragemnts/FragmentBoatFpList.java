/*
 * Runs a dashboard page with a help-page tile, a select tile, a finished tile and two counters.
 * The select tile opens SelectInBoatThdActivity with KEY_STATUS 0, and the finished tile opens
 * SjRuningThActivity with KEY_STATUS 2. getLbList asks the server for the logged-in driver's order
 * counts and passes a code-200 reply, on the UI thread, to refreshUI. refreshUI picks the counts
 * out by order state. The fragment is an EventBus subscriber only while its view exists.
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
import com.hm.ztiancloud.activitys.SelectInBoatThdActivity;
import com.hm.ztiancloud.activitys.SjRuningThActivity;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.SjCenterParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentBoatFpList extends Fragment {

    /**
     * wth_nums_tv shows the count for order state 0 and jxnums_tv the count for state 1.
     */
    private TextView wth_nums_tv,jxnums_tv;
    private int index;
    private boolean isViewCreate;
    private boolean isViewVisible;


    /**
     * Holds the state-1 count as a number after each refreshUI, and stays 0 when no state-1 entry
     * is present.
     */
    private int jxzCount=0;

    private int lastItem;


    private String state;
    private int pageNo = 1;


    /**
     * Values go into arguments rather than the constructor because the framework recreates
     * fragments with the no-argument constructor and restores only the arguments.
     */
    public static FragmentBoatFpList newInstance(int index, String state) {
        FragmentBoatFpList myFragment = new FragmentBoatFpList();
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
        if (bundle != null) {
            index = bundle.getInt("index");
            state = bundle.getString("state");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must contain every id that init looks up, or findViewById returns null and
        // the listener calls fail.
        View view = inflater.inflate(R.layout.fragment_boat_worker_center, container, false);

        init(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView.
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
     * Only logs when both flags are set; no request is made from here.
     */
    private void lazyLoad() {
        if (isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);

        }
    }

    private void init(View view){
        FrameLayout guidelay=(FrameLayout)view.findViewById(R.id.guidelay);
        LinearLayout sel_thd_lay=(LinearLayout)view.findViewById(R.id.sel_thd_lay);
        LinearLayout finishlay=(LinearLayout)view.findViewById(R.id.finishlay);
        wth_nums_tv=(TextView)view.findViewById(R.id.wth_nums_tv);
        jxnums_tv=(TextView)view.findViewById(R.id.jxnums_tv);



        guidelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browser = new Intent(getActivity(), BrowserActivity.class);
                // The help page address travels as the intent's data Uri, and the page title as
                // the title extra.
                String url = "https://cloud.example/#/totalhelp";
                String title = "使用指南";
                browser.putExtra("title",title);
                browser.setData(Uri.parse(url));
                startActivity(browser);
            }
        });


        sel_thd_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // KEY_STATUS 0 goes to the select screen, while the finished tile below sends 2 to
                // SjRuningThActivity.
                getActivity().startActivity(new Intent(getActivity(), SelectInBoatThdActivity.class).putExtra("KEY_STATUS", 0));

            }

            // Wires a given dialog so that its okBtn opens SjRuningThActivity with KEY_STATUS 1
            // and then dismisses the dialog, while its close icon only dismisses it.
            private void setSjOptionDialog(final Dialog dialog) {
                Button okBtn=(Button)dialog.findViewById(R.id.okBtn);
                ImageView close=(ImageView)dialog.findViewById(R.id.close);

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        getActivity().startActivity(new Intent(getActivity(), SjRuningThActivity.class).putExtra("KEY_STATUS", 1));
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

        finishlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().startActivity(new Intent(getActivity(), SjRuningThActivity.class).putExtra("KEY_STATUS", 2));
            }
        });


    }


    //SJ获取运单列表
    private void getLbList(){
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        // The driver id comes from the login token kept in the main preferences under
        // SP_MAIN_LOGINTOKEN, decoded by JwtCloudUtils; the reply is parsed as SjCenterParserBean.
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean requestData = new RequestBean();
        requestData.setRequestDataMap(requestDataMap);
        requestData.setParseClass(SjCenterParserBean.class);

        ServerUtil.getLblist(requestData, new DataCallbackListener() {
            @Override
            public void processData(int arg0, final Object paramObject) {
                // A non-200 transport status posts Event_Server_ERROR but does not return, so the
                // reply is still passed to the UI thread and handled below.
                if(arg0!=200){
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        SjCenterParserBean parserBean = (SjCenterParserBean) paramObject;

                        // A null reply only shows a toast; no stored login data is cleared here.
                        if (parserBean == null) {

                            showToastShort("登录失败");

                        }

                        // Only code 200 reaches refreshUI; other codes leave the counters
                        // unchanged.
                        if(parserBean!=null&&200 == parserBean.getCode()){

                            refreshUI(parserBean);
                        }
                    }

                });
            }
        });

    }

    //刷新UI
    private void refreshUI(SjCenterParserBean bean){
        // Counters start at 0, so a state missing from the reply shows 0 rather than an old value.
        wth_nums_tv.setText("0");
        jxnums_tv.setText("0");

        jxzCount=0;

        // Each entry carries one order state and its count. For data [{state 0, c 3}, {state 1, c
        // 5}] the counters read 3 and 5, and jxzCount becomes 5. A later entry with the same state
        // overwrites an earlier one, and state 2 or any other state changes nothing.
        for(SjCenterParserBean.SjOrderStatusBean item:bean.getData()){
            if(item.getState()==0){
                wth_nums_tv.setText(item.getC());
            }else if(item.getState()==1){
                jxnums_tv.setText(item.getC());
                jxzCount=Integer.valueOf(item.getC());
            }else if(item.getState()==2){
            }
        }
    }


    public void showToastShort(String str)
    {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription taken in onViewCreated.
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
