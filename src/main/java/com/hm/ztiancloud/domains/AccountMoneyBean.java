/*
 * Holds a parsed account-balance response in three nested levels. The outer bean keeps a data
 * object, which keeps a sumPrice object carrying the account sum and its creation time as plain
 * strings.
 */
package com.hm.ztiancloud.domains;

public class AccountMoneyBean extends CloudBaseParserBean {

    private AccountMoneyDataBean data;

    public AccountMoneyDataBean getData() {
        return data;
    }

    public void setData(AccountMoneyDataBean data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing AccountMoneyBean
     * and must be created with outer.new AccountMoneyDataBean().
     */
    public class AccountMoneyDataBean {

        private AccountMoneyDataSumPriceBean sumPrice;

        public AccountMoneyDataSumPriceBean getSumPrice() {
            return sumPrice;
        }

        public void setSumPrice(AccountMoneyDataSumPriceBean sumPrice) {
            this.sumPrice = sumPrice;
        }

        public class AccountMoneyDataSumPriceBean {
            /**
             * The sum is kept as text, so a caller must parse it before doing any arithmetic.
             */
            private String accountSum;
            private String createTime;

            public String getAccountSum() {
                return accountSum;
            }

            public void setAccountSum(String accountSum) {
                this.accountSum = accountSum;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }

    }
}
