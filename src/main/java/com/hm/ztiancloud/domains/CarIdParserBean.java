/*
 * Wraps one car record under data.car, reusing CarInfoParserBean.CarBean.
 */
package com.hm.ztiancloud.domains;

public class CarIdParserBean extends CloudBaseParserBean {

    private CarIdDataBean data;

    public CarIdDataBean getData() {
        return data;
    }

    public void setData(CarIdDataBean data) {
        this.data = data;
    }

    public static class CarIdDataBean {

        /**
         * Shares the CarBean type, so changes to its fields affect both response shapes.
         */
        private CarInfoParserBean.CarBean car;

        public CarInfoParserBean.CarBean getCar() {
            return car;
        }

        public void setCar(CarInfoParserBean.CarBean car) {
            this.car = car;
        }
    }
}
