/*
 * Wraps a list of task actor records, the type nested two levels inside TaskListBean, behind plain
 * accessors; the list may be null.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class TaskMemberBean extends BaseParserBean {
    public List<TaskListBean.TaskDataBean.TaskActorBean> getData() {
        return data;
    }

    public void setData(List<TaskListBean.TaskDataBean.TaskActorBean> data) {
        this.data = data;
    }

    List<TaskListBean.TaskDataBean.TaskActorBean> data;
}
