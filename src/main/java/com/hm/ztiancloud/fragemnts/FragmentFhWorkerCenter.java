/*
 * Shows a worker center with two counts and three tiles that open the select, running and finished
 * list screens. init runs from onCreateView: it binds the labels, wires the clicks, and fires
 * transTotal. transTotal reads the stored login token, sends the id obtained from it as userId,
 * and on the UI thread passes a successful response to refreshUI. The EventBus subscription is
 * tied to the view's lifetime, registered in onViewCreated and removed in onDestroyView. lazyLoad
 * proceeds only when both isViewCreate and isViewVisible are true.
 */
package com.hm.ztiancloud.fragemnts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.BoatFinishThActivity;
import com.hm.ztiancloud.activitys.BoatRuningThActivity;
import com.hm.ztiancloud.activitys.SelectBoatThdActivity;
import com.hm.ztiancloud.domains.BoatCenterNumsParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFhWorkerCenter extends Fragment {
    private int index;
    private String state;
    private boolean isViewCreate;
    private boolean isViewVisible;
    private int pageNo = 1;
    private int jxzCount = 0;
    private int lastItem;

    private TextView wth_nums_tv;
    private TextView jxnums_tv;

    public static FragmentFhWorkerCenter newInstance(int index, String state) {
        FragmentFhWorkerCenter f = new FragmentFhWorkerCenter();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("state", state);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was built without newInstance there are no arguments, so index stays 0
        // and state stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
            state = bundle.getString("state");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_boat_center, container, false);
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here pairs with unregister in onDestroyView. When the view is torn down and
        // rebuilt, for example through the back stack, each register is matched by an unregister
        // and never repeats.
        EventBus.getDefault().register(this);
        Log.d("test", "onViewCreated===================================" + index);
        isViewCreate = true;
        // This passes only if setUserVisibleHint(true) arrived before the view was created. If the
        // hint comes later, nothing calls lazyLoad again, because the hint setter only records the
        // flag.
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
        // Both flags must be set. For example, with isViewCreate true and isViewVisible false, the
        // method returns at once.
        if (!isViewCreate || !isViewVisible) {
            return;
        }
        //延迟加载
        Log.d("test", "lazyLoad===================================" + index);
    }

    private void init(View view) {

        FrameLayout guideLayout = (FrameLayout) view.findViewById(R.id.guidelay);
        LinearLayout selectThdLayout = (LinearLayout) view.findViewById(R.id.sel_thd_lay);
        LinearLayout jxThLayout = (LinearLayout) view.findViewById(R.id.jxthlay);
        LinearLayout finishLayout = (LinearLayout) view.findViewById(R.id.finishlay);
        wth_nums_tv = (TextView) view.findViewById(R.id.wth_nums_tv);
        jxnums_tv = (TextView) view.findViewById(R.id.jxnums_tv);

        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("title", "使用指南");
                intent.setData(Uri.parse("https://helpdesk.example/#/totalhelp"));
                startActivity(intent);
            }
        });
        selectThdLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each list screen receives a KEY_STATUS extra: 1 for select, 2 for running, 3 for
                // finished. The launch goes through the host activity rather than the fragment.
                getActivity().startActivity(new Intent(getActivity(), SelectBoatThdActivity.class).putExtra("KEY_STATUS", 1));
            }

            // The OK button and the close icon both just dismiss the dialog. The dialog's layout
            // must contain both ids, or findViewById returns null.
            private void setSjOptionDialog(final Dialog dialog) {
                Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
                ImageView close = (ImageView) dialog.findViewById(R.id.close);
                okBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        jxThLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().startActivity(new Intent(getActivity(), BoatRuningThActivity.class).putExtra("KEY_STATUS", 2));
            }
        });
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().startActivity(new Intent(getActivity(), BoatFinishThActivity.class).putExtra("KEY_STATUS", 3));

            }
        });

        // The totals are requested whenever the view is created, not on resume, so the counts
        // refresh only when the view is rebuilt.
        transTotal();
    }

    private void transTotal() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();

        // The login token is read from the main SharedPreferences. JwtCloudUtils turns it into a
        // login bean whose id becomes the userId parameter.
        String loginToken = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN");

        map.put("userId", JwtCloudUtils.getLoginBean(loginToken).getId());

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);

        requestBean.setParseClass(BoatCenterNumsParserBean.class);

        ServerUtil.transTotal(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // A non-200 status broadcasts Event_Server_ERROR before anything else, even if the
                // fragment has already detached. Processing then continues with whatever bean came
                // back.
                if (paramInt != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                // The activity is read once so that the null check and runOnUiThread use the same
                // instance.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        BoatCenterNumsParserBean jsonBean = (BoatCenterNumsParserBean) paramObject;
                        // A null bean removes the stored cookie from main SharedPreferences and
                        // shows a login-failed toast. A non-null bean whose code is not 200
                        // changes nothing.
                        if (jsonBean == null) {
                            //服务器异常
                            UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_Cookie");
                            FragmentFhWorkerCenter.this.showToastShort("登录失败");
                        }
                        if (jsonBean != null && 200 == jsonBean.getCode()) {
                            refreshUI(jsonBean);
                        }
                    }
                });
            }
        });

    }

    private void refreshUI(BoatCenterNumsParserBean result) {

        // Both labels are reset to "0" before the data is applied. A response with no data object
        // therefore shows zeros rather than stale counts.
        wth_nums_tv.setText("0");
        jxnums_tv.setText("0");
        jxzCount = 0;
        if (result.getData() != null){
            // Field c1 fills the first count label and c2 fills the second.
            wth_nums_tv.setText(result.getData().getC1());
            jxnums_tv.setText(result.getData().getC2());
        }

    }

    public void showToastShort(String text) {
        // Uses the current activity as the toast context. The only caller runs inside the UI
        // runnable on the activity it already checked.
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        if (event == null) {
            return;
        }
        if (event.getEventType().equals("Event_Close_Activity")
                || event.getEventType().equals("Event_WJC_Close_Th")
                || event.getEventType().equals("Event_Close_Th")
                || event.getEventType().equals("Event_YCC_Close_Th")) {

        } else if (event.getEventType().equals("Event_REFRESHUI")) {

        }
    }
}
