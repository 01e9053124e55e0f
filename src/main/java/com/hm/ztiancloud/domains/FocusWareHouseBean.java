/*
 * Holds a summary object and a list of item records, with the item type nested inside the summary
 * type rather than directly in the outer bean. FocusWareHouseInfoBean carries two counts as
 * Strings, and FocusWareHouseItemBean carries ids, a name, timestamps and an int carSummary. Both
 * nested classes are non-static, so an item needs an info instance and an info needs a
 * FocusWareHouseBean.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class FocusWareHouseBean extends CloudBaseParserBean {

	private FocusWareHouseInfoBean focusInfo;

	/**
	 * Element type is FocusWareHouseInfoBean.FocusWareHouseItemBean, so building an entry takes
	 * info.new FocusWareHouseItemBean() even though the list sits beside focusInfo, not inside it.
	 */
	private List<FocusWareHouseInfoBean.FocusWareHouseItemBean> focusList;

	public FocusWareHouseInfoBean getFocusInfo() {
		return focusInfo;
	}

	public void setFocusInfo(FocusWareHouseInfoBean focusInfo) {
		this.focusInfo = focusInfo;
	}

	public List<FocusWareHouseInfoBean.FocusWareHouseItemBean> getFocusList() {
		return focusList;
	}

	public void setFocusList(
			List<FocusWareHouseInfoBean.FocusWareHouseItemBean> focusList) {
		this.focusList = focusList;
	}

	public class FocusWareHouseInfoBean {
		/**
		 * Both counts are Strings while each item's carSummary is an int; comparing them needs
		 * Integer.parseInt on the String side.
		 */
		private String focusWarehouseNum;
		private String focusCarNum;

		public String getFocusWarehouseNum() {
			return focusWarehouseNum;
		}

		public void setFocusWarehouseNum(String focusWarehouseNum) {
			this.focusWarehouseNum = focusWarehouseNum;
		}

		public String getFocusCarNum() {
			return focusCarNum;
		}

		public void setFocusCarNum(String focusCarNum) {
			this.focusCarNum = focusCarNum;
		}

		/**
		 * Nested in FocusWareHouseInfoBean, yet its instances are listed in the outer bean's
		 * focusList, not in the info bean.
		 */
		public class FocusWareHouseItemBean {
			/**
			 * Timestamps are kept as raw Strings with no parsing here.
			 */
			private String createTime;
			private String updateTime;
			// 唯一标识符
			private String id;
			// 客户id
			private String userId;
			// 关注仓库id
			private String userFocusWarehouseId;
			// 关注仓库名称
			private String userFocusWarehouseName;
			// 在途车辆统计
			private int carSummary;

			public String getCreateTime() {
				return createTime;
			}

			public void setCreateTime(String createTime) {
				this.createTime = createTime;
			}

			public String getUpdateTime() {
				return updateTime;
			}

			public void setUpdateTime(String updateTime) {
				this.updateTime = updateTime;
			}

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getUserId() {
				return userId;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getUserFocusWarehouseId() {
				return userFocusWarehouseId;
			}

			public void setUserFocusWarehouseId(String userFocusWarehouseId) {
				this.userFocusWarehouseId = userFocusWarehouseId;
			}

			public String getUserFocusWarehouseName() {
				return userFocusWarehouseName;
			}

			public void setUserFocusWarehouseName(
					String userFocusWarehouseName) {
				this.userFocusWarehouseName = userFocusWarehouseName;
			}

			public int getCarSummary() {
				return carSummary;
			}

			public void setCarSummary(int carSummary) {
				this.carSummary = carSummary;
			}

		}

	}

}
