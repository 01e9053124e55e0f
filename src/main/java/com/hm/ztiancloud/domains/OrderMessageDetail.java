/*
 * Holds a list of order item records, each made of 28 String fields with one getter and one setter
 * apiece and no validation or conversion. The list is not pre-created, so getData() returns null
 * until setData runs, and callers must check it before iterating. Unset fields read null, and any
 * value a caller wants as a number has to be parsed from its text first.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class OrderMessageDetail extends CloudBaseParserBean {
		/**
		 * Unlike the list in OrderListParserBean, which starts as an empty ArrayList, this field
		 * has no initializer.
		 */
		private List<OrderItemDetail> data;

		public List<OrderItemDetail> getData() {
			return data;
		}

		/**
		 * Stores the given list reference without copying it, so later edits made by the caller
		 * show through getData().
		 */
		public void setData(List<OrderItemDetail> data) {
			this.data = data;
		}
		
		/**
		 * This is a non-static inner class, so each item keeps a reference to an enclosing
		 * OrderMessageDetail, and outside code must create it as outer.new OrderItemDetail().
		 */
		public class OrderItemDetail{
			private String orderNo;
			private String orderItem;
			private String custNo;
			private String custName;
			private String stdFulDesc;
			/**
			 * thick, length and width are Strings, so any arithmetic on them needs the caller to
			 * parse them and to handle null or non-numeric text.
			 */
			private String thick;
			private String length;
			private String saleCompId;
			private String qualityClass;
			/**
			 * qty and sentQty, and likewise wgt and sentWgt, are kept as separate Strings, and
			 * this class never computes or checks one against the other.
			 */
			private String qty;
			private String wgt;
			private String sentWgt;
			private String sentQty;
			private String width;
			/**
			 * displistNo and dispLocNo differ partly in letter case, so reach each one through its
			 * exact accessor, getDisplistNo or getDispLocNo.
			 */
			private String displistNo;
			private String dispLocNo;
			/**
			 * dispLocNoName, like prodTypeName, is stored independently of its code field, so
			 * setting one never updates the other.
			 */
			private String dispLocNoName;
			private String carState;
			private String plateNum;
			private String prodType;
			private String prodTypeName;
			private String driverName;
			/**
			 * Reached only through getDriveiPhone and setDriveiPhone, which use the field name
			 * exactly as it is spelled here.
			 */
			private String driveiPhone;
			private String compName;
			private String salesOrg;
			/**
			 * dpState and carState are separate free-text Strings, and no set of values or link
			 * between them is enforced here.
			 */
			private String dpState;
			private String prodSpecNo;
			private String saleOffice;

			public String getDriverName() {
				return driverName;
			}

			public void setDriverName(String driverName) {
				this.driverName = driverName;
			}

			public String getDriveiPhone() {
				return driveiPhone;
			}

			public void setDriveiPhone(String driveiPhone) {
				this.driveiPhone = driveiPhone;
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

			public String getSalesOrg() {
				return salesOrg;
			}

			public void setSalesOrg(String salesOrg) {
				this.salesOrg = salesOrg;
			}

			public String getCompName() {
				return compName;
			}

			public void setCompName(String compName) {
				this.compName = compName;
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

			public String getSaleCompId() {
				return saleCompId;
			}

			public void setSaleCompId(String saleCompId) {
				this.saleCompId = saleCompId;
			}

			public String getDispLocNo() {
				return dispLocNo;
			}

			public void setDispLocNo(String dispLocNo) {
				this.dispLocNo = dispLocNo;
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

			public String getSentWgt() {
				return sentWgt;
			}

			public void setSentWgt(String sentWgt) {
				this.sentWgt = sentWgt;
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

			public String getCustName() {
				return custName;
			}

			public void setCustName(String custName) {
				this.custName = custName;
			}

			public String getProdType() {
				return prodType;
			}

			public void setProdType(String prodType) {
				this.prodType = prodType;
			}

			public String getPlateNum() {
				return plateNum;
			}

			public void setPlateNum(String plateNum) {
				this.plateNum = plateNum;
			}

			public String getDpState() {
				return dpState;
			}

			public void setDpState(String dpState) {
				this.dpState = dpState;
			}

			public String getSentQty() {
				return sentQty;
			}

			public void setSentQty(String sentQty) {
				this.sentQty = sentQty;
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

			public String getCarState() {
				return carState;
			}

			public void setCarState(String carState) {
				this.carState = carState;
			}

			public String getSaleOffice() {
				return saleOffice;
			}

			public void setSaleOffice(String saleOffice) {
				this.saleOffice = saleOffice;
			}

		}
}
