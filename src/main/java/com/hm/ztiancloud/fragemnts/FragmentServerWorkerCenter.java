/*
 * Builds the service-side workbench screen: a dashboard of count tiles, each wired to open its own
 * list activity, filled by five separate server requests. init runs from onCreateView, so the
 * requests start before onViewCreated registers the fragment on EventBus. Each callback hands its
 * UI work to the UI thread, but only while getActivity() is non-null. Responses may arrive in any
 * order, because each one writes only its own TextView. The two visibility flags feed lazyLoad,
 * which only logs.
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
import com.hm.ztiancloud.activitys.CompanyZzthListActivity;
import com.hm.ztiancloud.activitys.FwKhListActivity;
import com.hm.ztiancloud.activitys.ServerCloudZBbookListActivity;
import com.hm.ztiancloud.activitys.ServerOrderListActivity;
import com.hm.ztiancloud.activitys.ThApplayTabActivity;
import com.hm.ztiancloud.domains.BoatPortListBean;
import com.hm.ztiancloud.domains.CwUnckeckNumsBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.FhdParserBean;
import com.hm.ztiancloud.domains.KhCenterParserBean;
import com.hm.ztiancloud.domains.ThApplyNumsBean;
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

/**
 * 服务端-工作台
 */
public class FragmentServerWorkerCenter extends Fragment {
    /**
     * index and state are filled from the arguments in onCreate. In this class index is read only
     * for log messages.
     */
    private int index;
    private String state;
    private boolean isViewCreate;
    private boolean isViewVisible;
    private TextView kh_num_tv;
    private TextView dwt_nums_tv;
    private TextView ywt_nums_tv;
    private TextView wfw_nums_tv;
    private TextView fwing_nums_tv;
    private TextView dd_num_tv;
    /**
     * Page number sent by both getKhThList calls. Nothing here changes it from 1.
     */
    private int pageNo = 1;

    private int lastItem;
    private int jxzCount = 0;
    private BoatPortListBean portresult;

    //--------------------------------------------------------------------------------------------

    public static FragmentServerWorkerCenter newInstance(int index, String state) {
        FragmentServerWorkerCenter fragment = new FragmentServerWorkerCenter();
        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putString("state", state);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is null when the fragment was built without newInstance; index and state then
        // keep 0 and null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
            state = bundle.getString("state");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_server_center, container, false);
        // init needs the inflated view to find the widgets, and it also starts the network
        // requests, so every new view refetches all the counts.
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each view here and released in onDestroyView, so no events arrive
        // while the fragment has no view.
        EventBus.getDefault().register(this);
        Log.d("test", "onViewCreated===================================" + index);
        // The flag is set before lazyLoad because lazyLoad's guard returns early without it.
        isViewCreate = true;
        lazyLoad();
    }

    /**
     * This only records visibility and does not call lazyLoad. lazyLoad's guard therefore passes
     * only if the hint was already true when onViewCreated ran.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("test", "setUserVisibleHint===================================" + index + isVisibleToUser);

        // 页面可见
        if (isVisibleToUser) {
            isViewVisible = true;
        } else {
            isViewVisible = false;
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


    private void init(View view) {
        FrameLayout guideLay = view.findViewById(R.id.guidelay);
        FrameLayout fwgwLay = view.findViewById(R.id.fwgwlay);
        FrameLayout ddLay = view.findViewById(R.id.ddlay);
        FrameLayout thapplyLay = view.findViewById(R.id.thapply_lay);

        LinearLayout dwtLay = view.findViewById(R.id.dwt_lay);
        LinearLayout ywtLay = view.findViewById(R.id.ywt_lay);
        LinearLayout finishLay = view.findViewById(R.id.finishlay);

        kh_num_tv = view.findViewById(R.id.kh_num_tv);
        dwt_nums_tv = view.findViewById(R.id.dwt_nums_tv);
        ywt_nums_tv = view.findViewById(R.id.ywt_nums_tv);
        wfw_nums_tv = view.findViewById(R.id.wfw_nums_tv);
        fwing_nums_tv = view.findViewById(R.id.fwing_nums_tv);
        dd_num_tv = view.findViewById(R.id.dd_num_tv);
        ImageView dzzbBookImg = view.findViewById(R.id.DzzbBook_img);

        // The dwt, ywt and finish tiles all open CompanyZzthListActivity and differ only in
        // KEY_STATUS, which is 0, 1 or 2 respectively.
        dwtLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CompanyZzthListActivity.class).putExtra("KEY_STATUS", 0));
            }
        });
        thapplyLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ThApplayTabActivity.class));
            }
        });
        ywtLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CompanyZzthListActivity.class).putExtra("KEY_STATUS", 1));
            }
        });
        finishLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CompanyZzthListActivity.class).putExtra("KEY_STATUS", 2));
            }
        });
        fwgwLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FwKhListActivity.class));
            }
        });


        guideLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title goes in as an extra and the help page address as the intent data.
                Intent intent = new Intent(getActivity(), BrowserActivity.class);

                intent.putExtra("title", "使用指南");
                intent.setData(Uri.parse("https://cloud.example/#/totalhelp"));
                startActivity(intent);
            }
        });
        dzzbBookImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ServerCloudZBbookListActivity.class));
            }
        });

        ddLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ServerOrderListActivity.class));
            }
        });


        // The requests are fired back to back without waiting on each other. The two getKhThList
        // calls differ only in hasLad (0, then 1) and fill dwt_nums_tv and ywt_nums_tv.
        getCustNum();
        getKhThList(0);
        getKhThList(1);
        orderNums();
        countByState();
    }

    //未完成订单
    private void orderNums() {
        // The empty map means this request adds no parameters of its own. The callback casts the
        // parsed response to the class given to setParseClass.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CwUnckeckNumsBean.class);
        ServerUtil.serverunFinishedNum(bean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                // getActivity() is null once the fragment is detached, and the response is then
                // dropped instead of touching the view.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CwUnckeckNumsBean result = (CwUnckeckNumsBean) paramObject;

                            // Only a non-null result with code 200 and non-null data updates
                            // dd_num_tv; any other response leaves the previous text in place.
                            if (result != null && 200 == result.getCode() && result.getData() != null) {
                                dd_num_tv.setText(result.getData().getUnFinishedNum() + "");
                            }
                        }
                    });
                }
            }
        });
    }

    //待处理数量
    private void countByState() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(ThApplyNumsBean.class);
        ServerUtil.countByState(bean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ThApplyNumsBean result = (ThApplyNumsBean) paramObject;

                            // A code of 200 with data fills both tiles, wait into wfw_nums_tv and
                            // service into fwing_nums_tv. Any other outcome leaves both unchanged.
                            if (result != null && 200 == result.getCode()) {
                                if (result.getData() != null) {
                                    wfw_nums_tv.setText(result.getData().getWait() + "");
                                    fwing_nums_tv.setText(result.getData().getService() + "");
                                }

                            }
                        }
                    });
                }
            }
        });
    }

    private void getCustNum() {

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(WorkerCenterNumsBean.class);
        ServerUtil.getCustNum(bean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                // Posted for any status code other than 200, before and regardless of the activity
                // check, so subscribers hear of the failure even when this fragment is detached.
                if (statusCode != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WorkerCenterNumsBean result = (WorkerCenterNumsBean) paramObject;
                            // A null parsed result is handled as a failed login: the stored cookie
                            // is removed and a toast is shown. A non-null result whose code isn't
                            // 200 falls through both checks and changes nothing.
                            if (result == null) {
                                UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_Cookie");
                                showToastShort("登录失败");
                            }
                            if (result != null && 200 == result.getCode()) {
                                refreshUI(result);
                            }
                        }
                    });
                }
            }
        });


    }

    private void refreshUI(WorkerCenterNumsBean result) {
        // Null data leaves kh_num_tv unchanged. The number is turned into text by concatenating it
        // with an empty string.
        if (result.getData() != null) {
            kh_num_tv.setText(result.getData().getNum() + "");
        }
    }

    public void showToastShort(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated. EventBus throws if a subscriber is registered
        // twice, so skipping this would break the next onViewCreated.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread for every EventBusCarrier post, including the Event_Server_ERROR
     * posts this fragment sends itself. A null event returns early, and none of the listed event
     * types changes any state here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        if (event == null) {
            return;
        } else if (event.getEventType().equals("Event_Close_Activity") ||
                event.getEventType().equals("Event_WJC_Close_Th") ||
                event.getEventType().equals("Event_Close_Th") ||
                event.getEventType().equals("Event_YCC_Close_Th")) {
        } else if (event.getEventType().equals("Event_REFRESHUI")) {
        }
    }

    /**
     * The int parameter state shadows the String field of the same name, and the callback reads
     * this int to pick the tile: 0 goes to dwt_nums_tv, and any other value goes to ywt_nums_tv.
     */
    private void getKhThList(int state) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("page", pageNo);
        map.put("limit", 10);
        map.put("hasLad", state);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(FhdParserBean.class);
        ServerUtil.ServerdisplistList(bean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                if (statusCode != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FhdParserBean result = (FhdParserBean) paramObject;
                            if (result == null) {
                                UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_Cookie");
                                showToastShort("登录失败");
                            }
                            // Success here is code 0, whereas the other requests in this class
                            // expect 200. The number shown is result.getCount().
                            if (result != null && 0 == result.getCode()) {
                                if (state == 0) {
                                    dwt_nums_tv.setText(result.getCount() + "");
                                } else {
                                    ywt_nums_tv.setText(result.getCount() + "");
                                }

                            }
                        }
                    });
                }
            }
        });
    }

    private void refreshUI(KhCenterParserBean result) {
        if (result.getData() != null) {
            result.getData().getNums();
        }

    }

}
