/*
 * Minimal task event of type -1 with an Integer extra: it ignores updates, counts as accomplished
 * for any state, and can be created with an id.
 */
package com.sina.book.engine.entity.taskbean;

public class TaskBaseBean extends TaskEvent<Integer,TaskBaseBean>{
    @Override
    protected int injectType() {
        return -1;
    }

    @Override
    public void updateExtra(TaskBaseBean newMission) {

    }

    @Override
    public boolean isAccomplish(int state) {
        return true;
    }

    public TaskBaseBean(){};

    public TaskBaseBean(long id){
        setId(id);
    }
}
