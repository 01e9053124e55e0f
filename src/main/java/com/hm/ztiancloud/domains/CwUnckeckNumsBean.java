/*
 * Wraps two int counters, unCheckNum and unFinishedNum, in a non-static inner bean held by a
 * CloudBaseParserBean subclass.
 */
package com.hm.ztiancloud.domains;

public class CwUnckeckNumsBean extends CloudBaseParserBean {
	private CwUnckeckNumsDataNumsBean data;

	public CwUnckeckNumsDataNumsBean getData() {
		return data;
	}

	public void setData(CwUnckeckNumsDataNumsBean data) {
		this.data = data;
	}

	public class CwUnckeckNumsDataNumsBean {
		/**
		 * Primitive ints default to 0, so a counter that was never set cannot be told apart from a
		 * real zero.
		 */
		private int unCheckNum;
		private int unFinishedNum;

		public int getUnCheckNum() {
			return unCheckNum;
		}

		public void setUnCheckNum(int unCheckNum) {
			this.unCheckNum = unCheckNum;
		}

		public int getUnFinishedNum() {
			return unFinishedNum;
		}

		public void setUnFinishedNum(int unFinishedNum) {
			this.unFinishedNum = unFinishedNum;
		}
	}
}
