/*
 * Holds a card balance and a list of consumption records under one data object:
 * getData().getBalance() gives the two money totals and lastCount, and getData().getDetails()
 * gives the per-record entries. No level is pre-created, so data, balance and details all stay
 * null until their setters run, and callers must check each level before reading it.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class MealCardConsListBean extends BaseParserBean {

	private OneCardData data;

	public OneCardData getData() {
		return data;
	}

	public void setData(OneCardData data) {
		this.data = data;
	}

	public class OneCardData {
		private BalanceBean balance;
		private List<MealCardConsDataListBean> details;

		public BalanceBean getBalance() {
			return balance;
		}

		public void setBalance(BalanceBean balance) {
			this.balance = balance;
		}

		public List<MealCardConsDataListBean> getDetails() {
			return details;
		}

		public void setDetails(List<MealCardConsDataListBean> details) {
			this.details = details;
		}
	}

	public class BalanceBean {
		/**
		 * A double field reads 0.0 when never set, which cannot be told apart from a real zero
		 * amount.
		 */
		private double personalMoney;
		private double companyMoney;
		private String lastCount;

		public double getPersonalMoney() {
			return personalMoney;
		}

		public void setPersonalMoney(double personalMoney) {
			this.personalMoney = personalMoney;
		}

		public double getCompanyMoney() {
			return companyMoney;
		}

		public void setCompanyMoney(double companyMoney) {
			this.companyMoney = companyMoney;
		}

		public String getLastCount() {
			return lastCount;
		}

		public void setLastCount(String lastCount) {
			this.lastCount = lastCount;
		}
	}

	public class MealCardConsDataListBean {

		private double personalMoney;// 个人充值
		private double companyMoney;// 单位补贴
		/**
		 * Kept as a String, unlike the two double amounts beside it, so callers must parse it
		 * before doing any arithmetic.
		 */
		private String T_Money;// 订单金额（消费金额）
		/**
		 * A long that reads 0 when its setter never runs.
		 */
		private long AccountDay;// 消费时间

		public double getPersonalMoney() {
			return personalMoney;
		}

		public void setPersonalMoney(double personalMoney) {
			this.personalMoney = personalMoney;
		}

		public double getCompanyMoney() {
			return companyMoney;
		}

		public void setCompanyMoney(double companyMoney) {
			this.companyMoney = companyMoney;
		}

		public String getT_Money() {
			return T_Money;
		}

		public void setT_Money(String t_Money) {
			T_Money = t_Money;
		}

		public long getAccountDay() {
			return AccountDay;
		}

		public void setAccountDay(long accountDay) {
			AccountDay = accountDay;
		}

	}

}
