package com.hm.ztiancloud.adapters;

import com.hm.ztiancloud.domains.CompanyParserBean;

/**
 * 联系客户: the same customer company rows as MyKhDataAdapter; a tap opens the company's contacts.
 */
public class MyContactKhDataAdapter extends MyKhDataAdapter {

    public MyContactKhDataAdapter(CompanyParserBean data) {
        super(data);
    }
}
