/*
 * Shows a customer count and two document counts, and opens list screens or a help page when its
 * sections are tapped. onCreateView inflates the layout and calls init, which attaches the click
 * handlers and starts three server requests: getCustNum for the customer count and getKhThList
 * with hasLad 0 and 1 for the two counters. Each callback posts Event_Server_ERROR on a non-200
 * status; on the UI thread, a null parsed body clears the stored cookie and shows a toast. The
 * fragment is registered on the default EventBus from onViewCreated to onDestroyView.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.CompanyZzthListActivity;
import com.hm.ztiancloud.activitys.FwGysListActivity;
import com.hm.ztiancloud.domains.BoatPortListBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.FhdParserBean;
import com.hm.ztiancloud.domains.KhCenterParserBean;
import com.hm.ztiancloud.domains.WorkerCenterNumsBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentCgServerWorkerCenter extends Fragment {
    private  int index;
    private String state;
    private int lastItem;
    /**
     * Never changes from 1, so both counter requests ask for the first page; only the total count
     * of each response is used.
     */
    private int pageNo=1;
    private int jxzCount=0;
    private TextView dwt_nums_tv;
    private TextView ywt_nums_tv;
    private TextView kh_num_tv;//客户数量
    private BoatPortListBean portresult;

    /**
     * Packs index and state into the arguments bundle under the keys that onCreate reads back.
     */
    public static FragmentCgServerWorkerCenter newInstance(int index, String state) {
        FragmentCgServerWorkerCenter fragment = new FragmentCgServerWorkerCenter();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 是否视图准备完成
     */
    private boolean isViewCreate;
    /**
     * 是否当前页面可见
     */
    private boolean isViewVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, index stays 0 and state stays null; neither affects the requests.
        if (null != getArguments()) {
            index = getArguments().getInt("index");
            state = getArguments().getString("state");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cg_server_center, container, false);
        /**初始化View、数据**/
        init(v);
        return v;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView; registering twice without it would make
        // EventBus throw.
        EventBus.getDefault().register(this);
        Log.d("test","onViewCreated==================================="+index);
        isViewCreate=true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("test","setUserVisibleHint==================================="+index+isVisibleToUser);
        if (isVisibleToUser) {
            isViewVisible = true;
        } else {
            isViewVisible = false;
        }
    }

    /**
     * 视图已创建且可见时记录日志
     */
    private void lazyLoad() {
        if (!isViewCreate) {
            return;
        }
        if (isViewVisible) {
            Log.d("test","lazyLoad==================================="+index);
        }
    }

    /**
     * Three layouts open the same list screen with KEY_STATUS 0, 1 or 2, the fourth opens
     * FwGysListActivity, and the guide opens BrowserActivity with a title extra and the help page
     * as the intent data.
     */
    private void init(View view){
        FrameLayout guidelay=view.findViewById(R.id.guidelay);
        FrameLayout order_edi_lay =  view.findViewById(R.id.fwgwlay);
        LinearLayout dwt_lay = view.findViewById(R.id.dwt_lay);
        LinearLayout order_pro_lay = view.findViewById(R.id.ywt_lay);
        LinearLayout order_notic_lay= view.findViewById(R.id.finishlay);
        kh_num_tv = view.findViewById(R.id.kh_num_tv);
        dwt_nums_tv = view.findViewById(R.id.dwt_nums_tv);
        ywt_nums_tv = view.findViewById(R.id.ywt_nums_tv);
        dwt_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CompanyZzthListActivity.class).putExtra("KEY_STATUS",0));
            }
        });
        order_pro_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CompanyZzthListActivity.class).putExtra("KEY_STATUS",1));
            }
        });
        order_notic_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CompanyZzthListActivity.class).putExtra("KEY_STATUS",2));
            }
        });
        order_edi_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FwGysListActivity.class));
            }
        });
        //使用指南
        guidelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("title","使用指南");
                intent.setData(Uri.parse("https://help.example/#/totalhelp"));
                startActivity(intent);
            }
        });
        // The three requests are started back to back and each callback writes only its own
        // TextView, so the order in which they finish does not matter.
        getCustNum();
        getKhThList(0);
        getKhThList(1);
    }


    /**
     * 获取客户数量
     */
    private void getCustNum() {
        // Sends an empty parameter map; the response is parsed into WorkerCenterNumsBean.
        LinkedHashMap<String,Object> wareHouseyuan = new LinkedHashMap<String,Object>();
        final RequestBean wareRequestBean = new RequestBean();
        wareRequestBean.setRequestDataMap(wareHouseyuan);
        wareRequestBean.setParseClass(WorkerCenterNumsBean.class);
        ServerUtil.getCustNum(wareRequestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                if(paramInt!=200){
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR",null));
                }
                // When the fragment is detached the response is dropped, so no view or toast is
                // touched without an activity.
                if(getActivity()!=null)
                    getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WorkerCenterNumsBean result = (WorkerCenterNumsBean)paramObject;
                        if (result==null) {
                            // A null body is handled as a failed login: the cookie saved in the
                            // main shared preferences is removed before the toast.
                            UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_Cookie");
                            showToastShort("登录失败");
                        }
                        // Only an application code of 200 updates the count, while getKhThList
                        // treats code 0 as success for its endpoint.
                        if (result != null && 200 == result.getCode()) {
                            refreshUI(result);
                        }
                    }
                });
            }
        });
    }
    /**
     * Leaves the previous count text in place when the response carries no data.
     */
    private void refreshUI(WorkerCenterNumsBean result){
        if(result.getData()!=null){
            kh_num_tv.setText(result.getData().getNum()+"");
        }
    }

    public  void  showToastShort(String text){
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier carrier) {
        if(carrier==null)
            return;
        if(carrier.getEventType().equals("Event_Close_Activity") || carrier.getEventType().equals("Event_WJC_Close_Th")
                || carrier.getEventType().equals("Event_Close_Th") || carrier.getEventType().equals("Event_YCC_Close_Th")) {

        }else if(carrier.getEventType().equals("Event_REFRESHUI")) {
        }
    }

    /**
     * 按 hasLad 获取单据数量
     */
    private void getKhThList(int hasLad) {
        // Requests page pageNo with 10 rows, filtered by hasLad, and displays the response's total
        // count: hasLad 0 writes dwt_nums_tv, and any other value, such as 1, writes ywt_nums_tv.
        LinkedHashMap<String,Object> wareHouseMap = new LinkedHashMap<String,Object>();
        wareHouseMap.put("page",pageNo);
        wareHouseMap.put("limit",10);
        wareHouseMap.put("hasLad",hasLad);
        final RequestBean wareRequestBean = new RequestBean();
        wareRequestBean.setRequestDataMap(wareHouseMap);
        wareRequestBean.setParseClass(FhdParserBean.class);
        ServerUtil.ServerdisplistList(wareRequestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                if(paramInt!=200){
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR",null));
                }
                // Skipped when the fragment is detached, which also keeps getActivity from being
                // used for the toast.
                if(getActivity()!=null)
                    getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FhdParserBean result = (FhdParserBean)paramObject;
                        if (result==null) {
                            UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_Cookie");
                            showToastShort("登录失败");
                        }
                        // Success for this endpoint is code 0; a null body is handled like a
                        // failed login, with the cookie removed and a toast shown.
                        if (result != null && 0 == result.getCode()) {
                            if(hasLad==0) {
                                dwt_nums_tv.setText(result.getCount()+"");
                            }else{
                                ywt_nums_tv.setText(result.getCount()+"");
                            }

                        }
                    }
                });
            }
        });
    }

    private void refreshUI(KhCenterParserBean result){
        if(result.getData()!=null){
            result.getData().getNums();
        }
    }
}
