/*
 * Fetches and displays a pickup QR code for the logged-in user. initData sends a single request
 * with the user id and a device token. On a success code, the response's pickup time, place and
 * code string are shown, with the code string also rendered as a QR bitmap through
 * UtilityTool.createQRCode.
 */
package com.hm.ztiancloud.activitys;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.QrCodeCakeParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class QuarterCameraActivity extends BasicActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_quarter_camera);
        showBack();//显示返回按钮
        showTitle("我要领取");
    }

    @Override
    protected void initData() {
        getCakeQRCode();
    }

    private void getCakeQRCode() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            // If reading the device id throws, a fixed fallback token is sent instead, so the
            // request still goes out.
            map.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            map.put("token", "android_monitor");
        }

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(QrCodeCakeParserBean.class);

        ServerUtil.getCakeQRCode(bean, new DataCallbackListener() {
            @Override
            public void processData(int state, final Object paramObject) {
                RunMainThread(state, new SuccessListener() {
                    @Override
                    public void Success() {
                        QrCodeCakeParserBean result = (QrCodeCakeParserBean) paramObject;
                        // Success here is the string code "0000". It is compared with the literal
                        // first, so a null code falls to the else branch and shows the response
                        // text.
                        if ("0000".equals(result.getCode())) {
                            try {
                                refreshUI(result);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToastShort(result.getText());
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    private void refreshUI(QrCodeCakeParserBean result) throws WriterException {
        // Views are looked up on each call rather than held in fields. This runs once per
        // successful response.
        TextView takedate = (TextView) findViewById(R.id.takedate);
        TextView address = (TextView) findViewById(R.id.address);
        ImageView qrcode = (ImageView) findViewById(R.id.qrcode);
        TextView qrcode_tv = (TextView) findViewById(R.id.qrcode_tv);

        takedate.setText("领取时间：" + result.getData().getTakedate());
        address.setText("领取地点：" + result.getData().getAddress());
        qrcode.setImageBitmap(UtilityTool.createQRCode(result.getData().getCakecode()));
        qrcode_tv.setText(result.getData().getCakecode());
    }
}
