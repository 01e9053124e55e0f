/*
 * Models a parsed appointment calendar in three levels. CakeDataAll holds an appointDate and a
 * list of CakeCalendarDataParser entries. Each entry holds a date string and a list of CakeDay
 * cells. Each cell carries a day number, an id, two appointment date strings, and range, full and
 * selected flags.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class CakeCalendarParser extends BaseParserBean {
    /**
     * This field is created eagerly with this bean as its enclosing instance, so getData is
     * non-null until setData(null) is called.
     */
    private CakeDataAll data = new CakeDataAll();

    public CakeDataAll getData() {
        return data;
    }

    public void setData(CakeDataAll data) {
        this.data = data;
    }


    /**
     * This is a non-static inner class, so instances need an enclosing CakeCalendarParser. CakeDay
     * instances in turn need an enclosing CakeCalendarDataParser.
     */
    public class CakeCalendarDataParser {
        private String date;
        /**
         * The list starts empty, so an entry with no day cells yields an empty list rather than
         * null.
         */
        private List<CakeDay> day = new ArrayList<CakeDay>();

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<CakeDay> getDay() {
            return day;
        }

        public void setDay(List<CakeDay> day) {
            this.day = day;
        }

        public class CakeDay {
            /**
             * day and id are ints and the three flags are booleans, so a cell that never receives
             * a value reads as 0 and false.
             */
            private int day;
            private int id;
            private String appointment_date;
            private String appointment_date_update;
            private boolean range;
            private boolean full;

            /**
             * This flag is read with iselected() and written with setIselected, and it starts
             * false.
             */
            private boolean iselected;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isRange() {
                return range;
            }

            public void setRange(boolean range) {
                this.range = range;
            }

            public boolean isFull() {
                return full;
            }

            public void setFull(boolean full) {
                this.full = full;
            }

            public int getDay() {
                return day;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public String getAppointment_date() {
                return appointment_date;
            }

            public void setAppointment_date(String appointment_date) {
                this.appointment_date = appointment_date;
            }

            public String getAppointment_date_update() {
                return appointment_date_update;
            }

            public void setAppointment_date_update(String appointment_date_update) {
                this.appointment_date_update = appointment_date_update;
            }

            public boolean iselected() {
                return iselected;
            }

            public void setIselected(boolean iselected) {
                this.iselected = iselected;
            }
        }
    }


    public class CakeDataAll {

        private String appointDate;
        /**
         * The list starts empty, and setData replaces it without copying.
         */
        private List<CakeCalendarDataParser> data = new ArrayList<CakeCalendarDataParser>();


        public List<CakeCalendarDataParser> getData() {
            return data;
        }

        public void setData(List<CakeCalendarDataParser> data) {
            this.data = data;
        }

        public String getAppointDate() {
            return appointDate;
        }

        public void setAppointDate(String appointDate) {
            this.appointDate = appointDate;
        }
    }
}
