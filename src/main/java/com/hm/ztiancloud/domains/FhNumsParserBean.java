/*
 * Holds six car counts as Strings inside a non-static inner bean owned by a CloudBaseParserBean
 * subclass; getData() is null until setData runs.
 */
package com.hm.ztiancloud.domains;

public class FhNumsParserBean extends CloudBaseParserBean {
	private FhNumsParserDataBean data;

	public FhNumsParserDataBean getData() {
		return data;
	}

	public void setData(FhNumsParserDataBean data) {
		this.data = data;
	}

	public class FhNumsParserDataBean {
		/**
		 * Counts are Strings, so summing needs parsing first: "3" + "4" concatenates to "34",
		 * while Integer.parseInt on each and then adding gives 7.
		 */
		private String gatesCarCnt;
		private String storesCarCnt;
		/**
		 * allCarCnt is stored on its own; nothing here derives it from the other counts.
		 */
		private String allCarCnt;
		private String hasCarPointsCnt;// 已采点车辆数
		private String nonWarfShipCnt;// 未见面车辆
		private String warfShipCnt;// 可疑车辆

		public String getGatesCarCnt() {
			return gatesCarCnt;
		}

		public void setGatesCarCnt(String gatesCarCnt) {
			this.gatesCarCnt = gatesCarCnt;
		}

		public String getStoresCarCnt() {
			return storesCarCnt;
		}

		public void setStoresCarCnt(String storesCarCnt) {
			this.storesCarCnt = storesCarCnt;
		}

		public String getAllCarCnt() {
			return allCarCnt;
		}

		public void setAllCarCnt(String allCarCnt) {
			this.allCarCnt = allCarCnt;
		}

		public String getHasCarPointsCnt() {
			return hasCarPointsCnt;
		}

		public void setHasCarPointsCnt(String hasCarPointsCnt) {
			this.hasCarPointsCnt = hasCarPointsCnt;
		}

		public String getNonWarfShipCnt() {
			return nonWarfShipCnt;
		}

		public void setNonWarfShipCnt(String nonWarfShipCnt) {
			this.nonWarfShipCnt = nonWarfShipCnt;
		}

		public String getWarfShipCnt() {
			return warfShipCnt;
		}

		public void setWarfShipCnt(String warfShipCnt) {
			this.warfShipCnt = warfShipCnt;
		}

	}
}
