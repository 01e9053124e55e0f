/*
 * Holds four String values under a data object that is null until setData runs. Reading them means
 * calling getData() and then the upper-case getters.
 */
package com.hm.ztiancloud.domains;

public class ObtainWeightParserBean extends CloudBaseParserBean {

	private ObtainWeightDataParserBean data;

	public ObtainWeightDataParserBean getData() {
		return data;
	}

	public void setData(ObtainWeightDataParserBean data) {
		this.data = data;
	}

	public class ObtainWeightDataParserBean {

		// {"STATS":"","FORECASTWGT":2.0,"REWGT":1.0,"TOTALWGT":3.0}
		private String STATS;
		/**
		 * Kept as a String although the sample above shows a number such as 2.0, so callers must
		 * parse it before any arithmetic, and an absent value reads null rather than 0.
		 */
		private String FORECASTWGT;
		private String REWGT;
		private String TOTALWGT;

		public String getTOTALWGT() {
			return TOTALWGT;
		}

		public void setTOTALWGT(String TOTALWGT) {
			this.TOTALWGT = TOTALWGT;
		}

		public String getREWGT() {
			return REWGT;
		}

		public void setREWGT(String REWGT) {
			this.REWGT = REWGT;
		}

		public String getFORECASTWGT() {
			return FORECASTWGT;
		}

		public void setFORECASTWGT(String FORECASTWGT) {
			this.FORECASTWGT = FORECASTWGT;
		}

		public String getSTATS() {
			return STATS;
		}

		public void setSTATS(String STATS) {
			this.STATS = STATS;
		}
	}

}
