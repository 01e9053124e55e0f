/*
 * Wraps one String, digitalPointsSurplus, in a non-static inner bean reached through getData(),
 * which returns null until setData is called.
 */
package com.hm.ztiancloud.domains;

public class DigitNumberBean extends CloudBaseParserBean {
	private DigitNumberDataBean data;

	public DigitNumberDataBean getData() {
		return data;
	}

	public void setData(DigitNumberDataBean data) {
		this.data = data;
	}

	public class DigitNumberDataBean {

		// 点剩余数量
		private String digitalPointsSurplus;

		public String getDigitalPointsSurplus() {
			return digitalPointsSurplus;
		}

		public void setDigitalPointsSurplus(String digitalPointsSurplus) {
			this.digitalPointsSurplus = digitalPointsSurplus;
		}

	}
}
