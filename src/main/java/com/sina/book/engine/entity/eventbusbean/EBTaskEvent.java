/*
 * Immutable event with four values fixed by the constructor and read through getters. msg and
 * tasktype are ints, taskid and taskname are strings, and no field is validated.
 */
package com.sina.book.engine.entity.eventbusbean;

/**
 * 任务状态变化：msg 为 2 时任务可领奖，带任务 id、名称与类型
 */
public class EBTaskEvent {
    private int msg;
    private String taskid;
    private String taskname;
    private int tasktype;

    public EBTaskEvent(int msg, String taskid, String taskname, int tasktype) {
        this.msg = msg;
        this.taskid = taskid;
        this.taskname = taskname;
        this.tasktype = tasktype;
    }

    public int getMsg() {
        return msg;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getTaskname() {
        return taskname;
    }

    public int getTasktype() {
        return tasktype;
    }
}
