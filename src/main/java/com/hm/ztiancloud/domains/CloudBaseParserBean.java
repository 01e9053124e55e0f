/*
 * Holds a common set of result values behind plain getters and setters: an integer code, a
 * message, the two ids did and fid, a boolean flag, and waitCarsNum kept as text. It implements
 * Serializable, so every class shown here that extends it is serializable by inheritance.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;

public class CloudBaseParserBean implements Serializable {

    /**
     * code and flag are primitives, so an unset value reads as 0 or false and cannot be told apart
     * from an explicit 0 or false.
     */
    private int code;
    private String message;
    private String did;
    private String fid;
    private boolean flag;
    private String waitCarsNum;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getWaitCarsNum() {
        return waitCarsNum;
    }

    public void setWaitCarsNum(String waitCarsNum) {
        this.waitCarsNum = waitCarsNum;
    }
}
