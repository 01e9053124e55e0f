/*
 * Holds seven text values for one item. They are set all at once through the only constructor and
 * can be read or replaced through getters and setters. It has no base class and no no-argument
 * constructor, because declaring the seven-argument constructor stops Java from generating a
 * default one.
 */
package com.hm.ztiancloud.domains;

public class SHInAndOutEwmContentBean {
    private String icno;
    private String labId;
    private String type;
    private String draw;
    private String batchno;
    private String plateNum;
    private String prodTypeName;

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getProdTypeName() {
        return prodTypeName;
    }

    public void setProdTypeName(String prodTypeName) {
        this.prodTypeName = prodTypeName;
    }

    /**
     * Every parameter is a String, so passing them in the wrong order still compiles. The order is
     * icno, labId, type, draw, batchno, plateNum, prodTypeName.
     */
    public SHInAndOutEwmContentBean(String icno, String labId, String type, String draw,String batchno,String plateNum,String prodTypeName) {
        this.icno = icno;
        this.labId = labId;
        this.type = type;
        this.draw = draw;
        this.batchno = batchno;
        this.plateNum = plateNum;
        this.prodTypeName = prodTypeName;
    }

    public String getDraw() {
        return draw;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public String getBatchno() {
        return batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public String getIcno() {
        return icno;
    }

    public void setIcno(String icno) {
        this.icno = icno;
    }

    public String getLabId() {
        return labId;
    }

    public void setLabId(String labId) {
        this.labId = labId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
