/*
 * Holds a list of company user entries under a CloudBaseParserBean subclass, each entry pairing a
 * chnname with a vendorid in a non-static inner class.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class CompanyUserBean extends CloudBaseParserBean {
	/**
	 * Null until setData is called, so callers must check before iterating.
	 */
	private List<CompanyUserItemBean> data;

	public List<CompanyUserItemBean> getData() {
		return data;
	}

	public void setData(List<CompanyUserItemBean> data) {
		this.data = data;
	}

	public class CompanyUserItemBean {
		private String chnname;
		private String vendorid;

		public String getVendorid() {
			return vendorid;
		}

		public void setVendorid(String vendorid) {
			this.vendorid = vendorid;
		}

		public String getChnname() {
			return chnname;
		}

		public void setChnname(String chnname) {
			this.chnname = chnname;
		}

	}

}
