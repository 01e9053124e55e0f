/*
 * Holds a list of order records, each with 27 String fields matching the order record used by
 * OrderDetailParserBean. The list starts as an empty ArrayList, so getData() can be iterated on a
 * fresh bean, and setData swaps in the caller's list as it is. No field is validated or converted,
 * so every value stays a String that reads null when unset.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class OrderListParserBean extends CloudBaseParserBean {

	/**
	 * Calling setData(null) would undo this default and make getData() return null, so loops over
	 * the result would then throw.
	 */
	private List<OrderListParserItemBean> data = new ArrayList<OrderListParserItemBean>();

	/**
	 * Returns the stored list itself, so adding or removing items through it changes this bean's
	 * data.
	 */
	public List<OrderListParserItemBean> getData() {
		return data;
	}

	/**
	 * Keeps the given reference rather than a copy, so later changes to the caller's list show up
	 * here too.
	 */
	public void setData(List<OrderListParserItemBean> data) {
		this.data = data;
	}

	/**
	 * This is a non-static inner class, so building an item outside the enclosing class needs an
	 * OrderListParserBean instance, as in outer.new OrderListParserItemBean().
	 */
	public class OrderListParserItemBean {

		private String orderNo;
		/**
		 * Plain text with no checked set of values, so comparisons should use equals and allow for
		 * null.
		 */
		private String status;
		private String custAddress;
		private String prodDifName;
		private String createBy;
		private String specMark;
		/**
		 * createTime, updateTime and the other time fields are Strings, so ordering items by them
		 * depends on their text format rather than on a parsed date.
		 */
		private String createTime;
		private String compAddress;
		private String compEmpName;
		private String updateTime;
		private String compTel;
		private String custName;
		private String orderFinishTime;
		private String sgSign;
		private String companyCode;
		private String orderProdTime;
		private String orderTestTime;
		private String orderCustCode;
		private String orderSendTime;
		/**
		 * orderNum and orderWt are Strings, so totals across the list need each value parsed and
		 * any null skipped or handled.
		 */
		private String orderNum;
		private String companyName;
		private String orderWt;
		private String contractNo;
		private String custEmpName;
		private String custTel;
		private String orderCreTime;
		
		
		

		/**
		 * orderCreTime is stored separately from createTime, and this class does not relate the
		 * two in any way.
		 */
		public String getOrderCreTime() {
			return orderCreTime;
		}

		public void setOrderCreTime(String orderCreTime) {
			this.orderCreTime = orderCreTime;
		}

		public String getCustEmpName() {
			return custEmpName;
		}

		public void setCustEmpName(String custEmpName) {
			this.custEmpName = custEmpName;
		}

		public String getContractNo() {
			return contractNo;
		}

		public void setContractNo(String contractNo) {
			this.contractNo = contractNo;
		}

		public String getOrderWt() {
			return orderWt;
		}

		public void setOrderWt(String orderWt) {
			this.orderWt = orderWt;
		}

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public String getOrderNum() {
			return orderNum;
		}

		public void setOrderNum(String orderNum) {
			this.orderNum = orderNum;
		}

		public String getOrderSendTime() {
			return orderSendTime;
		}

		public void setOrderSendTime(String orderSendTime) {
			this.orderSendTime = orderSendTime;
		}

		public String getOrderCustCode() {
			return orderCustCode;
		}

		public void setOrderCustCode(String orderCustCode) {
			this.orderCustCode = orderCustCode;
		}

		public String getUpdateBy() {
			return updateBy;
		}

		public void setUpdateBy(String updateBy) {
			this.updateBy = updateBy;
		}

		/**
		 * Declared after its accessors, but Java resolves fields regardless of their position, so
		 * this behaves like the fields declared above.
		 */
		private String updateBy;

		public String getOrderProdTime() {
			return orderProdTime;
		}

		public void setOrderProdTime(String orderProdTime) {
			this.orderProdTime = orderProdTime;
		}

		public String getOrderTestTime() {
			return orderTestTime;
		}

		public void setOrderTestTime(String orderTestTime) {
			this.orderTestTime = orderTestTime;
		}

		public String getOrderFinishTime() {
			return orderFinishTime;
		}

		public void setOrderFinishTime(String orderFinishTime) {
			this.orderFinishTime = orderFinishTime;
		}

		public String getCompanyCode() {
			return companyCode;
		}

		public void setCompanyCode(String companyCode) {
			this.companyCode = companyCode;
		}

		public String getSgSign() {
			return sgSign;
		}

		public void setSgSign(String sgSign) {
			this.sgSign = sgSign;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getCompAddress() {
			return compAddress;
		}

		public void setCompAddress(String compAddress) {
			this.compAddress = compAddress;
		}

		public String getCompEmpName() {
			return compEmpName;
		}

		public void setCompEmpName(String compEmpName) {
			this.compEmpName = compEmpName;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public String getCompTel() {
			return compTel;
		}

		public void setCompTel(String compTel) {
			this.compTel = compTel;
		}

		public String getCustName() {
			return custName;
		}

		public void setCustName(String custName) {
			this.custName = custName;
		}

		public String getProdDifName() {
			return prodDifName;
		}

		public void setProdDifName(String prodDifName) {
			this.prodDifName = prodDifName;
		}

		public String getCreateBy() {
			return createBy;
		}

		public void setCreateBy(String createBy) {
			this.createBy = createBy;
		}

		public String getCustTel() {
			return custTel;
		}

		public void setCustTel(String custTel) {
			this.custTel = custTel;
		}

		public String getSpecMark() {
			return specMark;
		}

		public void setSpecMark(String specMark) {
			this.specMark = specMark;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getCustAddress() {
			return custAddress;
		}

		public void setCustAddress(String custAddress) {
			this.custAddress = custAddress;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}

}
