/*
 * Holds a list of entries, each pairing an int c with a String sender. The list is null until
 * setData runs, and c reads 0 in any entry where it was never set.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class OfflineUserBeanByImIdParser extends BaseParserBean {

	private List<OfflineUserBeanByImIdDataParser> data;

	public List<OfflineUserBeanByImIdDataParser> getData() {
		return data;
	}

	public void setData(List<OfflineUserBeanByImIdDataParser> data) {
		this.data = data;
	}

	public class OfflineUserBeanByImIdDataParser {

		private int c;
		private String sender;

		public int getC() {
			return c;
		}

		public void setC(int c) {
			this.c = c;
		}

		public String getSender() {
			return sender;
		}

		public void setSender(String sender) {
			this.sender = sender;
		}
	}

}
