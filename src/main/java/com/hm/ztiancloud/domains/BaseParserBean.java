/*
 * Serves as the base for the holders in this package that extend it, giving each one a code, text,
 * message and file id list.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape,
 * and changing the fields changes that id.
 */
public class BaseParserBean implements Serializable {

    private String code;
    private String text;
    private String message;
    private List<String> fileIdList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getFileIdList() {
        return fileIdList;
    }

    public void setFileIdList(List<String> fileIdList) {
        this.fileIdList = fileIdList;
    }
}
