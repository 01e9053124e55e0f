/*
 * Holds a list of items under data.list, on top of CloudBaseParserBean. Each item has a name, a
 * dis value and a num value, all Strings.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class CarInfoBean extends CloudBaseParserBean {

    private CarInfoDataBean data;

    public CarInfoDataBean getData() {
        return data;
    }

    public void setData(CarInfoDataBean data) {
        this.data = data;
    }

    public static class CarInfoDataBean {

        /**
         * Empty by default, though data above it stays null until setData is called.
         */
        private List<CarInfoItem> list = new ArrayList<>();

        public List<CarInfoItem> getList() {
            return list;
        }

        public void setList(List<CarInfoItem> list) {
            this.list = list;
        }
    }

    /**
     * Every field is a String, so dis and num need parsing before any numeric use.
     */
    public static class CarInfoItem {

        private String name;
        private String dis;
        private String num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDis() {
            return dis;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
