package com.hm.ztiancloud.adapters;

import com.hm.ztiancloud.domains.PublicInfoBean;

/**
 * 搜索服务号结果: the same rows as the public account list, reached through getResult().
 */
public class SearchPublicListDataAdapter extends AddPublicDataAdapter {

    public SearchPublicListDataAdapter(PublicInfoBean result) {
        super(result);
    }

    public PublicInfoBean getResult() {
        return getData();
    }
}
