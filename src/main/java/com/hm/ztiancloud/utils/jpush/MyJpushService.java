package com.hm.ztiancloud.utils.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * JPush 所需的 service，无自定义逻辑
 */
public class MyJpushService extends JCommonService {

}
