/*
 * Holds an attendance response: a list of records, each with five string fields named after the
 * keys of the sample JSON kept in the comment below. Only the list is declared here, and the
 * sample's other keys are not fields of this class.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class UserAttendance extends BaseParserBean {

    //{"data":[{"c_userid":1,"c_Name":"张三","c_IDCard":"000000000000000000","c_date":"2000-01-01 09:00:00","c_Type":"5"}],"success":true,"message":"请求成功"}

    private List<UserAttendanceData> data;

    public List<UserAttendanceData> getData() {
        return data;
    }

    public void setData(List<UserAttendanceData> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so building one in code needs an enclosing UserAttendance,
     * as in outer.new UserAttendanceData(). The sample sends c_userid as a number, but the field
     * here holds it as a String.
     */
    public class UserAttendanceData{
        private String c_Name;
        private String c_IDCard;
        private String c_userid;
        private String c_date;
        private String c_Type;

        public String getC_Name() {
            return c_Name;
        }

        public void setC_Name(String c_Name) {
            this.c_Name = c_Name;
        }

        public String getC_IDCard() {
            return c_IDCard;
        }

        public void setC_IDCard(String c_IDCard) {
            this.c_IDCard = c_IDCard;
        }

        public String getC_userid() {
            return c_userid;
        }

        public void setC_userid(String c_userid) {
            this.c_userid = c_userid;
        }

        public String getC_date() {
            return c_date;
        }

        public void setC_date(String c_date) {
            this.c_date = c_date;
        }

        public String getC_Type() {
            return c_Type;
        }

        public void setC_Type(String c_Type) {
            this.c_Type = c_Type;
        }
    }
}
