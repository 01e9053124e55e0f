/*
 * Wraps one task record, of the type nested in TaskListBean, behind plain accessors.
 */
package com.hm.ztiancloud.domains;

public class TaskDetailBean extends BaseParserBean {
    TaskListBean.TaskDataBean data;
    public TaskListBean.TaskDataBean getData() {
        return data;
    }

    public void setData(TaskListBean.TaskDataBean data) {
        this.data = data;
    }
}
