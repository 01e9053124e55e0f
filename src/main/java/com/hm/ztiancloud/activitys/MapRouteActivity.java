/*
 * Runs live GPS turn-by-turn navigation toward a destination that arrives as a serialized bean in
 * the launching Intent, and ends each exit path by finishing the activity. onCreate reads the
 * destination and the next-step label, adds the back and skip controls, and configures the
 * navigation view. It then gets the shared AMapNavi instance, registers this activity as its
 * listener and starts GPS navigation. When the arrival callback fires, the label picks the text
 * and image of an arrival dialog, and one case chains into a second dialog. The navigation view
 * and engine are the inherited mAMapNaviView and mAMapNavi fields, and exits that go through a
 * dialog or the skip button post an EventBus event so other screens can react.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.NaviType;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.YuanJiaoImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 地图驾车导航页面
 */
public class MapRouteActivity extends BaseNavActivity implements AMapNaviListener {


    /**
     * Destination from the "KEY_OBJECT" extra. onCreate finishes the page when it is null, so
     * every later method may dereference it; its name, image and inaddrName/outaddrName lists feed
     * the arrival dialog.
     */
    private LocationsParserBean.LocationsDataParserBean.AddressBean end;
    /**
     * Next-step label from "KEY_NAME". Only when UtilityTool.isNotNull accepts it does the page
     * add the skip button and show an arrival dialog, and those are the only places it is compared
     * with equals.
     */
    private String optionName;
    /**
     * From "KEY_FLAG", defaulting to false when the extra is absent.
     */
    private boolean canXiehuo;

    /**
     * 定位管理类
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private int GPS_REQUEST_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_map_route);
        end = (LocationsParserBean.LocationsDataParserBean.AddressBean) getIntent().getSerializableExtra("KEY_OBJECT");
        optionName = getIntent().getStringExtra("KEY_NAME");
        //是否可卸货标记
        canXiehuo = getIntent().getBooleanExtra("KEY_FLAG", false);
        // Bail out before any view or navigation setup, because the arrival dialog reads end
        // unguarded; the return stops the rest of onCreate from running after finish().
        if (end == null) {
            Toast.makeText(MapRouteActivity.this, "数据有误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The back control stops navigation and finishes without posting any event (see showBack).
        showBack();
        // The skip button appears only for a usable label; it stops navigation, posts
        // "Event_Refresh_THZ_Dialog" with a null payload and closes the page.
        if (UtilityTool.isNotNull(optionName)) {
            showRightBtn("跳过导航", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAMapNavi.stopNavi();
                    EventBus.getDefault().post(new EventBusCarrier("Event_Refresh_THZ_Dialog", null));
                    finish();
                }

                private void setMoreDialog(final Dialog dialog) {
                    TextView tip_Tv = (TextView) dialog.findViewById(R.id.tip_Tv);
                    TextView cancle_tip = (TextView) dialog.findViewById(R.id.cancle_tip);
                    TextView cancel_action = (TextView) dialog.findViewById(R.id.cancel_action);
                    RelativeLayout smcz_lay = (RelativeLayout) dialog.findViewById(R.id.smcz_lay);
                    RelativeLayout cc_lay = (RelativeLayout) dialog.findViewById(R.id.cc_lay);
                    ImageView close = (ImageView) dialog.findViewById(R.id.close);
                    smcz_lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            mAMapNavi.stopNavi();
                            EventBus.getDefault().post(new EventBusCarrier("Event_Refresh_THZ_Dialog",null));
                            finish();
                        }
                    });
                    cc_lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (canXiehuo) {
                                dialog.dismiss();
                                mAMapNavi.stopNavi();
                                EventBus.getDefault().post(new EventBusCarrier("Event_Show_Xh", null));
                                finish();
                            } else {
                                dialog.dismiss();
                                mAMapNavi.stopNavi();
                                EventBus.getDefault().post(new EventBusCarrier("Event_Close_Th", null));
                                finish();
                            }

                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    tip_Tv.setText(optionName);
                    if (optionName.equals("显示进厂二维码")) {
                        tip_Tv.setText("下一步：进入厂区");
                    } else if (optionName.equals("前往仓库")) {
                        tip_Tv.setText("下一步：仓库提货");
                    } else {
                        tip_Tv.setText(optionName);
                    }
                    if (canXiehuo) {
                        cancle_tip.setText("如需卸货");
                        cancel_action.setText("显示卸货二维码");
                    } else {
                        cancle_tip.setText("取消本次提货");
                        cancel_action.setText("下一步：离开厂区");
                    }
                }
            });

        }
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        // The map view is forwarded the saved state here so it can restore itself; setting this
        // activity as its view listener routes view events to the activity.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);

        //同意隐私政策
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);


        // The existing options are read, changed and written back with setViewOptions; changing
        // the returned object alone is not relied on.
        AMapNaviViewOptions viewOptions = mAMapNaviView.getViewOptions();
        viewOptions.setLayoutVisible(true);
        viewOptions.setModeCrossDisplayShow(true);
        viewOptions.setRealCrossDisplayShow(true);
        viewOptions.setCrossLocation(new Rect(0, 30, 260, 300),new Rect(60, 10, 320, 200));
        mAMapNaviView.setViewOptions(viewOptions);
        // The listener is added before startNavi so that start and arrival callbacks reach this
        // activity; any exception in this block is caught and ignored, leaving the page open.
        try {
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
            mAMapNavi.addAMapNaviListener(this);
            mAMapNavi.setUseInnerVoice(true);
            // GPS 实际导航
            mAMapNavi.startNavi(NaviType.GPS);
        } catch (Exception e) {

        }

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        super.onCalculateRouteSuccess(ints);
    }


    /**
     * The base handling runs first, then an arrival dialog is shown only when a next-step label
     * exists; the views are wired after show().
     */
    @Override
    public void onArriveDestination() {
        super.onArriveDestination();//显示弹窗：已到达，请下一步提货
        if (UtilityTool.isNotNull(optionName)) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.dialog_arrivel);
            dialog.show();
            setArriveDestinationDialog(dialog);
        }
    }

    /**
     * Fills the arrival dialog from optionName. For "显示进厂二维码" the button reads "下一步：进入厂区" and the
     * image and name come from the first inaddrName entry. For "前往仓库" and "扫码称重" they come from
     * end itself. For "显示出厂二维码" they come from the first outaddrName entry, but only if that list
     * is non-empty. Any other case, such as label "X", shows only the button text "下一步：X" with no
     * image or place name.
     */
    private void setArriveDestinationDialog(final Dialog dialog) {
        YuanJiaoImageView img = (YuanJiaoImageView) dialog.findViewById(R.id.img);
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        TextView destnation = (TextView) dialog.findViewById(R.id.destnation);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        // Closing the arrival dialog posts the refresh event and finishes, without calling
        // stopNavi as the back and skip paths do.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusCarrier("Event_Refresh_THZ_Dialog", null));
                dialog.dismiss();
                finish();
            }
        });
        if (optionName.equals("显示进厂二维码")) {
            okBtn.setText("下一步：进入厂区");
            ImageLoader.getInstance().displayImage(UtilityTool.getMapImageUrl(end.getInaddrName().get(0).getImg()), img, LoadLocalImageUtil.getInstance().getOptionsnormal());
            destnation.setText("您已到达\n" + end.getInaddrName().get(0).getName());
        } else if (optionName.equals("前往仓库")) {
            okBtn.setText("下一步：仓库提货");
            ImageLoader.getInstance().displayImage(UtilityTool.getMapImageUrl(end.getImg()), img, LoadLocalImageUtil.getInstance().getOptionsnormal());
            destnation.setText("您已到达\n" + end.getName());
        } else if (optionName.equals("显示出厂二维码") && end.getOutaddrName().size() > 0) {
            okBtn.setText("下一步：显示出厂二维码");
            ImageLoader.getInstance().displayImage(UtilityTool.getMapImageUrl(end.getOutaddrName().get(0).getImg()), img, LoadLocalImageUtil.getInstance().getOptionsnormal());
            destnation.setText("您已到达\n" + end.getOutaddrName().get(0).getName());
        } else if (optionName.equals("扫码称重")) {
            okBtn.setText("下一步：扫码称重");
            ImageLoader.getInstance().displayImage(UtilityTool.getMapImageUrl(end.getImg()), img, LoadLocalImageUtil.getInstance().getOptionsnormal());
            destnation.setText("您已到达\n" + end.getName());
        } else {
            okBtn.setText("下一步：" + optionName);
        }

        // The text is compared again at click time. The entry-QR case replaces this dialog with
        // the dialog_vip_tip dialog and keeps the page open; every other case posts the refresh
        // event and finishes.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionName.equals("显示进厂二维码")) {
                    dialog.dismiss();
                    Dialog dialog2 = DialogUtil.showSelfDefineViewDialogCenter(MapRouteActivity.this, R.layout.dialog_vip_tip);
                    dialog2.show();
                    setVipDialog(dialog2);
                } else {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Refresh_THZ_Dialog", null));
                    dialog.dismiss();
                    finish();
                }
            }
        });

    }

    /**
     * Both the close icon and the OK button of this second dialog do the same thing: post
     * "Event_Refresh_THZ_Dialog", dismiss and finish the page.
     */
    private void setVipDialog(final Dialog dialog) {
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusCarrier("Event_Refresh_THZ_Dialog", null));
                dialog.dismiss();
                finish();
            }
        });
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusCarrier("Event_Refresh_THZ_Dialog", null));
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onStartNavi(int i) {
        super.onStartNavi(i);
    }


    /**
     * Shows the title bar's left area labelled "返回"; tapping it stops navigation before finishing,
     * so guidance does not keep running after the page closes.
     */
    protected void showBack() {
        LinearLayout title_left_lay = (LinearLayout) findViewById(R.id.title_left_lay);
        title_left_lay.setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.back);
        textView.setText("返回");
        title_left_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAMapNavi.stopNavi();
                finish();
            }
        });

    }
}
