/*
 * Shows a list of vehicles with store details and opens a detail screen for the tapped row. Each
 * time a view is built, init gives the list an adapter over an empty CarWithStoreInfoBean. It then
 * sends the vehicle-list request, using the state argument as the request's id. The reply is
 * handled on the UI thread, where a 200 code swaps the adapter's result and redraws the list. The
 * fragment is an EventBus subscriber only between onViewCreated and onDestroyView.
 */
package com.hm.ztiancloud.fragemnts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.CarDetailFHActivity;
import com.hm.ztiancloud.adapters.CarWithStoreListDataAdapter;
import com.hm.ztiancloud.domains.CarWithStoreInfoBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.ServerUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarWaitListFragment extends Fragment {
    private int index;
    /**
     * Set in onViewCreated and checked by lazyLoad together with isViewVisible, which follows the
     * latest setUserVisibleHint call.
     */
    private boolean isViewCreate;
    private boolean isViewVisible;

    private ListView listview;

    private CarWithStoreListDataAdapter adapter;



    private int pageNo = 1;

    private ViewGroup mViewParent;

    /**
     * Empty placeholder handed to the adapter, so the list has a result object before the first
     * reply arrives.
     */
    private CarWithStoreInfoBean carInfoBean;
    /**
     * Read from the arguments in onCreate and sent as the id field of the vehicle-list request; it
     * stays null if no arguments were set.
     */
    private String state;

    /**
     * Values go into arguments rather than the constructor because the framework recreates
     * fragments with the no-argument constructor and restores only the arguments, which onCreate
     * reads back.
     */
    public static CarWaitListFragment newInstance(int index, String state) {
        CarWaitListFragment myFragment = new CarWaitListFragment();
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
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        listview = (ListView) view.findViewById(R.id.listview);
        // init must run after listview is found, since it sets the adapter on it; it also sends
        // the request, so every newly built view loads the list again.
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each view here and unregistered in onDestroyView; EventBus throws if
        // the same subscriber registers twice.
        EventBus.getDefault().register(this);
        Log.d("test", "onViewCreated===================================" + index);
        isViewCreate = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("test", "setUserVisibleHint===================================" + index + isVisibleToUser);
        if (isVisibleToUser) {
            isViewVisible = true;
        }
        else {
            isViewVisible = false;
        }
    }

    /**
     * Logs only when the view exists and the page is visible; the list itself is loaded by init
     * whatever the visibility.
     */
    private void lazyLoad() {
        if (isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);
        }
    }

    private void init(){



        carInfoBean=new CarWithStoreInfoBean();

         adapter = new CarWithStoreListDataAdapter(carInfoBean,true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing until a reply has filled result, data and list. The tapped
                // position then indexes that list, and the row's markId, orderNo, waitTime and
                // seqNum go to the detail screen as KEY_ID, KEY_VALUE, KEY_MESSAGE and KEY_TEXT.
                if(adapter.getResult()!=null&&adapter.getResult().getData()!=null&&adapter.getResult().getData().getList()!=null)
                startActivity(new Intent(getActivity(), CarDetailFHActivity.class)
                        .putExtra("KEY_ID",adapter.getResult().getData().getList().get(position).getMarkId())
                        .putExtra("KEY_VALUE",adapter.getResult().getData().getList().get(position).getOrderNo())
                        .putExtra("KEY_MESSAGE",adapter.getResult().getData().getList().get(position).getWaitTime())
                        .putExtra("KEY_TEXT",adapter.getResult().getData().getList().get(position).getSeqNum()));

            }
        });


        selectVehicleList(state);
    }


    public void showToastShort(String str)
    {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }


    /**
     * Runs on the main thread for each EventBusCarrier posted while the view exists. Only
     * Event_CarInfoAddress_Refresh is checked, and its payload must be a LatLng or the cast throws
     * ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier ebc) {
        if(ebc==null){
            return;
        }else{
            if(ebc.getEventType().equals("Event_CarInfoAddress_Refresh")){
                LatLng position = (LatLng) ebc.getObject();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    private void selectVehicleList(String id){
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("id", id);
        RequestBean requestData = new RequestBean();
        requestData.setRequestDataMap(requestDataMap);
        requestData.setParseClass(CarWithStoreInfoBean.class);

        ServerUtil.selectVehicleList(requestData, new DataCallbackListener() {

            @Override
            public void processData(int arg0, final Object data) {
                // A reply that arrives after the fragment has left its activity finds getActivity
                // null and is dropped. Otherwise it moves to the UI thread, because it touches the
                // adapter and shows toasts.
                if(getActivity()!=null)
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        CarWithStoreInfoBean parserBean = (CarWithStoreInfoBean) data;

                        if (parserBean == null) {
                            showToastShort("数据异常");
                            return;
                        }
                        // Only code 200 replaces the adapter's result; notifyDataSetChanged makes
                        // the ListView reread its rows.
                        if(parserBean!=null&&200 == parserBean.getCode()){
                            adapter.setResult(parserBean);
                            adapter.notifyDataSetChanged();
                        }else{
                            // Any other code shows the message followed by the code, so message
                            // "busy" with code 500 reads busycode:500.
                            showToastShort(parserBean.getMessage()+"code:"+parserBean.getCode());
                        }
                    }

                });
            }
        });

    }

}
