/*
 * Wraps a count summary: data holds nums, which keeps unSendNum and sendNum as Strings, each null
 * until set. Callers must parse them before doing any arithmetic.
 */
package com.hm.ztiancloud.domains;

public class KhCenterParserBean extends CloudBaseParserBean{
	private KhCenterParserDataBean data;

	public KhCenterParserDataBean getData() {
		return data;
	}

	public void setData(KhCenterParserDataBean data) {
		this.data = data;
	}

	public class KhCenterParserDataBean {
		public KhCenterNumsBean getNums() {
			return nums;
		}

		public void setNums(KhCenterNumsBean nums) {
			this.nums = nums;
		}

		private KhCenterNumsBean nums;

		/**
		 * Non-static inner class, bound to an enclosing KhCenterParserDataBean instance.
		 */
		public class KhCenterNumsBean {
			private String unSendNum;

			public String getUnSendNum() {
				return unSendNum;
			}

			public void setUnSendNum(String unSendNum) {
				this.unSendNum = unSendNum;
			}

			public String getSendNum() {
				return sendNum;
			}

			public void setSendNum(String sendNum) {
				this.sendNum = sendNum;
			}

			private String sendNum;
		}
	}
}
