/*
 * Carries a location report: data holds a list of reported points plus separate start and end
 * points, all of one item type with id, name, lat, lng and ran. The list and the two single points
 * are independent fields, and nothing here checks that the start or end also appears in report.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportLocationBean extends CloudBaseParserBean {

    private ReportLocationDataBean data;

    public ReportLocationDataBean getData() {
        return data;
    }

    public void setData(ReportLocationDataBean data) {
        this.data = data;
    }

    /**
     * Serializable along with its item type, so with the default ArrayList the whole object, list
     * included, can go through standard Java serialization.
     */
    public static class ReportLocationDataBean implements Serializable {

        /**
         * Starts as an empty ArrayList, so getReport is non-null by default; setReport can still
         * replace it, even with null.
         */
        private List<ReportLocationItem> report = new ArrayList<>();
        private ReportLocationItem startPort;
        private ReportLocationItem endPort;

        public List<ReportLocationItem> getReport() {
            return report;
        }

        public void setReport(List<ReportLocationItem> report) {
            this.report = report;
        }

        public ReportLocationItem getStartPort() {
            return startPort;
        }

        public void setStartPort(ReportLocationItem startPort) {
            this.startPort = startPort;
        }

        public ReportLocationItem getEndPort() {
            return endPort;
        }

        public void setEndPort(ReportLocationItem endPort) {
            this.endPort = endPort;
        }

        public static class ReportLocationItem implements Serializable {

            private String id;
            private String name;
            /**
             * Primitive doubles default to 0.0, so an item whose coordinates were never set reads
             * as lat 0.0, lng 0.0 rather than as missing.
             */
            private double lat;
            private double lng;
            private String ran;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public String getRan() {
                return ran;
            }

            public void setRan(String ran) {
                this.ran = ran;
            }
        }
    }
}
