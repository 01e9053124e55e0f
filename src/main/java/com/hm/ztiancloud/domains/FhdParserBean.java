/*
 * Defines a response with its own code, count and message fields instead of extending
 * CloudBaseParserBean, plus a list of FhdDataParserBean records. Each record holds product, order,
 * size, quantity and weight fields, mostly as Strings, along with int state and isDel flags. The
 * list starts empty, and setData replaces it by reference.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class FhdParserBean {

	/**
	 * code is an int but count is a String, so a numeric total has to be parsed; code reads 0 when
	 * never set.
	 */
	private int code;
	private String count;
	private String message;
	/**
	 * Initialised empty so getData() is non-null until setData(null) is called.
	 */
	private List<FhdDataParserBean> data = new ArrayList<FhdDataParserBean>();

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<FhdDataParserBean> getData() {
		return data;
	}

	public void setData(List<FhdDataParserBean> data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Non-static inner class: each record keeps a reference to its enclosing FhdParserBean and is
	 * created with outer.new FhdDataParserBean().
	 */
	public class FhdDataParserBean {
		// 品种规格ID
		private String prodSpecNo;
		// 计划卡号
		private String dispLocNo;
		private String note;
		
		/**
		 * Stored as a String, so checks compare text such as "1", not the number 1.
		 */
		private String isBound;//"isBound":"0"//0: 未绑定  1：绑定
		private String displistNo;
		private String qualityClass;//"qualityClass": "否"
		
		private String dispLocNoName; //车牌号码名称 
		
		/**
		 * prodType and prodTypeName are separate fields with separate setters; setting one never
		 * updates the other.
		 */
		private String prodType;

		// 客户编号
		private String custNo;
		// 订单
		private String orderNo;
		// 订单项次
		private String orderItem;
		// 品种
		private String prodTypeName;
		// 支数 支
		private String qty;
		// 规格
		private String sizeMsgName;
		// 宽度
		private String width;
		// 单支重量 吨
		private String wgt;
		// 长度
		private String length;
		
		/**
		 * thick, width, length, wgt and qty are all Strings, so arithmetic needs parsing first;
		 * compared as text, "10" sorts before "9".
		 */
		private String thick;
		// 件数
		private String ladNum;
		
		
		/**
		 * updateTime, createTime and dispValidDate are plain Strings; no date parsing or format
		 * check happens here.
		 */
		private String updateTime;
		// 创 建 者
		private String createBy;
		// 创建时间
		private String createTime;
		// 公司名称
		private String compName;
		// 仓库名称
		private String baseName;

		/**
		 * Spelled saleOffice, not salesOffice as in the Cw beans, so the two fields do not match
		 * by name.
		 */
		private String saleOffice;

		private String salesOrg;
	 
		/**
		 * sizeMsg and sizeMsgName are stored separately, each with its own accessor pair.
		 */
		private String sizeMsg;

		// 标准全称
		private String stdFulDesc;

		/**
		 * state and isDel are ints that default to 0 when never set, so an unset record reads the
		 * same as one with value 0.
		 */
		private int state;

		private int isDel;

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}

		public String getDisplistNo() {
			return displistNo;
		}

		public void setDisplistNo(String displistNo) {
			this.displistNo = displistNo;
		}

		public String getDispLocNoName() {
			return dispLocNoName;
		}

		public void setDispLocNoName(String dispLocNoName) {
			this.dispLocNoName = dispLocNoName;
		}

		public String getThick() {
			return thick;
		}

		public void setThick(String thick) {
			this.thick = thick;
		}

		public String getQualityClass() {
			return qualityClass;
		}

		public void setQualityClass(String qualityClass) {
			this.qualityClass = qualityClass;
		}

		/**
		 * These accessors sit above the updateBy declaration; Java resolves fields anywhere in the
		 * class body, so the order has no effect.
		 */
		public String getUpdateBy() {
			return updateBy;
		}

		public void setUpdateBy(String updateBy) {
			this.updateBy = updateBy;
		}

		// 发货明细更新人
		private String updateBy;
		private String dispValidDate;

		public String getDispLocNo() {
			return dispLocNo;
		}

		public void setDispLocNo(String dispLocNo) {
			this.dispLocNo = dispLocNo;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public String getCustNo() {
			return custNo;
		}

		public void setCustNo(String custNo) {
			this.custNo = custNo;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getOrderItem() {
			return orderItem;
		}

		public void setOrderItem(String orderItem) {
			this.orderItem = orderItem;
		}

		public String getWgt() {
			return wgt;
		}

		public void setWgt(String wgt) {
			this.wgt = wgt;
		}

		public String getLength() {
			return length;
		}

		public void setLength(String length) {
			this.length = length;
		}

		public String getStdFulDesc() {
			return stdFulDesc;
		}

		public void setStdFulDesc(String stdFulDesc) {
			this.stdFulDesc = stdFulDesc;
		}

		public String getLadNum() {
			return ladNum;
		}

		/**
		 * The parameter is named labNum yet assigns the ladNum field; callers pass by position, so
		 * the spelling does not affect them.
		 */
		public void setLadNum(String labNum) {
			this.ladNum = labNum;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public String getProdType() {
			return prodType;
		}

		public void setProdType(String prodType) {
			this.prodType = prodType;
		}

		public String getDispValidDate() {
			return dispValidDate;
		}

		public void setDispValidDate(String dispValidDate) {
			this.dispValidDate = dispValidDate;
		}

		public String getCreateBy() {
			return createBy;
		}

		public void setCreateBy(String createBy) {
			this.createBy = createBy;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getIsBound() {
			return isBound;
		}

		public void setIsBound(String isBound) {
			this.isBound = isBound;
		}

		public String getProdTypeName() {
			return prodTypeName;
		}

		public void setProdTypeName(String prodTypeName) {
			this.prodTypeName = prodTypeName;
		}

		public String getQty() {
			return qty;
		}

		public void setQty(String qty) {
			this.qty = qty;
		}

		public String getSizeMsgName() {
			return sizeMsgName;
		}

		public void setSizeMsgName(String sizeMsgName) {
			this.sizeMsgName = sizeMsgName;
		}

		public String getWidth() {
			return width;
		}

		public void setWidth(String width) {
			this.width = width;
		}

		public String getProdSpecNo() {
			return prodSpecNo;
		}

		public void setProdSpecNo(String prodSpecNo) {
			this.prodSpecNo = prodSpecNo;
		}

		public int getIsDel() {
			return isDel;
		}

		public void setIsDel(int isDel) {
			this.isDel = isDel;
		}

		public String getSizeMsg() {
			return sizeMsg;
		}

		public void setSizeMsg(String sizeMsg) {
			this.sizeMsg = sizeMsg;
		}

		public String getCompName() {
			return compName;
		}

		public void setCompName(String compName) {
			this.compName = compName;
		}

		public String getBaseName() {
			return baseName;
		}

		public void setBaseName(String baseName) {
			this.baseName = baseName;
		}

		public String getSaleOffice() {
			return saleOffice;
		}

		public void setSaleOffice(String saleOffice) {
			this.saleOffice = saleOffice;
		}

	}
}
