/*
 * Shows a dashboard panel of three clickable tiles and four count labels, and fills the labels
 * from the server each time the fragment resumes. onResume fires three independent requests
 * through ServerUtil. Each callback hops onto the host activity's UI thread, casts the parsed
 * object to the bean class set on its request, and either writes a count into its label or shows
 * the server message as a toast. The labels are looked up in onCreateView, so these callbacks rely
 * on the view having been created before resume. Two more request helpers follow the same pattern
 * but treat code 200 as success instead of 0. The fragment is on the default EventBus from
 * onCreate to onDestroy, so its subscriber stays reachable for the whole fragment lifetime, not
 * just while the view exists.
 */
package com.hm.ztiancloud.fragemnts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.AllStoreListActivity;
import com.hm.ztiancloud.activitys.StoreListActivity;
import com.hm.ztiancloud.domains.CarInfoAllLocationBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.FocusWareHouseBean;
import com.hm.ztiancloud.domains.StoreListParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.jpush.PushSetUtil;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFh2_0Fragment extends Fragment {
    private View view;
    private Handler handler = new Handler();
    private Runnable timerunable;
    private TextView cars_num_tv;
    private TextView focusStoreNums;
    private TextView focusCarNums;
    private TextView allcars;
    private TextView allcarsIn;

    /**
     * Packs index and state into the arguments bundle. The framework keeps fragment arguments when
     * it recreates the fragment, which constructor parameters would not survive.
     */
    public static FragmentFh2_0Fragment newInstance(int index, String state) {
        FragmentFh2_0Fragment f = new FragmentFh2_0Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("state", state);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same object registers twice. The matching unregister therefore
        // sits in onDestroy, which runs once per onCreate, rather than in a view callback that can
        // repeat.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_fh2_0_center, container, false);
        FrameLayout guidelay = (FrameLayout) view.findViewById(R.id.guidelay);
        FrameLayout mystorelay = (FrameLayout) view.findViewById(R.id.mystorelay);
        FrameLayout thlay = (FrameLayout) view.findViewById(R.id.thlay);
        focusStoreNums = (TextView) view.findViewById(R.id.focusStoreNums);
        focusCarNums = (TextView) view.findViewById(R.id.focusCarNums);
        allcars = (TextView) view.findViewById(R.id.allcars);
        allcarsIn = (TextView) view.findViewById(R.id.allcarsIn);
        guidelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide tile opens the in-app browser, passing the title as an extra and the
                // page address as the intent's data URI.
                Intent intent =new Intent(getActivity(),BrowserActivity.class);
                intent.putExtra("title","使用指南");
                intent.setData(Uri.parse("https://helpdesk.example/#/totalhelp"));
                startActivity(intent);
            }
        });
        mystorelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both store tiles only launch their list screens. The counts refresh in onResume
                // when the user comes back.
                startActivity(new Intent(getActivity(),StoreListActivity.class));
            }
        });
        thlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),AllStoreListActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The three requests run independently and may answer in any order. Each one writes only
        // its own labels, so their order does not matter. Because this runs on every resume,
        // returning from a list screen re-fetches all counts.
        number();
        gettotalcars();
        gettotalwarehouses();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void number() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        // Without a login bean the request is skipped, and both focus labels keep whatever text
        // they last had.
        if (UtilityTool.getAdminCLoudLoginParserBean() == null) {
            return;
        }
        map.put("userId",UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        map.put("focusInfo","focusInfo");
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(FocusWareHouseBean.class);
        ServerUtil.number(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // After the fragment detaches, getActivity() returns null and the response is
                // dropped without touching any view.
                if(getActivity()!=null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FocusWareHouseBean bean = (FocusWareHouseBean) paramObject;
                        // A null result returns quietly, with no toast and no label change.
                        if (bean == null) {
                            return;
                        }
                        // For this endpoint a code of 0 means success and fills both focus labels
                        // from the nested focus info. Any other code shows the server's message
                        // instead.
                        if (bean != null && bean.getCode() == 0) {
                            focusStoreNums.setText(bean.getFocusInfo().getFocusWarehouseNum());
                            focusCarNums.setText(bean.getFocusInfo().getFocusCarNum());
                        } else {
                            Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void gettotalwarehouses() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        // The map stays empty, so this request sends no parameters and, unlike number(), does not
        // depend on a login.
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CarInfoAllLocationBean.class);
        ServerUtil.gettotalwarehouses(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                if(getActivity()!=null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CarInfoAllLocationBean bean = (CarInfoAllLocationBean) paramObject;
                        if (bean == null) {
                            return;
                        }
                        if (bean != null && bean.getCode() == 0) {
                            // The response's wait-warehouse count goes into allcarsIn.
                            allcarsIn.setText(bean.getWaitWarehouseNum());
                        } else {
                            Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void gettotalcars() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        // The response is parsed into the shared base bean, whose wait-cars count fills the
        // allcars label.
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.gettotalcars(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                if(getActivity()!=null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        if (bean == null) {
                            return;
                        }
                        if (bean != null && bean.getCode() == 0) {
                            allcars.setText(bean.getWaitCarsNum());
                        } else {
                            Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void followList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        // Without a login the request still goes out, just with no userId entry.
        if (UtilityTool.getAdminCLoudLoginParserBean() != null) {
            map.put("userId",UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        }
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(StoreListParserBean.class);

        ServerUtil.followList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StoreListParserBean bean = (StoreListParserBean) paramObject;
                        if (bean == null) {
                            return;
                        }
                        // This endpoint signals success with code 200, not 0.
                        if (bean != null && 200 == bean.getCode()) {
                            List listTag = bean.getTag();
                            // Copying the tag list into a HashSet collapses duplicates. For
                            // example, tags [a, a, b] become the two tags {a, b}, which are then
                            // applied as the push tag set.
                            new PushSetUtil(getActivity()).setTagAliasAction(new HashSet<>(listTag), null, PushSetUtil.ACTION_SET, false);
                        } else {
                            Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void gpspush(String orderid, String carno) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        // The order id is sent under the key locId and the car number under carMsg.
        map.put("locId", orderid);
        map.put("carMsg", carno);
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CloudBaseParserBean.class);

        ServerUtil.gpspush(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        if (bean == null) {
                            return;
                        }
                        // A 200 response needs no UI change. Only a failure is shown to the user,
                        // as a toast with the server message.
                        if (bean != null && 200 == bean.getCode()) {

                        } else {
                            Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTab(EventBusCarrier event) {

    }
}
