/*
 * Holds one nested data object whose only value is the int followState, reached as
 * getData().getFollowState(). The data object stays null until setData runs.
 */
package com.hm.ztiancloud.domains;

public class LocationParserBean extends CloudBaseParserBean {

	private LocationParserDataBean data;

	public LocationParserDataBean getData() {
		return data;
	}

	public void setData(LocationParserDataBean data) {
		this.data = data;
	}

	public class LocationParserDataBean {

		/**
		 * Reads 0 when never set, so an unset value looks the same as an explicit 0.
		 */
		private int followState;

		public int getFollowState() {
			return followState;
		}

		public void setFollowState(int followState) {
			this.followState = followState;
		}
	}

}
