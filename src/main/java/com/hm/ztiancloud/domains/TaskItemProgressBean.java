/*
 * Holds a progress response under BaseParserBean. data carries a total record with two int fields,
 * c1 and c2, and a list of ActorBean entries, each with a user_id and its own c1.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class TaskItemProgressBean extends BaseParserBean {

    private TaskItemProgressDataBean data;

    public TaskItemProgressDataBean getData() {
        return data;
    }

    public void setData(TaskItemProgressDataBean data) {
        this.data = data;
    }

    public static class TaskItemProgressDataBean {

        private TaskItemProgressTotalBean total;
        /**
         * Starts as an empty ArrayList, so iterating it does not throw until setActor stores null.
         */
        private List<ActorBean> actor = new ArrayList<>();

        public TaskItemProgressTotalBean getTotal() {
            return total;
        }

        public void setTotal(TaskItemProgressTotalBean total) {
            this.total = total;
        }

        public List<ActorBean> getActor() {
            return actor;
        }

        public void setActor(List<ActorBean> actor) {
            this.actor = actor;
        }

        public static class TaskItemProgressTotalBean {

            /**
             * Inside an existing total, an unset c1 or c2 reads as 0, the int default. The total
             * itself is null until setTotal is called.
             */
            private int c1;
            private int c2;

            public int getC1() {
                return c1;
            }

            public void setC1(int c1) {
                this.c1 = c1;
            }

            public int getC2() {
                return c2;
            }

            public void setC2(int c2) {
                this.c2 = c2;
            }
        }

        /**
         * A separate type from TaskListBean's TaskActorBean that does not override equals. Two
         * entries with the same user_id therefore stay distinct in contains, remove or a HashSet,
         * and its accessor is named getUser_id after the field.
         */
        public static class ActorBean {

            private int user_id;
            private int c1;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getC1() {
                return c1;
            }

            public void setC1(int c1) {
                this.c1 = c1;
            }
        }
    }
}
