/*
 * Base task event with an optional id, a subclass-chosen type, a user id and a typed extra.
 */
package com.sina.book.engine.entity.taskbean;

public abstract class TaskEvent<T,V extends TaskEvent> {
    private Long id = null;

    /**
     * 事件类型
     */
    private int taskType = injectType();

    /**
     * 用户id
     */
    private String uid = "";

    /**
     * 事件可付加额属性
     */
    private T extra;

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public T getExtra() {
        return extra;
    }

    public void setExtra(T extra) {
        this.extra = extra;
    }

    @Override
    public boolean equals(Object o) {
        // Ignores id and extra, so two events of the same type for the same user compare equal;
        // hashCode uses the same two fields, e.g. type 2 and uid "a" give 31*2+97 = 159.
        return (!(o instanceof TaskEvent) || ((TaskEvent) o).getTaskType() != taskType || !((TaskEvent) o).getUid().equals(uid))? false : true;
    }

    @Override
    public int hashCode() {
        return 31 * taskType + uid.hashCode();
    }

    @Override
    public String toString() {
        return taskType + "" + uid + "" + extra.toString();
    }

    protected abstract int injectType();

    public abstract void updateExtra(V newMission);

    public abstract boolean isAccomplish(int type);
}
