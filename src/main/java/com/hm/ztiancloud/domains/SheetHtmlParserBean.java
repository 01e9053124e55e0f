package com.hm.ztiancloud.domains;

/**
 * Reply of getHtmlBySheet: one sheet of an uploaded workbook rendered as HTML in data.
 */
public class SheetHtmlParserBean extends CloudBaseParserBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
