/*
 * Shows a pull-to-refresh list of vehicles waiting at one warehouse and opens the vehicle detail
 * screen when a row is tapped. newInstance puts an index and a warehouse string in the arguments,
 * and onCreate reads them back. onCreateView binds the list and calls init, which sets up the
 * adapter, the click and refresh listeners and the first request. selectVehicleList posts the
 * warehouse value through ServerUtil.selectVehicleList2_0; on the UI thread, a code-0 response
 * replaces the adapter's data and any other response shows a toast. The ispull flag links a user
 * pull to the response that must close the refresh header.
 */
package com.hm.ztiancloud.fragemnts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.CarDetailFHActivity;
import com.hm.ztiancloud.adapters.CarWithStoreListDataAdapter2_0;
import com.hm.ztiancloud.domains.CarWithStoreInfoBean2_0;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.wegits.MyListView;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待处理车辆列表页面
 */
public class CarWait2_0ListFragment extends Fragment {

    private int index;//传过来的唯一值
    /**
     * Taken from the "warehouseId" argument and sent as "warehouseName" in each request.
     */
    private String  warehouseName;//传过来的仓库编号

    private ViewGroup mViewParent;

    private boolean isViewCreate;
    private boolean isViewVisible;

    private MyListView listview;
	private CarWithStoreListDataAdapter2_0 adapter;

    private CarWithStoreInfoBean2_0 carInfoBean;

    /**
     * Raised by the refresh listener and cleared by the next response, so the initial load never
     * calls onRefreshComplete.
     */
    private boolean ispull = false;
    private int pageNo =1;

    public void showToastShort(String info) {
        Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
    }

    public CarWait2_0ListFragment() {
    }

    public static CarWait2_0ListFragment newInstance(int index,String id) {
        CarWait2_0ListFragment myFragment = new CarWait2_0ListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("warehouseId", id);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // If no arguments were set, index stays 0 and warehouseName stays null.
        if (bundle != null) {
            index = bundle.getInt("index");//获取索引
            warehouseName = bundle.getString("warehouseId");//获取仓库
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
		listview  = (MyListView) view.findViewById(R.id.listview);

        // listview must be bound before init, which attaches the adapter and listeners and also
        // starts loading straight away.
        init();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Balanced by unregister in onDestroyView, so events are delivered only while the view
        // exists.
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
        } else {
            isViewVisible = false;
        }
    }

    private void lazyLoad() {
        // Both flags must be true: the view has been created and the page is marked visible.
        if (isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);

        }
    }

	private void init() {
		carInfoBean = new CarWithStoreInfoBean2_0();
		// The adapter starts empty, and the true flag is what differs from the incoming-vehicle
		// list's adapter.
		adapter = new CarWithStoreListDataAdapter2_0(carInfoBean, true);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(adapter.getResult() != null){
					if(adapter.getResult() != null){
						// Rows come from the waiting list of the result; with no result or a null
						// list, a tap is ignored.
						if(adapter.getResult().getCarsWaitInfoList() != null ){
							// 列表带下拉刷新头部，位置需减一
							CarWithStoreInfoBean2_0.CarWithStoreInfoItem item = adapter.getResult().getCarsWaitInfoList().get(
									position - 1);
							// Sends the item and the raw position; with the header offset, the
							// second data row has position 2 and item index 1.
							startActivity(new Intent(getActivity(), CarDetailFHActivity.class)
									.putExtra("KEY_OBJECT", item)
									.putExtra("KEY_VALUE", position));
						}
					}
				}
			}
		});
		listview.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {

				// Set first so the response knows this load came from a pull and must close the
				// header.
				ispull = true;

				selectVehicleList();
			}
		});
		// The initial load runs with ispull false, so the header is left alone.
		selectVehicleList();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier eventBusCarrier) {
		// A null carrier returns before getEventType is called on it.
		if(eventBusCarrier == null){
			return;
		}
		if(eventBusCarrier.getEventType().equals("Event_CarInfoAddress_Refresh")){
			LatLng latLng = (LatLng) eventBusCarrier.getObject();
		}

    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	private void selectVehicleList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("warehouseName", warehouseName);

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CarWithStoreInfoBean2_0.class);

        ServerUtil.selectVehicleList2_0(bean, new DataCallbackListener() {

            public void processData(int i, final Object paramObject) {
                // A response that arrives after the fragment is detached is dropped, because there
                // is no activity to post to.
                if (getActivity() == null) {
                    return;
                }
                // Adapter updates and toasts are posted to the UI thread, since views may only be
                // changed there.
                getActivity().runOnUiThread(new Runnable() {

                    public void run() {
                        // The refresh header closes before the result is checked, so it also
                        // closes on null or error responses.
                        if(ispull){
                            ispull=false;
                            listview.onRefreshComplete();
                        }

                        CarWithStoreInfoBean2_0 infoBean = (CarWithStoreInfoBean2_0) paramObject;
                        if (infoBean == null) {
                            showToastShort("数据异常");
                        } else {

							// Only code 0 updates the list; otherwise the old rows stay and the
							// message and code are shown.
							if(infoBean != null && infoBean.getCode() == 0){
                                adapter.setResult(infoBean);
                                adapter.notifyDataSetChanged();
                            }else{
                                showToastShort((infoBean.getMessage()+"code:"+infoBean.getCode()));
                            }

                        }
                    }
                });
            }
        });
    }
}
