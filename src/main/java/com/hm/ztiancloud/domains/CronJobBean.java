/*
 * Models three levels: CronJobBean holds one CronJobDataBean, which holds a list of
 * CronJobDataItemBean entries, each with ids, two mainId/mainNo pairs and a read flag. Both nested
 * classes are non-static, so an item can only be created through an existing CronJobDataBean,
 * which in turn needs a CronJobBean.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class CronJobBean extends CloudBaseParserBean {
	/**
	 * Starts null, and cronJob inside it also starts null, so getData().getCronJob() needs a null
	 * check at both levels.
	 */
	private CronJobDataBean data;

	public CronJobDataBean getData() {
		return data;
	}

	public void setData(CronJobDataBean data) {
		this.data = data;
	}

	public class CronJobDataBean {

		private List<CronJobDataItemBean> cronJob;

		public List<CronJobDataItemBean> getCronJob() {
			return cronJob;
		}

		public void setCronJob(List<CronJobDataItemBean> cronJob) {
			this.cronJob = cronJob;
		}

		public class CronJobDataItemBean {
			private String id;
			/**
			 * mainIdCz/mainNoCz and mainIdNt/mainNoNt form two parallel id-and-number pairs, each
			 * field with its own getter and setter.
			 */
			private String mainIdCz;
			private String mainNoCz;
			private String mainIdNt;
			private String mainNoNt;
			private String carId;
			private String driverId;
			/**
			 * Plain int, so it reads 0 when never set.
			 */
			private int isRead;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getMainIdNt() {
				return mainIdNt;
			}

			public void setMainIdNt(String mainIdNt) {
				this.mainIdNt = mainIdNt;
			}

			public String getMainNoNt() {
				return mainNoNt;
			}

			public void setMainNoNt(String mainNoNt) {
				this.mainNoNt = mainNoNt;
			}

			public String getCarId() {
				return carId;
			}

			public void setCarId(String carId) {
				this.carId = carId;
			}

			public String getDriverId() {
				return driverId;
			}

			public void setDriverId(String driverId) {
				this.driverId = driverId;
			}

			public int getIsRead() {
				return isRead;
			}

			public void setIsRead(int isRead) {
				this.isRead = isRead;
			}

			public String getMainIdCz() {
				return mainIdCz;
			}

			public void setMainIdCz(String mainIdCz) {
				this.mainIdCz = mainIdCz;
			}

			public String getMainNoCz() {
				return mainNoCz;
			}

			public void setMainNoCz(String mainNoCz) {
				this.mainNoCz = mainNoCz;
			}

		}

	}
}
