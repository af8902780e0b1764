/*
 * Database-side copy of a TaskEvent: it flattens id, task type, uid and extra into storable
 * fields, and it rebuilds a TaskEvent through TaskEventFactory when read back. The extra payload
 * is kept only as its toString text, so the rebuilt event receives a string, not the original
 * object.
 */
package com.sina.book.engine.entity.greendaobean;

import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.useraction.tasks.TaskEventFactory;

/**
 * 记录任务相关信息
 *
 */
public class DbTaskEvent {

    private Long id;

    private Integer taskType;
    private String uid = "";
    private String extra ;

    public DbTaskEvent() {
    }

    public DbTaskEvent(Long id, Integer taskType, String uid, String extra) {
        this.id = id;
        this.taskType = taskType;
        this.uid = uid;
        this.extra = extra;
    }

    public DbTaskEvent(TaskEvent taskEvent) {
        setValesForTaskEvent(taskEvent);
    }

    /**
     * Copies in place. The id is copied only when the event has one, so an existing id is kept
     * otherwise. Task type and uid are always copied, even when null, which overrides the "" uid
     * default. Extra is copied only when non-null, so a null extra leaves any earlier string in
     * place.
     */
    public void setValesForTaskEvent(TaskEvent taskEvent){
        if(taskEvent.getId() != null) {
            this.id = taskEvent.getId();
        }
        this.taskType = taskEvent.getTaskType();
        this.uid = taskEvent.getUid();

        //save extra
        Object extra =  taskEvent.getExtra();
        if(extra != null) {
            this.extra = extra.toString();
        }
    }


    public TaskEvent getTaskEvent() {
        // Passes the four stored fields, with extra as a string, to TaskEventFactory.createEvent.
        return TaskEventFactory.createEvent(id,taskType,uid,extra);
    }



    public Long getId() {
        return id;
    }

    /**
     * The primitive overload cannot set the id to null, unlike setId(Long) below.
     */
    public void setId(long taskId) {
        this.id = taskId;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "DbTaskEvent{" +
                "id=" + id +
                ", taskType=" + taskType +
                ", uid='" + uid + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    public void setId(Long id) {
        this.id = id;
    }
}
