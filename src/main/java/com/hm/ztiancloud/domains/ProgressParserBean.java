/*
 * Holds a list, added to what CloudBaseParserBean provides, whose element type declares no fields,
 * so each entry carries no data; the list starts empty.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class ProgressParserBean extends CloudBaseParserBean {

    private List<ProgressParserItemBean> data = new ArrayList<>();

    public List<ProgressParserItemBean> getData() {
        return data;
    }

    public void setData(List<ProgressParserItemBean> data) {
        this.data = data;
    }

    public static class ProgressParserItemBean {
    }
}
