/*
 * Builds a dashboard screen with tap areas and status counts. init finds the views, makes each tap
 * area open either the in-app browser or a list screen, and then asks the server for sent and
 * unsent counts. Each server reply comes back through a callback, which posts its view changes to
 * the UI thread through the host activity. Those changes use the TextView fields that init
 * assigned, so init must run before any reply is handled. The fragment registers with the default
 * EventBus when its view is created and unregisters when the view is destroyed, so each
 * registration covers one view lifetime.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.CloudProundListActivity;
import com.hm.ztiancloud.activitys.ZzshListActivity;
import com.hm.ztiancloud.domains.CwUnckeckNumsBean;
import com.hm.ztiancloud.domains.DigitNumberBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.KhCenterParserBean;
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

public class FragmentGysCenter extends Fragment {
    private int index;
    private String state;
    /**
     * Lazy-load gate: lazyLoad only logs when isViewCreate and isViewVisible are both true.
     */
    private boolean isViewCreate;
    private boolean isViewVisible;

    private TextView dwt_nums_tv;
    private TextView ywt_nums_tv;
    private TextView dkqr_num_tv;

    private TextView wth_nums_tv;
    private TextView jxnums_tv;
    private RelativeLayout layNumber;
    private RelativeLayout layRegist;

    private int pageNo = 1;
    private int lastItem;

    private int jxzCount = 0;

    /**
     * Passes index and state through the arguments Bundle rather than the constructor, because the
     * system restores arguments when it re-creates the fragment.
     */
    public static FragmentGysCenter newInstance(int index, String state) {
        FragmentGysCenter f = new FragmentGysCenter();

        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("state", state);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing only if the fragment was built without newInstance; then index
        // stays 0 and state stays null.
        Bundle args = getArguments();
        if (args != null) {
            index = args.getInt("index");
            state = args.getString("state");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_gys_center, container, false);
        // init runs before the view is returned, so the count request starts before onViewCreated.
        init(view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView; registering the same instance twice would
        // make EventBus throw.
        EventBus.getDefault().register(this);
        Log.d("test", "onViewCreated===================================" + index);
        isViewCreate = true;
        // setUserVisibleHint can arrive before or after view creation, so both flags are checked
        // here.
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

    //懒加载
    private void lazyLoad() {
        if (isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);
        }
    }

    private void init(View mView) {
        FrameLayout guidelay = (FrameLayout) mView.findViewById(R.id.guidelay);
        LinearLayout dwt_lay = (LinearLayout) mView.findViewById(R.id.dwt_lay);
        LinearLayout ywt_lay = (LinearLayout) mView.findViewById(R.id.ywt_lay);
        LinearLayout finishLay = (LinearLayout) mView.findViewById(R.id.finishlay);
        //吨磅入口
        ImageView elecPound = (ImageView) mView.findViewById(R.id.elecpound_img);

        layNumber = (RelativeLayout) mView.findViewById(R.id.layNumber);
        layRegist = (RelativeLayout) mView.findViewById(R.id.layRegist);

        dwt_nums_tv = (TextView) mView.findViewById(R.id.dwt_nums_tv);
        ywt_nums_tv = (TextView) mView.findViewById(R.id.ywt_nums_tv);
        dkqr_num_tv = (TextView) mView.findViewById(R.id.dkqr_num_tv);

        // The token is read when the area is tapped, so the page opens with the login token stored
        // at that moment.
        layNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = UtilityTool.getStringFromMainSP(App.getContext(),"SP_MAIN_LOGINTOKEN");
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("title","数字账户");
                Uri data = Uri.parse("https://account.example/#/isEmpower?token=".concat(token));
                intent.setData(data);
                startActivity(intent);
            }
        });

        // Opens the same page as layNumber; yunLoginApp decides which of the two areas is shown.
        layRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = UtilityTool.getStringFromMainSP(App.getContext(),"SP_MAIN_LOGINTOKEN");
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("title","数字账户");
                Uri data = Uri.parse("https://account.example/#/isEmpower?token=".concat(token));
                intent.setData(data);
                startActivity(intent);
            }
        });

        guidelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //使用指南, 加载内置浏览器页面
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("title","使用指南");
                Uri data = Uri.parse("https://help.example/#/totalhelp");
                intent.setData(data);
                startActivity(intent);
            }
        });

        // The three status areas open the same list screen and differ only in KEY_STATUS: 1 here,
        // 2 for ywt_lay and 3 for finishLay.
        dwt_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //跳转至任务列表页面并传入指定参数
                startActivity(new Intent(getActivity(), ZzshListActivity.class).
                        putExtra("KEY_STATUS", 1));
            }
        });

        ywt_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ZzshListActivity.class).
                        putExtra("KEY_STATUS", 2));
            }
        });

        finishLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ZzshListActivity.class).
                        putExtra("KEY_STATUS", 3));
            }
        });
        //电子磅单入口
        elecPound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CloudProundListActivity.class));
            }
        });

        // The counts are requested each time the view is created, so returning to this screen
        // refreshes them.
        getSendUnSendNums();
    }

    /**
     * 获取待确认数量
     */
    private void getUnCheckNum() {
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(dataMap);
        requestBean.setParseClass(CwUnckeckNumsBean.class);
        // The request map is empty; the server call needs no parameters from this screen.
        ServerUtil.getUnCheckNum(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CwUnckeckNumsBean result = (CwUnckeckNumsBean) paramObject;
                        if (result != null && 200 == result.getCode()) {
                            // String concatenation turns the count into text; passing an int to
                            // setText would make it look up a string resource id.
                            dkqr_num_tv.setText(""+result.getData().getUnCheckNum());
                        }
                    }
                });
            }
        });

    }

    /**
     * 登录数字账户
     */
    private void yunLoginApp() {
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        // The stored login token is the only parameter of this request, sent under the key
        // "token".
        String token = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN");
        dataMap.put("token",token);
        requestBean.setRequestDataMap(dataMap);
        requestBean.setParseClass(DigitNumberBean.class);
        ServerUtil.yunLoginApp(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int code, final Object paramObject) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Outer check on the callback's status code: if it is not 200, neither
                        // area changes and the layout's own visibility stays.
                        if (code == 200) {
                            DigitNumberBean result = (DigitNumberBean) paramObject;
                            // On a transport-level 200, a body code of 200 shows layNumber and
                            // hides layRegist; a null body or any other code does the reverse.
                            if (result != null && 200 == result.getCode()) {
                                layNumber.setVisibility(View.VISIBLE);
                                layRegist.setVisibility(View.GONE);
                            } else {
                                layRegist.setVisibility(View.VISIBLE);
                                layNumber.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });

    }


    /**
     * 获取列表不同状态的数量
     */
    private void getSendUnSendNums() {
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(dataMap);
        requestBean.setParseClass(KhCenterParserBean.class);
        ServerUtil.getGysSendUnSendNums(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                // getActivity returns null once the fragment is detached; the reply is then
                // dropped instead of being posted.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        KhCenterParserBean result = (KhCenterParserBean) paramObject;
                        // refreshUI is only reached with a non-null body whose code is 200.
                        if (result != null && 200 == result.getCode()) {
                            refreshUI(result);
                        }
                    }
                });
            }
        });

    }

    /**
     * 更新不同状态订单的数量
     *
     * @param result
     */
    private void refreshUI(KhCenterParserBean result) {
        // If data or nums is missing, the two labels keep their previous text.
        if (result.getData() != null) {
            if (result.getData().getNums() != null) {
                dwt_nums_tv.setText(result.getData().getNums().getUnSendNum());
                ywt_nums_tv.setText(result.getData().getNums().getSendNum());
            }
        }

    }


    /**
     * Uses getActivity as the context, so it is meant to be called while the fragment is attached.
     */
    public void showToastShort(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery before the views are released, matching the register call in
        // onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier eventCarrier) {
    }
}
