/*
 * Collects, under the inherited result values, one data object built from nested types of other
 * holders. It takes a lading bill and a makecard main from KhFhDetailParserBean, a delivery from
 * SjShDetailParserBean, a driver from DriverInfoParserBean and a car from CarInfoParserBean.
 * Changing any of those nested classes changes this structure as well.
 */
package com.hm.ztiancloud.domains;

public class GysShDetailParserBean extends CloudBaseParserBean {

    /**
     * Starts null, and so do all five inner parts, so each one must be checked before use.
     */
    private GysShDetailDataBean data;

    public GysShDetailDataBean getData() {
        return data;
    }

    public void setData(GysShDetailDataBean data) {
        this.data = data;
    }

    public static class GysShDetailDataBean {

        /**
         * The lading bill and makecard main types both come from KhFhDetailParserBean, so this
         * object mirrors that holder's layout for them.
         */
        private KhFhDetailParserBean.LadingBillBean ladingBill;
        private KhFhDetailParserBean.MakecardMainBean makecardMain;
        private SjShDetailParserBean.DeliveryBean delivery;
        /**
         * Reuses DriverInfoParserBean.DriverBean, so the driver details here follow that class's
         * custUser and driverExt layout.
         */
        private DriverInfoParserBean.DriverBean driver;
        private CarInfoParserBean.CarBean car;

        public KhFhDetailParserBean.LadingBillBean getLadingBill() {
            return ladingBill;
        }

        public void setLadingBill(KhFhDetailParserBean.LadingBillBean ladingBill) {
            this.ladingBill = ladingBill;
        }

        public KhFhDetailParserBean.MakecardMainBean getMakecardMain() {
            return makecardMain;
        }

        public void setMakecardMain(KhFhDetailParserBean.MakecardMainBean makecardMain) {
            this.makecardMain = makecardMain;
        }

        public SjShDetailParserBean.DeliveryBean getDelivery() {
            return delivery;
        }

        public void setDelivery(SjShDetailParserBean.DeliveryBean delivery) {
            this.delivery = delivery;
        }

        public DriverInfoParserBean.DriverBean getDriver() {
            return driver;
        }

        public void setDriver(DriverInfoParserBean.DriverBean driver) {
            this.driver = driver;
        }

        public CarInfoParserBean.CarBean getCar() {
            return car;
        }

        public void setCar(CarInfoParserBean.CarBean car) {
            this.car = car;
        }
    }
}
