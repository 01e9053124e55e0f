/*
 * Nests order details two levels deep: data holds an order record and an order-apply record, and
 * the order record carries 27 String fields. Both data and its order are created with the bean, so
 * getData().getOrder() is non-null unless a setter replaces one of them with null. getOrderApply()
 * stays null until setOrderApply runs. Every field in both records is a String that defaults to
 * null, so times and numbers arrive as text for the caller to parse.
 */
package com.hm.ztiancloud.domains;

public class OrderDetailParserBean extends CloudBaseParserBean {

	// 订单详情
	private OrderDetailDataParserOrderBean data = new OrderDetailDataParserOrderBean();

	/**
	 * Returns the stored object itself, not a copy, so any change made through it alters this
	 * bean.
	 */
	public OrderDetailDataParserOrderBean getData() {
		return data;
	}

	/**
	 * Passing null here drops the default object, and later getData().getOrder() calls then throw
	 * NullPointerException.
	 */
	public void setData(OrderDetailDataParserOrderBean data) {
		this.data = data;
	}

	/**
	 * This is a non-static inner class, so each instance holds a reference to an enclosing
	 * OrderDetailParserBean, and outside code must write outer.new OrderDetailDataParserBean() to
	 * make one. It has the same 27 fields as the item class in OrderListParserBean, so a field
	 * added to one is not added to the other.
	 */
	public class OrderDetailDataParserBean {

		/**
		 * Kept as raw text, and this class checks it against no set of allowed values.
		 */
		private String status;
		/**
		 * Time fields such as orderCreTime are Strings, so comparing or sorting them depends on
		 * their text format, which this class does not fix.
		 */
		private String orderCreTime;
		private String custEmpName;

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

		private String contractNo;
		/**
		 * orderWt and orderNum are Strings, so any sum or comparison needs the caller to parse
		 * them and to handle null.
		 */
		private String orderWt;
		private String companyName;
		private String orderNum;
		private String orderSendTime;
		private String orderCustCode;
		private String updateBy;
		private String orderProdTime;
		private String orderTestTime;
		private String orderFinishTime;
		private String companyCode;
		private String sgSign;
		private String orderNo;
		private String compAddress;
		private String compEmpName;
		private String updateTime;
		private String compTel;
		private String custName;
		private String prodDifName;
		private String createBy;
		private String custTel;
		private String specMark;
		private String createTime;
		private String custAddress;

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

	/**
	 * A separate inner record for the order-apply block. Like the order record, it needs an
	 * enclosing OrderDetailParserBean instance to be constructed.
	 */
	public class OrderDetailorderApplyParserBean {
		// orderNo state applyUser id createTime createBy
		private String orderNo;
		private String state;
		private String applyUser;
		/**
		 * The id is a String here, so ids must be compared with equals, not with ==.
		 */
		private String id;
		private String createTime;
		private String createBy;

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getCreateBy() {
			return createBy;
		}

		public void setCreateBy(String createBy) {
			this.createBy = createBy;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getApplyUser() {
			return applyUser;
		}

		public void setApplyUser(String applyUser) {
			this.applyUser = applyUser;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

	}

	/**
	 * Groups the two records. Reading through a fresh order returns null values rather than
	 * throwing, while orderApply starts out null.
	 */
	public class OrderDetailDataParserOrderBean {

		private OrderDetailDataParserBean order = new OrderDetailDataParserBean();
		/**
		 * Has no initializer, so callers must check getOrderApply() for null before reading state
		 * or applyUser.
		 */
		private OrderDetailorderApplyParserBean orderApply;

		public OrderDetailDataParserBean getOrder() {
			return order;
		}

		/**
		 * Replaces the default record, and passing null removes the guarantee that getOrder()
		 * returns a non-null object.
		 */
		public void setOrder(OrderDetailDataParserBean order) {
			this.order = order;
		}

		public OrderDetailorderApplyParserBean getOrderApply() {
			return orderApply;
		}

		public void setOrderApply(OrderDetailorderApplyParserBean orderApply) {
			this.orderApply = orderApply;
		}

	}
}
