/*
 * Carries a list of CwRecordListItemBean records under a CloudBaseParserBean subclass. Each record
 * holds an amount, mirrored to and from groups (isplan, company id and name, sales office and its
 * name), plus id, customer number, deletion flag, creator, creation time and state, all as
 * Strings. The list starts empty rather than null and setData swaps it by reference.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CwRecordListBean extends CloudBaseParserBean {
	private List<CwRecordListItemBean> data = new ArrayList<CwRecordListItemBean>();

	public List<CwRecordListItemBean> getData() {
		return data;
	}

	public void setData(List<CwRecordListItemBean> data) {
		this.data = data;
	}

	/**
	 * Serializable for Java object serialization; as a non-static inner class each instance holds
	 * a reference to its enclosing CwRecordListBean and must be created through one.
	 */
	public class CwRecordListItemBean implements Serializable{
		private String id;

		/**
		 * Held as a String, so sums or comparisons need parsing; compared as text, "100" sorts
		 * before "20".
		 */
		private String amt;
		// to
		private String toIsplan;
		/**
		 * Together with toIsplan above these make up the to group; each to field has a from
		 * counterpart with the same suffix below.
		 */
		private String toCompId;
		private String toSalesOffice;
		private String toCompName;
		
		private String toSalesOfficeName;

		// from
		private String fromIsplan;
		private String fromCompId;
		private String fromSalesOffice;
		private String fromCompName;
		
		private String fromSalesOfficeName;

		/**
		 * isDel and state are Strings here, unlike the int state and isDel of FhdDataParserBean,
		 * so checks compare text rather than numbers.
		 */
		private String isDel;
		// 创建人名称
		private String createBy;
		// 创 建 时 间
		private String createTime;
		
		// 该条记录状态
		private String state;

		/**
		 * custNo is a single field, not split into to and from sides.
		 */
		private String custNo;
		public String getCustNo() {
			return custNo;
		}

		public void setCustNo(String custNo) {
			this.custNo = custNo;
		}

		public String getFromSalesOffice() {
			return fromSalesOffice;
		}

		public void setFromSalesOffice(String fromSalesOffice) {
			this.fromSalesOffice = fromSalesOffice;
		}

		public String getToCompId() {
			return toCompId;
		}

		public void setToCompId(String toCompId) {
			this.toCompId = toCompId;
		}

		public String getFromCompName() {
			return fromCompName;
		}

		public void setFromCompName(String fromCompName) {
			this.fromCompName = fromCompName;
		}

		public String getAmt() {
			return amt;
		}

		public void setAmt(String amt) {
			this.amt = amt;
		}

		public String getToSalesOfficeName() {
			return toSalesOfficeName;
		}

		public void setToSalesOfficeName(String toSalesOfficeName) {
			this.toSalesOfficeName = toSalesOfficeName;
		}

		public String getToCompName() {
			return toCompName;
		}

		public void setToCompName(String toCompName) {
			this.toCompName = toCompName;
		}

		public String getToSalesOffice() {
			return toSalesOffice;
		}

		public void setToSalesOffice(String toSalesOffice) {
			this.toSalesOffice = toSalesOffice;
		}

		public String getCreateBy() {
			return createBy;
		}

		public void setCreateBy(String createBy) {
			this.createBy = createBy;
		}

		public String getFromSalesOfficeName() {
			return fromSalesOfficeName;
		}

		public void setFromSalesOfficeName(String fromSalesOfficeName) {
			this.fromSalesOfficeName = fromSalesOfficeName;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		} 

		public String getToIsplan() {
			return toIsplan;
		}

		public void setToIsplan(String toIsplan) {
			this.toIsplan = toIsplan;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getFromIsplan() {
			return fromIsplan;
		}

		public void setFromIsplan(String fromIsplan) {
			this.fromIsplan = fromIsplan;
		}

		public String getIsDel() {
			return isDel;
		}

		public void setIsDel(String isDel) {
			this.isDel = isDel;
		}

		public String getFromCompId() {
			return fromCompId;
		}

		public void setFromCompId(String fromCompId) {
			this.fromCompId = fromCompId;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		
	}
}
