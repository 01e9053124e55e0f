/*
 * Wraps a list of strings in data; unlike the other beans here it extends no base class, so it
 * carries only that list.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class PushTagsParserBean {

    private List<String> data = new ArrayList<>();

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
