/*
 * Lists location entries around a coordinate and, on a tap, opens the warehouse tab screen for the
 * store whose name matches the tapped row. Nothing is requested at view creation; data arrives
 * only when an "Event_CarInfoAddress_Refresh" event carrying a LatLng reaches the EventBus
 * subscriber. That event triggers selectPointsListNum, which sends the fragment's index as "type"
 * together with the coordinate. A code-200 response goes to the adapter along with the coordinate
 * that was used, and any other response shows a toast. The tap handler resolves the store through
 * the store-location bean cached in UtilityTool.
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

import androidx.fragment.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.InFactoryCarNetxTabActivity;
import com.hm.ztiancloud.adapters.CarListDataAdapter;
import com.hm.ztiancloud.domains.CarInfoBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.StoreInfoAllLocationBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 
 * 位置信息页面
 */
public class CarInFactoryListFragment extends Fragment {

    /**
     * Read from the "index" argument and sent as the request's "type", so each fragment instance
     * asks for its own category.
     */
    private int index;//传过来的唯一值
    private String  state;//传过来的状态

    private ViewGroup mViewParent;

    private boolean isViewCreate;
    private boolean isViewVisible;

    private ListView listview;
	private CarListDataAdapter adapter;
    
    private CarInfoBean carInfoBean;

    private int pageNo =1;

    public void showToastShort(String info) {
        Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
    }

    public CarInFactoryListFragment() {
    }

    public static CarInFactoryListFragment newInstance(int index,String id) {
        CarInFactoryListFragment myFragment = new CarInFactoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("state", id);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");//获取索引
            state = bundle.getString("state");//获取状态
        }
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
		// A plain ListView with no header, so the click position indexes the data list directly.
		listview  = (ListView) view.findViewById(R.id.listview);

        // init only sets the adapter and the click listener, and no request is made here.
        init();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Events are received only while the view exists, so an address event posted before
        // onViewCreated or after onDestroyView leaves the list unchanged.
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
        if (isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);

        }
    }

	private void init() {
		carInfoBean = new CarInfoBean();

		adapter = new CarListDataAdapter(carInfoBean, false);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The tapped row's name is the only key used to find the matching store.
				CarInfoBean.CarInfoItem item = adapter.getResult().getData().getList().get(position);

				String storeName = item.getName();

				// If the cached bean, its data or its list is null, the tap does nothing and no
				// toast is shown.
				if(UtilityTool.getStorelocationsParserBean() != null){
					if(UtilityTool.getStorelocationsParserBean().getData() != null){
						if(UtilityTool.getStorelocationsParserBean().getData().getList() != null){
							// 按名称查找对应仓库
							boolean bool= false;
							// Linear scan with case-sensitive equals; the first store with the
							// same name wins and the loop stops at once.
							for(StoreInfoAllLocationBean.StoreInfoAllLocationItem storeItem : UtilityTool.getStorelocationsParserBean().getData().getList()){
								if(storeName.equals(storeItem.getName())){
									bool = true;
									// The id and name passed on come from the matched store entry,
									// not from the tapped row.
									startActivity(new Intent(getActivity(), InFactoryCarNetxTabActivity.class)
											.putExtra("KEY_ID", storeItem.getId())
											.putExtra("KEY_NAME", storeItem.getName()));

									break;
								}
							}
							// Shown only when the whole list was scanned without a match.
							if(!bool){
								showToastShort("没有相关数据");
							}
						}
					}
				}
			}
		});

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier eventBusCarrier) {
		if(eventBusCarrier == null){
			return;
		}
		// Other event types are ignored; this type must carry a LatLng as its object.
		if(eventBusCarrier.getEventType().equals("Event_CarInfoAddress_Refresh")){
			LatLng latLng = (LatLng) eventBusCarrier.getObject();

			// A null coordinate skips the request and leaves the list as it is.
			if(latLng != null){
				// For example, the fragment at index 2 receiving (31.2, 121.5) sends type 2,
				// orderType 2, lat 31.2 and lng 121.5.
				selectPointsListNum(index, latLng.latitude, latLng.longitude);
			}
		}

    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	private void selectPointsListNum(int flag, double lat, double lng) {

        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("type", flag);
        // Fixed at 2 for every request; only type and the coordinate vary.
        map.put("orderType", 2);
        map.put("lat", lat);
        map.put("lng", lng);

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CarInfoBean.class);
        
        ServerUtil.selectPointsListNum(bean, new DataCallbackListener() {
            
            public void processData(int i, final Object paramObject) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    
                    public void run() {

                        CarInfoBean returns = (CarInfoBean) paramObject;
                        if (returns == null) {
                            showToastShort("数据异常");
                        } else {

                            // This endpoint treats 200 as success, unlike the code-0 check in the
                            // vehicle lists.
                            if(returns != null && 200 == returns.getCode()){
                                adapter.setResult(returns);
								// The adapter gets the same coordinate that was sent, so the rows
								// and the reference point stay consistent.
								adapter.setCurrentlocation(new LatLng(lat, lng));
                                adapter.notifyDataSetChanged();
                            }else{
                                // On failure the previous rows remain, and the server message is
                                // shown with its code.
                                showToastShort((returns.getMessage()+"code:"+returns.getCode()));
                            }

                        }
                    }
                });
            }
        });
    }
}
