/*
 * Reaches its payload through two levels, data and then map, where the inner bean holds a title,
 * content text and an int isConfirm value. Either level is null until set, so readers must check
 * data and map before touching the fields.
 */
package com.hm.ztiancloud.domains;

public class CarCnBookParserBean extends CloudBaseParserBean {

    private CarCnBookDataBean data;

    public CarCnBookDataBean getData() {
        return data;
    }

    public void setData(CarCnBookDataBean data) {
        this.data = data;
    }

    public static class CarCnBookDataBean {

        private CarCnBookMapBean map;

        public CarCnBookMapBean getMap() {
            return map;
        }

        public void setMap(CarCnBookMapBean map) {
            this.map = map;
        }

        public static class CarCnBookMapBean {

            private String title;
            private String content;
            /**
             * An int rather than a boolean; an unset value reads as 0, and no meaning of its
             * values is fixed here.
             */
            private int isConfirm;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getIsConfirm() {
                return isConfirm;
            }

            public void setIsConfirm(int isConfirm) {
                this.isConfirm = isConfirm;
            }
        }
    }
}
