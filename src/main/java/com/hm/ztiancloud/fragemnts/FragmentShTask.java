/*
 * Lists the logged-in driver's delivery orders with state 2 in a ListView. onCreateView finds the
 * list and calls init, which sends one request keyed by the driver id taken from the stored login
 * token. The callback runs on the UI thread and either shows a toast or passes the parsed list to
 * refreshUI. refreshUI creates the adapter on first use and refills it afterwards. Its click
 * listener opens SjshDetailActivity for rows that meet the delivery conditions. EventBus
 * registration spans onViewCreated to onDestroyView.
 */
package com.hm.ztiancloud.fragemnts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.SjshDetailActivity;
import com.hm.ztiancloud.adapters.SjRuningDshListDataAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.SjShRuningCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机已完成送货单列表
 */
public class FragmentShTask extends Fragment {
    private int index;
    private String state;
    private int pageNo=1;
    private boolean isViewCreate;
    private boolean isViewVisible;
    private ListView listview;
    SjRuningDshListDataAdapter adapter;
    private TextView tip_Tv;
    /**
     * Holds the row that was last tapped. The click listener sets it, then reads it to build the
     * detail intent.
     */
    private SjShRuningCarDetailListParserBean.SjShCarDetailDataBean selIndex;


    private View footer;
    private int lastItem;
    private LinearLayout loadmore;
    private ProgressBar progressBar;
    private ViewGroup mViewParent;



    //--------------------------------------------------------------------------------------------

    public static FragmentShTask newInstance(int index, String state) {
        FragmentShTask fragment = new FragmentShTask();
        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putString("state", state);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle=getArguments();
        if (bundle!=null){
            index=bundle.getInt("index");
            state=bundle.getString("state");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_list, container, false);
        // Assigned before init so that the list exists by the time the request's callback reaches
        // refreshUI.
        listview =  view.findViewById(R.id.listview);
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        Log.d("test","onViewCreated==================================="+index);
        isViewCreate=true;
        lazyLoad();
    }

    /**
     * This only records visibility; lazyLoad is reached solely from onViewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("test","setUserVisibleHint==================================="+index+isVisibleToUser);

        // 页面可见
        if (isVisibleToUser){
            isViewVisible=true;
        }else {
            isViewVisible=false;
        }
    }

    /**
     * 页面可见且视图已创建时调用
     */
    private void lazyLoad() {
        if (!isViewCreate || !isViewVisible) {
            return;
        }

        Log.d("test", "lazyLoad===================================" + index);
    }


    private void init() {
        lbNoCarList();
    }

    private void lbNoCarList(){
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The driver id comes from the login token stored under SP_MAIN_LOGINTOKEN, read through
        // JwtCloudUtils.getLoginBean, so the list is always the current driver's.
        map.put("driverId",JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),"SP_MAIN_LOGINTOKEN")).getId());

        map.put("state", 2);
        // One page of up to 1000 rows is requested. There is no paging, so rows beyond 1000 are
        // never asked for.
        map.put("page", 1);
        map.put("limit", 1000);

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(SjShRuningCarDetailListParserBean.class);
        ServerUtil.shlbNoCarList(bean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SjShRuningCarDetailListParserBean result = (SjShRuningCarDetailListParserBean) paramObject;
                            // A null result is reported as a login problem and processing stops.
                            // Code 0 counts as success; any other code shows the server's own
                            // message.
                            if (result==null){
                                showToastShort("登录失败，请重新登录");
                                return;
                            }
                            if (result.getCode() == 0) {
                                refreshUI(result);//刷新APP侧界面数据
                            }else {
                                showToastShort(result.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    private void refreshUI(SjShRuningCarDetailListParserBean result){
        // Empty or null data only adds a toast. The adapter still receives the result, so old rows
        // are replaced rather than kept.
        if (result.getData()==null||result.getData().size()==0){
            showToastShort("当前没有已完成送货单");
        }
        // The first response creates the adapter. Later responses swap in the new data and notify,
        // keeping the same adapter on the ListView.
        if (adapter==null){
            adapter=new SjRuningDshListDataAdapter(result);
            listview.setAdapter(adapter);

        }else {
            adapter.setData(result);
            adapter.notifyDataSetChanged();
        }

        // Set again on every refresh, replacing the previous listener. It reads the row from
        // adapter.getData() at click time, so it sees the latest list.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selIndex=adapter.getData().getData().get(position);
                // Opens the detail only when the row has a send time and a load number other than
                // "0", or when its state is 2. For example, loadNum "0" with state 2 opens the
                // detail, while loadNum "0" with state 1 does nothing.
                if ((UtilityTool.isNotNull(selIndex.getSendPreTime())&&
                        UtilityTool.isNotNull(selIndex.getLoadNum())&&
                        !"0".equals(selIndex.getLoadNum()))||
                        selIndex.getState() == 2){
                        startActivity(new Intent(getActivity(), SjshDetailActivity.class).putExtra("KEY_ID",selIndex.getId()).putExtra("KEY_INFO",selIndex.getSubNo()));
                }
            }
        });
    }


    /**
     * Receives EventBusCarrier posts on the main thread. A null event returns early, and the
     * matched event type takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event){
        if (event==null){
            return;
        }
        if (event.getEventType().equals("Event_XtTaskListEmptyCode")){

        }
    }

    public void showToastShort(String text){
        // The request callback can fire after detach, when getActivity() is null and there is no
        // context for the Toast.
        if (getActivity() == null) return;
        Toast.makeText(getActivity(),text,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated, so a new view can register again without
        // EventBus throwing.
        EventBus.getDefault().unregister(this);
    }

}
