package com.hm.ztiancloud.webpage;

import com.hm.ztiancloud.utils.ServerUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

/**
 * 一卡通挂失 (third tab of OneCardMainActivity). Asks the server for the wallet's report-loss page
 * and shows it, as RechargeWebActivity does for the recharge page.
 */
public class LoseCardWebActivity extends RechargeWebActivity {

    @Override
    protected String pageTitle() {
        return "一卡通挂失";
    }

    /**
     * 获取钱包挂失URL
     */
    @Override
    protected void askPageUrl(RequestBean requestBean, DataCallbackListener callBack) {
        ServerUtil.getCardLoseCardThirdUrl(requestBean, callBack);
    }
}
