/*
 * Shows a customer-center dashboard. init wires each tile to a list, browser or finance screen,
 * then sends four count requests. Their callbacks hop to the UI thread and write numbers into
 * badge labels. Two of the requests share refreshUI, which adds each response's counts to what the
 * labels already show, so the two badges end up holding the sum of both sources. The fragment is
 * registered with EventBus in onViewCreated and unregistered in onDestroyView; the visibility
 * flags only feed a log call.
 */
package com.hm.ztiancloud.fragemnts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.CloudProundListActivity;
import com.hm.ztiancloud.activitys.CloudZBbookListActivity;
import com.hm.ztiancloud.activitys.CwMainActivity;
import com.hm.ztiancloud.activitys.OrderListActivity;
import com.hm.ztiancloud.activitys.ZzthListActivity;
import com.hm.ztiancloud.domains.CwUnckeckNumsBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.KhCenterParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentNewKhCenter extends Fragment {
    private boolean isViewCreate; // 界面是否已创建完成
    private boolean isViewVisible;    //位当前Fragment是否可见
    private int pageNo = 1;
    private int lastItem;
    private int index;
    private String state;
    /**
     * The two badges that refreshUI reads back and adds to, so their text must stay numeric or
     * blank.
     */
    private TextView dwt_nums_tv,ywt_nums_tv;
    private int jxzCount = 0;
    private TextView dkqr_num_tv;

    /**
     * Index and state go into the arguments Bundle because the framework recreates fragments
     * through the no-arg constructor and restores only the arguments; onCreate reads them back.
     */
    public static FragmentNewKhCenter newInstance(int index, String state) {
        FragmentNewKhCenter fragment = new FragmentNewKhCenter();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are null when the fragment is built without newInstance; index then stays 0
        // and state stays null.
        if (bundle != null) {
            index = bundle.getInt("index");
            state = bundle.getString("state");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself; init runs
        // before returning so the label fields exist before any request callback arrives.
        View view = inflater.inflate(R.layout.fragment_newkh_center,container,false);
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is tied to the view's lifetime and paired with the unregister in
        // onDestroyView; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        Log.d("test", "onViewCreated===================================" + index);
        // lazyLoad is only called from here, so a fragment that becomes visible after its view
        // already exists does not reach the log from setUserVisibleHint.
        isViewCreate = true;
        lazyLoad();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("test", "setUserVisibleHint===================================" + index + isVisibleToUser);
        if (isVisibleToUser) {
            isViewVisible = true;
        } else {
            isViewVisible = false;
        }
    }

    /**
     * 界面已创建且可见时打印日志
     */
    private void lazyLoad() {
        if (isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);
        }
    }

    private TextView dd_num_tv,wth_nums_tv,jxnums_tv;
    /**
     * Looks up every view before sending the requests, because their callbacks write into the
     * label fields assigned here.
     */
    private void init(View v){
        FrameLayout guideLay = (FrameLayout) v.findViewById(R.id.guidelay);
        FrameLayout cwLay = (FrameLayout) v.findViewById(R.id.cwlay);
        LinearLayout dwtLay = (LinearLayout) v.findViewById(R.id.dwt_lay);
        LinearLayout ywtLay = (LinearLayout) v.findViewById(R.id.ywt_lay);
        FrameLayout ddLay = (FrameLayout) v.findViewById(R.id.ddlay);
        LinearLayout finishlay = (LinearLayout) v.findViewById(R.id.finishlay);
        ImageView dzzbBookImg = (ImageView) v.findViewById(R.id.DzzbBook_img);
        ImageView elecpoundImg = (ImageView) v.findViewById(R.id.elecpound_img);
        dwt_nums_tv = (TextView) v.findViewById(R.id.dwt_nums_tv);
        ywt_nums_tv = (TextView) v.findViewById(R.id.ywt_nums_tv);
        dkqr_num_tv = (TextView) v.findViewById(R.id.dkqr_num_tv);
        dd_num_tv = (TextView) v.findViewById(R.id.dd_num_tv);
        guideLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                // The in-app browser gets its page title as an extra and the page address as the
                // intent data.
                intent.putExtra("title", "使用指南");
                intent.setData(Uri.parse("https://portal.example/#/totalhelp"));
                startActivity(intent);
            }
        });

        cwLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CwMainActivity.class));
            }
        });

        dwtLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same list screen opens with KEY_STATUS 0 here, 1 from the sent tile and 2
                // from the finished tile.
                startActivity(new Intent(getActivity(), ZzthListActivity.class).putExtra("KEY_STATUS",0));
            }
        });
        ywtLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ZzthListActivity.class).putExtra("KEY_STATUS",1));
            }
        });

        ddLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), OrderListActivity.class));
            }
        });
        finishlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ZzthListActivity.class).putExtra("KEY_STATUS",2));
            }
        });
        dzzbBookImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CloudZBbookListActivity.class));
            }
        });
        elecpoundImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CloudProundListActivity.class));
            }
        });
        // All four requests are sent each time the view is created. The two that feed refreshUI
        // are summed, so their arrival order does not change the final badge values when both
        // return numbers.
        getSendUnSendNums();
        getSendNtUnSendNums();
        getUnCheckNum();
        orderNums();
    }
    private void getUnCheckNum(){
        // An empty map means the request carries no parameters.
        LinkedHashMap<String,Object> linkedHashMap = new LinkedHashMap();
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(linkedHashMap);
        // The parse class tells the request which bean to build, and the callback casts
        // paramObject back to that same class.
        requestBean.setParseClass(CwUnckeckNumsBean.class);
        ServerUtil.getUnCheckNum(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // getActivity() is null once the fragment is detached; the update is skipped then,
                // instead of dereferencing a missing activity.
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            CwUnckeckNumsBean json = (CwUnckeckNumsBean) paramObject;
                            if(json != null){
                                // Only code 200 updates the badge; any other code leaves it
                                // unchanged and shows no message.
                                if(200 == json.getCode()){
                                    // Concatenating with an empty string passes text to setText,
                                    // so the number is never taken for a resource id.
                                    dkqr_num_tv.setText(""+json.getData().getUnCheckNum());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void orderNums(){
        LinkedHashMap<String,Object> linkedHashMap = new LinkedHashMap();
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(linkedHashMap);
        // Reuses the same bean class as getUnCheckNum but reads getUnFinishedNum for the order
        // badge.
        requestBean.setParseClass(CwUnckeckNumsBean.class);
        ServerUtil.orderNums(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            CwUnckeckNumsBean json = (CwUnckeckNumsBean) paramObject;
                            if(json != null){
                                if(200 == json.getCode()){
                                    dd_num_tv.setText(""+json.getData().getUnFinishedNum());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取云货源个数
     */
    private void getSendUnSendNums(){
        LinkedHashMap<String,Object> linkedHashMap = new LinkedHashMap();
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(linkedHashMap);
        requestBean.setParseClass(KhCenterParserBean.class);
        // Shares refreshUI with getSendNtUnSendNums, so each response's counts are added onto the
        // badges instead of replacing them.
        ServerUtil.getSendUnSendNums(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            KhCenterParserBean json = (KhCenterParserBean) paramObject;
                            if(json != null){
                                if(200 == json.getCode()){
                                    refreshUI(json);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取云货源个数
     */
    private void getSendNtUnSendNums(){
        LinkedHashMap<String,Object> linkedHashMap = new LinkedHashMap();
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(linkedHashMap);
        requestBean.setParseClass(KhCenterParserBean.class);
        // The second source for the same two badges; see refreshUI for how its counts combine with
        // the first response.
        ServerUtil.getSendNtUnSendNums(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            KhCenterParserBean json = (KhCenterParserBean) paramObject;
                            if(json != null){
                                if(200 == json.getCode()){
                                    refreshUI(json);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Each badge becomes its current number plus the response count, and "0" or blank text counts
     * as 0. Example: blank labels, then a first response with unSendNum "3" and sendNum "1", gives
     * 3 and 1; a second response with "2" and "4" gives 5 and 5. If a response count is empty,
     * that badge is written as 0.
     */
    private void refreshUI(KhCenterParserBean result) {
        // A response without data or nums leaves both badges untouched.
        if(result.getData() != null && result.getData().getNums() != null) {
            int dwtnums = 0;
            // The empty branch keeps dwtnums at 0 for "0" or blank text; only other text is
            // parsed.
            if(dwt_nums_tv.getText().toString().equals("0") || !UtilityTool.isNotNull(dwt_nums_tv.getText().toString())){

            }else{
                dwtnums = Integer.valueOf(dwt_nums_tv.getText().toString());
            }
            int result_dwtnums = 0;
            // result_dwtnums stays 0 when the response count is empty, so the existing label value
            // is not carried over.
            if(UtilityTool.isNotNull(result.getData().getNums().getUnSendNum())){
                result_dwtnums = dwtnums + Integer.valueOf(result.getData().getNums().getUnSendNum());
            }
            int ywtums = 0;
            // Same rule as the pending badge: "0" or blank counts as 0, anything else is parsed.
            if(ywt_nums_tv.getText().toString().equals("0") || !UtilityTool.isNotNull(ywt_nums_tv.getText().toString())){

            }else{
                ywtums = Integer.valueOf(ywt_nums_tv.getText().toString());
            }

            int result_ywtnums = 0;
            if(UtilityTool.isNotNull(result.getData().getNums().getSendNum())){
                result_ywtnums = ywtums + Integer.valueOf(result.getData().getNums().getSendNum());
            }
            // 待委托
            dwt_nums_tv.setText(""+result_dwtnums);
            // 已委托
            ywt_nums_tv.setText(""+result_ywtnums);
        }
    }



    /********************************************************通用*******************************************************/

    public void showToastShort(String sString) {
        Toast.makeText(getActivity(), sString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here balances the register in onViewCreated, so a recreated view can
        // register again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
    }
    /********************************************************通用*******************************************************/

}
