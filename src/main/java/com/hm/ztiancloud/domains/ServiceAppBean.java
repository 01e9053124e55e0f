/*
 * Holds a list of app entries, each with an icon, name, use count and id, and starts with an empty
 * list. Entries are non-static inner classes, and their equality depends only on the id.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页--服务的类别--
 * 精品推荐和热点应用
 */
public class ServiceAppBean {
    private List<ServiceAppItemBean> list = new ArrayList<>();

    public List<ServiceAppItemBean> getList() {
        return list;
    }

    public void setList(List<ServiceAppItemBean> list) {
        this.list = list;
    }

    public class ServiceAppItemBean{
        private String icon;//工作台的icon
        private String name;
        /**
         * As an int, it reads 0 for an entry whose count was never set.
         */
        private int usecount;//使用频率
        private int intafaceId;

        /**
         * Compares intafaceId only, so two entries with id 7 but different names, icons or use
         * counts are equal. List methods such as contains, indexOf and remove therefore match
         * entries by id alone.
         */
        @Override
        public boolean equals(Object obj) {
            ServiceAppItemBean serviceAppItemBean = (ServiceAppItemBean) obj;
            return intafaceId==serviceAppItemBean.getIntafaceId();
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getUsecount() {
            return usecount;
        }

        public void setUsecount(int usecount) {
            this.usecount = usecount;
        }

        public int getIntafaceId() {
            return intafaceId;
        }

        public void setIntafaceId(int intafaceId) {
            this.intafaceId = intafaceId;
        }
    }
}
