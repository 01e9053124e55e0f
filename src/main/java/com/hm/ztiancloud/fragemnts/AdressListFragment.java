/*
 * Lists locations through AddressListDataAdapter and keeps that list in step with EventBus events.
 * onCreate registers on the bus and reads the arguments. onCreateView shows the cached locations
 * or, with no cache, requests every base. Each successful result builds a fresh adapter through
 * showLocations, and the map's position is held in currentLatLng so every new adapter gets it. The
 * subscriber stays registered until onDestroy.
 */
package com.hm.ztiancloud.fragemnts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.AddressListDataAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地点列表 (list page of FactoryMapActivity). Starts with the cached factory locations, follows the
 * base chosen in the title bar and the current position from the map page, and a tapped place is
 * posted as Event_FactoryMapTab so the map page shows it. AdressDBListFragment is the same list
 * keeping only the weighbridges (weighbridgesOnly).
 */
public class AdressListFragment extends Fragment {
    private int index;
    private String state;
    private ListView listview;
    private AddressListDataAdapter adapter;
    /**
     * Last known position, kept so a new adapter after a base change still shows distances.
     */
    private LatLng currentLatLng;

    public static AdressListFragment newInstance(int index, String state) {
        AdressListFragment fragment = new AdressListFragment();
        fragment.setArguments(arguments(index, state));
        return fragment;
    }

    /**
     * Package-private so AdressDBListFragment builds the same Bundle; onCreate reads back the same
     * "index" and "state" keys.
     */
    static Bundle arguments(int index, String state) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("state", state);
        return args;
    }

    /**
     * true for the weighbridge map's list (FactoryDbMapActivity): only the places named 地磅 are
     * listed, and that map has no base chooser in its title bar.
     */
    protected boolean weighbridgesOnly() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, not with the view, so an event can arrive before listview
        // exists; the event paths check adapter or listview before touching them.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
            state = bundle.getString("state");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes getAddresslist() directly, so that list must match the
                // adapter's rows one to one.
                LocationsParserBean.LocationsDataParserBean.AddressBean item = adapter.getAddresslist().get(position);
                EventBus.getDefault().post(new EventBusCarrier("Event_FactoryMapTab", item));
            }
        });
        // The cache is used only when it has a data object with a locations list; otherwise the
        // empty base string asks for every base.
        LocationsParserBean cached = UtilityTool.getlocationsParserBean();
        if (cached != null && cached.getData() != null && cached.getData().getLocations() != null) {
            showLocations(cached);
        } else {
            getLocationsByMsg("");
        }
        return view;
    }

    private void showLocations(LocationsParserBean result) {
        // A new adapter per result rather than refilling the old one; the last known position is
        // passed on so distances show at once.
        adapter = new AddressListDataAdapter(result, weighbridgesOnly());
        adapter.setCurrentlocation(currentLatLng);
        listview.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        if (event == null) {
            return;
        }
        // A base change on a weighbridge list fails this test and does not match the else-if type
        // either, so it is ignored.
        if (event.getEventType().equals("Event_FactoryMapBaseName_Refresh") && !weighbridgesOnly()) {
            // The payload is the base code; "" stands for every base.
            getLocationsByMsg((String) event.getObject());
        } else if (event.getEventType().equals("Event_FactoryMapAddress_Refresh")) {
            // Stored even when no adapter exists yet, so the first showLocations picks it up.
            currentLatLng = (LatLng) event.getObject();
            if (adapter != null) {
                adapter.setCurrentlocation(currentLatLng);
                // Redraws the existing rows so their distances follow the new position without a
                // new request.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 根据基地查询位置信息
     */
    private void getLocationsByMsg(String base) {
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
        // version is always sent as 0; base is added only when UtilityTool.isNotNull accepts it,
        // so "" leaves the key out.
        dataMap.put("version", 0);
        if (UtilityTool.isNotNull(base)) {
            dataMap.put("base", base);
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(dataMap);
        requestBean.setParseClass(LocationsParserBean.class);
        ServerUtil.getLocationsByMsg(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                // The reply can arrive after the fragment is detached; it is dropped then.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LocationsParserBean result = (LocationsParserBean) paramObject;
                        // A null result, a code other than 200, missing data or locations, or no
                        // view all leave the current list as it is, with no message to the user.
                        if (result != null && 200 == result.getCode() && result.getData() != null
                                && result.getData().getLocations() != null && listview != null) {
                            showLocations(result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep posting to a
        // dead fragment.
        EventBus.getDefault().unregister(this);
    }
}
