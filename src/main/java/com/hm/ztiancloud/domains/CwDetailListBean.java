/*
 * Carries a list of CwDetailListItemBean records under a CloudBaseParserBean subclass, each record
 * holding company, customer, sales office, amount and plan-flag fields as Strings. The list starts
 * empty rather than null, so getData() can be iterated at once, and setData replaces it by
 * reference.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CwDetailListBean extends CloudBaseParserBean {
	/**
	 * Initialised here so an unset bean yields an empty list; setData(null) brings back the null
	 * case.
	 */
	private List<CwDetailListItemBean> data = new ArrayList<CwDetailListItemBean>();

	public List<CwDetailListItemBean> getData() {
		return data;
	}

	public void setData(List<CwDetailListItemBean> data) {
		this.data = data;
	}

	/**
	 * Serializable lets records go through Java object serialization; as a non-static inner class
	 * each record also holds a reference to its enclosing CwDetailListBean.
	 */
	public class CwDetailListItemBean implements Serializable{
		// 公司id
		private String compId;
		
		private String custNo;
		
		private String salesOffice;
		// 公司名称
		private String compName;
		// 可用金额
		private String availableamt;
		// 仓位id
		private String id;
		//是否计划数据，是，否
		private String isplan;
		
		/**
		 * availableamt above is a String like every other field here, so any arithmetic on the
		 * amount needs parsing first.
		 */
		private String salesOfficeName;

		public String getCustNo() {
			return custNo;
		}

		public void setCustNo(String custNo) {
			this.custNo = custNo;
		}

		public String getCompId() {
			return compId;
		}

		public void setCompId(String compId) {
			this.compId = compId;
		}

		public String getSalesOffice() {
			return salesOffice;
		}

		public void setSalesOffice(String salesOffice) {
			this.salesOffice = salesOffice;
		}

		public String getIsplan() {
			return isplan;
		}

		public void setIsplan(String isplan) {
			this.isplan = isplan;
		}

		public String getSalesOfficeName() {
			return salesOfficeName;
		}

		public void setSalesOfficeName(String salesOfficeName) {
			this.salesOfficeName = salesOfficeName;
		}

		public String getAvailableamt() {
			return availableamt;
		}

		public void setAvailableamt(String availableamt) {
			this.availableamt = availableamt;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCompName() {
			return compName;
		}

		public void setCompName(String compName) {
			this.compName = compName;
		}

	}

}
