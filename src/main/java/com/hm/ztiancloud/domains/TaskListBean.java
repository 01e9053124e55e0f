/*
 * Describes a task list response: data is a list of TaskDataBean records, each with int fields, a
 * long field and a list of TaskActorBean entries, and both nested classes implement Serializable.
 * TaskActorBean defines equality and hashing on userId alone. TaskItemBean reuses this actor type,
 * so the same rule holds wherever these actors are compared or stored in hash collections.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskListBean extends BaseParserBean {

    /**
     * Starts empty, so a response with no tasks iterates zero times instead of throwing.
     */
    private List<TaskDataBean> data = new ArrayList<>();

    public List<TaskDataBean> getData() {
        return data;
    }

    public void setData(List<TaskDataBean> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so every instance holds a reference to an enclosing TaskListBean.
     * Creating one in code needs an outer instance, as in list.new TaskDataBean(). TaskActorBean
     * likewise needs a TaskDataBean.
     */
    public class TaskDataBean implements Serializable {

        private int id;
        private String name;
        private int state;
        private int astate;
        private long expCompTime;
        private int jds;
        private int jdyqs;
        private int wcs;
        private int xxs;
        private int yqts;
        /**
         * Starts as an empty ArrayList. Because actor equality looks only at userId, a list built
         * here can hold two entries for one user that contains() cannot tell apart.
         */
        private List<TaskActorBean> actors = new ArrayList<>();

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getAstate() {
            return astate;
        }

        public void setAstate(int astate) {
            this.astate = astate;
        }

        public long getExpCompTime() {
            return expCompTime;
        }

        public void setExpCompTime(long expCompTime) {
            this.expCompTime = expCompTime;
        }

        public int getJds() {
            return jds;
        }

        public void setJds(int jds) {
            this.jds = jds;
        }

        public int getJdyqs() {
            return jdyqs;
        }

        public void setJdyqs(int jdyqs) {
            this.jdyqs = jdyqs;
        }

        public int getWcs() {
            return wcs;
        }

        public void setWcs(int wcs) {
            this.wcs = wcs;
        }

        public int getXxs() {
            return xxs;
        }

        public void setXxs(int xxs) {
            this.xxs = xxs;
        }

        public int getYqts() {
            return yqts;
        }

        public void setYqts(int yqts) {
            this.yqts = yqts;
        }

        public List<TaskActorBean> getActors() {
            return actors;
        }

        public void setActors(List<TaskActorBean> actors) {
            this.actors = actors;
        }

        public class TaskActorBean implements Serializable {

            private int id;
            private int userId;
            private String fullName;
            private String headImg;
            private int type;
            private int state;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            /**
             * Returns false for null and for any object that is not a TaskActorBean, since
             * instanceof is false for null. Otherwise it compares only the userId ints, so two
             * actors with userId 5 are equal even if their id values are 1 and 2.
             */
            @Override
            public boolean equals(Object obj) {
                // An actor is the same person when the user id matches, whatever the role or state.
                if (!(obj instanceof TaskActorBean)) {
                    return false;
                }
                return userId == ((TaskActorBean) obj).getUserId();
            }

            /**
             * Returns userId itself, which matches equals: equal actors share a userId and
             * therefore a hash code, so HashSet and HashMap lookups stay consistent. An actor
             * whose userId is the int default 0 hashes to 0.
             */
            @Override
            public int hashCode() {
                return userId;
            }
        }
    }
}
