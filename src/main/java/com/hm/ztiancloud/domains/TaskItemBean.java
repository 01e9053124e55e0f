/*
 * Carries a list of task records under BaseParserBean, each with int fields, two long fields and a
 * list of actors. The actor type is the nested TaskActorBean of TaskListBean, so actor equality
 * here follows that class's userId rule.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class TaskItemBean extends BaseParserBean {

    /**
     * Starts as an empty list, so getData() returns a non-null list unless setData is passed null.
     */
    private List<TaskItemDataBean> data = new ArrayList<>();

    public List<TaskItemDataBean> getData() {
        return data;
    }

    public void setData(List<TaskItemDataBean> data) {
        this.data = data;
    }

    public static class TaskItemDataBean {

        private int id;
        private String name;
        private int state;
        /**
         * These long fields default to 0 when never set, so an unset value cannot be told apart
         * from an explicit 0.
         */
        private long expCompTime;
        private long actCompTime;
        private int yqts;
        private int createUserId;
        /**
         * Because TaskActorBean compares by userId, actors.contains or actors.remove matches any
         * actor with the same userId. For example, an actor with userId 12 and type 1 is found
         * when searching with one whose userId is 12 and type is 2.
         */
        private List<TaskListBean.TaskDataBean.TaskActorBean> actors = new ArrayList<>();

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

        public long getExpCompTime() {
            return expCompTime;
        }

        public void setExpCompTime(long expCompTime) {
            this.expCompTime = expCompTime;
        }

        public long getActCompTime() {
            return actCompTime;
        }

        public void setActCompTime(long actCompTime) {
            this.actCompTime = actCompTime;
        }

        public int getYqts() {
            return yqts;
        }

        public void setYqts(int yqts) {
            this.yqts = yqts;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public List<TaskListBean.TaskDataBean.TaskActorBean> getActors() {
            return actors;
        }

        public void setActors(List<TaskListBean.TaskDataBean.TaskActorBean> actors) {
            this.actors = actors;
        }
    }
}
