/*
 * Carries a list of items, each holding one String mainNo. The list is null until setData runs, so
 * callers must check it before iterating.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class MakeCardParserBean extends CloudBaseParserBean{

	private List<MakeCardParserItemBean> data;
	
	public List<MakeCardParserItemBean> getData() {
		return data;
	}

	public void setData(List<MakeCardParserItemBean> data) {
		this.data = data;
	}

	public class MakeCardParserItemBean{
		private String mainNo;

		public String getMainNo() {
			return mainNo;
		}

		public void setMainNo(String mainNo) {
			this.mainNo = mainNo;
		}
	}
}
